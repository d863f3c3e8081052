/*
 * Shows the businesses returned by the trial-business query as a bordered list whose rows cannot
 * be ordered. excuteTaskInBackground rereads the session token and brand, runs the query, and
 * keeps the content list only when the result is OK. The base class then builds rows through
 * numberOfRows and viewOfRow. Each row shows the name, a coloured fee line from remark1 and the
 * detail from remark2, with its order button hidden. Tapping a row opens the detail screen for
 * that bean.
 */
package com.tordefen.ms.ui.businessManage;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.http.QueryCanTriabledBizRequestInterface;
import com.tordefen.ms.http.impl.QueryCanTriabledBizImpl;
import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.BaseCommonListActivity;
import com.tordefen.ms.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ExperiencedBusinessActivity extends BaseCommonListActivity
{
	/**
	 * Created when the activity is constructed and rebuilt on each background run, so every load
	 * rereads the token and brand.
	 */
	private SessionPreference sp = new SessionPreference(this);

	private LayoutInflater inflater;

	private String tokenId;

	public static final int SUBSCRIBE_SERVICE_MSG = 1;

	public AlertDialog waitDialog;

	private List<ContentBean> listOfContentBean;

	/** for dataList handler */
	public static final int LOAD_MORE_DATA = 2;

	public static final String BUNDLE_KEY = "bundleKey";

	private Handler handler = TopBusinessHelper.MyHandler.getInstance(this);

	/**
	 * Returned by refreshDataInResume(). It is public, so other code can turn off the next resume
	 * reload; each finished load sets it back to true.
	 */
	public boolean refreshDataInResume = true;

	@Override
	protected boolean isNeedBackgroundTask()
	{
		return true;
	}

	@Override
	protected boolean isShowNavBar()
	{
		return false;
	}

	@Override
	protected boolean isShowMessageWhenListNoData()
	{
		return true;
	}

	@Override
	protected boolean needToSetMargin()
	{
		return true;
	}

	@Override
	protected boolean showOuterBorder()
	{
		return true;
	}

	@Override
	protected boolean refreshDataInResume()
	{
		return refreshDataInResume;
	}

	@Override
	protected BaseResponse excuteTaskInBackground()
	{
		sp = new SessionPreference(this);
		tokenId = sp
				.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID);
		QueryCanTriabledBizRequestInterface request = new QueryCanTriabledBizImpl(this);
		ContentResponse contentResponse = request
				.queryCanTriabledBiz(tokenId, sp.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_BRAND_NAME), "1");
		// A null or non-OK response leaves the previous list in place, starting with the empty
		// list from prepareForUIWidget. The response is still returned to the base class.
		if (contentResponse != null && contentResponse.resultInfoBean.isOK())
		{
			if (LogUtil.isDebugEnabled())
				LogUtil.LogD(BusinessToExperienceActivity.class, "可体验业务列表大小为"
						+ contentResponse.contentBeanList.size());
			listOfContentBean = contentResponse.contentBeanList;
		}
		return contentResponse;
	}

	@Override
	protected void prepareForUIWidget(Bundle savedInstanceState)
	{
		setMid("3_2_2");
		// These are set up before super.prepareForUIWidget so the empty list and the inflater are
		// ready before the base setup runs; numberOfRows returns 0 until the first load.
		listOfContentBean = new ArrayList<ContentBean>();
		inflater = LayoutInflater.from(this);
		registerBusinessStatusReciver();
		super.prepareForUIWidget(savedInstanceState);
	}

	@Override
	protected void finishInUIThread(BaseResponse response)
	{
		refreshDataInResume = true;
		super.finishInUIThread(response);
	}

	@Override
	protected int numberOfRows()
	{
		return listOfContentBean != null ? listOfContentBean.size() : 0;
	}

	@Override
	protected String textOfRow(int row)
	{
		return null;
	}

	@Override
	protected String textOfHead()
	{
		return null;
	}

	@Override
	protected String textOfFoot()
	{
		return null;
	}

	@Override
	protected View viewOfHead()
	{
		return null;
	}

	@Override
	protected String setTipString()
	{
		return getString(R.string.header_of_experienced_business);
	}

	@Override
	protected View viewOfRow(int row)
	{
		RelativeLayout view = null;

		// A row outside 0..size-1 or with a null bean yields a null view. For example, with 3
		// beans, row 3 returns null.
		if ((numberOfRows() > 0) && (row < numberOfRows()))
		{

			ContentBean contentBean = listOfContentBean.get(row);

			view = (RelativeLayout) inflater.inflate(R.layout.business_recommend_item, null);
			view.setPadding(15, 0, 0, 0);

			LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.linear);
			if (contentBean == null)
				view = null;
			else
			{
				// Widget on view
				TextView name = (TextView) view.findViewById(R.id.name);
				name.setText(contentBean.name);

				TextView fee = (TextView) view.findViewById(R.id.fee);
				TextView detail = (TextView) view.findViewById(R.id.detail);

				// 资费带颜色显示
				fee.setText(Html.fromHtml("资费: <font color = "
						+ getResources().getColor(
							R.color.color_list_item_text_2) + " > "
						+ contentBean.remark1 + "</font>"));

				// 详情
				detail.setText(contentBean.remark2);

				// Debug!
				if (LogUtil.isDebugEnabled())
					LogUtil.LogD(
						ExperiencedBusinessActivity.class,
						"summary_fee:" + contentBean.summary_fee + "summary:"
								+ contentBean.summary);

				Button btn = (Button) view.findViewById(R.id.order_now);
				// These rows are not orderable from the list, so the order button is hidden.
				btn.setVisibility(View.GONE);
			}
		}
		return view;
	}

	/**
	 * action for item clicked
	 */
	@Override
	protected void invokeItemClick(int row)
	{

		// Opens the detail screen first, then passes the click on to the base class.
		ContentBean contentBean = listOfContentBean.get(row);
		Log.d("experience", "contentbean is " + contentBean.text);
		gotoDetail(contentBean);

		super.invokeItemClick(row);
	}

	private void gotoDetail(ContentBean contentBean)
	{

		Intent intent = new Intent(this, HB_BusinessOrComboDetailActivity.class);
		intent.putExtra("INTENT_KEY_DETAIL_CONTENT_BEAN",
			contentBean);
		startActivity(intent);

	}

	private boolean isCanOrder(ContentBean contentBean)
	{
		return contentBean.tag != null
				&& (contentBean.tag.indexOf("disable") == -1 && contentBean.tag.indexOf("ordered") == -1);
	}

	private boolean isOrdered(ContentBean contentBean)
	{
		return contentBean != null && contentBean.tag != null
				&& contentBean.tag.indexOf("ordered") != -1;
	}

	/**
	 * condition for use log or not
	 */
	@Override
	protected boolean isOpenLog()
	{
		return false;
	}

}
