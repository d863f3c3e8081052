/*
 * Row view for one of the user's business subscriptions: the constructor inflates the layout, and
 * setDate copies the business name and description into two labels. The bean must not be null,
 * because its fields are read directly.
 */
package com.tordefen.ms.ui.infoSearch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordefen.ms.domain.Business;
import com.tordefen.ms.ui.R;

/**
 * 
 * @ClassName: ItemForMyBusiness
 * @Description: 我的业务条目
 *
 */
public class ItemForMyBusiness  extends LinearLayout{

	private View view;
	private TextView item_name;
	/**
	 * 名称
	 */
	private TextView item_traiff;
	
	public ItemForMyBusiness(Context context, AttributeSet attrs) {
		super(context, attrs);
		view =LayoutInflater.from(getContext()).inflate(R.layout.is_item_for_my_business, this, true);
		item_name = (TextView)view.findViewById(R.id.my_business_business_name);
		item_traiff = (TextView)view.findViewById(R.id.my_business_business_traiff);
	}
	
	public void setDate(Business businessBean){
		item_name.setText(businessBean.name);
		item_traiff.setText(businessBean.desc);
	}
}
