/*
 * Checks shared helpers under Robolectric: map fitting, zoom and azimuth arithmetic, removal
 * confirmations, float storage of the saved reference point, the selected-index label, input
 * filters, the waiting dialog and the map counter. Dialogs are driven through Robolectric shadows,
 * and the main looper is idled after each click so handler messages arrive before anything is
 * asserted.
 */
package com.galridor.xmeasure.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.widget.TextView;

import com.galridor.model.GeoCompassPointDTO;
import com.galridor.model.GocDTO;
import com.galridor.model.KinhTuyenTrucDTO;
import com.galridor.model.PointDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The rules of the shared helpers in CommonUtils, Utils and Verification. */
@RunWith(RobolectricTestRunner.class)
public class SharedHelpersTest {
	/**
	 * JUnit builds a new instance for each test, so each test gets its own started activity.
	 */
	private final Activity context = Robolectric.buildActivity(Activity.class).setup().get();

	private static void assertXY(double x, double y, PointDTO p) {
		assertEquals(x, p.getX(), 1e-9);
		assertEquals(y, p.getY(), 1e-9);
	}

	@Test
	public void mapIsShiftedToItsCornerAndScaledByTheTighterAxis() {
		// X spans 10 to 110 and Y spans 20 to 220, so the expected map size is 100 by 200.
		List<PointDTO> pts = Arrays.asList(new PointDTO(110, 20, 0, "a"), new PointDTO(10, 220, 0, "b"),
				new PointDTO(60, 70, 0, "c"));
		PointDTO size = CommonUtils.getSizeMap(pts);
		assertXY(100, 200, size);
		// 300 px over 100 gives 3.0 and 1000 px over 200 gives 5.0: the smaller wins, after a 15 px margin
		List<PointDTO> screen = CommonUtils.scaleList(CommonUtils.tinhtienList(pts, CommonUtils.getMinMap(pts)), size, 330, 1030);
		// Point a shifts to (100, 0), then ×3 plus the 15 px margin gives (315, 15).
		assertXY(315, 15, screen.get(0));
		assertXY(15, 615, screen.get(1));
		assertXY(165, 165, screen.get(2));
		List<PointDTO> one = Collections.singletonList(new PointDTO(5, 5, 0, ""));
		// A single point has a size of 0 by 0 and is still expected to land on the margin at (15,
		// 15).
		assertXY(15, 15, CommonUtils.scaleList(one, CommonUtils.getSizeMap(one), 330, 1030).get(0));
		assertNull(CommonUtils.getSizeMap(new ArrayList<PointDTO>()));
	}

	@Test
	public void zoomLevelDropsOneStepPerDoublingOf61AndAzimuthWrapsOnce() {
		// 122 is 61 doubled once and gives 19; 123 needs a second doubling, to 244, and gives 18.
		assertEquals(19, CommonUtils.getZoomLevel(122));
		assertEquals(18, CommonUtils.getZoomLevel(123));
		// 1000 lies above 976 (61 × 16) and within 1952 (61 × 32), which is five doublings and
		// gives 15.
		assertEquals(15, CommonUtils.getZoomLevel(1000));
		// 350 + 20 = 370 wraps by 360 to 10; −370 wraps to −10, keeping its sign; 70 is already in
		// range.
		assertEquals(10f, CommonUtils.shiftAzimuth(350, 20), 0);
		assertEquals(-10f, CommonUtils.shiftAzimuth(-350, -20), 0);
		assertEquals(70f, CommonUtils.shiftAzimuth(100, -30), 0);
	}

