/*
 * Shows a list of share messages. Tapping a row's text or its button opens a share chooser with
 * that message. onCreate reads the intent extras first, then builds the navigation bar and then
 * the list; this order matters because those steps read showNavigator and infoList. When no
 * message list is passed in, five messages from string resources are used. Each tap logs an event
 * tagged with cid, and onResume and onPause log mid with the codes 0 and 1.
 */
package com.tordefen.ms.ui.index;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordefen.ms.bean.LogListItemInfo;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.businessManage.FreeTrialActivity;
import com.tordefen.ms.util.LogUtil;
import com.tordefen.ms.util.ShareUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareActivity extends ListActivity{
	/**
	 * Intent extra keys read in onCreate. Callers use them to choose the bar visibility, the
	 * messages, and the two log ids.
	 */
	public static final String SHOW_NAVIGATOR = "show_navigator";
	public static final String SHARE_INFO_LIST = "share_info_list";
	public static final String SHARE_CID = "share_cid";
	public static final String KEY_MID = "key_mid";
	
	private ShareAdapter adapter;
	private RelativeLayout navigation;
	private TextView title;
	private Button nextBtn;
	private Button backBtn;
	
	/**
	 * Stays empty unless the SHARE_CID extra is present. Its value is copied into the log item of
	 * every share tap.
	 */
	private String cid = "";
	
	private boolean showNavigator = true;
	/**
	 * Stays empty unless the KEY_MID extra is present. Its value is passed to LogUtil.optLog on
	 * resume and on pause.
	 */
	private String mid = "";
	private List<Map<String, Object>> shareData;
	/**
	 * Null when the SHARE_INFO_LIST extra is absent, which makes getData fall back to the resource
	 * strings.
	 */
	private ArrayList<String> infoList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.share_activity);

		Intent intent = getIntent();
		if(intent != null){
			// Defaults to true, so the bar is shown unless a caller explicitly passes false.
			showNavigator = intent.getBooleanExtra(SHOW_NAVIGATOR, true);
			infoList = intent.getStringArrayListExtra(SHARE_INFO_LIST);
			
			if(intent.hasExtra(KEY_MID)){
				mid = intent.getStringExtra(KEY_MID);
			}
			
			if(intent.hasExtra(SHARE_CID)){
				cid = intent.getStringExtra(SHARE_CID);
			}
		}
		
		// Must come after the extras are read, because initNavigation reads showNavigator and
		// initShareList reads infoList through getData.
		initNavigation();
		initShareList();
	}
	
	/**
	 * 初始化ListView
	 */
	private void initShareList(){
		shareData = getData();
		
		adapter = new ShareAdapter(this);
		// Removing the divider drawable while setting a height of 15 leaves a 15-pixel blank gap
		// between rows.
		getListView().setDivider(null);
		getListView().setDividerHeight(15);
		setListAdapter(adapter);
	}
	
	/**
	 * 初始化页签
	 */
	private void initNavigation(){
		navigation = (RelativeLayout) findViewById(R.id.navigation);
		
		title = (TextView) navigation.findViewById(R.id.s_nav_common_text);
		nextBtn = (Button) navigation.findViewById(R.id.s_nav_common_right_btn);
		backBtn = (Button) navigation.findViewById(R.id.s_nav_common_return);
		
		title.setText("好友分享");
		
		backBtn.setText(getString(R.string.common_return));
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(LogUtil.isDebugEnabled()){
					// The debug entry is tagged with FreeTrialActivity's class and records the
					// current title text.
					LogUtil.LogD(FreeTrialActivity.class, title.getText().toString());
				}
				
				finish();
			}
		});
		
		// The right-hand button is not used on this screen.
		nextBtn.setVisibility(View.GONE);
		
		// Hiding the bar also hides the back button, so the user then leaves with the system back
		// key.
		if(showNavigator == false){
			navigation.setVisibility(View.GONE);
		}
	}
	
	public class ShareAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		
		public ShareAdapter(Context context){
			this.inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return shareData.size();
		}

		@Override
		public Object getItem(int position) {
			return shareData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Each row's position doubles as its id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			
			if(convertView == null){
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.share_list_item, null);
				
				holder.shareInfo = (TextView) convertView.findViewById(R.id.share_item_info);
				holder.ShareBtn = (ImageButton) convertView.findViewById(R.id.share_item_btn);
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.shareInfo.setText((String) shareData.get(position).get("info"));
			
			// Fresh listeners are attached on every bind, so a recycled row always acts on the
			// position it currently shows rather than the one it was first inflated for.
			holder.shareInfo.setOnClickListener(new ShareButtonListener(position));
			holder.ShareBtn.setOnClickListener(new ShareButtonListener(position));
			
			return convertView;
		}
		
		/**
		 * Captures the row position at bind time. On click, that position indexes shareData.
		 */
		class ShareButtonListener implements View.OnClickListener{
			private int position;
			
			ShareButtonListener(int pos){
				position = pos;
			}

			@Override
			public void onClick(View v) {
					LogListItemInfo logListItemInfo = new LogListItemInfo();
					// The event log records only cid, not which message was chosen.
					logListItemInfo.item_cid = cid;
					
					LogUtil.optEventLog("0_4", "3_5", logListItemInfo);
				
				ShareUtil share = new ShareUtil(ShareActivity.this);
				List<String> strFilter = new ArrayList<String>();
				share.initApp(strFilter);
				
				// Looks up the message at the captured position and passes it as the shared
				// content, along with a chooser title and a subject.
				String info = (String) shareData.get(position).get("info");
				share.share("分享到", "分享主题", info);
			}
			}
		}

	static class ViewHolder {
		public TextView shareInfo;
		public ImageButton ShareBtn;
	}
	
	/**
	 * 设定的推荐文字信息
	 * @return 推荐文字
	 */
	private List<Map<String, Object>> getData(){
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		
		// Each string in infoList becomes one row. For example, a passed list of two strings shows
		// exactly two rows and none of the resource messages.
		if(infoList != null && infoList.size() > 0){
			  Map<String, Object> map;
			  for(String infoStr : infoList){
				  map = new HashMap<String, Object>();
				  map.put("info", infoStr);
				  list.add(map);
			  }
		}else{
	        // Fallback for a missing or empty list: the five preset messages, in resource order.
	        Map<String, Object> map = new HashMap<String, Object>();
	        map.put("info", getResources().getString(R.string.share_msg_1));
	        list.add(map);
	        
	        map = new HashMap<String, Object>();
	        map.put("info", getResources().getString(R.string.share_msg_2));
	        list.add(map);
	        
	        map = new HashMap<String, Object>();
	        map.put("info", getResources().getString(R.string.share_msg_3));
	        list.add(map);
	        
	        map = new HashMap<String, Object>();
	        map.put("info", getResources().getString(R.string.share_msg_4));
	        list.add(map);
	        
	        map = new HashMap<String, Object>();
	        map.put("info", getResources().getString(R.string.share_msg_5));
	        list.add(map);
		}
        return list;
	}
	
	@Override
	protected void onResume() {
		// Logs mid with code 0 here and code 1 in onPause, before calling super in both cases.
		LogUtil.optLog(mid, 0);
		
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		LogUtil.optLog(mid, 1);
		
		super.onPause();
	}
}
