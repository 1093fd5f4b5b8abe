/*
 * Builds the ads screen through Robolectric, taps its button by its visible text with
 * MainMenuTest.click, and checks that the next started intent is a VIEW of a store search URI.
 */
package com.galridor.geocompass.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ads popup's button opens the store search. */
@RunWith(RobolectricTestRunner.class)
public class AdsPopupTest {
	@Test
	public void buttonOpensStoreSearch() {
		AdsActivity ads = Robolectric.buildActivity(AdsActivity.class).setup().get();
		MainMenuTest.click(ads, "Open the store");
		// This is the intent the tap started; it is null if the tap started nothing.
		Intent search = shadowOf(ads).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, search.getAction());
		assertEquals("market://search?q=Example Studio&c=apps", search.getDataString());
	}
}
