/*
 * Collects user feedback as free text plus an optional preset chosen from three radio buttons, and
 * submits both through submitFeedback with the session token. The radio listener stores the
 * preset's text in suggeststring. The sure button calls refreshData only when text or a preset is
 * present, and excuteTaskInBackground sends the text followed directly by the preset.
 * finishInUIThread shows a toast with the server message or a fallback, then always finishes.
 */
package com.tordefen.ms.ui.more;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.tordefen.ms.http.SubmitFeedbackRequestInterface;
import com.tordefen.ms.http.impl.SubmitFeedbackRequestImpl;
import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.http.response.CommonResultResponse;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.BaseActivity;
import com.tordefen.ms.util.StringUtil;

import java.util.ArrayList;

/**
 * 优化建议 Activity
 * 
 *
 */
public class ShowAdvice extends BaseActivity{
	private static String NAME = null;
	
	private RadioGroup radiogroup;
	
	private Button btn_sure, btn_exit;
	
	private EditText editText;
	
	/**
	 * Text of the chosen preset. It is null until a radio button is checked, and a checked id
	 * other than the three known ones leaves it unchanged.
	 */
	private String suggeststring = null;
	
	/**
	 * Kept in a field, and finishInUIThread reads it instead of its parameter.
	 */
	private CommonResultResponse result = null;
	
	private ListView radiolist;
	
	private String[] name = null;
	
	@Override
	protected void prepareForUIWidget(Bundle savedInstanceState) {
		// Android requires window features to be requested before content is added, so this call
		// must stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//取消页面标题
		setContentView(R.layout.menu_advice);
		
		Intent intent = getIntent();
		name = intent.getStringArrayExtra(NAME);
		
		
		
		//初始化部件
		initWidget();
		
		//设置事件
		setWidgetAction();
	
	}

	@Override
	protected void prepareForBackgroundTask() {
		
	}

	@Override
	protected boolean isNeedBackgroundTask() {
		return false;
	}

	@Override
	protected BaseResponse excuteTaskInBackground() {
		SessionPreference sesspf = new SessionPreference(this);
		SubmitFeedbackRequestInterface submitFeedback = new SubmitFeedbackRequestImpl();
		// The preset is appended with no separator. For example, the text "slow" with the second
		// preset gives "slow" followed by the text of suggest_radio2. With no preset, only the
		// typed text is sent.
		result = submitFeedback.submitFeedback(sesspf.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID), "1", editText.getText().toString() + (suggeststring == null ? "" : suggeststring));
		return result;
	}

	@Override
	protected boolean isShowErrorDialog() {
		return false;
	}

	@Override
	protected void finishInUIThread(BaseResponse response) {
		// Uses advice_send_fail when there is no result bean, the server message otherwise, and
		// the network error text when the chosen message is empty.
		String resMsg = getResources().getString(R.string.advice_send_fail);
		if (result != null && result.resultInfoBean != null) {
			resMsg = result.resultInfoBean.message;
		}
		if(StringUtil.isNull(resMsg)){
			resMsg = "无法连接至服务器，请检查您的网络状况";
		}
		Toast.makeText(this, resMsg, Toast.LENGTH_LONG).show();
		finish();
	}
	
	private void initWidget() {
		this.radiogroup = (RadioGroup)findViewById(R.id.radioGroup);
		editText = (EditText)findViewById(R.id.menu_advice_editText);
		this.btn_sure = (Button)findViewById(R.id.btn_sure);
		this.btn_exit = (Button)findViewById(R.id.btn_exit);
		this.radiolist = (ListView)findViewById(R.id.radiolist);
		
	}

	private void setWidgetAction() {
		ArrayList<String> al = new ArrayList<String>();
		for(int i=0;i<name.length;i++){
			
		}
		radiolist.setAdapter(new BaseAdapter(){
			

			@Override
			public int getCount() {
				return name.length;
			}

			@Override
			public Object getItem(int arg0) {
				return null;
			}

			@Override
			public long getItemId(int arg0) {
				return 0;
			}

			@Override
			public View getView(int arg0, View arg1, ViewGroup arg2) {
				return null;
			}
			
		});
		radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				switch (arg1) {
				case R.id.radio1:
					suggeststring = getString(R.string.suggest_radio1);
					break;
				case R.id.radio2:
					suggeststring = getString(R.string.suggest_radio2);
					break;
					
				case R.id.radio3:
					suggeststring = getString(R.string.suggest_radio3);
					break;
				}
			}
		});
		
		btn_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Submission is blocked only when both the typed text and the preset are empty;
				// either one alone is enough.
				if (StringUtil.isNull(editText.getText().toString()) && StringUtil.isNull(suggeststring)) {
					editText.setError("请输入您的宝贵意见！");
					Log.e("ShowAdvice", "意见为空");
				}else	{
					refreshData();
				}
			}
		});
		
		btn_exit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
}
