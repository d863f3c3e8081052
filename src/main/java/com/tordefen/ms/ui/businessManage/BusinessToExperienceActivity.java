/*
 * Shows the list of businesses the signed-in user can try, and opens a detail page for the one
 * picked. The background task reads the session token and brand name and runs the query. On
 * success it stores the returned beans in contentBeanList, which every row method reads. While
 * that field is null, numberOfRows reports 0. Each row is built from an inflated item layout with
 * a "立即体验" button. The button and a tap on the row both start HB_BusinessOrComboDetailActivity
 * with the chosen bean and the trial flag set to true.
 */
package com.tordefen.ms.ui.businessManage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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

import java.util.List;

/**
 * 本类的主要功能是作为可业务体验的业务办理主页
 *
 */
public class BusinessToExperienceActivity extends BaseCommonListActivity implements AdapterView.OnItemClickListener {
	private List<ContentBean> contentBeanList;
	/**
	 * Kept in a field because viewOfRow inflates a fresh item layout on every call.
	 */
	private LayoutInflater inflater = null;
	
	@Override
	protected void prepareForUIWidget(Bundle savedInstanceState) {
		// Prepared before handing over to the base class's prepareForUIWidget.
		inflater = LayoutInflater.from(this);
		this.setMid("3_2_1");
		registerBusinessStatusReciver();
		super.prepareForUIWidget(savedInstanceState);
	}
	
	@Override
	protected boolean needToSetMargin() {
		return true;
	}
	
	@Override
	protected boolean showOuterBorder() {
		return true;
	}
	
	@Override
	protected boolean isShowNavBar() {
		return false;
	}
	
	@Override
	protected boolean isNeedBackgroundTask() {
		return true;
	}
	
	@Override
	protected boolean showMessageInsidePage() {
		return false;
	}
	
  	@Override
	protected boolean refreshDataInResume() {
		return true;
	}
  	
	/**
	 * Passes the session token, the brand name and a fixed "2" to the query. The list field is
	 * replaced only when the response is non-null and its result info reports OK, so a failed
	 * query keeps any earlier list. The response, even a null one, is returned to
	 * finishInUIThread.
	 */
	@Override
	protected BaseResponse excuteTaskInBackground() {
		if(LogUtil.isDebugEnabled()) LogUtil.LogD(ExperiencedBusinessActivity.class, "可体验业务页面开始进行网络请求");
		SessionPreference sp = new SessionPreference(BusinessToExperienceActivity.this);
        String token_id = sp.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID);
        QueryCanTriabledBizRequestInterface request = new QueryCanTriabledBizImpl(BusinessToExperienceActivity.this);
        ContentResponse contentResponse = request.queryCanTriabledBiz(token_id, sp.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_BRAND_NAME),"2");
        if(contentResponse != null && contentResponse.resultInfoBean.isOK()){
        	if(LogUtil.isDebugEnabled()) LogUtil.LogD(BusinessToExperienceActivity.class, "可体验业务列表大小为" + contentResponse.contentBeanList.size());
        	contentBeanList = contentResponse.contentBeanList;
        }
        
		return contentResponse;
	}

	@Override 
    protected boolean isEnabled(int row) { 
        return super.isEnabled(row); 
    } 

	
	@Override
	protected void finishInUIThread(BaseResponse r) {
		super.finishInUIThread(r);
	}

	@Override
	protected int numberOfRows() {
		// Null-safe count: before the first successful load this is 0, so no row is asked for.
		return contentBeanList != null ? contentBeanList.size() : 0;
	}

	@Override
	protected String textOfRow(int row) {
		// A row at or past the end gives null rather than throwing; with 3 items, row 3 returns
		// null.
		return row < numberOfRows() ? contentBeanList.get(row).name : null;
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
	protected View viewOfHead() {
		return null;
	}
	
	/**
	 * Returns null when the row is out of range or its bean is null; otherwise it builds a new
	 * view for the row, with nothing reused from earlier calls.
	 */
	@SuppressLint("InflateParams")
	@Override
	protected View viewOfRow(final int row) {
		RelativeLayout view = null;
		if(numberOfRows() > 0 && row < numberOfRows()){
			final ContentBean contentBean = contentBeanList.get(row);
			view = (RelativeLayout) inflater.inflate(R.layout.business_recommend_item, null);
			view.setPadding(15, 0, 0, 0);
			if(contentBean == null){
				view = null;
			}else{
				 TextView name = (TextView) view.findViewById(R.id.name);
			     name.setText(contentBean.name);
			     TextView fee = (TextView) view.findViewById(R.id.fee);
			     TextView detail = (TextView) view.findViewById(R.id.detail);
			     // The fee is built as HTML so that remark1 sits inside a font tag carrying the
			     // colour resource value; remark2 is shown as plain detail text.
			     fee.setText(Html.fromHtml("资费: <font color = "+ getResources().getColor(R.color.color_list_item_text_2)+" > " + contentBean.remark1 + "</font>"));
			     detail.setText(contentBean.remark2);
			     if(LogUtil.isDebugEnabled()) LogUtil.LogD(ExperiencedBusinessActivity.class, "summary_fee:" + contentBean.summary_fee + "summary:" + contentBean.summary);
				 Button orderImmediately = (Button) view.findViewById(R.id.order_now);
				 orderImmediately.setBackgroundResource(R.drawable.style_button2_selector);
				 orderImmediately.setText("立即体验");
				 orderImmediately.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// 点击"立即体验按钮"，跳转到业务详情页面
						ContentBean content = contentBeanList.get(row);
						Intent intent = new Intent(BusinessToExperienceActivity.this,HB_BusinessOrComboDetailActivity.class);
						intent.putExtra("INTENT_KEY_DETAIL_CONTENT_BEAN", content);
						// The trial flag tells the detail page it was opened from this trial list.
						intent.putExtra("INTENT_KEY_DETAIL_IS_TRAIL", true);
						startActivity(intent);		
					}
					});
			}
		}
		return view;
	}

	@Override
	protected String setTipString() {
		return getString(R.string.tips_of_experience_list);
	}
	
	@Override
	protected boolean isShowMessageWhenListNoData() {
		// Returning true asks the base class to show the tip from setTipString when numberOfRows
		// is 0.
		return true;
	}

	/**
	 * 点击item项跳转到对应的可体验业务详情界面
	 */
	@Override
	protected void invokeItemClick(int row) {
		// The same bound as textOfRow, so a row past the end of the list does nothing.
		if (row < numberOfRows()) {
			//点击列表项，跳转到详情页面
			ContentBean content = contentBeanList.get(row);
			Intent intent = new Intent(BusinessToExperienceActivity.this,HB_BusinessOrComboDetailActivity.class);
			intent.putExtra("INTENT_KEY_DETAIL_CONTENT_BEAN", content);
			intent.putExtra("INTENT_KEY_DETAIL_IS_TRAIL", true);
			startActivity(intent);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// 事件暂时无实现
	}
	
	@Override
	protected boolean isOpenLog() {
		return false;
	}
}
