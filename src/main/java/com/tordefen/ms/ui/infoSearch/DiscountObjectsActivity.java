/*
 * Shows discount news items in two sections, filled by a background load. Items whose outercid is
 * "ALL" or "all" go to the second section. Every other item goes to the first section, but only
 * when the user was logged in as last recorded. excuteTaskInBackground clears and refills both
 * item lists and the section titles, with items sorted by numeric cid, largest first. The section,
 * row and click callbacks then read those lists by section index. onResume reloads when the login
 * state has changed, and tapping a row or its right-hand control opens the detail screen with that
 * Content item.
 */
package com.tordefen.ms.ui.infoSearch;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.tordefen.ms.domain.Content;
import com.tordefen.ms.http.ApiInterface;
import com.tordefen.ms.http.ApiService;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.base.HB_BaseGroupListActivity;
import com.tordefen.ms.ui.custom.SectionAdapter;
import com.tordefen.ms.ui.infoSearch.widget.ItemForDiscountBrief;
import com.tordefen.ms.ui.login.LoginActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 优惠资讯界面
 * 
 *
 */
public class DiscountObjectsActivity extends HB_BaseGroupListActivity {
	private String TAG = "InforSearchDiscountObjectsActivity";
	/**
	 * Section titles; its size is the section count, so the list shows no sections until the first
	 * background load adds both titles.
	 */
	private List<String> allIntegralTypes = new ArrayList<String>();
	/**
	 * Rows of section 0, filled only when preLogin is true at load time.
	 */
	private List<Content> firstList = new ArrayList<Content>();
	/**
	 * Rows of section 1: items whose outercid is exactly "ALL" or "all".
	 */
	private List<Content> secondList = new ArrayList<Content>();
	/**
	 * Extra key under which gotoDetail passes the tapped Content to DiscountObjectDetailActivity.
	 */
	public static String INTENT_DISCOUNT_OBJECT_DETAIL = "intent_discount_object_detail";
	public static String INTENT_DISCOUNT_OBJECT_DETAIL_LIST = "intent_discount_object_detail_list";
	
