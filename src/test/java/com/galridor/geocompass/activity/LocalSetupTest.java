/*
 * Each test clears the GeoCompass folder and reaches local setup through the main menu's button,
 * building it from the exact intent the menu started. Choices are made through real widget clicks
 * and list dialogs. Child screens for a custom zone, datum or ellipsoid are built from the intent
 * local setup started, filled in and applied. Their result is then handed back with receiveResult.
 * started only peeks at that intent so that returnFrom can take it later, so for each child the
 * calls must come in that order.
 */
package com.galridor.geocompass.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galridor.geocompass.R;
import com.galridor.model.DatumDTO;
import com.galridor.model.ElipsoidDTO;
import com.galridor.model.GocDTO;
import com.galridor.model.LocalSetupDTO;
import com.galridor.xmeasure.commons.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/**
 * The local setup screen, reached from the main menu, and its custom zone, datum
 * and ellipsoid screens. Everything is checked through what CommonUtils loads.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalSetupTest {
	/**
	 * One test reassigns this field when it reopens the screen, so the helpers always act on the
	 * latest instance.
	 */
	private LocalSetupActivity local;

	@Before
	public void openFromMainMenu() {
		File dir = new File("/sdcard/GeoCompass");
		File[] files = dir.listFiles();
		// Removes files left by an earlier test; listFiles returns null if the folder is absent.
		if (files != null) for (File f : files) f.delete();
		StartActivity menu = Robolectric.buildActivity(StartActivity.class).setup().get();
		menu.handlesetup(menu.findViewById(R.id.tvDangKy));
		Intent next = shadowOf(menu).getNextStartedActivity();
		local = Robolectric.buildActivity(LocalSetupActivity.class, next).setup().get();
	}

	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private boolean checked(int id) {
		return ((RadioButton) local.findViewById(id)).isChecked();
	}

	/** Taps a control of the local setup screen and picks item i of the list dialog it opens. */
	private AlertDialog pick(int id, int i) {
		// Tapping opens a list dialog. Clicking item i and idling the main looper lets the
		// choice's handler finish before the caller checks anything.
		local.findViewById(id).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(d).clickOnItem(i);
		shadowOf(Looper.getMainLooper()).idle();
		return d;
	}

	private String latestAlert() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** The screen the last tap started, built from the started intent. */
	private <T extends Activity> T started(Class<T> type) {
		// Peeking leaves the intent queued, so returnFrom can still take the same one.
		Intent i = shadowOf(local).peekNextStartedActivityForResult().intent;
		assertEquals(type.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(type, i).setup().get();
	}

	/** Hands the finished screen's result back to local setup, as the system does. */
	private void returnFrom(Activity child) {
		Intent i = shadowOf(local).getNextStartedActivityForResult().intent;
		// The child's own result code and intent are delivered, so a back press arrives as
		// whatever result the child set.
		shadowOf(local).receiveResult(i, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	@Test
	public void localSetupShowsDefaultsAndStoresEachChoice() {
		// The defaults are a central meridian of 105 0 0, the 3-degree zone and XY display.
		assertEquals(Arrays.asList("105", "0", "0"), Arrays.asList(text(local, R.id.edtPhuongVi1),
				text(local, R.id.edtPhuongVi2), text(local, R.id.edtPhuongVi3)));
		assertTrue(checked(R.id.option3do) && checked(R.id.optionXY));
		assertEquals("WGS84", text(local, R.id.selectedDatum));
		assertEquals("WGS84", text(local, R.id.selectedElipsoid));
		// The three fields are joined to check dolechX 0.0, dolechY 500000.0 and a sea-level
		// height of 0.0 at once.
		assertEquals("0.0 500000.0 0.0", text(local, R.id.dolechX) + " " + text(local, R.id.dolechY)
				+ " " + text(local, R.id.iddocaomucnuocbien));
		assertEquals("Calibration: 0 degrees", text(local, R.id.selectedCali));

		local.findViewById(R.id.option6do).performClick();
		local.findViewById(R.id.optionBL).performClick();
		// Item 1 of each list is the named system after WGS84: VN-2000 for the datum and
		// Krassovsky for the ellipsoid. Item 2 of each is the custom entry.
		AlertDialog datums = pick(R.id.selectedDatum, 1);
		assertEquals(Arrays.asList("WGS84", "VN-2000", "-Other-"), Arrays.asList(shadowOf(datums).getItems()));
		AlertDialog elipsoids = pick(R.id.selectedElipsoid, 1);
		assertEquals(Arrays.asList("International (WGS84)", "Russia (Krassovsky)", "-Other-"),
				Arrays.asList(shadowOf(elipsoids).getItems()));
		((EditText) local.findViewById(R.id.dolechX)).setText("12.5");
		((EditText) local.findViewById(R.id.dolechY)).setText("400000");
		((EditText) local.findViewById(R.id.iddocaomucnuocbien)).setText("-3.5");
		// The calibration list runs from -180 to 179, which is 360 items, so index 185 is -180 +
		// 185 = 5 degrees, stored as configcalibrated 5.
		AlertDialog cali = pick(R.id.selectedCali, 185);
		assertEquals(360, shadowOf(cali).getItems().length);
		assertEquals("-180", shadowOf(cali).getItems()[0]);
		assertEquals("179", shadowOf(cali).getItems()[359]);
		assertEquals("Calibration: 5 degrees", text(local, R.id.selectedCali));
		assertEquals(5, local.getSharedPreferences("MyPrefsFile", 0).getInt("configcalibrated", 0));

		ViewGroup meridianRow = (ViewGroup) local.findViewById(R.id.edtPhuongVi1).getParent();
		// The last child of the meridian row is the button that opens the meridian tabs for a
		// result.
		meridianRow.getChildAt(meridianRow.getChildCount() - 1).performClick();
		Intent tabs = shadowOf(local).getNextStartedActivityForResult().intent;
		assertEquals(KinhTuyenTrucTabsActivity.class.getName(), tabs.getComponent().getClassName());
		// The meridian is written to preferences directly before an OK result is delivered. On
		// that result the screen refills its three fields from the stored strings, as the 106 30 0
		// check shows.
		local.getSharedPreferences("MyPrefsFile", 0).edit().putString("kinhtuyentrucDo", "106")
				.putString("kinhtuyentrucPhut", "30").putString("kinhtuyentrucGiay", "0").commit();
		shadowOf(local).receiveResult(tabs, Activity.RESULT_OK, new Intent());
		assertEquals("106 30 0", text(local, R.id.edtPhuongVi1) + " " + text(local, R.id.edtPhuongVi2)
				+ " " + text(local, R.id.edtPhuongVi3));

		// Every choice made above is read back together through CommonUtils.loadLocalSetup.
		LocalSetupDTO setup = CommonUtils.loadLocalSetup(local);
		assertEquals("6", setup.getMuichieu());
		assertFalse(setup.isCoordiXY());
		// The offsets and the height come back as floats and are compared exactly, with a delta of
		// 0.
		assertEquals(12.5f, setup.getDolechX(), 0);
		assertEquals(400000f, setup.getDolechY(), 0);
		assertEquals(-3.5f, setup.getDocaomucnuocbien(), 0);
		GocDTO ktt = setup.getKinhtuyentruc();
		assertEquals("106 30 0.0", ktt.getDoGoc() + " " + ktt.getPhut() + " " + ktt.getGiay());
		DatumDTO datum = setup.getHequychieuNguoidung().getDatum();
		assertEquals("VN-2000", datum.getname());
		// The VN-2000 datum carries fixed shift values; dx and m are checked as samples.
		assertEquals(-191.90441429f, datum.getdx(), 0);
		assertEquals(0.252906278f, datum.getm(), 0);
		ElipsoidDTO elipsoid = setup.getHequychieuNguoidung().getElipsoid();
		assertEquals("Russia (Krassovsky) 6378245.0 298.3",
				elipsoid.getname() + " " + elipsoid.geta() + " " + elipsoid.getf());
	}

	@Test
	public void customZoneTakesZeroToFiveAndBackingOutRechecksThePreviousOption() {
		local.findViewById(R.id.optionKhac).performClick();
		// Choosing the custom zone starts InputSimpleActivity for a result. It opens at 0.0 while
		// no custom value is stored and takes numeric input only.
		InputSimpleActivity input = started(InputSimpleActivity.class);
		EditText value = input.findViewById(R.id.valueInput);
		assertEquals("0.0", value.getText().toString());
		assertEquals(InputType.TYPE_CLASS_NUMBER, value.getInputType() & InputType.TYPE_MASK_CLASS);
		// 7 is outside the allowed range and raises the range error. abc raises the input error.
		// In both cases the screen stays open.
		value.setText("7");
		input.handleApply(null);
		assertEquals(input.getString(R.string.smsLoiNhapDuLieuPhamVi), latestAlert());
		value.setText("abc");
		input.handleApply(null);
		assertEquals(input.getString(R.string.smsLoiNhapDuLieu), latestAlert());
		assertFalse(input.isFinishing());
		// 0.9997 is accepted and finishes the screen. It is stored as K, and the custom option
		// stays checked.
		value.setText("0.9997");
		input.handleApply(null);
		returnFrom(input);
		assertEquals(0.9997, CommonUtils.loadLocalSetup(local).getK(), 1e-9);
		assertTrue(checked(R.id.optionKhac));

		// Reopened, the screen hands the stored custom value to the input screen.
		local = Robolectric.buildActivity(LocalSetupActivity.class).setup().get();
		local.findViewById(R.id.optionKhac).performClick();
		input = started(InputSimpleActivity.class);
		// A newly built screen passes the stored 0.9997 to the input screen, and applying it
		// unchanged finishes normally.
		assertEquals("0.9997", ((EditText) input.findViewById(R.id.valueInput)).getText().toString());
		input.handleApply(null);
		returnFrom(input);

		// Starting from the 6-degree zone, backing out of the custom input checks the 6-degree
		// option again, shows a User cancel toast and leaves K at 0.9996.
		local.findViewById(R.id.option6do).performClick();
		local.findViewById(R.id.optionKhac).performClick();
		input = started(InputSimpleActivity.class);
		input.onBackPressed();
		returnFrom(input);
		assertTrue(checked(R.id.option6do));
		assertEquals("User cancel", ShadowToast.getTextOfLatestToast());
		assertEquals(0.9996, CommonUtils.loadLocalSetup(local).getK(), 1e-9);
	}

	@Test
	public void customDatumStoresSevenNumbersAsOther() {
		// Item 2 of the datum list is -Other-, which opens the seven-field datum screen.
		pick(R.id.selectedDatum, 2);
		HequychieuNguoidungDatumActivity screen = started(HequychieuNguoidungDatumActivity.class);
		int[] ids = {R.id.datumdx, R.id.datumdy, R.id.datumdz, R.id.datumwx, R.id.datumwy, R.id.datumwz, R.id.datumm};
		((EditText) screen.findViewById(R.id.datumwz)).setText("x");
		// One bad field refuses the whole datum: the error is shown and the stored datum is still
		// WGS84.
		screen.handleApply(null);
		assertEquals(screen.getString(R.string.smsLoiNhapDuLieu), latestAlert());
		assertEquals("WGS84", CommonUtils.loadDatum(local).getname());
		// Field i gets i + 1.5, so dx through m read 1.5 to 7.5 in order. Applying stores them
		// under the name -Other-.
		for (int i = 0; i < ids.length; i++)
			((EditText) screen.findViewById(ids[i])).setText(String.valueOf(i + 1.5));
		screen.handleApply(null);
		returnFrom(screen);
		assertEquals("-Other-", text(local, R.id.selectedDatum));
		DatumDTO d = CommonUtils.loadDatum(local);
		assertEquals("-Other- 1.5 2.5 3.5 4.5 5.5 6.5 7.5", d.getname() + " " + d.getdx() + " " + d.getdy()
				+ " " + d.getdz() + " " + d.getwx() + " " + d.getwy() + " " + d.getwz() + " " + d.getm());
	}

	@Test
	public void customEllipsoidStoresAAndFAsOther() {
		// The ellipsoid screen opens with a set to 6378137.0. Clearing f makes apply fail, and
		// WGS84 stays stored.
		pick(R.id.selectedElipsoid, 2);
		HequychieuNguoidungElipsoidActivity screen = started(HequychieuNguoidungElipsoidActivity.class);
		EditText a = screen.findViewById(R.id.elipsoida);
		EditText f = screen.findViewById(R.id.elipsoidf);
		assertEquals("6378137.0", a.getText().toString());
		f.setText("");
		screen.handleApply(null);
		assertEquals(screen.getString(R.string.smsLoiNhapDuLieu), latestAlert());
		assertEquals("WGS84", CommonUtils.loadElipsoid(local).getname());
		// Krassovsky's a and f, entered by hand, are stored under -Other- and not under the named
		// entry.
		a.setText("6378245");
		f.setText("298.3");
		screen.handleApply(null);
		returnFrom(screen);
		assertEquals("-Other-", text(local, R.id.selectedElipsoid));
		ElipsoidDTO e = CommonUtils.loadElipsoid(local);
		assertEquals("-Other- 6378245.0 298.3", e.getname() + " " + e.geta() + " " + e.getf());
	}
}
