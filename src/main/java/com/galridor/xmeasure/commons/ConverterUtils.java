package com.galridor.xmeasure.commons;

import android.content.Context;

import com.galridor.model.DatumDTO;
import com.galridor.model.ElipsoidDTO;
import com.galridor.model.GocDTO;
import com.galridor.model.LocalSetupDTO;
import com.galridor.model.PointDTO;
import com.galridor.model.PointblhDTO;

import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateReferenceSystem;
import org.locationtech.proj4j.CoordinateTransformFactory;
import org.locationtech.proj4j.ProjCoordinate;
import org.locationtech.proj4j.geodesic.Geodesic;

/**
 * Conversions between WGS84 B, L and the local system of a LocalSetupDTO: its ellipsoid, its datum
 * (the local datum's shift to WGS84, as PROJ's +towgs84 takes it) and its transverse Mercator. X is
 * the northing plus dolechX, Y the easting plus dolechY.
 */
public class ConverterUtils {

	private static final CRSFactory crsFactory = new CRSFactory();
	private static final CoordinateTransformFactory transformFactory = new CoordinateTransformFactory();
	private static final CoordinateReferenceSystem WGS84 = crsFactory.createFromParameters("WGS84",
			"+proj=longlat +datum=WGS84 +no_defs");

	/**
	 * The local transverse Mercator, without false easting or northing (the offsets are added
	 * after). proj4j 1.4.1 misreads +rf, so the semi-minor axis b is given, from f the inverse
	 * flattening.
	 */
	private static CoordinateReferenceSystem getLocalCRS(LocalSetupDTO localSetup) {
		ElipsoidDTO elipsoid = localSetup.getHequychieuNguoidung().getElipsoid();
		DatumDTO datum = localSetup.getHequychieuNguoidung().getDatum();
		double a = elipsoid.geta();
		double b = a * (1 - 1 / (double) elipsoid.getf());
		String param = "+proj=tmerc +lat_0=0 +lon_0=" + (double) localSetup.getKinhtuyentruc().toDecimalValues()
				+ " +k=" + localSetup.getK() + " +x_0=0 +y_0=0 +a=" + a + " +b=" + b
				+ " +towgs84=" + (double) datum.getdx() + "," + (double) datum.getdy() + "," + (double) datum.getdz()
				+ "," + (double) datum.getwx() + "," + (double) datum.getwy() + "," + (double) datum.getwz()
				+ "," + (double) datum.getm() + " +units=m +no_defs";
		return crsFactory.createFromParameters("Local", param);
	}

	/**
	 * x is the longitude or easting, y the latitude or northing, in degrees or metres.
	 */
	private static ProjCoordinate transform(CoordinateReferenceSystem from, CoordinateReferenceSystem to,
			double x, double y, double z) {
		ProjCoordinate rt = new ProjCoordinate();
		transformFactory.createTransform(from, to).transform(new ProjCoordinate(x, y, z), rt);
		return rt;
	}

	/**
	 * WGS84 B, L, H in degrees to local X, Y, with Z the height over the local ellipsoid.
	 */
	public static PointDTO convertWGS84BL_to_LocalXY(LocalSetupDTO localSetup, PointblhDTO pointWGS84) {
		ProjCoordinate en = transform(WGS84, getLocalCRS(localSetup), pointWGS84.getL(), pointWGS84.getB(), pointWGS84.getH());
		return new PointDTO(en.y + localSetup.getDolechX(), en.x + localSetup.getDolechY(), en.z, "");
	}

	public static PointDTO convertDecimalBLtoXY(Context context, double b, double l) {
		return convertWGS84BL_to_LocalXY(CommonUtils.loadLocalSetup(context), new PointblhDTO(b, l, 0));
	}

	/**
	 * Local X, Y to local B, L in degrees.
	 */
	public static PointblhDTO convertXYtoBL(LocalSetupDTO localSetup, PointDTO point) {
		ProjCoordinate bl = new ProjCoordinate();
		getLocalCRS(localSetup).getProjection().inverseProject(
				new ProjCoordinate(point.getY() - localSetup.getDolechY(), point.getX() - localSetup.getDolechX()), bl);
		return new PointblhDTO(bl.y, bl.x, 0);
	}

