/*
 * Shows a grouped list of package items, with one section per small category of a big category and
 * one row per content item in that category. The big category normally comes from the intent
 * extra, but when the background flag is set, excuteTaskInBackground replaces it with one fetched
 * for the fixed data-package title. The header tip, the footer promo row and the navigation title
 * are all chosen from that same title text. prepareForUIWidget must fill every field before the
 * list callbacks read them. A row tap opens the detail screen with that row's content bean and the
 * combo flag.
 */
package com.tordefen.ms.ui.businessManage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordefen.ms.bean.BigCategoryBean;
import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.SmallCategoryBean;
import com.tordefen.ms.http.ChangedBizExRequestInterface;
import com.tordefen.ms.http.impl.ChangedBizExRequestImpl;
import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.http.response.BizResponse;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.BaseGroupListActivity;
import com.tordefen.ms.ui.custom.SectionAdapter;
import com.tordefen.ms.ui.infoSearch.flowdetail.FlowAccumlationCaseActivity;
import com.tordefen.ms.util.LogUtil;
import com.tordefen.ms.util.StringUtil;

import java.util.List;

public class PackageComboActivity extends BaseGroupListActivity {
	
	/*****************************intent入参参数--key*****************************/
	/**套餐包大类数据信息**/
	public static final String IN_PARAMETER = "PackageComboActivity.BigCategoryBean";
	public static final String IS_FORM_FLOWDETAIL = "flowdetail";
	/**是否使用含有后台任务的页面**/
	public static final String NEEDBACKGROUND = "needBackGround";
	/**是否是套餐包入口**/
	public static final String IS_COMBO = "iscombo";
	/**获取信息map**/
	public static final String INFO_MAP = "infoMap";
	
	/**
	 * Source of the sections and rows; null is treated as an empty list with zero sections, and
	 * the background task may re-point it.
	 */
	private List<SmallCategoryBean> smallCategoryBeans;
	/**本页面是否需要后台任务--true:执行后台任务;false---不执行后台任务*/
	private boolean needBackGround = false;
	/**套餐包大类数据信息**/
	private BigCategoryBean bigCategoryBean;
	private LayoutInflater inflater;
	/**是否是套餐包入口**/
	private boolean iscombo = false;
	private SessionPreference sp;
	private String brand;
	
