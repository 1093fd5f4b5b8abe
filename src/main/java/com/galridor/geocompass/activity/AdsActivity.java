/*
 * Shows an ads popup layout. A button handler in the same class opens an app-store search for the
 * publisher's apps through a market: URI intent.
 */
package com.galridor.geocompass.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.galridor.geocompass.R;

public class AdsActivity extends Activity {
	/**
	 * Create popup
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Inflate view
		setContentView(R.layout.popup_ads_google);
	}
	
	/**
	 * Bound from the layout's click attribute. Without an app that handles market: URIs,
	 * startActivity throws ActivityNotFoundException.
	 */
	public void thsoftStore(View v){
		String url = "market://search?q=Example Studio&c=apps";
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
	}
}