	/**
	 * Local B, L in radians to local X, Y.
	 */
	public static PointDTO convertBLtoXY(LocalSetupDTO localSetup, PointblhDTO pointBL) {
		ProjCoordinate en = new ProjCoordinate();
		getLocalCRS(localSetup).getProjection().projectRadians(new ProjCoordinate(pointBL.getL(), pointBL.getB()), en);
		return new PointDTO(en.y + localSetup.getDolechX(), en.x + localSetup.getDolechY(), 0, "");
	}

	/**
	 * WGS84 B, L, H in radians to local B, L in radians.
	 */
	public static PointblhDTO convertWGS84BLtoLocalBL(LocalSetupDTO localSetup, PointblhDTO pointWGS84) {
		ProjCoordinate bl = transform(WGS84, getLocalCRS(localSetup).createGeographic(),
				convertRadianToDegreeDecimal(pointWGS84.getL()), convertRadianToDegreeDecimal(pointWGS84.getB()), pointWGS84.getH());
		return new PointblhDTO(convertdegree_to_radian(bl.y), convertdegree_to_radian(bl.x), bl.z);
	}

	/**
	 * Local B, L, H in degrees to WGS84 B, L in degrees.
	 */
	public static PointblhDTO convertLocalBLtoWgs84BL(LocalSetupDTO localSetup, PointblhDTO pointBL) {
		ProjCoordinate bl = transform(getLocalCRS(localSetup).createGeographic(), WGS84, pointBL.getL(), pointBL.getB(), pointBL.getH());
		return new PointblhDTO(bl.y, bl.x, bl.z);
	}

	/**
	 * Local X, Y, Z to WGS84 B, L in degrees.
	 */
	public static PointblhDTO convertLocalXYtoWgs84BL(LocalSetupDTO localSetup, PointDTO point) {
		ProjCoordinate bl = transform(getLocalCRS(localSetup), WGS84,
				point.getY() - localSetup.getDolechY(), point.getX() - localSetup.getDolechX(), point.getZ());
		return new PointblhDTO(bl.y, bl.x, bl.z);
	}

	/**
	 * 123.5125 gives 123 degrees, 30 minutes, 45 seconds.
	 */
	public static GocDTO convertDecimalToGoc(double value) {
		int doGoc = (int) value;
		double phutDecimal = (value - doGoc) * 60;
		int phut = (int) phutDecimal;
		return new GocDTO(doGoc, phut, (phutDecimal - phut) * 60);
	}

	/**
	 * "D M S" as GocDTO.toFormatInputString writes it, with a leading '-' for a negative value.
	 */
	public static String convertDegreeDecimalToString(double value) {
		if (value < 0) {
			return "-" + convertDecimalToGoc(-value).toFormatInputString();
		}
		return convertDecimalToGoc(value).toFormatInputString();
	}

	/**
	 * Reads "D M S" (e.g. "21 1 42.6", a leading '-' applies to the whole angle) or a plain decimal.
	 * Anything else throws NumberFormatException.
	 */
	public static double convertStringToDegreeDecimal(String value, Context context) {
		String[] parts = value.trim().split(" +");
		if (parts.length == 1) {
			return Double.parseDouble(parts[0]);
		}
		if (parts.length != 3) {
			throw new NumberFormatException(value);
		}
		boolean negative = parts[0].startsWith("-");
		double rt = Math.abs(Integer.parseInt(parts[0])) + Integer.parseInt(parts[1]) / 60d
				+ Double.parseDouble(parts[2]) / 3600d;
		return negative ? -rt : rt;
	}

	public static double convertdegree_to_radian(double degree) {
		return Math.toRadians(degree);
	}

	public static double convertRadianToDegreeDecimal(double radian) {
		return Math.toDegrees(radian);
	}

	/**
	 * Metres between (b1, l1) and (b2, l2), in degrees, on the WGS84 ellipsoid.
	 */
	public static double getDistanceInMetre(double b1, double b2, double l1, double l2) {
		return Geodesic.WGS84.Inverse(b1, l1, b2, l2).s12;
	}

	/**
	 * Plane distance between the X, Y of two points.
	 */
	public static double khoangcac2diem(PointDTO p1, PointDTO p2) {
		return Math.hypot(p1.getX() - p2.getX(), p1.getY() - p2.getY());
	}
}
