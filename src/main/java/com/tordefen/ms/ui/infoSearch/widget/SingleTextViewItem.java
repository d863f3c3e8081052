/*
 * Row view holding one text label, with setDate overloads for styled text and plain text.
 */
package com.tordefen.ms.ui.infoSearch.widget;

import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordefen.ms.ui.R;

public class SingleTextViewItem extends LinearLayout {

	private View view;
	private TextView single_textview;
	
	public SingleTextViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		view = LayoutInflater.from(getContext()).inflate(R.layout.is_single_textview_itme, this, true);
		single_textview = (TextView)view.findViewById(R.id.single_textview);
		
	}
	
	/**
	 * A Spanned keeps its styling spans, such as colour, on the label; the String overload below
	 * sets plain text.
	 */
	public void setDate(Spanned text) {
		single_textview.setText(text);
		
	}
	
	public void setDate(String text) {
		single_textview.setText(text);
		
	}
	
}
