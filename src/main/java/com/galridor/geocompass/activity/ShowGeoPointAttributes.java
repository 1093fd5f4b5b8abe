/*
 * Shows a read-only detail screen for one measured point, filled once in onCreate and never
 * refreshed. The point arrives as a GeoCompassPointDTO extra named "GeoPointDTO", and its
 * getVitridung() PointDTO supplies the name, time and WGS84 B/L. ConverterUtils turns B/L into the
 * X/Y/Z values shown beside them. The saved LocalSetupDTO from CommonUtils.loadLocalSetup supplies
 * the datum and elipsoid names, the kinhtuyentruc angle, the dolech offsets and muichieu.
 */
package com.galridor.geocompass.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.galridor.geocompass.R;
import com.galridor.model.GeoCompassPointDTO;
import com.galridor.model.LocalSetupDTO;
import com.galridor.model.PointDTO;
import com.galridor.xmeasure.commons.CommonUtils;
import com.galridor.xmeasure.commons.ConverterUtils;
import com.galridor.xmeasure.commons.FileUtil;

public class ShowGeoPointAttributes extends Activity {
	private GeoCompassPointDTO geoPoint;
	private PointDTO point;
	private TextView nameObj;
    
    private TextView goccam;
  private TextView gocphuongvi;
  private TextView mDo;
  private TextView mPhut;
  private TextView mGiay;
  private TextView tvDolech;
    
  private TextView tvMuichieu;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.geo_point_attributes);
		// getSerializableExtra returns null when the extra is absent, so a launch without
		// "GeoPointDTO" fails on the next line.
		geoPoint = (GeoCompassPointDTO) getIntent().getSerializableExtra(
				"GeoPointDTO");
		point = geoPoint.getVitridung();
		nameObj = (TextView) findViewById(R.id.tendiem);
		String nameStr = this.getString(R.string.chuadatten);
		// A blank or whitespace-only name such as "  " trims to length 0 and keeps the chuadatten
		// fallback text.
		if (point.getName() != null && point.getName().trim().length() > 0) {
			nameStr = point.getName();
		}
		nameObj.setText(nameStr);

		LocalSetupDTO localSetup = CommonUtils.loadLocalSetup(this);

		TextView datum = (TextView) findViewById(R.id.tvDatum);

		datum.setText(localSetup.getHequychieuNguoidung().getDatum().getname());
		TextView elipsoid = (TextView) findViewById(R.id.tvElipsoid);

		elipsoid.setText(localSetup.getHequychieuNguoidung().getElipsoid()
				.getname());

		TextView time = (TextView) findViewById(R.id.thoidiemdo);
		time.setText(FileUtil.convertDateToString(point.getTime()));

		gocphuongvi = (TextView) findViewById(R.id.gocphuongvi);

		if (geoPoint.getPhuongvi() != null) {
			gocphuongvi.setText(geoPoint.getPhuongvi().toString());
		} else {
			gocphuongvi.setText("---");
		}

		goccam = (TextView) findViewById(R.id.goccam);
		// Only gocnghieng is null-checked; when it is present the text appends the suffix that
		// CommonUtils.getDirectionGeoGPS derives from the dip direction's decimal value.
		if (geoPoint.getGocnghieng() != null) {
			goccam.setText((geoPoint.getGocnghieng().toString() + CommonUtils
					.getDirectionGeoGPS(this,
							geoPoint.getDipdirection().toDecimalValues())));
		} else {
			goccam.setText("---");
		}

		// X, Y and Z are computed from the WGS84 B/L, while the two fields below show B and L
		// unconverted.
		PointDTO pointXY = ConverterUtils.convertDecimalBLtoXY(this,
				point.getB_wgs84(), point.getL_wgs84());
		TextView toadox = (TextView) findViewById(R.id.toadox);
		toadox.setText(String.valueOf(pointXY.getX()));
		TextView toadoy = (TextView) findViewById(R.id.toadoy);
		toadoy.setText(String.valueOf(pointXY.getY()));

		TextView toadoz = (TextView) findViewById(R.id.toadoz);
		toadoz.setText(String.valueOf(pointXY.getZ()));

		TextView toadob = (TextView) findViewById(R.id.toadob);
		toadob.setText(String.valueOf(point.getB_wgs84()));
		TextView toadol = (TextView) findViewById(R.id.toadol);
		toadol.setText(String.valueOf(point.getL_wgs84()));

		mDo = (TextView) findViewById(R.id.edtPhuongVi1);
		mPhut = (TextView) findViewById(R.id.edtPhuongVi2);
		mGiay = (TextView) findViewById(R.id.edtPhuongVi3);
		tvDolech = (TextView) findViewById(R.id.tvDolech);
		tvMuichieu = (TextView) findViewById(R.id.tvMuichieu);
		// Degree and minute are printed as integers and seconds as a double, for example 105, 0
		// and "0.0".
		mDo.setText(Integer.toString(localSetup.getKinhtuyentruc().getDoGoc()));
		mPhut.setText(Integer.toString(localSetup.getKinhtuyentruc().getPhut()));
		mGiay.setText(Double.toString(localSetup.getKinhtuyentruc().getGiay()));
		// For example, dolechX 0.0 and dolechY 500000.0 give "(X:Y)=(0.0:500000.0)".
		String dolech = "(X:Y)=(";
		dolech += Double.toString(localSetup.getDolechX());
		dolech += ":";
		dolech += Double.toString(localSetup.getDolechY());
		dolech += ")";
		tvDolech.setText(dolech);
		String muichieu = localSetup.getMuichieu();
		// Only "3" and "6" get the degree symbol appended, so "6" shows as "6" plus symbolDo. Any
		// other value is shown unchanged.
		if ("3".equals(muichieu) || "6".equals(muichieu)) {
			muichieu += this.getString(R.string.symbolDo);
		}
		tvMuichieu.setText(muichieu);

	}
}
