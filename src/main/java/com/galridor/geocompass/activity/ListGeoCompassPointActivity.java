/*
 * Lists the saved compass points read from "listgeocompass.txt" and offers an export from the
 * options menu. Each row's adapter receives deleteHandler and sends it a message whose arg1 is the
 * row position. The handler drops that item from both the backing list and the adapter. It then
 * rewrites the whole file from the list that remains.
 */
package com.galridor.geocompass.activity;

import android.app.ListActivity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import com.galridor.geocompass.R;
import com.galridor.geocompass.view.adapter.GeoCompassPointAdapter;
import com.galridor.model.GeoCompassPointDTO;
import com.galridor.xmeasure.commons.FileUtil;

import java.util.List;

public class ListGeoCompassPointActivity extends ListActivity {
	
	GeoCompassPointAdapter listAdapter = null;
	List<GeoCompassPointDTO> listItems = null;

	// Remove the item at position msg.arg1
	private Handler deleteHandler = new Handler(new Handler.Callback(){
		
		@Override
        public boolean handleMessage(Message msg){
			// msg.arg1 must be a valid index into listItems, or the get in removeFileFromList
			// throws.
			removeFileFromList(msg.arg1);
			return true;
		}
	});

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_geo_compass_point);
		
		String selectedPath = getString(R.string.pathToExportFile) + "listgeocompass.txt";
		listItems = FileUtil.getListGeoCompassFromFile(selectedPath, this);
		createListView();
		
		
	}
	
	/**
	 * The item is looked up by position but removed by object. If two entries are equal, remove
	 * deletes the first match from each collection.
	 */
	public void removeFileFromList(int _pos)
	{
		GeoCompassPointDTO geo = listItems.get(_pos);
		listItems.remove(geo);
		listAdapter.remove(geo);
		setListAdapter(listAdapter);
		deleteInFile();
		
	}
	
	/**
	 * The file is rebuilt rather than patched: it is deleted, then each remaining point is
	 * appended in list order. When the list is empty, only the delete happens.
	 */
	private void deleteInFile()
	{
		try {
			FileUtil.deleteFile("listgeocompass.txt", this);
			// Add list into file
			if(listItems!=null && listItems.size()>0){
				for(GeoCompassPointDTO dto: listItems)
					FileUtil.addGeoCompassToFile("listgeocompass.txt", this, dto);
			}
	    
		} catch (Exception e) {
			// Any failure during deletion or rewriting is reported only as a short toast.
			Toast.makeText(getApplicationContext(), getString(R.string.smsErrorSaving), Toast.LENGTH_SHORT).show();
		}	
	}

	public void createListView() {
		
		listAdapter = new GeoCompassPointAdapter(this, R.layout.geo_compass_point_item, listItems, deleteHandler);
		setListAdapter(listAdapter);
		
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.list_geo_compass_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		
		// An unknown item id returns false, leaving the event to the default menu handling.
		boolean done = true;
		switch (item.getItemId()) {
		case R.id.exportx:
			FileUtil.exportXLSGeoCompass(this);
			break;
		default:
			done = false;
			break;
		}
		
		return done;
		
	}

}
