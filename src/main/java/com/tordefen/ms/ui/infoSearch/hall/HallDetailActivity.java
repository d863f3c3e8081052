/*
 * Top level of the hall and WLAN lookup: it lists the cities the server returns and routes onward
 * by the column extra. Loading runs in the base list activity's background hook and retries once
 * after two seconds if no city has come back. Tapping a city opens HallCityDetailActivity, the nav
 * button swaps to HallMapActivity, and the header search box opens HallSearchListActivity. The
 * column picks the title and the log code passed on, while the sub-column is only forwarded. Entry
 * and exit are reported through LogUtil with 0 and 1.
 */
package com.tordefen.ms.ui.infoSearch.hall;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tordefen.ms.domain.Content;
import com.tordefen.ms.http.ApiInterface;
import com.tordefen.ms.http.ApiService;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.HB_BaseCommonListActivity;
import com.tordefen.ms.util.LogUtil;

import java.util.List;

public class HallDetailActivity extends HB_BaseCommonListActivity{
	
	public static final String DETAIL_MID = "DETAIL_MID";
	public static final String IS_REPORT_LOG = "IS_REPORT_LOG";
	public String mid;
	
	//营业厅
	static String INTENT_HALL_COLOUM = "intent_hall_coloum";		//全部二级目录
	static String INTENT_HALL_DETAIL = "intent_hall_detail";			//业务详情
	static String INTENT_MAP_ACTIVITY = "intent_map_activity";
	static String INTENT_MAP_NAME_ACTIVITY = "intent_map_name_activity";		//搜索名称
	static String INTENT_HALL_DETAIL_LIST = "intent_hall-detail_list";		//全部列表
	static String INTENT_SEARCH_KEYWORD = "intent_hall_search_keyword";
	
	private String coloum = null;
	private String subColoum = null;
	private List<Content> cityList = null;
	private SessionPreference sp;
	private EditText editsearch;
	private String keyWord;
	
	@Override
	protected boolean isOpenLog() {
		return false;
	}
	
	@Override
	protected String textOfNavReturn() {
		return "返回";
	}
	
	@Override
	protected String textOfNav() {
		// This is a three-way choice on the column: "businesshall" gives the hall title,
		// "wifixyhotinfo" the campus WLAN title, and any other value the general WLAN title.
		if (this.coloum.equals("businesshall")) {
			return "营业厅";
		}else if (this.coloum.equals("wifixyhotinfo")) {
			return "校园WLAN分布";
		} else {
			return "WLAN分布";
		}
	}
	
	@Override
	protected String textOfNavRightButton() {
		return "地图";
	}
	
	@Override
	protected int numberOfRows() {
		return cityList == null ? 0 : cityList.size();
	}

	@Override
	protected String textOfRow(int row) {
		return cityList.get(row).name;
	}

	@Override
	protected String textOfHead() {
		return null;
	}

	@Override
	protected String textOfFoot() {
		return null;
	}

	@Override
	protected boolean isNeedBackgroundTask() {
		return true;
	}

	@Override
	protected void prepareForUIWidget(Bundle savedInstanceState) {
		// Entry is logged with flag 0 only when the caller asks for it, while onDestroy logs flag
		// 1 for the same code.
		if(getIntent().getBooleanExtra(IS_REPORT_LOG, false)){
			LogUtil.optLog(getIntent().getStringExtra(DETAIL_MID), 0);
		}
		// Extras are read under the literal upper-case keys that the other screens here also use,
		// not under the lower-case constants above.
		this.coloum = getIntent().getStringExtra("INTENT_HALL_COLOUM");// 传递一级子目录
		this.subColoum = getIntent().getStringExtra("INTENT_HALL_SUB_COLOUM");
		this.sp = new SessionPreference(this);
		super.prepareForUIWidget(savedInstanceState);
	}

	@Override
	protected void prepareForBackgroundTask() {
		super.prepareForBackgroundTask();
	}

	@Override
	protected com.tordefen.ms.domain.Result excuteTaskInBackground() {
		// cityList is replaced only by a non-empty reply, so a null here means nothing has loaded
		// yet. In that case the method waits 2000 ms, tries once more and returns the second reply
		// whatever it holds. An interrupt only cuts the wait short, and a list kept from an
		// earlier load skips the retry.
		com.tordefen.ms.domain.Result result = doSyncData();
		if(cityList == null){
			//同步失败时重试
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
			result = doSyncData();
		}
		
		return result;
	}
	
	private com.tordefen.ms.domain.Result doSyncData(){
		ApiInterface api = ApiService.getInstance();
		com.tordefen.ms.domain.Result result = api.queryNodeCityList(sp.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID));
		// An empty or failed reply leaves the previous list in place rather than clearing it.
		if(result != null && result.getContentList()!= null && result.getContentList().size() > 0){
			cityList = result.getContentList();
		}
		return result;
	}


	@Override
	protected void invokeItemClick(int row) {
		Content content = cityList.get(row);
		Intent intent = new Intent(this, HallCityDetailActivity.class);
		// The city name becomes the next screen's category, which that screen sends to the
		// district query.
		intent.putExtra(HallCityDetailActivity.INTENT_HALL_CATEGORY, content.name);
		intent.putExtra("INTENT_HALL_COLOUM", coloum);
		intent.putExtra("INTENT_HALL_SUB_COLOUM", subColoum);
		intent.putExtra(IS_REPORT_LOG, true);
		// The log code follows the same column split as textOfNav.
		if(coloum.equals("businesshall")){
			intent.putExtra(DETAIL_MID, "2_8_2_1");
		}else if(coloum.equals("wifixyhotinfo")){
			intent.putExtra(DETAIL_MID, "2_9_2_2_1");
		}else{
			intent.putExtra(DETAIL_MID, "2_9_1_2_1");
		}
		startActivity(intent);
		super.invokeItemClick(row);
	}

	@Override
	protected void invokeNavRightButton() {
		super.invokeNavRightButton();
		Intent in = new Intent(this, HallMapActivity.class);
		in.putExtra("INTENT_HALL_COLOUM", coloum);
		in.putExtra("INTENT_HALL_SUB_COLOUM", subColoum);// 传递二级子目录
		startActivity(in);
		// Finishing removes this list from the back stack, so leaving the map does not return
		// here.
		this.finish();
	}

	@Override
	protected View viewOfHead() {
		View view= LayoutInflater.from(this).inflate(R.layout.is_hall_map_search, null);
		// 获得按钮
		Button search_button = (Button) view.findViewById(R.id.s_section_list_search_button);
		editsearch = (EditText) view.findViewById(R.id.s_section_list_map_editSearch);

		search_button.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// The keyword is sent as typed, even when empty; the search queries this screen's
				// subColoum (the column extra is fixed to "nodeaddrposition" and not used for it).
				keyWord = editsearch.getText().toString();
				Intent in = new Intent(HallDetailActivity.this,HallSearchListActivity.class);
				in.putExtra("INTENT_SEARCH_KEYWORD", keyWord);
				in.putExtra("INTENT_HALL_COLOUM", "nodeaddrposition");
				in.putExtra("INTENT_HALL_SUB_COLOUM", subColoum);
				startActivity(in);
			}

		});
		return view;
	}

	@Override
	protected View viewOfFoot() {
		return null;
	}
	
	@Override
	protected void onDestroy() {
		LogUtil.optLog(getIntent().getStringExtra(DETAIL_MID), 1);
		super.onDestroy();
	}
}
