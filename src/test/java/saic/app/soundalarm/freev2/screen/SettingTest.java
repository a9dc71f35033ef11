/*
 * Robolectric tests for the settings screen and the custom alarm at id -1. Editing that alarm
 * through Settings saves it as the template copied into each new alarm. Groups opened while
 * editing it are remembered in SessionManager for later editors, and the default button rewrites
 * the template and forgets those groups. The store links are also checked.
 */
package saic.app.soundalarm.freev2.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import saic.app.soundalarm.freev2.R;
import saic.app.soundalarm.freev2.TestDb;
import saic.app.soundalarm.freev2.Ui;
import saic.app.soundalarm.freev2.adapter.SessionManager;
import saic.app.soundalarm.freev2.common.Constants;
import saic.app.soundalarm.freev2.database.DatabaseUtil;
import saic.app.soundalarm.freev2.entity.Alarm;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	private Main main;

	@Before
	public void setUp() {
		TestDb.reset();
		// setAll(false) gives every test the same starting session state before the home screen
		// opens.
		new SessionManager(RuntimeEnvironment.getApplication()).setAll(false);
		main = Robolectric.buildActivity(Main.class).setup().get();
	}

	/**
	 * Set Custom Alarm must close Settings, set action type 3 and open the editor.
	 */
	private SetAlarm editCustomAlarm() {
		Ui.press(main, "Settings");
		Setting setting = Ui.next(main, Setting.class);
		setting.findViewById(R.id.button_set).performClick();
		assertTrue(setting.isFinishing());
		assertEquals(3, Constants.ALARM_ACTION_TYPE);
		return Ui.next(setting, SetAlarm.class);
	}

	@Test
	public void customAlarmEditedOnAFreshInstallIsTheTemplateOfNewAlarms() {
		// Alarm 0 is stored first to show that editing the template writes only to id -1 and
		// leaves alarm 0 untouched.
		DatabaseUtil.insertAlarmInfo(TestDb.alarm(0, "Mine", 7, 30));
		SetAlarm custom = editCustomAlarm();
		((EditText) Ui.group(custom, 0).findViewById(R.id.text_name)).setText("Template");
		custom.getAlarmInfo().getTime_info().setHour(6);
		custom.getAlarmInfo().getTime_info().setMinutes(45);
		((SeekBar) Ui.group(custom, 6).findViewById(R.id.max_value)).setProgress(60);
		custom.findViewById(R.id.button_save).performClick();
		// Saving the template returns to Settings.
		Ui.next(custom, Setting.class);

		Alarm stored = DatabaseUtil.loadAlarmInfo(-1);
		assertEquals(-1, stored.getId());
		assertTrue(stored.isState());
		assertEquals("Template", stored.getName());
		assertEquals(6, stored.getTime_info().getHour());
		assertEquals(45, stored.getTime_info().getMinutes());
		assertEquals(60, stored.getVolume_info().getMax_volume());
		assertEquals("Mine", DatabaseUtil.loadAlarmInfo(0).getName());
		assertEquals(7, DatabaseUtil.loadAlarmInfo(0).getTime_info().getHour());

		Ui.press(main, "Set Alarm");
		SetAlarm newAlarm = Ui.next(main, SetAlarm.class);
		Alarm fresh = newAlarm.getAlarmInfo();
		assertEquals("Template", fresh.getName());
		assertEquals(45, fresh.getTime_info().getMinutes());
		assertEquals(60, fresh.getVolume_info().getMax_volume());
		// Alarm 0 is deleted because a new alarm is not stored while one is already stored. Saving
		// then stores the template's values as alarm 0, switched on.
		DatabaseUtil.deleteAlarmInfo(0);
		newAlarm.findViewById(R.id.button_save).performClick();
		assertEquals("Template", DatabaseUtil.loadAlarmInfo(0).getName());
		assertTrue(DatabaseUtil.loadAlarmInfo(0).isState());
	}

	@Test
	public void groupsOpenedWhileEditingTheCustomAlarmAreRememberedAndResetForgetsThem() {
		SetAlarm custom = editCustomAlarm();
		// Opening group 2 while editing the template is remembered, so the next editor shows it
		// expanded. Opening group 4 in an ordinary editor is not remembered.
		Ui.group(custom, 2);
		custom.finish();
		Ui.press(main, "Set Alarm");
		SetAlarm newAlarm = Ui.next(main, SetAlarm.class);
		assertTrue(((ExpandableListView) newAlarm.findViewById(R.id.configList)).isGroupExpanded(2));
		Ui.group(newAlarm, 4);
		SessionManager session = new SessionManager(newAlarm);
		assertTrue(session.isSnoozeExpandable());
		assertFalse(session.isSoundTrackExpandable());

		Ui.press(main, "Settings");
		Setting setting = Ui.next(main, Setting.class);
		// The default button takes the reset alarm's time from these current-time constants,
		// giving 5:20. It also sets max volume 100 and disarm method 1.
		Constants.CURRENT_HOUR = 5;
		Constants.CURRENT_MINUTE = 20;
		setting.findViewById(R.id.button_default).performClick();
		assertEquals("Custom alarm information formatted!", ShadowToast.getTextOfLatestToast());
		assertFalse(new SessionManager(setting).isSnoozeExpandable());
		Alarm reset = DatabaseUtil.loadAlarmInfo(-1);
		assertTrue(reset.isState());
		assertEquals(100, reset.getVolume_info().getMax_volume());
		assertEquals(1, reset.getDisam_info().getNominated_method());
		assertEquals(5, reset.getTime_info().getHour());
		assertEquals(20, reset.getTime_info().getMinutes());
	}

	@Test
	public void rateAndPurchaseOpenTheStoreOrTellWhenNoneCan() {
		Ui.press(main, "Settings");
		Setting setting = Ui.next(main, Setting.class);
		Ui.press(setting, "Rate");
		Intent rate = shadowOf(setting).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=saic.app.soundalarm.freev2", rate.getDataString());
		Ui.press(setting, "Purchase");
		assertEquals("market://details?id=saic.app.soundalarm", shadowOf(setting).getNextStartedActivity().getDataString());

		// checkActivities(true) makes Robolectric throw when no activity can handle a started
		// intent, so the market link fails and the toast appears.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Ui.press(setting, "Purchase");
		assertEquals("Couldn't launch the market", ShadowToast.getTextOfLatestToast());
	}
}
