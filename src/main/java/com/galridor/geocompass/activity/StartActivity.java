/*
 * Main menu screen that launches the setup, compass and registration screens and runs Google
 * Mobile Ads around them. onCreate resets the verification flag, initialises config files and
 * creates the interstitial before handing it to AdsControl. It then builds a banner whose
 * container stays hidden until an ad loads. While unverified, an animated premium button opens an
 * upgrade popup whose button posts to callUpgrade. Back presses go first to AdsDialog when it
 * reports a loaded ad, otherwise to the interstitial plus a consumed first press.
 */
package com.galridor.geocompass.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.galridor.geocompass.R;
import com.galridor.thegioiphunu.utils.AdsControl;
import com.galridor.thegioiphunu.utils.AdsDialog;
import com.galridor.xmeasure.commons.CommonUtils;
import com.galridor.xmeasure.commons.FileUtil;
import com.galridor.xmeasure.commons.Verification;

public class StartActivity extends Activity implements
		View.OnClickListener {
	private AdView adView;
	private InterstitialAd interstitial;
	FrameLayout layout;

	
	private static final String LOG_TAG = "BannerAdListener";
	/**
	 * Unknown codes fall through the switch and give an empty reason string.
	 */
	private String getErrorReason(int errorCode) {
		String errorReason = "";
		switch (errorCode) {
		case AdRequest.ERROR_CODE_INTERNAL_ERROR:
			errorReason = "Internal error";
			break;
		case AdRequest.ERROR_CODE_INVALID_REQUEST:
			errorReason = "Invalid request";
			break;
		case AdRequest.ERROR_CODE_NETWORK_ERROR:
			errorReason = "Network Error";
			break;
		case AdRequest.ERROR_CODE_NO_FILL:
			errorReason = "No fill";
			break;
		}
		return errorReason;
	}

	/**
	 * The listener callbacks dereference layout. They fire only after loadAd, and by then layout
	 * has been assigned below.
	 */
	private void settupandshowads() {

		// Create an AdView and put it into your activitys layout
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				Log.d(LOG_TAG, "onAdClosed");
				layout.setVisibility(View.GONE);
			}

			@Override
			public void onAdFailedToLoad(int error) {
				String message = String.format("onAdFailedToLoad: %s",
						getErrorReason(error));

				Log.d(LOG_TAG, message);
				layout.setVisibility(View.GONE);
			}

			@Override
			public void onAdLeftApplication() {
				Log.d(LOG_TAG, "onAdLeftApplication");
			}

			@Override
			public void onAdOpened() {
				Log.d(LOG_TAG, "onAdOpened");
			}

			@Override
			public void onAdLoaded() {
				Log.d(LOG_TAG, "onAdLoaded");
				layout.setVisibility(View.VISIBLE);
			}
		});
		layout = (FrameLayout) findViewById(R.id.framelayoutads);
		
		
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		adView.setLayoutParams(p);
		layout.addView(adView);
		// Hidden until onAdLoaded makes it visible. onAdClosed and onAdFailedToLoad hide it again.
		layout.setVisibility(View.GONE);
		// Initiate a generic request to load it with an ad
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
	}

	/**
	 * Does nothing when the interstitial has not finished loading. Nothing here reloads it after
	 * it has been shown.
	 */
	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	private void setupInterstitialAd() {
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.interterial_ad_unit_id));
		
		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();
		
		// Begin loading your interstitial.
		interstitial.loadAd(adRequest);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		TextView tv = (TextView) findViewById(R.id.tvDangKy);
		// The flag is reset on every creation, and the premium button is set up only if it is
		// still false at the check below.
		Verification.setVERIFICATION(false);
		tv.setClickable(false);
		FileUtil.initFileConfig(StartActivity.this);
		// interstitial must exist before AdsControl.getAds receives it and before
		// displayInterstitial or onBackPressed dereference it.
		setupInterstitialAd();
		AdsControl.getAds(this, interstitial);
		AdsControl.checkverstion(this);
		settupandshowads();
		
		if(!Verification.isVERIFICATION()){
		ImageView pro = (ImageView) findViewById(R.id.btn_premium);
		pro.setImageResource(R.drawable.buy_now_list);
		AnimationDrawable frameAnimation = (AnimationDrawable) pro.getDrawable();
		frameAnimation.setCallback(pro);
		frameAnimation.setVisible(true, true);
		pro.setOnClickListener(this);
		}
	}

	@Override
	public void onDestroy() {
		// The banner is torn down before the superclass destroys the activity.
		adView.destroy();
		super.onDestroy();
	}

	public void handlesetup(View view) {
		Intent myIntent = new Intent(view.getContext(), LocalSetupActivity.class);

		startActivity(myIntent);

	}

	public void handleshowgeocompass(View view) {

		Intent myIntent = new Intent(view.getContext(), CompassVActivity.class);

		startActivity(myIntent);
		// The compass screen is started first, and the interstitial, if loaded, is shown on top of
		// it.
		displayInterstitial();

	}
	public void handleAdv(View view) {
		CommonUtils.getMore(this, this.getString(R.string.app_name), this.getString(R.string.getmore));
	}
	
	public void handleOnClickDangKy(View view) {
		Intent myIntent = new Intent(view.getContext(), DangKyActivity.class);
		// Uses request code 1.
		startActivityForResult(myIntent, 1);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialogDetails = null;

		switch (id) {
		case 1:
			// Khoi tao dialog
			LayoutInflater inflater = LayoutInflater.from(this);
			View dialogview = inflater
					.inflate(R.layout.popup_ads_google, null);

			AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(this);
			dialogbuilder.setTitle("Add child");
			dialogbuilder.setView(dialogview);
			dialogDetails = dialogbuilder.create();
			break;
		}
		return dialogDetails;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {

		case 1:
			break;

		}
	}

	
	private void ketthuc() {
		this.finish();
	}
	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		try{
			if(AdsDialog.isloaded){
				AdsDialog.showDialogLast(AdsDialog.mBitmap,this, hl);
			}
			else{
				displayInterstitial();
				if(isTheFirst){
					isTheFirst=false;
				}
				else{
					super.onBackPressed();
				}
				
			}
		}
		catch (Exception e) {
			super.onBackPressed();
		}
	}

	/**
	 * Package-private rather than private, and set only by onBackPressed.
	 */
	boolean isTheFirst=true;
	/**
	 * Finishes the activity on any message, whatever its what value.
	 */
	private Handler hl = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			ketthuc();
			
				return true;
		}
	});
	Handler callUpgrade=new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			// Returning false lets the Handler's own handleMessage run too, which is a no-op for a
			// plain Handler.
			AdsControl.voteApp(StartActivity.this.getApplicationContext(), "com.galridor.geocompassfull");
			return false;
		}
	});
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_premium:
			showPopupPayment(this,callUpgrade);
			
			break;

		default:
			break;
		}

	}
	/**
	 * Static so it needs only a Context and a Handler. The upgrade button dismisses the popup and
	 * then posts an empty message 0 to hand. Touching outside cancels it without posting anything.
	 */
	public static void showPopupPayment(final Context con,final Handler hand) {
		final Dialog dialog = new Dialog(con);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		dialog.setContentView(R.layout.popup_upgrade);
		dialog.setCanceledOnTouchOutside(true);
		dialog.findViewById(R.id.btn_upgrade).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						hand.sendEmptyMessage(0);
					}
				});
		dialog.show();
	}
	}
