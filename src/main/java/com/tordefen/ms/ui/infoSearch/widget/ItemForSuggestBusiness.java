/*
 * Row view for a suggested business that shows a name, a fee line and an introduction. The two
 * setters fill the same three labels from different ContentBean fields: setDate uses summary_fee
 * and summary, while setDataBySecList uses remark1 and remark2.
 */
package com.tordefen.ms.ui.infoSearch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.ui.R;

/**
 * 
 * @ClassName: ItemForSuggestBusiness
 * @Description: 建议办理业务条目
 *
 */
public class ItemForSuggestBusiness  extends LinearLayout{

	private View view;
	private TextView item_name;
	/**
	 * 名称
	 */
	private TextView item_traiff;
	private TextView item_traiff_intro;
	
	public ItemForSuggestBusiness(Context context, AttributeSet attrs) {
		super(context, attrs);
		view =LayoutInflater.from(getContext()).inflate(R.layout.is_item_for_suggest_business, this, true);
		item_name = (TextView)view.findViewById(R.id.suggest_business_type_name);
		item_traiff = (TextView)view.findViewById(R.id.suggest_business_treffic);
		item_traiff_intro = (TextView)view.findViewById(R.id.suggest_business_treffic_introduce);
	}
	
	/**
	 * There is no null check here, unlike in setDataBySecList, so the bean must not be null.
	 */
	public void setDate(ContentBean contentBean){
		item_name.setText(contentBean.name);
		item_traiff.setText(contentBean.summary_fee);
		item_traiff_intro.setText(contentBean.summary);
	}
	
	public void setDataBySecList(ContentBean bean) {
		// A null bean leaves the labels showing whatever they held before.
		if(bean != null) {
			item_name.setText(bean.name);
			item_traiff.setText(bean.remark1);
			item_traiff_intro.setText(bean.remark2);
		}
	}
}
