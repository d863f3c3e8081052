/*
 * Shows a points balance in section 0 and, when the exchange query succeeds, a list of
 * exchangeable items in section 1. excuteTaskInBackground fetches the balance, then the exchange
 * list, rebuilding the section titles. The row, count and click callbacks read points and the
 * static prizeList. Tapping an exchange row opens SimpleDetailActivity with the item and display
 * extras. When logged out, section 0's rows are hidden by default, and its right-hand action sends
 * the user to login, passing this class as an extra.
 */
package com.tordefen.ms.ui.infoSearch;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.tordefen.ms.domain.Content;
import com.tordefen.ms.http.ApiInterface;
import com.tordefen.ms.http.ApiService;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.base.HB_BaseGroupListActivity;
import com.tordefen.ms.ui.custom.SectionAdapter;
import com.tordefen.ms.ui.infoSearch.widget.ItemForIntegralExchange;
import com.tordefen.ms.ui.infoSearch.widget.ItemForMyIntegral;
import com.tordefen.ms.ui.login.LoginActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
/**
 *  积分服务
 * 
 * 
 */
public class IntegralServerActivity extends HB_BaseGroupListActivity {
	private String TAG = "InforSearchIntegralServerActivity";
	private String points;
	/**
	 * Section titles; section 1 exists only after a successful exchange query.
	 */
	private List<String> sectionList;
	/**
	 * When false, the exchange query and its section are skipped.
	 */
	private boolean isHasExchangeAblity = true;
	/**
	 * When true, exchange rows are disabled even if items exist.
	 */
	public Boolean no_content_list_alert_message = false;
	/**
	 * 没有积分资讯警告消息
	 */
	public static final String NO_CONTENT_LIST_ALERT_MESSAGE = "暂时没有可以兑换的积分项";
	/**
	 * 积分结果信息
	 */
	private com.tordefen.ms.domain.Result firstResult;
	/**
	 * 积分兑换结果信息
	 */
	private com.tordefen.ms.domain.Result secondResult;
	/**
	 * 积分兑换根据品牌分的List
	 */
	public static List<Content> prizeList;

	
	
	SessionPreference sessionPref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		sessionPref = new SessionPreference(this);
		sectionList = new ArrayList<String>();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int numberOfSections() {
		// 积分信息和积分兑换
		return sectionList.size();
	}

	@Override
	protected int numberOfRowInSection(int section) {
		// Section 0 always has one row, the balance; any other section is the exchange list.
		return section == 0 ? 1 : prizeList.size();
	}

	@Override
	protected boolean isEnabled(SectionAdapter.IndexPath indexPath) {
		// Rows are clickable only in section 1, with a non-empty list and the alert flag false.
		return indexPath.getSection() == 1 && prizeList.size()>0 && !no_content_list_alert_message;
	}

	@Override
	protected String textOfSection(int section) {
		return sectionList.get(section);
	}

	@Override
	protected String textOfRow(SectionAdapter.IndexPath indexPath) {
		return null;
	}

	@Override
	protected String textOfHead() {
		return "查询日期：" + getSystemTime();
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
		setMid("2_6");
		super.prepareForUIWidget(savedInstanceState);
	}

	@Override
	protected void prepareForBackgroundTask() {
		super.prepareForBackgroundTask();
	}
	
	private View getviewOfRow(SectionAdapter.IndexPath indexPath) {
		LinearLayout view = null;
		if (indexPath.getSection() == 0) {
			ItemForMyIntegral view1 = new ItemForMyIntegral(
					IntegralServerActivity.this, null);
			try {
				// points is null until a balance query succeeds; if setDate throws, the row shows
				// a fallback message.
				view1.setDate(points);
			} catch (Exception e) {
				view1.setDate("未查询到您的积分");
			}
			view = view1;
		} else if (1 == indexPath.getSection()) {
			ItemForIntegralExchange view1 = new ItemForIntegralExchange(IntegralServerActivity.this, null);
			view1.setDate(prizeList.get(indexPath.getRow()));
			view = view1;
		}
		return view;
	}
	
