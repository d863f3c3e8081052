/*
 * Robolectric tests of the business-management tab against TestApp's server: recommended and
 * free-trial lists, category navigation, top-up by card, ordering from either detail screen, and
 * refusal of a repeat order. Each test opens the tab, logged in or not, taps list rows and views
 * by their text, and answers message dialogs. It then checks list names, texts, the SMS sent or
 * the server's store. The private helpers find a screen's list, read its rows through the adapter
 * and click them the way each list expects.
 */
package com.tordefen.ms.ui.businessManage;

import static com.tordefen.ms.Jobs.child;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tordefen.ms.Jobs;
import com.tordefen.ms.TestApp;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.custom.SectionAdapter;
import com.tordefen.ms.ui.index.ShareActivity;
import com.tordefen.ms.ui.infoSearch.MyBusinessActivity;
import com.tordefen.ms.ui.login.LoginActivity;
import com.tordefen.ms.ui.tab.MainTabActivity;
import com.tordefen.ms.ui.tab.TabBusinessManageHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The expected names depend on the phone used: the MZONE and GOTONE accounts see different lists
 * from the same reset server data.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessManageJobsTest {

	@Test
	public void recommendedForTheBrandThenDetail() {
		// Row 0 of the business tab opens the recommended list. Its tabs are child activities
		// looked up by tag: tab0 for personal, tab1 for common.
		TabBusinessManageHomeActivity tab = tab(Jobs.MZONE, Jobs.MZONE_PWD);
		click(tab, 0);
		TopBusinessActivity top = Jobs.open(TopBusinessActivity.class);
		Activity personal = child(top, "tab0");
		assertEquals("[来电提醒, 新闻早晚报, 动感音乐包]", names(personal).toString());
		// Pressing the segment label switches the host to its tab1 child, whose list is read next.
		press(top.findViewById(R.id.top_business_segment), "大众常用");
		Activity common = child(top, "tab1");
		assertEquals("[流量加油包, 动感地带网聊套餐]", names(common).toString());
		click(common, 0);
		HB_BusinessOrComboDetailActivity detail = Jobs.open(HB_BusinessOrComboDetailActivity.class);
		assertEquals("流量加油包", text(detail, R.id.s_nav_common_text));
		// The detail screen hosts its body as the ACTIVITY_ID_CENTER child, and the action
		// button's label tells an order from a trial.
		Activity center = child(detail, "ACTIVITY_ID_CENTER");
		assertEquals("立即订购", text(center, R.id.detail_btn_action));
	}

	@Test
	public void planOpenedBeforeLoginShowsAsPlan() {
		// Logged out, tapping a plan brings up the login screen first; after login the plan's
		// detail opens.
		click(tab(null, null), 0);
		TopBusinessActivity top = Jobs.open(TopBusinessActivity.class);
		press(top.findViewById(R.id.top_business_segment), "大众常用");
		click(child(top, "tab1"), 0);
		Jobs.login(Jobs.open(LoginActivity.class), Jobs.MZONE, Jobs.MZONE_PWD);
		HB_BusinessOrComboDetailActivity detail = Jobs.open(HB_BusinessOrComboDetailActivity.class);
		assertEquals("58元商旅套餐", text(detail, R.id.s_nav_common_text));
		// press asserts that the label exists, so this fails if the plan is shown with the
		// business segment labels.
		press(detail.findViewById(R.id.business_combo_detail_segment), "套餐详情"); // not 业务详情
	}

	@Test
	public void freeTrialMovesToTried() {
		TabBusinessManageHomeActivity tab = tab(null, null);
		// Row 1 needs login; after it the free-trial screen opens with the businesses that can be
		// tried in tab0.
		click(tab, 1);
		Jobs.login(Jobs.open(LoginActivity.class), Jobs.MZONE, Jobs.MZONE_PWD);
		FreeTrialActivity trial = Jobs.open(FreeTrialActivity.class);
		Activity canTry = child(trial, "tab0");
		assertEquals("[新闻早晚报, 动感音乐包]", names(canTry).toString());
		click(canTry, 1);
		Activity center = child(Jobs.open(HB_BusinessOrComboDetailActivity.class), "ACTIVITY_ID_CENTER");
		assertEquals("立即体验", text(center, R.id.detail_btn_action));
		center.findViewById(R.id.detail_btn_action).performClick();
		// Confirming sends the trial request; the action button is hidden once the trial succeeds,
		// and that is the signal waited for.
		confirm("确定立即体验动感音乐包业务吗？");
		Jobs.waitFor(() -> center.findViewById(R.id.detail_btn_action).getVisibility() == View.GONE);
		press(trial.findViewById(R.id.free_trial_segment), "已体验");
		assertEquals("[动感音乐包, 天气预报]", names(child(trial, "tab1")).toString());
		// Reopening from the tab reloads the list, so the tried business is no longer in tab0.
		click(tab, 1);
		assertEquals("[新闻早晚报]", names(child(Jobs.open(FreeTrialActivity.class), "tab0")).toString());
	}

	@Test
	public void navigationToPlanDetail() {
		click(tab(Jobs.GOTONE, Jobs.GOTONE_PWD), 2);
		BusinessNavigationActivity nav = Jobs.open(BusinessNavigationActivity.class);
		// names includes section headings, so row 1 is the first category under the first heading,
		// not a heading.
		assertEquals("[套餐类, 话音套餐, 数据流量套餐, 业务类, 通信助理, 资讯娱乐]", names(nav).toString());
		click(nav, 1);
		PackageComboActivity plans = Jobs.open(PackageComboActivity.class);
		assertEquals("[本地套餐, 58元商旅套餐]", names(plans).toString());
		click(plans, 1);
		HB_BusinessOrComboDetailActivity detail = Jobs.open(HB_BusinessOrComboDetailActivity.class);
		assertEquals("58元商旅套餐", text(detail, R.id.s_nav_common_text));
		assertTrue(text(child(detail, "ACTIVITY_ID_CENTER"), R.id.detail_text_main).contains("国内通话300分钟"));
	}

	@Test
	public void topUpByCardSendsSms() {
		click(tab(null, null), 3);
		click(Jobs.open(RechargeFeeActivity.class), 0);
		// In the own-number mode the number field holds the 18-digit card password, and the SMS to
		// 10086 is DXCZ followed by it.
		ByRechargeCardActivity card = Jobs.open(ByRechargeCardActivity.class);
		((EditText) card.findViewById(R.id.input_number_edit)).setText("123456789012345678");
		card.findViewById(R.id.confirm).performClick();
		confirm(card.getString(R.string.recharge_sms_tip));
		Jobs.assertSms("10086", "DXCZ123456789012345678");
		// The other-number mode uses both fields, the number field for the phone and the password
		// field for the card; the SMS adds # and the phone after the password.
		press(card.findViewById(R.id.by_recharge_card_segment), "为他人充值");
		((EditText) card.findViewById(R.id.input_number_edit)).setText(Jobs.MZONE);
		((EditText) card.findViewById(R.id.input_password_edit)).setText("876543210987654321");
		card.findViewById(R.id.confirm).performClick();
		confirm(card.getString(R.string.recharge_sms_tip));
		Jobs.assertSms("10086", "DXCZ876543210987654321#" + Jobs.MZONE);
	}

	@Test
	public void topUpRefusesWrongCardPasswordOrNumber() {
		click(tab(null, null), 3);
		click(Jobs.open(RechargeFeeActivity.class), 0);
		ByRechargeCardActivity card = Jobs.open(ByRechargeCardActivity.class);
		EditText first = (EditText) card.findViewById(R.id.input_number_edit);
		// The password length is checked on confirm, and the toast reports the typed length: 17
		// here, 4 below.
		first.setText("12345678901234567");
		card.findViewById(R.id.confirm).performClick();
		assertEquals("请输入18位的数字密码，目前只有17位", ShadowToast.getTextOfLatestToast());
		press(card.findViewById(R.id.by_recharge_card_segment), "为他人充值");
		// A ten-digit number is refused by the phone check, with the password field still empty.
		first.setText("2390000000");
		card.findViewById(R.id.confirm).performClick();
		assertEquals(card.getString(R.string.number_correct), ShadowToast.getTextOfLatestToast());
		first.setText(Jobs.MZONE);
		((EditText) card.findViewById(R.id.input_password_edit)).setText("1234");
		card.findViewById(R.id.confirm).performClick();
		assertEquals("请输入18位的数字密码，目前只有4位", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void orderFromProductDetail() {
		TabBusinessManageHomeActivity tab = tab(Jobs.GOTONE, Jobs.GOTONE_PWD);
		click(tab, 0);
		Activity personal = child(Jobs.open(TopBusinessActivity.class), "tab0");
		assertEquals("[来电提醒, 新闻早晚报, 全球通商旅助手]", names(personal).toString());
		click(personal, 2);
		HB_BusinessOrComboDetailActivity detail = Jobs.open(HB_BusinessOrComboDetailActivity.class);
		Activity center = child(detail, "ACTIVITY_ID_CENTER");
		// Ordering from this detail goes through a request: title_tips changes once the server
		// accepts, and the store then holds the order row for cid 60004.
		press(center.findViewById(R.id.detail_btn_action), "立即订购");
		confirm("确定立即订购全球通商旅助手业务吗？");
		Jobs.waitFor(() -> "您已订购此业务".equals(text(center, R.id.title_tips)));
		assertNotNull(TestApp.server.store().find("ordered", "phone", Jobs.GOTONE, "cid", "60004"));
		// the account has it now: the info-search tab's 我的业务 row lists it
		ListView rows = (ListView) Jobs.tab(Jobs.startMain(), MainTabActivity.TAG_TAB_INFO_SEARCH).findViewById(R.id.s_section_list);
		// A fresh startMain reads the account again; row 4 of the info-search list, clicked with
		// id 4, opens MyBusinessActivity, which lists the new order once loaded.
		rows.performItemClick(rows.getAdapter().getView(4, null, rows), 4, 4);
		ListView mine = (ListView) Jobs.open(MyBusinessActivity.class).findViewById(R.id.s_section_list);
		Jobs.waitFor(() -> Jobs.rows(mine).toString().contains("全球通商旅助手"));
		// The detail screen is still alive, so its segment can switch to the share and related
		// children afterwards.
		press(detail.findViewById(R.id.business_combo_detail_segment), "分享");
		assertTrue(names(child(detail, "ACTIVITY_ID_FRIEND")).get(0).contains("全球通商旅助手业务，"));
		press(detail.findViewById(R.id.business_combo_detail_segment), "相关介绍");
		Activity related = child(detail, "ACTIVITY_ID_RELATION");
		// These rows have no name view, so names joins all their texts; the first entry is the
		// heading.
		assertEquals("[相关业务, 来电提醒 3元/月 关机也不漏接来电 已订购, 新闻早晚报 5元/月 每日两期新闻彩信 立即订购, "
				+ "彩铃 5元/月 让呼叫您的人听到音乐 立即订购]", names(related).toString());
	}

	@Test
	public void olderDetailOrdersBySmsOrRequestAndTakesSuggestions() {
		TabBusinessManageHomeActivity tab = tab(Jobs.GOTONE, Jobs.GOTONE_PWD);
		click(tab, 0);
		TopBusinessActivity top = Jobs.open(TopBusinessActivity.class);
		click(child(top, "tab0"), 0);
		HB_BusinessOrComboDetailActivity detail = Jobs.open(HB_BusinessOrComboDetailActivity.class);
		press(detail.findViewById(R.id.business_combo_detail_segment), "相关介绍");
		Activity related = child(detail, "ACTIVITY_ID_RELATION");
		// Row 3 of the related list opens the older detail screen, which orders by sending an SMS
		// rather than a request.
		click(related, 3);
		Activity center = child(Jobs.open(BusinessOrComboDetailActivity.class), "ACTIVITY_ID_CENTER");
		press(center.findViewById(R.id.detail_btn_action), "立即订购");
		confirm("确定订购彩铃吗？\n(温馨提示：将使用本机SIM卡发送一条短信)");
		Jobs.assertSms("10086", "KTCL");
		// Row 2 offers a free trial from detail_layout_recommond; after the trial, the same screen
		// orders by request.
		click(related, 2);
		center = child(Jobs.open(BusinessOrComboDetailActivity.class), "ACTIVITY_ID_CENTER");
		press(center.findViewById(R.id.detail_layout_recommond), "免费体验");
		confirm(center.getString(R.string.business_detail_alert_whether_try, "新闻早晚报"));
		Jobs.waitFor(() -> "新闻早晚报免费体验已开通，体验期7天".equals(dialogText()));
		assertEquals("您已体验该业务。", text(center, R.id.title_tips));
		press(center.findViewById(R.id.detail_btn_action), "立即订购");
		confirm(center.getString(R.string.business_detail_alert_whether_order, "新闻早晚报"));
		Jobs.waitFor(() -> "您已成功订购新闻早晚报".equals(dialogText()));
		// Back in the newer detail, the business just ordered shows no action button.
		click(tab, 0);
		click(child(Jobs.open(TopBusinessActivity.class), "tab0"), 1);
		Activity hbCenter = child(Jobs.open(HB_BusinessOrComboDetailActivity.class), "ACTIVITY_ID_CENTER");
		assertEquals(View.GONE, hbCenter.findViewById(R.id.detail_btn_action).getVisibility());
		// Row 1's right navigation button opens the feedback screen with three preset reasons.
		click(related, 1);
		press(Jobs.open(BusinessOrComboDetailActivity.class).findViewById(R.id.s_nav_common_right_btn), "意见反馈");
		CommonSuggestActivity suggest = Jobs.open(CommonSuggestActivity.class);
		assertEquals("此业务实用性较低 此业务使用不方便 此业务资费较高", text(suggest, R.id.common_suggest_text1) + " "
				+ text(suggest, R.id.common_suggest_text2) + " " + text(suggest, R.id.common_suggest_text3));
	}

	@Test
	public void orderingWhatTheAccountHasIsRefused() {
		click(tab(Jobs.GOTONE, Jobs.GOTONE_PWD), 0);
		Activity personal = child(Jobs.open(TopBusinessActivity.class), "tab0");
		// The same order twice: the first is accepted; the second, with the business already on
		// the account, ends in the refusal toast, and the tips still show it ordered.
		for (int i = 0; i < 2; i++) {
			click(personal, 2);
			Activity center = child(Jobs.open(HB_BusinessOrComboDetailActivity.class), "ACTIVITY_ID_CENTER");
			press(center.findViewById(R.id.detail_btn_action), "立即订购");
			confirm("确定立即订购全球通商旅助手业务吗？");
			Jobs.waitFor(() -> "您已订购此业务".equals(text(center, R.id.title_tips)));
		}
		assertEquals("您已开通全球通商旅助手，无需重复订购", ShadowToast.getTextOfLatestToast());
		// One order row for cid 60004 shows that the repeat left no second order in the store.
		assertEquals(1, TestApp.server.store().findAll("ordered", "phone", Jobs.GOTONE, "cid", "60004").size());
	}

	/** Presses the confirm button of the dialog showing the message. */
	private static void confirm(String message) {
		assertEquals(message, dialogText());
		Jobs.dialogOk();
	}

	/** The message of the latest message dialog (null for another kind, e.g. the wait dialog). */
	private static String dialogText() {
		TextView msg = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.s_alert_msg_dialog_msg);
		return msg == null ? null : msg.getText().toString();
	}

	/** The business tab after logging in from the More tab (null phone: logged out). */
	private static TabBusinessManageHomeActivity tab(String phone, String pwd) {
		MainTabActivity main = phone == null ? Jobs.startMain() : Jobs.loggedIn(phone, pwd);
		return Jobs.tab(main, MainTabActivity.TAG_TAB_BUSINESS_MANAGE);
	}

	private static ListView list(Activity a) {
		// ShareActivity's list has the platform list id, and other screens use s_section_list; the
		// wait covers lists filled after an asynchronous load.
		ListView list = (ListView) a.findViewById(a instanceof ShareActivity ? android.R.id.list : R.id.s_section_list);
		Jobs.waitFor(() -> list.getAdapter() != null && list.getVisibility() == View.VISIBLE);
		return list;
	}

	/** The text of each list row's name view (R.id.name), or of all its texts. */
	private static List<String> names(Activity a) {
		ListView list = list(a);
		ListAdapter adapter = list.getAdapter();
		List<String> out = new ArrayList<>();
		// Headers and footers are skipped, so index 0 of the result is the first data row, as
		// click expects.
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			// Each row is built afresh without a convertView, so reading it does not depend on
			// what the ListView has laid out.
			View row = adapter.getView(i, null, list);
			TextView name = row == null ? null : (TextView) row.findViewById(R.id.name);
			out.add(name != null ? name.getText().toString() : texts(row));
		}
		return out;
	}

	private static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			String t = texts(((ViewGroup) v).getChildAt(i));
			// Texts are joined depth-first with one space, and empty ones add nothing: children
			// "a", "" and "b" give "a b".
			sb.append(sb.length() > 0 && !t.isEmpty() ? " " : "").append(t);
		}
		return sb.toString();
	}

	/** Taps the list row (the index in {@link #names}); a sectioned list's rows take their own clicks. */
	private static void click(Activity a, int row) {
		ListView list = list(a);
		// With one header view, row 0 is adapter position 1.
		int pos = row + list.getHeaderViewsCount();
		View v = list.getAdapter().getView(pos, null, list);
		// Sectioned rows carry an IndexPath tag on their first child, which takes the click
		// itself; other rows go through performItemClick with the adapter's id for that position.
		if (v instanceof ViewGroup && ((ViewGroup) v).getChildAt(0).getTag() instanceof SectionAdapter.IndexPath) {
			((ViewGroup) v).getChildAt(0).performClick();
		} else {
			list.performItemClick(v, pos, list.getAdapter().getItemId(pos));
		}
	}

	/** Clicks the view under root that shows the text. */
	private static void press(View root, String label) {
		View v = find(root, label);
		assertNotNull("no " + label, v);
		v.performClick();
	}

	private static View find(View v, String label) {
		// Preorder search: a matching TextView is returned before its siblings' subtrees are
		// searched, and the text must match exactly.
		if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), label);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
