/*
 * Header for the plan-balance recommendation screen that inflates its layout and shows the query
 * time.
 */
package com.tordefen.ms.ui.infoSearch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordefen.ms.bean.ComboBalanceRecommendBean;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.util.DataUtil;

/**
 * 
 * @ClassName: ComboBalanceRecommendTitle
 * @Description: 套餐余量精彩应用推荐头部
 *
 */
public class ComboBalanceRecommendTitle extends LinearLayout{
	/**  上下文*/
	private Context mcontext;
	private View view;
	/**  时间*/
	private TextView time;
	public ComboBalanceRecommendTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		mcontext = context;
		initControl();
	}
	
	/**
	 * 
	 * @Title: initControl
	 * @Description: 初始化组建
	 * @return void
	 */
	private void initControl(){
		view = LayoutInflater.from(mcontext).inflate(R.layout.is_combo_balance_recommend_title,this,true);
		time = (TextView)view.findViewById(R.id.time);
	}
	/**
	 * The bean argument is not read. The label shows the device's current time, formatted by
	 * DataUtil.getSystemTime with the given pattern, so the time shown is when this method runs.
	 */
	public void setDate(ComboBalanceRecommendBean cbrb){
		 time.setText("查询日期："+DataUtil.getSystemTime("yyyy年MM月dd日HH时mm分"));
	}
}
