/*
 * Searches addresses by keyword and lists them, built on the common list base class.
 * prepareForUIWidget reads the column, sub-column and keyword from the intent.
 * excuteTaskInBackground queries the API with the sub-column, session token and keyword and keeps
 * the returned contents. The row callbacks then read that list. Tapping a row whose title holds a
 * "|" position opens HallMapDetailActivity with that content.
 */
package com.tordefen.ms.ui.infoSearch.hall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.tordefen.ms.domain.Content;
import com.tordefen.ms.http.ApiInterface;
import com.tordefen.ms.http.ApiService;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.base.HB_BaseCommonListActivity;
import com.tordefen.ms.util.StringUtil;

import java.util.List;

public class HallSearchListActivity extends
HB_BaseCommonListActivity {
	
	static final String INTENT_SEARCH_KEYWORD="INTENT_SEARCH_KEYWORD";
	
	private com.tordefen.ms.domain.Result result=null;
	private String KeyWord=null;
	private String coloum=null;
	private String subColoum=null;
	/**
	 * Stays null until a query succeeds, and numberOfRows gives 0 while it is null.
	 */
	private List<Content> contentList=null;
	static String INTENT_MAP_ACTIVITY = "intent_map_activity";
	static String INTENT_MAP_NAME_ACTIVITY = "intent_map_name_activity";
	
	@Override
	protected int numberOfRows() {
		return (contentList==null? 0 : contentList.size());
	}

	@Override
	protected String textOfRow(int row) {
		// textOfRow and detailOfRow index contentList directly, so they rely on being asked only
		// for rows below numberOfRows.
		return contentList.get(row).name;
	}

	@Override
	protected String detailOfRow(int row) {
		Content c=contentList.get(row);
		StringBuffer sb =new StringBuffer();
		// subColoum, the column searched, comes from the intent extra; a missing extra makes these
		// equals calls throw. Halls ("nodeaddrposition") show a phone line, hotspots coverage instead.
		if(!StringUtil.isNull(c.phoneLink)&&subColoum.equals("nodeaddrposition")){
			sb.append("电话：");
			sb.append(c.phoneLink);
			sb.append("\n");
		}
		if(!StringUtil.isNull(c.remark)&&!subColoum.equals("nodeaddrposition")){
			sb.append("覆盖范围：");
			sb.append(c.remark);
			sb.append("\n");
		}
		sb.append("地址：");
		// Full-width semicolons in the address become line breaks, so "A；B" shows on two lines.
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
	protected String textOfNavReturn() {
		return "返回";
	}

	@Override
	protected String textOfNav() {
		String keyWord=KeyWord;
		// Keywords longer than six characters are cut for the title: "ABCDEFGH" shows as
		// "ABCDEF...".
		if(!TextUtils.isEmpty(KeyWord)&&KeyWord.length()>6){
			keyWord=KeyWord.substring(0, 6);
			keyWord+="...";
		}
		return keyWord;
	}

	@Override
	protected void hideNavRightButton() {
		super.hideNavRightButton();
	}
	
	@Override
	protected void prepareForUIWidget(Bundle savedInstanceState) {
		Intent intent = getIntent();
		coloum=intent.getStringExtra(WLANActivity.INTENT_HALL_COLOUM);
		subColoum=intent.getStringExtra(WLANActivity.INTENT_HALL_SUB_COLOUM);	
		KeyWord=getIntent().getStringExtra(INTENT_SEARCH_KEYWORD);
		// The three fields are set before the base setup runs.
		super.prepareForUIWidget(savedInstanceState);
	}
	
	@Override
	protected boolean isNeedBackgroundTask() {
		return true;
	}

	@Override
	protected com.tordefen.ms.domain.Result excuteTaskInBackground() {
		ApiInterface api=ApiService.getInstance();		
		SessionPreference sp=new SessionPreference(this);
		result =api.queryAddrbyKeyWord(subColoum, sp.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID),KeyWord);
		// Statuses 300001 and -1 are both replaced by a built failure result with status -1 and a
		// no-match message, so the two cases end the same way.
		if(result!=null&&(result.getStatus()==300001 || result.getStatus()==-1)){
			result =com.tordefen.ms.domain.Result.getHttpResultFromXml("<response><status>-1</status><message>没有匹配信息</message></response>");
		}
		// contentList is replaced only on success; after a failed query it keeps its earlier
		// value.
		if(result!=null && result.isOK()){
			contentList=result.getContentList();
		}
		return result;
	}

	@Override
	protected void invokeItemClick(int row) {
		Content contentBean=contentList.get(row);
		
		// A row whose title is empty or lacks the "|" between longitude and latitude gets a toast
		// and opens no map.
		if(StringUtil.isNull(contentBean.title)||contentBean.title.indexOf("|")==-1){
			Toast.makeText(HallSearchListActivity.this, "抱歉，未能读取正确的营业厅位置", Toast.LENGTH_LONG).show();
		}else{
			Intent intent = new Intent(HallSearchListActivity.this, HallMapDetailActivity.class);
			intent.putExtra(HallMapDetailActivity.INTENT_MAP_DETAIL_CONTENT, contentBean);
			startActivity(intent);	
			// The base click handling runs only when a map was opened.
			super.invokeItemClick(row);
		}
	}

	@Override
	protected View viewOfFoot() {
		return null;
	}




}
