/*
 * Shows a list of hot apps. Each onResume starts a new SectionTask, which calls the private hooks
 * in a fixed order: prepareForBackgroundTask and the optional wait dialog before the work,
 * excuteTaskInBackground on the worker thread, and finishInUIThread afterwards. The worker step
 * fills hotAppData with three hard-coded entries. The UI step then installs a MyAdapter that reads
 * hotAppData directly, so the field must be set before the adapter is created. Because
 * isNeedBackgroundTask returns false, no wait dialog is shown.
 */
package com.tordefen.ms.ui.index;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.util.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotAppActivity extends ListActivity{
	/**
	 * Replaced on every refreshData call, because an AsyncTask instance can be executed only once.
	 */
	private SectionTask sectionTask;
	/**
	 * Written on the worker thread and read by MyAdapter on the UI thread after onPostExecute. It
	 * stays null until the first task finishes.
	 */
	private List<Map<String, Object>> hotAppData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		prepareForUIWidget();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Reloading here means each return to the activity rebuilds the list and sets a fresh
		// adapter.
		refreshData();
	}
	
	public void refreshData(){
		sectionTask = new SectionTask();
		sectionTask.execute();
	}
	
	/**
	 * 加载UI组件
	 */
	private void prepareForUIWidget(){
		setContentView(R.layout.index_hot_app_activity);
	}
	
	/**
	 * 准备后台数据操作
	 */
	private void prepareForBackgroundTask(){
		
	}
	
	/**
	 * 是否需要加载等待窗
	 * @return
	 */
	private boolean isNeedBackgroundTask(){
		// Returning false keeps SectionTask from building the wait dialog, so its mDailog stays
		// null.
		return false;
	}
	
	/**
	 * 执行后台操作
	 * @return
	 */
	private BaseResponse excuteTaskInBackground(){
		hotAppData = getData();
		
		// The null response is ignored by finishInUIThread, which builds the list from hotAppData
		// instead.
		return null;
	}
	
	/**
	 * 处理UI更新
	 * @param response
	 */
	private void finishInUIThread(BaseResponse response){
		// The adapter is created only after hotAppData is set, since getCount calls
		// hotAppData.size().
		MyAdapter adapter = new MyAdapter(this);
		setListAdapter(adapter);
	}
	
	/**
	 * Each entry is a map with the keys name, size, intro, img and link. The img value is a
	 * drawable resource id boxed as Integer, and getView reads every key except link.
	 */
	private List<Map<String, Object>> getData(){
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("name", "河北移动WIFI");
        map.put("size", "1.8M");
        map.put("intro", "河北移动WIFI吧啦吧啦吧啦吧啦吧啦吧啦吧啦");
        map.put("img", R.drawable.ic_launcher);
        map.put("link", "http:\\xxxxxxx");
        list.add(map);
        
        map = new HashMap<String, Object>();
        map.put("name", "市民主页");
        map.put("size", "3.8M");
        map.put("intro", "市民主页吧啦吧啦吧啦吧啦吧啦吧啦吧啦");
        map.put("img", R.drawable.ic_launcher);
        map.put("link", "http:\\yyyyyyy");
        list.add(map);
        
        map = new HashMap<String, Object>();
        map.put("name", "城市声音");
        map.put("size", "4.8M");
        map.put("intro", "城市声音吧啦吧啦吧啦吧啦吧啦吧啦吧啦");
        map.put("img", R.drawable.ic_launcher);
        map.put("link", "http:\\zzzzzzz");
        list.add(map);
        
        return list;
	}
	
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		
		public MyAdapter(Context context){
			this.mInflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			// The row count equals the entry count, which is three with getData as written.
			return hotAppData.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Row views are inflated and looked up only for a new row. A recycled row carries its
			// ViewHolder in the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.index_hot_app_list_item,
						null);
				
				holder.logo = (ImageView) convertView.findViewById(R.id.hotapp_item_logo);
				holder.name = (TextView) convertView.findViewById(R.id.hotapp_item_name);
				holder.size = (TextView) convertView.findViewById(R.id.hotapp_item_size);
				holder.intro = (TextView) convertView.findViewById(R.id.hotapp_item_intro);
				holder.btn = (Button) convertView.findViewById(R.id.hotapp_item_btn);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The img value must be an Integer resource id, or this cast throws
			// ClassCastException.
			holder.logo.setBackgroundResource((Integer) hotAppData.get(position).get("img"));
			holder.name.setText((String) hotAppData.get(position).get("name"));
			// The size gets a label prefix, so "1.8M" is shown as 大小：1.8M.
			holder.size.setText("大小：" + (String) hotAppData.get(position).get("size"));
			holder.intro.setText((String) hotAppData.get(position).get("intro"));

			return convertView;
		}
	}

	/**
	 * Caches one row's child views so that findViewById runs once per inflated row, not on every
	 * bind.
	 */
	static class ViewHolder {
		public ImageView logo;
		public TextView name;
		public TextView size;
		public TextView intro;
		public Button btn;
	}
	
	/**
	 * 后台线程任务
	 */
	class SectionTask extends AsyncTask<String, Integer, BaseResponse>{
		/**
		 * Set only when isNeedBackgroundTask is true, so onPostExecute and onCancelled both check
		 * it for null.
		 */
		private Dialog mDailog;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			prepareForBackgroundTask();
			
			//加载等待窗
			if(isNeedBackgroundTask()){
				mDailog = DialogUtil.createWaitDialog(HotAppActivity.this.getParent(), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Tapping the dialog button cancels the task, which leads to onCancelled
						// and closes the activity.
						SectionTask.this.cancel(true);
					}
				});
				mDailog.show();
			}
		}
		
		@Override
		protected BaseResponse doInBackground(String... args) {
			return excuteTaskInBackground();
		}
		
		@Override
		protected void onPostExecute(BaseResponse response) {
			super.onPostExecute(response);
			
			if(mDailog != null){
				mDailog.cancel();
			}
			
			// Runs after the dialog is dismissed, so the list does not appear underneath an open
			// dialog.
			finishInUIThread(response);
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			
			if(mDailog != null){
				mDailog.cancel();
			}
			
			// A cancelled load closes the activity instead of leaving an empty list on screen.
			finish();
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
	}
}
