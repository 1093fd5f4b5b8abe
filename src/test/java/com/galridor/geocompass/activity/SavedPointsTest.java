/*
 * Saves two points through the app's own CommonUtils.saveGeoPointToFile, then checks
 * ListGeoCompassPointActivity against listgeocompass.txt. PointDetailsTest shares seed, openList
 * and text. seed clears the folder and returns the two saved lines in order. openList draws the
 * screen through Screens.save, because the ListView's child rows exist only after layout. The
 * first test checks the row texts, the icons and the intent a tap starts. The second checks both
 * answers to the delete prompt and the file each one leaves behind.
 */
package com.galridor.geocompass.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.galridor.geocompass.R;
import com.galridor.model.GeoCompassPointDTO;
import com.galridor.model.GocDTO;
import com.galridor.model.PointDTO;
import com.galridor.xmeasure.commons.CommonUtils;
import com.galridor.xmeasure.commons.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

/**
 * Saved points (ListGeoCompassPointActivity): the rows of listgeocompass.txt, a tap opens the
 * details, delete asks first and then rewrites the file.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedPointsTest {
	static final File DIR = new File("/sdcard/GeoCompass/");

	/** Empties the export folder, seeds it as StartActivity does, saves an azimuth and a dip point. */
	static String[] seed() {
		File[] old = DIR.listFiles();
		for (int i = 0; old != null && i < old.length; i++) old[i].delete();
		FileUtil.initFileConfig(RuntimeEnvironment.getApplication());
		// The azimuth point is named Well and has an azimuth of 120°30'15'' with no dip. The dip
		// point has a 35° dip, a 100° dip direction and an empty name.
		GeoCompassPointDTO azimuth = new GeoCompassPointDTO(new GocDTO(120, 30, 15), null, new PointDTO(21.0285, 105.8542, "Well"));
		GeoCompassPointDTO dip = new GeoCompassPointDTO(null, new GocDTO(35, 0, 0), new PointDTO(21.03, 105.85, ""));
		dip.setDipdirection(new GocDTO(100, 0, 0));
		CommonUtils.saveGeoPointToFile(RuntimeEnvironment.getApplication(), azimuth);
		CommonUtils.saveGeoPointToFile(RuntimeEnvironment.getApplication(), dip);
		// Each returned line is what the file holds for that point, as the delete test confirms by
		// comparing it with the file's contents.
		return new String[] {azimuth.getLineString(), dip.getLineString()};
	}

	/** The list screen, laid out (and saved as a PNG) so that its rows exist. */
	static ListView openList(ListGeoCompassPointActivity list) throws Exception {
		Screens.save(list, "saved_points");
		return list.getListView();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listShowsOneRowPerPointAndTapOpensDetails() throws Exception {
		seed();
		ListGeoCompassPointActivity list = Robolectric.buildActivity(ListGeoCompassPointActivity.class).setup().get();
		ListView rows = openList(list);
		// Each saved line becomes one row, in the order the points were saved.
		assertEquals(2, rows.getChildCount());
		View azimuth = rows.getChildAt(0), dip = rows.getChildAt(1);
		assertEquals("Well", text(azimuth, R.id.geo_name));
		assertEquals("120°30'15''", text(azimuth, R.id.geo_goc));
		// An empty name shows as Unnamed, and the dip row shows its dip followed by a direction
		// letter, E for the 100° dip direction.
		assertEquals("Unnamed", text(dip, R.id.geo_name));
		assertEquals("35°0'0'' E", text(dip, R.id.geo_goc));
		// The icon depends on the kind of point: compasslist for an azimuth and icongoccam for a
		// dip.
		assertEquals(R.drawable.compasslist, shadowOf(((ImageButton) azimuth.findViewById(R.id.btnIcon)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.icongoccam, shadowOf(((ImageButton) dip.findViewById(R.id.btnIcon)).getDrawable()).getCreatedFromResId());

		dip.findViewById(R.id.linearid).performClick();
		Intent details = shadowOf(list).getNextStartedActivity();
		assertEquals(ShowGeoPointAttributes.class.getName(), details.getComponent().getClassName());
		// The whole tapped point travels as the GeoPointDTO extra, so the details screen gets its
		// dip of 35.
		assertEquals(35, ((GeoCompassPointDTO) details.getSerializableExtra("GeoPointDTO")).getGocnghieng().getDoGoc());

		// A line that gives no point shows an empty row, even where a recycled row is handed in.
		Files.write(new File(DIR, "listgeocompass.txt").toPath(), "not a point\n".getBytes(), StandardOpenOption.APPEND);
		list = Robolectric.buildActivity(ListGeoCompassPointActivity.class).setup().get();
		// Row 0 is built first so its view can be handed in as the recycled view for position 2.
		// This checks that the name from the recycled row is cleared.
		View row = list.getListAdapter().getView(0, null, rows);
		assertEquals("", text(list.getListAdapter().getView(2, row, rows), R.id.geo_name));
	}

	@Test
	public void deleteAsksThenRewritesTheFile() throws Exception {
		String[] lines = seed();
		File file = new File(DIR, "listgeocompass.txt");
		String before = new String(Files.readAllBytes(file.toPath()));
		ListGeoCompassPointActivity list = Robolectric.buildActivity(ListGeoCompassPointActivity.class).setup().get();
		ListView rows = openList(list);

		rows.getChildAt(0).findViewById(R.id.btnDelete).performClick();
		// The negative button must leave both the adapter count and the file bytes unchanged.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, list.getListAdapter().getCount());
		assertEquals(before, new String(Files.readAllBytes(file.toPath())));

		rows.getChildAt(0).findViewById(R.id.btnDelete).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to delete this item?", shadowOf(confirm).getMessage().toString());
		// Confirming removes row 0, the azimuth point, so the file then holds only the dip line
		// with its trailing newline.
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getListAdapter().getCount());
		assertEquals(lines[1] + "\n", new String(Files.readAllBytes(file.toPath())));
		// A new layout shows a single child row.
		assertEquals(1, openList(list).getChildCount());
	}
}
