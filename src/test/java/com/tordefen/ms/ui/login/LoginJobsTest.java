package com.tordefen.ms.ui.login;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.tordefen.ms.Jobs;
import com.tordefen.ms.TestApp;
import com.tordefen.ms.preference.LoginPreference;
import com.tordefen.ms.preference.LoginPreference.LoginPreferenceType;
import com.tordefen.ms.preference.LoginPreference.LoginSecrecyPreferenceType;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.preference.SessionPreference.SessionPreferenceType;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.custom.CustomEditText;
import com.tordefen.ms.ui.tab.MainTabActivity;
import com.tordefen.ms.ui.tab.TabMoreHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

	/** The login screen the More tab's 登录 row opens. */
	private static LoginActivity loginFromMore() {
		TabMoreHomeActivity more = Jobs.tab(Jobs.startMain(), MainTabActivity.TAG_TAB_MORE);
		more.findViewById(R.id.login_logout).performClick();
		return Jobs.open(LoginActivity.class);
	}

	private static EditText edit(Activity a, int id) {
		return ((CustomEditText) a.findViewById(id)).getEditText();
	}

	/** The message of the app's alert dialog once it shows. */
	private static String alertText() {
		Jobs.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.s_alert_msg_dialog_msg) != null);
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.s_alert_msg_dialog_msg)).getText().toString();
	}

	@Test
	public void j4_logInWithServicePassword_andAutoLoginAtNextStart() {
		LoginActivity login = loginFromMore();
		Jobs.login(login, Jobs.GOTONE, Jobs.GOTONE_PWD);

		SessionPreference session = new SessionPreference(login);
		String token = session.getString(SessionPreferenceType.SESSION_PREFERENCE_TOKENID);
		assertEquals(Jobs.GOTONE, TestApp.server.phoneOfToken(token));
		assertEquals("GOTONE", session.getString(SessionPreferenceType.SESSION_PREFERENCE_BRAND_NAME));
		assertEquals("311", session.getString(SessionPreferenceType.SESSION_PREFERENCE_AREA_CODE));
		assertTrue(session.getString(SessionPreferenceType.SESSION_PREFERENCE_LOGIN_DATE)
				.startsWith(new SimpleDateFormat("yyyyMMdd").format(new Date())));
		LoginPreference prefs = new LoginPreference(login);
		assertEquals("true", prefs.getString(LoginPreferenceType.LOGIN_PREFERENCE_IS_REMBER_PASSWORD));
		assertEquals("true", prefs.getString(LoginPreferenceType.LOGIN_PREFERENCE_IS_AUTO_LOGIN));
		assertEquals(Jobs.GOTONE, prefs.getSecrecyString(LoginSecrecyPreferenceType.LOGIN_SECRECY_PREFERENCE_PHONE_NUMBER));
		assertEquals(Jobs.GOTONE_PWD, prefs.getSecrecyString(LoginSecrecyPreferenceType.LOGIN_SECRECY_PREFERENCE_PASSWORD));

		// Next start: MainTabActivity opens the login screen, which logs in by itself.
		session.clearAllData();
		Jobs.startMain();
		LoginActivity auto = Jobs.open(LoginActivity.class);
		Jobs.waitFor(auto::isFinishing);
		String again = session.getString(SessionPreferenceType.SESSION_PREFERENCE_TOKENID);
		assertNotEquals(token, again);
		assertEquals(Jobs.GOTONE, TestApp.server.phoneOfToken(again));
	}

	@Test
	public void j4_emptyFieldsRefused_wrongPasswordShowsServerMessage() {
		LoginActivity login = loginFromMore();
		EditText phone = edit(login, R.id.editText_login_number), pwd = edit(login, R.id.editText_login_pwd);
		login.findViewById(R.id.btn_login_login).performClick();
		assertEquals(login.getString(R.string.login_alert_no_number), String.valueOf(phone.getError()));
		phone.setText(Jobs.GOTONE);
		login.findViewById(R.id.btn_login_login).performClick();
		assertEquals(login.getString(R.string.login_alert_no_pwd), String.valueOf(pwd.getError()));
		assertNull(ShadowDialog.getLatestDialog());

		pwd.setText("000000");
		login.findViewById(R.id.btn_login_login).performClick();
		assertEquals("服务密码错误，请重新输入", alertText());
		assertFalse(login.isFinishing());
		assertFalse(new SessionPreference(login).isLogin());
	}

	@Test
	public void j5_logInWithSmsCode() {
		LoginActivity login = loginFromMore();
		login.findViewById(R.id.btn_login_dynamic_pwd).performClick();
		edit(login, R.id.editText_login_dynamic_number).setText(Jobs.MZONE);
		login.findViewById(R.id.btn_login_get_dynamic_pwd).performClick();
		TextView countdown = login.findViewById(R.id.tv_login_dynamic_text);
		Jobs.waitFor(() -> "59秒后可再获取".equals(countdown.getText().toString()));
		ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
		assertEquals(login.getString(R.string.login_text_dynamic_text), countdown.getText().toString());

		Matcher code = Pattern.compile("(\\d{6})").matcher(TestApp.server.lastSms(Jobs.MZONE));
		assertTrue(code.find());
		edit(login, R.id.editText_login_dynamic_pwd).setText(code.group(1));
		login.findViewById(R.id.btn_login_dynamic_verify).performClick();
		Jobs.waitFor(login::isFinishing);
		SessionPreference session = new SessionPreference(login);
		assertEquals(Jobs.MZONE, TestApp.server.phoneOfToken(session.getString(SessionPreferenceType.SESSION_PREFERENCE_TOKENID)));
		assertEquals("MZONE", session.getString(SessionPreferenceType.SESSION_PREFERENCE_BRAND_NAME));
		assertEquals("false", new LoginPreference(login).getString(LoginPreferenceType.LOGIN_PREFERENCE_IS_AUTO_LOGIN));
	}
}
