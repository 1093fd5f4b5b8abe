/*
 * Shows a progress dialog for five seconds on a background thread, then closes it and starts the
 * given intent, if any.
 */
package com.galridor.xmeasure.commons;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

public class Utils {

	public static void showDummyWaitingDialog(final Context context,
			final Intent startingIntent) {
		final ProgressDialog progressDialog = ProgressDialog.show(context,
				"Please wait...", "Loading data ...", true);
		(new Thread() {
			public void run() {
				try {
					
					sleep(5000);
					
				} catch (Exception e) {
				}
				// Reached even if the sleep throws; a null intent only closes the dialog.
				new Thread() {
					public void run() {
						progressDialog.dismiss();
						if (startingIntent != null) {
							context.startActivity(startingIntent);
						}						
					}
				}.start();
			}
		}).start();
		
	}
}
