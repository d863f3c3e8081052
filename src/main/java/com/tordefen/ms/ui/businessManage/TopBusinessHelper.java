/*
 * Static helpers that turn a ContentBean into a list row and an order flow. viewOfRow inflates a
 * row whose order button calls gotoDetail. gotoDetail opens the detail screen directly when the
 * session is logged in, or goes through LoginActivity with the detail class and a bundle to open
 * afterwards. The tag predicates read substrings of bean.tag to decide order and trial state.
 * MyHandler takes message 1 carrying an order result text and status, shows it in an alert on the
 * activity it weakly references, and, when the static contentBean is set, logs the result against
 * it before clearing it.
 */
package com.tordefen.ms.ui.businessManage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.LogOrderInfo;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.BaseActivity;
import com.tordefen.ms.ui.login.LoginActivity;
import com.tordefen.ms.util.DialogUtil;
import com.tordefen.ms.util.LogUtil;
import com.tordefen.ms.util.StringUtil;

import java.lang.ref.WeakReference;

public class TopBusinessHelper {
	
	/**
	 * Same as the three-argument form with isCombo false, so only the bean's remark or column can
	 * mark the item as a combo.
	 */
	public static void gotoDetail(ContentBean bean, Context context) {
		gotoDetail(bean, context, false);
	}
	
	/**
	 * 登录状态:启动产品详情，非登录:启动登录。
	 */
	public static void gotoDetail(ContentBean bean, Context context, boolean isCombo) {
		// The login state is read when this is called and decides the target: logged in opens the
		// detail activity now, otherwise login runs first and the detail class is named for after
		// it.
		boolean isLogin = new SessionPreference(context).isLogin();
		if (isLogin) {
			// 已经登录直接启动详情页
			Intent intent = new Intent(context,
					HB_BusinessOrComboDetailActivity.class);
			// The bean is put even when null; the null checks below only guard the substring
			// tests.
			intent.putExtra(
					"INTENT_KEY_DETAIL_CONTENT_BEAN",
					bean);
			// The combo extra is only ever written as true, from any of three sources: the isCombo
			// argument, a remark containing ISCOMBO=YES, or a column containing combo. A plain
			// item carries no combo extra at all. Example: isCombo false with column hot_combo
			// still gives true.
			if (isCombo) {
				intent.putExtra(
						"INTENT_KEY_DETAIL_IS_COMBO",
						true);
			}
			
			if (bean != null && 
					bean.remark != null &&
					bean.remark.indexOf("ISCOMBO=YES") != -1) {
				intent.putExtra("INTENT_KEY_DETAIL_IS_COMBO", true);
			}
			if(bean != null && bean.column != null && bean.column.indexOf("combo") != -1){			
				intent.putExtra("INTENT_KEY_DETAIL_IS_COMBO", true);
			}
			context.startActivity(intent);
		} else {
			// 未登录，登录后再启动详情页
			Intent intent = new Intent(context, LoginActivity.class);
			// The class to open after login travels as a Serializable extra, which works because
			// java.lang.Class is Serializable.
			intent.putExtra("KEY_ACTION_CLASS_AFTER_LOGIN",
					HB_BusinessOrComboDetailActivity.class);
			// On this path the bean and the combo flag go into a separate bundle, which
			// LoginActivity puts on the detail intent.
			Bundle bundle = new Bundle();
			bundle.putSerializable(
					"INTENT_KEY_DETAIL_CONTENT_BEAN",
					bean);
			// The else-if gives the same result as the logged-in path, because every branch only
			// ever sets true.
			if (isCombo) {
				bundle.putBoolean(
						"INTENT_KEY_DETAIL_IS_COMBO",
						true);
			}else if(bean != null && bean.remark != null && bean.remark.indexOf("ISCOMBO=YES") != -1){			
				bundle.putBoolean("INTENT_KEY_DETAIL_IS_COMBO", true);
			}
			if(bean != null && bean.column != null && bean.column.indexOf("combo") != -1){			
				bundle.putBoolean("INTENT_KEY_DETAIL_IS_COMBO", true);
			}
			
			intent.putExtra("KEY_ACTION_BUNDLE_AFTER_LOGIN",
					bundle);
			context.startActivity(intent);
		}
	}
	
