/*
 * Static helpers for a location and measuring app, with no instance state. Settings are stored as
 * key-value pairs in the private preferences file "MyPrefsFile": each save method writes keys that
 * a matching load method reads back, and loadLocalSetup gathers them into one LocalSetupDTO.
 * Location helpers query LocationManager and return a CheckLocationDTO holding a position, a
 * status code (0 OK, 1 checking, 2 failed) and a satellite count. Other helpers fit point lists to
 * the screen, format numbers, and filter typed input. Dialog helpers return at once; the user's
 * choice arrives later as a Handler message or as a change to a DTO passed in.
 */
package com.galridor.xmeasure.commons;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.Display;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.galridor.geocompass.R;
import com.galridor.model.CheckLocationDTO;
import com.galridor.model.DatumDTO;
import com.galridor.model.ElipsoidDTO;
import com.galridor.model.GeoCompassPointDTO;
import com.galridor.model.GocDTO;
import com.galridor.model.HequychieuNguoidungDTO;
import com.galridor.model.KinhTuyenTrucDTO;
import com.galridor.model.LocalSetupDTO;
import com.galridor.model.PointDTO;
import com.galridor.model.PointblhDTO;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class CommonUtils {
	
	/**
	 * Copies latitude, longitude, altitude and accuracy from a platform Location into a
	 * PointblhDTO; a null location gives null rather than a zeroed point.
	 */
	public static PointblhDTO updateWithNewLocation(Location location) {
		PointblhDTO rt = null;
		if (location != null) {
			double lat = location.getLatitude();
			double lon = location.getLongitude();
			double alt = location.getAltitude();
			rt = new PointblhDTO(lat, lon, alt);
			rt.setAccuracy(location.getAccuracy());
		}
		return rt;
	}
	
	/**
	 * Turns checkLocation's status code into a label: 0 gives "OK", 1 gives "...", and any other
	 * value, including the failure code 2, gives "OFF".
	 */
	public static String getStatusGPS (int status) {
		return status == 0 ? "OK" : (status == 1 ? "..." : "OFF");
	}

	/**
	 * Load setup info
	 * 
	 * @param context
	 */
	public static LocalSetupDTO loadLocalSetup(Context context) {
		// Every value is read with a default, so a fresh install gives a zero reference point, a
		// 105°0'0" meridian, zone string "3", X offset 0, Y offset 500000 and XY display on.
		SharedPreferences settings = context.getSharedPreferences(
				"MyPrefsFile", Context.MODE_PRIVATE);
		double x1 = settings.getFloat("moccantimX", 0);
		double y1 = settings.getFloat("moccantimY", 0);
		double b1 = settings.getFloat("moccantimB", 0);
		double l1 = settings.getFloat("moccantimL", 0);
		// The reference point is built from the four floats that saveMoc writes; its height and
		// name are left as 0 and empty.
		PointDTO moccantim = new PointDTO(x1, y1, 0, "", b1, l1);
		// kinh tuyến trục
		int doGoc = Integer.parseInt(settings.getString("kinhtuyentrucDo",
				"105"));
		int phut = Integer.parseInt(settings
				.getString("kinhtuyentrucPhut", "0"));
		double giay = Double.parseDouble(settings.getString("kinhtuyentrucGiay",
				"0"));
		GocDTO kinhtuyentruc = new GocDTO(doGoc, phut, giay);
		// mui chieu
		String muichieu = settings.getString("muichieu", "3");
		float dolechX = settings.getFloat("dolechx", 0);
		float dolechY = settings.getFloat("dolechy", 500000);
		boolean coordiXY = settings.getBoolean("kieuhhienthiXY", true);
		float docaomucnuocbien = settings.getFloat("docaomuocnuocbien", 0);
		// Ellipsoid and datum come from their own keys through loadElipsoid and loadDatum, so this
		// object reflects whatever saveElipsoid and saveDatum last committed.
		HequychieuNguoidungDTO hqcnguoidung = loadHequychieuNguoidung(context);
		return new LocalSetupDTO(moccantim, kinhtuyentruc, muichieu,
				docaomucnuocbien, dolechX, dolechY, coordiXY, hqcnguoidung);
	}
	
	/**
	 * Load he quy chieu người dunhg
	 * 
	 * @param context
	 * @return
	 */
	public static HequychieuNguoidungDTO loadHequychieuNguoidung(Context context) {
		return new HequychieuNguoidungDTO(loadElipsoid(context), loadDatum(context));
	}
	
	/**
	 * save datum
	 * 
	 * @param context
	 * @param datum
	 */
	public static void saveDatum(Context context, DatumDTO datum) {
		// A null datum is ignored, so no keys change; any exception while writing shows the
		// generic input-error alert instead of propagating.
		if (datum != null) {
			try {
				SharedPreferences settings = context.getSharedPreferences(
						"MyPrefsFile", Context.MODE_PRIVATE);

				// We need an Editor object to make preference changes.
				// All objects are from android.context.Context
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("hequychieudatum", datum.getname());
				editor.putFloat("configdatumdx", datum.getdx());
				editor.putFloat("configdatumdy", datum.getdy());
				editor.putFloat("configdatumdz", datum.getdz());
				editor.putFloat("configdatumwx", datum.getwx());
				editor.putFloat("configdatumwy", datum.getwy());
				editor.putFloat("configdatumwz", datum.getwz());
				editor.putFloat("configdatumm", datum.getm());
				// commit writes synchronously, so a loadDatum call made right after this returns
				// sees the new values.
				editor.commit();
			} catch (Exception e) {
				alertNhapSoLieu(context);
			}
		}
	}
	
	
	/**
	 * load Datum
	 * 
	 * @param context
	 * @return
	 */
	public static DatumDTO loadDatum(Context context) {
		// With no saved datum, all seven parameters default to 0 and the name to "WGS84".
		SharedPreferences settings = context.getSharedPreferences(
				"MyPrefsFile", Context.MODE_PRIVATE);
		float dx = settings.getFloat("configdatumdx", 0f);
		float dy = settings.getFloat("configdatumdy", 0f);
		float dz = settings.getFloat("configdatumdz", 0f);
		float wx = settings.getFloat("configdatumwx", 0f);
		float wy = settings.getFloat("configdatumwy", 0f);
		float wz = settings.getFloat("configdatumwz", 0f);
		float m = settings.getFloat("configdatumm", 0f);
		String hequychieuDatum = settings.getString("hequychieudatum", "WGS84");
		return new DatumDTO(hequychieuDatum, dx, dy, dz, wx, wy, wz, m);
	}
	
	

	/**
	 * load elipsoid người dùng
	 * @param context
	 * @return
	 */
	public static ElipsoidDTO loadElipsoid(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				"MyPrefsFile", Context.MODE_PRIVATE);
		// Defaults apply under the name "WGS84" until saveElipsoid runs; values are stored as
		// float, so a and f keep only single precision.
		float a = settings.getFloat("configelipsoida", 6378137);
		float f = settings.getFloat("configelipsoidf", 298.25723f);
		String hequychieuElipsoid = settings.getString("hequychieuelipsoid", "WGS84");
		return new ElipsoidDTO(hequychieuElipsoid, a, f);
	}
	
	/**
	 * save elipsoid người dùng
	 * 
	 * @param context
	 * @param elipsoid
	 */
	public static void saveElipsoid(Context context, ElipsoidDTO elipsoid) {
		// Same pattern as saveDatum: null is a no-op, and a failed write shows the same error
		// title and message that alertNhapSoLieu uses.
		if (elipsoid != null) {
			try {
				SharedPreferences settings = context.getSharedPreferences(
						"MyPrefsFile", Context.MODE_PRIVATE);

				// We need an Editor object to make preference changes.
				// All objects are from android.context.Context
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("hequychieuelipsoid", elipsoid.getname());
				editor.putFloat("configelipsoida", elipsoid.geta());
				editor.putFloat("configelipsoidf", elipsoid.getf());
				editor.commit();
			} catch (Exception e) {
				FileUtil.alertbox(context.getString(R.string.errTitle),
						context.getString(R.string.smsLoiNhapDuLieu), context);
			}
		}
	}
	
	/**
	 * normal alert
	 * 
	 * @param context
	 */
	public static void alertNhapSoLieu(Context context) {
		FileUtil.alertbox(context.getString(R.string.errTitle),
				context.getString(R.string.smsLoiNhapDuLieu), context);
	}
	
	/**
	 * out-of-range input alert
	 * 
	 * @param context
	 */
	public static void alertNhapSoLieuPhamVi(Context context) {
		FileUtil.alertbox(context.getString(R.string.errTitle),
				context.getString(R.string.smsLoiNhapDuLieuPhamVi), context);
	}
	
	/**
	 * Checks a degree, minute, second angle. Degrees must lie in -180..180 inclusive, minutes in
	 * 0..59 and seconds in [0, 60). The first failing field shows the range alert once and the
	 * method returns false. For example (105, 60, 0) fails on minutes; (105, 59, 59.9) returns
	 * true.
	 */
	public static boolean alertNhapSoLieuPhamViKTT(int mDo, int mPhut, double mGiay, Context context) {
		boolean valid = false;
		if (mDo < -180 || mDo > 180) {
			alertNhapSoLieuPhamVi(context);
		}
		else if (mPhut < 0 || mPhut >=60) {
			alertNhapSoLieuPhamVi(context);
		}
		else if (mGiay < 0 || mGiay >=60) {
			alertNhapSoLieuPhamVi(context);
		}
		else {
			valid = true;
		}
		return valid;
	}
	
	/**
	 * Applies exactly the same ranges and single alert as alertNhapSoLieuPhamViKTT, for the
	 * reference point's B and L angles.
	 */
	public static boolean alertNhapSoLieuPhamViMocBL(int mDo, int mPhut, double mGiay, Context context) {
		boolean valid = false;
		if (mDo < -180 || mDo > 180) {
			alertNhapSoLieuPhamVi(context);
		}
		else if (mPhut < 0 || mPhut >=60) {
			alertNhapSoLieuPhamVi(context);
		}
		else if (mGiay < 0 || mGiay >=60) {
			alertNhapSoLieuPhamVi(context);
		}
		else {
			valid = true;
		}
		return valid;
	}
	
	/**
	 * Returns the bounding-box extent as a PointDTO whose X is maxX minus minX and whose Y is maxY
	 * minus minY, or null for a null or empty list. Points (2,5), (8,1), (4,9) give (6, 8).
	 */
	public static PointDTO getSizeMap(List<PointDTO> list) {
		if (list != null && list.size() > 0) {
			double minx = list.get(0).getX();
			double maxx = list.get(0).getX();
			double miny = list.get(0).getY();
			double maxy = list.get(0).getY();
			// The loop starts again at index 0; that element was used to seed min and max, so it
			// changes nothing.
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getX() < minx)
					minx = list.get(i).getX();
				if (list.get(i).getY() < miny)
					miny = list.get(i).getY();
				if (list.get(i).getX() > maxx)
					maxx = list.get(i).getX();
				if (list.get(i).getY() > maxy)
					maxy = list.get(i).getY();
			}
			return new PointDTO(maxx - minx, maxy - miny, 0, "");
		}
		return null;
	}
	
	/**
	 * get size map from list poin
	 * 
	 * @param list
	 * @return
	 */
	public static double getSizeMapFromListBL(List<PointblhDTO> list) {
		// Finds the min and max of B and L over the list and passes those corners to
		// ConverterUtils.getDistanceInMetre; a null or empty list returns 0 rather than null.
		if (list != null && list.size() > 0) {
			double minB = list.get(0).getB();
			double maxB = list.get(0).getB();
			double minL = list.get(0).getL();
			double maxL = list.get(0).getL();
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getB() < minB)
					minB = list.get(i).getB();
				if (list.get(i).getL() < minL)
					minL = list.get(i).getL();
				if (list.get(i).getB() > maxB)
					maxB = list.get(i).getB();
				if (list.get(i).getL() > maxL)
					maxL = list.get(i).getL();
			}
			return ConverterUtils.getDistanceInMetre(minB, maxB, minL, maxL);
		}
		return 0;
	}
	
	/**
	 * Returns the lower-left corner (min X, min Y) of the bounding box, or null for a null or
	 * empty list; it is the natural offset for tinhtienList.
	 */
	public static PointDTO getMinMap(List<PointDTO> list) {
		if (list != null && list.size() > 0) {
			double minx = list.get(0).getX();
			double miny = list.get(0).getY();
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getX() < minx)
					minx = list.get(i).getX();
				if (list.get(i).getY() < miny)
					miny = list.get(i).getY();
			}
			return new PointDTO(minx, miny, 0, "");
		}
		return null;
	}
	
	/**
	 * shift x,y of every point by the given offset
	 * 
	 * @param list
	 * @param max
	 * @return
	 */
	public static List<PointDTO> tinhtienList(List<PointDTO> list, PointDTO max) {
		// Builds a new list of new points, leaving the inputs unchanged; each output point has
		// height 0 and an empty name, so those fields are lost. A null list or offset throws
		// NullPointerException.
		List<PointDTO> rt = new ArrayList<PointDTO>();
		for (PointDTO pointDTO : list) {
			rt.add(new PointDTO(pointDTO.getX() - max.getX(), pointDTO.getY() - max.getY(), 0, ""));
		}
		return rt;
	}
	
	/**
	 * scale
	 * 
	 * @param list
	 * @param max
	 * @param w : width of screen
	 * @param h: height of screen
	 * @return
	 */
	public static List<PointDTO> scaleList(List<PointDTO> list, PointDTO max, int w, int h) {
		// The scale is the smaller of the two axis ratios, so the whole extent fits in the screen
		// minus a 15-pixel margin on each side while keeping its aspect ratio. Example: w=480,
		// h=800 and extent (900, 500) give scale1 0.5 and scale2 1.54, so 0.5; point (900, 500)
		// maps to (465, 265).
		double scale = 0;
		// A null extent, or one with zero width or height, leaves the scale at 0, so every point
		// collapses onto (15, 15).
		if (max != null && max.getX() > 0 && max.getY() > 0) {
				double scale1 = (w - 15 - 15) / max.getX() ;
				double scale2 = (h - 15 - 15) / max.getY();
				if (scale1 < scale2) {
					scale = scale1;
				}
				else {
					scale = scale2;
				}
			}
		List<PointDTO> rt = new ArrayList<PointDTO>();
		for (PointDTO pointDTO : list) {
			// The +15 shifts points into the margin, so input that has first been shifted by
			// getMinMap's corner fills [15, w-15] or [15, h-15] on the limiting axis.
			rt.add(new PointDTO(pointDTO.getX() * scale + 15, pointDTO.getY() * scale+ 15, 0, ""));
		}
		return rt;
	}
	
	/**
	 * Asks for confirmation only; the list itself is not changed here. On OK, the handler gets a
	 * message whose arg1 is the point's index found by equals through indexOf, or -1 if the point
	 * is no longer in the list, and the handler does the removal.
	 */
	public static void callRemove(final PointDTO point, Context context, 
			final Handler deleteHandler, final List<PointDTO> items) {
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(context.getString(R.string.app_name));
        alert.setMessage(context.getString(R.string.deletePointConfirm));
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
        	  Message msg = new Message();
        	  // The index is looked up when OK is pressed, not when the dialog opens, so changes
        	  // made to the list in between are taken into account.
        	  int position = items.indexOf(point);
        	  msg.arg1 = position;
        	  deleteHandler.sendMessage(msg);
          }
        });
        alert.setNegativeButton("Cancel",
            new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
              }
            });
        alert.show();
	}
	
	/**
	 * Same confirm-then-message flow as callRemove, for a KinhTuyenTrucDTO list; arg1 is its
	 * index, or -1 if absent.
	 */
	public static void callRemoveKtt(final KinhTuyenTrucDTO ktt, Context context, 
			final Handler deleteHandler, final List<KinhTuyenTrucDTO> items) {
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(context.getString(R.string.app_name));
        alert.setMessage(context.getString(R.string.deletePointConfirm));
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
        	  Message msg = new Message();
        	  int position = items.indexOf(ktt);
        	  msg.arg1 = position;
        	  deleteHandler.sendMessage(msg);
          }
        });
        alert.setNegativeButton("Cancel",
            new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
              }
            });
        alert.show();
	}
	
	/**
	 * check location and get connect status
	 * 
	 * @return
	 */
	public static CheckLocationDTO  checkLocation(Context context, LocationListener handler, 
			GpsStatus.Listener listener, LocationManager locationManager, boolean firstHandler,
			boolean firstListener) {
		// A null LocationManager is fetched from the context, but only the local variable is set,
		// so the caller's reference stays null.
		PointblhDTO vitrihientaiBL = null;
		if (locationManager == null) {
			locationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
		}
		int gpsStatusSign = 1; // 1: checking
									// 2: failed to get gps
		boolean showError1 = true;
		boolean showError2 = true;
		// Satellites are counted before the status listener is registered, from the current
		// GpsStatus snapshot.
		int satcount = getNumberSatellite(locationManager);
		// The first-call flags guard against registering the same listener and handler twice on
		// repeated checks; passing true on every call would add them again.
		if (listener != null && firstListener)
			locationManager.addGpsStatusListener(listener);
		Criteria crta = new Criteria();
		// Coarse accuracy, required altitude and allowed cost shape the choice of the best enabled
		// provider.
		crta.setAccuracy(Criteria.ACCURACY_COARSE);
		crta.setAltitudeRequired(true);
		crta.setBearingRequired(false);
		crta.setCostAllowed(true);
		// Get the best provider by passing in Criteria.
		String provider = locationManager.getBestProvider(crta, true);
		// A provider other than gps, network or passive, including null when none is enabled,
		// counts as failure (status 2) and no position is returned.
		if (!(LocationManager.GPS_PROVIDER.equals(provider)
				|| LocationManager.NETWORK_PROVIDER.equals(provider) || LocationManager.PASSIVE_PROVIDER
					.equals(provider))) {
			gpsStatusSign = 2;
			if (!showError2)
				FileUtil.alertbox(context.getString(R.string.app_name),
						context.getString(R.string.gpserror2), context);
		} else {
			try {
				if (handler != null && firstHandler)
					locationManager.requestLocationUpdates(provider, 5000, 0, handler);
				Location location = locationManager.getLastKnownLocation(provider);
				// A cached fix sets status 0 (OK). Without one, the status is left at 1 (checking)
				// and the returned position is null.
				if (location != null) {
					// update with new location
					vitrihientaiBL = updateWithNewLocation(location);
					gpsStatusSign = 0;
				} else {
					gpsStatusSign = 1;
					if (!showError1)
						FileUtil.alertbox(
								context.getResources().getString(
										R.string.app_name),
								context.getResources().getString(
										R.string.gpserror1), context);
				}
			} catch (Exception e) {
				// Any exception while requesting updates or reading the last fix, such as a
				// missing location permission, gives status 2 with a null position.
				gpsStatusSign = 2;
				if (!showError2)
					FileUtil.alertbox(context.getString(R.string.app_name),
							context.getResources()
									.getString(R.string.gpserror2), context);
			}
		}
		return new CheckLocationDTO(vitrihientaiBL, gpsStatusSign, satcount);
	}
	
	/**
	 * get number of satelite
	 * @return
	 */
	public static int getNumberSatellite(LocationManager mlocManager) {
		// Passing null asks LocationManager to create a new GpsStatus. Only satellites flagged
		// usedInFix are counted, not all that are visible.
		GpsStatus gpsstat = mlocManager.getGpsStatus(null);
		Iterable<GpsSatellite> sats = gpsstat.getSatellites();
		Iterator<GpsSatellite> satI = sats.iterator();
		int count = 0;
		while (satI.hasNext()) {
			GpsSatellite gpssatellite = satI.next();
			if (gpssatellite.usedInFix())
				count++;
		}
		return count;
	}
	
	/**
	 * check access internet mobile
	 * @param ctx 
	 * @return
	 */
	public static boolean haveInternet(Context ctx)
    {

        // Returns true only when an active network exists, is connected and is not roaming;
        // roaming is treated as no internet access.
        NetworkInfo info = ((ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();

        if (info == null || !info.isConnected())
        {
            return false;
        }
        if (info.isRoaming())
        {
            // no internet while roaming
            return false;
        }
        return true;

    }
	
	/**
	 * set color for tab
	 * @param tabhost
	 */
	public static void setTabColor(TabHost tabhost) {
		// Every tab is painted grey first and the current tab is painted afterwards; reversing
		// this order would paint the selected tab grey as well.
		for (int i = 0; i< tabhost.getTabWidget().getChildCount(); i++) {
			tabhost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#808080")); //unselected
		}    

		tabhost.getTabWidget().getChildAt(tabhost.getCurrentTab()).setBackgroundColor(Color.parseColor("#B43104")); // selected
	}
	
	/**
	 * Restarts the activity with its own intent; zero transitions and the no-animation flag hide
	 * the finish-and-restart from the user.
	 */
	public static void reload(Activity activity) {
		Intent intent = activity.getIntent();
		activity.overridePendingTransition(0, 0);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		activity.finish();

		activity.overridePendingTransition(0, 0);
		activity.startActivity(intent);
	}
	
	/**
	 * Numbers within 0.01 of each other, strictly, are treated as equal; for example 1.005 and
	 * 1.014 are equal, 1.0 and 1.01 are not.
	 */
	public static boolean isEqualApporoximate(double d1, double d2) {
		return Math.abs(d1 - d2) < 0.01;
	}
	
	/**
	 * so sánh 2 điểm
	 * 
	 * @param d1
	 * @param d2
	 * @return
	 */
	public static boolean isEqualApporoximate(PointDTO d1, PointDTO d2) {
		// Two points match when ConverterUtils.khoangcac2diem returns less than 0.5 for them;
		// setSelectedIndex relies on this to find a point in a list.
		return ConverterUtils.khoangcac2diem(d1, d2) < 0.5;
	}
	

	/**
	 * Edits one field of output in place: type 0 edits X or B, type 1 edits Y or L, and any other
	 * type edits the name. isTypeXY picks plane coordinates over B/L angles. show returns at once,
	 * so output changes only later, when OK is pressed.
	 */
	public static void getPopupInputValue(Context context, String title, String sms,
			final PointDTO output, final int type, final boolean isTypeXY) {
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle(title);
		alert.setMessage(sms);

		final EditText input = new EditText(context);
		if (type == 0 || type == 1) {
			input.setInputType(InputType.TYPE_CLASS_PHONE);
			if (isTypeXY) {
				input.setFilters( new InputFilter[] {filterDoubleSigne });
				if (type == 0)  {
					input.setText(convertDoubleToString(output.getX()));
				}
				else
					input.setText(convertDoubleToString(output.getY()));
			}
			else {
				input.setHint(R.string.degreeformat);
				input.setFilters( new InputFilter[] {filterDoubleSigneBL });
				if (type == 0) {
					// A B or L of exactly 0 is shown as an empty box rather than a formatted zero
					// angle.
					input.setText(output.getB() == 0 ? "" : ConverterUtils.convertDegreeDecimalToString(output.getB()));
				}
				else
					input.setText(output.getL() == 0 ? "" : ConverterUtils.convertDegreeDecimalToString(output.getL()));
			}
		}
		else {
			input.setFilters( new InputFilter[] {filterName });
			input.setText(output.getName());
		}
		// Puts the cursor after the prefilled text so typing appends to it.
		input.setSelection(input.getText().length());
		alert.setView(input);
		
		alert.setPositiveButton(context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				if (type == 0) {
					if (isTypeXY) {
						try {
							// The filter checks characters only, so text such as "1.2.3" or "--5"
							// can get through; parsing then fails and the field is set to 0 rather
							// than left unchanged.
							output.setX(Double.parseDouble(input.getText().toString()));
						} catch (Exception e) {
							output.setX(0);
						}
					}
					else {
						try {
							output.setB(ConverterUtils.convertStringToDegreeDecimal(input.getText().toString(), context));
						} catch (Exception e) {
							output.setB(0);
						}
					}
				}
				else if (type == 1) {
					if (isTypeXY) {
						try {
							output.setY(Double.parseDouble(input.getText().toString()));
						} catch (Exception e) {
							output.setY(0);
						}
					}
					else {
						try {
							output.setL(ConverterUtils.convertStringToDegreeDecimal(input.getText().toString(), context));
						} catch (Exception e) {
							output.setL(0);
						}
					}
				}
				else output.setName(input.getText().toString());
			}
		});

		alert.setNegativeButton(context.getString(android.R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Canceled.
					}
				});

		alert.show();
	}
	
	/**
	 * The positive button opens a market app details page with an ACTION_VIEW intent; cancel does
	 * nothing.
	 */
	public static void getPopupAdv(final Context context, String title, String sms) {
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle(title);
		alert.setMessage(sms);

		alert.setPositiveButton(context.getString(R.string.getofficielversion), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.galridor.geocompassfull"));
				context.startActivity(intent);
			}
		});

		alert.setNegativeButton(context.getString(android.R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Canceled.
					}
				});

		alert.show();
	}
	
	/**
	 * return zoom level for geocompass map
	 * 
	 * @param value
	 * @return level
	 */
	public static int getZoomLevel(double value) {
		// Finds the smallest i from 1 to 21 with 2^i * 61 >= value and returns 20 - i. Example:
		// value 100 stops at i=1 (122) and gives 19; value 1000 stops at i=5 (1952) and gives 15;
		// a value above 2^21 * 61 leaves the result at 1.
		int rt = 1;
		for (int i = 1; i <= 21; i++) {
			if (Math.pow(2, i) * 61 >= value) {
				rt = 20 - i;
				break;
			}
		}
		return rt;
	}
	
	/**
	 * set selected index
	 * 
	 * @param listItems
	 * @param pointSelected
	 * @param tvVitriMoc
	 * @param context
	 */
	public static void setSelectedIndex(List<PointDTO> listItems, PointDTO pointSelected, TextView tvVitriMoc, Context context) {
		// The first approximate match wins, and its position is counted from the end of the list.
		// With 5 items, a match at index 0 shows 5 and one at index 4 shows 1; no match shows
		// "(undefined)" from resources.
		int vitrimoc = -1;
		for (int i = 0; i < listItems.size(); i++) {
			if (isEqualApporoximate(pointSelected, listItems.get(i))) {
				vitrimoc = listItems.size() - i;
				break;
			}
		}
		if (vitrimoc != -1) {
			tvVitriMoc.setText(String.valueOf((vitrimoc)));
		}
		else {
			tvVitriMoc.setText("(" + context.getString(R.string.undefined) + ")");
		}
	}
	
	/**
	 * save moc
	 * 
	 * @param b
	 * @param l
	 */
	public static void saveMoc(double x, double y, double b, double l, Context context) {
		// Writes the four keys that loadLocalSetup reads back; values are narrowed to float, so
		// only about seven significant digits survive, and large projected X or Y values lose
		// their decimals.
		try {
			SharedPreferences settings = context.getSharedPreferences(
					"MyPrefsFile", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putFloat("moccantimX", (float) x);
			editor.putFloat("moccantimY", (float) y);
			editor.putFloat("moccantimB", (float) b);
			editor.putFloat("moccantimL", (float) l);
			editor.commit();
		} catch (Exception e) {
			FileUtil.alertbox(context.getString(R.string.errTitle),
					context.getString(R.string.khongthaypoint), context);
		}
	}
	
	/**
	 * convert a double to string, dropping a trailing ".0"
	 * 
	 * @param num
	 * @return string
	 */
	public static String convertDoubleToString(double num) {
		// Drops a trailing ".0", so 12.0 becomes "12" while 12.5 stays "12.5"; this keeps the edit
		// boxes in getPopupInputValue free of a needless decimal.
		String rt = Double.toString(num);
		if (rt.endsWith(".0"))
			rt = rt.replace(".0", "");
		return rt;
	}
	
	/**
	 * Each formatter method returns a new DecimalFormat with US symbols, so the decimal separator
	 * is always "." whatever the device locale, and callers never share formatter state.
	 */
	public static final DecimalFormat nf_numberXY() {
		// Pads to seven integer digits with no decimals; 12345.6 formats as "0012346" under
		// DecimalFormat's default half-even rounding.
		DecimalFormat nf = new DecimalFormat("0000000");
		DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.US);
		nf.setDecimalFormatSymbols(dfs);
		return nf;
	}
	
	public static final DecimalFormat nf_numberGiay() {
		DecimalFormat nf = new DecimalFormat("0.0");
		DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.US);
		nf.setDecimalFormatSymbols(dfs);
		return nf;
	}
	
	public static final DecimalFormat nf_numberDoubleBL() {
		DecimalFormat nf = new DecimalFormat("0.00");
		DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.US);
		nf.setDecimalFormatSymbols(dfs);
		return nf;
	}
	
	public static final DecimalFormat nf_numberDoubleBL_Decimal() {
		DecimalFormat nf = new DecimalFormat("0.0000000");
		DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.US);
		nf.setDecimalFormatSymbols(dfs);
		return nf;
	}
	
	public static final DecimalFormat nf_numberDoubleXY() {
		// Seven padded integer digits plus three decimals; 1234.5 formats as "0001234.500".
		DecimalFormat nf = new DecimalFormat("0000000.000");
		DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.US);
		nf.setDecimalFormatSymbols(dfs);
		return nf;
	}
	
	/**
	 * load kieu hien thi cua cac dinh do
	 * 
	 * @param context
	 * @return
	 */
	public static int loadTypeDegree(Context context) {
		// Reads the degree display style as an int, default 0; the returned value is not
		// interpreted here.
		return context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).getInt("kieuhhienthiDegree", 0);
	}
	
	/**
	 * so sanh gan dung 2 diem
	 * 
	 * @param x
	 * @param y
	 * @param ox
	 * @param oy
	 * @param appo
	 * @return
	 */
	public static boolean isEqualApporoximate(float x, float y, float ox, float oy, float appo) {
		// A box test, not a distance: both axes must differ by at most appo, inclusive, so (0,0)
		// and (2,2) match with appo 2.
		return Math.abs(x - ox) <= appo && Math.abs(y - oy) <= appo;
	}
	/**
	 * Each filter rejects the whole inserted chunk, by returning an empty string, if any character
	 * falls outside its allowed set; returning null keeps the edit as typed. Only characters are
	 * checked, not their order or count.
	 */
	public static final InputFilter filterIntNoSigne = new InputFilter() {
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
		{
			for (int i = start; i < end; i++) {
				if ("0123456789".indexOf(source.charAt(i)) < 0) {
					return "";
				}
			}
			return null;
		}
	};
	
	public static final InputFilter filterIntSigne = new InputFilter() {
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
		{
			for (int i = start; i < end; i++) {
				if ("0123456789-".indexOf(source.charAt(i)) < 0) {
					return "";
				}
			}
			return null;
		}
	};
	
	public static final InputFilter filterDoubleSigne = new InputFilter() {
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
		{
			for (int i = start; i < end; i++) {
				if ("0123456789-.".indexOf(source.charAt(i)) < 0) {
					return "";
				}
			}
			return null;
		}
	};
	
	/**
	 * Same as filterDoubleSigne plus a space, so degree, minute and second parts can be typed
	 * apart in B/L fields.
	 */
	public static final InputFilter filterDoubleSigneBL = new InputFilter() {
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
		{
			for (int i = start; i < end; i++) {
				if ("0123456789-. ".indexOf(source.charAt(i)) < 0) {
					return "";
				}
			}
			return null;
		}
	};
	
	public static final InputFilter filterDoubleNoSigne = new InputFilter() {
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
		{
			for (int i = start; i < end; i++) {
				if ("0123456789.".indexOf(source.charAt(i)) < 0) {
					return "";
				}
			}
			return null;
		}
	};
	/**
	 * Allows only ASCII letters, digits, underscore and space, so a pasted name with any other
	 * character is dropped whole.
	 */
	public static final InputFilter filterName = new InputFilter() {
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
		{
			for (int i = start; i < end; i++) {
				if ("0123456789_qwertyuiopasdfghjklzxcvbnm QWERTYUIOPASDFGHJKLZXCVBNM".indexOf(source.charAt(i)) < 0) {
					return "";
				}
			}
			return null;
		}
	};


	/**
	 * save point to the geocompass list file
	 * 
	 * @param context
	 */
	public static void saveGeoPointToFile (Context context, GeoCompassPointDTO point) {
		// A null or blank name is replaced with the resource text for an unnamed point, and the
		// time is stamped before the point is handed to FileUtil for "listgeocompass.txt". The
		// point is changed in place.
		if (point.getVitridung().getName() == null || "".equals(point.getVitridung().getName().trim()))
			point.getVitridung().setName(context.getString(R.string.chuadatten));
		point.getVitridung().setTime(new Date());
		FileUtil.addGeoCompassToFile("listgeocompass.txt", context, point);
	}
	
	/**
	 * Sends the trimmed text as msg.obj only when it is not blank; blank input sends nothing.
	 * There is no cancel button, so dismissing the dialog also sends nothing.
	 */
	public static void getValuesFromPopup(Context context, String title, String sms,
			final Handler hl) {
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle(title);
		alert.setMessage(sms);

		final EditText input = new EditText(context);
		input.setFilters( new InputFilter[] {filterName });
		input.setSelection(input.getText().length());
		alert.setView(input);

		alert.setPositiveButton(context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				if (input.getText() != null && !"".equals(input.getText().toString().trim())) {
					Message msg = new Message();
					msg.obj = input.getText().toString().trim();
					hl.sendMessage(msg);
				}
			}
		});

		alert.show();
	}
	/**
	 * delette item in list
	 * 
	 * @param ktt
	 * @param context
	 * @param deleteHandler
	 * @param items
	 */
	public static void callRemoveGeoCompassPoint(final GeoCompassPointDTO ktt, Context context, 
			final Handler deleteHandler, final List<GeoCompassPointDTO> items) {
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(context.getString(R.string.app_name));
        alert.setMessage(context.getString(R.string.deletePointConfirm));
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
        	  Message msg = new Message();
        	  int position = items.indexOf(ktt);
        	  msg.arg1 = position;
        	  deleteHandler.sendMessage(msg);
          }
        });
        alert.setNegativeButton("Cancel",
            new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
              }
            });
        alert.show();
	}
	
	/**
	 * f(x): get direction
	 * 
	 * @param context
	 * @param goc
	 * @return
	 */
	public static String getDirectionGeoGPS(Context context, float goc) {
		String rt;
		// The cast applies to goc + 22.5 before integer division, so each 45-degree sector is
		// centred on a compass point. Example: 100 gives 122 / 45 = 2, East; 350 gives 372 / 45 =
		// 8 and 10 gives 0, both North through the default case, as does any negative result.
		int gocInt = (int)(goc + 22.5) /45;
		
		switch (gocInt) {
		case 1:
			//Đ-B
			rt = context.getString(R.string.directionEastNorth);
			break;

		case 2:
			// Đ
			rt = context.getString(R.string.directionEast);
			break;
		case 3:
			// Đ-N
			rt = context.getString(R.string.directionEastSouth);
			break;

		case 4:
			// N
			rt = context.getString(R.string.directionSouth);
			break;

		case 5:
			// T-N
			rt = context.getString(R.string.directionWestSouth);
			break;

		case 6:
			// T
			rt = context.getString(R.string.directionWest);
			break;

		case 7:
			// T-B
			rt = context.getString(R.string.directionWestNorth);
			break;
		default:
			rt = context.getString(R.string.directionNorth);
			break;
		}
		return rt;
	}
	
	/**
	 * get more apps (developer)
	 */
	public static void getMore(final Context context, String title, String sms) {
		// Opens a fixed web address with an ACTION_VIEW intent.
		String url = "https://play.google.com/store/apps/developer?id=Example+Developer";
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		context.startActivity(intent);
	}
	
	/**
	 * shift azimuth
	 * 
	 * @param oldValue
	 * @param cali
	 * @return
	 */
	public static float shiftAzimuth(float oldValue, int cali) {
		// Wraps by one turn at most, and only at ±360: 350 + 20 gives 10, while -30 + 0 stays -30
		// and 700 + 100 gives 440.
		float rt = oldValue + cali;
		if (rt >= 360) {
			rt -= 360;
		}
		else if (rt <= -360) {
			rt += 360;
		}
		return rt;
	}
	
	public static void saveCali(Context context, int cali) {
		try {
			SharedPreferences settings = context.getSharedPreferences(
					"MyPrefsFile", Context.MODE_PRIVATE);

			SharedPreferences.Editor editor = settings.edit();
			// The calibration offset is stored as an int under configcalibrated; shiftAzimuth
			// applies an int offset of this kind to a heading.
			editor.putInt("configcalibrated", cali);
			editor.commit();
		} catch (Exception e) {
			CommonUtils.alertNhapSoLieu(context);
		}
	}
	
	/**
	 * ask for a value in a popup and send it to the handler
	 * (an empty message when nothing was entered)
	 * 
	 * @param context
	 * @param title
	 * @param sms
	 * @param hl
	 * @param inputFinter
	 */
	public static void getValuesFromPopup(Context context, String title, String sms,
			final Handler hl, InputFilter inputFinter) {
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle(title);
		alert.setMessage(sms);

		final EditText input = new EditText(context);
		input.setFilters( new InputFilter[] {inputFinter });
		input.setSelection(input.getText().length());
		alert.setView(input);

		// Unlike the overload without a filter, a blank entry still sends a Message, with obj
		// null, so the handler must check obj before using it.
		alert.setPositiveButton(context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				if (input.getText() == null || "".equals(input.getText().toString().trim())) {
					hl.sendMessage(new Message());
				}
				else {
					Message msg = new Message();
					msg.obj = input.getText().toString().trim();
					hl.sendMessage(msg);
				}
			}
		});

		alert.show();
	}
	
	/**
	 * get with of device
	 * @param display
	 * @return
	 */
	@SuppressLint("NewApi")
	public static int getWithScreen(Display display) {
		int width;
		// getSize is used on API levels from HONEYCOMB_MR2 up; older devices fall back to the
		// deprecated getWidth, which gives the same pixel width.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
		    Point size = new Point();
		    display.getSize(size);
		    width = size.x;
		} else {
		    width = display.getWidth();  // deprecated
		}
		return width;
	}
	
	@SuppressLint("NewApi")
	public static int getHeightScreen(Display display) {
		int heigh;
		// Same version switch as getWithScreen, returning the height in pixels.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
		    Point size = new Point();
		    display.getSize(size);
		    heigh = size.y;
		} else {
		    heigh = display.getHeight();  // deprecated
		}
		return heigh;
	}
}
