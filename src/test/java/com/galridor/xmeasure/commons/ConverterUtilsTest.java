/*
 * Checks ConverterUtils against fixed reference figures. It covers WGS84 latitude and longitude
 * converted to local X, Y under a WGS84 or VN-2000 datum and two central meridians, the way back
 * from local to WGS84, and the parsing of degree strings. setup builds a new LocalSetupDTO on
 * every call, so a test that changes one, such as the X offset below, does not affect the others.
 * X and Y are compared to 0.01 and converted angles to 1e-8 degrees.
 */
package com.galridor.xmeasure.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.galridor.model.DatumDTO;
import com.galridor.model.ElipsoidDTO;
import com.galridor.model.GocDTO;
import com.galridor.model.HequychieuNguoidungDTO;
import com.galridor.model.LocalSetupDTO;
import com.galridor.model.PointDTO;
import com.galridor.model.PointblhDTO;

import org.junit.Test;

/**
 * The reference figures come from PROJ 9's cs2cs, with a, f and the datum as the app holds them.
 */
public class ConverterUtilsTest {

	private static final DatumDTO WGS84 = new DatumDTO("WGS84", 0, 0, 0, 0, 0, 0, 0);
	private static final DatumDTO VN2000 = new DatumDTO("VN-2000", -191.90441429f, -39.30318279f, -111.45032835f,
			-0.00928836f, 0.01975479f, -0.00427372f, 0.252906278f);

	/** The fresh-install setup of CommonUtils.loadLocalSetup, with the given datum and central meridian. */
	private static LocalSetupDTO setup(DatumDTO datum, int kttDo, int kttPhut) {
		// Zone "3", an X offset of 0 and a Y offset of 500000 are the same values PointDetailsTest
		// shows for a fresh install.
		return new LocalSetupDTO(null, new GocDTO(kttDo, kttPhut, 0), "3", 0, 0, 500000, true,
				new HequychieuNguoidungDTO(new ElipsoidDTO("WGS84", 6378137, 298.25723f), datum));
	}

	private static void assertXY(double x, double y, LocalSetupDTO setup, double b, double l) {
		PointDTO p = ConverterUtils.convertWGS84BL_to_LocalXY(setup, new PointblhDTO(b, l, 0));
		assertEquals(x, p.getX(), 0.01);
		assertEquals(y, p.getY(), 0.01);
	}

	@Test
	public void wgs84ToLocalGivesTheReferenceFigures() {
		// The first point lies 0.8542° east of meridian 105, so Y is 588788.227, which is 88788
		// past the 500000 offset.
		assertXY(2326237.193, 588788.227, setup(WGS84, 105, 0), 21.0285, 105.8542);
		assertXY(1192185.315, 686032.576, setup(WGS84, 105, 0), 10.7769, 106.7009);
		// Switching to VN-2000 moves the same point about 108 north and 196 west.
		assertXY(2326345.534, 588592.665, setup(VN2000, 105, 0), 21.0285, 105.8542);
		// With the meridian at 105°45', longitude 106.7009 is only 0.9509° east of it, so Y drops
		// from 686032 to 603797.
		assertXY(1191942.506, 603797.768, setup(VN2000, 105, 45), 10.7769, 106.7009);

		// convertWGS84BLtoLocalBL takes radians, which is why the inputs are converted and the
		// results are read back in degrees.
		PointblhDTO bl = ConverterUtils.convertWGS84BLtoLocalBL(setup(VN2000, 105, 0), new PointblhDTO(
				ConverterUtils.convertdegree_to_radian(21.0285), ConverterUtils.convertdegree_to_radian(105.8542), 0));
		assertEquals(21.029487961, ConverterUtils.convertRadianToDegreeDecimal(bl.getB()), 1e-8);
		assertEquals(105.852324291, ConverterUtils.convertRadianToDegreeDecimal(bl.getL()), 1e-8);
	}

	@Test
	public void localCoordinatesLeadBack() {
		LocalSetupDTO setup = setup(VN2000, 105, 45);
		// A nonzero X offset checks that the reverse conversions take it off again.
		setup.setDolechX(-200);
		PointDTO xy = ConverterUtils.convertWGS84BL_to_LocalXY(setup, new PointblhDTO(10.7769, 106.7009, 0));
		// Z is the height over the VN-2000 ellipsoid (cs2cs: 2.036).
		assertEquals(2.036, xy.getZ(), 0.001);

		// convertXYtoBL returns degrees, so they are turned into radians before convertBLtoXY, and
		// the two X, Y points must then lie within 0.001 of each other.
		PointblhDTO bl = ConverterUtils.convertXYtoBL(setup, xy);
		PointDTO back = ConverterUtils.convertBLtoXY(setup, new PointblhDTO(
				ConverterUtils.convertdegree_to_radian(bl.getB()), ConverterUtils.convertdegree_to_radian(bl.getL()), 0));
		assertEquals(0, ConverterUtils.khoangcac2diem(xy, back), 0.001);

		PointblhDTO fromXY = ConverterUtils.convertLocalXYtoWgs84BL(setup, xy);
		PointblhDTO fromBL = ConverterUtils.convertLocalBLtoWgs84BL(setup, new PointblhDTO(bl.getB(), bl.getL(), xy.getZ()));
		// Both routes back, from X, Y and from local B, L with Z as height, must reach the
		// original WGS84 figures.
		for (PointblhDTO wgs84 : new PointblhDTO[] { fromXY, fromBL }) {
			assertEquals(10.7769, wgs84.getB(), 1e-8);
			assertEquals(106.7009, wgs84.getL(), 1e-8);
		}
	}

	@Test
	public void degreesAreReadAsDmsOrDecimal() {
		// Three fields are read as degrees, minutes and seconds: 21 + 1/60 + 42.6/3600 = 21.0285.
		assertEquals(21.0285, ConverterUtils.convertStringToDegreeDecimal("21 1 42.6", null), 1e-9);
		// The minus sign on the degrees applies to the whole value, giving -21.0285.
		assertEquals(-21.0285, ConverterUtils.convertStringToDegreeDecimal("-21 1 42.6", null), 1e-9);
		// A single field is read as decimal degrees, and surrounding spaces are ignored.
		assertEquals(105.8542, ConverterUtils.convertStringToDegreeDecimal(" 105.8542 ", null), 1e-9);
		assertEquals("21 1 42.6", ConverterUtils.convertDegreeDecimalToString(21.0285));
		// Each refused string throws NumberFormatException: an empty string, two or four fields, a
		// fractional degree in the three-field form, a dash between numbers, and a field that is
		// not a number.
		for (String refused : new String[] { "", "21 1", "21 1 42.6 5", "21.5 1 2", "1-2", "21 x 3" }) {
			assertThrows(refused, NumberFormatException.class,
					() -> ConverterUtils.convertStringToDegreeDecimal(refused, null));
		}

		// 123.5125 splits into 123°, then 0.5125 × 60 = 30.75 gives 30', and 0.75 × 60 = 45''.
		GocDTO goc = ConverterUtils.convertDecimalToGoc(123.5125);
		assertEquals(123, goc.getDoGoc());
		assertEquals(30, goc.getPhut());
		assertEquals(45, goc.getGiay(), 1e-6);
	}
}
