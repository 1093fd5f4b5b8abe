/*
 * Seeds two saved points through SavedPointsTest.seed, opens the list and taps the first row. It
 * then builds ShowGeoPointAttributes from the intent that tap started. Each field is read by id
 * and compared with the seeded azimuth point: its name, its time, its angle, and X, Y to within
 * 0.01, which are the same figures ConverterUtilsTest expects for this B, L. The details screen is
 * also saved as a PNG.
 */
package com.galridor.geocompass.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galridor.geocompass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Point details (ShowGeoPointAttributes), opened from the saved-points list on a fresh install: X, Y
 * recomputed from the saved WGS84 B, L with the default setup (VN-2000 meridian 105, zone 3).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PointDetailsTest {
	@Test
	public void detailsShowTheSavedPointInTheLocalSetup() throws Exception {
		String[] lines = SavedPointsTest.seed();
		ListGeoCompassPointActivity list = Robolectric.buildActivity(ListGeoCompassPointActivity.class).setup().get();
		// openList lays the list out, which is what makes getChildAt(0) return a row.
		SavedPointsTest.openList(list).getChildAt(0).findViewById(R.id.linearid).performClick();
		Intent intent = shadowOf(list).getNextStartedActivity();
		Activity details = Robolectric.buildActivity(ShowGeoPointAttributes.class, intent).setup().get();
		Screens.save(details, "point_details");

		assertEquals("Well", text(details, R.id.tendiem));
		// The time shown is the first semicolon-separated field of the point's saved line.
		assertEquals(lines[0].split(";")[0], text(details, R.id.thoidiemdo));
		assertEquals("WGS84", text(details, R.id.tvDatum));
		assertEquals("WGS84", text(details, R.id.tvElipsoid));
		assertEquals("120°30'15''", text(details, R.id.gocphuongvi));
		// The seeded azimuth point has no dip, so the dip field shows ---.
		assertEquals("---", text(details, R.id.goccam));
		assertEquals(2326237.19, Double.parseDouble(text(details, R.id.toadox)), 0.01);
		assertEquals(588788.22, Double.parseDouble(text(details, R.id.toadoy)), 0.01);
		// Z only has to parse as a number, and its value is not compared.
		Double.parseDouble(text(details, R.id.toadoz));
		assertEquals("21.0285", text(details, R.id.toadob));
		assertEquals("105.8542", text(details, R.id.toadol));
		assertEquals("105 0 0.0", text(details, R.id.edtPhuongVi1) + " " + text(details, R.id.edtPhuongVi2) + " " + text(details, R.id.edtPhuongVi3));
		// The default setup has an X offset of 0 and a Y offset of 500000, and both show here as
		// they are stored.
		assertEquals("(X:Y)=(0.0:500000.0)", text(details, R.id.tvDolech));
		assertEquals("3°", text(details, R.id.tvMuichieu));
	}

	private static String text(Activity a, int id) {
		return SavedPointsTest.text(a.getWindow().getDecorView(), id);
	}
}
