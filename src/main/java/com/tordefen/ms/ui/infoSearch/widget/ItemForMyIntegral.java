/*
 * Row view that shows a points message and colours the number inside it with an HTML font tag.
 */
package com.tordefen.ms.ui.infoSearch.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordefen.ms.ui.R;

/**
 * 
 * @ClassName: ItemForMyIntegral
 * @Description: 我的积分条目
 *
 */
public class ItemForMyIntegral  extends LinearLayout{

	private View view;
	/** 介绍*/
	private TextView item_Info;
	
	public ItemForMyIntegral(Context context, AttributeSet attrs) {
		super(context, attrs);
		view =LayoutInflater.from(getContext()).inflate(R.layout.is_item_for_my_integral, this, true);
		item_Info = (TextView)view.findViewById(R.id.integral_server_lable_info);
		
	}
	
	public void setDate(String strInfo){
		// 将“为”与最后一个“分”之间的积分数高亮显示
		String markStrPre = "为";
		String markStrSuf = "分";
		String disMarkStr = null;
		String tagMarkStr = null;
		
		// Example: for 您的积分为1200分, 为 is at index 4, so disMarkStr is 您的积分为 and tagStrSuf is
		// 为1200分. The last 分 in tagStrSuf is at 5, lenMark is 4, tagMarkStr is 1200 and markStrSuf
		// is 分. If nothing lies between 为 and the last 分, lenMark is 0 and the text is shown
		// unchanged.
		int allLen = strInfo.length();
		int firstMarkIndex = strInfo.indexOf(markStrPre); 
		Boolean isOK = false;
		if (firstMarkIndex >= 0) {
			disMarkStr = strInfo.substring(0, firstMarkIndex + 1);
			String tagStrSuf = strInfo.substring(firstMarkIndex, allLen);
			int secondMarkIndex = tagStrSuf.lastIndexOf(markStrSuf);
			if (secondMarkIndex >= 0){
				int lenMark = secondMarkIndex - 1;
				if (lenMark > 0){
					// Starting at 1 skips the 为 that tagStrSuf begins with, and the end index
					// lenMark + 1 equals secondMarkIndex, so the range stops just before the 分.
					tagMarkStr = tagStrSuf.substring(1, lenMark + 1); 
					markStrSuf = tagStrSuf.substring(secondMarkIndex, tagStrSuf.length());
					isOK = true;
				}
			}
		}
		if (!isOK){
			item_Info.setText(strInfo);
		}else{
			item_Info.setText(Html.fromHtml(disMarkStr +
					"<font color = #FF7F00>" + tagMarkStr +"</font>" +
							markStrSuf)); 
		}
		
		
	}
}
