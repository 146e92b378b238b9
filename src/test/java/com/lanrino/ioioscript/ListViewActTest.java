/*
 * Robolectric test of the list chooser. ListViewLauncher's open starts ListViewAct with
 * comma-separated items and a title. The test clicks an item there, returns the activity's result
 * to the app, and the script reads the choice through listViewResult.
 */
package com.lanrino.ioioscript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListViewActTest {

	@Test
	public void showsTitleAndItemsAndHandsBackTheChosenItem() throws Exception {
		UserActivity app = ScriptRun.start("function OnCreate() { _Create('ListViewLauncher', 'Red,Green,Blue', 'Colours', '').Call('open'); }");
		Intent request = shadowOf(app).getNextStartedActivity();
		ListViewAct act = Robolectric.buildActivity(ListViewAct.class, request).setup().get();
		ViewGroup layout = (ViewGroup) ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0);
		// The activity's layout holds the title at child 0 and the list at child 1, with one row
		// per comma-separated item.
		assertEquals("Colours", ((TextView) layout.getChildAt(0)).getText().toString());
		ListView list = (ListView) layout.getChildAt(1);
		assertEquals(3, list.getCount());
		// Position 1 of "Red,Green,Blue" is Green, which the script is expected to read back.
		list.performItemClick(null, 1, 1);

		shadowOf(app).receiveResult(request, Activity.RESULT_OK, shadowOf(act).getResultIntent());
		app.runScript("console.log('picked ' + _Call('#IOIOScript', 'listViewResult'))");
		assertTrue(ScriptRun.logs().contains("picked Green"));
	}
}
