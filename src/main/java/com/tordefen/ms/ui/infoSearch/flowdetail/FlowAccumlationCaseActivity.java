/*
 * Lists add-on data packages fetched by a background query and opens a detail screen for the one
 * tapped. excuteTaskInBackground stores the response in contentResponse, and the section and row
 * callbacks read it, so they report zero sections and rows until it holds a non-empty list. The
 * navigation title and header key come from the params_tag extra, with a fixed fallback title. The
 * header's tip text is looked up in the infoMap extra.
 */
package com.tordefen.ms.ui.infoSearch.flowdetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tordefen.ms.bean.ClientParamsJson;
import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.http.QueryComboAddInterface;
import com.tordefen.ms.http.impl.QueryComboAddImpl;
import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.http.response.NavigationInfoResponse;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.BaseGroupListActivity;
import com.tordefen.ms.ui.businessManage.BusinessOrComboDetailActivity;
import com.tordefen.ms.ui.businessManage.PackageComboActivity;
import com.tordefen.ms.ui.custom.SectionAdapter;
import com.tordefen.ms.util.LogUtil;
import com.tordefen.ms.util.StringUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FlowAccumlationCaseActivity extends BaseGroupListActivity {
	private LayoutInflater inflater;
	private SessionPreference sp;
	private ContentResponse contentResponse;
	private ClientParamsJson jsonBean;
	
	@Override
	protected void prepareForUIWidget(Bundle savedInstanceState) {
		// sp, inflater and jsonBean are assigned before the base setup runs, so any override the
		// base calls from there finds them set.
		setMid("3_3_1");
		sp = new SessionPreference(this);
		inflater = LayoutInflater.from(this);
		jsonBean = (ClientParamsJson)getIntent().getSerializableExtra("params_tag");
		super.prepareForUIWidget(savedInstanceState);
	}
	
	@Override
	protected int numberOfSections() {
		// There is one section whenever the list is non-empty, with one row per package.
		return (contentResponse != null && contentResponse.contentBeanList != null && contentResponse.contentBeanList.size() != 0)  ? 1 : 0;
	}
	
	@Override
	protected int numberOfRowInSection(int section) {
		return (contentResponse != null && contentResponse.contentBeanList != null && contentResponse.contentBeanList.size() != 0)  ?
				contentResponse.contentBeanList.size() : 0;
	}
	
	@Override
	protected String textOfSection(int section) {
		return (contentResponse != null && contentResponse.contentBeanList != null && contentResponse.contentBeanList.size() != 0) ? "移动数据流量套餐叠加包" : null;
	}
	
	@Override
	protected String textOfRow(SectionAdapter.IndexPath indexPath) {
		List<ContentBean> contentBeans = contentResponse.contentBeanList;
		int row = indexPath.getRow();
		String name;
		// A row index above the list size yields null; otherwise the row shows the package name.
		if(row > contentBeans.size()){
			return null;
		}else{
			if(LogUtil.isDebugEnabled()){
				LogUtil.LogD(PackageComboActivity.class,"name:"+contentBeans.get(row).name+"totalname:"+contentBeans.get(row).totalname);
			}
			name = contentBeans.get(row).name;
		}
		return name;
	}
	
	@Override
	protected View viewOfHead() {
		String title = "移动数据流量叠加包";
		
		View headView = inflater.inflate(R.layout.header_of_business_navigation_list, null);
		TextView tv = (TextView)headView.findViewById(R.id.tip);
		// A non-empty txt from the params_tag extra replaces the fixed title, and the title then
		// serves as the lookup key.
		if(jsonBean != null && !StringUtil.isNull(jsonBean.txt)){
			title = jsonBean.txt;
		}
		NavigationInfoResponse response = (NavigationInfoResponse)getIntent().getSerializableExtra("infoMap");
		Map<String,String> infoMap = response != null ? response.infoMap : null;
		// The header is returned only when the infoMap extra is present, its result is OK and some
		// entry's key equals the title, whose value becomes the tip text; in every other case null
		// is returned.
		if(response != null && response.resultInfoBean.isOK() && 
		   !StringUtil.isNull(title) && infoMap.size() > 0){
			// 按标题查找对应的提示文字
			Iterator<Map.Entry<String, String>> iter = infoMap.entrySet().iterator();
			while(iter.hasNext()){
				Map.Entry<String, String> entry = iter.next();
        		String key = entry.getKey();
        		String val = entry.getValue();
        		if(title.equals(key)){
        			tv.setText(val);
        			return headView;
        		}
			}
		}
		
		return null;
	}
	
	@Override
	protected View viewOfFoot() {
		View footView = inflater.inflate(R.layout.flowaccumlation_foot, null);
		return footView;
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
		return getString(R.string.common_return);
	}
	
	@Override
	protected String textOfNav() {
		// Follows the same title rule as the header: jsonBean.txt when present, otherwise the
		// fixed text.
		return (jsonBean != null && !StringUtil.isNull(jsonBean.txt)) ? jsonBean.txt : "移动数据流量叠加包";
	}
	
	@Override
	protected boolean isNeedBackgroundTask() {
		return true;
	}
	
	@Override
	protected void invokeItemClick(SectionAdapter.IndexPath indexPath) {
		// Passes the tapped package and two true flags to BusinessOrComboDetailActivity under
		// these exact key strings, then lets the base class handle the click too.
		ContentBean contentBean = contentResponse.contentBeanList.get(indexPath.getRow());
		Intent intent = new Intent(this,BusinessOrComboDetailActivity.class);
		intent.putExtra("INTNET_KEY_CONTENT_BEAN", contentBean);
		intent.putExtra("INTENT_KEY_I_KONW_ORDER_OR_TRAIL_STATUS",true);
		intent.putExtra("INTENT_KEY_IS_COMBO", true);
		startActivity(intent);
		super.invokeItemClick(indexPath);
	}

	@Override
	protected BaseResponse excuteTaskInBackground() {
		// Queries with the session's token id and brand name; the response is kept in
		// contentResponse for the list callbacks and also returned to the base class.
		QueryComboAddInterface req = new QueryComboAddImpl();
		contentResponse = req.queryComboAdd(sp.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID),sp.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_BRAND_NAME));
		return contentResponse;
	}
	
}
