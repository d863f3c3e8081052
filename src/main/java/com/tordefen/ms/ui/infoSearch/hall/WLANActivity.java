/*
 * Entry screen for WiFi hotspots. Each of its two rows opens HallMapActivity with a column and
 * sub-column pair of extras that later screens read. For example, HallSearchListActivity sends the
 * sub-column as its query column. The screen logs "2_9" with 0 when created and 1 when destroyed.
 */
package com.tordefen.ms.ui.infoSearch.hall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordefen.ms.ui.R;
import com.tordefen.ms.util.LogUtil;

public class WLANActivity extends Activity {
	static final String INTENT_HALL_COLOUM = "INTENT_HALL_COLOUM";
	static final String INTENT_HALL_SUB_COLOUM = "INTENT_HALL_SUB_COLOUM";
	private Button left_btn, right_btn;
	private TextView title;
	private View nav_view;
	private RelativeLayout wifi_relative_f, wifi_relative_s;

	/**
	 * WLANADDR and WLANXYADDR are tags passed only to gotoDetails to choose which pair of extras
	 * to send.
	 */
	private String WLANADDR = "wlanaddr";
	private String WLANXYADDR = "wlanxyaddr";
	static String INTENT_MAP_USE = "intent_map_use";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtil.optLog("2_9", 0);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.is_wlan_activity);
		initControl();
	}

	private void initControl() {
		nav_view = findViewById(R.id.nav_common);
		left_btn = (Button) nav_view.findViewById(R.id.s_nav_common_return);
		right_btn = (Button) nav_view.findViewById(R.id.s_nav_common_right_btn);
		title = (TextView) nav_view.findViewById(R.id.s_nav_common_text);

		wifi_relative_f=(RelativeLayout)findViewById(R.id.wifi_linear1);
		wifi_relative_s=(RelativeLayout)findViewById(R.id.wifi_linear2);
		left_btn.setVisibility(View.VISIBLE);
		left_btn.setText("返回");
		right_btn.setVisibility(View.GONE);
		title.setVisibility(View.VISIBLE);
		title.setText("WiFi热点");

		left_btn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		wifi_relative_f.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
			    gotoDetails(WLANADDR);
			}
		});

		wifi_relative_s.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoDetails(WLANXYADDR);
			}
		});
	}

	private void gotoDetails(String addrType) {
		Intent intent = new Intent(WLANActivity.this, HallMapActivity.class);
		// Any tag other than WLANADDR selects the second pair, "wifixyhotinfo" and
		// "wlanxyaddrposition".
		if (WLANADDR.equals(addrType)) {
			intent.putExtra(INTENT_HALL_COLOUM, "wifihotinfo");
			intent.putExtra(INTENT_HALL_SUB_COLOUM, "wlanaddrposition");
		} else {
			intent.putExtra(INTENT_HALL_COLOUM, "wifixyhotinfo");
			intent.putExtra(INTENT_HALL_SUB_COLOUM, "wlanxyaddrposition");
		}
		startActivity(intent);
	}
	
	@Override
	protected void onDestroy() {
		LogUtil.optLog("2_9", 1);
		super.onDestroy();
	}

}