	@Test
	public void removeConfirmationsSendTheIndexFoundAtOk() {
		List<Integer> got = new ArrayList<>();
		Handler handler = new Handler(Looper.getMainLooper(), m -> got.add(m.arg1));
		PointDTO b = new PointDTO(2, 2, 0, "b");
		List<PointDTO> points = Arrays.asList(new PointDTO(1, 1, 0, "a"), b);
		CommonUtils.callRemove(b, context, handler, points);
		// A cancelled confirmation is expected to send no message, which is why the list ends up
		// with three entries.
		press(DialogInterface.BUTTON_NEGATIVE);
		CommonUtils.callRemove(b, context, handler, points);
		press(DialogInterface.BUTTON_POSITIVE);
		KinhTuyenTrucDTO ktt = new KinhTuyenTrucDTO("Viet Nam", "Ha Noi", 105, 0, 0);
		List<KinhTuyenTrucDTO> ktts = new ArrayList<>(Collections.singletonList(ktt));
		CommonUtils.callRemoveKtt(ktt, context, handler, ktts);
		// The list is emptied before OK, so the index searched for at OK time is −1, not the 0 it
		// would have been when the dialog opened.
		ktts.clear();
		press(DialogInterface.BUTTON_POSITIVE);
		GeoCompassPointDTO geo = new GeoCompassPointDTO(new GocDTO(10, 0, 0), null, b);
		CommonUtils.callRemoveGeoCompassPoint(geo, context, handler, Collections.singletonList(geo));
		press(DialogInterface.BUTTON_POSITIVE);
		// The expected list holds the index of b (1), then −1 for the emptied list, then 0 for the
		// geo point.
		assertEquals(Arrays.asList(1, -1, 0), got);
	}

	private static void press(int which) {
		// Only the newest dialog is pressed, so each removal must open its dialog just before this
		// call.
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void savedMocComesBackThroughLocalSetupAsFloats() {
		// X and Y are stored as floats and come back rounded to float precision.
		CommonUtils.saveMoc(1234567.891, 2345678.5, 21.0285, 105.8542, context);
		PointDTO moc = CommonUtils.loadLocalSetup(context).getMoccantim();
		// Near 1.2 million, floats are spaced 0.125 apart, so 1234567.891 comes back as
		// 1234567.875; 2345678.5 is exact.
		assertXY(1234567.875, 2345678.5, moc);
		assertEquals(21.0285, moc.getB(), 1e-5);
		assertEquals(105.8542, moc.getL(), 1e-5);
	}

	@Test
	public void selectedIndexCountsFromTheEndOrShowsUndefined() {
		TextView tv = new TextView(context);
		List<PointDTO> list = Arrays.asList(new PointDTO(0, 0, 0, ""), new PointDTO(10, 10, 0, ""),
				new PointDTO(10.3, 10, 0, ""));
		// A point near the listed ones is expected to show "2", and a point far from all of them
		// shows "(undefined)".
		CommonUtils.setSelectedIndex(list, new PointDTO(10.2, 10, 0, ""), tv, context);
		assertEquals("2", tv.getText().toString());
		CommonUtils.setSelectedIndex(list, new PointDTO(5, 5, 0, ""), tv, context);
		assertEquals("(undefined)", tv.getText().toString());
	}

	@Test
	public void filtersDropAWholeChunkWithOneForbiddenCharacter() {
		// Each row holds a filter, an input, and the expected result: null keeps the input
		// unchanged, while "" drops the whole chunk.
		Object[][] cases = {
				{CommonUtils.filterName, "Point_1 a", null}, {CommonUtils.filterName, "Điểm", ""},
				{CommonUtils.filterIntNoSigne, "-1", ""}, {CommonUtils.filterIntSigne, "-12", null},
				{CommonUtils.filterDoubleSigne, "1 2", ""}, {CommonUtils.filterDoubleSigneBL, "-21 1 2.5", null},
				{CommonUtils.filterDoubleNoSigne, "-1.5", ""}};
		for (Object[] c : cases) {
			String s = (String) c[1];
			// Filtering into an empty destination (null, 0, 0) checks the typed text by itself.
			CharSequence out = ((InputFilter) c[0]).filter(s, 0, s.length(), null, 0, 0);
			assertEquals(s, c[2], out == null ? null : out.toString());
		}
	}

	@Test
	public void waitingDialogClosesThenStartsTheIntent() throws Exception {
		Utils.showDummyWaitingDialog(context, new Intent("next"));
		Dialog waiting = ShadowDialog.getLatestDialog();
		assertTrue(waiting.isShowing());
		// The intent starts after a delay, so the test polls up to 100 times at 100 ms each, about
		// 10 s in all.
		for (int i = 0; i < 100 && shadowOf(context).peekNextStartedActivity() == null; i++) Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(waiting.isShowing());
		assertEquals("next", shadowOf(context).getNextStartedActivity().getAction());
	}

	@Test
	public void googleMapIsCountedAfterFourCalls() {
		// The first four calls are expected to answer false and the fifth to answer true.
		for (int i = 0; i < 4; i++) assertFalse(Verification.isGoogleMapDeja());
		assertTrue(Verification.isGoogleMapDeja());
	}
}
