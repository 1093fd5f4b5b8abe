/*
 * Lets the user type an angle as degrees, minutes and seconds in three fields. The values are kept
 * as raw text in the "MyPrefsFile" preferences under the kinhtuyentruc keys, which
 * KinhTuyenTrucCach2Activity also writes. Reset reloads the stored text, and apply validates it
 * before storing and closing with RESULT_OK.
 */
package com.galridor.geocompass.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galridor.geocompass.R;
import com.galridor.xmeasure.commons.CommonUtils;

public class KinhTuyenTrucCach1Activity extends Activity {

	EditText etDo;

	EditText etPhut;
	EditText etGiay;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kinh_tuyen_truc_cach1);

		etDo = (EditText) findViewById(R.id.edtPhuongVi1);
		etPhut = (EditText) findViewById(R.id.edtPhuongVi2);
		etGiay = (EditText) findViewById(R.id.edtPhuongVi3);

		reset();
	}

	private void reset() {
        // The defaults 105, 0 and 0 apply only until values have been stored.
        SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        String sDo = settings.getString("kinhtuyentrucDo", "105");
        String sPhut = settings.getString("kinhtuyentrucPhut", "0");
        String sGiay = settings.getString("kinhtuyentrucGiay", "0");
        etDo.setText(sDo);
        etPhut.setText(sPhut);
        etGiay.setText(sGiay);
	}

	public void handleReset(View view) {
		reset();
	}

	public void handleApply(View view) {
        SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
		try {
			// These double parses reject non-numeric text. Degrees and minutes are then parsed as
			// integers, so "105.5" passes here but throws below and reaches the input alert.
			Double.parseDouble(etDo.getText().toString());
			Double.parseDouble(etPhut.getText().toString());
			Double.parseDouble(etGiay.getText().toString());
			// When the range helper returns false, nothing is stored and the screen stays open.
			if (!CommonUtils.alertNhapSoLieuPhamViKTT(
					Integer.parseInt(etDo.getText().toString()),
					Integer.parseInt(etPhut.getText().toString()),
					Double.parseDouble(etGiay.getText().toString()), this)) {
				return;
			}
            editor.putString("kinhtuyentrucDo",etDo.getText().toString());
            editor.putString("kinhtuyentrucPhut",etPhut.getText().toString());
            editor.putString("kinhtuyentrucGiay",etGiay.getText().toString());
            // commit writes synchronously, so the stored values are in place before finish runs.
            editor.commit();
            setResult(RESULT_OK, getIntent());
            this.finish();
		} catch (Exception e) {
			CommonUtils.alertNhapSoLieu(this);
		}
	}
}
