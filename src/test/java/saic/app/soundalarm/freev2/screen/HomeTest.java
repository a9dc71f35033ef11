/*
 * Robolectric tests for the home screen: each labelled button must start its screen, and back must
 * finish the activity. Set Alarm must also set the shared action type to 1.
 */
package saic.app.soundalarm.freev2.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import saic.app.soundalarm.freev2.TestDb;
import saic.app.soundalarm.freev2.Ui;
import saic.app.soundalarm.freev2.common.Constants;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void homeButtonsOpenTheirScreensAndBackClosesHome() {
		TestDb.reset();
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// The action type is preset to 3 so the check below proves Set Alarm writes 1 rather than
		// leaving an earlier value.
		Constants.ALARM_ACTION_TYPE = 3;
		Ui.press(main, "Set Alarm");
		Ui.next(main, SetAlarm.class);
		assertEquals(1, Constants.ALARM_ACTION_TYPE);
		Ui.press(main, "View / Edit");
		Ui.next(main, ViewAlarm.class);
		Ui.press(main, "Settings");
		Ui.next(main, Setting.class);
		Ui.press(main, "Help");
		Ui.next(main, Help.class);

		// Back on the home screen finishes it instead of returning anywhere.
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void helpOpensAndBackClosesIt() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		Ui.press(main, "Help");
		// Ui.next is given the launching activity and yields the Help screen it started.
		Help help = Ui.next(main, Help.class);
		help.onBackPressed();
		assertTrue(help.isFinishing());
	}
}
