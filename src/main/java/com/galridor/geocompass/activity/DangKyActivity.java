/*
 * Shows a registration guide screen whose text comes from a string resource. Its two buttons open
 * the system language settings and the location-source settings.
 */
package com.galridor.geocompass.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.galridor.geocompass.R;

public class DangKyActivity extends Activity {
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dang_ky_activity);
		TextView huongdan1 = (TextView) findViewById(R.id.lblHuongDan1);
		String content = getString(R.string.lblHuongDan1Dangky);
		huongdan1.setText(content);
	}
	
	/**
	 * Request code 0 is passed, but this class has no onActivityResult, so whatever the settings
	 * screen returns is not read.
	 */
	public void handleTurnLocalSetting(View view) {
		startActivityForResult(new Intent(Settings.ACTION_LOCALE_SETTINGS), 0);
	}
	
	public void handleTurnOnGPS(View view) {
		startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
	}

}
