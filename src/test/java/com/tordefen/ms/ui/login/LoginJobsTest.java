/*
 * Robolectric tests of the sign-in flows, run against the stub carrier server in TestApp. They
 * cover service-password login with its saved preferences and the automatic login at the next
 * start, and the upgrade prompt during login. They also cover field validation and server errors,
 * SMS-code login, the two forgot-password resets, and logout from the More tab. State is checked
 * in three places: SessionPreference for the current token and account, LoginPreference for the
 * remembered phone, password and flags, and the stub server for issued tokens, sent SMS and stored
 * records. The list helpers force every row of a section list to be built, then walk the whole
 * decor view, so fields and buttons inside list rows can be found by type and text.
 */
package com.tordefen.ms.ui.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tordefen.ms.Jobs;
import com.tordefen.ms.TestApp;
import com.tordefen.ms.preference.LoginPreference;
import com.tordefen.ms.preference.LoginPreference.LoginPreferenceType;
import com.tordefen.ms.preference.LoginPreference.LoginSecrecyPreferenceType;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.preference.SessionPreference.SessionPreferenceType;
import com.tordefen.ms.stub.CarrierServer;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.custom.CustomEditText;
import com.tordefen.ms.ui.more.PasswordActivity;
import com.tordefen.ms.ui.tab.MainTabActivity;
import com.tordefen.ms.ui.tab.TabMoreHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

	/** The login screen the More tab's 登录 row opens. */
	private static LoginActivity loginFromMore() {
		// Clicking the login/logout row while logged out starts LoginActivity, which is returned
		// once it is open.
		TabMoreHomeActivity more = Jobs.tab(Jobs.startMain(), MainTabActivity.TAG_TAB_MORE);
		more.findViewById(R.id.login_logout).performClick();
		return Jobs.open(LoginActivity.class);
	}

	private static EditText edit(Activity a, int id) {
		// The layout holds CustomEditText wrappers. Text and errors are set on the inner EditText
		// each one wraps.
		return ((CustomEditText) a.findViewById(id)).getEditText();
	}

	@Test
	public void logInWithServicePassword_andAutoLoginAtNextStart() {
		LoginActivity login = loginFromMore();
		Jobs.login(login, Jobs.GOTONE, Jobs.GOTONE_PWD);

		SessionPreference session = new SessionPreference(login);
		String token = session.getString(SessionPreferenceType.SESSION_PREFERENCE_TOKENID);
		// The stored token must map back to this phone on the stub server, which ties it to the
		// login just made.
		assertEquals(Jobs.GOTONE, TestApp.server.phoneOfToken(token));
		assertEquals("GOTONE", session.getString(SessionPreferenceType.SESSION_PREFERENCE_BRAND_NAME));
		assertEquals("311", session.getString(SessionPreferenceType.SESSION_PREFERENCE_AREA_CODE));
		// Only the first eight characters, today's date in yyyyMMdd form, are checked; anything
		// stored after them is ignored.
		assertTrue(session.getString(SessionPreferenceType.SESSION_PREFERENCE_LOGIN_DATE)
				.startsWith(new SimpleDateFormat("yyyyMMdd").format(new Date())));
		LoginPreference prefs = new LoginPreference(login);
		// Preference flags are stored and compared as the strings "true" and "false".
		assertEquals("true", prefs.getString(LoginPreferenceType.LOGIN_PREFERENCE_IS_REMBER_PASSWORD));
		assertEquals("true", prefs.getString(LoginPreferenceType.LOGIN_PREFERENCE_IS_AUTO_LOGIN));
		assertEquals(Jobs.GOTONE, prefs.getSecrecyString(LoginSecrecyPreferenceType.LOGIN_SECRECY_PREFERENCE_PHONE_NUMBER));
		assertEquals(Jobs.GOTONE_PWD, prefs.getSecrecyString(LoginSecrecyPreferenceType.LOGIN_SECRECY_PREFERENCE_PASSWORD));

		// Next start: MainTabActivity opens the login screen, which logs in by itself.
		session.clearAllData();
		// Clearing the session drops the token, while LoginPreference keeps the phone, password
		// and auto-login flag. Starting again therefore sends the main tab to LoginActivity, which
		// submits by itself and finishes.
		Jobs.startMain();
		LoginActivity auto = Jobs.open(LoginActivity.class);
		Jobs.waitFor(auto::isFinishing);
		String again = session.getString(SessionPreferenceType.SESSION_PREFERENCE_TOKENID);
		// A fresh token is issued, different from the first but still mapped to the same phone.
		assertNotEquals(token, again);
		assertEquals(Jobs.GOTONE, TestApp.server.phoneOfToken(again));
	}

	@Test
	public void aNewerVersionAtLoginIsDownloadedWithTheNewToken() {
		LoginActivity login = loginFromMore();
		// Raising the server's version above the client's 2.0 makes the login answer carry an
		// upgrade offer.
		TestApp.server.store().find("upgrade").put("version", "2.1");
		edit(login, R.id.editText_login_number).setText(Jobs.GOTONE);
		edit(login, R.id.editText_login_pwd).setText(Jobs.GOTONE_PWD);
		login.findViewById(R.id.btn_login_login).performClick();
		// A showing dialog that contains R.id.linear is the upgrade prompt. Waiting for that view
		// skips any dialog shown while the request runs.
		Jobs.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.linear) != null);
		// The first button accepts the download.
		ShadowDialog.getLatestDialog().findViewById(R.id.s_alert_msg_dialog_btn1).performClick();
		String token = new SessionPreference(login).getString(SessionPreferenceType.SESSION_PREFERENCE_TOKENID);
		// The link carries the installed version 2.0 and the token this login just stored, so the
		// token must be saved before the prompt is answered.
		assertEquals(TestApp.server.url() + "download/client.apk?ver=2.0&tokenid=" + token, Jobs.nextStarted().getDataString());
	}

	@Test
	public void emptyFieldsRefused_wrongPasswordShowsServerMessage() {
		LoginActivity login = loginFromMore();
		EditText phone = edit(login, R.id.editText_login_number), pwd = edit(login, R.id.editText_login_pwd);
		// With both fields empty, only the phone field gets an error, because the phone is checked
		// before the password.
		login.findViewById(R.id.btn_login_login).performClick();
		// String.valueOf turns a null error into "null", so a missing error fails the comparison
		// instead of throwing.
		assertEquals(login.getString(R.string.login_alert_no_number), String.valueOf(phone.getError()));
		phone.setText(Jobs.GOTONE);
		login.findViewById(R.id.btn_login_login).performClick();
		assertEquals(login.getString(R.string.login_alert_no_pwd), String.valueOf(pwd.getError()));
		// No dialog at all shows that validation stopped before any request was sent.
		assertNull(ShadowDialog.getLatestDialog());

		pwd.setText("000000");
		login.findViewById(R.id.btn_login_login).performClick();
		// The server's rejection text is shown unchanged in an alert, and the screen stays open
		// and logged out.
		assertEquals("服务密码错误，请重新输入", Jobs.alertText());
		assertFalse(login.isFinishing());
		assertFalse(new SessionPreference(login).isLogin());
	}

	@Test
	public void logInWithSmsCode() {
		LoginActivity login = loginFromMore();
		// Switches the login screen to SMS-code mode, with its own number, code and button views.
		login.findViewById(R.id.btn_login_dynamic_pwd).performClick();
		EditText number = edit(login, R.id.editText_login_dynamic_number);
		login.findViewById(R.id.btn_login_get_dynamic_pwd).performClick(); // no number yet
		assertEquals(login.getString(R.string.login_alert_no_number), String.valueOf(number.getError()));
		number.setText(Jobs.MZONE);
		login.findViewById(R.id.btn_login_get_dynamic_pwd).performClick();
		TextView countdown = login.findViewById(R.id.tv_login_dynamic_text);
		// The countdown starts only after the code request succeeds, and the wait catches its
		// first displayed second.
		Jobs.waitFor(() -> "59秒后可再获取".equals(countdown.getText().toString()));
		// Advancing the main looper's clock by 59 seconds runs the countdown out and restores the
		// button's label.
		ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
		assertEquals(login.getString(R.string.login_text_dynamic_text), countdown.getText().toString());

		// The first run of six digits in the last SMS to that number is taken as the code.
		Matcher code = Pattern.compile("(\\d{6})").matcher(TestApp.server.lastSms(Jobs.MZONE));
		assertTrue(code.find());
		edit(login, R.id.editText_login_dynamic_pwd).setText(code.group(1));
		login.findViewById(R.id.btn_login_dynamic_verify).performClick();
		Jobs.waitFor(login::isFinishing);
		SessionPreference session = new SessionPreference(login);
		assertEquals(Jobs.MZONE, TestApp.server.phoneOfToken(session.getString(SessionPreferenceType.SESSION_PREFERENCE_TOKENID)));
		assertEquals("MZONE", session.getString(SessionPreferenceType.SESSION_PREFERENCE_BRAND_NAME));
		// A code login leaves auto-login off, unlike the password login, which turned it on.
		assertEquals("false", new LoginPreference(login).getString(LoginPreferenceType.LOGIN_PREFERENCE_IS_AUTO_LOGIN));
	}

	/** The list screen's rows all built, then its views of the type in layout order. */
	private static <T extends View> List<T> views(Activity a, Class<T> type) {
		// populateItems makes the list build every row, so views in rows outside the visible area
		// exist before the walk.
		shadowOf((ListView) a.findViewById(R.id.s_section_list)).populateItems();
		List<T> out = new ArrayList<>();
		// The walk goes depth first from the decor view, parent before children, so results come
		// out in layout order.
		collect(a.getWindow().getDecorView(), type, out);
		return out;
	}

	private static <T extends View> void collect(View v, Class<T> type, List<T> out) {
		// Only views that are shown are kept, so fields and buttons of hidden layouts are left
		// out.
		if (type.isInstance(v) && v.isShown()) {
			out.add(type.cast(v));
		}
		// The ViewGroup check sits in the loop condition, so a leaf view ends the recursion
		// without a separate branch.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			collect(((ViewGroup) v).getChildAt(i), type, out);
		}
	}

	private static void press(Activity a, int text) {
		for (Button b : views(a, Button.class)) {
			// Buttons are matched by their resolved label, not by id, and the first match is
			// clicked.
			if (b.getText().toString().equals(a.getString(text))) {
				b.performClick();
				return;
			}
		}
		// The test fails if no shown button carries that label.
		fail("no button " + a.getString(text));
	}

	/** An SMS the phone receives (SMS-DELIVER PDU, UCS2 text). */
	private static void receiveSms(String from, String text) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(0);
		pdu.write(0x04);
		// The address length counts digits, not the packed bytes. For example, a five-digit sender
		// writes 5 here and three bytes below.
		pdu.write(from.length());
		pdu.write(0x81);
		// Digits are packed two per byte with the later digit in the high nibble, and an odd count
		// pads the last high nibble with 0xF. For example, "13800" gives 0x31, 0x08, 0xF0.
		for (int i = 0; i < from.length(); i += 2) {
			pdu.write((i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF) << 4 | from.charAt(i) - '0');
		}
		pdu.write(0);
		pdu.write(8);
		pdu.writeBytes(new byte[] { 0x42, 0x10, 0x51, 0, 0, 0, 0 });
		// The text is encoded as UTF-16BE, and the length byte before it is the byte count, so a
		// three-character text writes 6.
		byte[] ud = text.getBytes(StandardCharsets.UTF_16BE);
		pdu.write(ud.length);
		pdu.writeBytes(ud);
		Bundle extras = new Bundle();
		// The PDU goes in an Object array under "pdus", the layout SMS_RECEIVED broadcasts use.
		// Idling the main looper afterwards lets the receivers run before this returns.
		extras.putSerializable("pdus", new Object[] { pdu.toByteArray() });
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent("android.provider.Telephony.SMS_RECEIVED").putExtras(extras));
		ShadowLooper.idleMainLooper();
	}

	/** The reset screens' fields in order, once they show. */
	private static List<EditText> fields(Activity a) {
		List<EditText> edits = new ArrayList<>();
		for (CustomEditText c : views(a, CustomEditText.class)) {
			edits.add(c.getEditText());
		}
		return edits;
	}

	/** Taps 忘记密码 on the login screen with the phone filled in; the verify screen it opens. */
	private static VerifyPasswordActivity forgotPassword(LoginActivity login, String phone) {
		// The phone typed on the login screen is carried over to the verify screen's first field.
		edit(login, R.id.editText_login_number).setText(phone);
		login.findViewById(R.id.btn_login_forget_pwd).performClick();
		return Jobs.open(VerifyPasswordActivity.class);
	}

	@Test
	public void forgotPassword_gotoneByNameAndIdCard_smsAutoFill() {
		LoginActivity login = loginFromMore();
		VerifyPasswordActivity verify = forgotPassword(login, Jobs.GOTONE);
		assertEquals(Jobs.GOTONE, fields(verify).get(0).getText().toString());
		// Requesting the code makes the server text it. That text is then delivered to the app as
		// if sent by the carrier's sender, and the screen fills in the code and finishes without a
		// button press.
		verify.findViewById(R.id.btn_verify_pwd).performClick();
		Jobs.waitFor(() -> TestApp.server.lastSms(Jobs.GOTONE) != null);
		receiveSms(CarrierServer.SMS_SENDER, TestApp.server.lastSms(Jobs.GOTONE));
		Jobs.waitFor(verify::isFinishing);

		GotonePasswordActivity reset = Jobs.open(GotonePasswordActivity.class);
		List<EditText> f = fields(reset);
		// The GoTone reset asks for a name and an ID card number; on success the server texts a
		// new password.
		f.get(0).setText("张伟");
		f.get(1).setText("130102198001011234");
		press(reset, R.string.reset_submit);
		assertEquals("新密码已通过短信发送，请注意查收", Jobs.alertText());
		// The new password is the six digits after 重置为 in that SMS.
		Matcher pwd = Pattern.compile("重置为(\\d{6})").matcher(TestApp.server.lastSms(Jobs.GOTONE));
		assertTrue(pwd.find());

		// The old password now fails, showing the reset took effect on the server before the login
		// with the new one.
		edit(login, R.id.editText_login_pwd).setText(Jobs.GOTONE_PWD);
		login.findViewById(R.id.btn_login_login).performClick();
		assertEquals("服务密码错误，请重新输入", Jobs.alertText());
		Jobs.login(login, Jobs.GOTONE, pwd.group(1));
		assertTrue(new SessionPreference(login).isLogin());
	}

	@Test
	public void forgotPassword_mzoneByThreeNumbers() {
		LoginActivity login = loginFromMore();
		VerifyPasswordActivity verify = forgotPassword(login, Jobs.MZONE);
		// Builds the verify screen's rows before the code is requested.
		fields(verify);
		verify.findViewById(R.id.btn_verify_pwd).performClick();
		Jobs.waitFor(() -> TestApp.server.lastSms(Jobs.MZONE) != null);
		Matcher code = Pattern.compile("(\\d{6})").matcher(TestApp.server.lastSms(Jobs.MZONE));
		assertTrue(code.find());
		// The code from the SMS goes into the second field by hand. Here it is then submitted with
		// the verify button, unlike the GoTone path.
		fields(verify).get(1).setText(code.group(1));
		press(verify, R.string.login_verify_btn_verify);
		Jobs.waitFor(verify::isFinishing);

		MzonePasswordActivity reset = Jobs.open(MzonePasswordActivity.class);
		List<EditText> f = fields(reset);
		// The MZONE reset takes three numbers, then the new password twice, and afterwards logs in
		// with that password.
		f.get(0).setText("13800138000");
		f.get(1).setText(Jobs.GOTONE);
		f.get(2).setText("13900000003");
		f.get(3).setText("246810");
		f.get(4).setText("246810");
		press(reset, R.string.reset_submit);
		assertEquals("密码重置成功", Jobs.alertText());
		Jobs.login(login, Jobs.MZONE, "246810");
		assertTrue(new SessionPreference(login).isLogin());
	}

	@Test
	public void logOutFromMoreTab() {
		// Jobs.loggedIn starts the app already signed in, so the row logs out instead of opening
		// login.
		TabMoreHomeActivity more = Jobs.tab(Jobs.loggedIn(Jobs.GOTONE, Jobs.GOTONE_PWD), MainTabActivity.TAG_TAB_MORE);

		more.findViewById(R.id.login_logout).performClick();
		assertEquals("确定清空所有用户数据并注销？", Jobs.alertText());
		Jobs.dialogOk();
		assertFalse(new SessionPreference(more).isLogin());
		LoginPreference prefs = new LoginPreference(more);
		assertNull(prefs.getSecrecyString(LoginSecrecyPreferenceType.LOGIN_SECRECY_PREFERENCE_PHONE_NUMBER));
		assertNull(prefs.getSecrecyString(LoginSecrecyPreferenceType.LOGIN_SECRECY_PREFERENCE_PASSWORD));
		// The auto-login flag is removed entirely, not set to "false".
		assertNull(prefs.getString(LoginPreferenceType.LOGIN_PREFERENCE_IS_AUTO_LOGIN));
		// Takes the first login-state broadcast the app sent; get() throws if none was sent.
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(i -> "com.bmcc.ms.LoginStateChange".equals(i.getAction())).findFirst().get();
		// The default is true, so a broadcast without the extra fails as well as one that says
		// logged in.
		assertFalse(sent.getBooleanExtra("KEY_ACTION_LOGIN_STATE", true));
		assertEquals("登录", ((TextView) more.findViewById(R.id.login_logout).findViewById(R.id.title)).getText().toString());

		// While logged out, change password is gated. It starts LoginActivity carrying
		// PasswordActivity as the screen to open after login.
		more.findViewById(R.id.change_psd).performClick();
		Intent gate = Jobs.nextStarted();
		assertEquals(LoginActivity.class.getName(), gate.getComponent().getClassName());
		assertEquals(PasswordActivity.class, gate.getSerializableExtra(LoginActivity.KEY_ACTION_CLASS_AFTER_LOGIN));
	}
}
