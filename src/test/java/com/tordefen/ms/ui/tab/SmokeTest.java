package com.tordefen.ms.ui.tab;

import static org.junit.Assert.*;

import android.support.v4.view.ViewPager;

import com.tordefen.ms.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void starts() {
		MainTabActivity a = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		ViewPager vp = (ViewPager) a.findViewById(R.id.vPager);
		assertEquals(5, vp.getAdapter().getCount());
	}
}
