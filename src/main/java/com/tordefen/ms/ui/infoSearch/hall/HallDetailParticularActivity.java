/*
 * Final level of the lookup: it lists the addresses or hotspots for one category and title and
 * opens a map for a tapped entry. The background hook sends the category and title joined with no
 * separator, so category "X" with title "Y" queries "XY", and the finish hook stores the reply's
 * contents as rows. Each row shows its name with a detail text. A tap reaches the map only if the
 * entry's title contains a bar. Entry and exit are logged with 0 and 1, as on the city list
 * screen.
 */
package com.tordefen.ms.ui.infoSearch.hall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.tordefen.ms.domain.Content;
import com.tordefen.ms.http.ApiInterface;
import com.tordefen.ms.http.ApiService;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.base.HB_BaseCommonListActivity;
import com.tordefen.ms.util.LogUtil;
import com.tordefen.ms.util.StringUtil;

import java.util.List;

public class HallDetailParticularActivity extends HB_BaseCommonListActivity{
	
	public static final String DETAIL_MID = "DETAIL_MID";
	public static final String IS_REPORT_LOG = "IS_REPORT_LOG";
	public String mid;
	
	//营业厅详细
	static final String INTENT_DETAIL_PARTICULAR_CATEGORY = "INTENT_DETAIL_PARTICULAR_CATEGORY";	//业务地址
	static final String INTENT_DETAIL_PARTICULAR_TITLE = "INTENT_DETAIL_PARTICULAR_TITLE";			//业务标题
	static final String INTENT_MAP_NAME_ACTIVITY = "intent_map_name_activity";
	
	private List<Content> contentList;
	private String coloum = null;
	private String category = null;
	private String title;
	private com.tordefen.ms.domain.Result result;
	
	@Override
	protected boolean isOpenLog() {
		return false;
	}
	
	@Override
	protected void prepareForUIWidget(Bundle savedInstanceState) {
		if(getIntent().getBooleanExtra(IS_REPORT_LOG, false)){
			LogUtil.optLog(getIntent().getStringExtra(DETAIL_MID), 0);
		}
		Intent intent = getIntent();
		// The title serves both as the nav text and as the second half of the query key.
		this.title = intent.getStringExtra(INTENT_DETAIL_PARTICULAR_TITLE);
		this.category = intent.getStringExtra(INTENT_DETAIL_PARTICULAR_CATEGORY);
		this.coloum = intent.getStringExtra("INTENT_HALL_COLOUM");
		super.prepareForUIWidget(savedInstanceState);
	}

	@Override
	protected int numberOfRows() {
		return contentList == null ? 0 : contentList.size();
	}

	@Override
	protected String textOfRow(int row) {
		return contentList.get(row).name;
	}

	@Override
	protected String textOfNav() {
		return this.title;
	}

	@Override
	protected String textOfNavRightButton() {
		return null;
	}
	
	@Override
	protected String textOfNavReturn() {
		return "返回";
	}
	
	@Override
	protected String detailOfRow(int row) {
		Content c = contentList.get(row);
		StringBuffer sb = new StringBuffer();
		// The label follows each row's own column, not this screen's: "businesshall" rows get the
		// address label and all others the hotspot-coverage label. Full-width semicolons become
		// line breaks, so "A；B" shows on two lines.
		if ("businesshall".equals(c.column)) {
			sb.append("地址：");
		}else{
			sb.append("热点覆盖场景：");
		}
		sb.append(c.text.replace("；", "\n"));
		return sb.toString();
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
	protected com.tordefen.ms.domain.Result excuteTaskInBackground() {
		ApiInterface api = ApiService.getInstance();
		SessionPreference sp = new SessionPreference(this);
		String token = sp.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID);
		// Every query is sent with the fixed arguments 0 and 100.
		result = api.queryAddrByCategory(token, this.category + this.title, this.coloum, 0, 100);
		return result;
	}

	@Override
	protected void finishInUIThread(com.tordefen.ms.domain.Result response) {
		// The list is set before super, so the base finish step already sees the new rows. A null
		// result keeps the old list.
		if(result != null){
			contentList = result.getContentList();
		}
		super.finishInUIThread(response);
	}
	
	@Override
	protected void invokeItemClick(int row) {
		super.invokeItemClick(row);
		Content content = contentList.get(row);
		// The title must be non-empty and contain "|" for the map to open. Otherwise a long toast
		// says the location could not be read and nothing opens.
		if(StringUtil.isNull(content.title) || content.title.indexOf("|") == -1){		//判断字段是否为空且纬度是否存在
			Toast.makeText(this, "抱歉，未能读取正确的营业厅位置", Toast.LENGTH_LONG).show();
			return;
		}
		Intent intent = new Intent(this, HallMapDetailActivity.class);
		intent.putExtra("INTENT_MAP_DETAIL_CONTENT", content);
		intent.putExtra(IS_REPORT_LOG, true);
		if(coloum.equals("businesshall")){
			// Each map code is the city list screen's log code for the same column with "_1"
			// appended.
			intent.putExtra("MAP_MID", "2_8_2_1_1");
		}else if(coloum.equals("wifixyhotinfo")){
			intent.putExtra("MAP_MID", "2_9_2_2_1_1");
		}else{
			intent.putExtra("MAP_MID", "2_9_1_2_1_1");
		}
		startActivity(intent);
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
