/*
 * Robolectric tests of screens reached only by explicit intents: the category list of plans or
 * businesses, the changeable-plan list with ordering, and the related-business page with nothing
 * to show. Each test logs in where needed and starts the screen through Jobs.start with the extras
 * it reads. It then waits for the asynchronous rows and checks them, or checks the server's store.
 */
package com.tordefen.ms.ui.businessManage;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tordefen.ms.Jobs;
import com.tordefen.ms.TestApp;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.infoSearch.ChangeAbleComboActivity;
import com.tordefen.ms.util.Commons;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Plans and businesses by category, changeable plans, the relation page; started by explicit intents. */
@RunWith(RobolectricTestRunner.class)
public class PlanListUnstartedJobsTest {

	/**
	 * Logs in through the UI, then calls Jobs.nextStarted once and drops its result before the
	 * test starts its own screen.
	 */
	private static void login(String phone, String pwd) {
		Jobs.loggedIn(phone, pwd);
		Jobs.nextStarted();
	}

	@Test
	public void plansAndBusinessesOfCategoryForTheBrandOpenTheirDetail() {
		login(Jobs.MZONE, Jobs.MZONE_PWD);
		// IN_PARAM_COMBO true asks for plans, and the category names which ones; for MZONE the
		// list holds 流量加油包 but leaves out 全球通上网套餐50元.
		ComboOrBusinessListActivity combos = Jobs.start(ComboOrBusinessListActivity.class, new Intent()
				.putExtra(ComboOrBusinessListActivity.IN_PARAM_COMBO, true)
				.putExtra(ComboOrBusinessListActivity.IN_PARAM_CATEGORY, "上网套餐"));
		final ListView list = (ListView) combos.findViewById(R.id.s_section_list);
		Jobs.waitFor(() -> Jobs.rows(list).toString().contains("流量加油包"));
		assertFalse(Jobs.rows(list).toString().contains("全球通上网套餐50元"));
		Jobs.clickRow(list, "流量加油包");
		HB_BusinessOrComboDetailActivity detail = Jobs.open(HB_BusinessOrComboDetailActivity.class);
		// The detail gets the row's ContentBean as a serializable extra; its cid, 60102,
		// identifies the plan tapped.
		assertEquals("60102", ((com.tordefen.ms.bean.ContentBean) detail.getIntent()
				.getSerializableExtra(HB_BusinessOrComboDetailActivity.INTENT_KEY_DETAIL_CONTENT_BEAN)).cid);

		// Without IN_PARAM_COMBO the same screen lists the businesses of the category.
		ComboOrBusinessListActivity biz = Jobs.start(ComboOrBusinessListActivity.class, new Intent()
				.putExtra(ComboOrBusinessListActivity.IN_PARAM_CATEGORY, "热门业务"));
		final ListView rows = (ListView) biz.findViewById(R.id.s_section_list);
		Jobs.waitFor(() -> Jobs.rows(rows).toString().contains("动感音乐包"));
		assertTrue(Jobs.rows(rows).toString().contains("来电提醒"));
		assertFalse(Jobs.rows(rows).toString().contains("手机报"));
	}

	@Test
	public void changeablePlanIsOrderedAndNoLongerOffered() {
		login(Jobs.GOTONE, Jobs.GOTONE_PWD);
		ChangeAbleComboActivity change = Jobs.start(ChangeAbleComboActivity.class, new Intent()
				.putExtra(Commons.Intent_CHANGE_COMBO_BEAN_NAME, "可变更套餐"));
		final ListView list = (ListView) change.findViewById(R.id.s_section_list);
		Jobs.waitFor(() -> Jobs.rows(list).toString().contains("全球通上网版88元"));
		assertTrue(Jobs.rows(list).toString().contains("全球通套餐"));
		assertFalse(Jobs.rows(list).toString().contains("动感地带上网套餐18元"));
		// Scans every adapter position, headers included, and clicks order_now inside the row
		// whose name matches; rows without a name view are passed over.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView name = (TextView) row.findViewById(R.id.name);
			if (name != null && "全球通上网版88元".equals(name.getText().toString())) {
				row.findViewById(R.id.order_now).performClick();
				break;
			}
		}
		// OK on the confirm dialog sends the order; the next dialog's message starts with the
		// success text once the server answers.
		Jobs.dialogOk();
		Jobs.waitFor(() -> Jobs.dialogMessage() != null && Jobs.dialogMessage().startsWith("订购成功"));
		assertNotNull(TestApp.server.store().find("ordered", "phone", Jobs.GOTONE, "cid", "62001"));

		// A second start reloads the list: it still offers other plans but no longer the one now
		// on the account.
		ChangeAbleComboActivity again = Jobs.start(ChangeAbleComboActivity.class, new Intent()
				.putExtra(Commons.Intent_CHANGE_COMBO_BEAN_NAME, "可变更套餐"));
		final ListView rows = (ListView) again.findViewById(R.id.s_section_list);
		Jobs.waitFor(() -> Jobs.rows(rows).toString().contains("全球通商旅版128元"));
		assertFalse(Jobs.rows(rows).toString().contains("全球通上网版88元"));
	}

	@Test
	public void relationPageTellsThereIsNoRelatedBusiness() {
		// An empty intent gives the page no business to relate, so its content becomes a single
		// TextView holding the notice.
		final HB_DetailRelationActivity relation = Jobs.start(HB_DetailRelationActivity.class, new Intent());
		final android.view.ViewGroup content = (android.view.ViewGroup) relation.findViewById(android.R.id.content);
		Jobs.waitFor(() -> content.getChildAt(0) instanceof TextView);
		assertEquals("暂无与该业务密切相关的业务。", ((TextView) content.getChildAt(0)).getText().toString());
	}
}
