/*
 * Shows a two-row list screen whose rows both depend on whether the user already has one business.
 * excuteTaskInBackground fetches business details with the stored session token, keeps the first
 * returned entry in contentBean and sets isordered from that entry's tag. finishInUIThread then
 * shows or hides a header prompt and wires the prompt's button to a detail screen for that entry.
 * Each row click logs an event. If isordered is false, the click offers a dialog leading to the
 * same detail screen; if it is true, the click opens the coupon query page or the exchange screen.
 */
package com.tordefen.ms.ui.iLife;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.LogBussinessInfo;
import com.tordefen.ms.http.impl.BizDetailsRequestImpl;
import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.BaseCommonListActivity;
import com.tordefen.ms.ui.businessManage.BusinessOrComboDetailActivity;
import com.tordefen.ms.ui.businessManage.TopBusinessHelper;
import com.tordefen.ms.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机支付电子券页面
 */
public class SJZFDZQActivity extends BaseCommonListActivity {

	private static final String URL = "https://p.10086.cn/WAPREDPACK/800301.dow";// 查询电子券url
	/**
	 * Row labels in display order: index 0 is the query row and index 1 the exchange row, and
	 * invokeItemClick relies on these positions.
	 */
	private List<String> names;
	private LayoutInflater inflater;
	private LinearLayout linear;
	private RelativeLayout relativeLayout;
	private Button btn;
	/**
	 * Starts false and changes only when a fetched entry has a non-null tag, so without such an
	 * entry every row click shows the reminder dialog.
	 */
	private boolean isordered = false;
	/**
	 * First entry of the last non-empty details response; stays null until one arrives, and an
	 * empty or null response leaves its previous value.
	 */
	private ContentBean contentBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set ahead of super.onCreate, so the value is already stored when the superclass's
		// onCreate runs.
		setMid("4_2_2");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void prepareForUIWidget(Bundle savedInstanceState) {
		// The list, inflater and header views are built before super.prepareForUIWidget, so
		// numberOfRows, textOfRow and viewOfHead have data ready if the superclass uses them
		// there.
		names = new ArrayList<String>();
		names.add(getString(R.string.query_electronic_coupons));
		names.add(getString(R.string.hf_exchange_for_sjjfdzq));
		inflater = LayoutInflater.from(this);
		registerBusinessStatusReciver();
		// Inflated without a parent; btn is looked up inside relativeLayout, so the button must be
		// nested in that layout.
		linear = (LinearLayout) inflater.inflate(R.layout.header_of_sjzfdzq,
				null);
		relativeLayout = (RelativeLayout) linear
				.findViewById(R.id.have_a_look_relative);
		btn = (Button) relativeLayout.findViewById(R.id.have_a_look);
		super.prepareForUIWidget(savedInstanceState);
	}

	@Override
	protected String textOfNavReturn() {
		return getString(R.string.common_return);
	}

	@Override
	protected String textOfNav() {
		return getString(R.string.sjjfdzq);
	}

	@Override
	protected boolean isShowNavBar() {
		return true;
	}

	@Override
	protected int numberOfRows() {
		return names.size();
	}

	@Override
	protected String textOfRow(int row) {
		// Indexes past the list give null instead of throwing.
		return row < numberOfRows() ? names.get(row) : null;
	}

	@Override
	protected View viewOfHead() {
		return linear;
	}

	@Override
	protected void finishInUIThread(BaseResponse result) {
		// The listener is replaced on every call and reads contentBean only when clicked, so it
		// always uses the most recently fetched entry.
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// no business details were loaded
				if (contentBean == null) {
					return;
				}
				LogBussinessInfo businessInfo = new LogBussinessInfo();
				businessInfo.cid = contentBean.cid;
				// Both flags are logged as the strings "1" or "0".
				businessInfo.ordered = TopBusinessHelper
						.isOrdered(contentBean) ? "1" : "0";
				businessInfo.experienced = TopBusinessHelper
						.isTryed(contentBean) ? "1" : "0";
				optEventLog(null, "3_10", businessInfo);
				Intent intent = new Intent(SJZFDZQActivity.this,
						BusinessOrComboDetailActivity.class);
				intent.putExtra("INTNET_KEY_CONTENT_BEAN", contentBean);
				intent.putExtra(
						"INTENT_KEY_I_KONW_ORDER_OR_TRAIL_STATUS", true);
				startActivity(intent);
			}
		});
		// The header prompt is visible only while isordered is false.
		if (!isordered) {
			relativeLayout.setVisibility(View.VISIBLE);
		} else {
			relativeLayout.setVisibility(View.GONE);
		}
		super.finishInUIThread(result);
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
	protected BaseResponse excuteTaskInBackground() {
		SessionPreference pref = new SessionPreference(this);
		String tokenid = pref
				.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID);
		ContentResponse resp = new BizDetailsRequestImpl(this).bizDetails(
				tokenid, "手机支付");
		// Null responses, null lists and empty lists all leave contentBean and isordered
		// unchanged.
		if (resp != null && resp.contentBeanList != null
				&& resp.contentBeanList.size() > 0) {
			contentBean = resp.contentBeanList.get(0);
			if (contentBean.tag != null) {
				// Substring match: any tag containing "ordered" anywhere counts as ordered.
				isordered = (contentBean.tag.indexOf("ordered") != -1) ? true
						: false;
			}
		}
		// Returned as is, even when null or empty.
		return resp;
	}

	@Override
	protected boolean refreshDataInResume() {
		return true;
	}

	@Override
	protected void invokeItemClick(int row) {
		// 手机支付电子券——查询 3_154
		if (row == 0) {
			optEventLog(null, "3_154", null);
		} else { // 手机支付电子券——兑换 3_158
			optEventLog(null, "3_158", null);
		}
		// When the business is not ordered, both rows show the same reminder dialog instead of
		// their own screens.
		if (!isordered) {
			AlertDialog alertDialog = DialogUtil
					.createDialog(
							this,
							"提醒",
							getString(R.string.message_when_not_ordered_sjzf),
							"去看看",
							"取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Opens the detail screen with the same extras as the header
									// button, then closes the dialog.
									Intent intent = new Intent(
											SJZFDZQActivity.this,
											BusinessOrComboDetailActivity.class);
									intent.putExtra(
											"INTNET_KEY_CONTENT_BEAN",
											contentBean);
									intent.putExtra(
											"INTENT_KEY_I_KONW_ORDER_OR_TRAIL_STATUS",
											true);
									startActivity(intent);
									dialog.dismiss();
								}
							}, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
			alertDialog.show();
		} else {
			// Only rows 0 and 1 act; row 0 opens the browser screen with the query URL, a page
			// title and a log mid, and row 1 passes contentBean to the exchange screen.
			if (row == 0) {

				Intent intent = new Intent(SJZFDZQActivity.this,
						ServiceUseBrowserActivity.class);
				intent.putExtra("phone_read_url", URL);
				intent.putExtra("phone_read_title",
						getString(R.string.query_electronic_coupons));
				intent.putExtra("param_content", contentBean);
				intent.putExtra("IS_REPORT_LOG", true);
				intent.putExtra("WEB_MID", "4_2_2_1");
				startActivity(intent);
			} else if (row == 1) {
				Intent intent = new Intent(this,
						HFExchangeForSJZFDZQActivity.class);
				intent.putExtra("parameter", contentBean);
				startActivity(intent);
			}
		}
	}

}
