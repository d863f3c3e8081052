/*
 * Robolectric tests that start three index screens straight from an intent and drive them through
 * the shared Jobs helpers. Expected values come from TestApp.server.store() records, so the
 * assertions follow the seeded data rather than fixed counts. The coupon test mounts external
 * storage before its screen starts. The survey test logs in first and then clears the intent that
 * the login queued.
 */
package com.tordefen.ms.ui.index;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tordefen.ms.Jobs;
import com.tordefen.ms.TestApp;
import com.tordefen.ms.bean.ExcitingAppBean;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.businessManage.HB_BusinessOrComboDetailActivity;
import com.tordefen.ms.ui.more.MoreInvestigateActivity;
import com.tordefen.ms.util.IsMoreInvestigateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The coupon grid, the app catalogue, the VIP welcome and survey: screens started by explicit intents. */
@RunWith(RobolectricTestRunner.class)
public class IndexUnstartedJobsTest {

	/**
	 * Checks that the grid shows one cell per "actinfo" record with outercid ALL, and that
	 * clicking a cell opens that record's url in a view intent.
	 */
	@Test
	public void couponGridShowsPicturesOfPromotionsAndOpensLink() {
		// No pictures on the card: the app fetches them from the stand-in (Commons.IMG_PRE_URL); an
		// address off this machine would be recorded (TestApp).
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The urls are kept in store order, because the clicked cell at position 1 is matched
		// against urls.get(1).
		List<String> urls = new ArrayList<String>();
		for (Map<String, String> rec : TestApp.server.store().findAll("actinfo", "outercid", "ALL")) {
			urls.add(rec.get("url"));
		}
		CouponActivity coupon = Jobs.start(CouponActivity.class, new Intent());
		final GridView grid = (GridView) coupon.findViewById(R.id.coupon_gridView);
		// The adapter is attached after the screen's loading work, so the test polls instead of
		// reading it straight away.
		Jobs.waitFor(() -> grid.getAdapter() != null);
		assertEquals(urls.size(), grid.getAdapter().getCount());
		// Position 1 needs at least two records; the freshly built view only serves as the click's
		// view argument.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		// Jobs.nextStarted takes the next intent the app started, here the one the click produced.
		Intent browser = Jobs.nextStarted();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(urls.get(1), browser.getDataString());
		// TestApp.outside gathers any off-machine address the app tried; the message lists them
		// when the assertion fails.
		assertTrue(TestApp.outside.toString(), TestApp.outside.isEmpty());
	}

	@Test
	public void appCatalogueListsCategoriesAppsAndHotApps() {
		HotAppActivity hot = Jobs.start(HotAppActivity.class, new Intent());
		Jobs.waitFor(() -> hot.getListAdapter() != null);
		// Only the first row of the hot-app list is checked.
		assertTrue(Jobs.rows(hot.getListView()).get(0).contains("河北移动WIFI"));
		// The bean travels in the "excitingAppInfo" extra; of its fields, only the name and
		// description are asserted on screen.
		ExcitingAppInfoActivity info = Jobs.start(ExcitingAppInfoActivity.class, new Intent().putExtra("excitingAppInfo",
				new ExcitingAppBean("掌上公交", "com.example.bus", "1.0", "实时公交到站查询", "", "", R.drawable.ic_launcher, 1, 4, false)));
		assertEquals("掌上公交", ((TextView) info.findViewById(R.id.app_name)).getText().toString());
		assertEquals("实时公交到站查询", ((TextView) info.findViewById(R.id.app_des)).getText().toString());

		HB_ExcitingAppListActivity list = Jobs.start(HB_ExcitingAppListActivity.class, new Intent());
		final ListView rows = (ListView) list.findViewById(R.id.s_section_list);
		// Category rows appear after a background load, so the test waits for the 生活服务 text before
		// clicking it.
		Jobs.waitFor(() -> Jobs.rows(rows).toString().contains("生活服务"));
		Jobs.clickRow(rows, "生活服务");
		// Jobs.open picks up the activity that the row click started.
		HB_ExcitingAppCategoryListlActivity category = Jobs.open(HB_ExcitingAppCategoryListlActivity.class);
		final ListView apps = (ListView) category.findViewById(R.id.s_section_list);
		Jobs.waitFor(() -> Jobs.rows(apps).toString().contains("掌上公交"));
		assertTrue(Jobs.rows(apps).toString().contains("出行、缴费、生活好帮手"));
		assertTrue(Jobs.rows(apps).toString().contains("手机缴费"));
		Jobs.clickRow(apps, "掌上公交");
		HB_BusinessOrComboDetailActivity detail = Jobs.open(HB_BusinessOrComboDetailActivity.class);
		// The detail screen hosts its centre screen through a LocalActivityManager, and that child
		// exists only after a later step, so the test waits for it.
		Jobs.waitFor(() -> detail.getLocalActivityManager().getActivity("ACTIVITY_ID_CENTER") != null);
		// an app is not a business: its detail offers no 立即订购
		assertEquals(View.GONE, detail.getLocalActivityManager().getActivity("ACTIVITY_ID_CENTER")
				.findViewById(R.id.detail_btn_action).getVisibility());
	}

	@Test
	public void vipWelcomeLeadsToSurveyOncePerPhone() {
		Jobs.loggedIn(Jobs.GOTONE, Jobs.GOTONE_PWD);
		// Drops the intent left by the login, so that the later Jobs.open finds the survey and not
		// the screen the login started.
		Jobs.nextStarted();

		WelcomeVIPActivity welcome = Jobs.start(WelcomeVIPActivity.class, new Intent());
		assertEquals("尊敬的全球通VIP客户，欢迎您！", ((TextView) welcome.findViewById(R.id.welcome_tip)).getText().toString());
		// The welcome screen finishes itself and then starts the survey.
		Jobs.waitFor(welcome::isFinishing);
		MoreInvestigateActivity survey = Jobs.open(MoreInvestigateActivity.class);
		((RadioButton) survey.findViewById(R.id.q_1_answer_2)).setChecked(true);
		((RadioButton) survey.findViewById(R.id.q_2_answer_1)).setChecked(true);
		((TextView) survey.findViewById(R.id.more_investigate_input)).setText("希望增加流量查询");
		survey.findViewById(R.id.more_investigate_comfirm).performClick();
		Jobs.waitFor(() -> Jobs.dialogMessage() != null);
		assertEquals(survey.getString(R.string.investigate_success), Jobs.dialogMessage());
		// The stored survey content is the two chosen radio labels and the free text joined by
		// "|".
		String answers = ((RadioButton) survey.findViewById(R.id.q_1_answer_2)).getText() + "|"
				+ ((RadioButton) survey.findViewById(R.id.q_2_answer_1)).getText() + "|希望增加流量查询";
		assertEquals(answers, TestApp.server.store().find("survey", "phone", Jobs.GOTONE).get("content"));
		Jobs.dialogOk();
		assertTrue(survey.isFinishing());
		// After a submitted survey, isJump is false, so the survey is not offered to this phone
		// again.
		assertFalse(IsMoreInvestigateUtil.getUniqueInstance(survey).isJump());
	}
}
