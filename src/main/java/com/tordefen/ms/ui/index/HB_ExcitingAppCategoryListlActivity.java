/*
 * Lists the apps in one category, where the category Content arrives in the launch intent from
 * HB_ExcitingAppListActivity. onCreate stores that Content and the inflater before super.onCreate,
 * so both are set if the base class builds the title or header during that call.
 * excuteTaskInBackground fills beanList from the server, and a row tap opens
 * HB_BusinessOrComboDetailActivity for the chosen app. The header button opens the category's own
 * url in ServiceUseBrowserActivity.
 */
package com.tordefen.ms.ui.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tordefen.ms.domain.Content;
import com.tordefen.ms.http.ApiInterface;
import com.tordefen.ms.http.ApiService;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.HB_BaseCommonListActivity;
import com.tordefen.ms.ui.businessManage.HB_BusinessOrComboDetailActivity;
import com.tordefen.ms.ui.iLife.ServiceUseBrowserActivity;

import java.util.List;

/**
 * 精彩应用app分类列表
 *
 */
public class HB_ExcitingAppCategoryListlActivity extends HB_BaseCommonListActivity {

	private static final String TAT_MM = "MM专区";
	private static final String TAT_SJZF = "手机支付";
	/**
	 * Package-private key shared with HB_ExcitingAppListActivity, which puts the selected category
	 * Content under it.
	 */
	static final String INTENT_KEY_CATEGORY_BEAN = "INTENT_KEY_CATEGORY_BEAN";
	private Content intentContent = null;
	private List<Content> beanList = null;
	private LayoutInflater inflater = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 // A missing extra leaves this field null. textOfNav tolerates that, but viewOfHead reads
		 // intentContent.text with no check, so the extra is needed there.
		 intentContent = (Content)getIntent().getSerializableExtra(INTENT_KEY_CATEGORY_BEAN);

		inflater = LayoutInflater.from(HB_ExcitingAppCategoryListlActivity.this);

		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected int numberOfRows() {
		return beanList == null ? 0 : beanList.size();
	}

	@Override
	protected String textOfRow(int row) {
		// Rows show each item's title, while textOfNav uses the category's name.
		Content content = beanList.get(row);
		return  content.title;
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
		View view = inflater.inflate(
				R.layout.header_of_business_navigation_list, null);
		TextView title = (TextView) view.findViewById(R.id.tip);
		title.setText(intentContent.text);
		View btn = view.findViewById(R.id.have_a_look);
		btn.setVisibility(View.VISIBLE);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						HB_ExcitingAppCategoryListlActivity.this,
						ServiceUseBrowserActivity.class);
				// The browser page receives the title and url as two separate extras here, whereas
				// ExcitingAppListActivity passes a ContentBean under "param_content".
				intent.putExtra("in_param_title",
						intentContent.name);
				intent.putExtra("in_param_url",
						intentContent.url);
				startActivity(intent);
			}
		});
		return view;
	}

	@Override
	protected String textOfNavReturn() {
		return getString(R.string.common_return);
	}

	@Override
	protected String textOfNav() {
		
		return intentContent == null ? null : intentContent.name;
	}

	@Override
	protected boolean isNeedBackgroundTask() {
		return true;
	}

	@Override
	protected com.tordefen.ms.domain.Result excuteTaskInBackground() {
		// MM专区和手机支付分类不查询应用列表
		if(intentContent != null && intentContent.name != null && intentContent.name.indexOf(TAT_MM) == -1 && intentContent.name.indexOf(TAT_SJZF) == -1){
			ApiInterface api = ApiService.getInstance();
			SessionPreference sp = new SessionPreference(
					HB_ExcitingAppCategoryListlActivity.this);
			String tokenId = sp
					.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID);
			String brandCode = sp
					.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_BRAND_NAME);
			String areaCode = sp
					.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_AREA_CODE);
			com.tordefen.ms.domain.Result result = api.queryAppDetailListByCategory(tokenId,
					intentContent.name, brandCode, areaCode, 0, 100);
			// beanList is replaced only when the reply holds at least one item. An empty or null
			// reply keeps the previous list, which is null on the first load and so gives zero
			// rows.
			if (result != null && result.getContentList() != null
					&& result.getContentList().size() > 0) {
				beanList = result.getContentList();
			}
		}

		// A new Result(0) is returned in every case, including skipped categories and empty
		// replies, so the loaded data is carried only by beanList.
		return new com.tordefen.ms.domain.Result(0);
	}

	@Override
	protected void invokeItemClick(int row) {
		super.invokeItemClick(row);

		Intent intent = new Intent(HB_ExcitingAppCategoryListlActivity.this,
				HB_BusinessOrComboDetailActivity.class);
		Content content = beanList.get(row);
		// The tag is set on the list's own Content object before conversion, so it also stays on
		// that item for later taps.
		content.tag = "disable";
		intent.putExtra("INTENT_KEY_DETAIL_CONTENT_BEAN", Content.changeContentToBean(content));
		startActivity(intent);
	}
}
