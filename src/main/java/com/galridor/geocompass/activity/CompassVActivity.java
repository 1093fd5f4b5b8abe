/*
 * Runs a field compass screen that shows either a rotating compass rose or a tilt gauge with a
 * sliding ball, with the current GPS position, height and accuracy drawn underneath. The
 * orientation-sensor listener stores a calibrated reading in mValues, updates the direction labels
 * and invalidates CompassView. The location and GPS-status listeners keep gpsStatusSign and the
 * WGS84 position current. On each draw CompassView converts a changed position to local XY or BL,
 * then paints the active mode and the information block. A horizontal swipe switches modes and a
 * vertical drag scrolls the view. The save button stores the shown angle with the position through
 * CommonUtils.saveGeoPointToFile.
 */
package com.galridor.geocompass.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.galridor.geocompass.R;
import com.galridor.model.CheckLocationDTO;
import com.galridor.model.GeoCompassPointDTO;
import com.galridor.model.LocalSetupDTO;
import com.galridor.model.PointDTO;
import com.galridor.model.PointblhDTO;
import com.galridor.xmeasure.commons.CommonUtils;
import com.galridor.xmeasure.commons.ConverterUtils;
import com.galridor.xmeasure.commons.FileUtil;
import com.galridor.xmeasure.commons.Verification;

import java.text.DecimalFormat;

public class CompassVActivity extends Activity {	

	private final static String LOG_TAG = "BannerAdListener";
    
	/**
	 * Filled by the CompassView constructor, so onCreate must build mView before it reads
	 * board.getHeight() to size the layout.
	 */
	Bitmap board;
	Bitmap kimchimoc;
	Bitmap slidetoleft; 	Bitmap slidetoright;
	Bitmap satIcon; 	Bitmap signIcon;	Bitmap signIconKo;
	Bitmap imagerectange;
	Bitmap imageball;
	

	FrameLayout layout;

	/**
	 * mLastLocation and mLastLocationMillis are set together on each non-null fix; the GPS status
	 * listener treats a fix older than 60 s of elapsedRealtime as lost.
	 */
	LocationManager locationManager; Location mLastLocation; long mLastLocationMillis;  	
	LocalSetupDTO localSetup;
	
	private Context mContext;
	private SensorManager mSensorManager;	
	private Sensor mSensor;
	private CompassView mView;
	private RelativeLayout rlCompassV;
	private Button mSatelliteMenuV; 
	
	//Calibrated for azimuth
	SharedPreferences settings;
	/**
	 * Azimuth offset read from the "configcalibrated" preference; every sensor reading is passed
	 * through CommonUtils.shiftAzimuth with it. It is read again after returning from the local
	 * setup screen.
	 */
	private int calibrated;
	
	private Vibrator vibrator;
	
	/**
	 * The two ForShow points are derived from vitrihientaiWGS84_BL. onDraw recomputes them only
	 * when B or L differs from the backup copy, so the first real fix after the zero start values
	 * triggers a conversion.
	 */
	private PointDTO vitrihientaiXY_ForShow;
	private PointblhDTO vitrihientai_BL_ForShow;	
	private PointblhDTO vitrihientaiWGS84_BL_backup;
	private PointblhDTO vitrihientaiWGS84_BL;
	
	/**
	 * Holds the sensor event's own values array: [0] azimuth after the calibration shift, [2]
	 * roll, which is used as the tilt angle.
	 */
	private float[] mValues;
	int lineHeader;
	int lineSpace;
	int textSizeSmall;
	private int w; // width
	private int cx, cy;
	/**
	 * Top-left corners of the rose and the arrow bitmaps, centred on (cx, cy); widthOfCompass is
	 * the rose bitmap's height.
	 */
	private int gocX, gocY, gocKimX, gocKimY, widthOfCompass;
	/**
	 * Angle shown in the centre, written by onDraw: the azimuth in compass mode, the roll in tilt
	 * mode. It also drives the ball's acceleration and is the tilt value that onClickSave stores.
	 */
	float gocResult = 0;
	
	int leftMarign_col_1;
	int leftMarign_col_2;

	// value show error
	boolean showError1 = false;
	boolean showError2 = false;
	private int h;
	private int gpsStatusSign = 2; // 0:có signShow; 1:kết nối, chờ; 2:không kết nối được gps

	/**
	 * Both flags start true, are cleared by the first location or GPS-status callback, and are
	 * passed to CommonUtils.checkLocation on each retry.
	 */
	private boolean firstHandler = true;
	private boolean firstListener = true;	
		
	/**
	 * True draws the rose. The sensor listener sets it false once the roll passes ±25°, and a
	 * right swipe does the same; only a left swipe sets it back to true.
	 */
	private boolean isCompassIHM = true;

	private String dipdirection = "";
	private String compassdirection = "";
	private String nameVitrihientai = "";

