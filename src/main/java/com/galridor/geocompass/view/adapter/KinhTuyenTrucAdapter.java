/*
 * Builds list rows for KinhTuyenTrucDTO items. Each bound row shows the national and province
 * names, opens KinhTuyenTrucUpdateDetailActivity for a result when tapped, and passes the item,
 * context, handler and shared items list to CommonUtils.callRemoveKtt when its delete button is
 * pressed. Rows are read from the items field, which starts as the same list given to the
 * superclass.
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
import com.galridor.geocompass.activity.KinhTuyenTrucUpdateDetailActivity;
import com.galridor.model.KinhTuyenTrucDTO;
import com.galridor.xmeasure.commons.CommonUtils;

import java.util.List;

public class KinhTuyenTrucAdapter  extends ArrayAdapter<KinhTuyenTrucDTO> {

    private List<KinhTuyenTrucDTO> items;
    private Context context;
    private Handler deleteHandler;
    public KinhTuyenTrucDTO pointSelected;

    public List<KinhTuyenTrucDTO> getItems() {
        return items;
    }

    public void setItems(List<KinhTuyenTrucDTO> items) {
        this.items = items;
    }

    public KinhTuyenTrucAdapter(Context context, int textViewResourceId,
                                List<KinhTuyenTrucDTO> items, Handler hl) {
        super(context, textViewResourceId, items);
        this.items = items;
        this.context = context;
        deleteHandler = hl;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Any recycled row is reused as is. For a non-null item, both texts and both listeners are
        // rebound below.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.kinhtuyentruc_item, null);
        }

        final KinhTuyenTrucDTO ktt = items.get(position);

        if (ktt != null ) {
            LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.linear_item);
            // Set on every bind so that a tap on a recycled row targets the item it now shows, not
            // an earlier one.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProperties(ktt);
                }
            });

            TextView nationalName      = (TextView) v.findViewById(R.id.national_name);
            nationalName.setText(ktt.getNationalName());

            TextView provinceName      = (TextView) v.findViewById(R.id.province_name);
            provinceName.setText(ktt.getProvinceName());

            ImageButton delete = (ImageButton) v.findViewById(R.id.btnDelete);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.callRemoveKtt(ktt,
                            context, deleteHandler, items);
                }
            });
        }
        return v;
    }

    /**
     * The context must be an Activity for the cast below. The item is sent as the kttold extra,
     * and 1010 is the request code that the hosting Activity's onActivityResult receives when the
     * detail screen returns.
     */
    private void showProperties(KinhTuyenTrucDTO ktt) {
        Intent intentAttributes = new Intent(this.context, KinhTuyenTrucUpdateDetailActivity.class);
        intentAttributes.putExtra("kttold", ktt);

        ((Activity) context).startActivityForResult(intentAttributes, 1010);
    }
}
