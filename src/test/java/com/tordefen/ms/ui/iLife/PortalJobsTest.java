/*
 * Robolectric tests cover the iLife portal list and the screens it opens: mobile payment,
 * newspaper reissue, the service FAQ, useful numbers, the value-added hub settings and phone
 * reading. Each test starts a screen directly or through a login, then clicks list rows and dialog
 * buttons. It checks the next started intent, the SMS sent, or the server's store. The static hub
 * field is the only state the helpers share: hosted sets it, and later asserts read it. choose and
 * waitForMessage act on whichever dialog ShadowDialog reports as latest, so each must follow the
 * click that shows its dialog.
 */
package com.tordefen.ms.ui.iLife;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tordefen.ms.Jobs;
import com.tordefen.ms.TestApp;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.businessManage.RechargeByPhoneActivity;
import com.tordefen.ms.ui.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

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
	public void portalListOpensItsScreens() {
		// The showdialog extra is false and the load is started by calling refreshDataForView
		// directly.
		PrivateBizActivity portal = Jobs.start(PrivateBizActivity.class, new Intent().putExtra("showdialog", false));
		portal.refreshDataForView(true, false);
		ListView list = portal.getListView();
		// The rows come from a background load, so the test waits until the adapter has at least
		// one row.
		Jobs.waitFor(() -> list.getAdapter().getCount() > 0);
		// the fixed cids only (70001 dropped), in reverse order of the server's list
		assertEquals(10, list.getAdapter().getCount());
		// Row 0 holds the last fixed cid of the server's list and row 9 holds the first, because
		// the list is reversed.
		assertEquals("业务常见问题", rowText(list, 0));
		assertEquals("亲情通", rowText(list, 9));
		click(list, 5); // 彩铃, logged out: login first, then the ring-back tone page
		Jobs.login(Jobs.open(LoginActivity.class), Jobs.GOTONE, Jobs.GOTONE_PWD);
		CRBTcheckActivity crbt = Jobs.open(CRBTcheckActivity.class);
		AsyncTask<?, ?, ?> query = ReflectionHelpers.getField(crbt, "sectionTask"); // the panel shows from the start
		Jobs.waitFor(() -> query.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals(View.VISIBLE, crbt.findViewById(R.id.order_service).getVisibility());
		// The portal's list stays usable after the login and the ring-back screen.
		click(list, 0);
		Jobs.open(ServiceUseHelpActivity.class);
		// Row 9 opens the hub screen, whose navigation title is the row's name.
		click(list, 9);
		BusinessDetailOrderActivity hub = Jobs.open(BusinessDetailOrderActivity.class);
		assertEquals("亲情通", ((TextView) hub.findViewById(R.id.s_nav_common_text)).getText().toString());
	}

	@Test
	public void theLastFixedRowHasNoScreenAndOpensNothing() {
		// An extra fixed item is added. Because the list is reversed it becomes row 0, and a click
		// on it starts no screen.
		TestApp.server.store().add("ilife", "cid", "79345", "column", "ilife", "name", "更多服务",
				"title", "更多服务", "text", "敬请期待", "img", "upload/ilife/more.png");
		PrivateBizActivity portal = Jobs.start(PrivateBizActivity.class, new Intent().putExtra("showdialog", false));
		portal.refreshDataForView(true, false);
		ListView list = portal.getListView();
		Jobs.waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals("更多服务", rowText(list, 0));
		click(list, 0);
		// A null here means the click started no activity at all.
		assertNull(Jobs.nextStarted());
	}

	@Test
	public void mobilePaymentSendsTopUpBalanceAndExchangeSms() {
		loginThenOpen(PayByPhoneActivity.class);
		PayByPhoneActivity pay = Jobs.open(PayByPhoneActivity.class);
		// Row 0 of the payment list is the top-up screen.
		click((ListView) pay.findViewById(R.id.s_section_list), 0);
		RechargeByPhoneActivity recharge = Jobs.open(RechargeByPhoneActivity.class);
		// The form is usable only once the scroll view is shown after the screen's load.
		Jobs.waitFor(() -> recharge.findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE);
		EditText amount = (EditText) recharge.findViewById(R.id.input);
		// The amount 1001 is refused with the tip toast, so no confirm dialog or SMS follows.
		amount.setText("1001");
		recharge.findViewById(R.id.confirm).performClick();
		assertEquals(recharge.getString(R.string.recharge_correct_tip), ShadowToast.getTextOfLatestToast());
		amount.setText("50");
		recharge.findViewById(R.id.confirm).performClick();
		// The amount 50 is accepted. After the confirm dialog is accepted, "HF 50" goes to
		// 10658888.
		Jobs.dialogOk();
		Jobs.assertSms("10658888", "HF 50");
		// The balance query sends "CX " to the same number, again after a confirm dialog.
		recharge.findViewById(R.id.query_balance).performClick();
		Jobs.dialogOk();
		Jobs.assertSms("10658888", "CX ");

		// Row 1 of the same payment list opens the coupon screen.
		click((ListView) pay.findViewById(R.id.s_section_list), 1);
		SJZFDZQActivity coupons = Jobs.open(SJZFDZQActivity.class);
		ListView rows = (ListView) coupons.findViewById(R.id.s_section_list);
		// the list's header is in the screen only once the loaded list is shown
		Jobs.waitFor(() -> rows.getVisibility() == View.VISIBLE && coupons.findViewById(R.id.have_a_look_relative) != null);
		assertEquals(View.GONE, coupons.findViewById(R.id.have_a_look_relative).getVisibility()); // ordered: no offer
		// The click goes to the second row after the header views.
		click(rows, rows.getHeaderViewsCount() + 1);
		HFExchangeForSJZFDZQActivity exchange = Jobs.open(HFExchangeForSJZFDZQActivity.class);
		((EditText) exchange.findViewById(R.id.input)).setText("30");
		// Confirming 30 and accepting the dialog sends "DHHB 30" to 10658666.
		exchange.findViewById(R.id.confirm).performClick();
		Jobs.dialogOk();
		Jobs.assertSms("10658666", "DHHB 30");
	}

	@Test
	public void mobilePaymentSaysSoWhenTheServerCannotBeReached() {
		loginThenOpen(PayByPhoneActivity.class);
		PayByPhoneActivity pay = Jobs.open(PayByPhoneActivity.class);
		// The server goes down only after the login, so only the top-up screen's own load fails.
		TestApp.server.setDown(true);
		click((ListView) pay.findViewById(R.id.s_section_list), 0);
		RechargeByPhoneActivity recharge = Jobs.open(RechargeByPhoneActivity.class);
		Jobs.waitFor(() -> "网络超时，请稍后重试。".equals(Jobs.dialogMessage()));
		// Without a loaded business, this button starts nothing.
		recharge.findViewById(R.id.have_a_look).performClick(); // no business came back: nothing to open
		assertNull(Jobs.nextStarted());
		Jobs.dialogOk();
		// Accepting the timeout dialog finishes the screen.
		assertTrue(recharge.isFinishing());
	}

	@Test
	public void newspaperReissueAndTheServerStatusesItMaps() {
		loginThenOpen(MobilePagerSendActivity.class);
		MobilePagerSendActivity page = Jobs.open(MobilePagerSendActivity.class);
		// The loading dialog is kept so that waitForMessage can tell a newer dialog from it.
		Dialog loading = ShadowDialog.getLatestDialog();
		Jobs.waitFor(() -> !loading.isShowing());
		page.findViewById(R.id.case_name).performClick(); // a paper picked, the date dialog confirmed untouched
		choose(java.util.Arrays.asList(page.items).indexOf("生活好管家"));
		page.findViewById(R.id.case_time).performClick();
		// Confirming the date dialog without a choice leaves no date, so OK gives the error alert.
		ShadowDialog.getLatestDialog().findViewById(R.id.s_alert_msg_dialog_btn1).performClick();
		page.findViewById(R.id.btn_ok).performClick();
		assertEquals("请选择补发时间！", Jobs.alertText());
		Jobs.dialogOk();
		reissue(page, "新闻早晚报", true);
		// The success text carries today's date as yyyyMMdd. This is because reissue picks date
		// row 0, which the helper's doc calls the login day.
		String today = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
		assertEquals("新闻早晚报" + today + "期补发成功，请注意查收。", waitForMessage(loading));
		// A successful reissue leaves a row in the store with the number, code SVC001 and zy set
		// to z.
		assertNotNull(TestApp.server.store().find("reissue", "phone", Jobs.GOTONE, "code", "SVC001", "zy", "z"));
		reissue(page, "生活好管家", false); // not ordered, the server gives its order code: SMS
		// For this paper the server returns an order code, so accepting the dialog sends "KTSHGJ"
		// to 10086.
		assertEquals("您尚未订购生活好管家，是否发送短信开通？", waitForMessage(loading));
		Jobs.dialogOk();
		Jobs.assertSms("10086", "KTSHGJ");
		reissue(page, "财经报", false); // paused: offer the call
		waitForMessage(loading);
		Jobs.dialogOk();
		// For a paused paper, accepting the dialog starts a direct call to 10086.
		Intent call = Jobs.nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:10086", call.getDataString());
		reissue(page, "天气报", false); // not ordered, no code: the business among the newspapers
		assertEquals("您尚未订购天气报，是否查看业务详情？", waitForMessage(loading));
		Jobs.dialogOk();
		// For a paper with no order code, accepting the dialog opens the business detail by name.
		Intent detail = Jobs.nextStarted();
		assertEquals("天气报", detail.getStringExtra("INTENT_KEY_BUSINESS_NAME_WHEN_NO_CONTENT_BEAN"));
	}

	@Test
	public void serviceFaqShowsCategoriesQuestionsAndAnswer() {
		// The FAQ screen needs no login.
		ServiceUseHelpActivity help = Jobs.start(ServiceUseHelpActivity.class, new Intent());
		ListView categories = (ListView) help.findViewById(R.id.s_section_list);
		Jobs.waitFor(() -> texts(categories).contains("彩铃"));
		assertTrue(texts(categories).contains("手机报"));
		// The click goes to the first category after the header views; the questions asserted next
		// belong to that category.
		click(categories, categories.getHeaderViewsCount());
		QuestionHelperInfoActivity info = Jobs.open(QuestionHelperInfoActivity.class);
		ListView questions = (ListView) info.findViewById(R.id.s_section_list);
		assertTrue(texts(questions).containsAll(java.util.Arrays.asList("如何退订手机报？", "漏收手机报怎么办？")));
		// the row's own view inside its container takes the click
		((ViewGroup) questions.getAdapter().getView(questions.getHeaderViewsCount() + 1, null, questions)).getChildAt(0).performClick();
		// Clicking the second question after the headers opens its answer and its extra notes.
		QuestionHelperDetailActivity detail = Jobs.open(QuestionHelperDetailActivity.class);
		assertEquals("发送QX到10086即可退订。", ((TextView) detail.findViewById(R.id.tip)).getText().toString());
		assertTrue(texts(detail.findViewById(R.id.s_section_list)).containsAll(java.util.Arrays.asList("退订短信免费。", "退订次月生效。")));
	}

	@Test
	public void usefulNumbersCallAfterTheHintThePreferenceAllows() {
		// The screen loads five rows, so the test waits for exactly that count.
		UserfulPhoneActivity phones = Jobs.start(UserfulPhoneActivity.class, new Intent());
		ListView list = phones.getListView();
		Jobs.waitFor(() -> list.getAdapter().getCount() == 5);
		assertEquals("银行客服", rowText(list, 3));
		click(list, 0);
		// Row 0 calls 10086 at once, with no hint dialog.
		assertEquals("tel:10086", Jobs.nextStarted().getDataString());
		click(list, 3);
		UserfulPhoneDetailActivity bank = Jobs.open(UserfulPhoneDetailActivity.class);
		ListView numbers = bank.getListView();
		assertEquals(java.util.Arrays.asList("工商银行", "95588", "建设银行", "95533"), texts(numbers));
		// Row 3 opened a bank list. A number there first shows a hint and starts nothing until the
		// hint is confirmed.
		click(numbers, 0);
		Dialog hint = ShadowDialog.getLatestDialog();
		assertNull(Jobs.nextStarted());
		// Ticking the box stores the preference that skips the hint from now on.
		hint.findViewById(R.id.no_alert_for_ever).performClick(); // don't ask again
		hint.findViewById(R.id.s_alert_view_dialog_btn1).performClick();
		Intent call = Jobs.nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:95588", call.getDataString());
		click(numbers, 1);
		// The latest dialog is still the old hint, so no new hint was shown and the second call
		// started at once.
		assertSame(hint, ShadowDialog.getLatestDialog());
		assertEquals("tel:95533", Jobs.nextStarted().getDataString());
	}

	@Test
	public void valueAddedHubSettingsSendTheirSms() {
		loginThenOpen(PayByPhoneActivity.class); // the hub is opened logged in
		// This drops the intent the login started, so later nextStarted calls see only the hub's
		// intents.
		Jobs.nextStarted();
		QQTSettingActivity qqt = hosted(BusinessDetailOrderActivity.PARAM_TYPE_QQT, "71730");
		// The hub field was just set by hosted for this business.
		assertEquals(View.VISIBLE, hub.findViewById(R.id.is_order_service).getVisibility()); // ordered: 已开通
		// Row 2 opens a dialog that lists the server's names and numbers.
		clickSection(qqt, 2); // 查看关爱名单: the server's list
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).containsAll(
				java.util.Arrays.asList("张明", "13800000011", "李红", "13800000012")));
		clickSection(qqt, 4); // 随时查询自己位置
		// Accepting the confirm dialog sends "DWW" to 10658204.
		Jobs.dialogOk();
		Jobs.assertSms("10658204", "DWW");
		// Each hosted call starts a new hub and replaces the hub field.
		clickSection(hosted(BusinessDetailOrderActivity.PARAM_TYPE_LDTX, "71746"), 0);
		Jobs.dialogOk();
		Jobs.assertSms("10658223", "SZZFJS");
		clickSection(hosted(BusinessDetailOrderActivity.PARAM_TYPE_ZNYD, "71747"), 1); // in trial
		Jobs.dialogOk();
		Jobs.assertSms("10658224", "YSKC");
		FHMSettingActivity fhm = hosted(BusinessDetailOrderActivity.PARAM_TYPE_FHM, "71729");
		clickSection(fhm, 0); // not ordered: only the offer to see the business
		// For a business the number has not ordered, the screen shows this dialog type instead of
		// sending an SMS.
		assertTrue(ShadowDialog.getLatestDialog() instanceof com.tordefen.ms.ui.more.DialogShow);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		assertEquals(com.tordefen.ms.ui.businessManage.BusinessOrComboDetailActivity.class.getName(),
				Jobs.nextStarted().getComponent().getClassName());
	}

	@Test
	public void phoneReadPagesAndOrderList() {
		loginThenOpen(PayByPhoneActivity.class); // the hub is opened logged in
		Jobs.nextStarted();
		PhoneReadActivity read = hosted(BusinessDetailOrderActivity.PARAM_TYPEREAD, "71726");
		ListView rows = (ListView) read.findViewById(R.id.s_section_list);
		// The first row after the headers opens the in-app browser with a phone_read_url extra.
		click(rows, rows.getHeaderViewsCount());
		Intent wap = Jobs.nextStarted();
		assertEquals(ServiceUseBrowserActivity.class.getName(), wap.getComponent().getClassName());
		assertTrue(wap.getStringExtra("phone_read_url").startsWith("http://wap.cmread.com/"));
		// The button belongs to the hub, not to the hosted screen.
		hub.findViewById(R.id.btn_read).performClick();
		PhoneReadCheckActivity check = Jobs.open(PhoneReadCheckActivity.class);
		assertEquals("手机阅读", ((TextView) check.findViewById(R.id.s_nav_common_text)).getText().toString());
		check.findViewById(R.id.read_business_check).performClick();
		PhoneReadOrderActivity order = Jobs.open(PhoneReadOrderActivity.class);
		ListView papers = (ListView) order.findViewById(R.id.s_section_list);
		// The first paper row after the headers opens a business detail by name.
		click(papers, papers.getHeaderViewsCount());
		assertEquals(order.getString(R.string.hisory_mility),
				Jobs.nextStarted().getStringExtra("INTENT_KEY_BUSINESS_NAME_WHEN_NO_CONTENT_BEAN"));
	}

	/**
	 * Set by hosted and read by tests after it. Being static, it keeps the hub of the most recent
	 * hosted call.
	 */
	private static BusinessDetailOrderActivity hub;

	/** The hub for the portal's item of the type, and the screen it hosts in its first segment. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T hosted(int type, String cid) {
		// The item carries only the cid; the type extra chooses which screen the hub hosts.
		com.tordefen.ms.bean.ContentBean item = new com.tordefen.ms.bean.ContentBean();
		item.cid = cid;
		BusinessDetailOrderActivity hub = Jobs.start(BusinessDetailOrderActivity.class,
				new Intent().putExtra("content", item).putExtra("type", type));
		// The hosted screen is created asynchronously, so the test waits for the "tab1" child of
		// the local activity manager.
		Jobs.waitFor(() -> hub.getLocalActivityManager().getActivity("tab1") != null);
		PortalJobsTest.hub = hub;
		// The cast is unchecked, so a caller that asks for the wrong type gets a
		// ClassCastException where it assigns the result.
		return (T) hub.getLocalActivityManager().getActivity("tab1");
	}

	private static void clickSection(Activity a, int row) {
		ListView list = (ListView) a.findViewById(R.id.s_section_list);
		Jobs.waitFor(() -> list.getAdapter() != null); // the rows come from the screen's background task
		// The click skips the header views and one more position, so row 0 is the first position
		// after those. For example, with one header, row 2 clicks position 4.
		click(list, list.getHeaderViewsCount() + 1 + row);
	}

	/** Picks the paper, its morning edition when it has editions, the login day, and asks for the reissue. */
	private static void reissue(MobilePagerSendActivity page, String paper, boolean editions) {
		page.findViewById(R.id.case_name).performClick();
		// The paper is chosen by its index in the screen's items array, not by what the list
		// shows.
		choose(java.util.Arrays.asList(page.items).indexOf(paper));
		// The edition picker must be visible exactly when the paper has editions; otherwise the
		// assert fails.
		assertEquals(editions, page.findViewById(R.id.phonepaper_style_layout).getVisibility() == View.VISIBLE);
		if (editions) {
			page.findViewById(R.id.paper_style_name).performClick();
			choose(0);
		}
		page.findViewById(R.id.case_time).performClick();
		// Date row 0 is confirmed.
		choose(0);
		page.findViewById(R.id.btn_ok).performClick();
	}

	private static void choose(int position) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.list);
		// A fresh view of the row is built and clicked, then the dialog's first button confirms
		// the choice.
		list.getAdapter().getView(position, null, list).performClick();
		dialog.findViewById(R.id.s_alert_msg_dialog_btn1).performClick();
	}

	/** The message of the next message dialog shown after the given one. */
	private static String waitForMessage(Dialog before) {
		// The dialog must be a different one than the given dialog, showing, and holding a message
		// view; the first two checks alone could match a dialog of another kind.
		Jobs.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.s_alert_msg_dialog_msg) != null);
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.s_alert_msg_dialog_msg)).getText().toString();
	}

	/** Texts of the text views under the view, list rows included. */
	private static java.util.List<String> texts(View v) {
		java.util.List<String> out = new java.util.ArrayList<>();
		// ListView is checked before ViewGroup so rows are read through the adapter, including
		// rows that would not be on screen.
		if (v instanceof ListView) {
			ListView list = (ListView) v;
			if (list.getAdapter() == null) {
				return out;
			}
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				View row = list.getAdapter().getView(i, null, list);
				// Null row views are skipped.
				if (row != null) {
					out.addAll(texts(row));
				}
			}
		} else if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		// Empty texts are dropped at each level, so empty views add nothing to the result.
		out.removeIf(String::isEmpty);
		return out;
	}

	/** Logs in through LoginActivity started as the portal starts it for a screen that needs a login. */
	private static void loginThenOpen(Class<? extends Activity> target) {
		LoginActivity login = Jobs.start(LoginActivity.class,
				new Intent().putExtra(LoginActivity.KEY_ACTION_CLASS_AFTER_LOGIN, target));
		Jobs.login(login, Jobs.GOTONE, Jobs.GOTONE_PWD);
	}

	private static void click(ListView list, int position) {
		// A fresh row view is built for the click, and the position is passed as both position and
		// id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static String rowText(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		// The title view must exist in the row, or this call throws.
		return ((TextView) row.findViewById(R.id.ilife_list_item_title)).getText().toString();
	}

}
