/*
 * Row view for the bill query screen that shows a date text and an optional right arrow; the
 * constructor inflates the layout into this view and setDateTime fills it.
 */
package com.tordefen.ms.ui.infoSearch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordefen.ms.ui.R;

/**
 * 
 * @ClassName: ItemForBillTime
 * @Description: 账单查询时间条目
 *
 */
public class ItemForBillTime extends LinearLayout {
	private View view;
	/**  时间 */
	private TextView item_date;
	/**  右边剪头*/
	private ImageView right_btn;
	public ItemForBillTime(Context context, AttributeSet attrs) {
		super(context, attrs);
		view = LayoutInflater.from(getContext()).inflate(R.layout.is_item_for_bill_time, this, true);
		item_date = (TextView)view.findViewById(R.id.item_date);
		right_btn = (ImageView)view.findViewById(R.id.right_btn);
	}
	/**
	 * 
	 * @Title: setDateTime
	 * @Description: 设置日期
	 * @param time 日期
	 * @param hasRightIco 是否有右边剪头
	 * @return void
	 */
	public void setDateTime(String time,Boolean hasRightIco){
		item_date.setText(time);
		// hasRightIco is a boxed Boolean, so passing null throws on unboxing here. GONE, unlike
		// INVISIBLE, removes the arrow's space, so the row reflows without it.
		if (hasRightIco) {
			right_btn.setVisibility(View.VISIBLE);
		}else{
			right_btn.setVisibility(View.GONE);
		}
	}
}
