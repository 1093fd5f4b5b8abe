/*
 * Hosts three child activities as tabs: the two angle-entry screens and a list editor. Tab
 * backgrounds are recoloured on each switch through CommonUtils.setTabColor. When a child calls
 * finish, Android routes the call to finishFromChild. That method either finishes this host with
 * RESULT_OK or steps back through the ids held in mIdList.
 */
package com.galridor.geocompass.activity;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;

import com.galridor.geocompass.R;
import com.galridor.xmeasure.commons.CommonUtils;

import java.util.ArrayList;

public class KinhTuyenTrucTabsActivity extends TabActivity {
	/**
	 * Stack of child activity ids. It is created empty in onCreate and this class never adds to
	 * it.
	 */
	private ArrayList<String> mIdList;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.compass_tabs);
		
		Resources res = getResources();
		TabHost tabHost = getTabHost();
		TabHost.TabSpec spec;
		Intent intent;

		intent = new Intent().setClass(this, KinhTuyenTrucCach1Activity.class);
		// All three tabs share the tag "artists", so a tabId cannot tell them apart; the change
		// listener does not use it.
		spec = tabHost.newTabSpec("artists").setIndicator("config 1",
				res.getDrawable(R.drawable.ic_tab_kinhtuyentruc_cach1))
				.setContent(intent);
		tabHost.addTab(spec);
		
		intent = new Intent().setClass(this, KinhTuyenTrucCach2Activity.class);
		spec = tabHost.newTabSpec("artists").setIndicator("config 2",
				res.getDrawable(R.drawable.ic_tab_kinhtuyentruc_cach2))
				.setContent(intent);
		tabHost.addTab(spec);
		
		intent = new Intent().setClass(this, KinhTuyenTrucUpdateActivity.class);
		spec = tabHost.newTabSpec("artists").setIndicator("update",
				res.getDrawable(R.drawable.ic_tab_kinhtuyentruc_update))
				.setContent(intent);
		tabHost.addTab(spec);
		
		tabHost.setCurrentTab(0);
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener(){
			@Override
			public void onTabChanged(String tabId) {
				CommonUtils.setTabColor(getTabHost());
			}
						
		});
		// These initial colours mark tab 0 as selected, and the three calls assume exactly three
		// tab children exist.
		tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#B43104"));
		tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#808080"));
		tabHost.getTabWidget().getChildAt(2).setBackgroundColor(Color.parseColor("#808080"));
		
		if (mIdList == null)
            mIdList = new ArrayList<String>();
	}
	
	/**
     * Called for any child Activity that finishes: either finishes this activity with
     * RESULT_OK or goes back to the previous child activity in the id list.
     * 
     * @param child the ActivityChild that is finishing.
     */
    @Override
    public void finishFromChild(Activity child) {
        LocalActivityManager manager = getLocalActivityManager();
        int index = mIdList.size()-1;

        // With fewer than two ids, including the empty list this class creates, the host finishes.
        // For example, a child's handleApply ends the whole tab screen with RESULT_OK for the
        // activity that started it.
        if (index < 1) {
        	Intent i = new Intent();
            setResult(RESULT_OK, i);
        	finish();
        } else {
           // With ids [a, b], index 1 destroys b and pops it. Activity a is then restarted with
           // its original intent, and its window becomes the content.
           manager.destroyActivity(mIdList.get(index), true);
           mIdList.remove(index);
           index--;
           String lastId = mIdList.get(index);
           Intent lastIntent = manager.getActivity(lastId).getIntent();
           Window newWindow = manager.startActivity(lastId, lastIntent);
           setContentView(newWindow.getDecorView());
      }
    }
}
