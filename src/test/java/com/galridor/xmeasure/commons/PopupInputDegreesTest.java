/*
 * Checks that a degrees-minutes-seconds entry typed for B in the input popup is stored on the
 * point as decimal degrees.
 */
package com.galridor.xmeasure.commons;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.galridor.model.PointDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PopupInputDegreesTest {

	@Test
	public void degreesMinutesSecondsTypedForBAreStoredAsDecimal() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PointDTO point = new PointDTO(0, 0, 0, "");
		CommonUtils.getPopupInputValue(activity, "B", "", point, 0, false);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText input = (EditText) shadowOf(dialog).getView();
		// The entry is degrees, minutes and seconds separated by spaces: 21 + 1/60 + 42.6/3600 =
		// 21.0285.
		input.setText("21 1 42.6");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Running the main looper lets the work queued by the OK click finish before the assert.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(21.0285, point.getB(), 1e-9);
	}
}
