/*
 * Builds the help screen directly and checks that its instruction text matches the resource. It
 * then taps two buttons by their visible labels through MainMenuTest.click and checks the settings
 * action of each started intent.
 */
package com.galridor.geocompass.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.widget.TextView;

import com.galridor.geocompass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The help screen shows its instructions and opens the two settings screens. */
@RunWith(RobolectricTestRunner.class)
public class HelpScreenTest {
	@Test
	public void showsInstructionsAndOpensSettings() {
		DangKyActivity help = Robolectric.buildActivity(DangKyActivity.class).setup().get();
		TextView text = help.findViewById(R.id.lblHuongDan1);
		assertEquals(help.getString(R.string.lblHuongDan1Dangky), text.getText().toString());
		MainMenuTest.click(help, "Language settings");
		// getNextStartedActivity removes the intent it returns, so the second check sees only the
		// intent from the second tap.
		assertEquals(Settings.ACTION_LOCALE_SETTINGS, shadowOf(help).getNextStartedActivity().getAction());
		MainMenuTest.click(help, "Location (GPS) settings");
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(help).getNextStartedActivity().getAction());
	}
}
