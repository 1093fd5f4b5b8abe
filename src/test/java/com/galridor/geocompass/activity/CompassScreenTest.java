/*
 * Drives the compass screen the way a user reaches it: the main menu's button starts it and the
 * point-name popup is answered. Orientation events carry the azimuth and tilt, and a simulated GPS
 * fix gives the position. What the screen shows is read by drawing its custom view onto a canvas
 * that records each text. What it saves is read back from the list file on the emulated external
 * storage. Each test starts from an empty GeoCompass folder with the GpsStatus compatibility
 * change disabled, both set up in setUp.
 */
package com.galridor.geocompass.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.compat.Compatibility;
import android.compat.Compatibility.ChangeConfig;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galridor.geocompass.R;
import com.galridor.xmeasure.commons.CommonUtils;
import com.galridor.xmeasure.commons.Verification;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The compass screen (reading, saving a point, its menu), started from the main menu. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GpsStatusShadow.class)
public class CompassScreenTest {
	/**
	 * Each save appends a line to this file, and the tests read it back line by line.
	 */
	static final File DIR = new File("/sdcard/GeoCompass"), LIST = new File(DIR, "listgeocompass.txt");
	Context app = RuntimeEnvironment.getApplication();
	SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
	/**
	 * An orientation-type sensor that setUp registers; every reading the tests send goes through
	 * it.
	 */
	Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
	CompassVActivity compass;

	@Before
	public void setUp() {
		// A device answers the GpsStatus calls for targetSdkVersion 22 (compat change 144027538 off).
		Compatibility.setOverrides(new ChangeConfig(new HashSet<>(), new HashSet<>(Set.of(144027538L))));
		// Deleting the files keeps one test's line counts out of the next. listFiles returns null
		// while the folder does not exist yet.
		File[] old = DIR.listFiles();
		if (old != null) for (File f : old) f.delete();
		shadowOf(sm).addSensor(sensor);
	}

	@After
	public void tearDown() {
		// Compatibility overrides are process-wide, so they are cleared after each test.
		Compatibility.clearOverrides();
	}

	/** Opens the compass from the main menu's button and answers the point-name popup. */
	void open(boolean gps, String name) {
		// One flag switches every provider, so gps false leaves the screen with no enabled
		// location provider at all.
		for (String p : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER})
			shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(p, gps);
		StartActivity menu = Robolectric.buildActivity(StartActivity.class).setup().get();
		menu.handleshowgeocompass(menu.findViewById(R.id.tvDangKy));
		// The compass is built from the exact intent the menu started, so any extras it carries
		// reach the screen.
		compass = Robolectric.buildActivity(CompassVActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		answer(name);
	}

	static void answer(String name) {
		// Once the compass is set up, the name popup is the latest alert dialog, and its custom
		// view is the EditText itself.
		AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(popup).getView()).setText(name);
		// Idling the main looper after pressing OK lets any work the dialog posted run before the
		// test goes on.
		popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	void sense(float azimuth, float tilt) {
		// Index 0 carries the azimuth and index 2 the tilt the tests set; index 1 stays 0.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] {azimuth, 0, tilt}).build());
	}

