/*
 * Lists the sub-areas of one category received by intent and hands the chosen one to
 * HallDetailParticularActivity. The base list activity drives the flow: its background hook
 * queries the server, its finish hook turns the reply into string rows, and the row hooks read
 * those rows. There are no rows until that reply has been parsed.
 */
package com.tordefen.ms.ui.infoSearch.hall;

import android.content.Intent;
import android.os.Bundle;

import com.tordefen.ms.domain.Content;
import com.tordefen.ms.http.ApiInterface;
import com.tordefen.ms.http.ApiService;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.HB_BaseCommonListActivity;

import java.util.ArrayList;
import java.util.List;

public class HallCityDetailActivity extends HB_BaseCommonListActivity {
	
	//营业厅省市显示
	static final String INTENT_HALL_CATEGORY = "INTENT_HALL_CATEGORY";
	
	public List<Content> list;
	private com.tordefen.ms.domain.Result result;
	private List<String> nodeList = null;
	private String coloum = null;
	private String category = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		this.coloum = intent.getStringExtra("INTENT_HALL_COLOUM");
		this.category = intent.getStringExtra(INTENT_HALL_CATEGORY);
		// The extras are stored before super.onCreate, so any hook the base class calls during its
		// own setup already sees the category and column.
		super.onCreate(savedInstanceState);
	}

	@Override
	protected String textOfNav() {
		return this.category;
	}
	
	@Override
	protected String textOfNavReturn() {
		return getString(R.string.common_return);
	}

	@Override
	protected int numberOfRows() {
		return nodeList == null ? 0 : nodeList.size();
	}

	@Override
	protected String textOfRow(int row) {
		return nodeList.get(row);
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
		SessionPreference sp = new SessionPreference(this);
		String tokenId = sp.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID);
		ApiInterface api = ApiService.getInstance();
		try {
			String type = "nodeaddrcategory";
			// Any exception is swallowed, so a failed call returns whatever result already held,
			// which is null on the first run.
			result = api.queryDistricts(tokenId, type, this.category);
		} catch (Exception e) {
		}
		return result;
	}

	@Override
	protected void finishInUIThread(com.tordefen.ms.domain.Result response) {
		super.finishInUIThread(response);
		if(result != null){
			list = result.getContentList();
			// The list is rebuilt on every finish, so rows do not pile up across loads. Each
			// content's text is split on a literal bar: "East|West" gives the rows "East" and
			// "West". Java's split keeps inner empty pieces but drops trailing ones.
			nodeList = new ArrayList<String>();
			for(Content content : list){
				String [] tmp =  content.text.split("\\|");
				for(String str:tmp){
					nodeList.add(str);
				}
			}
		}
	}
	
	@Override
	protected void invokeItemClick(int row) {
		Intent intent = new Intent(this, HallDetailParticularActivity.class);
		intent.putExtra("INTENT_HALL_COLOUM", coloum);
		intent.putExtra(HallDetailParticularActivity.INTENT_DETAIL_PARTICULAR_CATEGORY, this.category);
		// The tapped row becomes the title, and the detail screen joins it onto the category to
		// build its query key.
		intent.putExtra(HallDetailParticularActivity.INTENT_DETAIL_PARTICULAR_TITLE, nodeList.get(row));
		startActivity(intent);
		super.invokeItemClick(row);
	}
}
