/*
 * Runs a 12 second countdown screen whose txtSkip label shows the seconds left. Tapping the label
 * opens StartActivity only after the countdown has finished and set isDone. If the screen is
 * paused, the timer is cancelled. Returning to it then jumps straight to StartActivity instead of
 * restarting the countdown.
 */
package com.galridor.geocompass.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.galridor.geocompass.R;

public class StandByActivity extends Activity{
	/**
	 * 12000 ms with 1000 ms ticks.
	 */
	private static final long MAX_MILLIS=12000;
	private static final long INTERVAL=1000;
	private CountDown counter;
	private TextView txtSkip;
	private boolean isPaused=false;
	private boolean isDone=false;
	
	
	@SuppressLint("SetJavaScriptEnabled")
@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.standby);
		txtSkip=(TextView)findViewById(R.id.txtSkip);
		counter = new CountDown(MAX_MILLIS, INTERVAL, txtSkip);
		counter.start();
		txtSkip.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Taps before onFinish has set isDone are ignored.
				if(isDone){
					StandByActivity.this.finish();
					StandByActivity.this.startActivity(new Intent(StandByActivity.this.getApplicationContext(),StartActivity.class));
				}				
			}
		});
				
	}
@Override
protected void onPause() {
	super.onPause();
	// The flag is read both in onResume, to redirect, and in onFinish, to keep a paused screen
	// from enabling skip.
	isPaused=true;
	counter.cancel();
}
@Override
protected void onResume() {
	super.onResume();
	// isPaused is false on the first resume after onCreate, so only a return from a pause
	// redirects.
	if(isPaused){
		StandByActivity.this.finish();
		StandByActivity.this.startActivity(new Intent(StandByActivity.this.getApplicationContext(),StartActivity.class));
		isPaused=false;
		}
}
private class CountDown extends CountDownTimer{
	private TextView tv;
	public CountDown(long millisInFuture, long countDownInterval,TextView tv) {
		super(millisInFuture, countDownInterval);
		this.tv=tv;
	}

	@Override
	public void onFinish() {
		Log.d("Come to finish", "Finish");
		// The label stays on its last tick text when the activity is finishing or paused.
		if(!isFinishing()&&!isPaused){
		isDone=true;
		tv.setText("Skip");
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division truncates, so 11980 ms remaining shows "Skip (11)".
		tv.setText("Skip ("+millisUntilFinished/1000+")");
	}
	
	
}
/**
 * Opens a market search through ACTION_VIEW. startActivity throws ActivityNotFoundException if no
 * installed app handles the market scheme.
 */
public void thsoftStore(View v) {
    String url = "market://search?q=thsoft co&c=apps";
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    startActivity( intent );
}

}
