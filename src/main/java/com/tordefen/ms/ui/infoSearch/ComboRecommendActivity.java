/*
 * Shows a screen of recommended packages built from a list of package strings passed in the
 * launching Intent. Two boundary indexes, also taken from the Intent, split that list into three
 * sections. prepareForUIWidget reads the extras and then calls showUI. showUI inflates one row per
 * string, gives each row's detail button a generated id and records id-to-string pairs in
 * sparseArray. onClick is shared by those buttons and the fixed WLAN detail view: it looks up the
 * clicked id in sparseArray and opens BusinessOrComboDetailActivity with the matching string. No
 * background task runs.
 */
package com.tordefen.ms.ui.infoSearch;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.BaseActivity;
import com.tordefen.ms.ui.businessManage.BusinessOrComboDetailActivity;
import com.tordefen.ms.util.LogUtil;

import java.util.List;

/**
 * 推荐套餐
 */

public class ComboRecommendActivity extends BaseActivity implements View.OnClickListener
{
	private LinearLayout huayinCombo;// 花音套餐
	private LinearLayout flowCombo;// 流量套餐
	private LinearLayout otherCombo;// 其他套餐
	/**
	 * Rows with an index below this go into huayinCombo; if the extra is absent the field keeps 0,
	 * so that section gets no rows.
	 */
	private int endHuayinCombo;// 花音套餐结束索引
	/**
	 * Rows from endHuayinCombo up to but not including this index go into flowCombo, and the rest
	 * go into otherCombo; if this is not above endHuayinCombo, flowCombo gets nothing.
	 */
	private int startOtherCombo;// 其他套餐开始索引
	private Button detail;
	private TextView name;
	private List<String> combos;
	private LayoutInflater inflater;
	private LinearLayout item;// 套餐项，包括套餐名称和查看详细按钮
	/**
	 * Maps a clicked view id to its full package string; it stays null until showUI runs with a
	 * non-null list.
	 */
	private SparseArray<String> sparseArray;

	/**
	 * Generated button ids are this value plus the row index, so row 0 gets 999 and row 3 gets
	 * 1002.
	 */
	private static final int FIRST_CUSTOM_ID = 999;

	/**
	 * 带套餐名称的列表
	 */
	public static final String IN_PARAMETER_LIST = "in_parameter_list";

	/**
	 * 花音套餐结束索引
	 */
	public static final String IN_PARAMETER_ENDHUAYINCOMBO = "in_parameter_endHuayinCombo";

	/**
	 * 其他套餐开始索引
	 */
	public static final String IN_PARAMETER_STARTOTHERCOMBO = "in_parameter_startOtherCombo";

	@Override
	protected void prepareForUIWidget(Bundle savedInstanceState)
	{
		setContentView(R.layout.combo_recommend_activity);
		initUIWidget();
		inflater = getLayoutInflater();
		Intent intent = getIntent();
		// Without this extra, combos stays null, showUI adds no rows and sparseArray stays null.
		if(intent.hasExtra(IN_PARAMETER_LIST)) combos = intent.getStringArrayListExtra(IN_PARAMETER_LIST);
		if(intent.hasExtra(IN_PARAMETER_ENDHUAYINCOMBO))
			endHuayinCombo = intent.getIntExtra(IN_PARAMETER_ENDHUAYINCOMBO, -1);
		if(intent.hasExtra(IN_PARAMETER_STARTOTHERCOMBO))
			startOtherCombo = intent.getIntExtra(IN_PARAMETER_STARTOTHERCOMBO, -1);
		// Runs last because it fills the section layouts found by initUIWidget and reads the
		// extras loaded just above.
		showUI();
	}

