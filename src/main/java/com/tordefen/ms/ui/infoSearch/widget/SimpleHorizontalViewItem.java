/*
 * Generic row with a title, a value, a unit label and an optional right arrow, all filled from one
 * SimpleHorizontalViewItemBean by setDate.
 */
package com.tordefen.ms.ui.infoSearch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordefen.ms.bean.SimpleHorizontalViewItemBean;
import com.tordefen.ms.ui.R;

/**
 * 
 * @ClassName: SimpleHorizontalViewItem
 * @Description: 简单二级xml条目
 *
 */
public class SimpleHorizontalViewItem extends LinearLayout{
	private View view;
	/**  标题名*/
	private TextView title_name;
	/**  第二栏Text*/
	private TextView num_text;
	/**  单位说明*/
	private TextView unit_of_number;
	
	/** 右边剪头*/
	private ImageView right_btn;
	public SimpleHorizontalViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		view = LayoutInflater.from(getContext()).inflate(R.layout.is_simple_horizontal_view_item, this, true);
		title_name = (TextView)view.findViewById(R.id.title_name);
		num_text = (TextView)view.findViewById(R.id.num_text);
		unit_of_number = (TextView)view.findViewById(R.id.unit_of_number);
		
		right_btn = (ImageView)view.findViewById(R.id.right_btn);
	}
	
	public void setDate(SimpleHorizontalViewItemBean shviBean){
		title_name.setText(shviBean.titlestr);
		num_text.setText(shviBean.sec_text);
		// -1 keeps the colour the label already has; any other value is applied as a colour int.
		// The colour is never reset, so a reused row keeps the last colour it was given.
		if (shviBean.sec_text_color !=-1) {
			num_text.setTextColor(shviBean.sec_text_color);
		}
		unit_of_number.setText(shviBean.thr_text);
		if (shviBean.showRightBtn) {
			right_btn.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE keeps the arrow's space, so the other columns line up whether or not the
			// arrow shows.
			right_btn.setVisibility(View.INVISIBLE);
		}
	}
}