	SessionPreference sessionPref;
	/**
	 * Login state as last recorded; excuteTaskInBackground reads it to decide whether section 0
	 * gets any items.
	 */
	private boolean preLogin;
	private com.tordefen.ms.domain.Result firstResult;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both fields are set before super.onCreate, so they are ready for any overridden hook it
		// calls.
		sessionPref = new SessionPreference(this);
		preLogin = sessionPref.isLogin();
		super.onCreate(savedInstanceState);
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		/*
		 * 登录后返回数据
		 */
		boolean localLogin = sessionPref.isLogin();
		// A change either way, login or logout, triggers a reload; the first onResume after
		// onCreate sees equal values and does not reload.
		if(preLogin!=localLogin){
			refreshData();
		}
		preLogin = localLogin;
	}
	
	@Override
	protected int numberOfSections() {
		return allIntegralTypes.size();
	}

	@Override
	protected int numberOfRowInSection(int section) {
		// Section 0 maps to firstList and section 1 to secondList; any other index has no rows.
		if(section==0)  return firstList.size();
		else if(1 == section)  return secondList.size();
		return 0;
	}
	
	@Override
	protected String textOfSection(int section) {
		return allIntegralTypes.get(section);
	}
	


	@Override
	protected String textOfRow(SectionAdapter.IndexPath indexPath) {
		return null ;
	}

	@Override
	protected String textOfHead() {
		return "查询日期："+getSystemTime();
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
		setMid("2_7");
		super.prepareForUIWidget(savedInstanceState);
	}

	@Override
	protected void prepareForBackgroundTask() {
		super.prepareForBackgroundTask();
	}
	
	@Override
	protected void invokeItemClick(SectionAdapter.IndexPath indexPath) {
		super.invokeItemClick(indexPath);
		Content contentBean = getContentDataByIndexPath(indexPath);
		gotoDetail(contentBean);
	}
	
	private void gotoDetail(Content contentBean){
		Intent intent = new Intent(DiscountObjectsActivity.this,DiscountObjectDetailActivity.class);
		intent.putExtra(INTENT_DISCOUNT_OBJECT_DETAIL, contentBean);
		startActivity(intent);
	}
	
	@Override
	protected void invokeSectionClick(int section) {
		super.invokeSectionClick(section);
	}
	
	@Override
	protected void invokeSectionRightClick(int section) {
		// Only section 0 sends a logged-out user to LoginActivity; the base handler runs in every
		// case, after this check.
		if(section==0){
			if(!sessionPref.isLogin()){
				Intent intent = new Intent(this,LoginActivity.class);
				startActivity(intent);
			}
		}
		super.invokeSectionRightClick(section);
	}



	@Override
	protected String textOfNavReturn() {
		return "返回";
	}

	@Override
	protected String textOfNav() {
		return "优惠资讯";
	}

	@Override
	protected View viewOfRow(SectionAdapter.IndexPath indexPath) {
		return getviewOfRow(indexPath);
	}

	private View getviewOfRow(SectionAdapter.IndexPath indexPath) {
		final Content contentBean = getContentDataByIndexPath(indexPath);
		ItemForDiscountBrief view = new ItemForDiscountBrief(DiscountObjectsActivity.this,null);
		view.setDate(contentBean);
		view.setRightClickListener(contentBean,new ItemForDiscountBrief.CallBack() {  
            @Override  
            public void callBack(Content contentBean) {  
            	gotoDetail(contentBean);
            }  
        });
		return view;
	}

	
	/**
	 * 获取系统时间
	 * @return yyyy年MM月dd日HH时mm分
	 */
	private String getSystemTime() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日HH时mm分",Locale.CHINA);
		return dateFormat.format(new Date());
	}
	
	@Override
	protected boolean isShowErrorDialog() {
		return false;
	};
	

	
	/**
	 * Returns null for section 0 when firstList is empty and for any section other than 0 or 1;
	 * gotoDetail then passes that null as the extra.
	 */
	private Content getContentDataByIndexPath(SectionAdapter.IndexPath indexPath) {
		Content contentBean = null;
		if (indexPath.getSection() == 0) {
			Log.d(TAG, "indexPath.getSection():" + 0);
			if (firstList.size() != 0) {
				contentBean = firstList.get(indexPath.getRow());
			}
		} else if (1 == indexPath.getSection()) {
			Log.d(TAG, "indexPath.getSection():" + 1);
			contentBean = secondList.get(indexPath.getRow());
		}
		return contentBean;
	}

	/**
	 * Orders by cid parsed as int, largest first: compare("5", "12") returns 12 - 5 = 7, so "12"
	 * sorts before "5". A cid that is not an integer makes parseInt throw NumberFormatException.
	 */
	Comparator<Content> compar = new Comparator<Content>() {
		@Override
		public int compare(Content arg0, Content arg1) {
			return Integer.parseInt(arg1.cid)-Integer.parseInt(arg0.cid);
		}
	};
	
	@Override
	protected com.tordefen.ms.domain.Result excuteTaskInBackground() {
		
		// Both lists are cleared first so a reload does not append duplicates of the previous
		// rows.
		secondList.clear();
		firstList.clear();
		ApiInterface api = ApiService.getInstance();
		/*
		 * 优惠资讯
		 */ 
		String tokenId = sessionPref.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID);
		String brand = sessionPref.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_BRAND_NAME);
		String areaCode = sessionPref.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_AREA_CODE);
		Log.d(TAG, "brand is "+brand+" areacode is "+areaCode);
		// A null brand is sent as "all"; areaCode is passed on as read, even when null.
		if(brand==null) brand = "all";
		firstResult = api.queryActionList(tokenId, brand, areaCode, 0, 30); 
        if(firstResult!=null&&firstResult.getContentList()!=null){
            // The sort works in place on the result's own list, so the returned firstResult
            // carries the same order.
            Collections.sort(firstResult.getContentList(),compar);
            for(Content content: firstResult.getContentList()){
                // Only these two exact spellings count as all-area items; any other value, such as
                // "All", is treated as local.
                if("ALL".equals(content.outercid)|| "all".equals(content.outercid)){
                    secondList.add(content);
                }else{
                    //只有登录后才放到所在地市优惠资讯里面
                    if (preLogin) {
                        firstList.add(content);
                    }
                }
            }
        }

		// Titles are added even when the query failed, so both section headers still appear, with
		// zero rows.
		allIntegralTypes.clear();
		allIntegralTypes.add("我所在地市优惠资讯");
		allIntegralTypes.add("全部资讯");
		return firstResult; 
		 	
	}
}
