/*
 * Queries the phone bill balance in the background and shows it in the list header; the list has
 * zero sections, so only the header and footer appear. excuteTaskInBackground calls queryBalance
 * with the session token and keeps the response text in resultString only when the result is OK.
 * finishInUIThread then cuts the amount out of that text and shows it in colour in balanceTv,
 * which viewOfHead set up.
 */
package com.tordefen.ms.ui.infoSearch;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tordefen.ms.http.ApiInterface;
import com.tordefen.ms.http.ApiService;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.HB_BaseGroupListActivity;
import com.tordefen.ms.ui.custom.SectionAdapter;
import com.tordefen.ms.util.DataUtil;
import com.tordefen.ms.util.StringUtil;

/**
 * 通用 --话费余额查询，接口名 queryBalance
 */
public class CommonChargeActivity extends HB_BaseGroupListActivity
{
	private SessionPreference sessionPref;

	private com.tordefen.ms.domain.Result result;

	protected void prepareForUIWidget(Bundle savedInstanceState)
	{
		setMid("2_1");
		// Created here because excuteTaskInBackground reads the token from it.
		sessionPref = new SessionPreference(this);
		super.prepareForUIWidget(savedInstanceState);
	}
	
	protected boolean isEnabled(SectionAdapter.IndexPath indexPath)
	{
		return false;
	}

	protected String textOfHead()
	{
		return null;
	}

	protected String textOfNavReturn()
	{
		return "返回";
	}

	protected String textOfNav()
	{
		return "话费余额";
	}

	protected String textOfFoot()
	{
		return null;
	}

	protected View viewOfHead()
	{
		View view = LayoutInflater.from(this).inflate(R.layout.common_charge_activity_head, null, true);
		TextView timeTv = (TextView)view.findViewById(R.id.search_time);
		// balanceTv is assigned only here, and finishInUIThread writes the balance into it.
		balanceTv = (TextView)view.findViewById(R.id.total_balance);
		// The header is stamped with the local time at which it is built, not the time the balance
		// arrives.
		timeTv.setText("查询日期：" + DataUtil.getSystemTime("yyyy年MM月dd日HH时mm分"));
		return view;
	}

	protected View viewOfFoot()
	{
		View view = LayoutInflater.from(this).inflate(R.layout.is_gotone_charge_activity_foot, null, true);
		return view;
	}

	protected boolean isNeedBackgroundTask()
	{
		return true;
	}

	private TextView balanceTv;// 话费余额
	private String resultString;// 话费余额查询请求响应

	private String getColorString()
	{
		// This colour value goes into the HTML font tag around the amount.
		return getResources().getString(R.string.color_string_s);
	}

	protected int numberOfSections()
	{
		// No sections means no rows, so isEnabled and the row texts are never used for content.
		return 0;
	}

	protected int numberOfRowInSection(int section)
	{
		return 0;
	}

	protected String textOfSection(int section)
	{
		return null;
	}

	protected String textOfRow(SectionAdapter.IndexPath indexPath)
	{
		return null;
	}

	protected com.tordefen.ms.domain.Result excuteTaskInBackground()
	{
		ApiInterface api = ApiService.getInstance();
		try
		{
			result = api.queryBalance(sessionPref.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID));
			// resultString is set only for an OK result; any exception is swallowed and the
			// current result, possibly null, is passed on to finishInUIThread.
			if(result != null && result.isOK()) resultString = result.getStringResult();
		}
		catch(Exception e)
		{
		}
		return result;
	}

	protected void finishInUIThread(com.tordefen.ms.domain.Result response)
	{
		// If there is no balance text, balanceTv is left untouched and only the super call runs.
		if(!StringUtil.isNull(resultString))
		{
			StringBuffer rest = new StringBuffer();
			rest.append("您的话费余额为:<font color = ").append(getColorString()).append(">");
			try
			{
				// Takes the text after the first "为" up to but not including the last character,
				// so "余额为12.50元" yields "12.50". If "为" is missing, start becomes 0; a start past
				// end throws, and the catch shows "未知".
				int start = resultString.indexOf("为") + 1;
				int end = resultString.length() - 1;
				rest.append(resultString.substring(start, end));
				rest.append("</font>元");
				balanceTv.setText(Html.fromHtml(rest.toString()));
			}
			catch(Exception e)
			{
				Log.d("CommonChargeActivity", e.getMessage());
				balanceTv.setText("您的话费余额为:未知");
			}
			balanceTv.setVisibility(View.VISIBLE);
		}
		// The base class handles the response after the header has been updated.
		super.finishInUIThread(response);
	}
}
