/*
 * Starts the app's launcher activity under Robolectric as the manifest names it and checks that it
 * created the eight alarm tables and started AlarmService. It then waits for it to open Main and
 * compares Main's button labels, in view-tree order.
 */
package saic.app.soundalarm.freev2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;


import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import saic.app.soundalarm.freev2.database.DatabaseUtil;
import saic.app.soundalarm.freev2.screen.Main;
import saic.app.soundalarm.freev2.service.AlarmService;

/**
 * The README's start command: the launcher activity runs as Android starts it and the
 * screen it lands on is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashPreparesDatabaseStartsServiceAndOpensMain() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launcher class is read from the intent rather than named, so the test follows
		// whatever the manifest declares.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

		// In LIKE the underscore matches any one character, so this counts tables named "alarm"
		// plus at least one more character; eight is as many as TestDb.TABLES lists.
		Cursor c = DatabaseUtil.dbHandler.query("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name LIKE 'alarm_%'", null);
		c.moveToFirst();
		assertEquals(8, c.getInt(0));
		c.close();
		assertEquals(AlarmService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		Intent next = null;
		// The splash may start Main only after setup returns, so this polls up to 100 times at 100
		// ms, about 10 seconds; if nothing starts, next stays null and the next line fails.
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(100);
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertEquals(Main.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		Activity main = Robolectric.buildActivity(Main.class, next).setup().get();
		ArrayList<String> words = new ArrayList<String>();
		collectButtons(main.getWindow().getDecorView(), words);
		System.out.println("Landed on " + main.getClass().getSimpleName() + ": " + words);
		assertEquals("[Set Alarm, View / Edit, Settings, Help]", words.toString());
	}

	/**
	 * Walks the tree depth first, taking a Button's text without looking inside it, so the labels
	 * come in layout order.
	 */
	private static void collectButtons(View view, ArrayList<String> words) {
		if (view instanceof Button) {
			words.add(((Button) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectButtons(((ViewGroup) view).getChildAt(i), words);
			}
		}
	}
}
