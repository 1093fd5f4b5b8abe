package com.galridor.geocompass.activity;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Test shadows that let the real TabActivity, TabHost and LocalActivityManager run, so each tab
 * starts its child activity and a finishing child reaches the host's finishFromChild.
 */
public final class RealTabShadows {
	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
	public static class Sandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}

	/** A child (mParent set) finishes through the real code, which calls the parent's finishFromChild. */
	@Implements(Activity.class)
	public static class Act extends ShadowActivity {
		@Implementation
		protected void finish() {
			if (realActivity.isChild())
				reflector(Real.class, realActivity).finish();
			else
				super.finish();
		}
	}

	@Implements(ActivityGroup.class)
	public static class Group extends Act {
	}

	@Implements(TabActivity.class)
	public static class Tabs extends Group {
	}

	@ForType(Activity.class)
	interface Real {
		@Direct
		void finish();
	}
}
