/*
 * A settings screen for the local projection that writes each change to the "MyPrefsFile"
 * preferences as soon as it is made. reset loads every value from those preferences into the
 * views. The offset and sea-level fields save on every edit, and the radio buttons save on click.
 * Datum, ellipsoid and declination calibration are chosen through single-choice dialogs. Choices
 * that need more input open other screens with request codes 1006, 1008, 1009 and 1011, and
 * onActivityResult handles what comes back. optionBackup remembers the last confirmed zone radio,
 * so that a cancelled sub-screen can re-check it.
 */
package com.galridor.geocompass.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.galridor.geocompass.R;
import com.galridor.model.DatumDTO;
import com.galridor.model.ElipsoidDTO;
import com.galridor.xmeasure.commons.CommonUtils;
import com.galridor.xmeasure.commons.FileUtil;

import java.util.List;

public class LocalSetupActivity extends Activity{
	
	TextView mDo;
	TextView mPhut;
	TextView mGiay;
	
	RadioButton option3do;
	RadioButton option6do;
	RadioButton optionKhac;
	
	RadioButton optionBackup;
	
	RadioButton typeOptionXy;
	RadioButton typeOptionBl;
	
	TextView selectedDatum;
	TextView selectedElipsoid;
	TextView textview;
	
	/**
	 * muichieukhac is the custom zone value. It is stored as a string under "muichieu", in the
	 * same key as the fixed choices "3" and "6".
	 */
	float muichieukhac = 0;
	boolean showAdvand = false;
	
	// Save preferences
	SharedPreferences settings;
	/**
	 * This editor is shared by the three text watchers; the radio handlers each open their own.
	 */
	SharedPreferences.Editor editor;
	EditText dolechx;
	EditText dolechy;
	EditText docaomucnuocbien;
	
	private LinearLayout mLinearLayout;
	LinearLayout hideShow2;  
	
	
    public void onCreate(Bundle bundle)
    {
    	super.onCreate(bundle);
    	setContentView(R.layout.local_setup_activity);
    	
    	 // We need an Editor object to make preference changes.
        // All objects are from android.context.Context
        settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        editor = settings.edit();
		// Find elements and via listener
    	mDo = (TextView) findViewById(R.id.edtPhuongVi1); 
		mPhut = (TextView)findViewById(R.id.edtPhuongVi2); 
		mGiay = (TextView)findViewById(R.id.edtPhuongVi3);
		option3do = (RadioButton)findViewById(R.id.option3do);
		option6do = (RadioButton)findViewById(R.id.option6do);
		optionKhac = (RadioButton)findViewById(R.id.optionKhac);
		
		typeOptionXy = (RadioButton)findViewById(R.id.optionXY);
		typeOptionBl = (RadioButton)findViewById(R.id.optionBL);
		
		selectedDatum = (TextView)findViewById(R.id.selectedDatum);
		selectedElipsoid = (TextView)findViewById(R.id.selectedElipsoid);
		mLinearLayout = (LinearLayout)findViewById(R.id.linearLayout_focus);	
		calibratedtv = (TextView)findViewById(R.id.selectedCali);	
		dolechx = (EditText) findViewById(R.id.dolechX);
		// Empty text is skipped, so clearing the field leaves the stored value as it was. Text
		// that Float.parseFloat rejects, such as a lone "-" typed first, raises the input alert on
		// that keystroke.
		dolechx.addTextChangedListener(new TextWatcher() {
		    @Override
		    public void afterTextChanged(Editable s) {
		    	if(s!=null && s.length()>0){
		    		try {
			    		editor.putFloat("dolechx", Float.parseFloat(s.toString()));
			    		editor.commit(); 
						
					} catch (Exception e) {
						alertNhapSoLieu();
					}
		    	}
		    }
		    @Override
		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		    @Override
		    public void onTextChanged(CharSequence s, int start, int before, int count) {}
		});
		dolechy = (EditText) findViewById(R.id.dolechY);
		dolechy.addTextChangedListener(new TextWatcher() {
		    @Override
		    public void afterTextChanged(Editable s) {
		    	if(s!=null && s.length()>0){
		    		try {
			    		editor.putFloat("dolechy", Float.parseFloat(s.toString()));
			    		editor.commit(); 
						
					} catch (Exception e) {
						alertNhapSoLieu();
					}
		    	}
		    }
		    @Override
		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		    @Override
		    public void onTextChanged(CharSequence s, int start, int before, int count) {}
		});
		// Saved under "docaomuocnuocbien", the same key that reset reads back.
		docaomucnuocbien = (EditText) findViewById(R.id.iddocaomucnuocbien);
		docaomucnuocbien.addTextChangedListener(new TextWatcher() {
		    @Override
		    public void afterTextChanged(Editable s) {
		    	if(s!=null && s.length()>0){
		    		try {
			    		editor.putFloat("docaomuocnuocbien", Float.parseFloat(s.toString()));
			    		editor.commit(); 
						
					} catch (Exception e) {
						alertNhapSoLieu();
					}
		    	}
		    }
		    @Override
		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		    @Override
		    public void onTextChanged(CharSequence s, int start, int before, int count) {}
		});
		
    
		// reset runs after the watchers are attached, so its setText calls fire them and save the
		// loaded values again.
		reset();
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		mLinearLayout.requestFocus();
	}
	
    
    private void alertNhapSoLieu() {
		FileUtil.alertbox(getString(R.string.errTitle), getString(R.string.smsLoiNhapDuLieu), this);
	}
    
