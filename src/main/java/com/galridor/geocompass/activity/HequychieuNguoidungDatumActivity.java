/*
 * Edits seven float datum parameters of a user-defined projection. onCreate binds the seven fields
 * and fills them through reset. handleApply parses them back, stores them through CommonUtils
 * under the fixed name "-Other-" and closes with RESULT_OK. The reset button reloads the stored
 * values and discards any typed edits.
 */
package com.galridor.geocompass.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galridor.geocompass.R;
import com.galridor.model.DatumDTO;
import com.galridor.model.HequychieuNguoidungDTO;
import com.galridor.xmeasure.commons.CommonUtils;

public class HequychieuNguoidungDatumActivity extends Activity {

	EditText datumdx;
	EditText datumdy;
	EditText datumdz;

	EditText datumwx;
	EditText datumwy;
	EditText datumwz;

	EditText datumm;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hequychieu_nguoidung_datum);
		
		datumdx = (EditText) findViewById(R.id.datumdx);
		datumdy = (EditText) findViewById(R.id.datumdy);
		datumdz = (EditText) findViewById(R.id.datumdz);
		
		datumwx = (EditText) findViewById(R.id.datumwx);
		datumwy = (EditText) findViewById(R.id.datumwy);
		datumwz = (EditText) findViewById(R.id.datumwz);
		
		datumm = (EditText) findViewById(R.id.datumm);
		
		reset();
	}

	public void handleReset(View view) {
		reset();
	}

	/**
	 * All seven fields are parsed before saveDatum runs. One empty or non-numeric field, such as
	 * "1,5", throws NumberFormatException, the catch shows the input alert, and nothing is saved
	 * while the screen stays open.
	 */
	public void handleApply(View view) {
		try {
			DatumDTO hqc = CommonUtils.loadDatum(this);
			hqc.setdx(Float.parseFloat(datumdx.getText().toString()));
			hqc.setdy(Float.parseFloat(datumdy.getText().toString()));
			hqc.setdz(Float.parseFloat(datumdz.getText().toString()));
			
			hqc.setwx(Float.parseFloat(datumwx.getText().toString()));
			hqc.setwy(Float.parseFloat(datumwy.getText().toString()));
			hqc.setwz(Float.parseFloat(datumwz.getText().toString()));
			
			hqc.setm(Float.parseFloat(datumm.getText().toString()));
			// Every applied datum gets this same name, whatever its values.
			hqc.setname("-Other-");
			CommonUtils.saveDatum(this, hqc);
			setResult(RESULT_OK, getIntent());
			this.finish();
		} catch (Exception e) {
			CommonUtils.alertNhapSoLieu(this);
		}
	}

	/**
	 * Fills the fields from the datum held in the user projection object, not from the loadDatum
	 * result that handleApply edits. Float.toString shows a zero value as 0.0.
	 */
	private void reset() {
		HequychieuNguoidungDTO hqc = CommonUtils.loadHequychieuNguoidung(this);
		datumdx.setText(Float.toString(hqc.getDatum().getdx()));
		datumdy.setText(Float.toString(hqc.getDatum().getdy()));
		datumdz.setText(Float.toString(hqc.getDatum().getdz()));

		datumwx.setText(Float.toString(hqc.getDatum().getwx()));
		datumwy.setText(Float.toString(hqc.getDatum().getwy()));
		datumwz.setText(Float.toString(hqc.getDatum().getwz()));

		datumm.setText(Float.toString(hqc.getDatum().getm()));
	}
}
