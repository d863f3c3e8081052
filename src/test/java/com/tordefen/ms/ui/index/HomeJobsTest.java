package com.tordefen.ms.ui.index;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tordefen.ms.Jobs;
import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.dao.ContentDao;
import com.tordefen.ms.preference.LoginPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.login.LoginActivity;
import com.tordefen.ms.ui.tab.MainTabActivity;
import com.tordefen.ms.ui.tab.TabIndexHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Jobs of the home tab: tiles, VIP, background, share. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	@Test
	public void homeTilesFlipToBalanceAndPlansAfterLogin() {
		ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class).setup();
		MainTabActivity main = c.get();
		TabIndexHomeActivity home = Jobs.tab(main, MainTabActivity.TAG_TAB_INDEX);
		home.findViewById(R.id.traiff_item_1).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertNull(Jobs.nextStarted());
		assertEquals("尊敬的客户,为了保障您的个人信息安全,查询话费前需先登录,前往登录?",
				((TextView) ask.findViewById(R.id.s_alert_msg_dialog_msg)).getText().toString());
		((CheckBox) ask.findViewById(R.id.item_checkBox)).setChecked(true);
		assertEquals("true", new LoginPreference(home).getString(LoginPreference.LoginPreferenceType.LOGIN_PREFERENCE_IS_TIPS_LOGIN));
		ask.dismiss();

		ContentBean msg = new ContentBean();
		msg.cid = "50001";
		msg.argsName = "message";
		msg.phoneNum = Jobs.GOTONE;
		new ContentDao(home).insertContent(msg);
		home.findViewById(R.id.traiff_item_person).performClick();
		Jobs.login(Jobs.open(LoginActivity.class), Jobs.GOTONE, Jobs.GOTONE_PWD);
		c.pause().resume();
		TextView balance = home.findViewById(R.id.traiff_item_1_content);
		TextView plans = home.findViewById(R.id.traiff_item_2_content);
		Jobs.waitFor(() -> home.findViewById(R.id.traiff_item_1).getAnimation() != null
				&& home.findViewById(R.id.traiff_item_2).getAnimation() != null);
		assertEquals("128.50元", balance.getText().toString());
		assertEquals("GPRS\nGSM\nSMS\n", plans.getText().toString());
		assertEquals("1", ((TextView) home.findViewById(R.id.traiff_item_msg_num)).getText().toString());
		assertEquals(View.VISIBLE, home.findViewById(R.id.traiff_item_vip).getVisibility());
	}

}