	/** The texts the compass view draws. */
	String drawn() {
		// Only drawText is overridden, so each text is recorded in draw order followed by a '|',
		// and shapes are drawn but ignored. The 480 by 800 bitmap gives the canvas a size.
		StringBuilder sb = new StringBuilder();
		((ViewGroup) compass.findViewById(R.id.rl_compassV)).getChildAt(0).draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				sb.append(text).append('|');
			}
		});
		return sb.toString();
	}

	void locate() {
		// The fix used throughout is 21.0285 N, 105.8542 E, altitude 10 m, accuracy 5 m.
		// simulateLocation hands it to the registered listeners, and idle runs their callbacks.
		Location loc = new Location(LocationManager.GPS_PROVIDER);
		loc.setLatitude(21.0285);
		loc.setLongitude(105.8542);
		loc.setAltitude(10);
		loc.setAccuracy(5);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(loc);
		idle();
	}

	void swipe(float fromX, float toX) {
		View view = ((ViewGroup) compass.findViewById(R.id.rl_compassV)).getChildAt(0);
		// A down followed by one move at the same height, with no up, forms the drag; 300 to 50 is
		// 250 pixels to the left.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, 100, 0));
	}

	void menu(int id) {
		// A fresh menu is inflated on each call, so items are found by id without relying on the
		// activity's own options menu.
		RoboMenu m = new RoboMenu(compass);
		compass.onCreateOptionsMenu(m);
		compass.onOptionsItemSelected(m.findItem(id));
	}

	void chooseItem(int i) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
		idle();
	}

	/**
	 * The save control is tapped by position: it is the child at index 1 of the stale menu view's
	 * parent.
	 */
	void save() {
		((ViewGroup) compass.findViewById(R.id.stale_menu_compassV).getParent()).getChildAt(1).performClick();
		idle();
	}

	List<String> lines() throws Exception {
		return Files.readAllLines(LIST.toPath());
	}

	@Test
	public void readingShowsPositionAngleAndLevel() throws Exception {
		// Calibration 20 and sea-level height 2.5 are stored before the screen opens, so it starts
		// with them.
		app.getSharedPreferences("MyPrefsFile", 0).edit().putInt("configcalibrated", 20).putFloat("docaomuocnuocbien", 2.5f).commit();
		open(true, "P1");
		locate();
		// Sign 0 is the fixed state, which shows the simulated fix has been taken up.
		assertEquals(0, CommonUtils.checkLocation(compass, null, null, null, false, false).getGpsStatusSign());
		sense(350, 0);
		// Worked reading: 350 plus calibration 20 is 370, which wraps to 10 and is labelled N. H
		// 12.50m is altitude 10 plus the stored 2.5, and ±5m is the fix accuracy. The position is
		// shown as local X then Y, with Y padded to seven digits.
		assertEquals("2326237 : 0588788|H:12.50m|±5m| 0|10° N|", drawn());
		menu(R.id.kieuhienthi);
		// Item 1 of the display-type list is B, L, which is stored as kieuhhienthiXY false.
		chooseItem(1);
		assertFalse(app.getSharedPreferences("MyPrefsFile", 0).getBoolean("kieuhhienthiXY", true));
		// In B, L mode the position is shown in decimal degrees. The pattern lets trailing digits
		// differ from 21.0285 and 105.8542 after conversion.
		assertTrue(drawn().matches("21\\.02849\\d* : 105\\.8541\\d*\\|H.*"));
		sense(80, 30);
		assertTrue(drawn().contains("Dip direction|30° N|"));
		swipe(300, 50);
		// After a 250-pixel left drag, the last text is the calibrated azimuth: 80 plus 20 is 100,
		// labelled E.
		assertTrue(drawn().endsWith("|100° E|"));
	}

	@Test
	public void saveAppendsAzimuthAndDipLines() throws Exception {
		// The expected lines below show that a blank name is saved as Unnamed.
		open(true, " ");
		locate();
		save();
		// A save made before any sensor event still appends one line.
		assertEquals(1, lines().size());
		sense(100, 0);
		save();
		sense(100, 30);
		drawn();
		save();
		List<String> lines = lines();
		assertEquals(3, lines.size());
		// The second line is an azimuth save: 100 is written as 100;0;0.0 in degrees, minutes and
		// seconds, and the six dip fields are null. endsWith skips the leading fields.
		assertTrue(lines.get(1).endsWith(";Unnamed;21.0285;105.8542;0.0;0.0;100;0;0.0;null;null;null;null;null;null"));
		// The third line was taken with tilt 30. It holds nulls for the azimuth, then 30;0;0.0 and
		// 10;0;0.0; 10 is 90 less than the azimuth 100.
		assertTrue(lines.get(2).endsWith(";Unnamed;21.0285;105.8542;0.0;0.0;null;null;null;30;0;0.0;10;0;0.0"));
	}

	@Test
	public void menuStoresChoicesAndOpensScreens() throws Exception {
		open(true, "");
		sense(90, 0);
		menu(R.id.kieuhienthidegree);
		// Item 1 of the angle-unit list is radians, stored as kieuhhienthiDegree 1, so 90 degrees
		// shows as 1.57rad.
		chooseItem(1);
		assertEquals(1, app.getSharedPreferences("MyPrefsFile", 0).getInt("kieuhhienthiDegree", 0));
		assertTrue(drawn().endsWith("|1.57rad E|"));
		// Local setup is started for a result. The calibration written meanwhile is picked up when
		// that result comes back, even though the result is RESULT_CANCELED.
		menu(R.id.localsetup);
		Intent setup = shadowOf(compass).getNextStartedActivityForResult().intent;
		assertEquals(LocalSetupActivity.class.getName(), setup.getComponent().getClassName());
		app.getSharedPreferences("MyPrefsFile", 0).edit().putInt("configcalibrated", 20).commit();
		shadowOf(compass).receiveResult(setup, Activity.RESULT_CANCELED, null);
		sense(350, 0);
		// 350 plus the new calibration 20 wraps to 10 degrees, which is 0.1745 rad and is shown to
		// two places as 0.17rad N.
		assertTrue(drawn().endsWith("|0.17rad N|"));
		menu(R.id.diemdaluu);
		assertEquals(ListGeoCompassPointActivity.class.getName(), shadowOf(compass).getNextStartedActivity().getComponent().getClassName());
		// Next point asks for a new name through the same popup, and the save that follows carries
		// it.
		menu(R.id.nextpoint);
		answer("P2");
		save();
		assertTrue(lines().get(1).contains(";P2;"));
		menu(R.id.exportx);
		// Export is refused with the full-version popup.
		assertEquals(app.getString(R.string.alert2phut), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void freeVersionRefusesSaveAfterEightLines() throws Exception {
		// With every provider off, one of the dialogs shown while opening carries the GPS error
		// message.
		open(false, "P1");
		boolean gpsOff = false;
		for (Dialog d : ShadowDialog.getShownDialogs())
			gpsOff |= app.getString(R.string.gpserror2).equals(shadowOf((AlertDialog) d).getMessage());
		assertTrue(gpsOff);
		// The list file is given nine lines directly. The save that follows leaves it at nine and
		// shows the full-version popup, with Verification still unset.
		Files.write(LIST.toPath(), "1\n2\n3\n4\n5\n6\n7\n8\n9\n".getBytes());
		sense(0, 0);
		save();
		assertEquals(9, lines().size());
		assertEquals(app.getString(R.string.alert2phut), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(Verification.isVERIFICATION());
	}
}
