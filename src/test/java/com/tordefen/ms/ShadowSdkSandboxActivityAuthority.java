/*
 * Robolectric shadow: SdkSandboxActivityAuthority's intent check always answers false, so
 * LocalActivityManager never takes the sandbox branch, which needs a system context.
 */
package com.tordefen.ms;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test host only: on sdk 35 LocalActivityManager reaches SdkSandboxActivityAuthority with a null
 * system context under Robolectric. No intent of this app is an sdk sandbox activity.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		// A constant answer is enough, since the check's context and intent are never read.
		return false;
	}
}
