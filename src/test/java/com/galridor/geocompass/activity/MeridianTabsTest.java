/*
 * Exercises the central meridian screens end to end. LocalSetupActivity's Change button launches
 * the tab host for request 1009. Tab 1 takes typed degrees, minutes and seconds, tab 2 picks a
 * national and a province, and tab 3 lists entries that an editor, launched for request 1010,
 * adds, changes or deletes. The helpers build each launched activity from its recorded intent and
 * pass its result back by calling onActivityResult directly. seedList empties the export folder
 * before every test, so each test starts from the stock meridian list.
 */
package com.galridor.geocompass.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.galridor.geocompass.R;
import com.galridor.xmeasure.commons.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/**
 * The central meridian tabs, opened from LocalSetupActivity's Change button, and
 * the meridian entry editor that tab 3 opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {RealTabShadows.Host.class, RealTabShadows.Spec.class, RealTabShadows.Sandbox.class,
		RealTabShadows.Act.class, RealTabShadows.Group.class, RealTabShadows.Tabs.class})
public class MeridianTabsTest {
	// RANGE is the alert for numbers outside their bounds, such as 190 degrees or 60 minutes.
	// INPUT is the alert for values that are refused outright, such as a fractional degree or a
	// blank name.
	private static final String RANGE = "A value is out of range.", INPUT = "Invalid input. Please check the values.";

	@Before
	public void seedList() {
		File[] old = new File("/sdcard/GeoCompass/").listFiles();
		for (int i = 0; old != null && i < old.length; i++)
			old[i].delete();
		// initFileConfig writes the seed files again, including the meridian list whose six stock
		// rows tab 3 shows.
		FileUtil.initFileConfig(RuntimeEnvironment.getApplication());
	}

	@Test
	public void tabsTypePickAndEditTheMeridianList() throws Exception {
		LocalSetupActivity setup = Robolectric.buildActivity(LocalSetupActivity.class).setup().get();
		KinhTuyenTrucTabsActivity tabs = openTabs(setup);
		TabWidget widget = tabs.getTabWidget();
		assertEquals(3, widget.getTabCount());
		// Tab 0 starts selected, so it carries the highlight colour and tab 2 is grey. colour
		// reads the exact RGB of each tab's background.
		assertEquals("#B43104 #808080", colour(widget, 0) + " " + colour(widget, 2));

		Activity typed = tabs.getCurrentActivity();
		// Each bad row is typed into tab 1 and Apply is pressed. 190° and 60' are out of range,
		// while 105.5 in the degree field is refused as bad input.
		for (String[] bad : new String[][] {{"190", "0", "0", RANGE}, {"10", "60", "0", RANGE}, {"105.5", "0", "0", INPUT}}) {
			type(typed, bad[0], bad[1], bad[2]);
			assertEquals(bad[3], alert());
		}
		SharedPreferences prefs = setup.getSharedPreferences("MyPrefsFile", 0);
		// None of the refused entries may store the meridian degrees or close the tabs.
		assertFalse(prefs.contains("kinhtuyentrucDo") || tabs.isFinishing());

		widget.getChildTabViewAt(2).performClick();
		assertEquals("#808080 #B43104", colour(widget, 0) + " " + colour(widget, 2));
		KinhTuyenTrucUpdateActivity update = (KinhTuyenTrucUpdateActivity) tabs.getCurrentActivity();
		ListView list = update.getListView();
		// The stock list has six rows, and row 0 holds Ha Noi, which the editor shows when it is
		// opened for that row.
		assertEquals(6, list.getAdapter().getCount());
		row(list, 0).findViewById(R.id.linear_item).performClick();
		KinhTuyenTrucUpdateDetailActivity editor = editorFor(tabs);
		assertEquals("Ha Noi", ((TextView) editor.findViewById(R.id.edtProvince)).getText().toString());
		// Row 0 is rewritten as Viet Nam, Thu Do at 105°30'0''. Add then opens an empty editor,
		// which appends Lao as a seventh row.
		edit(editor, "Viet Nam", "Thu Do", "105", "30", "0");
		returnTo(update, editor);
		click(update, "Add");
		editor = editorFor(tabs);
		edit(editor, "Lao", "Vientiane", "102", "0", "0");
		returnTo(update, editor);
		// Laying the window out at 480x800 is what creates the ListView's child rows, so
		// getChildCount can see all seven.
		Screens.save(tabs, "meridian_tabs_update");
		assertEquals(7, list.getChildCount());
		// Row 5 is the last stock row, because added rows go to the end. The positive button
		// confirms the delete, and idling lets that work finish before Save writes the list.
		row(list, 5).findViewById(R.id.btnDelete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		click(update, "Save");
		assertEquals("Saved.", ShadowToast.getTextOfLatestToast());

		widget.getChildTabViewAt(0).performClick();
		// A valid 106 30 0 on tab 1 is accepted. The host finishes with RESULT_OK and the setup
		// screen shows the same three texts.
		type(tabs.getCurrentActivity(), "106", "30", "0");
		assertClosedWith(setup, tabs, "106", "30", "0");

		// The first host has finished, so a new one is launched for the pick tab.
		tabs = openTabs(setup);
		tabs.getTabWidget().getChildTabViewAt(1).performClick();
		Activity picked = tabs.getCurrentActivity();
		picked.findViewById(R.id.selectedNational).performClick();
		// The national choices come from the edited list: Viet Nam from the renamed row 0 and Lao
		// from the added row. Viet Nam offers five provinces, with Ha Noi now named Thu Do.
		assertEquals("[Viet Nam, Lao]", choose(0));
		picked.findViewById(R.id.selectedProvince).performClick();
		assertEquals("[Thu Do, Ho Chi Minh, Hai Phong, Da Nang, Can Tho]", choose(1));
		click(picked, "Apply");
		// Item 1, Ho Chi Minh, carries 105°45'. The picked seconds come back formatted as 0.0,
		// whereas the typed value in tab 1 stays the text 0.
		assertClosedWith(setup, tabs, "105", "45", "0.0");
	}

	@Test
	public void editorTurnsSemicolonsIntoColonsAndRefusesBadEntries() {
		// Started alone, without the tab host, the update screen still launches the editor for
		// request 1010.
		KinhTuyenTrucUpdateActivity update = Robolectric.buildActivity(KinhTuyenTrucUpdateActivity.class).setup().get();
		click(update, "Add");
		KinhTuyenTrucUpdateDetailActivity editor = editorFor(update);
		edit(editor, " ", "Vientiane", "102", "0", "0");
		assertEquals(INPUT, alert());
		// The rejected 60-minute entry leaves the editor open, so the next edit reuses the same
		// editor.
		edit(editor, "Lao", "Vientiane", "102", "60", "0");
		assertEquals(RANGE, alert());
		assertFalse(editor.isFinishing());
		// A semicolon in the name is accepted with the canhbao_symbol warning. The editor
		// finishes, and the new row 6 shows the name with a colon in its place.
		edit(editor, "Lao;PDR", "Vientiane", "102", "30", "0");
		assertEquals(editor.getString(R.string.canhbao_symbol), ShadowToast.getTextOfLatestToast());
		assertTrue(editor.isFinishing());
		returnTo(update, editor);
		assertEquals(7, update.getListView().getCount());
		assertEquals("Lao:PDR", ((TextView) row(update.getListView(), 6).findViewById(R.id.national_name)).getText().toString());
	}

	// The tab host is built from the exact intent Change started, so any extras that intent
	// carries reach it.
	private static KinhTuyenTrucTabsActivity openTabs(LocalSetupActivity setup) {
		click(setup, "Change");
		IntentForResult started = shadowOf(setup).getNextStartedActivityForResult();
		assertEquals(1009, started.requestCode);
		return Robolectric.buildActivity(KinhTuyenTrucTabsActivity.class, started.intent).setup().get();
	}

	/** The tabs close with RESULT_OK, and LocalSetupActivity then shows the stored meridian. */
	private static void assertClosedWith(LocalSetupActivity setup, Activity tabs, String... dms) {
		assertTrue(tabs.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(tabs).getResultCode());
		// The result is handed over by hand, which is the step that lets the setup screen fill its
		// three fields.
		setup.onActivityResult(1009, Activity.RESULT_OK, shadowOf(tabs).getResultIntent());
		int[] ids = {R.id.edtPhuongVi1, R.id.edtPhuongVi2, R.id.edtPhuongVi3};
		for (int i = 0; i < 3; i++)
			assertEquals(dms[i], ((TextView) setup.findViewById(ids[i])).getText().toString());
	}

	// Inside the tab host, a child starts activities through its parent, so the launch is recorded
	// on the host; that is why the first test passes tabs. The second test passes the update
	// screen, which has no parent.
	private static KinhTuyenTrucUpdateDetailActivity editorFor(Activity starter) {
		IntentForResult started = shadowOf(starter).getNextStartedActivityForResult();
		assertEquals(1010, started.requestCode);
		return Robolectric.buildActivity(KinhTuyenTrucUpdateDetailActivity.class, started.intent).setup().get();
	}

	private static void returnTo(KinhTuyenTrucUpdateActivity update, Activity editor) {
		// The editor's own result code is passed along, so a cancelled edit and a saved edit both
		// reach the list through the same call.
		update.onActivityResult(1010, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
	}

	private static void edit(Activity editor, String national, String province, String... dms) {
		((TextView) editor.findViewById(R.id.edtNational)).setText(national);
		((TextView) editor.findViewById(R.id.edtProvince)).setText(province);
		type(editor, dms);
	}

	/** Types degrees, minutes and seconds and taps Apply. */
	private static void type(Activity screen, String... dms) {
		// Tab 1, the editor and the setup screen share these three ids, so one helper fills any of
		// them.
		int[] ids = {R.id.edtPhuongVi1, R.id.edtPhuongVi2, R.id.edtPhuongVi3};
		for (int i = 0; i < 3; i++)
			((TextView) screen.findViewById(ids[i])).setText(dms[i]);
		click(screen, "Apply");
	}

	private static String colour(TabWidget widget, int tab) {
		// Masking drops the alpha byte before formatting, so 0xFFB43104 becomes #B43104.
		return String.format("#%06X", ((ColorDrawable) widget.getChildAt(tab).getBackground()).getColor() & 0xFFFFFF);
	}

	private static View row(ListView list, int position) {
		// Asking the adapter for a fresh view, with no recycled one, gives a working row whether
		// or not the list has been laid out.
		return list.getAdapter().getView(position, null, list);
	}

	/** Picks item i of the latest choice dialog and returns the items it offered. */
	private static String choose(int i) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter items = dialog.getListView().getAdapter();
		// The offered items are copied before the click, because picking an item closes the
		// dialog.
		ArrayList<Object> offered = new ArrayList<>();
		for (int k = 0; k < items.getCount(); k++)
			offered.add(items.getItem(k));
		shadowOf(dialog).clickOnItem(i);
		return offered.toString();
	}

	private static String alert() {
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// Resetting clears the latest dialog, so a step that shows no alert makes the next alert()
		// call fail instead of rereading the old message.
		ShadowAlertDialog.reset();
		return message;
	}

	private static void click(Activity screen, String text) {
		ArrayList<View> found = new ArrayList<>();
		screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// Matching the exact text keeps a short label from also hitting longer labels that contain
		// it. Every exact match is clicked, and no match clicks nothing.
		for (View view : found)
			if (text.equals(((TextView) view).getText().toString()))
				view.performClick();
	}
}
