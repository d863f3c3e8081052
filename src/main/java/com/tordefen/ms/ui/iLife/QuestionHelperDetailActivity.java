/*
 * Shows one help-centre answer. The question text from the intent becomes the tip line, and each
 * string in the passed list becomes one row built from the description layout. The extras are read
 * before super.prepareForUIWidget, so the base setup already sees them.
 */
package com.tordefen.ms.ui.iLife;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.BaseCommonListActivity;
import com.tordefen.ms.util.Commons;
import com.tordefen.ms.util.LogUtil;
import com.tordefen.ms.util.StringUtil;

import java.util.ArrayList;

/**
 * @description 帮助中心常见问题详细信息页面
 */
public class QuestionHelperDetailActivity extends BaseCommonListActivity {

	private String btn_name;
	private String sub_title;
	private ArrayList<String> plist;
	private LayoutInflater inflater;
	@Override
	protected void prepareForUIWidget(Bundle savedInstanceState)
	{
		Intent intent = getIntent();
		inflater = getLayoutInflater();
		try {
			btn_name = intent.getStringExtra(Commons.Intent_Content_QA_To_Title);
			sub_title = intent.getStringExtra(Commons.Intent_Content_QA_To_Item_Sub_Title);
			plist = intent.getStringArrayListExtra(Commons.Intent_Content_QA_To_Item_Sub_Detail);
			
			if (plist != null && LogUtil.isDebugEnabled()) {
				LogUtil.LogD(QuestionHelperDetailActivity.class,"plist.length:"+plist.size());
			}
			
		} catch (Exception e) {
			
		}
		super.prepareForUIWidget(savedInstanceState);
		
	}
	@Override
	protected boolean showOuterBorder()
	{
		return true;
	}

	@Override
	protected boolean needToSetMargin()
	{
		return true;
	}

	@Override
	protected String textOfNavReturn()
	{
		
		return getString(R.string.common_return);
	}

	@Override
	protected String textOfNav()
	{
		
		return "问题详情";
	}

	
	@Override
	protected String textOfHead()
	{
		return null;
	}

	@Override
	protected String textOfFoot()
	{
		return null;
	}

	@Override
	protected boolean isNeedBackgroundTask()
	{
		return false;
	}

	@Override
	protected BaseResponse excuteTaskInBackground()
	{
		return null;
	}

	@Override
	protected String textOfRow(int row)
	{
		return null;
	}

	@Override
	protected boolean isEnabled(int row)
	{
		// Every row reports itself disabled, so the answer paragraphs are for display only.
		return false;
	}

	@Override
	protected String setTipString() {
		return sub_title;
	}

	@Override
	protected View viewOfRow(int pos)
	{
		// Positions past the end, and entries that StringUtil.isNull flags, fall back to the base
		// row view. If plist is null, numberOfRows is 0, so this first test is true for every pos
		// and plist.get is never reached.
		if(pos >=this.numberOfRows() || StringUtil.isNull(plist.get(pos)) ) return super.viewOfRow(pos);
		LinearLayout view = (LinearLayout) inflater.inflate(R.layout.description, null);
		TextView tv = (TextView) view.findViewById(R.id.description);
		tv.setText(plist.get(pos));
		return view;
	}

	@Override
	protected int numberOfRows() {
		// Row count is the list size, or 0 when no list was passed.
		return plist!=null ? plist.size():0;
	}
	
}
