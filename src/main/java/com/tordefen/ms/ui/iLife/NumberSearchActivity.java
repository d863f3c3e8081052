/*
 * Looks up the province and city for an 11-digit phone number typed by the user. The search button
 * checks the input length and the network, shows a wait dialog, saves and clears the typed text,
 * and starts a worker thread. That thread sends the session token and the number to the API and
 * stores the reply in the shared result field, then posts an empty message. The handler runs on
 * the main thread, closes the keyboard and the dialog, and either fills the result panel or hides
 * it and shows an alert.
 */
package com.tordefen.ms.ui.iLife;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordefen.ms.domain.HomeLoc;
import com.tordefen.ms.domain.Result;
import com.tordefen.ms.http.ApiInterface;
import com.tordefen.ms.http.ApiService;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.util.DialogUtil;
import com.tordefen.ms.util.LogUtil;
import com.tordefen.ms.util.StringUtil;
import com.tordefen.ms.util.ViewUtil;

public class NumberSearchActivity extends Activity {
	
	private TextView noResultTextView,resultNumber,resultProvince,resultCity;
	private LinearLayout resultLayout;
	private Button returnBtn;
	private EditText editsearch;
	private Dialog dialog;
	/**
	 * Written by the worker thread and read by the handler only after the message is posted; it is
	 * reset to null before each query so an old reply is never shown.
	 */
	private Result result;
	/**
	 * Captured before the edit field is cleared, because the handler shows this saved copy as the
	 * searched number.
	 */
	private String inputString;
	
	private String eidEvent;
	
	/**
	 * Built when the activity is constructed on the main thread, so handleMessage runs there and
	 * may touch views; the message's what value is ignored.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			InputMethodManager imm = (InputMethodManager) getApplicationContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editsearch.getWindowToken(), 0);
			// The wait dialog was created by doSearch before the worker thread started, so it is
			// set by the time this runs.
			dialog.cancel();
			// A null result covers both a thrown exception in the worker and no reply.
			if (result == null || !result.isOK()) {
				hideAll();
				DialogUtil.createAlertDialog(NumberSearchActivity.this, "温馨提示", "抱歉，没有找到相关的信息，请确认输入的号码是否正确。谢谢！", "确定").show();
				return;
			} else {
				HomeLoc hl=result.getHomeLocResult();
				resultNumber.setText(inputString);
				// An empty province or city is shown as a fixed "unknown" text instead of a blank.
				resultProvince.setText(StringUtil.isNull(hl.province)?"未知":hl.province);
				resultCity.setText(StringUtil.isNull(hl.city)?"未知":hl.city);
				showResult();
				// When both fields are empty the panel is shown and then hidden again, and the
				// same not-found alert appears as for a failed query.
				if(StringUtil.isNull(hl.province)&&StringUtil.isNull(hl.city)){
					hideAll();
					DialogUtil.createAlertDialog(NumberSearchActivity.this, "温馨提示", "抱歉，没有找到相关的信息，请确认输入的号码是否正确。谢谢！", "确定").show();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtil.optLog("4_7", 0);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.number_search);
		initWidgets();
		initActions();
		// Both result views start hidden and appear only after a successful query.
		hideAll();
	}
	
	private void initWidgets(){
		Button search_button = (Button) findViewById(R.id.s_section_list_search_button);
		editsearch = (EditText) findViewById(R.id.s_section_list_map_editSearch); 
		search_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The text is passed along here, but checkInputText reads the edit field again
				// itself.
				doSearch(editsearch.getEditableText().toString());
			}
		});
		resultLayout=(LinearLayout)findViewById(R.id.number_search_result);
		noResultTextView=(TextView)findViewById(R.id.number_search_no_result);
		resultNumber=(TextView)findViewById(R.id.number_search_result_number);
		resultProvince=(TextView)findViewById(R.id.number_search_result_province);
		resultCity=(TextView)findViewById(R.id.number_search_result_city);
		returnBtn=(Button)findViewById(R.id.number_search_nav_return);
	}
	
	private void initActions(){
		returnBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewUtil.hideSoftInput(NumberSearchActivity.this) ;
				finish();
			}
		});
	}

	private void showResult(){
		resultLayout.setVisibility(View.VISIBLE);
		noResultTextView.setVisibility(View.GONE);
	}
	
	private void hideAll(){
		noResultTextView.setVisibility(View.GONE);
		resultLayout.setVisibility(View.GONE);
	}
	
	private void doSearch(String number) {
		if (!checkInputText()) {
			return;
		}
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo() ;
		// With no active network, or one that is not connecting, the query stops before any dialog
		// or thread is created.
		if (info == null || !info.isConnectedOrConnecting()) {
			hideAll();
			DialogUtil.createAlertDialog(this, "温馨提示",
					getResources().getString(R.string.common_sync_fail_alert),"确定").show();
			return;
		}
		// 查询响应
		dialog = DialogUtil.createWaitDialog(this, null);
		dialog.show();
		// The number is saved before the field is cleared on the next line; in the reverse order
		// the handler would show an empty number.
		inputString=number;
		editsearch.setText("");
		new Thread(new Runnable() {
			@Override
			public void run() {
				SessionPreference prefHelper = new SessionPreference(NumberSearchActivity.this);
				ApiInterface api = ApiService.getInstance();
				result = null;
				try {
					// The session token is sent with the number. Any exception leaves result
					// null, and the handler is still notified.
					result = api.queryHomeLoc(prefHelper.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID), number);
				} catch (Exception e) {
					
				}
				// Sent whether the call succeeded or threw, so the wait dialog is always
				// cancelled.
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	
	/**
	 * Only the length is checked, not the characters: "1380013800" (10 chars) sets an error and
	 * returns false, while any 11 characters pass.
	 */
	private boolean checkInputText() {
		boolean valid = false;
		String text = editsearch.getEditableText().toString() ;
		if(StringUtil.isNull(text)) {
			editsearch.setError("请输入手机号码");
		} else if(text.length() != 11) {
            editsearch.setError("请输入11位手机号码");
        } else {
            valid = true;
        }
		return valid;
	}
	
	@Override
	protected void onDestroy() {
		LogUtil.optLog("4_7", 1);
		super.onDestroy();
	}

	public String getEidEvent() {
		return eidEvent;
	}

	public void setEidEvent(String eidEvent) {
		this.eidEvent = eidEvent;
	}

}
