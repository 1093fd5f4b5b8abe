/*
 * Edits the two ellipsoid parameters a and f of a user-defined projection, using the same load,
 * edit, apply or reset flow. Apply parses both fields, saves them under "-Other-" and finishes
 * with RESULT_OK.
 */
package com.galridor.geocompass.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galridor.geocompass.R;
import com.galridor.model.ElipsoidDTO;
import com.galridor.model.HequychieuNguoidungDTO;
import com.galridor.xmeasure.commons.CommonUtils;

public class HequychieuNguoidungElipsoidActivity extends Activity {

	EditText elipsoida;
	EditText elipsoidf;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hequychieu_nguoidung_elipsoid);
		elipsoida = (EditText) findViewById(R.id.elipsoida);
		elipsoidf = (EditText) findViewById(R.id.elipsoidf);
		reset();
	}

	public void handleReset(View view) {
		reset();
	}

	/**
	 * Both values must parse as floats before saveElipsoid is reached. Any failure, such as an
	 * empty field, shows the input alert and leaves the stored ellipsoid unchanged.
	 */
	public void handleApply(View view) {
		try {
			ElipsoidDTO hqc = CommonUtils.loadElipsoid(this);
			hqc.seta(Float.parseFloat(elipsoida.getText().toString()));
			hqc.setf(Float.parseFloat(elipsoidf.getText().toString()));
			hqc.setname("-Other-");
			CommonUtils.saveElipsoid(this, hqc);
			setResult(RESULT_OK, getIntent());
			this.finish();
		} catch (Exception e) {
			CommonUtils.alertNhapSoLieu(this);
		}
	}

	/**
	 * Shows the ellipsoid stored in the user projection, so pressing reset drops unsaved edits.
	 */
	private void reset() {
		HequychieuNguoidungDTO hqc = CommonUtils
				.loadHequychieuNguoidung(this);
		elipsoida.setText(Float.toString(hqc.getElipsoid().geta()));
		elipsoidf.setText(Float.toString(hqc.getElipsoid().getf()));
	}
}
