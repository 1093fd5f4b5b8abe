/*
 * Checks that a point list file written under the fresh-install setup can be read back after the
 * datum changes. The test clears the export folder, exports one point with a time, saves a new
 * datum, and reads the file with a freshly loaded setup. The read point must keep its name, time,
 * height and WGS84 latitude and longitude, while its grid and geodetic values are recomputed.
 */
package com.galridor.xmeasure.commons;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.galridor.geocompass.R;
import com.galridor.model.DatumDTO;
import com.galridor.model.PointDTO;

import java.io.File;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PointListFileTest {

	@Test
	public void pointsWrittenUnderWgs84AreRecomputedUnderVn2000() {
		Context context = RuntimeEnvironment.getApplication();
		String folder = context.getString(R.string.pathToExportFile);
		// Deleting earlier exports means the read sees only the file this test writes.
		File[] old = new File(folder).listFiles();
		if (old != null) {
			for (File f : old) f.delete();
		}

		// Written under the fresh-install setup (WGS84, central meridian 105, XY display).
		PointDTO point = new PointDTO(2326237.193, 588788.227, 12.5, "P1");
		// The calendar fields set no milliseconds, so the time survives equality only if the file
		// keeps it to the second.
		Date afternoon = new GregorianCalendar(2026, 11, 16, 15, 30, 5).getTime();
		point.setTime(afternoon);
		FileUtil.exportListToFile("pointlist.txt", context, Collections.singletonList(point), CommonUtils.loadLocalSetup(context));

		CommonUtils.saveDatum(context, new DatumDTO("VN-2000", -191.90441429f, -39.30318279f, -111.45032835f,
				-0.00928836f, 0.01975479f, -0.00427372f, 0.252906278f));
		// The setup is loaded again, so the read uses the saved datum rather than the setup used
		// for the write.
		List<PointDTO> list = FileUtil.getListFromFile(folder + "pointlist.txt", context, CommonUtils.loadLocalSetup(context));

		assertEquals(1, list.size());
		PointDTO read = list.get(0);
		assertEquals("P1", read.getName());
		assertEquals(afternoon, read.getTime());
		assertEquals(21.0285, read.getB_wgs84(), 1e-8);
		assertEquals(105.8542, read.getL_wgs84(), 1e-8);
		// The recomputed grid moves by about +108.341 m in X and −195.562 m in Y from the values
		// written.
		assertEquals(2326345.534, read.getX(), 0.01);
		assertEquals(588592.665, read.getY(), 0.01);
		assertEquals(21.029487961, read.getB(), 1e-8);
		assertEquals(105.852324291, read.getL(), 1e-8);
		assertEquals(12.5, read.getZ(), 0);
	}
}
