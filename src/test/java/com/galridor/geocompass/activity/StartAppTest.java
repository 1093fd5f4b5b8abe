/*
 * Builds StandByActivity and advances the main looper's clock by hand to check the countdown on
 * the Skip label. After 100 ms the label reads 11 and a tap starts nothing. After 12 more seconds
 * it reads plain Skip, and a tap starts StartActivity and finishes the splash. The second test
 * presses More apps, which starts a store search, then pauses and resumes the splash as if the
 * user came back, and that must also open the main menu.
 */
package com.galridor.geocompass.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.galridor.geocompass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The app's start under Robolectric: the splash counts down, Skip then opens the main menu. Both
 * screens are written to target/screens/. Leaving the splash and coming back also opens the menu.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {
	@Test
	public void splashCountsDownThenSkipOpensMainMenu() throws Exception {
		StandByActivity standby = Robolectric.buildActivity(StandByActivity.class).setup().get();
		TextView skip = standby.findViewById(R.id.txtSkip);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("Skip (11)", skip.getText().toString());
		skip.performClick();
		assertNull(shadowOf(standby).getNextStartedActivity());
		Screens.save(standby, "standby");

		// idleFor runs every task due within the next 12 seconds, which is enough for the count to
		// run out.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
		assertEquals("Skip", skip.getText().toString());
		skip.performClick();
		Intent next = shadowOf(standby).getNextStartedActivity();
		assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(standby.isFinishing());

		// The menu is built from the splash's own intent, so anything that intent carries reaches
		// StartActivity.
		StartActivity menu = Robolectric.buildActivity(StartActivity.class, next).setup().get();
		assertTrue(Screens.save(menu, "main_menu").length() > 0);
	}

	@Test
	public void moreAppsSearchesStoreAndComingBackOpensMainMenu() {
		ActivityController<StandByActivity> controller = Robolectric.buildActivity(StandByActivity.class).setup();
		StandByActivity standby = controller.get();
		MainMenuTest.click(standby, "More apps");
		assertEquals("market://search?q=thsoft co&c=apps", shadowOf(standby).getNextStartedActivity().getDataString());
		// Pausing and then resuming is what sends the splash on to the main menu.
		controller.pause().resume();
		assertEquals(StartActivity.class.getName(),
				shadowOf(standby).getNextStartedActivity().getComponent().getClassName());
		assertTrue(standby.isFinishing());
	}
}
