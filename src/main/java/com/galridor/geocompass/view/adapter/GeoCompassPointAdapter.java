/*
 * Builds list rows for GeoCompassPointDTO items and binds each row to its point. getView reads the
 * point at the position from the items field, picks an icon by whether phuongvi is set, shows the
 * name of vitridung and one angle string, and reattaches click listeners. Tapping the row opens
 * ShowGeoPointAttributes with the point. The delete button passes the point, context, handler and
 * the shared items list to CommonUtils.callRemoveGeoCompassPoint.
 */
package com.galridor.geocompass.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galridor.geocompass.R;
import com.galridor.geocompass.activity.ShowGeoPointAttributes;
import com.galridor.model.GeoCompassPointDTO;
import com.galridor.xmeasure.commons.CommonUtils;

import java.util.List;

public class GeoCompassPointAdapter extends ArrayAdapter<GeoCompassPointDTO> {

    /**
     * Starts as the same list given to the superclass. getView reads rows from this field, so
     * setItems changes what each position draws but not the superclass's list.
     */
    private List<GeoCompassPointDTO> items;
    private Context context;
    private Handler deleteHandler ;
    public GeoCompassPointDTO pointSelected;

    public List<GeoCompassPointDTO> getItems() {
        return items;
    }

    public void setItems(List<GeoCompassPointDTO> items) {
        this.items = items;
    }

    public GeoCompassPointAdapter(Context context, int textViewResourceId,
                                  List<GeoCompassPointDTO> items, Handler hl) {
        super(context, textViewResourceId, items);
        this.items = items;
        this.context = context;
        this.deleteHandler = hl;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        final GeoCompassPointDTO point = items.get(position);
        // A recycled row is reused only for a point that is bound below; a point with no position
        // gets a fresh row, so it shows no earlier point's text or listeners.
        if (v == null || point == null || point.getVitridung() == null) {
            LayoutInflater vi = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.geo_compass_point_item, null);
        }

        // Points that are null or lack vitridung get the freshly inflated layout back with nothing
        // bound.
        if (point != null && point.getVitridung() != null) {
            ImageButton ib = (ImageButton) v.findViewById(R.id.btnIcon);
            if(point.getPhuongvi() != null){
                ib.setImageResource(R.drawable.compasslist);
            } else{
                ib.setImageResource(R.drawable.icongoccam);
            }

            LinearLayout linearLayout = (LinearLayout)v.findViewById(R.id.linearid);
            // Set again on every bind, replacing a recycled row's listener so a tap acts on the
            // point now shown.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProperties(point);
                }
            });
            TextView geoName = (TextView) v.findViewById(R.id.geo_name);
            geoName.setText(point.getVitridung().getName());

            // gocnghieng wins when it is set; otherwise phuongvi is shown, and it must then be
            // non-null.
            boolean isPhuongVi = true;
            if (point.getGocnghieng() != null) {
                isPhuongVi = false;
            }

            TextView geoGoc = (TextView) v.findViewById(R.id.geo_goc);
            String showDirection;
            if(isPhuongVi) {
                showDirection = point.getPhuongvi().toString() ;
            } else {

                // Requires dipdirection, which is turned into decimal degrees (45°30'0'' gives
                // 45.5); the getDirectionGeoGPS text follows after a space.
                showDirection = point.getGocnghieng().toString() + " " + CommonUtils.getDirectionGeoGPS(context, point.getDipdirection().toDecimalValues());
            }

            geoGoc.setText(showDirection);

            ImageButton delete = (ImageButton) v.findViewById(R.id.btnDelete);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        CommonUtils.callRemoveGeoCompassPoint(point, context, deleteHandler,items);
                }
            });

        }

        return v;
    }

    /**
     * The context must be an Activity for the cast below. The point is sent as a Serializable
     * extra under the key GeoPointDTO.
     */
    private void showProperties(GeoCompassPointDTO point) {
        Intent intentAttributes = new Intent(this.context, ShowGeoPointAttributes.class);
        intentAttributes.putExtra("GeoPointDTO", point);
        ((Activity) context).startActivity(intentAttributes);
    }
}
