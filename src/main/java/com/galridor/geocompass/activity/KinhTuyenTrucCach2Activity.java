/*
 * Lets the user pick a country and then one of its provinces from lists read by FileUtil. It shows
 * that province's angle as degrees, minutes and seconds, and on apply stores the three values
 * under the same "MyPrefsFile" keys as the manual tab. The country dialog sets listProvince, which
 * the province dialog needs, and the province dialog fills the angle fields through refreshKTT.
 * Each selection is tracked both by name, to preselect a dialog row, and by index, where -1 means
 * nothing is chosen.
 */
package com.galridor.geocompass.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galridor.geocompass.R;
import com.galridor.geocompass.view.adapter.KinhTuyenTrucAdapter;
import com.galridor.model.GocDTO;
import com.galridor.model.KinhTuyenTrucDTO;
import com.galridor.model.KinhTuyenTrucNationalDTO;
import com.galridor.model.KinhTuyenTrucProvinceDTO;
import com.galridor.xmeasure.commons.CommonUtils;
import com.galridor.xmeasure.commons.FileUtil;

import java.util.ArrayList;
import java.util.List;

public class KinhTuyenTrucCach2Activity extends Activity {
	
	ArrayList<KinhTuyenTrucNationalDTO> listNational;
	ArrayList<KinhTuyenTrucProvinceDTO> listProvince;
	
	TextView tvNational;
	TextView tvProvince;
	String currentNational = "";
	String currentProvince = "";
	/**
	 * Stays -1 until a country is chosen; compared with the clicked row to detect a change of
	 * country.
	 */
	int indexNational = -1;
	/**
	 * Stays -1 until a province is chosen, and is set back to -1 when the country changes.
	 */
	int indexProvince = -1;
	
	KinhTuyenTrucAdapter listAdapter = null;
	List<KinhTuyenTrucDTO> listItems = null;
	
	TextView tvDo;
	TextView tvPhut;
	TextView tvGiay;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kinh_tuyen_truc_cach2);
		String selectedPath = this.getString(R.string.pathToExportFile) + "listktt.txt";
		listNational = FileUtil.getListKTTnational(selectedPath, this);
		listItems = FileUtil.getListKTTFromFile(selectedPath, this);
		
		tvNational = (TextView) findViewById(R.id.selectedNational);
		tvProvince = (TextView) findViewById(R.id.selectedProvince);
		tvDo = (TextView) findViewById(R.id.edtPhuongVi1_cach2);
		tvPhut = (TextView) findViewById(R.id.edtPhuongVi2_cach2);
		tvGiay = (TextView) findViewById(R.id.edtPhuongVi3_cach2);
		reset();
	}

	/**
	 * Shows the not-chosen text only while nothing is chosen. After a selection the labels keep
	 * their names while the angle fields go back to "0".
	 */
	private void reset() {
		if (indexNational == -1)
			tvNational.setText(R.string.chualuachon);
		if (indexProvince == -1)
			tvProvince.setText(R.string.chualuachon);
		tvDo.setText("0");
		tvPhut.setText("0");
		tvGiay.setText("0");
	}

	public void handleReset(View view) {
		reset();
	}
	
	public void initiatePopupWindowNational(View view) {
		// A null list leaves the button without effect.
		if (listNational == null)
			return;
		int currentItem = -1;
		CharSequence[] items = new CharSequence[listNational.size()];
		for (int i = 0; i < listNational.size(); i++) {
			items[i] = listNational.get(i).getName();
			// Preselects the row whose name equals currentNational. With no match, currentItem
			// stays -1 and no row is checked.
			if (items[i] != null && items[i].equals(currentNational)) {
				currentItem = i;
			}
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.selectNational));
		builder.setSingleChoiceItems(items, currentItem,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int item) {
						if (item >= 0){
							// Another country drops the province chosen under the previous one.
							if (indexProvince >= 0 && item != indexNational) {
								indexProvince = -1;
								currentProvince = null;
								reset();
							}
							// Choosing the same country again skips the clearing above, so the
							// chosen province and its angle fields stay.
							currentNational = listNational.get(item).getName();
							indexNational = item;
							refreshProvince();
						}
						dialogInterface.dismiss();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Loads the chosen country's provinces; until this runs, listProvince is null and the province
	 * button does nothing.
	 */
	private void refreshProvince(){
		if (indexNational >= 0) {
			this.tvNational.setText(currentNational);
			listProvince = listNational.get(indexNational).getListProvince(); 
		}
	}
	
	public void initiatePopupWindowProvince(View view) {
		if (listProvince == null)
			return;
		int currentItem = -1;
		CharSequence[] items = new CharSequence[listProvince.size()];
		for (int i = 0; i < listProvince.size(); i++) {
			items[i] = listProvince.get(i).getName();
			if (items[i] != null && items[i].equals(currentProvince)) {
				currentItem = i;
			}
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.selectProvince));
		builder.setSingleChoiceItems(items, currentItem,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int item) {
						if (item >= 0){
							currentProvince = listProvince.get(item).getName();
							indexProvince = item;
							// The province's GocDTO supplies the three angle values shown in the
							// fields.
							refreshKTT(listProvince.get(item).getGoc());
						}
						dialogInterface.dismiss();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	private void refreshKTT(GocDTO goc){
		// String.valueOf renders the getters' values as they are; handleApply later only checks
		// that they parse as doubles.
		if (indexProvince >= 0) {
			this.tvProvince.setText(currentProvince);
			this.tvDo.setText(String.valueOf(goc.getDoGoc()));
			this.tvPhut.setText(String.valueOf(goc.getPhut()));
			this.tvGiay.setText(String.valueOf(goc.getGiay()));
		}
	}
	
	public void handleApply(View view) {
		SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();
		try {
			// Unlike the manual tab there is no range check, so any three parsable numbers are
			// saved, including the reset values of "0".
			Double.parseDouble(tvDo.getText().toString());
			Double.parseDouble(tvPhut.getText().toString());
			Double.parseDouble(tvGiay.getText().toString());
			editor.putString("kinhtuyentrucDo",tvDo.getText().toString());
            editor.putString("kinhtuyentrucPhut",tvPhut.getText().toString());
            editor.putString("kinhtuyentrucGiay",tvGiay.getText().toString());
            editor.commit();
            setResult(RESULT_OK, getIntent());
            this.finish();
		} catch (Exception e) {
			CommonUtils.alertNhapSoLieu(this);
		}
	}
}
