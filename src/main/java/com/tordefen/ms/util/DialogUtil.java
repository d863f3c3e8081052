/*
 * Builds the app's dialogs and one popup window through static factory methods, each of which
 * configures a custom dialog class and hands it back unshown to the caller. The exception is the
 * contact picker, which shows itself. It loads contacts on an AsyncTask into two static lists used
 * as a double buffer, and the inData flag picks which list the adapter reads. The single-choice
 * list dialog keeps the selected row in the static pos map and passes that map on to
 * CustomInputNumberDialog. Because inData, data, data2, task and pos are static, every dialog
 * built here shares them.
 */
package com.tordefen.ms.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordefen.ms.bean.UserCareFriendBean;
import com.tordefen.ms.preference.CommonPreference;
import com.tordefen.ms.preference.CommonPreference.CommonPreferenceType;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.custom.CustomAlertMessageDialog;
import com.tordefen.ms.ui.custom.CustomAlertMsg4BoxDialog;
import com.tordefen.ms.ui.custom.CustomAlertViewDialog;
import com.tordefen.ms.ui.custom.CustomInputNumberDialog;
import com.tordefen.ms.ui.custom.CustomListDialog;
import com.tordefen.ms.ui.custom.CustomWaitAlertDialog;
import com.tordefen.ms.ui.login.LoginActivity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DialogUtil {
	/**
	 * Selects the buffer that the picker's adapter and click listener read: true means data and
	 * false means data2. Each completed load in executeBackGround flips it.
	 */
	private static boolean inData = true;
	/**
	 * One half of the double buffer. The background task writes only to the half that inData does
	 * not select, so the list on screen is never replaced while it is being drawn.
	 */
	private static List<Map<String, String>> data;
	private static List<Map<String, String>> data2;
	/**
	 * The contact load currently running, if any. executeBackGround cancels it before starting a
	 * new one, and onPostExecute sets it back to null when it finishes.
	 */
	private static AsyncTask<Void, Void, Void> task;

	/**
	 * Wait dialog without message text: null is passed as the message to CustomWaitAlertDialog.
	 */
	public static AlertDialog createWaitDialog(Context context,
			DialogInterface.OnClickListener cancelListener) {
		CustomWaitAlertDialog dialog = new CustomWaitAlertDialog(context, null,
				cancelListener);

		return dialog;
	}

	public static AlertDialog createWaitDialog(Context context,
			DialogInterface.OnClickListener cancelListener, String waitMsg) {
		CustomWaitAlertDialog dialog = new CustomWaitAlertDialog(context,
				waitMsg, cancelListener);

		return dialog;
	}

	/**
	 * Message dialog with a confirm button and a cancel button.
	 * 
	 * @param context
	 * @param title
	 * @param message
	 * @param positive
	 * @param navigate
	 * @param positiveListener
	 * @return
	 */
	public static AlertDialog createDialog(Context context, String title,
			String message, String positive, String navigate,
			DialogInterface.OnClickListener positiveListener) {
		// The cancel button gets no listener of its own; only the confirm button runs caller code.
		CustomAlertMessageDialog dialog = new CustomAlertMessageDialog(context);
		dialog.setCustomTitle(title);
		dialog.setCustomMsg(message);
		dialog.setPosBtn(positive, positiveListener);
		dialog.setNegBtn(navigate, null);
		return dialog;
	}
	
	public static AlertDialog createDialog(Context context, String title,
			String message, String checkBoxItem, String positive,
			String navigate, DialogInterface.OnClickListener positiveListener,
			CompoundButton.OnCheckedChangeListener checkBoxItemListener) {
		// Same as the two-button message dialog, plus a check box row whose label and change
		// listener are passed to CustomAlertMsg4BoxDialog.
		CustomAlertMsg4BoxDialog dialog = new CustomAlertMsg4BoxDialog(context);
		dialog.setCustomTitle(title);
		dialog.setCustomMsg(message);
		dialog.setCustomCheckBox(checkBoxItem, checkBoxItemListener);
		dialog.setPosBtn(positive, positiveListener);
		dialog.setNegBtn(navigate, null);
		return dialog;
	}


	/**
	 * Message dialog with a confirm button and a cancel button, both with listeners.
	 * 
	 * @param context
	 * @param title
	 * @param message
	 * @param positive
	 * @param navigate
	 * @param positiveListener
	 * @param navigateListener
	 * @return
	 */
	public static AlertDialog createDialog(Context context, String title,
			String message, String positive, String navigate,
			DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener navigateListener) {
		CustomAlertMessageDialog dialog = new CustomAlertMessageDialog(context);
		dialog.setCustomTitle(title);
		dialog.setCustomMsg(message);
		dialog.setPosBtn(positive, positiveListener);
		dialog.setNegBtn(navigate, navigateListener);
		return dialog;
	}

	public static AlertDialog createAlertDialog(Context context, String title,
			String message, String navigate) {
		// Single-button alert: the text passed as navigate goes on the positive button, with no
		// listener.
		CustomAlertMessageDialog dialog = new CustomAlertMessageDialog(context);
		dialog.setCustomTitle(title);
		dialog.setCustomMsg(message);
		dialog.setPosBtn(navigate, null);
		return dialog;
	}

	public static AlertDialog createAlertDialog(Context context, String title,
			String message, String navigate,
			DialogInterface.OnClickListener navigaeListener) {
		// Like the single-button alert above, but the button runs the caller's listener.
		CustomAlertMessageDialog dialog = new CustomAlertMessageDialog(context);
		dialog.setCustomTitle(title);
		dialog.setCustomMsg(message);
		dialog.setPosBtn(navigate, navigaeListener);
		return dialog;
	}

	public static AlertDialog createSendSmsAlertDialog(Context context,
			DialogInterface.OnClickListener positiveListener) {
		// Fixed-text confirmation asking whether to send a settings SMS with this device's SIM
		// card; the caller's listener runs only on confirm.
		return createDialog(context, "提醒", "将使用本机SIM卡发送设置短信，是否继续？",
				"确定", "取消", positiveListener);
	}

	public static Dialog createInputNumberAlertDialog(final Context context,
			final String targetNumber, final String prefix, final String suffix) {
		// build the view
		final LayoutInflater factory = LayoutInflater.from(context);
		// The inflated layout supplies the number field and a button that opens the contact
		// picker, which writes the chosen number back into this same field.
		final View v = factory.inflate(R.layout.s_dialog_input_number, null);

		final EditText et = (EditText) v.findViewById(R.id.s_dialog_input_et);
		Button btn = (Button) v.findViewById(R.id.s_dialog_input_btn);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fetchContact(context, et);
			}

		});

		CustomAlertViewDialog viewDialog = new CustomAlertViewDialog(context);
		viewDialog.setCustomTitle("提醒");
		viewDialog.setCustomView(v);
		viewDialog.setPosBtn("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The SMS body is prefix, then typed text, then suffix, and any part
				// StringUtil.isNull rejects is skipped; e.g. prefix "A", typed "123" and suffix
				// "#" give "A123#".
				String finalNumber = "";
				if (!StringUtil.isNull(prefix)) {
					finalNumber += prefix;
				}
				if (!StringUtil.isNull(et.getEditableText().toString())) {
					finalNumber += et.getEditableText().toString();
				}
				if (!StringUtil.isNull(suffix)) {
					finalNumber += suffix;
				}
				if (LogUtil.isDebugEnabled()) {
					LogUtil.LogD(DialogUtil.class, "send sms " + finalNumber + " to target "
							+ targetNumber);
				}
				// Sends only when the typed text itself is non-empty, so a prefix or suffix alone
				// never triggers a send and the user gets the enter-a-number toast instead. The
				// sent toast appears only when SmsUtil.sendSms reports success.
				if (et.getEditableText() != null && !StringUtil.isNull(et.getEditableText().toString())) {
					boolean success = SmsUtil.sendSms(context, targetNumber, finalNumber);
					if (success) {
						Toast.makeText(context, "短信已发送", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context, "请输入手机号码", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		viewDialog.setNegBtn("取消", null);
		
		return viewDialog;
	}

	/**
	 * Contact picker: a list dialog with a search box whose rows come from whichever static buffer
	 * inData selects. getCount, getView and the click listener each re-read the flag, so all three
	 * follow the buffer swap done in onPostExecute.
	 */
	private static void fetchContact(final Context context,
			final EditText number) {
		final LayoutInflater inflater = LayoutInflater.from(context);
		final CustomListDialog dialog = new CustomListDialog(context);
		dialog.setCustomTitle("请选择联系人");
		dialog.setPosBtn("取消", null);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				List<Map<String, String>> temp = null;
				if (inData) {
					temp = data;
				} else {
					temp = data2;
				}
				// Taps on positions beyond the current buffer are ignored; otherwise the row's
				// "data1" value is copied into the caller's field and the picker closes.
				if (temp != null && position < temp.size()) {
					Map<String, String> map = temp.get(position);
					number.setText(map.get("data1"));
					dialog.dismiss();
				}
			}

		});
		// getItem and getItemId return fixed placeholders; the list works only through getCount
		// and getView.
		final BaseAdapter adapter = new BaseAdapter() {

			@Override
			public int getCount() {
				List<Map<String, String>> temp = null;
				if (inData) {
					temp = data;
				} else {
					temp = data2;
				}
				return temp == null ? 0 : temp.size();
			}

			@Override
			public Object getItem(int position) {

				return null;
			}

			@Override
			public long getItemId(int position) {

				return 0;
			}

			@Override
			public View getView(int position, View view, ViewGroup parent) {
				List<Map<String, String>> temp = null;
				if (inData) {
					temp = data;
				} else {
					temp = data2;
				}
				// Rows missing from the current buffer, or holding a null map, yield null instead
				// of a view.
				if (temp == null || position >= temp.size()){
					return null;
				}
				Map<String, String> map = temp.get(position);
				if (map == null){
					return null;
				}
				ViewHolder holder = null;
				// A fresh row hides the arrow and image and shows the detail line. The two text
				// views are cached in a ViewHolder tag, so recycled rows skip the lookups.
				if (view == null) {
					view = inflater.inflate(R.layout.s_section_list_item, null);
					view.findViewById(R.id.s_section_list_item_arrow)
							.setVisibility(View.GONE);
					view.findViewById(R.id.s_section_list_item_image)
							.setVisibility(View.GONE);
					TextView title = (TextView) view
							.findViewById(R.id.s_section_list_item_title);
					TextView detail = (TextView) view
							.findViewById(R.id.s_section_list_item_detail);
					detail.setVisibility(View.VISIBLE);
					holder = new ViewHolder();
					holder.name = title;
					holder.number = detail;
					view.setTag(holder);
				} else {
					holder = (ViewHolder) view.getTag();
				}

				// Each row map is read by the keys "display_name" and "data1"; a missing value
				// shows as an empty string.
				String name = map.get("display_name");
				holder.name.setText(name == null ? "" : name);
				String numberTemp = map.get("data1");
				holder.number.setText(numberTemp == null ? "" : numberTemp);
				return view;
			}

		};
		dialog.setAdapter(adapter);
		// Starts the first load with an empty condition before the dialog is shown; rows appear
		// when that task's onPostExecute swaps buffers and refreshes the adapter.
		executeBackGround(context, adapter, "", dialog);
		dialog.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String temp = s.toString();
				Log.d("contacts", "s=" + temp);
				// Only text that ContactsUtil classifies as pinyin, numeric or Chinese starts a
				// new search. Other text, such as a mix of letters and digits, is only logged, and
				// the list keeps its previous results.
				if (ContactsUtil.isPinYin(temp)
						|| ContactsUtil.isNumeric(temp)
						|| ContactsUtil.isZhCn(temp)) {
					if (task != null) {
						task.cancel(true);
					}
					executeBackGround(context, adapter, temp, dialog);
				} else {
					if (LogUtil.isDebugEnabled()) {
						LogUtil.LogD(getClass(), "搜索条件不是纯数字、纯字母，纯汉字");
					}
				}
			}
		});
		dialog.show();
	}
	
	/**
	 * Read-only list of UserCareFriendBean entries with the search box hidden. Its rows come
	 * straight from the given list, so it touches none of the static buffer state, and row taps do
	 * nothing.
	 */
	public static void fetchContact(final Context context,String title,final List<UserCareFriendBean> users) {
		final LayoutInflater inflater = LayoutInflater.from(context);
		final CustomListDialog dialog = new CustomListDialog(context);
		dialog.setCustomTitle(title);
		dialog.setPosBtn("取消", null);
		dialog.setCanceledOnTouchOutside(false);
		dialog.isHideEditText(true);
		dialog.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}

		});
		BaseAdapter adapter = new BaseAdapter() {

			@Override
			public int getCount() {
				return users == null ? 0 : users.size();
			}

			@Override
			public Object getItem(int position) {

				return null;
			}

			@Override
			public long getItemId(int position) {

				return 0;
			}

			@Override
			public View getView(int position, View view, ViewGroup parent) {
				
				if (users == null || position >= users.size()){
					return null;
				}
				ViewHolder holder = null;
				if (view == null) {
					view = inflater
							.inflate(R.layout.s_section_list_item, null);
					view.findViewById(R.id.s_section_list_item_arrow)
							.setVisibility(View.GONE);
					view.findViewById(R.id.s_section_list_item_image)
							.setVisibility(View.GONE);
					TextView title = (TextView) view
							.findViewById(R.id.s_section_list_item_title);
					TextView detail = (TextView) view
							.findViewById(R.id.s_section_list_item_detail);
					detail.setVisibility(View.VISIBLE);
					holder = new ViewHolder();
					holder.name = title;
					holder.number = detail;
					view.setTag(holder);
				} else {
					holder = (ViewHolder) view.getTag();
				}
				String realName = users.get(position).userRealName;
				String nickName = users.get(position).userNickName;
				String numberTemp = users.get(position).phoneNum;
				
				// 显示规则：有真实姓名显示真实姓名；没有真实姓名显示昵称；没有昵称显示电话
				if(StringUtil.isNull(realName)){
					// With both names empty, the phone number takes the title line and the detail
					// line is not set in this branch.
					if(StringUtil.isNull(nickName)){
						holder.name.setText(numberTemp == null ? "" : numberTemp);
					}else{
						holder.name.setText(nickName);
						holder.number.setText(numberTemp == null ? "" : numberTemp);
					}
				}else{
					holder.name.setText(realName);
					holder.number.setText(numberTemp == null ? "" : numberTemp);

				}
				
				return view;
			}

		};
		dialog.setAdapter(adapter);
		
		dialog.show();
	}

	/**
	 * Loads contacts matching condition off the UI thread into the hidden buffer, then on the UI
	 * thread swaps buffers and refreshes the adapter. Only one task is kept in the static field at
	 * a time.
	 */
	private static void executeBackGround(final Context context,
			final BaseAdapter adapter, final String condition, final CustomListDialog dialog) {
		// Cancelling the previous task means its onPostExecute will not run, so it cannot flip
		// inData after the newer load. Any list it already stored lands in the hidden buffer,
		// which the next load clears and replaces.
		if (task != null) {
			task.cancel(true);
		}
		task = null;
		task = new AsyncTask<Void, Void, Void>() {

			@Override
			protected void onCancelled() {
				Log.d("contacts", "task cancel");
				super.onCancelled();
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Void doInBackground(Void... params) {
				Log.d("contacts", "正在获取数据....." + condition);
				long time = System.currentTimeMillis();
				List<Map<String, String>> temp = ContactsUtil
						.fetchContactsByCondition(condition, context);
				// fill the list not currently shown; onPostExecute swaps them
				if (inData) {
					// Clears the old hidden list and its maps before dropping the reference; the
					// visible list is left alone so the adapter can keep drawing from it
					// meanwhile.
					clearListMap(data2);
					data2 = temp;
				} else {
					clearListMap(data);
					data = temp;
				}
				long time2 = System.currentTimeMillis();
				Log.d("contacts", "" + (time2 - time));
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Takes the buffer just filled, then flips the flag so the adapter reads it. E.g.
				// with inData true the task filled data2; the flag becomes false, and getCount and
				// getView now read data2.
				List<Map<String, String>> temp = null;
				if (inData) {
					temp = data2;
				} else {
					temp = data;
				}
				inData = !inData;
				// A null or empty result calls showView(false) and skips the adapter refresh; any
				// rows call showView(true) and notifyDataSetChanged.
				if (temp == null || temp.size() < 1) {
					if (dialog != null){
						dialog.showView(false);
					}
				} else {
					if (dialog != null){
						dialog.showView(true);
					}
					adapter.notifyDataSetChanged();
				}
				super.onPostExecute(result);
				// Cleared so that later cancel calls in executeBackGround and afterTextChanged
				// find nothing to cancel.
				task = null;
			}

		};
		task.execute();
	}

	public static Dialog userfulPhoneDetailDialog(final Context context, String title, String positive ,
			String navigate,String itemname,
			DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener navigateListener) {
		// The item name is substituted into the call prompt's %s placeholder.
		String message = String.format("直接为您拨打%s电话?",itemname);
		View v = LayoutInflater.from(context).inflate(R.layout.ilife_alert_dialog_item, null);
		TextView tv =(TextView) v.findViewById(R.id.alert_item_message);
		tv.setText(message);
		View checkbox = v.findViewById(R.id.no_alert_for_ever);
		// The "no_alert_for_ever" view stores its choice in the ILIFE_CALL_NOT_HINT preference
		// rather than in the dialog.
		checkbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonPreference pref = new CommonPreference(context);
				String  isHint = pref.getString(CommonPreferenceType.ILIFE_CALL_NOT_HINT);
				String s ="";
				// Each click toggles the stored value: empty or missing becomes "1", and any
				// non-empty value becomes "". The view's own checked state is never read.
				if(TextUtils.isEmpty(isHint)){
					s ="1";
				}else{
					s ="";
				}
				pref.setString(CommonPreferenceType.ILIFE_CALL_NOT_HINT, s);
			}
		});
		CustomAlertViewDialog viewDialog = new CustomAlertViewDialog(context);
		viewDialog.setCustomTitle("提醒");
		viewDialog.setCustomView(v);
		viewDialog.setPosBtn(positive,positiveListener);
		viewDialog.setNegBtn(navigate, navigateListener);
		return viewDialog;
	}

	
	/**
	 * Caches the title and detail views of a row; shared by both contact list adapters.
	 */
	static class ViewHolder {
		TextView name;
		TextView number;
	}
	
	
	
	public static AlertDialog createMultiChoiceDialog(Context context,
			final String title, final String[] names, final int defaultChoice,
			final String positive, final String navigate,
			DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener navigateListener,OnConfirmClickCallBack callBack) {
		final LayoutInflater inflater = LayoutInflater.from(context);		

		// The shared pos map is reset first, so a choice left over from an earlier dialog never
		// carries over; an out-of-range defaultChoice leaves no selection.
		pos.remove("position");
		if(defaultChoice >= 0 && defaultChoice < names.length){
			pos.put("position", defaultChoice+"");
		}
		View view = inflater.inflate(R.layout.list_for_dialog, null);
		ListView list = (ListView) view.findViewById(R.id.list);
		// getView ignores convertView and inflates a new row each time, adding that row's button
		// to this set, so the set holds every button created for this dialog.
		final Set<RadioButton> listOfCheckBox = new HashSet<RadioButton>();
		list.setAdapter(new BaseAdapter() {

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				RelativeLayout relative = (RelativeLayout) inflater.inflate(R.layout.item_for_dialog_list, null);
				TextView tv = (TextView) relative.findViewById(R.id.name);
				tv.setText(names[position]);
				final RadioButton check = (RadioButton) relative.findViewById(R.id.check_box);
				listOfCheckBox.add(check);
				// Checks the row stored under "position", which starts at defaultChoice. A
				// defaultChoice outside 0..names.length-1 checks nothing.
				check.setChecked((position+"").equals(pos.get("position")));
				View.OnClickListener onClickListener = new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// A tap checks this row's button, stores its position under "position" and
						// unchecks every other button in the set; e.g. tapping row 2 leaves only
						// that button checked and pos at "2".
						Iterator<RadioButton> iterator = listOfCheckBox.iterator();
						while(iterator.hasNext()){
							RadioButton c = iterator.next();
							if(c.equals(check)){
								check.setChecked(true);
								pos.put("position", position+"");
								Log.d("", "position:"+pos);
								continue;
							}else{
								c.setChecked(false);
							}
						}
					}
				};
				relative.setOnClickListener(onClickListener);
				check.setOnClickListener(onClickListener);
				return relative;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return names[position];
			}

			@Override
			public int getCount() {
				return names != null ? names.length : 0;
			}
		});
		// Lists with more than four names get a fixed-height dialog; the shared pos map and the
		// callback are passed on with it.
		return createCustomViewDialog(context, title, view, positive, navigate,positiveListener, navigateListener,callBack, pos, names.length > 4);
	}

	/**
	 * Static and shared by every multi-choice dialog; each new dialog resets "position" to its
	 * default choice, or removes it when there is none.
	 */
	public static Map<String, String> pos = new HashMap<String, String>();
	
	/**
	 * Receives an item position. createMultiChoiceDialog hands the caller's implementation to the
	 * dialog through setCallBack.
	 */
	public static interface OnConfirmClickCallBack {
		/**
		 * function: get the click item position
		 * @param position the click item position
		 */
		public void onItemClick(int position);
	}
	/**
	 * 用于自定义布局的Dialogs
	 * @param context android上下文
	 * @param title   自定义标题
	 * @param customView  用户自定义布局
	 * @param positive         确定按钮标题
	 * @param navigate         取消按钮标题
	 * @param positiveListener 确定事件监听器
	 * @param navigateListener 取消事件监听器
	 * @return
	 */
	public static AlertDialog createCustomViewDialog(Context context,
			String title, View customView, String positive, String navigate,
			DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener navigateListener,OnConfirmClickCallBack callBack,Map<String, String> pos,boolean bFixedHeight) {
		CustomInputNumberDialog customDialog = new CustomInputNumberDialog(context);
		customDialog.setTitleStr(title);
		customDialog.setCustomView(customView);
		customDialog.setPosBtn(positive, positiveListener);
		customDialog.setNegBtn(navigate, navigateListener);
		customDialog.setCallBack(callBack);
		customDialog.setPos(pos);
		customDialog.setbFixedHeight(bFixedHeight);
		// Every dialog built here is non-cancelable, so the back key does not dismiss it and only
		// its buttons can.
		customDialog.setCancelable(false);
		return customDialog;
	}
	
	
	public static AlertDialog createUpdateDialog(Context context, String title,
			String message, String positive, String navigate,
			DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener navigateListener) {
		
		// Wraps the message in a ScrollView with black 18-size text and horizontal margins of
		// ViewUtil.dipToPx(10, ...) pixels. It always uses a fixed height, and passes no callback
		// and no pos map.
		ScrollView customView  = new ScrollView(context);
		TextView tv = new TextView(context);
		tv.setText(message);
		tv.setTextColor(Color.BLACK);
		tv.setTextSize(18);
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(ViewUtil.dipToPx(10, context.getResources()), 0, ViewUtil.dipToPx(10, context.getResources()), 0);
		customView.addView(tv, params);
		return createCustomViewDialog(context, title, customView, positive, navigate,positiveListener, navigateListener,null, null, true);
	}
	
	
	
	/**
	 * The context must be a LoginActivity, since it is cast to one to reach the window manager;
	 * any other context throws ClassCastException at that cast.
	 */
	public static PopupWindow makePopupWindow(final Context cx){
		LoginActivity activity = null;
		PopupWindow window = new PopupWindow(cx);
		TextView contentView = new TextView(cx);
		contentView.setPadding(10, 0, 0, 0);
		contentView.setGravity(Gravity.LEFT);
		
		Resources res = cx.getResources();
		window.setBackgroundDrawable(cx.getResources().getDrawable(R.drawable.warm_tips_bg));
		
		contentView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		contentView.setTextColor(Color.BLACK);
		contentView.setText(cx.getResources().getText(R.string.login_text_notice));
		activity = (LoginActivity) cx;
		WindowManager manager = activity.getWindowManager();
		DisplayMetrics dm = new DisplayMetrics(); 
		manager.getDefaultDisplay().getMetrics(dm); 
		// Width is the screen width minus 50 pixels and minus dipToPx(50); e.g. a 1080-pixel
		// screen where dipToPx gives 150 yields 1080 - 50 - 150 = 880.
		window.setWidth(dm.widthPixels - 50 - ViewUtil.dipToPx(50, activity.getResources()));
		window.setHeight(res.getDimensionPixelSize(R.dimen.page_window_height));
		window.setContentView(contentView);
		window.setOutsideTouchable(true);
		window.setTouchable(true);
		
		return window;
	}

	/**
	 * Empties each map and then the list in place, skipping null entries and ignoring a null list.
	 * It is called only on the hidden buffer, since any adapter still reading the list would see
	 * it empty.
	 */
	private static void clearListMap(List<Map<String, String>> list) {
		if (list != null) {
			int length = list.size();
			for (int loop = 0; loop < length; loop++) {
				Map<String, String> map = list.get(loop);
				if (map != null) {
					map.clear();
				}
			}
			list.clear();
			System.gc();
		}
	}
}
