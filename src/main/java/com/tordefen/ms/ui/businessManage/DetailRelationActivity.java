/*
 * Lists businesses closely related to one business and lets the user subscribe to them.
 * prepareForUIWidget reads the business name and combo flag from the intent and calls refreshData
 * only when a name is present. excuteTaskInBackground queries by token, brand and a column chosen
 * from the combo flag. finishInUIThread then either stores the list and refreshes the sections, or
 * replaces the screen with a no-data message. A row's order button opens details for an ordered
 * item; otherwise, after confirmation, it subscribes on a worker thread that stores orderResponse
 * and posts message 0 to handler, which reports the result and reloads.
 */
package com.tordefen.ms.ui.businessManage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tordefen.ms.bean.BaseBean;
import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.http.QueryLinkbizRequestInterface;
import com.tordefen.ms.http.SubscribeComboServiceRequestInterface;
import com.tordefen.ms.http.SubscribeServiceRequestInterface;
import com.tordefen.ms.http.impl.QueryLinkbizRequestImpl;
import com.tordefen.ms.http.impl.SubscribeComboServiceRequestImpl;
import com.tordefen.ms.http.impl.SubscribeServiceRequestImpl;
import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.http.response.SubscribeServiceResponse;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.BaseGroupListActivity;
import com.tordefen.ms.ui.custom.SectionAdapter;
import com.tordefen.ms.ui.infoSearch.widget.ItemForSuggestBusiness;
import com.tordefen.ms.util.DialogUtil;
import com.tordefen.ms.util.StringUtil;

import java.util.List;

public class DetailRelationActivity extends BaseGroupListActivity implements View.OnClickListener
{
	/**
	 * Intent extra key for a boolean; when true, the section title and the queried column switch
	 * to their combo variants.
	 */
	public static final String INTENT_IS_COMBO = "intent_is_combo";

	/**
	 * Intent extra key for the business name; without a non-empty name, prepareForUIWidget starts
	 * no load.
	 */
	static final String INTENT_KEY_BUSINESS_NAME = "INTENT_KEY_BUSINESS_NAME";

	private boolean intentIsCombo = false;

	private String intentBusinessName = null;

	private List<ContentBean> bizList = null;

	/**
	 * Only ever set to true here. Once set, numberOfSections reports one section, textOfRow
	 * returns a placeholder, and the click handlers do nothing.
	 */
	boolean noDataAfterSearch = false; // 查询之后没有数据显示
	/** 订购按钮 */
	private static final int BTN_ID_ORDER = 9002;
	/** 订购请求结果 */
	private SubscribeServiceResponse orderResponse = null;
	private SessionPreference sp;
	private AlertDialog dialog; // 对话框对象

