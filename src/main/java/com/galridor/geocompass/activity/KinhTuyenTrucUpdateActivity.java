/*
 * Edits a list of KinhTuyenTrucDTO entries loaded from "listktt.txt". Rows are deleted through
 * deleteHandler, edited or added through KinhTuyenTrucUpdateDetailActivity with request 1010, and
 * handleSave rewrites the file. saveButton works as a dirty flag: it is enabled after any change
 * and disabled again after a successful save.
 */
package com.galridor.geocompass.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.galridor.geocompass.R;
import com.galridor.geocompass.view.adapter.KinhTuyenTrucAdapter;
import com.galridor.model.KinhTuyenTrucDTO;
import com.galridor.xmeasure.commons.FileUtil;

import java.util.List;

public class KinhTuyenTrucUpdateActivity extends ListActivity {

	KinhTuyenTrucAdapter listAdapter = null;
	List<KinhTuyenTrucDTO> listItems = null;

	Button saveButton;

	/**
	 * The adapter posts a Message whose arg1 is the row position. This handler runs on the main
	 * looper and removes that row.
	 */
	private Handler deleteHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			removeFileFromList(msg.arg1);
			return true;
		}
	});

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kinh_tuyen_truc_update);
		saveButton = (Button) findViewById(R.id.saveKtt);
		saveButton.setEnabled(false);

		String selectedPath = this.getString(R.string.pathToExportFile) + "listktt.txt";
		listItems = FileUtil.getListKTTFromFile(selectedPath, this);
		
		createListViewKtt();
	}

	/**
	 * Removes the item from both listItems and the adapter, then sets the adapter again so the
	 * list redraws.
	 */
	public void removeFileFromList(int position) {
        KinhTuyenTrucDTO point = listItems.get(position);
        listItems.remove(point);
        listAdapter.remove(point);
        setListAdapter(listAdapter);
        saveButton.setEnabled(true);
	}

	public void createListViewKtt() {
        listAdapter = new KinhTuyenTrucAdapter(this, R.layout.kinhtuyentruc_item, listItems, deleteHandler);
        setListAdapter(listAdapter);
	}
	
	@Override
	public void onActivityResult(int requestcode, int resultcode, Intent result) {
		if (resultcode == RESULT_OK) {
			// Only 1010 results are read. A failure while reading or replacing is logged, and the
			// list is left as it was.
			if (requestcode == 1010) {
				try{
					KinhTuyenTrucDTO kttOld = (KinhTuyenTrucDTO) result.getSerializableExtra("kttold");
					KinhTuyenTrucDTO kttNew = (KinhTuyenTrucDTO) result.getSerializableExtra("kttnew");
					replaceOldItem(kttOld, kttNew);
				}catch(Exception e){
					Log.e("Err", e.getMessage());
				}
				System.out.println(1);
			}
		} else if (resultcode == RESULT_CANCELED) {
			if (requestcode == 1002) {
				System.out.println(2);
			}
		}
	}
	
	/**
	 * Matches on both national and province name and replaces the first match in place, so order
	 * is kept. For example, editing the third row puts kttNew at index 2.
	 */
	private void replaceOldItem(KinhTuyenTrucDTO kttOld, KinhTuyenTrucDTO kttNew){
		for (int i = 0; i < listItems.size(); i++) {
			KinhTuyenTrucDTO item = listItems.get(i);
			if (item.getNationalName().equals(kttOld.getNationalName()) &&
					item.getProvinceName().equals(kttOld.getProvinceName())){
				listItems.remove(item);
				listItems.add(i, kttNew);
				createListViewKtt();
				saveButton.setEnabled(true);
				break;
			}
		}
		// Both names being empty marks a new entry from addPointToListbyUser, which is appended at
		// the end.
		if ("".equals(kttOld.getNationalName()) && 
				"".equals(kttOld.getProvinceName())) {
			listItems.add(kttNew);
			createListViewKtt();
		}
	}
	
	public void addPointToListbyUser(View view) {
		Intent intentAttributes = new Intent(this, KinhTuyenTrucUpdateDetailActivity.class);
		// Passing the all-empty placeholder as "kttold" makes replaceOldItem treat the returned
		// entry as an addition.
		intentAttributes.putExtra("kttold", new KinhTuyenTrucDTO("","",0,0,0.0));
		startActivityForResult(intentAttributes, 1010);
		saveButton.setEnabled(true);
	}
	
	public void handleSave(View view){
		try {
			// The file is deleted first. An empty list therefore leaves no file, shows no toast
			// and keeps the button enabled.
			FileUtil.deleteFile("listktt.txt", this);
			if (listItems != null && listItems.size() > 0){
		    	FileUtil.exportListKttToFile("listktt.txt", this, listItems);
		    	Toast.makeText(getApplicationContext(), getString(R.string.smsOkSaving), Toast.LENGTH_SHORT).show();
		    	saveButton.setEnabled(false);
			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), getString(R.string.smsErrorSaving), Toast.LENGTH_SHORT).show();
		}
	}
}
