/*
 * Row view for a VIP exchange entry that shows the entry name and its content text. setDate copies
 * these from ContentBean's name and text fields, and the bean must not be null.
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
 * @ClassName: ItemForVIPExchange
 * @Description: VIP兑换条目
 *
 */
public class ItemForVIPExchange  extends LinearLayout{

	private View view;
	private TextView item_name;
	/**
	 * 套餐内容
	 */
	private TextView item_traiff;
	
	public ItemForVIPExchange(Context context, AttributeSet attrs) {
		super(context, attrs);
		view =LayoutInflater.from(getContext()).inflate(R.layout.is_item_for_vip_server, this, true);
		item_name = (TextView)view.findViewById(R.id.integral_server_lable_business_name);
		item_traiff = (TextView)view.findViewById(R.id.integral_server_lable_treffic);
	}
	
	public void setDate(ContentBean contentBean){
		item_name.setText(contentBean.name);
		item_traiff.setText(contentBean.text);
	}
}
