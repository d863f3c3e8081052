package com.tordefen.ms.ui.tab;

import static org.junit.Assert.*;

import com.tordefen.ms.Jobs;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void logsInFromMoreTab() {
		MainTabActivity main = Jobs.startMain();
		TabMoreHomeActivity more = Jobs.tab(main, MainTabActivity.TAG_TAB_MORE);
		more.findViewById(R.id.login_logout).performClick();
		LoginActivity login = Jobs.open(LoginActivity.class);
		Jobs.login(login, Jobs.GOTONE, Jobs.GOTONE_PWD);
		assertTrue(new SessionPreference(login).isLogin());
	}
}