	@Override
	protected void prepareForUIWidget(Bundle savedInstanceState) {
		setMid("3_3_1");
		Intent intent = getIntent();
		bigCategoryBean = (BigCategoryBean) intent.getSerializableExtra(IN_PARAMETER);
		// The hasExtra check keeps the default false when the caller passes no combo flag.
		if(intent.hasExtra(IS_COMBO)) {
			iscombo = intent.getBooleanExtra(IS_COMBO, false);
		}
		if(bigCategoryBean != null) {
			smallCategoryBeans = bigCategoryBean.smallCategoryBeans;
		} else {
			smallCategoryBeans = null;
		}
		// When true, the base class runs excuteTaskInBackground, and the header, footer and nav
		// title all use the fixed data-package title instead of the passed category's title.
		needBackGround = intent.getBooleanExtra(NEEDBACKGROUND, false);
		sp = new SessionPreference(this);
		// The brand name is read once here and used only by viewOfHead to pick the tip for the
		// SMS/MMS category.
		brand = sp.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_BRAND_NAME);
		inflater = LayoutInflater.from(this);
		super.prepareForUIWidget(savedInstanceState);
	}

	@Override
	protected int numberOfSections() {
		// An intent without a category bean gives zero sections, so the list shows nothing.
		return smallCategoryBeans == null ? 0 : smallCategoryBeans.size();
	}

	@Override
	protected String textOfSection(int section) {
		// A missing list or a null entry gives a null section title instead of throwing.
		if(smallCategoryBeans != null) {
			SmallCategoryBean smallCategoryBean = smallCategoryBeans.get(section);
			if(smallCategoryBean != null) {
				return smallCategoryBean.title;
			}
		}
		return null;
	}

	@Override
	protected int numberOfRowInSection(int section) {
		if(smallCategoryBeans != null) {
			SmallCategoryBean smallCategoryBean = smallCategoryBeans.get(section);
			if(smallCategoryBean != null && smallCategoryBean.contentBeans != null) {
				return smallCategoryBean.contentBeans.size();
			}
		}
		return 0;
	}

	@Override
	protected String textOfRow(SectionAdapter.IndexPath indexPath) {
		int section = indexPath.getSection();
		if(section <= this.numberOfSections()) {
			if(smallCategoryBeans != null) {
				SmallCategoryBean smallCategoryBean = smallCategoryBeans.get(section);
				if(smallCategoryBean != null) {
					List<ContentBean> contentBeans = smallCategoryBean.contentBeans;
					if(contentBeans != null) {
						int row = indexPath.getRow();
						if(row <= contentBeans.size()) {
							// Logs both the short and full item names in debug builds; only the
							// short name is displayed.
							if(LogUtil.isDebugEnabled())
							LogUtil.LogD(PackageComboActivity.class, "name:"+contentBeans.get(row).name+"totalname:"+contentBeans.get(row).totalname);
							return contentBeans.get(row).name;
						}
					}
				}
			}
		}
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
	protected View viewOfFoot() {
		View footView = inflater.inflate(R.layout.bottom_of_business_nav_list, null);
		String temp1 = null;
		// Uses the same title rule as viewOfHead and textOfNav, so all three always agree on which
		// category this is.
		if(needBackGround) {
			temp1 = "移动数据流量套餐";
		} else {
			if(bigCategoryBean != null) {
				temp1 = bigCategoryBean.title;
			}
		}
		// The promo row is made visible only for titles containing the data-package substring; for
		// example, the fixed background title qualifies, while a voice-package title leaves the
		// row in its layout default state.
		if(!StringUtil.isNull(temp1) && temp1.trim().contains("数据流量套餐")) {
			final RelativeLayout relative = (RelativeLayout) footView.findViewById(R.id.relative);
			relative.setVisibility(View.VISIBLE);
			Button haveALook = (Button) relative.findViewById(R.id.have_a_look);
			View.OnClickListener listener = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PackageComboActivity.this, FlowAccumlationCaseActivity.class);
					startActivity(intent);
				}
			}; 
			// The same listener is set on the whole row and on its button, so tapping either one
			// opens the flow accumulation screen.
			relative.setOnClickListener(listener);
			haveALook.setOnClickListener(listener);
		}
		return footView;
	}
	
	@Override
	protected View viewOfHead() {
		View headView = inflater.inflate(R.layout.header_of_business_navigation_list, null);
		TextView tv = (TextView) headView.findViewById(R.id.tip);
		String temp = null;
		if(needBackGround) {
			temp = "移动数据流量套餐";
		} else {
			if(bigCategoryBean != null) {
				temp = bigCategoryBean.title;
			}
		}
		// The branches are checked in order and the first match wins, so a title containing both
		// the voice and data substrings gets the voice tip.
		if(!StringUtil.isNull(temp) && temp.contains("话音套餐")) {
			tv.setText(PackageComboActivity.this.getString(R.string.tip_of_voice_combo));
		} else if(!StringUtil.isNull(temp) && temp.contains("数据流量套餐")) {//如果是数据流量套餐
			tv.setText(PackageComboActivity.this.getString(R.string.tip_of_data_flow_combo));
		} else if(!StringUtil.isNull(temp) && temp.contains("WLAN套餐")) {//如果是WLAN套餐
			tv.setText(PackageComboActivity.this.getString(R.string.tip_of_wlan_combo));
		} else if(!StringUtil.isNull(temp) && temp.contains("短/彩信")) {//如果是短/彩信
			// For SMS/MMS titles the tip depends on the mapped brand; the first brand drops the
			// header, and a brand matching none of the three keeps the layout's own tip text.
			String temp1 = SessionPreference.getBrandNameByString(brand);
			if("全球通".equals(temp1)) {
				headView = null;
			}
			if("动感地带".equals(temp1)) {
				tv.setText(PackageComboActivity.this.getString(R.string.tip_of_mzone_exclusive_package));
			}
			if("神州行".equals(temp1)) {
				tv.setText(PackageComboActivity.this.getString(R.string.tip_of_shenzhouxing_exclusive_package));
			}
		} else {
			// A title matching no known category, or a null title, shows no header at all.
			headView = null;
		}
		return headView;
	}

	@Override
	protected String textOfNavReturn() {
		return PackageComboActivity.this.getString(R.string.common_return);
	}

	@Override
	protected String textOfNav() {
		return needBackGround ? "移动数据流量套餐" : bigCategoryBean == null ? null : bigCategoryBean.title;
	}

	@Override
	protected boolean isNeedBackgroundTask() {
		return needBackGround;
	}

	@Override
	protected void invokeItemClick(SectionAdapter.IndexPath indexPath) {
		// The extra keys below are plain strings, so they must match exactly the ones the detail
		// screen reads.
		SmallCategoryBean smallCategoryBean = smallCategoryBeans.get(indexPath.getSection());
		ContentBean contentBean = smallCategoryBean.contentBeans.get(indexPath.getRow());
		Intent intent = new Intent(PackageComboActivity.this, HB_BusinessOrComboDetailActivity.class);
		intent.putExtra("INTENT_KEY_DETAIL_CONTENT_BEAN", contentBean);
		intent.putExtra("INTENT_KEY_DETAIL_IS_COMBO", iscombo);
		PackageComboActivity.this.startActivity(intent);
		super.invokeItemClick(indexPath);
	}

	@Override
	protected BaseResponse excuteTaskInBackground() {
		ChangedBizExRequestInterface http = new ChangedBizExRequestImpl();
		// The request uses the session token and brand plus the fixed data-package title.
		BizResponse model = http.changedBizEx(sp.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID)
				, sp.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_BRAND_NAME)
				, "移动数据流量套餐");
		// On a failed or null result the category fields are left as they were, but the response
		// is still returned to the base class.
		if(model != null && model.resultInfoBean != null && model.resultInfoBean.isOK()) {
			List<BigCategoryBean> list = model.bigCategoryBeans;
			if(list != null) {
				int size = list.size();
				if(size > 0) {
					// A single result is taken whatever its title; with several, the first one
					// whose title exactly equals the fixed title wins, and if none matches,
					// bigCategoryBean keeps its earlier value.
					if(size == 1) {
						bigCategoryBean = list.get(0);
					} else {
						for (int i = 0; i < size; i++) {
							BigCategoryBean temp = list.get(i);
							if(temp != null && "移动数据流量套餐".equals(temp.title)) {
								bigCategoryBean = temp;
								break;
							}
						}
					}
					if(bigCategoryBean != null) {
						// Re-points the sections so the list reflects the fetched category once it
						// redraws.
						smallCategoryBeans = bigCategoryBean.smallCategoryBeans;
					}
				}
			}
		}
		return model;
	}

	
}
