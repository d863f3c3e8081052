package com.tordefen.ms.ui.infoSearch;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tordefen.ms.Jobs;
import com.tordefen.ms.TestApp;
import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.iLife.ServiceUseBrowserActivity;
import com.tordefen.ms.ui.login.LoginActivity;
import com.tordefen.ms.ui.tab.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Jobs of the info-search tab's rows 我的业务, 积分服务, 优惠资讯, 移动公告. */
@RunWith(RobolectricTestRunner.class)
public class InfoSearchPart2JobsTest {

	/** Clicks the info-search tab's row (0-based, as TabInfoSearchHomeActivity numbers them). */
	private static void clickTabRow(MainTabActivity main, int row) {
		Activity tab = Jobs.tab(main, MainTabActivity.TAG_TAB_INFO_SEARCH);
		ListView list = (ListView) tab.findViewById(R.id.s_section_list);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	/** Clicks the tab's row that asks for a login, logs in and opens the screen the login goes on to. */
	private static <T extends Activity> T openAfterLogin(int row, Class<T> cls) {
		clickTabRow(Jobs.startMain(), row);
		Jobs.login(Jobs.open(LoginActivity.class), Jobs.GOTONE, Jobs.GOTONE_PWD);
		return Jobs.open(cls);
	}

	/** The row view of a section list at the adapter position (headers and section titles counted). */
	private static View sectionRow(ListView list, int position) {
		return ((ViewGroup) list.getAdapter().getView(position, null, list)).getChildAt(0);
	}

	/** The business name the 我的业务 list shows at the position, or null while it shows none there. */
	private static String businessAt(ListView list, int position) {
		View row = list.getAdapter() == null || list.getAdapter().getCount() <= position ? null : sectionRow(list, position);
		TextView name = row == null ? null : (TextView) row.findViewById(R.id.my_business_business_name);
		return name == null ? null : name.getText().toString();
	}

	/** Waits until the screen's task has put its adapter back and shown the list. */
	private static void waitForList(ListView list) {
		Jobs.waitFor(() -> list.getAdapter() != null && list.getVisibility() == View.VISIBLE);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void J18_myBusinessesListedAndOneUnsubscribed() {
		MyBusinessActivity my = openAfterLogin(4, MyBusinessActivity.class);
		ListView list = (ListView) my.findViewById(R.id.s_section_list);
		// position 0 is the head, 1 the section title, then the businesses
		Jobs.waitFor(() -> "来电提醒".equals(businessAt(list, 2)));
		View first = sectionRow(list, 2);
		assertEquals("手机报", businessAt(list, 3));
		first.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView choices = (ListView) dialog.findViewById(R.id.chooselist);
		choices.performItemClick(null, 0, 0);
		Jobs.waitFor(() -> "手机报".equals(businessAt(list, 2)));
		assertNull(TestApp.server.store().find("ordered", "phone", Jobs.GOTONE, "cid", "60001"));
	}

	@Test
	public void J19_pointsAndExchangeBySms() {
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
		Jobs.waitFor(() -> TestApp.server.store().find("optlog", "opttype", "10542", "cid", "40001") != null);
		detail.findViewById(R.id.s_nav_common_right_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.s_alert_msg_dialog_btn1).performClick();
		Jobs.assertSms("10086", "DH01");
		Jobs.waitFor(() -> TestApp.server.store().find("optlog", "opttype", "10508", "cid", "40001") != null);
	}

	/** Clicks the first link in the detail's text and returns the intent it started. */
	private static Intent clickLink(DiscountObjectDetailActivity detail) {
		TextView body = (TextView) detail.findViewById(R.id.discount_detail_body_text);
		((Spanned) body.getText()).getSpans(0, body.length(), ClickableSpan.class)[0].onClick(body);
		return Jobs.nextStarted();
	}

	@Test
	public void J20_promotionsOfAreaAndAllWithLinks() {
		clickTabRow(Jobs.loggedIn(Jobs.GOTONE, Jobs.GOTONE_PWD), 6);
		DiscountObjectsActivity promotions = Jobs.open(DiscountObjectsActivity.class);
		ListView list = (ListView) promotions.findViewById(R.id.s_section_list);
		waitForList(list);
		// head, 我所在地市优惠资讯, the area 311 item, 全部资讯, the items for all (GOTONE), by cid descending
		View local = sectionRow(list, 2);
		assertEquals("石家庄流量半价", text(local, R.id.discount_brief_lable_name));
		assertEquals("全省充值送好礼", text(sectionRow(list, 5), R.id.discount_brief_lable_name));
		assertEquals("全球通积分加倍", text(sectionRow(list, 4), R.id.discount_brief_lable_name));
		assertEquals(6, list.getAdapter().getCount() - list.getFooterViewsCount());
		local.performClick();
		Intent browser = clickLink(Jobs.open(DiscountObjectDetailActivity.class));
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("com.android.browser", browser.getComponent().getPackageName());
		assertEquals("http://www.example.invalid/act/20001", browser.getDataString());
		sectionRow(list, 5).performClick();
		Intent inApp = clickLink(Jobs.open(DiscountObjectDetailActivity.class));
		assertEquals(ServiceUseBrowserActivity.class.getName(), inApp.getComponent().getClassName());
		assertEquals("http://www.example.invalid/act/20002", ((ContentBean) inApp.getSerializableExtra("param_content")).url);
	}

	@Test
	public void J23_noticesOfBrandAndArea() {
		clickTabRow(Jobs.loggedIn(Jobs.GOTONE, Jobs.GOTONE_PWD), 9);
		NoticeActivity notices = Jobs.open(NoticeActivity.class);
		ListView list = (ListView) notices.findViewById(R.id.s_section_list);
		waitForList(list);
		// all brands and areas, GOTONE only, area 311 only; not area 312's
		assertEquals(3, list.getAdapter().getCount() - list.getFooterViewsCount());
		assertEquals("全球通客户经理服务升级", text(list.getAdapter().getView(1, null, list), R.id.s_section_list_item_title));
		list.performItemClick(null, 2, 2);
		SimpleDetailActivity detail = Jobs.open(SimpleDetailActivity.class);
		assertEquals("石家庄营业厅调整营业时间", ((TextView) detail.findViewById(R.id.notice_title)).getText().toString());
		assertEquals("石家庄各营业厅春节期间营业时间调整为9:00-17:00。", ((TextView) detail.findViewById(R.id.notice_text)).getText().toString());
	}
}
