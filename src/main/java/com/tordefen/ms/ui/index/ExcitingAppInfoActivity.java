/*
 * Shows one app's icon, name and description from an ExcitingAppBean passed under the
 * "excitingAppInfo" extra, with a return button in the navigation bar. prepareForUIWidget runs
 * initView before initData, because initData writes straight into the view fields that initView
 * looks up.
 */
package com.tordefen.ms.ui.index;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordefen.ms.bean.ExcitingAppBean;
import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.BaseActivity;

public class ExcitingAppInfoActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView appIcon;
	private TextView appName,description;
	private Button appBtn;
	private ExcitingAppBean appInfo;
	@Override
	protected void prepareForUIWidget(Bundle savedInstanceState) {
		setContentView(R.layout.exciting_app_info);
		initView();
		title();
		initData();
	}
	private void initView() {

		appIcon = (ImageView) findViewById(R.id.app_icon);
		appName = (TextView) findViewById(R.id.app_name);
		description = (TextView) findViewById(R.id.app_des);
		appBtn = (Button) findViewById(R.id.app_btn);
		appBtn.setOnClickListener(this);
		
	}

	private void initData(){
		// The extra is read without a null check, so a launch without it fails on the next line.
		appInfo = (ExcitingAppBean) getIntent().getSerializableExtra("excitingAppInfo");
		appIcon.setBackgroundResource(appInfo.iconDrawableId);
		appName.setText(appInfo.appName);
		description.setText(appInfo.description);
		// The label is fixed to download, whatever the bean's installed state is.
		appBtn.setText("下载");
	}
	private void title() {
		Button btnRightBtn = (Button) findViewById(R.id.s_nav_common_right_btn);
		btnRightBtn.setVisibility(View.GONE);
		TextView title = (TextView) findViewById(R.id.s_nav_common_text);
		title.setText("应用详情");
		Button s_nav_common_return = (Button) findViewById(R.id.s_nav_common_return);
		s_nav_common_return.setText("返回");
		s_nav_common_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	public void onClick(View v) {
	}
	@Override
	protected boolean isNeedBackgroundTask() {
		// No background task is used, so the task hooks below stay empty or return null.
		return false;
	}
	@Override
	protected void prepareForBackgroundTask() {
		
	}
	@Override
	protected BaseResponse excuteTaskInBackground() {
		return null;
	}
	@Override
	protected void finishInUIThread(BaseResponse response) {
		
	}
	

}