    /**
     * Clicking this option saves nothing by itself. The value is stored only when
     * InputSimpleActivity returns RESULT_OK with request 1006; on cancel, optionBackup is
     * re-checked.
     */
    public void handleOptionKhac(View view){
    	gotoInputSimple();
    }
    
    /**
     * Recording this radio lets a later cancelled custom entry fall back to this choice instead of
     * leaving the custom option checked.
     */
    public void handleOption3do(View view){
    	optionBackup = option3do;
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("muichieu", "3");
        editor.commit();
        
    }
    public void handleOption6do(View view){
    	optionBackup = option6do;
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("muichieu", "6");
        editor.commit();
    }
    
    /**
     * XY and BL share one boolean key, true for XY; reset treats a missing key as XY.
     */
    public void handleOptionXY(View view){
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("kieuhhienthiXY", true);
        editor.commit();
    }
    
    public void handleOptionBL(View view){
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("kieuhhienthiXY", false);
        editor.commit();
    }
    
    /**
     * Sends the current custom value under the same key that onActivityResult reads the answer
     * from.
     */
    private void gotoInputSimple(){
		Intent intent = new Intent(LocalSetupActivity.this , InputSimpleActivity.class);
		Bundle bundle = new Bundle();
		bundle.putFloat("com.galridor.compass.activity.elipsoit.sokhac", muichieukhac);
		intent.putExtras(bundle);				
		try{
			startActivityForResult(intent, 1006); 
		}catch(ActivityNotFoundException ex){
			Log.e("IntentExample", "Activity could not be started...");
		}
    }
    
    
    private void gotoHequychieuKhac_datum(){
		Intent intent = new Intent(LocalSetupActivity.this , HequychieuNguoidungDatumActivity.class);
		try{
			startActivityForResult(intent, 1008); 
		}catch(ActivityNotFoundException ex){
			Log.e("IntentExample", "Activity could not be started...");
		}
    }
    
    private void gotoHequychieuKhac_elipsoid(){
		Intent intent = new Intent(LocalSetupActivity.this , HequychieuNguoidungElipsoidActivity.class);
		try{
			startActivityForResult(intent, 1011); 
		}catch(ActivityNotFoundException ex){
			Log.e("IntentExample", "Activity could not be started...");
		}
    }
    
    public void handleGotoKinhTuyenTruc(View view)
    {
		Intent intent = new Intent(LocalSetupActivity.this , KinhTuyenTrucTabsActivity.class);
		try{
			startActivityForResult(intent, 1009); 
		}catch(ActivityNotFoundException ex){
			Log.e("IntentExample", "Activity could not be started...");
		}
    }
    