	public static View viewOfRow(Context context, Handler handle, ContentBean content){
		return viewOfRow(context, handle, content, false);
	}
	
	public static View viewOfRow(final Context context, Handler handle, final ContentBean content, final boolean isCombo){
		// Inflated with a null parent, so the caller's container decides the layout params;
		// setPadding takes pixels.
		RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.business_recommend_item, null);
		view.setPadding(15, 0, 0, 0);
		TextView nameTv = (TextView) view.findViewById(R.id.name);
		nameTv.setText(content.name);
		TextView feeTv = (TextView) view.findViewById(R.id.fee);
		TextView summary = (TextView)view.findViewById(R.id.detail);			
		// remark1 is shown as the fee and remark2 as the detail line; the colour is concatenated
		// into the font tag as the int returned by getColor.
		feeTv.setText(Html.fromHtml("资费: <font color = " + context.getResources().getColor(R.color.color_list_item_text_2) + 
				" > "+ content.remark1 + "</font>"));
		summary.setText(content.remark2);
		// Both logs run only with debug enabled; the first prints summary fields that this row
		// does not display.
		if (LogUtil.isDebugEnabled()) {
			LogUtil.LogD(TopBusinessHelper.class, "summary:" + content.summary + "summary_fee:" + content.summary_fee);
		}
		
		if (LogUtil.isDebugEnabled()) {
			LogUtil.LogD(TopBusinessHelper.class, summary.getText().toString());
		}
		
