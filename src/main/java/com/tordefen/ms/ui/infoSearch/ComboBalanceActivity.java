/*
 * Shows the user's remaining package allowances as a sectioned list, with one section per Combo
 * and one row per entry in its resVector. Because isNeedBackgroundTask returns true, the base
 * class runs excuteTaskInBackground, which queries the balance with the session token and tries a
 * second time if comboResult is still null. finishInUIThread then either caches the raw result
 * with the login time or, on failure, rebuilds comboList from the cached XML. The comboList and
 * notShow fields it sets are what numberOfSections and the row callbacks read.
 */
package com.tordefen.ms.ui.infoSearch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tordefen.ms.bean.LogBussinessInfo;
import com.tordefen.ms.dao.UnstructDataDao;
import com.tordefen.ms.domain.Combo;
import com.tordefen.ms.domain.Result;
import com.tordefen.ms.domain.UnstructData;
import com.tordefen.ms.http.ApiInterface;
import com.tordefen.ms.http.ApiService;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.base.HB_BaseGroupListActivity;
import com.tordefen.ms.ui.custom.SectionAdapter.IndexPath;
import com.tordefen.ms.ui.infoSearch.flowdetail.FlowDetailActivity;
import com.tordefen.ms.ui.infoSearch.widget.ComboBalanceRecommendFoot;
import com.tordefen.ms.ui.infoSearch.widget.ComboBalanceRecommendTitle;
import com.tordefen.ms.ui.infoSearch.widget.ItemForComboBalance;
import com.tordefen.ms.util.LogUtil;

import java.util.List;

/**
 * 套餐余量
 *
 */
public class ComboBalanceActivity extends HB_BaseGroupListActivity {

	private String TAG = ComboBalanceActivity.class.getSimpleName();
	private ComboBalanceRecommendTitle cbrTitle;
	private ComboBalanceRecommendFoot cbrFoot;
	private Result comboResult;
	private List<Combo> comboList;
	private String tokenId;

	/**
	 * When true, numberOfSections reports 0 even if comboList holds data; it is set only when
	 * neither the server nor the cache gives data and the server message contains "3次".
	 */
	private boolean notShow;
	private SessionPreference sessionPref;

	@Override
	protected String textOfRow(IndexPath indexPath) {
		return null;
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
	protected boolean isEnabled(IndexPath indexPath) {
		return false;
	}

	@Override
	protected void prepareForUIWidget(Bundle savedInstanceState) {
		// Launches from a notification carry this action; an event is logged with the "updateCid"
		// extra as cid before the UI is built.
		if ("msg_type_from_notif".equals(getIntent().getAction())) {
			LogBussinessInfo bussinessInfo = new LogBussinessInfo();
			bussinessInfo.cid = getIntent().getStringExtra("updateCid");
			LogUtil.optEventLog("0_5", "3_8",
					bussinessInfo);
		}

		this.setMid("2_2");

		sessionPref = new SessionPreference(this);
		// Read once here; both query attempts in excuteTaskInBackground reuse this token.
		tokenId = sessionPref.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID);

		super.prepareForUIWidget(savedInstanceState);

	}

	@Override
	protected void prepareForBackgroundTask() {
		super.prepareForBackgroundTask();
	}

	@Override
	protected View viewOfFoot() {
		cbrFoot = new ComboBalanceRecommendFoot(this, null);
		return cbrFoot;
	}

	@Override
	protected View viewOfHead() {
		cbrTitle = new ComboBalanceRecommendTitle(this, null);
		cbrTitle.setDate(null);
		return cbrTitle;
	}

	private View getviewOfRow(IndexPath indexPath) {
		ItemForComboBalance itemBalance = new ItemForComboBalance(this, null);
		// The section index picks the Combo and the row index picks the entry in its resVector, so
		// comboList must already be set.
		itemBalance.setDate((comboList.get(indexPath.getSection())).resVector.get(indexPath.getRow()));
		return itemBalance;
	}

