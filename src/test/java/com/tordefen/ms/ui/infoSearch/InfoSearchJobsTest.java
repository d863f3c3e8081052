/*
 * Robolectric tests cover the info-search tab's rows: balance, the current bill, plan allowance
 * and data flow, the plan calculator, bills, my plans and businesses, points, promotions and
 * notices. Checks run against the server's data. The instance helpers share the main field: tapRow
 * starts the main screen once, and loginResult sends the login's result to that same screen. The
 * static helpers start a new main screen for each call. The shown, texts, row and find helpers
 * read the adapter's views. shown and texts flatten every text into newline-separated lines that
 * assertions search. row and find locate one row view by the IndexPath tag on it.
 */
package com.tordefen.ms.ui.infoSearch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ComponentCaller;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tordefen.ms.Jobs;
import com.tordefen.ms.TestApp;
import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.businessManage.BusinessOrComboDetailActivity;
import com.tordefen.ms.ui.businessManage.HB_BusinessOrComboDetailActivity;
import com.tordefen.ms.ui.businessManage.PackageComboActivity;
import com.tordefen.ms.ui.custom.SectionAdapter;
import com.tordefen.ms.ui.iLife.ServiceUseBrowserActivity;
import com.tordefen.ms.ui.infoSearch.flowdetail.FlowAccumlationCaseActivity;
import com.tordefen.ms.ui.infoSearch.flowdetail.FlowDetailActivity;
import com.tordefen.ms.ui.infoSearch.flowdetail.FlowRingView;
import com.tordefen.ms.ui.login.LoginActivity;
import com.tordefen.ms.ui.tab.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Jobs of the info-search tab against the stand-in server's data (stubs/server/carrier-data.txt): balance, bills, plans, data flow, and the rows 我的业务, 积分服务, 优惠资讯, 移动公告. */
@RunWith(RobolectricTestRunner.class)
public class InfoSearchJobsTest {

	/**
	 * Set on the first tapRow and reused by later taps in the same test. loginResult needs it
	 * already set.
	 */
	private MainTabActivity main;

	/** Starts the app and taps the row of the info-search tab. */
	private void tapRow(int row) {
		if (main == null) {
			main = Jobs.startMain();
		}
		ListView list = Jobs.tab(main, MainTabActivity.TAG_TAB_INFO_SEARCH).findViewById(R.id.s_section_list);
		// The click passes no view, a position offset by the header views, and the row as the id.
		list.performItemClick(null, row + list.getHeaderViewsCount(), row);
	}

	/** Taps a row that asks for a login, logs in and opens the screen the login goes on to. */
	private <T extends Activity> T tapRowAndLogin(int row, String phone, String pwd, Class<T> cls) {
		tapRow(row);
		// The tap opens the login screen, and the login then leads to the requested screen.
		Jobs.login(Jobs.open(LoginActivity.class), phone, pwd);
		return Jobs.open(cls);
	}

	/** Taps 话费余额 (row 0), logs in and hands the login's result to the main screen; the screen the tab opens then. */
	private <T extends Activity> T balanceAfterLogin(String phone, String pwd, Class<T> cls) {
		tapRow(0);
		Jobs.login(Jobs.open(LoginActivity.class), phone, pwd);
		// Without this result the tab would not go on to the brand's balance screen.
		loginResult();
		return Jobs.open(cls);
	}

	/** The plan allowance row, logged in, then its 流量明细 button: the data-flow detail screen. */
	private FlowDetailActivity flowDetail() {
		ComboBalanceActivity combo = tapRowAndLogin(1, Jobs.GOTONE, Jobs.GOTONE_PWD, ComboBalanceActivity.class);
		loaded(combo);
		// The right navigation button opens the data-flow detail.
		combo.findViewById(R.id.s_nav_common_right_btn).performClick();
		return Jobs.open(FlowDetailActivity.class);
	}

	/** Waits until the screen's list is shown again after its background task. */
	private static void loaded(Activity a) {
		// Each screen hides its list while the background task runs and shows it again when the
		// task ends.
		Jobs.waitFor(() -> list(a).getVisibility() == View.VISIBLE);
	}

	private static ListView list(Activity a) {
		return a.findViewById(R.id.s_section_list);
	}

