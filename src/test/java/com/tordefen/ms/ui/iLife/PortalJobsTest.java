package com.tordefen.ms.ui.iLife;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tordefen.ms.Jobs;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.businessManage.RechargeByPhoneActivity;
import com.tordefen.ms.ui.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs of the older iLife portal and its service screens, which Android starts by explicit intents. */
@RunWith(RobolectricTestRunner.class)
public class PortalJobsTest {

	@Before
	public void simReady() {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setSimState(TelephonyManager.SIM_STATE_READY);
	}

	@Test
	public void j43_portalListOpensItsScreens() {
		PrivateBizActivity portal = start(PrivateBizActivity.class, new Intent().putExtra("showdialog", false));
		portal.refreshDataForView(true, false);
		ListView list = portal.getListView();
		Jobs.waitFor(() -> list.getAdapter().getCount() > 0);
		// the fixed cids only (70001 dropped), in reverse order of the server's list
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("业务常见问题", rowText(list, 0));
		assertEquals("亲情通", rowText(list, 9));
		click(list, 5); // 彩铃, logged out: login first, then the ring-back tone page
		Jobs.login(Jobs.open(LoginActivity.class), Jobs.GOTONE, Jobs.GOTONE_PWD);
		CRBTcheckActivity crbt = Jobs.open(CRBTcheckActivity.class);
		Jobs.waitFor(() -> crbt.findViewById(R.id.order_service).getVisibility() == View.VISIBLE);
		click(list, 0);
		Jobs.open(ServiceUseHelpActivity.class);
		click(list, 9);
		BusinessDetailOrderActivity hub = Jobs.open(BusinessDetailOrderActivity.class);
		assertEquals("亲情通", ((TextView) hub.findViewById(R.id.s_nav_common_text)).getText().toString());
	}

	@Test
	public void j44_mobilePaymentSendsTopUpBalanceAndExchangeSms() {
		loginThenOpen(PayByPhoneActivity.class);
		PayByPhoneActivity pay = Jobs.open(PayByPhoneActivity.class);
		click((ListView) pay.findViewById(R.id.s_section_list), 0);
		RechargeByPhoneActivity recharge = Jobs.open(RechargeByPhoneActivity.class);
		Jobs.waitFor(() -> recharge.findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE);
		EditText amount = (EditText) recharge.findViewById(R.id.input);
		amount.setText("1001");
		recharge.findViewById(R.id.confirm).performClick();
		assertEquals(recharge.getString(R.string.recharge_correct_tip), ShadowToast.getTextOfLatestToast());
		amount.setText("50");
		recharge.findViewById(R.id.confirm).performClick();
		confirmLatestDialog();
		assertSms("10658888", "HF 50");
		recharge.findViewById(R.id.query_balance).performClick();
		confirmLatestDialog();
		assertSms("10658888", "CX ");

		click((ListView) pay.findViewById(R.id.s_section_list), 1);
		SJZFDZQActivity coupons = Jobs.open(SJZFDZQActivity.class);
		ListView rows = (ListView) coupons.findViewById(R.id.s_section_list);
		Jobs.waitFor(() -> coupons.findViewById(R.id.have_a_look_relative).getVisibility() == View.GONE);
		click(rows, rows.getHeaderViewsCount() + 1);
		HFExchangeForSJZFDZQActivity exchange = Jobs.open(HFExchangeForSJZFDZQActivity.class);
		((EditText) exchange.findViewById(R.id.input)).setText("30");
		exchange.findViewById(R.id.confirm).performClick();
		confirmLatestDialog();
		assertSms("10658666", "DHHB 30");
	}

	/** Logs in through LoginActivity started as the portal starts it for a screen that needs a login. */
	private static void loginThenOpen(Class<? extends Activity> target) {
		LoginActivity login = start(LoginActivity.class,
				new Intent().putExtra(LoginActivity.KEY_ACTION_CLASS_AFTER_LOGIN, target));
		Jobs.login(login, Jobs.GOTONE, Jobs.GOTONE_PWD);
	}

	private static <T extends Activity> T start(Class<T> cls, Intent intent) {
		intent.setClass(RuntimeEnvironment.getApplication(), cls);
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		return activity;
	}

	private static void click(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static String rowText(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.ilife_list_item_title)).getText().toString();
	}

	private static void confirmLatestDialog() {
		ShadowDialog.getLatestDialog().findViewById(R.id.s_alert_msg_dialog_btn1).performClick();
	}

	private static void assertSms(String to, String text) {
		org.robolectric.shadows.ShadowSmsManager.TextSmsParams sms =
				shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals(to, sms.getDestinationAddress());
		assertEquals(text, sms.getText());
	}
}
