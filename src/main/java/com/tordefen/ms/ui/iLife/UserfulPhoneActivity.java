/*
 * Shows a list of phone-number categories, loaded from a remote query once the screen is created.
 * The inner task reads a session token, runs the query off the main thread and, on a non-null
 * response, builds `numberCategories`: three fixed direct-dial entries, then one entry per
 * distinct `category` in the response. The adapter is then pointed at that same list. The row
 * click handler indexes into the field by position. It either dials a category that has its own
 * `number`, or hands the category to `UserfulPhoneDetailActivity` to show its `numbers` list.
 */
package com.tordefen.ms.ui.iLife;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.http.QueryILifePhoneRequestInterface;
import com.tordefen.ms.http.impl.QueryILifePhoneRequestImpl;
import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.util.DialogUtil;
import com.tordefen.ms.util.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserfulPhoneActivity extends ListActivity {
	private final static String TAG = "UserfulPhoneActivity";
	
	private NumberAdapter adapter;
    private List<ContentBean> contents;
    
    /**
     * Null until `onPostExecute` (or `createFakeData`) fills it; the click handler indexes into it
     * by row position, so it must be the same list the adapter was loaded with.
     */
    private List<NumberCategory> numberCategories;
    
    private ListView listView;
    
	private Button s_nav_common_return;
	private Button s_nav_common_right_btn;
	private TextView s_nav_common_text;
	
	private RelativeLayout layout;
	
	private QueryILifePhoneAsyncTask queryAsyncTask;
	/**
	 * Makes `refreshData` attach the layout animation on its first call only.
	 */
	private boolean tab2_action = true;
	
	/**
	 * Built in `onCreate` but attached to the list only by `refreshData`.
	 */
	private LayoutAnimationController mAnimationController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ilife_useful_phone);
		
		s_nav_common_return = (Button) findViewById(R.id.s_nav_common_return);
		s_nav_common_return.setText("返回");
		s_nav_common_return.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		s_nav_common_right_btn = (Button) findViewById(R.id.s_nav_common_right_btn);
		s_nav_common_right_btn.setVisibility(View.GONE);
		
		s_nav_common_text = (TextView) findViewById(R.id.s_nav_common_text);
		s_nav_common_text.setText("常用电话");
        
        listView = getListView();
        layout = (RelativeLayout) findViewById(R.id.ilife_layout_bg);
		
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// Row position equals list index because `onPostExecute` hands this same list
				// instance to the adapter.
				NumberCategory cate = numberCategories.get(pos);
				// A category with its own number dials at once with `ACTION_CALL`, with no dialer
				// confirmation step; categories without one carry a `numbers` list that the detail
				// screen shows.
				if (!TextUtils.isEmpty(cate.number)) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
							+ cate.number));
					startActivity(intent);
				} else {
					Intent intent = new Intent(getApplicationContext(), UserfulPhoneDetailActivity.class);
					Bundle bundle = new Bundle();
					// The key `"category"` must match the one `UserfulPhoneDetailActivity` reads
					// with `getParcelable`.
					bundle.putParcelable("category", cate);
					intent.putExtras(bundle);
					startActivity(intent);
				}

			}
		});
		
		adapter = new NumberAdapter(this);
		listView.setDivider(null);
		listView.setAdapter(adapter);
		
		// Each row fades in over 30 ms and slides from one own-width to the right into place over
		// 330 ms. The 0.5 delay starts each row half an animation duration after the one before
		// it.
		AnimationSet set = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(30);
		set.addAnimation(animation);
		animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(330);
		set.addAnimation(animation);
		mAnimationController = new LayoutAnimationController(set, 0.5f);
		
        contents = new ArrayList<ContentBean>();
        // An `AsyncTask` instance can execute only once, so each load, here and in `refreshData`,
        // creates a new task.
        queryAsyncTask = new QueryILifePhoneAsyncTask();
        queryAsyncTask.execute();
	}
	
	/**
	 * Starts another load, and changes the background and layout animation only on its first call,
	 * guarded by `tab2_action`.
	 */
	public void refreshData() {
		queryAsyncTask = new QueryILifePhoneAsyncTask();
		queryAsyncTask.execute();
		layout.setBackgroundResource(R.drawable.ilife_numbers_background);
		if (tab2_action)
			listView.setLayoutAnimation(mAnimationController);
		tab2_action = false;
	}
	
	/**
	 * Fills `numberCategories` with a fixed list: one direct-dial category with `number` set, and
	 * several with a `numbers` list. It does not call `adapter.loadData`, so rows change only once
	 * the adapter is loaded again.
	 */
	public void createFakeData() {
		numberCategories = new ArrayList<NumberCategory>();
		NumberCategory cate1 = new NumberCategory();
		cate1.title = "拨打10086";
		cate1.number = "10086";
		numberCategories.add(cate1);
		
		NumberCategory cate2 = new NumberCategory();
		cate2.title = "发送快递";
		cate2.numbers = new ArrayList<NumberItem>();
		cate2.numbers.add(new NumberItem("顺丰快递", "400-811-1111"));
		cate2.numbers.add(new NumberItem("申通快递", "95543"));
		cate2.numbers.add(new NumberItem("中铁物流", "400-000-5566"));
		numberCategories.add(cate2);
		
		NumberCategory cate3 = new NumberCategory();
		cate3.title = "银行客服热线";
		cate3.numbers = new ArrayList<NumberItem>();
		cate3.numbers.add(new NumberItem("工商银行", "95588"));
		cate3.numbers.add(new NumberItem("农业银行", "95599"));
		cate3.numbers.add(new NumberItem("中国银行", "95516"));
		cate3.numbers.add(new NumberItem("建设银行", "95533"));
		cate3.numbers.add(new NumberItem("交通银行", "95559"));
		cate3.numbers.add(new NumberItem("招商银行", "95555"));
		cate3.numbers.add(new NumberItem("北京银行", "96169"));
		numberCategories.add(cate3);
		
		NumberCategory cate4 = new NumberCategory();
		cate4.title = "紧急救援";
		cate4.numbers = new ArrayList<NumberItem>();
		cate4.numbers.add(new NumberItem("火警", "119"));
		cate4.numbers.add(new NumberItem("匪警", "110"));
		cate4.numbers.add(new NumberItem("医院", "120"));
		cate4.numbers.add(new NumberItem("反恐", "911"));
		numberCategories.add(cate4);
		
		NumberCategory cate5 = new NumberCategory();
		cate5.title = "日常生活";
		cate5.numbers = new ArrayList<NumberItem>();
		cate5.numbers.add(new NumberItem("北京燃气", "010-87695070"));
		numberCategories.add(cate5);
	}
	
	
    /*call类型适配器*/
	private class NumberAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		private Context mContext;
		/**
		 * The adapter's own reference, distinct from the outer field of the same name; after
		 * `loadData` both point at one list.
		 */
		private List<NumberCategory> numberCategories;

		public NumberAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
			this.mContext = context;
		}
		
		/**
		 * Stores the reference only; the caller must call `notifyDataSetChanged` afterwards, as
		 * `onPostExecute` does.
		 */
		public void loadData(List<NumberCategory> numbers) {
			numberCategories = numbers;
		}

		@Override
		public int getCount() {
			// Zero rows until `loadData` receives a non-null list.
			return numberCategories != null ? numberCategories.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row view is inflated only when there is none to recycle; its `ViewHolder` is
			// cached in the tag so later binds skip `findViewById`.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.ilife_list_item,
						null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView
						.findViewById(R.id.ilife_list_item_title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			int color;
			// Text colour cycles through four resources by position; for example, position 5 gives
			// 5 % 4 = 1, which is orange.
			if (0 == position % 4) {
				color = R.drawable.style_ilife_color_blue;
			} else if (1 == position % 4) {
				color = R.drawable.style_ilife_color_orange;
			} else if (2 == position % 4) {
				color = R.drawable.style_ilife_color_red;
			} else if (3 == position % 4) {
				color = R.drawable.style_ilife_color_green;
			} else {
				color = R.drawable.style_ilife_color_blue;
			}
			
			// Left indent in dip comes from a table for positions 0–10. It shrinks from 122 to 54
			// at position 4, then grows to 163 at position 10; position 11 and above get 0. For
			// example, position 3 maps to 70, which is passed to `ViewUtil.dipToPx` with the
			// resources.
			int left = ViewUtil.dipToPx((0 == position ? (122) : (1 == position ? (103)
					: (2 == position ? (85) : (3 == position ? (70)
							: (4 == position ? (54) : (5 == position ? (72)
									: (6 == position ? (92) : (7 == position ? (108)
											: (8 == position ? (124) : (9 == position ? (140) : (10 == position ? (163) : 0)))))))))))
					, mContext.getResources());
			
			int top = ViewUtil.dipToPx(3, mContext.getResources());

			// Padding, size and colour are set on every bind, so a recycled view never keeps
			// another row's values.
			holder.text.setPadding(left, top, 0, 0);
			holder.text.setTextSize(18.0f);

			Resources resource = mContext
					.getResources();
			// The `color` ids name colour state lists, resolved from resources on each bind.
			ColorStateList csl = resource.getColorStateList(color);

			holder.text.setTextColor(csl);

			holder.text.setText(numberCategories.get(position).title);
			return convertView;
		}

		private class ViewHolder {
			TextView text;
		}

	}
	
	/* 查询I生活常用电话异步线程  */
	private class QueryILifePhoneAsyncTask extends AsyncTask<String, Integer, BaseResponse> {
		/**
		 * Shown in `onPreExecute` and closed in either `onPostExecute` or `onCancelled`.
		 */
		private Dialog mDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// When this activity runs inside a parent activity, the dialog uses the parent as its
			// context. The dialog's button cancels the task, which then ends in `onCancelled`
			// instead of `onPostExecute`.
			mDialog = DialogUtil.createWaitDialog(getParent() == null ? UserfulPhoneActivity.this : getParent(), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					QueryILifePhoneAsyncTask.this.cancel(true);
				}
			});
			mDialog.show();
		}

		@Override
		protected BaseResponse doInBackground(String... params) {
			// Runs on a background thread. The stored token goes to `queryILifePhone`, whose
			// result may be null and is returned as is.
			SessionPreference pref = new SessionPreference(UserfulPhoneActivity.this);
			String tokenid = pref.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID);
			Log.d(TAG, "do in background:" + tokenid);
			QueryILifePhoneRequestInterface api = new QueryILifePhoneRequestImpl(UserfulPhoneActivity.this.getBaseContext());
			ContentResponse resp = api.queryILifePhone(tokenid);
			if (resp != null && resp.contentBeanList != null) {
				Log.d(TAG, "resp count:" + resp.contentBeanList.size());
			}
			return resp;
		}

		@Override
		protected void onPostExecute(BaseResponse result) {
			super.onPostExecute(result);
			if (mDialog != null)
				mDialog.cancel();
			// A null response leaves the list and the adapter untouched.
			if (result != null)  {
				// The list is rebuilt on each successful load, and the three fixed direct-dial
				// categories always come first.
				numberCategories = new ArrayList<NumberCategory>();
				NumberCategory cate1 = new NumberCategory();
				cate1.title = "拨打10086";
				cate1.number = "10086";
				
				NumberCategory cate2 = new NumberCategory();
				cate2.title = "12580，一按我帮您 ";
				cate2.number = "12580";
				
				NumberCategory cate3 = new NumberCategory();
				cate3.title = "移动充值电话";
				cate3.number = "13800138000";
				
				numberCategories.add(cate1);
				numberCategories.add(cate2);
				numberCategories.add(cate3);
				
				// The cast holds because `doInBackground` only ever returns a `ContentResponse`.
				ContentResponse resp = (ContentResponse) result;
				contents = resp.contentBeanList;
				if (contents != null) {
					// Rows are grouped by `category` text. The first occurrence creates a category
					// and appends it in first-seen order; later rows join it. For example, [A:x,
					// B:y, A:z] adds A{x,z} and then B{y} after the fixed three.
					Map<String, NumberCategory> maps = new HashMap<String, NumberCategory>();
					for (ContentBean content : contents) {
						NumberCategory cate = maps.get(content.category);
						if (cate == null) {
							cate = new NumberCategory();
							cate.title = content.category;
							cate.numbers = new ArrayList<NumberItem>();
							cate.numbers.add(new NumberItem(content.name, content.phoneLink));
							numberCategories.add(cate);
							
							maps.put(content.category, cate);
						} else {
							cate.numbers.add(new NumberItem(content.name, content.phoneLink));
						}
					}
					// The map serves only the grouping; the categories stay in `numberCategories`.
					maps.clear();
				}
				// The adapter is repointed to the new list and told to redraw.
				adapter.loadData(numberCategories);
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (mDialog != null)
				mDialog.cancel();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
	}
}