	private int satcount;
	private int sizeButton = 0;
	/**
	 * 0 degrees, 1 radians, 2 grads; the index matches the choices in
	 * initiateKieuHienThiDegreePopup and the branches in drawImageInformationCompass.
	 */
	private int typeDegree = 0;
	
	private final SensorEventListener mListener = new SensorEventListener() {

		public void onSensorChanged(SensorEvent event) {
			mValues = event.values;
			if (mValues != null) {
				// The calibration shift is written into the event array in place, before anything
				// else reads the azimuth.
				if(mValues.length >=1) 	mValues[0] = CommonUtils.shiftAzimuth(mValues[0],calibrated);
			}
			if (mView != null) {
				mView.invalidate();
			}
			if (mValues != null) {
				// Dip direction is the azimuth turned back by 90° and wrapped into [0, 360):
				// azimuth 30 gives 300, azimuth 100 gives 10.
				float gocForShow = 0;
				if (mValues[0] - 90 >= 0)
					gocForShow = mValues[0] - 90;
				else
					gocForShow = mValues[0] + 270;

				// A negative roll means the face tilts the other way, so the dip direction flips
				// by 180°: 300 becomes 120, and 100 becomes 280.
				if (mValues[2] < 0) {
					if (gocForShow + 180 <= 360)
						gocForShow = gocForShow + 180;
					else
						gocForShow = gocForShow - 180;
				}
				dipdirection = getDirection(gocForShow);
				compassdirection = getDirection(mValues[0]);
				// Example: a roll of 30 switches to tilt mode. Nothing here switches back, so the
				// screen stays in tilt mode until a left swipe.
				if (mValues[2] > 25 || mValues[2] < -25) {
					isCompassIHM = false;
				}
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int i) {
		}

	};
	
	/**
	 * delta becomes w/3 in onCreate and is the horizontal swipe distance in pixels; for example, w
	 * 480 gives 160. mRadius becomes half the rose height.
	 */
	int delta = 100; // >dv se thau hinh vuong	
	int mRadius = 120;

	/** Refresh name handler */
	private Handler inputNameHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// A null message or payload leaves the previous name in place; saveGeoPoint attaches
			// this name to each saved point.
			if (msg != null && msg.obj != null) {
				nameVitrihientai = msg.obj.toString();
			}
			return true;
		}
	});

	/** Listener location event. */
	private final LocationListener locationListener = new LocationListener() {
		public void onLocationChanged(Location location) {
			if (location != null) {
				// The location is converted by CommonUtils.updateWithNewLocation. The
				// elapsedRealtime time stamp lets the satellite-status event judge whether the fix
				// is still fresh.
				vitrihientaiWGS84_BL = CommonUtils.updateWithNewLocation(location);
				gpsStatusSign = 0;
				mLastLocation = location;
				mLastLocationMillis = SystemClock.elapsedRealtime();
			}

			// Cleared even when the location is null, so later retries see that a callback has
			// arrived.
			firstHandler = false;
		}

		public void onProviderDisabled(String provider) {
			
			gpsStatusSign = 2;
		}

		public void onProviderEnabled(String provider) {
			
			gpsStatusSign = 0;
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
			switch (status) {
			case LocationProvider.AVAILABLE:
				gpsStatusSign = 0;
				break;
			case LocationProvider.OUT_OF_SERVICE:
				// An outage is taken into account only when there is no last fix or the last fix
				// came from this same provider; another provider's outage does not override a
				// working one. Clearing mLastLocation makes the next satellite event see no fix.
				if (mLastLocation == null
						|| mLastLocation.getProvider().equals(provider)) {
					
					gpsStatusSign = 2;
					mLastLocation = null;
				}
				break;
			case LocationProvider.TEMPORARILY_UNAVAILABLE:
				if (mLastLocation == null
						|| mLastLocation.getProvider().equals(provider)) {
					gpsStatusSign = 1;
				}
				break;
			}

			firstHandler = false;
		}
	};	
	
	boolean isGPSFix = false;	
	GpsStatus.Listener galridorGPSListener = new GpsStatus.Listener() {
		public void onGpsStatusChanged(int event) {
			switch (event) {
			case GpsStatus.GPS_EVENT_FIRST_FIX:
				gpsStatusSign = 0;
				break;

			case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
				// A fix counts as current when the last location is under 1000 * 60 * 1 = 60000 ms
				// old.
				isGPSFix = mLastLocation != null
						&& (SystemClock.elapsedRealtime() - mLastLocationMillis) < 1000 * 60 * 1;

				if (isGPSFix) { // A fix has been acquired.
					
					gpsStatusSign = 0;
				} else { // The fix has been lost.
					// Before any location has arrived, mLastLocationMillis is 0, so a lost fix
					// leaves the status unchanged instead of showing the waiting state.
					if (mLastLocationMillis > 0)
						gpsStatusSign = 1;
				}

				break;

			case GpsStatus.GPS_EVENT_STARTED:
				gpsStatusSign = 1;
				break;

			case GpsStatus.GPS_EVENT_STOPPED:
				gpsStatusSign = 2;
				break;
			}

			firstListener = false;
		}
	};

	private boolean isSensorRunning = false;
	private class CompassView extends ImageView {

		private Paint mPaint = new Paint();
		private Path mPath = new Path();
		/**
		 * countTimeRequest counts frames between location retries; countTimeblinking drives the
		 * blinking icon while the status is 1.
		 */
		long countTimeRequest = 0, countTimeblinking = 0;
		/**
		 * Shadows the activity's mRadius, so drawImageCompass draws its arc with this 120 px
		 * radius whatever the rose size.
		 */
		int mRadius = 120; 
		/**
		 * Ball offset in pixels from cx, and its velocity per frame; both carry over between
		 * frames.
		 */
		float vitriInput = 0, vantocInput = 0;		
		
		private String direction = "";

		private DecimalFormat nf_docao; 
		private DecimalFormat nf_saiso;
				
		public CompassView(Context context) {
			super(context);
			board = BitmapFactory.decodeResource(getResources(), R.drawable.compassrose);
			satIcon = BitmapFactory.decodeResource(getResources(), R.drawable.saticon);
			signIcon = BitmapFactory.decodeResource(getResources(), R.drawable.signicon);
			signIconKo = BitmapFactory.decodeResource(getResources(), R.drawable.signiconko);
			kimchimoc = BitmapFactory.decodeResource(getResources(), R.drawable.compassarrow);
			slidetoleft = BitmapFactory.decodeResource(getResources(), R.drawable.slidetoleft);
			slidetoright = BitmapFactory.decodeResource(getResources(), R.drawable.slidetoright);
			imagerectange = BitmapFactory.decodeResource(getResources(), R.drawable.imagerectang);
			imageball = BitmapFactory.decodeResource(getResources(), R.drawable.imageball);

			// nf_docao gives two decimals (height, radians) and nf_saiso a whole number (accuracy,
			// degrees, grads).
			nf_docao = new DecimalFormat("0.00"); nf_saiso = new DecimalFormat("0");
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// paint and mPaint are the same object, so size and alignment set through either name
			// apply to both in the drawing helpers.
			Paint paint = mPaint;
			canvas.drawColor(Color.BLACK);
			paint.setAntiAlias(true);
			paint.setColor(Color.WHITE);
			paint.setStyle(Paint.Style.FILL);

			// Converting only when GPS status is 0 and the position has moved avoids running the
			// conversion on every frame. BL is derived from XY only when the display mode is BL.
			if (gpsStatusSign == 0 && (vitrihientaiWGS84_BL.getB() != vitrihientaiWGS84_BL_backup.getB() || vitrihientaiWGS84_BL.getL() != vitrihientaiWGS84_BL_backup.getL())) {
				vitrihientaiWGS84_BL_backup.setL(vitrihientaiWGS84_BL.getL());
				vitrihientaiWGS84_BL_backup.setB(vitrihientaiWGS84_BL.getB());
				vitrihientaiXY_ForShow = ConverterUtils.convertWGS84BL_to_LocalXY(localSetup, vitrihientaiWGS84_BL);
				if (!localSetup.isCoordiXY()) {
					vitrihientai_BL_ForShow = ConverterUtils.convertXYtoBL(localSetup, vitrihientaiXY_ForShow);
				}
			}
			// draw la ban compass
			if (isCompassIHM) {
				drawImageCompass(canvas);
			} else { // draw thuoc thuy
				drawImageDegreeTools(canvas);
			}

			// draw thong tin
			drawImageInformationCompass(canvas, paint, getContext());
		}

		//****************** DRAW COMPASS ******************\\
		private void drawImageCompass(Canvas canvas) {

//draw la ban co huong
			canvas.save();
			mPath.offset(cx, cy);
			if (mValues != null) {
				// Rotating by the negative azimuth around the centre keeps the rose's north
				// pointing north; azimuth 90 turns the rose 90° anticlockwise.
				canvas.rotate(-mValues[0], cx, cy);
			}
			canvas.drawBitmap(board, gocX, gocY, mPaint);
			canvas.restore();

// draw texkim chi huong
			canvas.save();			
			canvas.drawBitmap(kimchimoc, gocKimX, gocKimY, mPaint);
			// Swipe hint drawn below the information lines; sizeButton is 0 here, so it sits three
			// line spaces under lineHeader.
			canvas.drawBitmap(slidetoright, cx - widthOfCompass / 2, lineHeader + lineSpace * 3 + sizeButton, mPaint);
			canvas.restore();

// draw cung tron mau vang thể hien goc huong
			if (mValues != null) {
				canvas.save();
				RectF rect = new RectF();
				rect.set(cx - mRadius, cy - mRadius, cx + mRadius, cy + mRadius);

				mPaint.setColor(Color.YELLOW);
				mPaint.setStrokeWidth(4.0f);
				mPaint.setAntiAlias(true);
				mPaint.setStyle(Paint.Style.STROKE);
				// The arc starts at the top (-90°) and sweeps anticlockwise by the azimuth;
				// azimuth 90 draws the quarter from the top round to the left.
				canvas.drawArc(rect, -90, -mValues[0], false, mPaint);

				canvas.restore();
			}
		}
		private void drawImageDegreeTools(Canvas canvas) {

//draw texbar
			canvas.save();
			canvas.drawBitmap(slidetoleft, cx - widthOfCompass / 2, lineHeader + lineSpace * 3 + sizeButton, mPaint);			

//draw khung chua thuoc thuy
			canvas.drawBitmap(imagerectange, cx - widthOfCompass / 2, cy + 40, mPaint);			
			// Each frame advances the velocity by one acceleration step and the position by that
			// velocity. For example, with angle 10, starting at velocity 0 and position 0: first
			// frame velocity 2 and position 2, next frame velocity 4 and position 6.
			vitriInput = getVitriTucThoi(gocResult, vantocInput, vitriInput);
			vantocInput = getTocDoMoi(gocResult, vantocInput, vitriInput);			
			canvas.drawBitmap(imageball, cx + vitriInput, cy + 42, mPaint);

			canvas.restore();
		}
		/**
		 * Acceleration is 0.2 times the angle in degrees. If the next position would pass the
		 * right limit (widthOfCompass/2 - 35) or the left limit (-widthOfCompass/2), the velocity
		 * is set to 0, so the ball stops at the edge without bouncing.
		 */
		private float getTocDoMoi(float gocInput, float vantocInput, float vitriInput) {
			
			float giaTocA, vanTocV, vitriMoi;
			giaTocA = 0.2f * gocInput;
			vanTocV = vantocInput + giaTocA;
			vitriMoi = vitriInput + vanTocV;
			if (vitriMoi > widthOfCompass / 2 - 35) {
				vanTocV = 0;
			} else if (vitriMoi < -widthOfCompass / 2) {
				vanTocV = 0;
			}
			return vanTocV;
		}
		/**
		 * Because getTocDoMoi returns 0 when a step would overshoot, the ball simply holds its
		 * place at the edge. For example, with widthOfCompass 300 the limits are -150 and 115. The
		 * clamp below only covers a position already outside the limits.
		 */
		private float getVitriTucThoi(float gocInput, float vantocInput, float vitriInput) {
			
			float vanTocV, vitriMoi;
			vanTocV = getTocDoMoi(gocInput,  vantocInput,  vitriInput);
			vitriMoi = vitriInput + vanTocV;
			if (vitriMoi > widthOfCompass / 2 - 35) {
				vitriMoi = widthOfCompass / 2 - 35;
			} else if (vitriMoi < -widthOfCompass / 2) {
				vitriMoi = -widthOfCompass / 2;
			}
			return vitriMoi;
		}

		//****************** DRAW INFORMATION ******************\\
		private void drawImageInformationCompass(Canvas canvas, Paint paint, Context context) {
			canvas.save();

// draw dong ke 1
			paint.setStrokeWidth(1);
			paint.setTextSize(textSizeSmall);
			// Separator under the compass, inset 70 px from each side.
			canvas.drawLine(70, lineHeader, w - 70, lineHeader, mPaint);

// draw to do XY			
			paint.setTextSize(w * 18 / 480);
			mPaint.setTextAlign(Paint.Align.CENTER);

			if (localSetup.isCoordiXY()) {
				canvas.drawText(CommonUtils.nf_numberXY().format(vitrihientaiXY_ForShow.getX()) + " : " + CommonUtils.nf_numberXY().format(vitrihientaiXY_ForShow.getY()), cx, lineHeader + lineSpace * 2, mPaint);

			} else {
				canvas.drawText(vitrihientai_BL_ForShow.toString(), cx, lineHeader + lineSpace * 2, mPaint); // Vi tri B! Vi tri L
			}


// draw do cao saisso
			mPaint.setTextAlign(Paint.Align.LEFT);
			// Shown height is the WGS84 height plus the local setup's getDocaomucnuocbien value;
			// it is drawn at y = widthOfCompass.
			double docao = vitrihientaiWGS84_BL.getH() + localSetup.getDocaomucnuocbien(); 
			
			canvas.drawText("H:" + nf_docao.format(docao) + "m", leftMarign_col_1, widthOfCompass, mPaint);

			double saiso = vitrihientaiWGS84_BL.getAccuracy();
			int leftCol = w - leftMarign_col_1;
			// The right column moves left by a rough text width: 30 px for one digit, 40 for two,
			// 60 for three or more. For example, an accuracy of 12.4 shows as "12" and shifts by
			// 40.
			if (saiso >= 100) { leftCol = leftCol - 60; } else if (saiso >= 10) { leftCol = leftCol - 40;} else { leftCol = leftCol - 30;}
			canvas.drawText(getString(R.string.saisosymbol) + nf_saiso.format(saiso) +"m", leftCol, widthOfCompass, mPaint);


// draw thong tin va trang thai gps.						
			canvas.drawBitmap(satIcon, 0, 0, mPaint);
			paint.setTextSize(w * 18 / 480);
			// Queried from the location manager on every frame, so the count follows each redraw.
			satcount = CommonUtils.getNumberSatellite(locationManager);			
			canvas.drawText(" " + satcount, satIcon.getHeight(), satIcon.getHeight(), mPaint);
			
// request locaion again update when status != 0
			countTimeRequest++;
			// Frames are driven by sensor invalidations, so while the status is not 0 the location
			// check is retried about every 100 sensor updates, not on a fixed time.
			if (gpsStatusSign != 0 && countTimeRequest > 100) {
				countTimeRequest = 0;
				CheckLocationDTO check = CommonUtils.checkLocation(context, locationListener, galridorGPSListener, locationManager, firstHandler, firstListener);
				if (check.getVitrihientaiBL() != null) {
					vitrihientaiWGS84_BL = check.getVitrihientaiBL();
				}
				gpsStatusSign = check.getGpsStatusSign();
				satcount = check.getSatcount();				
			}
			
// signshow
			if (gpsStatusSign == 1) {
				// Counts 1 to 10 draw nothing and 11 to 20 draw the icon; the counter resets at
				// 20, so the icon shows for half of each 20-frame cycle.
				countTimeblinking++; 
				if (countTimeblinking > 10 && countTimeblinking <= 20) {
					canvas.drawBitmap(signIcon, w - signIcon.getWidth() - leftMarign_col_1, 0, mPaint);
					if (countTimeblinking == 20) countTimeblinking = 0;
				}
			} else if (gpsStatusSign == 0) {	// draw signshow green
				canvas.drawBitmap(signIcon, w - signIcon.getWidth(), 0, mPaint);
			} else {
				// Placed using signIcon's width, so this icon lines up with the status-0 icon only
				// when both bitmaps are the same width.
				canvas.drawBitmap(signIconKo, w - signIcon.getWidth(), 0, mPaint);				
			}			
			
			if (mValues != null) {
				// The alignment is saved and restored because the same paint is reused for the
				// left-aligned height and accuracy lines on the next frame.
				Paint.Align align = mPaint.getTextAlign();
				mPaint.setTextAlign(Paint.Align.CENTER);
				// draw Azimuth value bebind compass and goc do 
				if (isCompassIHM) {
					gocResult = mValues[0];
					direction = compassdirection;
				} else {
					direction = dipdirection;
					// In tilt mode the roll is shown with a label 40 px above the value.
					gocResult = mValues[2];

					canvas.drawText(getString(R.string.dipdirection), cx, cy - 40, mPaint);
				}
				
				if (typeDegree == 0) {
					// The absolute value is shown, so the side of the tilt appears only through
					// the direction text.
					canvas.drawText(nf_saiso.format(Math.abs(gocResult)) + "\u00b0 " + direction, cx, cy, mPaint);
				} else if (typeDegree == 1) {
					// Radians take two decimals, like the height. For example, 90° shows as
					// "1.57rad".
					canvas.drawText(nf_docao.format(Math.abs(gocResult) * Math.PI /180) + "rad " + direction, cx, cy, mPaint);
				} else if (typeDegree == 2) {
					// Grads are degrees × 10/9: 90° shows as "100grad".
					canvas.drawText(nf_saiso.format(Math.abs(gocResult) * 10 / 9) + "grad " + direction, cx, cy, mPaint);
				}
				mPaint.setTextAlign(align);
			}
		}

		protected void onAttachedToWindow() {
			super.onAttachedToWindow();
		}

		protected void onDetachedFromWindow() {
			super.onDetachedFromWindow();
		}
	}
	//=========================END=================================

	private String getDirection(float goc) {

		// The direction text comes from CommonUtils.getDirectionGeoGPS, using this activity as
		// context.
		return CommonUtils.getDirectionGeoGPS(this, goc);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// register request 
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// TYPE_ORIENTATION supplies the azimuth, pitch and roll triple that mValues indexes.
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);		
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		// Built before any layout sizing, because its constructor decodes the board bitmap that
		// sets widthOfCompass.
		mView = new CompassView(this);		

		setContentView(R.layout.compass_v_layout);
		rlCompassV = (RelativeLayout) findViewById(R.id.rl_compassV);
		RelativeLayout.LayoutParams paramscompassView = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		paramscompassView.topMargin = 10;
		paramscompassView.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		paramscompassView.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		mContext = this;
		
		rlCompassV.addView(mView, paramscompassView);

		mSatelliteMenuV = (Button) this.findViewById(R.id.stale_menu_compassV); // Menu satellite

		localSetup = CommonUtils.loadLocalSetup(this);
		typeDegree = CommonUtils.loadTypeDegree(this);
		// Zero-valued points let onDraw read coordinates before the first fix; the first real
		// position differs from the zero backup and triggers a conversion.
		vitrihientai_BL_ForShow = new PointblhDTO(0, 0, 0); // vi tri B L chua co, gan tam
		vitrihientaiXY_ForShow = new PointDTO(0, 0 ,0, "");
		vitrihientaiWGS84_BL = new PointblhDTO(0, 0, 0);
		vitrihientaiWGS84_BL_backup = new PointblhDTO(0, 0, 0);
		showError1 = showError2 = false;
		// The initial GPS state comes from CommonUtils.checkLocation, which is given both
		// listeners. Status 2 shows one alert; a connection without a position shows another.
		CheckLocationDTO check = CommonUtils.checkLocation(this, locationListener, galridorGPSListener, locationManager, firstHandler, firstListener);
		gpsStatusSign = check.getGpsStatusSign();
		satcount	  = check.getSatcount();
		if (gpsStatusSign == 2) { // khong mo GPS
			FileUtil.alertbox(getString(R.string.app_name), getString(R.string.gpserror2), this);
		} else { // mo GPS ---> nhung co thể kh co toa do
			if (check.getVitrihientaiBL() != null) {
				vitrihientaiWGS84_BL = check.getVitrihientaiBL();
			} else {
				FileUtil.alertbox(getString(R.string.errTitle), getString(R.string.gpserror1), this);
			}
		}
		
		Display display = getWindowManager().getDefaultDisplay();
		
		w = CommonUtils.getWithScreen(display);
		// Screen height less 25 px; only the comparisons below use it.
		h = CommonUtils.getHeightScreen(display) - 25;
		
		delta = w / 3;
		widthOfCompass = board.getHeight();
		
		mRadius = widthOfCompass / 2;

		// Rows start 10 px under the rose on screens shorter than 410 px and 15 px under it
		// otherwise.
		if (h < 410) {
			lineHeader = widthOfCompass + 10;
		} else if (h <= 456) {
			lineHeader = widthOfCompass + 15;
		} else {
			lineHeader = widthOfCompass + 15;
		}
		lineSpace = 20;
		// text size scaled to the screen width
		if (w > 280) 	textSizeSmall = w * 12 / 480;
		else 	textSizeSmall = w * 12 / 480 - 2;
		// Left margin is 10 px at 480 px width; the second column starts 50 px further right.
		leftMarign_col_1 = w * 10 / 480;
		leftMarign_col_2 = leftMarign_col_1 + 50;

		// The rose is centred horizontally with its top at y 0, since cy is half its height.
		cx = w / 2;
		cy = widthOfCompass / 2;
		gocX = cx - widthOfCompass / 2;
		gocY = cy - widthOfCompass / 2;
		gocKimX = cx - kimchimoc.getWidth() / 2; gocKimY = cy - kimchimoc.getHeight() / 2;
		// on touch for changed compass: horizontal swipe switches view, vertical drag scrolls

		mView.setOnTouchListener(new View.OnTouchListener() {

			// These persist across gestures: totalY is the total scroll, kept within [-10, 350].
			int scrollByY, totalY;
			float downY, downX;

			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();

				switch (action) {

				case MotionEvent.ACTION_MOVE:
					float currentY = event.getY();
					float currentX = event.getX();

					// A horizontal move beyond delta from the touch-down point changes mode
					// without scrolling: right switches to tilt mode, left switches to compass
					// mode.
					if (   currentX - downX > delta) 	{ 	isCompassIHM = false;
					} else if (currentX - downX < -delta) {	isCompassIHM = true;
					} else {
						// Positive when the finger moves up, which scrolls the content up.
						scrollByY = (int) (downY - currentY);

						if (currentY > downY) {
							if (totalY == -10) {
								scrollByY = 0;
							}
							if (totalY > -10) {
								totalY += scrollByY;
							}
							// Clamp example: totalY -5 with a step of -12 gives -17, so the step
							// is cut to -10 - (-17 - -12) = -5 and totalY lands on -10.
							if (totalY < -10) {
								scrollByY = -10 - (totalY - scrollByY);
								totalY = -10;
							}
						}

						if (currentY < downY) {
							if (totalY == 350) {
								scrollByY = 0;
							}
							if (totalY < 350) {
								totalY += scrollByY;
							}
							// Same clamp at the bottom end: the step is trimmed so that totalY
							// stops exactly at 350.
							if (totalY > 350) {
								scrollByY = 350 - (totalY - scrollByY);
								totalY = 350;
							}
						}
						mView.scrollBy(0, scrollByY);
						// downY moves with each step, so scrolling is incremental. downX stays at
						// the touch-down point, so the swipe test measures the whole gesture.
						downY = currentY;
					}

					break;
				case MotionEvent.ACTION_DOWN:
					downY = event.getY();
					downX = event.getX();
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_OUTSIDE: 
				default:
					break;
				}

				// Consuming every event keeps ACTION_MOVE events coming for the rest of the
				// gesture.
				return true;
			}
		});

		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// Input ten diem
		CommonUtils.getValuesFromPopup(this, getString(R.string.app_name), getString(R.string.save_point_confirm), inputNameHandler, CommonUtils.filterName);

		settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
		calibrated = settings.getInt("configcalibrated", 0);		
		
		createSateMenu(); 
		
		// The interstitial is loaded once at creation; displayInterstitial shows it only after it
		// has loaded.
		setupInterstitialAd();
	}


	//================================================================\\			
	//================================================================\\			

	/**
	 * Called when the save button is clicked.
	 */
	public void onClickSave(View v) {
		// Nothing is saved before the orientation sensor has given a reading.
		if (mValues == null) return;
		// Compass mode stores the azimuth. Tilt mode stores gocResult, which holds the roll from
		// the last drawn frame. Double.MIN_VALUE goes in the angle slot that saveGeoPoint does not
		// read in that mode. The position is the current WGS84 B and L.
		if (isCompassIHM) {
			saveGeoPoint(true, mValues[0], Double.MIN_VALUE, new PointDTO(vitrihientaiWGS84_BL.getB(), vitrihientaiWGS84_BL.getL(), ""));			
		} else {
			saveGeoPoint(false, Double.MIN_VALUE, gocResult, new PointDTO(vitrihientaiWGS84_BL.getB(), vitrihientaiWGS84_BL.getL(), ""));			
		}
	}

	private void createSateMenu() {
		mSatelliteMenuV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openOptionsMenu();
			}
		});
		
	}


	private void saveGeoPoint(boolean isPhuongvi, double gocPhuongvi, double goccam, PointDTO vitridung) {

		
		// When Verification reports false and the list file has more than 8 lines, a popup appears
		// instead of saving.
		if (!Verification.isVERIFICATION() && FileUtil.getLinesTotal("listgeocompass.txt", this) > 8) {
			CommonUtils.getPopupAdv(this, getString(R.string.app_name), getString(R.string.alert2phut));
		} else {	

		GeoCompassPointDTO point;
		vibrator.vibrate(50);

		if (isPhuongvi) {
			point = new GeoCompassPointDTO(ConverterUtils.convertDecimalToGoc(gocPhuongvi), null, vitridung);
		} else {
			// Only the tilt angle is set; the azimuth slot stays null.
			point = new GeoCompassPointDTO(null, ConverterUtils.convertDecimalToGoc(Math.abs(goccam)), vitridung);
			// The dip direction is recomputed from the current azimuth in the same way as the
			// sensor listener, using the sign of the saved tilt. For example, azimuth 200 with
			// tilt -30 gives 110 flipped to 290.
			float gocForShow = 0;
			if (mValues[0] - 90 >= 0) gocForShow = mValues[0] - 90;
			else gocForShow = mValues[0] + 270;
			if (goccam < 0) {
				if (gocForShow + 180 <= 360) gocForShow = gocForShow + 180;
				else gocForShow = gocForShow - 180;
			}
			point.setDipdirection(ConverterUtils.convertDecimalToGoc(gocForShow));
		}		

		// Attaches the name last received from the popup; it stays the same for later saves until
		// a new name is entered through the nextpoint menu item.
		point.getVitridung().setName(nameVitrihientai);

		CommonUtils.saveGeoPointToFile(this, point);

		Toast.makeText(this, getString(R.string.successfullysaved), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		    return super.onKeyDown(keyCode, event);
		}		
		return super.onKeyDown(keyCode, event);
	}	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {		
		getMenuInflater().inflate(R.menu.geo_compass_layout_menu, menu);
		return true;
	}
	
	/** Menu option.. 
	 * @param MenuItem
	 * @return   @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = true;

		// Returning false for an unknown item lets the framework handle it.
		switch (item.getItemId()) {
		case R.id.kieuhienthi:
			initiateKieuHienThiPopup();
			break;
		case R.id.kieuhienthidegree:
			initiateKieuHienThiDegreePopup();
			break;
		case R.id.localsetup:
			gotoLocalSetup();
			break;
			
		case R.id.diemdaluu:			
			gotoListGeoCompass();
			break;
		case R.id.nextpoint:
			CommonUtils.getValuesFromPopup(this, getString(R.string.app_name), getString(R.string.save_point_confirm), inputNameHandler, CommonUtils.filterName);
			break;
		case R.id.exportx:
			FileUtil.exportXLSGeoCompass(this);
			break;

		default:
			result = false;
			break;
		}

		return result;
	}

	/** onResume in here
	 * sensor listener starts.
	 * @see android.app.Activity#onResume() */
	@Override
	protected void onResume() {

		super.onResume();
		// The flag stops a second registration; onStop and onDestroy unregister only when it is
		// set, so the sensor stops while the screen is stopped.
		if (!isSensorRunning) {
			mSensorManager.registerListener(mListener, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
			isSensorRunning = true;
		}
	}
	
	/** onStop in here
	 * sensor listener stops.
	 * @see android.app.Activity#onStop() */
	@Override
	protected void onStop() {

		if (isSensorRunning) {
			mSensorManager.unregisterListener(mListener);
			isSensorRunning = false;
		}

		super.onStop();
	}

	/** onDestroy in here
	 * sensor listener stops.
	 * @see android.app.Activity#onDestroy() */
	@Override
	protected void onDestroy() {
		if (isSensorRunning) {
			mSensorManager.unregisterListener(mListener);
			isSensorRunning = false;
		}

		super.onDestroy();
	}

	private void gotoLocalSetup() {		
		Intent intent = new Intent(this, LocalSetupActivity.class);
  
		try {
			// Request code 1002 is the one onActivityResult checks before reloading the setup.
			startActivityForResult(intent, 1002);
		} catch (ActivityNotFoundException activityException) {
			Log.e("IntentExample", "Activity could not be started...");
		}
	}

	private void gotoListGeoCompass() {		
		Intent intent = new Intent(this, ListGeoCompassPointActivity.class);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException activityException) {
			Log.e("IntentExample", "Activity could not be started...");
		}
	}
	
	/** Reloads the local setup when returning from the local setup screen.
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)	 */
	@Override
	public void onActivityResult(final int requestcode, final int resultcode, final Intent result) {
		if (resultcode == Activity.RESULT_OK) {
			
		} else if (resultcode == Activity.RESULT_CANCELED) {	
			// Display coordinates are rebuilt here because onDraw recomputes them only when the
			// position changes, not when the setup changes. The calibration offset is also read
			// again.
			if (requestcode == 1002) {
				localSetup = CommonUtils.loadLocalSetup(this);
				vitrihientaiXY_ForShow = ConverterUtils.convertWGS84BL_to_LocalXY(localSetup, vitrihientaiWGS84_BL);
				if (!localSetup.isCoordiXY()) vitrihientai_BL_ForShow = ConverterUtils.convertXYtoBL(localSetup, vitrihientaiXY_ForShow);
				calibrated = settings.getInt("configcalibrated", 0);
			}			
		}
	}	

	private void initiateKieuHienThiPopup() {
		CharSequence[] items = {getString(R.string.toadoXY), getString(R.string.toadoBL)};
		int currentItem = 0;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		// Preselects the current mode: 0 XY, 1 BL.
		if (localSetup.isCoordiXY()) currentItem = 0; 
		else currentItem = 1;
		
		builder.setTitle(getString(R.string.kieuhienthi));
		builder.setSingleChoiceItems(items, currentItem, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialogInterface, int item) {
		    	if (item == 0) localSetup.setCoordiXY(true);
		    	else {
		    		// BL is converted at once, since onDraw would otherwise wait for a position
		    		// change; XY needs no step because it is always kept current.
		    		localSetup.setCoordiXY(false);
		    		vitrihientai_BL_ForShow = ConverterUtils.convertXYtoBL(localSetup, vitrihientaiXY_ForShow);
		    	}
		    	
		    	// Save defaul for next user
		    	SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);		   
		    	SharedPreferences.Editor editor = settings.edit();
		    	// Stored under "kieuhhienthiXY" in "MyPrefsFile"; commit writes it synchronously.
		    	editor.putBoolean("kieuhhienthiXY", localSetup.isCoordiXY());
				// Commit the edits!
				editor.commit();

		    	dialogInterface.dismiss();
		    }
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	private void initiateKieuHienThiDegreePopup() {
		CharSequence[] items = {getString(R.string.typedegree), getString(R.string.typeradian), getString(R.string.typesamerican)};
		int currentItem = typeDegree;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
				
		builder.setTitle(getString(R.string.kieuhienthi));
		builder.setSingleChoiceItems(items, currentItem, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialogInterface, int item) {		    	
		    	// The selected index is used directly as typeDegree, so the order of items must
		    	// match the 0, 1 and 2 branches in drawImageInformationCompass.
		    	typeDegree = item;		   
		    	// Save defaul for next user
		    	SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);		   
		    	SharedPreferences.Editor editor = settings.edit();
		    	editor.putInt("kieuhhienthiDegree", typeDegree);
				// Commit the edits!
				editor.commit();

		    	dialogInterface.dismiss();
		    }
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	

	/**
	 * Maps the four AdRequest error codes to short text; any other code gives an empty string.
	 */
	private String getErrorReason(int errorCode) {
		String errorReason = "";
		switch(errorCode) {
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
	private InterstitialAd interstitial;
	public void displayInterstitial() {
	  if (interstitial.isLoaded()) {
	    interstitial.show();
	  }
	}	

	 /**
	  * Sets the ad unit id from a string resource and starts one load using a default request.
	  */
	 private void setupInterstitialAd() {
		// Create the interstitial.
	    interstitial = new InterstitialAd(this);
	    interstitial.setAdUnitId(getString(R.string.interterial_ad_unit_id));

	    // Create ad request.
	    AdRequest adRequest = new AdRequest.Builder().build(); 

	    // Begin loading your interstitial.
	    interstitial.loadAd(adRequest);
	 }
}
