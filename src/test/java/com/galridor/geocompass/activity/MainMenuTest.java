/*
 * Drives StartActivity under Robolectric from an emptied /sdcard/GeoCompass folder. It checks what
 * the activity leaves on disk and what each control launches. The click helper finds a Button by
 * its visible words, and StartAppTest reuses it. The single test compares the seeded files with
 * their raw resources, clicks through the menu buttons reading one launched intent per click,
 * opens the premium popup, and ends with the two-step back press. Launched intents are read in the
 * order the clicks happen, so reordering the clicks changes which intent each assertion sees.
 */
package com.galridor.geocompass.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.galridor.geocompass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;

/** The main menu seeds the export folder, hides the empty banner and opens every screen. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	/** Clicks the button whose text contains the given words. */
	static void click(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<>();
		// findViewsWithText matches any view whose text contains the words, ignoring case, so
		// several views can match. Only the first Button among them is clicked, and a plain label
		// with the same words is passed over.
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View v : found) {
			if (v instanceof Button) {
				v.performClick();
				return;
			}
		}
		// Throwing here makes a renamed or missing button fail the test. The click helper in
		// MeridianTabsTest instead does nothing when no view matches.
		throw new AssertionError("no button " + text);
	}

	@Test
	public void seedsFilesHidesBannerAndOpensScreens() throws Exception {
		File dir = new File("/sdcard/GeoCompass/");
		File[] old = dir.listFiles();
		// Clearing the folder first means StartActivity finds no files and has to create all four.
		// listFiles returns null when the folder does not exist yet, which the loop condition
		// allows for.
		for (int i = 0; old != null && i < old.length; i++) old[i].delete();
		StartActivity menu = Robolectric.buildActivity(StartActivity.class).setup().get();

		String[] names = {"listktt", "listdatum", "listelipsoid"};
		int[] raws = {R.raw.listktt, R.raw.listdatum, R.raw.listelipsoid};
		for (int i = 0; i < names.length; i++) {
			// Each seeded file must equal its raw resource after trimming, so trailing newlines or
			// spaces do not count as a difference.
			try (InputStream in = menu.getResources().openRawResource(raws[i])) {
				assertEquals(new String(in.readAllBytes()).trim(),
						new String(Files.readAllBytes(new File(dir, names[i] + ".txt").toPath())).trim());
			}
		}
		// The saved-points file is created but holds nothing.
		assertEquals("", new String(Files.readAllBytes(new File(dir, "listgeocompass.txt").toPath())).trim());
		assertEquals(View.GONE, menu.findViewById(R.id.framelayoutads).getVisibility());

		// Each getNextStartedActivity call takes the intent it returns off the queue, so every
		// click below is paired with exactly one read.
		ShadowActivity shadow = shadowOf(menu);
		click(menu, "Local setup");
		assertEquals(LocalSetupActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		click(menu, "Compass");
		assertEquals(CompassVActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		click(menu, "More apps");
		assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer",
				shadow.getNextStartedActivity().getDataString());
		click(menu, "Help");
		assertEquals(DangKyActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

		ImageView premium = menu.findViewById(R.id.btn_premium);
		assertTrue(premium.getDrawable() instanceof AnimationDrawable);
		premium.performClick();
		Dialog popup = ShadowDialog.getLatestDialog();
		popup.findViewById(R.id.btn_upgrade).performClick();
		// Idling the main looper runs any work the upgrade click posted before the popup's state
		// and the launched intent are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(popup.isShowing());
		assertEquals("market://details?id=com.galridor.geocompassfull",
				shadowOf(menu.getApplication()).getNextStartedActivity().getDataString());

		// The first back press leaves the activity running and only the second one finishes it, so
		// both assertions depend on this order.
		menu.onBackPressed();
		assertFalse(menu.isFinishing());
		menu.onBackPressed();
		assertTrue(menu.isFinishing());
	}
}
