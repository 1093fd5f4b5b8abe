package com.galridor.thegioiphunu.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Stand-in for the maker's closing house-ad dialog (not available here). Since AdsControl serves
 * no house ad, isloaded stays false; showDialogLast shows the image with a button that sends the
 * handler a message.
 */
public class AdsDialog {
	public static boolean isloaded = false;
	public static Bitmap mBitmap;

	public static void showDialogLast(Bitmap bitmap, Activity activity, final Handler handler) {
		final Dialog dialog = new Dialog(activity);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		ImageView image = new ImageView(activity);
		image.setImageBitmap(bitmap);
		layout.addView(image);
		Button close = new Button(activity);
		close.setText(android.R.string.ok);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				handler.sendEmptyMessage(0);
			}
		});
		layout.addView(close);
		dialog.setContentView(layout);
		dialog.show();
	}
}