	@Override
	protected void prepareForBackgroundTask()
	{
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
	protected void finishInUIThread(BaseResponse response)
	{
	}

	private void initUIWidget()
	{
		RelativeLayout navigation = (RelativeLayout)findViewById(R.id.navigation);
		Button back = (Button)navigation.findViewById(R.id.s_nav_common_return);
		back.setText(getString(R.string.common_return));
		back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		TextView title = (TextView)navigation.findViewById(R.id.s_nav_common_text);
		title.setText(getString(R.string.combo_recommend));
		View right_btn = navigation.findViewById(R.id.s_nav_common_right_btn);
		right_btn.setVisibility(View.GONE);
		
		huayinCombo = (LinearLayout)findViewById(R.id.huayintaocan);
		TextView huayinText = (TextView)huayinCombo.findViewById(R.id.huayin_text);
		TextPaint textPaint = huayinText.getPaint();
		textPaint.setFakeBoldText(true);// 字体加粗
		
		flowCombo = (LinearLayout)findViewById(R.id.flow_combo);
		TextView flowComboText = (TextView)flowCombo.findViewById(R.id.flow_combo_text);
		flowComboText.getPaint().setFakeBoldText(true);

		otherCombo = (LinearLayout)findViewById(R.id.other_combo);
		TextView otherComboText = (TextView)otherCombo.findViewById(R.id.other_combo_text);
		otherComboText.getPaint().setFakeBoldText(true);
		// This fixed view shares onClick with the generated buttons; showUI gives its id a fixed
		// entry in sparseArray.
		findViewById(R.id.phone_wlan_detail).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		if(LogUtil.isDebugEnabled())
		{
			if(sparseArray == null)
			{
				LogUtil.LogD(getClass(), "没有请求到套餐信息");
				return;
			}
			LogUtil.LogD(getClass(), "v.getId=" + v.getId());
			LogUtil.LogD(getClass(), "goto BusinessOrComboDetailActivity");
		}
		// When no list was passed, every click does nothing, including clicks on the fixed WLAN
		// view.
		if(sparseArray == null)
		{
			return;
		}
		// For a generated button the id (999 + index) resolves to that combos entry, including the
		// part before the "|"; for phone_wlan_detail it resolves to the fixed string put in
		// showUI.
		String comboName = sparseArray.get(v.getId());
		LogUtil.LogD(getClass(), "comboName=" + comboName);
		// 点击单个套餐的查看详细进入套餐详细页面
		Intent intent = new Intent(this, BusinessOrComboDetailActivity.class);
		intent.putExtra("INTENT_KEY_IS_COMBO", true);
		intent.putExtra("INTENT_KEY_BUSINESS_NAME_WHEN_NO_CONTENT_BEAN", comboName);
		startActivity(intent);
	}

	private void showUI()
	{
		if(combos != null)
		{
			int length = combos.size();
			// The extra slot makes room for the fixed WLAN entry added after the loop.
			sparseArray = new SparseArray<String>(length + 1);
			for(int j = 0; j < length; j++)
			{
				sparseArray.put(j + FIRST_CUSTOM_ID, combos.get(j));
			}
			sparseArray.put(R.id.phone_wlan_detail, "手机WLAN包月不限时套餐|WLAN包月不限时套餐");
			/** 遍历套餐列表 */
			for(int i = 0; i < length; i++)
			{
				item = null;
				name = null;
				detail = null;
				item = (LinearLayout)inflater.inflate(R.layout.item_4_combo_recommend, null);
				name = (TextView)item.getChildAt(0);
				detail = (Button)item.getChildAt(1);
				detail.setOnClickListener(this);
				String temp = sparseArray.get(i + FIRST_CUSTOM_ID);
				// Shows only the text after the first "|", so "A|B" shows "B"; with no "|",
				// indexOf gives -1, +1 gives 0, and the whole string is shown.
				name.setText(temp.substring(temp.indexOf("|") + 1));
				// The id set here is the sparseArray key that onClick uses to find this row's
				// string.
				detail.setId(i + FIRST_CUSTOM_ID);
				// [0,endHuayinCombo)在花音套餐内
				if(i < endHuayinCombo)
				{
					huayinCombo.addView(item);
					huayinCombo.setVisibility(View.VISIBLE);
				}
				else if(i < startOtherCombo)// [endHuayinCombo,startOtherCombo)为流量套餐
				{
					flowCombo.addView(item);
					flowCombo.setVisibility(View.VISIBLE);
				}
				else
				{
					otherCombo.addView(item);
					otherCombo.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
