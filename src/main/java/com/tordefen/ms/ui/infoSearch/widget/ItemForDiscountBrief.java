/*
 * Row view for a discount item that shows its title. Once setRightClickListener has been called,
 * tapping the detail area hands the item to a callback supplied by the caller.
 */
package com.tordefen.ms.ui.infoSearch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordefen.ms.domain.Content;
import com.tordefen.ms.ui.R;

/**
 * 
 * @ClassName: ItemForDiscountBrief
 * @Description: 优特惠条目
 *
 */
public class ItemForDiscountBrief  extends LinearLayout{

	private View view;
	private TextView item_name;
	
	public ItemForDiscountBrief(Context context, AttributeSet attrs) {
		super(context, attrs);
		view =LayoutInflater.from(getContext()).inflate(R.layout.is_item_for_diccount_brief, this, true);
		item_name = (TextView)view.findViewById(R.id.discount_brief_lable_name);
	}
	
	public void setDate(final Content contentBean){
		item_name.setText(contentBean.title);
		
	}
	
	public interface CallBack{
		public void callBack(Content contentBean);
	}
	
	/**
	 * A null item or callback returns early and leaves any listener set by an earlier call in
	 * place; otherwise each call replaces the click listener on the detail view.
	 */
	public void setRightClickListener(final Content contentBean, final CallBack callBack) {
		
		if(contentBean == null || callBack == null) {
			return ;
		}
		view.findViewById(R.id.enter_detail_info).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callBack.callBack(contentBean);
			}
		});
		
	}
}