	@Override
	protected void invokeItemClick(SectionAdapter.IndexPath indexPath) {
		super.invokeItemClick(indexPath);
		if (1 == indexPath.getSection()) {
			Content contentBean = getContentDataByIndexPath(indexPath);
			if(contentBean!=null){
				Intent intent = new Intent(this,SimpleDetailActivity.class);
				// The item goes under NoticeActivity's detail key, with extras for the button
				// text, the title, a detail type of 1, event logging and the mid 2_6_1.
				intent.putExtra(NoticeActivity.INTENT_NOTICE_DETAIL, contentBean);
				intent.putExtra("key_right_btn_text", "兑换");
				intent.putExtra("key_title_text", "积分详情");
				intent.putExtra("key_detail_type", 1);
				intent.putExtra("IS_REPORT_LOG", true);
				intent.putExtra("DETAIL_MID","2_6_1");
				startActivity(intent);
			}
		}
	}


	@Override
	protected void invokeSectionRightClick(int section) {
		if (section == 0) {
			// Re-reads login state at click time rather than relying on a saved value.
			SessionPreference sessionPref = new SessionPreference(this);
			if(!sessionPref.isLogin()){
				Intent intent = new Intent(this,LoginActivity.class);
				// Passes this class to LoginActivity, then closes this screen; logged-in users and
				// other sections fall through to the base handler.
				intent.putExtra("KEY_ACTION_CLASS_AFTER_LOGIN", IntegralServerActivity.class);
				startActivity(intent);
				finish();
			} else
				super.invokeSectionRightClick(section);
		}else	super.invokeSectionRightClick(section);	
	}
	
	@Override
	protected String textOfNavReturn() {
		return "返回";
	}

	@Override
	protected String textOfNav() {
		return "积分服务";
	}

	@Override
	protected View viewOfRow(SectionAdapter.IndexPath indexPath) {
		return getviewOfRow(indexPath);
	}

	/**
	 * 获取系统时间
	 * 
	 * @return yyyy年MM月dd日HH时mm分
	 */
	private String getSystemTime() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
		return dateFormat.format(new Date());
	}

	private Content getContentDataByIndexPath(SectionAdapter.IndexPath indexPath) {
		Content contentBean = null;
		if (1 == indexPath.getSection()) {
			// Only section 1 maps to an item; section 0 returns null, though invokeItemClick
			// already checks the section.
			contentBean = prizeList.get(indexPath.getRow());
		}
		return contentBean;
	}
	
	@Override
	protected boolean defaultShowRowsOfSection(int section) {
		// Section 0 is collapsed by default for a logged-out user; all other cases use the base
		// default.
		if(section==0 && !sessionPref.isLogin())
			return false;
		else
			return super.defaultShowRowsOfSection(section);
	};

	@Override
	protected View viewOfFoot() {
		return null;
	}
	
	@Override
	protected com.tordefen.ms.domain.Result excuteTaskInBackground() {
		// 查询积分信息
		ApiInterface api = ApiService.getInstance();
		// 我的积分
		firstResult = api.queryPointsBalance(sessionPref.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID));

		// Titles are rebuilt on each load. The points title is always section 0; its row shows the
		// points last read, or says none were found. A failed exchange query drops its section.
		sectionList.clear();
		sectionList.add("积分信息");
		if (firstResult != null && firstResult.isOK()) {
			// points is not reset when the query fails, so an earlier value stays on screen.
			points = firstResult.getStringResult();
		}
		
		if(isHasExchangeAblity){
			// 积分兑换
			secondResult = api.queryPointSprod(sessionPref
					.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID),
					sessionPref
							.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_BRAND_NAME),
					0, 30);
			if(secondResult!=null&&secondResult.isOK()){
				// On failure prizeList keeps its previous static value, but no section refers to
				// it.
				prizeList = secondResult.getContentList();
				sectionList.add("积分兑换");
			} 
		}
		// Only the balance result is returned, so a failed exchange query is not reported to the
		// base class.
		return firstResult;
	}
}