    /**
     * Request codes map to screens: 1006 custom zone, 1008 user datum, 1011 user ellipsoid and
     * 1009 central meridian. For 1008 and 1011, only the label changes here; this method writes
     * nothing to preferences for them.
     */
    public void onActivityResult(int requestcode, int resultcode, Intent result){
    	if(resultcode == RESULT_OK){
    		if(requestcode == 1006){
    			optionBackup = optionKhac;
    			muichieukhac = result.getFloatExtra("com.galridor.compass.activity.elipsoit.sokhac", 0);
				SharedPreferences.Editor editor = settings.edit();
				// Float.toString decides how reset later reads the value back. For example, 1.5 is
				// stored as "1.5" and restored as the custom option, while 3 comes back as "3.0".
				// That string does not equal "3", so reset also treats it as custom.
				editor.putString("muichieu", Float.toString(muichieukhac));
				editor.commit();
    		}else if(requestcode == 1008){
    			selectedDatum.setText("-Other-");
    		}else if(requestcode == 1011){
    			selectedElipsoid.setText("-Other-");
    		}else if(requestcode == 1009){
    			// The meridian is re-read from preferences rather than from the result intent,
    			// with the same defaults as reset.
    			String sDo = settings.getString("kinhtuyentrucDo", "105");
    			String sPhut = settings.getString("kinhtuyentrucPhut", "0");
    			String sGiay = settings.getString("kinhtuyentrucGiay", "0");
    			
    			mDo.setText(sDo);
    			mPhut.setText(sPhut);
    			mGiay.setText(sGiay);
    			
    		}
    	}else if(resultcode == RESULT_CANCELED){
    		// A cancel from any sub-screen re-checks optionBackup, which undoes the radio change
    		// after a cancelled custom-zone entry.
    		Toast.makeText(getApplicationContext(), "User cancel", Toast.LENGTH_SHORT).show();
    		optionBackup.setChecked(true);
		}
    }
    
   
    
    /**
     * Each value falls back to a default when its key is missing: meridian 105°0'0", zone "3",
     * WGS84 for datum and ellipsoid, and offsets 0 and 500000.
     */
    private void reset()
    {
    	// Get Value 
    	String sDo = settings.getString("kinhtuyentrucDo", "105");
		String sPhut = settings.getString("kinhtuyentrucPhut", "0");
		String sGiay = settings.getString("kinhtuyentrucGiay", "0");
		
		mDo.setText(sDo); //KTT
		mPhut.setText(sPhut); //KTT
		mGiay.setText(sGiay); //KTT
		
		String muichieu = settings.getString("muichieu", "3"); 
		if("3".equals(muichieu)){
			option3do.setChecked(true);
			optionBackup = option3do;
		}else if("6".equals(muichieu)){
			option6do.setChecked(true);
			optionBackup = option6do;
		}else{
			optionKhac.setChecked(true);
			optionBackup = optionKhac;
			// Any stored string other than "3" or "6" is taken as a custom value and parsed as a
			// float.
			muichieukhac = Float.parseFloat(muichieu);
		}
		String hequychieu_datum = settings.getString("hequychieudatum", "WGS84"); 
		selectedDatum.setText(hequychieu_datum);
		
		String hequychieu_elipsoid = settings.getString("hequychieuelipsoid", "WGS84"); 
		selectedElipsoid.setText(hequychieu_elipsoid);
		
		float dolechxNumber = settings.getFloat("dolechx", 0.0f);
		float dolechyNumber = settings.getFloat("dolechy", 500000.0f);
		
		dolechx.setText(Float.toString(dolechxNumber));
		dolechy.setText(Float.toString(dolechyNumber));
		
		float docaoNumber = settings.getFloat("docaomuocnuocbien", 0);
		docaomucnuocbien.setText(Float.toString(docaoNumber));
		
		boolean coordiXY = settings.getBoolean("kieuhhienthiXY", true); 
		if(coordiXY)
			typeOptionXy.setChecked(true);
		else
			typeOptionBl.setChecked(true);
		
		calibrated = settings.getInt("configcalibrated", 0); //calibrated
		// The label is a resource template with "xxx" replaced; a value of -5 puts "-5" in its
		// place.
		calibratedtv.setText(getString(R.string.calibrated_detail).replace("xxx", String.valueOf(calibrated)));
    }

    
    
