package com.galridor.thegioiphunu.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.ads.InterstitialAd;

/**
 * Stand-in for the maker's house-ad helper (not available here): it serves no house ad and finds
 * no newer version; voteApp opens the store page of the given package.
 */
public class AdsControl {
	public static void getAds(Activity activity, InterstitialAd interstitial) {
	}

	public static void checkverstion(Activity activity) {
	}

	public static void voteApp(Context context, String packageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