		Button but = (Button) view.findViewById(R.id.order_now);
		but.setBackgroundResource(R.drawable.style_button2_selector);		
		but.setText("立即订购");
		// The listener captures content, context and isCombo, which is why they are final; a tap
		// runs gotoDetail, so login state is checked at tap time.
		but.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {	
				TopBusinessHelper.gotoDetail(content, context, isCombo);
			}
		});
		return view;
	}
	
	public static boolean isCanOrder(ContentBean bean){		
		// True only when a tag exists and contains neither disable nor ordered; e.g. tag "hot"
		// gives true, "hot,ordered" false, a null tag false.
		return (bean.tag != null && bean.tag.indexOf("disable") == -1  && bean.tag.indexOf("ordered") == -1 );
	}
	
	public static boolean isOrdered(ContentBean bean){
		// Returns false for a null bean or a null tag.
		return bean!=null && bean.tag!=null && bean.tag.indexOf("ordered")!=-1;
	}
	
	public static boolean isTryed(ContentBean bean){
		// Matches trialed as a substring, so a tag containing mytrialed also counts.
		return bean!=null && bean.tag!=null && bean.tag.indexOf("trialed")!=-1;
	}
	
	public static boolean isCanTry(ContentBean bean){
		// Requires mytrial, which itself contains trial, and excludes trialed and ordered; e.g.
		// "mytrial" gives true, "mytrialed" false because it contains trialed.
		return (bean.tag != null && bean.tag.indexOf("trial") != -1 && bean.tag.indexOf("mytrial") != -1
				&& bean.tag.indexOf("trialed") == -1 && bean.tag.indexOf("ordered") == -1);
	}
	
	/**
	 * Item whose order result MyHandler logs; it is read and set to null whenever a result alert
	 * is handled for one of the known activity types.
	 */
	public static ContentBean contentBean;
	
	/**
	 * Shared by RecommendUsageActivity and CommonUsageActivity; being static, a new result
	 * dismisses whichever of these dialogs was shown last.
	 */
	public static AlertDialog waitDialog;
	
	public static class MyHandler extends Handler {
		
		/**
		 * Weak, so a pending message does not keep a finished activity alive; once it is
		 * collected, messages are ignored.
		 */
		WeakReference<BaseActivity> wr;
		
		public MyHandler(BaseActivity wr) {
			this.wr = new WeakReference<BaseActivity>(wr);
		}
		
		/**
		 * Returns a new handler on each call, not a shared one.
		 */
		public static MyHandler getInstance(BaseActivity w) {
			return new MyHandler(w);
		}
		
		@Override
		public void handleMessage(Message msg) {
			final BaseActivity activity = wr.get();
			if(activity != null){
				switch (msg.what) {
				// Result message: obj is the description text, and arg1 is the status code, which
				// is logged as a string.
				case 1:
					// 弹窗
					final String resultDes = (String) msg.obj;
					final String resultStatus = msg.arg1 + "";
					
					// Only these types and ExperiencedBusinessActivity show anything for code 1;
					// any other activity gets no alert.
					if (activity instanceof RecommendUsageActivity || activity instanceof CommonUsageActivity) {
						final BaseActivity top = activity;
						// The old dialog is dismissed before the finishing check, so a finishing
						// activity loses its old alert and gets no new one.
						if (waitDialog != null) {
							waitDialog.dismiss();
						}
						if (activity == null || activity.isFinishing()) {
							break;
						}
						waitDialog = DialogUtil.createAlertDialog(activity,
								"提醒", resultDes,
								activity.getString(R.string.common_confirm),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										// An empty description closes with no further action; a
										// timeout description sends the user to login, which then
										// returns to TopBusinessActivity.
										if (StringUtil.isNull(resultDes)) {
											return;
										}
										if (resultDes.contains("网络超时")) { // 提示重登录，EXCEPTION:网络超时				
											Intent it = new Intent(activity,															
											LoginActivity.class);		
											it.putExtra(														
													"KEY_ACTION_CLASS_AFTER_LOGIN",														
													TopBusinessActivity.class);  // 登录后跳转到Intent(当前activity)	
											waitDialog.dismiss();																			 
											top.startActivity(it); 
										}										
									}
								});
						waitDialog.show();
						// Logged under event 3_1 with the bean's outercid, and with the result and
						// reason taken from this message.
						if (contentBean != null) {
							LogOrderInfo object = new LogOrderInfo();
							object.outerid = contentBean.outercid;
							object.result = resultStatus;
							object.reason = resultDes;
							top.optEventLog(null, "3_1", object);
						}
						contentBean = null;
					}
					
					// Same flow, but the dialog lives in the activity's own waitDialog field and
					// login returns to ExperiencedBusinessActivity.
					if (activity instanceof ExperiencedBusinessActivity) {
						final ExperiencedBusinessActivity ex = (ExperiencedBusinessActivity)activity;
						if (ex.waitDialog != null) {
							ex.waitDialog.dismiss();
						}
						if (activity == null || activity.isFinishing()) {
							break;
						}
						ex.waitDialog = DialogUtil.createAlertDialog(activity,
								"提醒", resultDes,
								activity.getString(R.string.common_confirm),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										if (StringUtil.isNull(resultDes)) {
											return;
										}
										if (resultDes.contains("网络超时")) { // 提示重登录，EXCEPTION:网络超时				
											Intent it = new Intent(activity,															
											LoginActivity.class);		
											it.putExtra(														
													"KEY_ACTION_CLASS_AFTER_LOGIN",														
													ExperiencedBusinessActivity.class);  // 登录后跳转到Intent(当前activity)	
											ex.waitDialog.dismiss();																			 
											ex.startActivity(it); 
										}									
									}
								});
						ex.waitDialog.show();
						if (contentBean != null) {
							LogOrderInfo object = new LogOrderInfo();
							object.outerid = contentBean.outercid;
							object.result = resultStatus;
							object.reason = resultDes;
							ex.optEventLog(null, "3_1", object);
						}
						contentBean = null;
					}
					
					break;

				default:
					// Other message codes go to the base Handler.
					super.handleMessage(msg);
					break;
				}
			}
		}
		
	}
	
}