    ///////// List datum /////////
    List<DatumDTO> listDatum; 
    /**
     * The datum list is reloaded from file each time the dialog opens. The entry whose name equals
     * the current label is pre-checked; with duplicate names the last match wins, and -1 leaves
     * nothing checked.
     */
    public void initiatePopupWindowDatum(View v) {
    	
    	
    	String selectedPath = getString(R.string.pathToExportFile) + "listdatum.txt";
    	listDatum = FileUtil.getListDatumFromFile(selectedPath, this);
    	if(listDatum != null){
    		
    		int selectedIndex = -1;
    		CharSequence[] items = new CharSequence[listDatum.size()];
        	for(int i=0; i<listDatum.size(); i++){
        		items[i] = listDatum.get(i).getname();
        		if(items[i] != null && items[i].equals(selectedDatum.getText().toString()))
        			selectedIndex = i;
        	}
        	
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.chondatum));
            builder.setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    // The clicked index maps straight into listDatum, and the dialog closes on the
                    // first choice.
                    if(item>=0)
                    	selectedDatum(listDatum.get(item));
                    dialog.dismiss();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
    	}
    }
    
    
    List<ElipsoidDTO> listElipsoid;
    /**
     * Works like the datum dialog, reading "listelipsoid.txt" and matching against the ellipsoid
     * label.
     */
    public void initiatePopupWindowElipsoid(View v) {
    	String selectedPath = getString(R.string.pathToExportFile) + "listelipsoid.txt";
    	listElipsoid = FileUtil.getListElipsoidFromFile(selectedPath, this);
    	if(listElipsoid != null){
    		int selectedIndex = -1;
    		CharSequence[] items = new CharSequence[listElipsoid.size()];
        	for(int i=0; i<listElipsoid.size(); i++){
        		items[i] = listElipsoid.get(i).getname();
        		if(items[i] != null && items[i].equals(selectedElipsoid.getText().toString()))
        			selectedIndex = i;
        	}
        	
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.chonelipsoid));
            builder.setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    if(item>=0)
                    	selectedElipsoid(listElipsoid.get(item));
                    dialog.dismiss();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
    	}
    }
    
    
    /// sau khi chon xong
    private void selectedDatum(DatumDTO hqc){
    	
        // The "-Other-" entry opens the user-defined datum screen, and the label becomes "-Other-"
        // only when that screen returns RESULT_OK. Any other entry updates the label and is
        // persisted by CommonUtils.saveDatum.
        if("-Other-".equals(hqc.getname())){  
            //pop up edit text
    		gotoHequychieuKhac_datum();
        }else{
        	selectedDatum.setText(hqc.getname());
        	
        	
        	CommonUtils.saveDatum(this, hqc);
        }
    }
    
    
    /// sau khi chon xong
    private void selectedElipsoid(ElipsoidDTO hqc){
    	
        // Mirrors selectedDatum, using the user-defined ellipsoid screen and
        // CommonUtils.saveElipsoid.
        if("-Other-".equals(hqc.getname())){  
        	//pop up edit text
    		gotoHequychieuKhac_elipsoid();
        }else{
        	selectedElipsoid.setText(hqc.getname());
        	
        	CommonUtils.saveElipsoid(this, hqc);
        }
    }
    
    
    
    
    
    ///////// HIEU Chinh declination /////////
    private TextView calibratedtv; 
    private int calibrated = 0;
    /**
     * Builds 360 whole-degree entries from -180 to 179, where entry k holds the value k - 180. A
     * stored -5 pre-checks index 175, and a value outside that range pre-checks nothing.
     */
    public void initiatePopupWindowCali(View v) {
    	
    	int selectedIndex = -1;
    	int k=0;
    	CharSequence[] items = new CharSequence[360];
    	for(int i=-180; i<=179; i++){
    		items[k] = String.valueOf(i);
    		if(i==calibrated){
    			selectedIndex = k;
    		}
    		k++;
    	}
    	
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.calibrated));
        builder.setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if(item>=0){
                	// The chosen value is recovered by parsing the entry's own text.
                	selectedCali(Integer.parseInt(String.valueOf(items[item])));
                }
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
    
    /**
     * Keeps the field, the label and the stored preference in step, using the same label format as
     * reset.
     */
    private void selectedCali(int cali){
    	
    	calibrated = cali;
    	calibratedtv.setText(getString(R.string.calibrated_detail).replace("xxx", String.valueOf(calibrated)));
    	CommonUtils.saveCali(this, cali);
    }
    
    
}
