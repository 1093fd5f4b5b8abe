/*
 * Single-value numeric popup. The caller passes the current value as a float extra and the user
 * edits it. handleApply returns the new value in a fresh Intent under the same extra key, with
 * RESULT_OK.
 */
package com.galridor.geocompass.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galridor.geocompass.R;
import com.galridor.xmeasure.commons.CommonUtils;

public class InputSimpleActivity extends Activity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_simple_popup);
		TextView tv1 = (TextView)findViewById(R.id.titlePopup);
		tv1.setText(getString(R.string.muichieukhac));
		TextView tv2 = (TextView)findViewById(R.id.valueName);
		tv2.setText(getString(R.string.scalereducefactor));
		reset();
	}

	public void handleReset(View view) {
		reset();
	}
	
	private void reset(){
		EditText valueInput = (EditText) findViewById(R.id.valueInput);
		// Restricts the keyboard to unsigned decimal numbers, so a minus sign cannot be typed.
		valueInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		try {
			Bundle bundle = this.getIntent().getExtras();
			// A missing key yields 0.0. With no extras at all the bundle is null and the call
			// throws; the catch only prints the error and leaves the field as it was.
			float sokhac = bundle.getFloat("com.galridor.compass.activity.elipsoit.sokhac");
			valueInput.setText(Float.toString(sokhac));
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}

	public void handleApply(View view) {
		try {
			EditText valueInput = (EditText) findViewById(R.id.valueInput);
			Intent intent = new Intent();
			float muichieu = Float.parseFloat(valueInput.getText().toString());
			// Accepts 0 to 5 inclusive. For example, 5 passes, while 5.1 or -1 shows the range
			// alert and keeps the popup open.
			if (muichieu < 0 || muichieu > 5) {
				CommonUtils.alertNhapSoLieuPhamVi(this);
				return;
			}
			intent.putExtra("com.galridor.compass.activity.elipsoit.sokhac",
					muichieu);
			setResult(RESULT_OK, intent);
			finish();
		} catch (Exception e) {
			CommonUtils.alertNhapSoLieu(this);
		}
	}
}
