/*
 * Shows OptionsDialogs from a script and checks their rows and the callback. The first test sets
 * the shared static theme text color to red and restores it in finally, so later tests see the old
 * color. For the plain, single and multi kinds it clicks a different row each time and checks the
 * item and checked state the callback receives. The second test checks that the 'system' kind
 * gives a system-alert window that still takes touches.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrino.ioioscript.ChromeClient;
import com.lanrino.ioioscript.ScriptRun;
import com.lanrino.ioioscript.UserActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OptionsDialogTest {

	@Test
	public void showsStyledItemsAndRunsTheCallbackWithTheChoice() throws Exception {
		long textColor = ChromeClient.theme.textColor;
		ChromeClient.theme.textColor = 0xFFFF0000L;
		try {
			UserActivity app = ScriptRun.start("function Show(kind) {\n"
				+ " var dlg = _Create('OptionsDialog', 'Pick', 'Red,He said \"it\\'s\",Blue', kind);\n"
				+ " dlg.Call('setCallback', 'OnChoice');\n dlg.Call('show');\n}\n"
				+ "function OnChoice(item, on) { console.log('chose ' + item + ' ' + on); }");
			String[] kinds = { "", "single", "multi" };
			// The index picks both the kind and the row: the plain kind clicks Red, single clicks
			// the quoted item, and multi clicks Blue.
			for (int i = 0; i < kinds.length; i++) {
				app.runScript("Show('" + kinds[i] + "')");
				ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
				assertEquals(3, list.getCount());
				TextView row = (TextView) list.getAdapter().getView(i, null, list);
				assertEquals(Color.RED, row.getCurrentTextColor());
				list.performItemClick(row, i, i);
				// In multi mode the second click unchecks Blue, so the callback also logs "chose
				// Blue false".
				if (i == 2)
					list.performItemClick(row, i, i);
				ScriptRun.idle(0);
			}
		} finally {
			ChromeClient.theme.textColor = textColor;
		}
		// containsAll does not check order, only that each line was logged.
		assertTrue(ScriptRun.logs().containsAll(Arrays.asList("chose Red true", "chose He said \"it's\" true", "chose Blue true", "chose Blue false")));
	}

	@Test
	public void systemOptionMakesASystemAlertWindow() throws Exception {
		UserActivity app = ScriptRun.start("function OnCreate() { _Create('OptionsDialog', 'Pick', 'a,b', 'system').Call('show'); }");
		WindowManager.LayoutParams params = ShadowAlertDialog.getLatestAlertDialog().getWindow().getAttributes();
		assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, params.type);
		// A zero result means the window is not flagged as not touchable.
		assertEquals(0, params.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
	}
}