	/** All texts the list shows (headers, sections, rows, footers). */
	private static String shown(ListView list) {
		StringBuilder sb = new StringBuilder();
		Adapter adapter = list.getAdapter();
		// A null adapter gives an empty string. Each position's view is built fresh with no
		// convertView.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			texts(adapter.getView(i, null, list), sb);
		}
		return sb.toString();
	}

	private static void texts(View v, StringBuilder sb) {
		// Empty text views are skipped so they add no blank lines. For example, rows A, "" and B
		// give "A\nB\n".
		if (v instanceof TextView && ((TextView) v).getText().length() == 0) {
			return;
		} else if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('\n');
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/** The view of a group list's row. */
	private static View row(ListView list, int section, int row) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each adapter position is searched in turn. If no row matches the section and row,
			// the method throws an AssertionError.
			View v = find(list.getAdapter().getView(i, null, list), section, row);
			if (v != null) {
				return v;
			}
		}
		throw new AssertionError("no row " + section + "/" + row);
	}

	private static View find(View v, int section, int row) {
		// Once a view carries an IndexPath tag, its children are not searched: it is either the
		// match or nothing.
		if (v.getTag() instanceof SectionAdapter.IndexPath) {
			SectionAdapter.IndexPath p = (SectionAdapter.IndexPath) v.getTag();
			return p.getSection() == section && p.getRow() == row ? v : null;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), section, row);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static Intent waitStarted() {
		// The one-element array lets the lambda keep the intent it took, because a lambda cannot
		// assign a local variable.
		Intent[] next = new Intent[1];
		Jobs.waitFor(() -> (next[0] = Jobs.nextStarted()) != null);
		return next[0];
	}

	@Test
	public void phoneBalance() {
		// The tab opens the balance screen of the brand when the login returns.
		ChargeActivity charge = balanceAfterLogin(Jobs.MZONE, Jobs.MZONE_PWD, ChargeActivity.class);
		TextView total = charge.findViewById(R.id.total_balance);
		Jobs.waitFor(() -> total.length() > 0); // shown from the start: the loaded text is the sign
		// balance 36.20 + sub-account 3.80
		assertTrue(total.getText().toString(), total.getText().toString().startsWith("你的账户总余额为40.0元"));
		charge.findViewById(R.id.bill_btn).performClick();
		assertEquals(BillActivity.class.getName(), Jobs.nextStarted().getComponent().getClassName());

		tapRow(0); // logged in now
		CommonChargeActivity common = Jobs.open(CommonChargeActivity.class);
		TextView balance = common.findViewById(R.id.total_balance);
		Jobs.waitFor(() -> balance.length() > 0);
		// This screen shows the same 40 with two decimals.
		assertEquals("您的话费余额为:40.00元", balance.getText().toString());
	}

	@Test
	public void gotoneCurrentBill() {
		GotoneChargeActivity charge = balanceAfterLogin(Jobs.GOTONE, Jobs.GOTONE_PWD, GotoneChargeActivity.class);
		Jobs.waitFor(() -> shown(list(charge)).contains("【本月已产生费用】"));
		// plans 88 + 20 + 10 + 5, this month's usage 12.60 + 3.00
		String text = shown(list(charge));
		// The plans add up to 88 + 20 + 10 + 5 = 123.00. Usage is 12.60 + 3.00 = 15.60, and 123.00
		// + 15.60 = 138.60.
		assertTrue(text, text.contains("【本月已产生费用】 138.60元\n【套餐及固定费】 123.00元\n【语音通信费】 12.60元\n【增值业务费】 3.00元\n"));
		// No text containing 温馨 is shown.
		assertFalse(text, text.contains("温馨"));
		charge.findViewById(R.id.charging_and_payment_btn).performClick();
		// The class is named as a string.
		assertEquals("com.tordefen.ms.ui.businessManage.RechargeFeeActivity", Jobs.nextStarted().getComponent().getClassName());
	}

	@Test
	public void planAllowance() {
		ComboBalanceActivity combo = tapRowAndLogin(1, Jobs.GOTONE, Jobs.GOTONE_PWD, ComboBalanceActivity.class);
		loaded(combo);
		String text = shown(list(combo));
		for (String s : new String[] {"语音套餐", "本地主叫 共300分钟，剩余118分钟", "国内长途 共100分钟，剩余85分钟",
				"上网套餐", "国内数据流量 共300MB，剩余73.5MB", "WLAN套餐", "WLAN时长 共20小时，剩余17小时", "短信套餐",
				"点对点短信 共100条，剩余88条"}) {
			assertTrue(s + " in " + text, text.contains(s));
		}
		ProgressBar bar = row(list(combo), 0, 0).findViewById(R.id.combo_progressbar);
		// The local-call plan has 300 minutes with 118 left, so the bar shows 300 − 118 = 182
		// used.
		assertEquals(300, bar.getMax());
		assertEquals(182, bar.getProgress());
		assertTrue(text, text.contains("推荐应用\n下载\n百变彩铃\n随时随地管理、录制个性化彩铃，更多功能尽在百变彩铃\n"));
		ListView l = list(combo); // the footer, above the bottom spacer: its 下载 opens the download page
		l.getAdapter().getView(l.getAdapter().getCount() - 2, null, l).findViewById(R.id.s_section_list_item_arrow).performClick();
		assertEquals(ServiceUseBrowserActivity.class.getName(), Jobs.nextStarted().getComponent().getClassName());

		TestApp.server.setDown(true); // the last good answer is shown when the server can't be reached
		tapRow(1);
		ComboBalanceActivity offline = Jobs.open(ComboBalanceActivity.class);
		loaded(offline);
		// With the server down, the offline screen must show exactly the text loaded before.
		assertEquals(text, shown(list(offline)));
	}

	@Test
	public void flowDetailAndItsAddOnPacks() {
		FlowDetailActivity flow = flowDetail();
		LinearLayout ring = flow.findViewById(R.id.linear);
		// The ring is added last, after the totals, so the test waits until the last child is a
		// FlowRingView.
		Jobs.waitFor(() -> ring.getChildCount() > 0 && ring.getChildAt(ring.getChildCount() - 1) instanceof FlowRingView);
		// data allowances 300MB + 200MB, used 226.5MB + 200MB
		assertEquals("500", ((TextView) flow.findViewById(R.id.moth_all_data)).getText().toString());
		assertEquals("426.5", ((TextView) flow.findViewById(R.id.moth_data)).getText().toString());
		assertEquals("73.5", ((TextView) flow.findViewById(R.id.moth_remainder_data)).getText().toString());
		// 73.5 MB left of 500 MB is 14.7%, and the ring's field holds 14.
		assertEquals(14, (int) ReflectionHelpers.getField(ring.getChildAt(ring.getChildCount() - 1), "persent"));

		flow.findViewById(R.id.open_data_case).performClick();
		FlowAccumlationCaseActivity packs = Jobs.open(FlowAccumlationCaseActivity.class);
		loaded(packs);
		String text = shown(list(packs));
		assertTrue(text, text.contains("叠加包当月有效，可多次订购，次月自动失效。"));
		assertTrue(text, text.contains("流量叠加包10元100MB\n"));
		assertTrue(text, text.contains("全球通流量叠加包50元1GB\n"));
		// Section 0, row 2 is the 1GB pack, whose outer cid is DJB50.
		row(list(packs), 0, 2).performClick();
		BusinessOrComboDetailActivity detail = Jobs.open(BusinessOrComboDetailActivity.class);
		assertEquals("DJB50", ((ContentBean) detail.getIntent().getSerializableExtra("INTNET_KEY_CONTENT_BEAN")).outercid);
		// The order button is in the detail's centre child activity.
		Activity center = Jobs.child(detail, "ACTIVITY_ID_CENTER");
		center.findViewById(R.id.detail_btn_action).performClick();
		assertEquals(center.getString(R.string.business_detail_alert_whether_order, "全球通流量叠加包50元1GB"), Jobs.alertText());
		Jobs.dialogOk();
		Jobs.waitFor(() -> "您已成功订购全球通流量叠加包50元1GB".equals(Jobs.dialogMessage()));
		// The order leaves a row in the store with this number and cid 63003.
		assertNotNull(TestApp.server.store().find("ordered", "phone", Jobs.GOTONE, "cid", "63003"));
	}

	@Test
	public void planCalculator() {
		FlowDetailActivity flow = flowDetail();
		// The calculator button is hidden by the screen but keeps its listener.
		flow.findViewById(R.id.data_combo_calculator_btn).performClick();
		ComboCalculatorActivity calc = Jobs.open(ComboCalculatorActivity.class);
		// An empty form gives the rule toast and starts nothing.
		calc.findViewById(R.id.confirm).performClick();
		assertEquals(calc.getString(R.string.combo_calculator_regular), ShadowToast.getTextOfLatestToast());
		assertNull(Jobs.nextStarted());
		EditText first = (EditText) calc.findViewById(R.id.first_linear).findViewById(R.id.input);
		first.setText("99999999999999999999"); // more digits than a number holds
		calc.findViewById(R.id.confirm).performClick();
		assertNull(Jobs.nextStarted());

		int[] rows = {R.id.first_linear, R.id.second_linear, R.id.third_linear, R.id.fourth_linear, R.id.fifth_linear, R.id.sixth_linear};
		String[] inputs = {"150", "30", "400", "50", "0", "0"}; // minutes, minutes, MB, SMS, hours, hours
		for (int i = 0; i < rows.length; i++) {
			((EditText) calc.findViewById(rows[i]).findViewById(R.id.input)).setText(inputs[i]);
		}
		// This answer allows add-on plans in the recommendation.
		calc.findViewById(R.id.yes).performClick(); // add-on plans welcome
		calc.findViewById(R.id.confirm).performClick();
		// The recommendation starts from a background step, so the test waits for the intent
		// instead of reading it at once.
		Intent recommend = waitStarted();
		assertEquals(ComboRecommendActivity.class.getName(), recommend.getComponent().getClassName());
		// The recommend screen is built from the captured intent, since the intent alone only
		// names it.
		ComboRecommendActivity rec = org.robolectric.Robolectric.buildActivity(ComboRecommendActivity.class, recommend).setup().get();
		StringBuilder sb = new StringBuilder();
		texts(rec.findViewById(R.id.huayintaocan), sb);
		texts(rec.findViewById(R.id.flow_combo), sb);
		String text = sb.toString();
		// 180 minutes -> the cheapest voice plan of 200; 400MB -> the three cheapest of at least 400MB
		assertTrue(text, text.startsWith("话音套餐\n全球通58元套餐\n查看详细\n流量套餐\n数据流量套餐30元\n查看详细\n"
				+ "数据流量套餐50元\n查看详细\n全球通流量套餐70元\n"));
		// No other plans are recommended, so that section stays hidden.
		assertEquals(View.GONE, rec.findViewById(R.id.other_combo).getVisibility());
		// The first 查看详细 button gets view id 1000 in code.
		rec.findViewById(1000).performClick(); // 查看详细 of 数据流量套餐30元: the details asked by name
		BusinessOrComboDetailActivity detail = Jobs.open(BusinessOrComboDetailActivity.class);
		assertEquals("数据流量套餐30元", detail.getIntent().getStringExtra("INTENT_KEY_BUSINESS_NAME_WHEN_NO_CONTENT_BEAN"));
		TextView main = Jobs.child(detail, "ACTIVITY_ID_CENTER").findViewById(R.id.detail_text_main);
		// The detail text loads in the background after the screen opens.
		Jobs.waitFor(() -> "按月收费。".equals(main.getText().toString()));
	}

	@Test
	public void bills() {
		BillActivity bills = tapRowAndLogin(2, Jobs.GOTONE, Jobs.GOTONE_PWD, BillActivity.class);
		java.util.Calendar last = java.util.Calendar.getInstance();
		last.add(java.util.Calendar.MONTH, -1);
		// The bill list names last month in yyyy年MM月 form.
		String month = new java.text.SimpleDateFormat("yyyy年MM月").format(last.getTime());
		assertTrue(shown(list(bills)).contains(month));
		// Section 1, row 0 is last month's bill.
		row(list(bills), 1, 0).performClick();
		BillDetailActivity detail = Jobs.open(BillDetailActivity.class);
		loaded(detail);
		String text = shown(list(detail));
		// plans of every month, last month's usage 31.20 + 8.40
		assertTrue(text, text.contains("您的" + month + "账单如下"));
		// Voice charges are 31.20 + 8.40 = 39.60.
		assertTrue(text, text.contains("套餐及固定费:123.00元\n全球通88元套餐:88.00元\n上网套餐20元:20.00元\nWLAN套餐:10.00元\n短信包5元:5.00元\n"));
		assertTrue(text, text.contains("语音通信费:39.60元\n国际长途:31.20元\n漫游通话:8.40元\n"));
		// Last month's bill has no value-added charges, so that line is absent.
		assertFalse(text, text.contains("增值业务费"));
	}

	@Test
	public void myPlans() {
		// The MZONE number lists its own plans.
		OrderComboActivity plans = tapRowAndLogin(3, Jobs.MZONE, Jobs.MZONE_PWD, OrderComboActivity.class);
		loaded(plans);
		String text = shown(list(plans));
		assertTrue(text, text.contains("MZ18\nMZ8\n"));
		plans.findViewById(R.id.changeable_combo_btn).performClick();
		ComboNavigationActivity nav = Jobs.open(ComboNavigationActivity.class);
		// More than one row means the plan types have loaded.
		Jobs.waitFor(() -> list(nav).getAdapter() != null && list(nav).getAdapter().getCount() > 1);
		assertTrue(shown(list(nav)).contains("移动数据流量套餐\n话音套餐\nWLAN套餐\n"));
		// The first row after the headers is the data-plan type.
		list(nav).performItemClick(null, list(nav).getHeaderViewsCount(), 0);
		PackageComboActivity pack = Jobs.open(PackageComboActivity.class);
		text = shown(list(pack));
		assertTrue(text, text.contains("流量套餐\n"));
		assertTrue(text, text.contains("数据流量套餐10元\n"));
		// Only plans this number can take are listed.
		assertFalse(text, text.contains("全球通流量套餐50元"));
		// Section 0, row 1 is the 30元 data plan, with outer cid LL30.
		row(list(pack), 0, 1).performClick();
		HB_BusinessOrComboDetailActivity detail = Jobs.open(HB_BusinessOrComboDetailActivity.class);
		assertEquals("LL30", ((ContentBean) detail.getIntent().getSerializableExtra("INTENT_KEY_DETAIL_CONTENT_BEAN")).outercid);
		Activity center = Jobs.child(detail, "ACTIVITY_ID_CENTER");
		center.findViewById(R.id.detail_btn_action).performClick();
		assertEquals("确定立即订购数据流量套餐30元业务吗？", Jobs.alertText());
		Jobs.dialogOk();
		// After a successful order, the detail's tip changes to say the business is ordered.
		Jobs.waitFor(() -> "您已订购此业务".equals(((TextView) center.findViewById(R.id.title_tips)).getText().toString()));
		// the account has it now: the 我的业务 row lists it
		tapRow(4);
		MyBusinessActivity mine = Jobs.open(MyBusinessActivity.class);
		Jobs.waitFor(() -> shown(list(mine)).contains("数据流量套餐30元"));
	}

	/** The login screen's result, handed by Android to the main screen for the tab that asked for it. */
	private void loginResult() {
		// The result is dispatched through the platform's private method, with the info-search
		// tab's tag as the target, request code 0, RESULT_OK, no data and no caller, and "login"
		// as the reason.
		ReflectionHelpers.callInstanceMethod(Activity.class, main, "dispatchActivityResult",
				ClassParameter.from(String.class, MainTabActivity.TAG_TAB_INFO_SEARCH), ClassParameter.from(int.class, 0),
				ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, null),
				ClassParameter.from(ComponentCaller.class, null), ClassParameter.from(String.class, "login"));
	}

	/** Clicks the info-search tab's row (0-based, as TabInfoSearchHomeActivity numbers them). */
	private static void clickTabRow(MainTabActivity main, int row) {
		Activity tab = Jobs.tab(main, MainTabActivity.TAG_TAB_INFO_SEARCH);
		ListView list = (ListView) tab.findViewById(R.id.s_section_list);
		// Unlike tapRow, the position here is the adapter position with no header offset, and a
		// real row view is passed.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	/** Clicks the tab's row that asks for a login, logs in and opens the screen the login goes on to. */
	private static <T extends Activity> T openAfterLogin(int row, Class<T> cls) {
		// Each call starts a new main screen, and the number is always GOTONE.
		clickTabRow(Jobs.startMain(), row);
		Jobs.login(Jobs.open(LoginActivity.class), Jobs.GOTONE, Jobs.GOTONE_PWD);
		return Jobs.open(cls);
	}

	/** The row view of a section list at the adapter position (headers and section titles counted). */
	private static View sectionRow(ListView list, int position) {
		// Section rows sit inside a container; child 0 is the row view that takes clicks.
		return ((ViewGroup) list.getAdapter().getView(position, null, list)).getChildAt(0);
	}

	/** The business name the 我的业务 list shows at the position, or null while it shows none there. */
	private static String businessAt(ListView list, int position) {
		// Null is returned while there is no adapter or the position is past its end, so waitFor
		// can poll safely before the load.
		View row = list.getAdapter() == null || list.getAdapter().getCount() <= position ? null : sectionRow(list, position);
		TextView name = row == null ? null : (TextView) row.findViewById(R.id.my_business_business_name);
		return name == null ? null : name.getText().toString();
	}

	/** Waits until the screen's task has put its adapter back and shown the list. */
	private static void waitForList(ListView list) {
		// The task sets the adapter and shows the list again, and both must be seen.
		Jobs.waitFor(() -> list.getAdapter() != null && list.getVisibility() == View.VISIBLE);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void myBusinessesListedAndOneUnsubscribed() {
		MyBusinessActivity my = openAfterLogin(4, MyBusinessActivity.class);
		ListView list = (ListView) my.findViewById(R.id.s_section_list);
		// position 0 is the head, 1 the section title, then the businesses
		Jobs.waitFor(() -> "来电提醒".equals(businessAt(list, 2)));
		View first = sectionRow(list, 2);
		assertEquals("手机报", businessAt(list, 3));
		// A click on the first business opens a dialog of choices; choice 0 unsubscribes it.
		first.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView choices = (ListView) dialog.findViewById(R.id.chooselist);
		choices.performItemClick(null, 0, 0);
		// Once unsubscribed, 来电提醒 drops out and 手机报 moves up to position 2.
		Jobs.waitFor(() -> "手机报".equals(businessAt(list, 2)));
		// The store no longer holds the order row for cid 60001.
		assertNull(TestApp.server.store().find("ordered", "phone", Jobs.GOTONE, "cid", "60001"));
	}

	@Test
	public void pointsAndExchangeBySms() {
		IntegralServerActivity points = openAfterLogin(5, IntegralServerActivity.class);
		ListView list = (ListView) points.findViewById(R.id.s_section_list);
		waitForList(list);
		// head, 积分信息, its row, 积分兑换, the GOTONE items
		assertEquals("您的积分为5620分", text(sectionRow(list, 2), R.id.integral_server_lable_info));
		View item = sectionRow(list, 4);
		assertEquals("话费券10元", text(item, R.id.integral_server_lable_business_name));
		assertEquals("流量包100M", text(sectionRow(list, 5), R.id.integral_server_lable_business_name));
		item.performClick();
		SimpleDetailActivity detail = Jobs.open(SimpleDetailActivity.class);
		assertEquals("发送DH01到10086兑换10元话费券", ((TextView) detail.findViewById(R.id.notice_text)).getText().toString());
		// Opening the item's detail makes the server log an optlog row with opttype 10542 for cid
		// 40001. Sending the SMS then adds one with 10508.
		Jobs.waitFor(() -> TestApp.server.store().find("optlog", "opttype", "10542", "cid", "40001") != null);
		detail.findViewById(R.id.s_nav_common_right_btn).performClick();
		// The right navigation button asks for confirmation first; only its first button sends
		// "DH01" to 10086.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.s_alert_msg_dialog_btn1).performClick();
		Jobs.assertSms("10086", "DH01");
		Jobs.waitFor(() -> TestApp.server.store().find("optlog", "opttype", "10508", "cid", "40001") != null);
	}

	@Test
	public void exchangeItemsStayUnderTheirTitleWhenThePointsCannotBeRead() {
		// Removing points from the account makes the points query fail.
		TestApp.server.store().find("account", "phone", Jobs.GOTONE).remove("points");
		IntegralServerActivity points = openAfterLogin(5, IntegralServerActivity.class);
		ListView list = (ListView) points.findViewById(R.id.s_section_list);
		waitForList(list);
		assertEquals("未查询到您的积分", text(sectionRow(list, 2), R.id.integral_server_lable_info));
		// Without points the layout keeps its positions, so the items still start at position 4.
		assertEquals("话费券10元", text(sectionRow(list, 4), R.id.integral_server_lable_business_name));
		sectionRow(list, 4).performClick();
		Jobs.open(SimpleDetailActivity.class);
	}

	/** Clicks the first link in the detail's text and returns the intent it started. */
	private static Intent clickLink(DiscountObjectDetailActivity detail) {
		TextView body = (TextView) detail.findViewById(R.id.discount_detail_body_text);
		((Spanned) body.getText()).getSpans(0, body.length(), ClickableSpan.class)[0].onClick(body);
		return Jobs.nextStarted();
	}

	@Test
	public void promotionsOfAreaAndAllWithLinks() {
		clickTabRow(Jobs.loggedIn(Jobs.GOTONE, Jobs.GOTONE_PWD), 6);
		DiscountObjectsActivity promotions = Jobs.open(DiscountObjectsActivity.class);
		ListView list = (ListView) promotions.findViewById(R.id.s_section_list);
		waitForList(list);
		// head, 我所在地市优惠资讯, the area 311 item, 全部资讯, the items for all (GOTONE), by cid descending
		View local = sectionRow(list, 2);
		assertEquals("石家庄流量半价", text(local, R.id.discount_brief_lable_name));
		assertEquals("全省充值送好礼", text(sectionRow(list, 5), R.id.discount_brief_lable_name));
		assertEquals("全球通积分加倍", text(sectionRow(list, 4), R.id.discount_brief_lable_name));
		// Six positions remain once footers are left out: the head, two titles and three items.
		assertEquals(6, list.getAdapter().getCount() - list.getFooterViewsCount());
		local.performClick();
		Intent browser = clickLink(Jobs.open(DiscountObjectDetailActivity.class));
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// The area item's link opens the external browser with ACTION_VIEW.
		assertEquals("com.android.browser", browser.getComponent().getPackageName());
		assertEquals("http://www.example.invalid/act/20001", browser.getDataString());
		sectionRow(list, 5).performClick();
		Intent inApp = clickLink(Jobs.open(DiscountObjectDetailActivity.class));
		// The item for all areas opens its link inside the app, with the address in the
		// param_content bean.
		assertEquals(ServiceUseBrowserActivity.class.getName(), inApp.getComponent().getClassName());
		assertEquals("http://www.example.invalid/act/20002", ((ContentBean) inApp.getSerializableExtra("param_content")).url);
	}

	@Test
	public void noticesOfBrandAndArea() {
		clickTabRow(Jobs.loggedIn(Jobs.GOTONE, Jobs.GOTONE_PWD), 9);
		NoticeActivity notices = Jobs.open(NoticeActivity.class);
		ListView list = (ListView) notices.findViewById(R.id.s_section_list);
		waitForList(list);
		// all brands and areas, GOTONE only, area 311 only; not area 312's
		assertEquals(3, list.getAdapter().getCount() - list.getFooterViewsCount());
		assertEquals("全球通客户经理服务升级", text(list.getAdapter().getView(1, null, list), R.id.s_section_list_item_title));
		// Position 2 is the area 311 notice, which opens its detail.
		list.performItemClick(null, 2, 2);
		SimpleDetailActivity detail = Jobs.open(SimpleDetailActivity.class);
		assertEquals("石家庄营业厅调整营业时间", ((TextView) detail.findViewById(R.id.notice_title)).getText().toString());
		assertEquals("石家庄各营业厅春节期间营业时间调整为9:00-17:00。", ((TextView) detail.findViewById(R.id.notice_text)).getText().toString());
	}
}
