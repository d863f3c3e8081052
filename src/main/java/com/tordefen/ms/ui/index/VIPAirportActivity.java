/*
 * Shows a notice's title and text, taken from a ContentBean passed as a serializable extra, under
 * a navigation bar titled with the airport string. prepareForUIWidget loads the layout, reads the
 * extra, and then calls initView, which fills the views and sets up the back button. The
 * background hooks do nothing, and isNeedBackgroundTask returns false.
 */
package com.tordefen.ms.ui.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.BaseActivity;

public class VIPAirportActivity extends BaseActivity{

	/**
	 * Extra key. Its value must be a Serializable ContentBean.
	 */
	public static final String IN_PARAMETER = "contentBean";
	private TextView notice_title;
	private TextView notice_text;

	private ContentBean contentBean;

	private View nav_view;

	private Button left_btn;

	private Button right_btn;

	private TextView title;

	SessionPreference sessionPref;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Created before super.onCreate, so the preference object exists before any base-class
		// setup that runs inside that call.
		sessionPref = new SessionPreference(this);
		super.onCreate(savedInstanceState);
	}

	private void initView() {
		nav_view = findViewById(R.id.nav_common);
		left_btn = (Button) nav_view.findViewById(R.id.s_nav_common_return);
		right_btn = (Button) nav_view.findViewById(R.id.s_nav_common_right_btn);
		title = (TextView) nav_view.findViewById(R.id.s_nav_common_text);
		notice_title = (TextView)findViewById(R.id.notice_title);
		notice_text = (TextView)findViewById(R.id.notice_text);
		// Without the extra, the notice views keep whatever text the layout gives them.
		if(contentBean != null){
			notice_title.setText(contentBean.name);
			notice_text.setText(contentBean.text);
		}
		
		left_btn.setVisibility(View.VISIBLE);
		left_btn.setText("返回");
		right_btn.setVisibility(View.GONE);
		title.setVisibility(View.VISIBLE);

		title.setText(getResources().getString(R.string.vip_home_airport));
		// Moves the title to the right edge with a margin of 10. The cast assumes the title's
		// parent is a RelativeLayout, and otherwise throws ClassCastException.
		RelativeLayout.LayoutParams pa = (RelativeLayout.LayoutParams) title.getLayoutParams();
		pa.rightMargin = 10;
		pa.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		title.setLayoutParams(pa);

		left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void prepareForUIWidget(Bundle savedInstanceState) {
		setContentView(R.layout.is_notice_detail_activity);
		sessionPref = new SessionPreference(this);
		Intent intent = this.getIntent();
		// The extra is read before initView because initView fills the notice views from
		// contentBean.
		if (intent.hasExtra(IN_PARAMETER)) {
			contentBean = (ContentBean) intent
					.getSerializableExtra(IN_PARAMETER);
		}
		initView();
	}

	@Override
	protected void prepareForBackgroundTask() {

	}

	@Override
	protected boolean isNeedBackgroundTask() {
		// False: this screen does no background work.
		return false;
	}

	@Override
	protected BaseResponse excuteTaskInBackground() {
		return null;
	}

	@Override
	protected void finishInUIThread(BaseResponse response) {

	}

}
