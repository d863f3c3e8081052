/*
 * Row view for a points-exchange entry. It shows the entry name and, when a title is present, a
 * second line holding that title. setDate also hides the right-hand button for the entry whose
 * name says no exchange items are available.
 */
package com.tordefen.ms.ui.infoSearch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordefen.ms.domain.Content;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.util.StringUtil;

/**
 * 
 * @ClassName: ItemForIntegralExchange
 * @Description: 积分兑换条目
 *
 */
public class ItemForIntegralExchange  extends LinearLayout{

	private View view;
	private TextView item_name;
	/**
	 * 名称
	 */
	private TextView item_traiff;
	/**
	 * 套餐内容
	 */
	private TextView item_traiff_info;
	
	/**
	 * 积分兑换时，点击进入兑换流量界面
	 */
	private View rightBtn;
	
	public ItemForIntegralExchange(Context context, AttributeSet attrs) {
		super(context, attrs);
		view =LayoutInflater.from(getContext()).inflate(R.layout.is_item_for_integralserver, this, true);
		item_name = (TextView)view.findViewById(R.id.integral_server_lable_business_name);
		item_traiff = (TextView)view.findViewById(R.id.integral_server_lable_treffic_name);
		item_traiff_info = (TextView)view.findViewById(R.id.integral_server_lable_treffic);
		
		// inflate with attach set to true returns this layout itself, so this lookup on this finds
		// the same child as a lookup on view.
		rightBtn = findViewById(R.id.integral_server_flow_btn);
	}
	
	public void setDate(Content contentBean){
		// Cleared first so that a row reused for an item without a title keeps no earlier text.
		item_traiff_info.setText("");
		// With no title, both the label and its value line are removed. The second setGravity call
		// replaces the first rather than combining with it.
		if (StringUtil.isNull(contentBean.title)) {
			item_traiff.setVisibility(View.GONE);
			item_traiff_info.setGravity(Gravity.CENTER_HORIZONTAL);
			item_traiff_info.setGravity(Gravity.CENTER_VERTICAL);
			item_traiff_info.setVisibility(View.GONE);
		}else {
			item_traiff.setVisibility(View.VISIBLE);
			item_traiff_info.setText(contentBean.title);
			item_traiff_info.setVisibility(View.VISIBLE);
		}
		
		item_name.setText(contentBean.name);
		
		// Matched by exact name. This is the only place the button's visibility changes, so once
		// hidden it stays hidden for later items bound to the same row.
		if("暂时没有可以兑换的积分项".equals(contentBean.name)) {
			rightBtn.setVisibility(View.GONE);
		}
		
	}
}
