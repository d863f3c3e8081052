/*
 * Each test starts one activity through Jobs.start with an explicit intent and works its widgets
 * by resource id. It then judges the result by a field error, a toast, a record in
 * TestApp.server's store, the login or session preferences, or the next intent started. Screens
 * that act for a user are preceded by login(). The signing test begins signed out, because signing
 * in is what it checks. Where a screen finishes after a server reply, the test waits on
 * isFinishing through Jobs.waitFor before it reads any result.
 */
package com.tordefen.ms.ui.more;

import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.tordefen.ms.Jobs;
import com.tordefen.ms.TestApp;
import com.tordefen.ms.preference.LoginPreference;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.VifrificationActivity;
import com.tordefen.ms.ui.iLife.CM12580Activity;
import com.tordefen.ms.ui.login.SigningActivity;
import com.tordefen.ms.ui.tab.FirstGuideActivity;
import com.tordefen.ms.ui.tab.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Feedback (ShowAdvice), login config, signing, first guide, 12580 list, relaunch; started by explicit intents. */
@RunWith(RobolectricTestRunner.class)
public class MoreUnstartedJobsTest {

	/**
	 * Signs in with the GOTONE account and discards the result of Jobs.nextStarted, so the test
	 * begins with a session.
	 */
	private static void login() {
		Jobs.loggedIn(Jobs.GOTONE, Jobs.GOTONE_PWD);
		Jobs.nextStarted();
	}

	@Test
	public void feedbackIsSentWithTheChosenSuggestionAndEmptyIsRefused() {
		login();
		ShowAdvice advice = Jobs.start(ShowAdvice.class, new Intent().putExtra((String) null, new String[0]));
		EditText text = (EditText) advice.findViewById(R.id.menu_advice_editText);
		// Confirming with an empty field must not send anything. The refusal shows as an error on
		// the field itself, and the next line checks it word for word.
		advice.findViewById(R.id.btn_sure).performClick();
		assertEquals("请输入您的宝贵意见！", text.getError().toString());
		text.setText("查询太慢。");
		((RadioButton) advice.findViewById(R.id.radio2)).setChecked(true);
		// The screen finishes once the feedback has been handled, so the wait below is what lets
		// the server's store be read.
		advice.findViewById(R.id.btn_sure).performClick();
		Jobs.waitFor(advice::isFinishing);
		// The stored text is the typed text with the checked radio button's suggestion string
		// appended, e.g. "查询太慢。" followed by suggest_radio2. The record is found by the sender's
		// phone number.
		assertEquals("查询太慢。" + advice.getString(R.string.suggest_radio2),
				TestApp.server.store().find("feedback", "phone", Jobs.GOTONE).get("text"));
		assertEquals("感谢您的宝贵意见，我们会认真处理！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginConfigSavesTheEditedLoginAndNeedsAPasswordToRememberIt() {
		login();
		LoginConfigActivity config = Jobs.start(LoginConfigActivity.class, new Intent());
		EditText phone = (EditText) config.findViewById(R.id.login_config_phone);
		EditText pwd = (EditText) config.findViewById(R.id.login_config_pwd);
		// The form opens filled with the signed-in account's number.
		assertEquals(Jobs.GOTONE, phone.getText().toString());
		// Clearing the password and confirming must be refused, with login_alert_no_pwd1 shown as
		// the password field's error.
		pwd.setText("");
		config.findViewById(R.id.confim_btn).performClick();
		assertEquals(config.getString(R.string.login_alert_no_pwd1), pwd.getError().toString());
		// A different account, its password and a ticked auto-login box are then confirmed. The
		// dialog that follows is accepted before the preferences are read back.
		phone.setText(Jobs.MZONE);
		pwd.setText(Jobs.MZONE_PWD);
		((CheckBox) config.findViewById(R.id.login_config_auto_login_check)).setChecked(true);
		config.findViewById(R.id.confim_btn).performClick();
		Jobs.dialogOk();
		LoginPreference lp = new LoginPreference(config);
		// Phone and password are read back through the secrecy accessors. The auto-login flag is
		// read through the plain accessor, where it is kept as the string "true".
		assertEquals(Jobs.MZONE, lp.getSecrecyString(LoginPreference.LoginSecrecyPreferenceType.LOGIN_SECRECY_PREFERENCE_PHONE_NUMBER));
		assertEquals(Jobs.MZONE_PWD, lp.getSecrecyString(LoginPreference.LoginSecrecyPreferenceType.LOGIN_SECRECY_PREFERENCE_PASSWORD));
		assertEquals("true", lp.getString(LoginPreference.LoginPreferenceType.LOGIN_PREFERENCE_IS_AUTO_LOGIN));
		assertTrue(config.isFinishing());
	}

	@Test
	public void signingLogsInWithThePhoneAndPasswordGivenAndShowsTheServerRefusal() {
		// One base intent serves both starts: password login for MZONE with remember-password on.
		Intent intent = new Intent().putExtra(SigningActivity.IN_PARAM_LOGIN_TYPE, "userPwd")
				.putExtra(SigningActivity.IN_PARAM_PHONE, Jobs.MZONE).putExtra(SigningActivity.IN_PARAM_REMEMBER_PWD, true);
		// The wrong password goes on a copy, so the base intent still has no password when the
		// right one is added to it below.
		SigningActivity wrong = Jobs.start(SigningActivity.class, new Intent(intent).putExtra(SigningActivity.IN_PARAM_PASSWORD, "000000"));
		// The server's refusal shows as a dialog; once one is up, no session may exist.
		Jobs.waitFor(() -> Jobs.dialogMessage() != null);
		assertFalse(new SessionPreference(wrong).isLogin());
		SigningActivity signing = Jobs.start(SigningActivity.class, intent.putExtra(SigningActivity.IN_PARAM_PASSWORD, Jobs.MZONE_PWD));
		Jobs.waitFor(signing::isFinishing);
		// The right password signs in and finishes the screen. The session then holds the brand
		// the server gave the account, "MZONE".
		assertTrue(new SessionPreference(signing).isLogin());
		assertEquals("MZONE", new SessionPreference(signing).getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_BRAND_NAME));
		// Because remember-password was set, the password given is stored in the login
		// preferences.
		assertEquals(Jobs.MZONE_PWD, new LoginPreference(signing)
				.getSecrecyString(LoginPreference.LoginSecrecyPreferenceType.LOGIN_SECRECY_PREFERENCE_PASSWORD));
	}

