/*
 * Seeds the saved-point folder through SavedPointsTest.seed, builds the list screen and the
 * compass screen under the GpsStatus override, and selects the same export item from each menu. It
 * then calls FileUtil.exportXLS directly and reads the workbook back with Apache POI, comparing
 * every cell with the seeded lines split on ';'.
 */
package com.galridor.geocompass.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.compat.Compatibility;
import android.compat.Compatibility.ChangeConfig;
import android.content.Context;

import com.galridor.geocompass.R;
import com.galridor.xmeasure.commons.FileUtil;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Export to .xls: both menus show the full-version popup while the licence check is unset; behind
 * it, FileUtil.exportXLS writes the header row and one row per saved line. The compass screen
 * starts with GpsStatus calls that sdk 35 refuses but a device allows for targetSdkVersion 22.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GpsStatusShadow.class)
public class ExportXlsTest {
	@Test
	public void exportIsRefusedFromBothMenusAndWritesTheSheetBehindTheCheck() throws Exception {
		String[] lines = SavedPointsTest.seed();
		// The override is needed only while the screens are built, when the compass makes its
		// GpsStatus calls. It is cleared before either menu is used.
		Compatibility.setOverrides(new ChangeConfig(new HashSet<>(), new HashSet<>(Set.of(144027538L))));
		Activity[] screens = {Robolectric.buildActivity(ListGeoCompassPointActivity.class).setup().get(),
				Robolectric.buildActivity(CompassVActivity.class).setup().get()};
		Compatibility.clearOverrides();
		for (Activity screen : screens) {
			RoboMenu menu = new RoboMenu(screen);
			screen.onCreateOptionsMenu(menu);
			// True means the item was handled, here by showing the popup instead of exporting.
			assertTrue(screen.onOptionsItemSelected(menu.findItem(R.id.exportx)));
			AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(screen.getString(R.string.alert2phut), shadowOf(popup).getMessage().toString());
			popup.dismiss();
		}
		// The folder still holds four entries after both refusals, so neither menu wrote a file.
		assertEquals(4, SavedPointsTest.DIR.list().length);

		Context app = RuntimeEnvironment.getApplication();
		List<String> header = Arrays.asList(app.getResources().getStringArray(R.array.geocompassheader));
		String out = FileUtil.exportXLS("/sdcard/GeoCompass/listgeocompass.txt", header, app);
		// The output sits next to the list file and is named after it, followed by two six-digit
		// groups and the .xls extension.
		assertTrue(out.matches("/sdcard/GeoCompass/listgeocompass_\\d{6}_\\d{6}\\.xls"));
		try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(new File(out)))) {
			HSSFSheet sheet = wb.getSheetAt(0);
			// Row numbers are zero-based, so 2 means the header row plus one row for each of the
			// two seeded lines.
			assertEquals(2, sheet.getLastRowNum());
			// The first 15 columns are checked. Data cells are read as string cells, so each one
			// must equal the exact text of its field in the list line.
			for (int c = 0; c < 15; c++) {
				assertEquals(header.get(c), sheet.getRow(0).getCell(c).getStringCellValue());
				for (int r = 1; r <= 2; r++)
					assertEquals(lines[r - 1].split(";")[c], sheet.getRow(r).getCell(c).getStringCellValue());
			}
		}
		// A sheet that cannot be written is an error for the caller, not a path.
		assertThrows(IOException.class, () -> FileUtil.exportXLS("/sdcard/GeoCompass/gone/listgeocompass.txt", header, app));
	}
}
