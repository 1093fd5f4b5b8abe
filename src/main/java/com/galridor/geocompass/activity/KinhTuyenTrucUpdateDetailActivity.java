/*
 * Edits one central-meridian record, received in the launching intent as "kttold", and returns it
 * as "kttnew". onCreate loads the record and copies its five values into the edit fields through
 * reset. The reset handler restores those fields from the original record at any time. The apply
 * handler checks the two names and the three numbers in turn and stops at the first failure. Only
 * when every check passes does it return the new record with RESULT_OK and close the screen.
 */
package com.galridor.geocompass.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.galridor.geocompass.R;
import com.galridor.model.KinhTuyenTrucDTO;
import com.galridor.xmeasure.commons.CommonUtils;

public class KinhTuyenTrucUpdateDetailActivity extends Activity{
	
	EditText national;
	EditText province;
	EditText mDo;
	EditText mPhut;
	EditText mGiay;
	
	/**
	 * ktt stays the unmodified source that reset copies from; kttUpdate is set only after every
	 * check in the apply handler has passed.
	 */
	KinhTuyenTrucDTO ktt = null;
	KinhTuyenTrucDTO kttUpdate = null;

	/**
	 * Loading the layout and the extra share one try, so a failure is only logged and leaves ktt
	 * null; in that case none of the edit fields is looked up.
	 */
	public void onCreate(Bundle bundle){
		super.onCreate(bundle);
		
		try {
			setContentView(R.layout.kinh_tuyen_truc_update_detail);
			ktt = (KinhTuyenTrucDTO)getIntent().getSerializableExtra("kttold");
		} catch (Exception e) {
			Log.e("Err", e.getMessage());
		}
		
		if(ktt!=null){
			national = (EditText)findViewById(R.id.edtNational);
			province = (EditText)findViewById(R.id.edtProvince);
			mDo = (EditText)findViewById(R.id.edtPhuongVi1);
			mPhut = (EditText)findViewById(R.id.edtPhuongVi2);
			mGiay = (EditText)findViewById(R.id.edtPhuongVi3);
			
			reset();
		}
	}
	
	/**
	 * Overwrites any edits with the values from ktt. Seconds go through Double.toString, so a
	 * stored 30 appears as "30.0".
	 */
	private void reset() {
		
		national.setText(ktt.getNationalName());
		province.setText(ktt.getProvinceName());
		mDo.setText(Integer.toString(ktt.getmDo()));
		mPhut.setText(Integer.toString(ktt.getmPhut()));
		mGiay.setText(Double.toString(ktt.getmGiay()));
		
	}
	
	/**
	 * Each failed check returns with the screen still open, so the user can correct the input and
	 * apply again.
	 */
	public void handleKttDetailApply(View view)
	{
		try {
			
			// ';' is not allowed in names, replace it with ':'
			String _national = national.getText().toString().trim();
			if(_national != null && _national.indexOf(";")>=0){
				//Canh bao
				Toast.makeText(getApplicationContext(), getString(R.string.canhbao_symbol), Toast.LENGTH_LONG).show();
				// The warning does not stop the apply: the name is saved with ':' in place of each
				// ';'. A toast carries the warning, as it outlives this screen.
				_national = _national.replace(";", ":");
			}
				
			// The emptiness test runs after trimming and replacement, so a name of only spaces
			// counts as empty.
			if(_national.length()<=0){
				//Canh bao
				CommonUtils.alertNhapSoLieu(this);
				return;
			}
				
			
			// ';' is not allowed in names, replace it with ':'
			String _province = province.getText().toString().trim();
			if(_province != null && _province.indexOf(";")>=0){
				//Canh bao
				Toast.makeText(getApplicationContext(), getString(R.string.canhbao_symbol), Toast.LENGTH_LONG).show();
				_province = _province.replace(";", ":");
			}
				
			
			if(_province.length()<=0){
				//Canh bao
				CommonUtils.alertNhapSoLieu(this);
				return;
			}
				
			
			// An empty or non-numeric field makes the parse throw, and the catch below turns that
			// into the same missing-input alert used for empty names.
			int _mDo = Integer.parseInt(mDo.getText().toString());
			int _mPhut = Integer.parseInt(mPhut.getText().toString());
			double _mGiay = Double.parseDouble(mGiay.getText().toString());
			// CommonUtils decides whether degrees, minutes and seconds are in range; a false
			// result abandons the apply.
			if(CommonUtils.alertNhapSoLieuPhamViKTT(_mDo, _mPhut, _mGiay, this)==false)
				return;
			kttUpdate = new KinhTuyenTrucDTO(_national, _province, _mDo, _mPhut, _mGiay);
			
		} catch (Exception e) {
			CommonUtils.alertNhapSoLieu(this);
			return;
		}
		
		// The launching intent is reused for the result, so the caller gets the untouched "kttold"
		// back alongside "kttnew".
		Intent i = getIntent();
		i.putExtra("kttnew", kttUpdate);
		setResult(RESULT_OK, i);
		finish();
	}

	public void handleKttDetailReset(View view)
	{
		reset();
	}
	
}