	@Override
	protected String textOfNavReturn() {
		return "返回";
	}

	@Override
	protected String textOfNav() {
		return "套餐余量";
	}

	@Override
	protected View viewOfRow(IndexPath indexPath) {
		return getviewOfRow(indexPath);
	}

	@Override
	protected String textOfNavRightButton() {
		return "流量明细";
	}

	@Override
	protected void showNavRightButton() {
		super.showNavRightButton();
	}

	@Override
	protected int numberOfSections() {
		if (notShow) {
			return 0;
		} else {
			// A null comboList, as before any data arrives, yields an empty list rather than an
			// exception.
			return comboList == null ? 0 : comboList.size();
		}
	}

	@Override
	protected int numberOfRowInSection(int section) {
		// No null check here, so this relies on section being below the count numberOfSections
		// returned.
		return comboList.get(section).resVector.size();
	}

	@Override
	protected String textOfSection(int section) {
		// Known codes get display labels, e.g. "GPRS" becomes "上网套餐"; any other name is shown
		// unchanged.
		String departMent = comboList.get(section).name;
		if ("GPRS".equals(departMent)) {
			departMent = "上网套餐";
		} else if ("WLAN".equals(departMent)) {
			departMent = "WLAN套餐";
		} else if ("GSM".equals(departMent)) {
			departMent = "语音套餐";
		} else if ("MMS".equals(departMent)) {
			departMent = "彩信套餐";
		} else if ("SMS".equals(departMent)) {
			departMent = "短信套餐";
		}
		return departMent;
	}

	@Override
	protected Result excuteTaskInBackground() {
		ApiInterface api = ApiService.getInstance();
		try {
			// Exceptions are swallowed, leaving comboResult as it was.
			comboResult = api.queryComboBalance(tokenId);
		} catch (Exception e) {

		}
		// A single retry when the first attempt gave nothing.
		if (comboResult == null) {
			try {
				comboResult = api.queryComboBalance(tokenId);
			} catch (Exception e) {

			}
		}
		return comboResult;
	}

	@Override
	protected void finishInUIThread(Result response) {
		// Reset on every load so a success after an earlier "3次" failure shows the sections again.
		notShow = false;
		// 从数据库中获取原先存储的信息..用...

		UnstructDataDao dao = new UnstructDataDao(this);
		// 获取当前系统登陆时间
		String thisLoginTime = sessionPref.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_LOGIN_DATE);

		// Tests the field set by excuteTaskInBackground, which is the same object the base passes
		// in as response.
		if (comboResult != null && comboResult.isOK()) {
			comboList = comboResult.getComboList();
			dao.clean();
			dao.save(UnstructData.DataType.data_combo_source, comboResult.getStringResult(), thisLoginTime);
			dao.close();

			// 因调用的是父类的方法,最后都要去刷新一下活动 activity
			super.finishInUIThread(response);

		} else {
			// 从数据库把原来的信息显示出来

			UnstructData dbCombo = dao.getByType(UnstructData.DataType.data_combo_source);
			dao.close();
			if (dbCombo != null) {
				// The cached string is parsed as XML; when there is no cache and no "3次" message,
				// comboList keeps whatever it held before.
				comboList = Combo.getComboListFromXml(dbCombo.data);
			} else {// 没数据返回的情况..
				// Only the "3次" message hides the list; other failures with no cache just show no
				// sections.
				if (comboResult != null && comboResult.getMessage() != null
						&& comboResult.getMessage().indexOf("3次") != -1) {
					notShow = true;
				}
			}

			super.finishInUIThread(response);
		}
	}

	@Override
	protected void invokeNavRightButton() {
		super.invokeNavRightButton();
		// Opens the flow detail screen after the base class handles the button.
		Intent intent = new Intent(this, FlowDetailActivity.class);
		startActivity(intent);
	}
}