	@Test
	public void guidePagesAdvanceOnTapAndTheLastClosesTheGuide() {
		FirstGuideActivity guide = Jobs.start(FirstGuideActivity.class, new Intent());
		ViewPager pager = (ViewPager) guide.findViewById(R.id.help_vPager);
		assertEquals(3, pager.getAdapter().getCount());
		// Merely starting the guide sets Splash in the checkSplash preferences, before any page is
		// tapped.
		assertTrue(guide.getSharedPreferences("checkSplash", 0).getBoolean("Splash", false));
		// The pages are read from the activity's private listViews field, so a tap can be sent to
		// a page view itself rather than through the pager.
		java.util.List<android.view.View> pages = org.robolectric.util.ReflectionHelpers.getField(guide, "listViews");
		// A tap on a page that is not the last moves the pager on by one: page 0 gives item 1, and
		// the guide stays open.
		pages.get(0).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertFalse(guide.isFinishing());
		// A tap on the last of the three pages finishes the guide.
		pages.get(2).performClick();
		assertTrue(guide.isFinishing());
	}

	@Test
	public void list12580ShowsItsRowsAndRelaunchStartsTheMainScreen() {
		CM12580Activity cm = Jobs.start(CM12580Activity.class, new Intent());
		// refreshData is called here to load the rows. The list then holds eight, the first being
		// "测试数据1".
		cm.refreshData();
		assertEquals(8, cm.getListView().getAdapter().getCount());
		assertEquals("测试数据1", cm.getListView().getAdapter().getItem(0));

		// The relaunch screen starts MainTabActivity and is already finishing right after its own
		// start.
		VifrificationActivity v = Jobs.start(VifrificationActivity.class, new Intent());
		assertEquals(MainTabActivity.class.getName(), Jobs.nextStarted().getComponent().getClassName());
		assertTrue(v.isFinishing());
	}
}