	/**
	 * 订购结果反馈handler
	 */
	private Handler handler = new Handler()
	{
		// Closes the wait dialog for any message, but only what == 0, posted by orderNowAction,
		// produces a result alert.
		public void handleMessage(Message msg)
		{
			int actionType = msg.what;
			String message = "";
			if (dialog.isShowing())
				dialog.cancel();
			if (actionType == 0)
			{
				// A null response means the subscribe call returned nothing, which is reported as
				// a network timeout.
				if (orderResponse == null)
					message = "网络超时，请稍候重试。";
				else
				{
					message = orderResponse.resultInfoBean.message;
					// The list is cleared and reloaded whenever a response arrives, success or
					// not, so each button's ordered state is refetched.
					getMubusinessWithForceRefresh(true);
					// A server message takes precedence. With none, status 0 reads as success and
					// any other status as failure.
					if (TextUtils.isEmpty(message) && orderResponse.resultInfoBean.status == 0)
						message = "订购成功！";
					else if (TextUtils.isEmpty(message))
						message = "订购失败！";
				}
				// Any exception while building or showing the result alert is swallowed.
				try
				{
					DialogUtil.createAlertDialog(DetailRelationActivity.this, "提醒", message, "确定",
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
							}
						}).show();
				}
				catch (Exception ex)
				{
				}
			}
		}
	};

	@Override
	protected void prepareForUIWidget(Bundle savedInstanceState)
	{
		super.prepareForUIWidget(savedInstanceState);
		Intent intent = getIntent();
		registerBusinessStatusReciver();
		sp = new SessionPreference(this);
		if (intent.hasExtra(INTENT_KEY_BUSINESS_NAME))
			intentBusinessName = intent.getStringExtra(INTENT_KEY_BUSINESS_NAME);
		if (intent.hasExtra(INTENT_IS_COMBO))
			intentIsCombo = intent.getBooleanExtra(INTENT_IS_COMBO, false);
		// Loading starts only when a business name came with the intent; otherwise bizList stays
		// null and no section is shown.
		if (!StringUtil.isNull(intentBusinessName))
			refreshData();
	}

	@Override
	protected boolean refreshDataInResume()
	{
		// Returning false keeps resume from reloading. In this class, reloads start from
		// prepareForUIWidget and after an order response.
		return false;
	}

	@Override
	protected boolean showMessageInsidePage()
	{
		return false;
	}

	@Override
	protected String customMessageWhenNoData()
	{
		return "暂无与该业务密切相关的业务。";
	}

	@Override
	protected int numberOfSections()
	{
		// One section when the list has rows or a search came back empty. For example, bizList
		// null before any load gives 0, while an empty result sets noDataAfterSearch and gives 1.
		return noDataAfterSearch || (bizList != null && bizList.size() > 0) ? 1 : 0;
	}

	@Override
	protected int numberOfRowInSection(int section)
	{
		int value = 0;
		if (bizList != null)
			value = bizList.size();
		return value;
	}

	@Override
	protected String textOfSection(int section)
	{
		return intentIsCombo ? getString(R.string.business_detail_realtion_combo_section_title)
				: getString(R.string.business_detail_realtion_section_title);
	}

	@Override
	protected String textOfRow(SectionAdapter.IndexPath indexPath)
	{
		return noDataAfterSearch ? "未查询到数据" : "";
	}

	@Override
	protected View viewOfRow(SectionAdapter.IndexPath indexPath)
	{
		ItemForSuggestBusiness itemForBusiness;
		// No row view is built once a search came back empty.
		if (noDataAfterSearch)
			itemForBusiness = null;
		else
		{
			itemForBusiness = new ItemForSuggestBusiness(this, null);
			ContentBean beanForSuggest = bizList.get(indexPath.getRow());
			if (beanForSuggest == null)
				itemForBusiness = null;
			else
			{
				itemForBusiness.setDataBySecList(beanForSuggest);
				// The button gets the fixed id BTN_ID_ORDER so onClick can recognise it. Its tag
				// carries the row's IndexPath so onClick can find the bean.
				itemForBusiness.setTag(indexPath);
				Button buttonOrder = (Button) itemForBusiness.findViewById(R.id.suggest_business_order_now);
				buttonOrder.setOnClickListener(this);
				buttonOrder.setId(BTN_ID_ORDER);
				buttonOrder.setTag(indexPath);
				// is ordered?
				if (TopBusinessHelper.isOrdered(beanForSuggest))
				{
					buttonOrder.setBackgroundResource(R.drawable.style_btn_ordered_bg_selector);
					buttonOrder.setText("已订购");
				}
				else if (TopBusinessHelper.isCanOrder(beanForSuggest))
				{
					buttonOrder.setBackgroundResource(R.drawable.style_button2_selector);
					buttonOrder.setText("立即订购");
				}
				else
					itemForBusiness = null;
			}
		}
		return itemForBusiness;
	}

	@Override
	protected String textOfHead()
	{
		return null;
	}

	@Override
	protected String textOfFoot()
	{
		String foot = null;
		// The footer notation appears only when there are rows.
		if (bizList != null && bizList.size() > 0)
			foot = getString(R.string.common_notation);
		return foot;
	}

	@Override
	protected boolean isNeedBackgroundTask()
	{
		return false;
	}

	@Override
	protected void invokeItemClick(SectionAdapter.IndexPath indexPath)
	{
		super.invokeItemClick(indexPath);
		if (!noDataAfterSearch)
		{
			// Tapping a row opens that bean's detail screen; this is skipped after an empty
			// search.
			BaseBean baseBeanForTag = bizList.get(indexPath.getRow());
			gotoDetail((ContentBean) baseBeanForTag);
		}
	}

	private void gotoDetail(ContentBean contentBean)
	{
		Intent intent = new Intent(DetailRelationActivity.this, BusinessOrComboDetailActivity.class);
		// putExtra only accepts the bean because ContentBean is serializable or parcelable.
		intent.putExtra("INTNET_KEY_CONTENT_BEAN", contentBean);
		intent.putExtra("INTENT_KEY_I_KONW_ORDER_OR_TRAIL_STATUS", true);
		startActivity(intent);
	}

	@Override
	protected BaseResponse excuteTaskInBackground()
	{
		ContentResponse contentResponse = null;
		QueryLinkbizRequestInterface queryLinkbizRequestInterface = new QueryLinkbizRequestImpl();
		// The column sent to the query is bizinfodetail by default and combodetail when the combo
		// flag is set.
		String coloum = "bizinfodetail";
		if (intentIsCombo)
			coloum = "combodetail";
		// Any exception leaves contentResponse null, which finishInUIThread handles like an empty
		// result.
		try
		{
			contentResponse = queryLinkbizRequestInterface
					.queryLinkbiz(
						sp.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID),
						coloum,
						sp.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_BRAND_NAME));
		}
		catch (Exception ex)
		{
		}
		return contentResponse;
	}

	@Override
	protected void finishInUIThread(BaseResponse message)
	{
		super.finishInUIThread(message);
		ContentResponse contentResponse = (ContentResponse) message;
		// A null response keeps the previous bizList; only a non-null response replaces it.
		if (contentResponse != null)
			bizList = contentResponse.contentBeanList;
		if (bizList == null || bizList.size() == 0)
		{
			// A missing or empty list swaps the whole content view for one black, size-20 text,
			// centred horizontally at the top with 20 pixels of top padding.
			noDataAfterSearch = true;
			TextView textView = new TextView(this);
			String message1 = customMessageWhenNoData();
			// Falls back to the generic sync-failure text if the custom message is null.
			if (StringUtil.isNull(message1))
				message1 = getString(R.string.common_sync_fail_alert);
			textView.setText(message1);
			textView.setTextColor(Color.BLACK);
			textView.setTextSize(20);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			textView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			textView.setPadding(0, 20, 0, 0);
			textView.setLayoutParams(layoutParams);
			setContentView(textView);
		}
		else
		{
			refreshSectionList();
		}
	}

	@Override
	protected boolean isShowNavBar()
	{
		return false;
	}

	@Override
	public void onClick(View v)
	{
		// Button clicks are ignored after an empty search.
		if (!noDataAfterSearch)
		{
			if (v.getId() == BTN_ID_ORDER)
			{
				SectionAdapter.IndexPath pathIndex = (SectionAdapter.IndexPath) v.getTag();
				ContentBean rowBean = bizList.get(pathIndex.getRow());
				// An already ordered item opens its details instead of being ordered again.
				if (TopBusinessHelper.isOrdered(rowBean))
					gotoDetail(rowBean);
				else
					gotoOrderNow(pathIndex);
			}
		}
	}

	private void gotoOrderNow(final SectionAdapter.IndexPath pathIndex)
	{
		DialogUtil.createDialog(this, "提醒", "您是否确定订购此业务？", "确定", "取消",
			new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					// The confirmation dialog's listener is what starts the order.
					orderNowAction(pathIndex);
				}
			}).show();
	}

	private void orderNowAction(final SectionAdapter.IndexPath indexPath)
	{
		try
		{
			// The wait dialog is kept in the dialog field so handler can close it when the result
			// arrives.
			dialog = DialogUtil.createWaitDialog(DetailRelationActivity.this, null);
			dialog.show();
		}
		catch (Exception ex)
		{
		}
		// The subscribe call runs off the UI thread and hands its result back through the
		// orderResponse field and message 0.
		new Thread(new Runnable()
		{
			public void run()
			{
				ContentBean bean = (ContentBean) getContentDataByIndexPath(indexPath);
				String strID = sp.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID);
				String strOutCID = bean.outercid;
				String strCID = bean.cid;
				// A remark containing ISCOMBO=YES routes to the combo subscription; anything else,
				// including an empty remark, uses the single-service request. Both calls send the
				// token, null, outercid and cid.
				if (!TextUtils.isEmpty(bean.remark) && bean.remark.indexOf("ISCOMBO=YES") != -1)
				{
					SubscribeComboServiceRequestInterface orderRequest1 = new SubscribeComboServiceRequestImpl(
							DetailRelationActivity.this);
					orderResponse = orderRequest1.subscribeComboService(strID, null, strOutCID,
						strCID);
				}
				else
				{
					SubscribeServiceRequestInterface orderRequest = new SubscribeServiceRequestImpl(
							DetailRelationActivity.this);
					orderResponse = orderRequest.subscribeService(strID, null, strOutCID, strCID);
				}
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	private void getMubusinessWithForceRefresh(Boolean forceRefresh)
	{
		// Clears the rows before reloading so stale order states are not shown; with forceRefresh
		// false it only clears.
		bizList.clear(); // delete old data
		if (forceRefresh)
			refreshData();
	}

	private BaseBean getContentDataByIndexPath(SectionAdapter.IndexPath indexPath)
	{
		BaseBean bean = null;
		// Sections 0 and 1 both index bizList by row; any other section yields null.
		if (indexPath.getSection() == 0)
			bean = bizList.get(indexPath.getRow());
		else if (1 == indexPath.getSection())
			bean = bizList.get(indexPath.getRow());
		return bean;
	}
}
