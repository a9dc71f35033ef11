/*
 * Robolectric tests that store alarms due in the current minute, run AlarmService's check thread
 * through two passes, then read back the database and the alarms scheduled with AlarmManager.
 * setUp resets TestDb and captures one Calendar instant; alarmNow builds alarms from it, runCheck
 * drives the service and tears it down, and ring and days decode what was scheduled and stored.
 * The asserts show the check ringing enabled alarms due now, zeroing their snooze count, and using
 * up one-shot weekdays, dates or once flags.
 */
package saic.app.soundalarm.freev2.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;

import saic.app.soundalarm.freev2.TestDb;
import saic.app.soundalarm.freev2.common.Constants;
import saic.app.soundalarm.freev2.common.Utils;
import saic.app.soundalarm.freev2.database.DatabaseUtil;
import saic.app.soundalarm.freev2.entity.Alarm;
import saic.app.soundalarm.freev2.entity.RepeatWeekDay;
import saic.app.soundalarm.freev2.screen.AlarmReceive;

@RunWith(RobolectricTestRunner.class)
public class AlarmCheckTest {

	private Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set in setUp; every alarm and every expected value in a test derives from this one instant.
	 */
	private Calendar now;

	@Before
	public void setUp() throws InterruptedException {
		TestDb.reset();
		now = Calendar.getInstance();
		// keep the whole test inside one minute
		if (now.get(Calendar.SECOND) > 50) {
			// At second 55 this sleeps (61 - 55) * 1000 = 6000 ms, landing at second 1 of the next
			// minute, so the due minute cannot roll over while the test runs.
			Thread.sleep((61 - now.get(Calendar.SECOND)) * 1000L);
			now = Calendar.getInstance();
		}
	}

	private Alarm alarmNow(int id) {
		Alarm alarm = TestDb.alarm(id, "Alarm " + id, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
		// A nonzero snooze count lets the tests see the check reset it to 0.
		alarm.setSnoozed_num(2);
		return alarm;
	}

	/**
	 * Starts AlarmService from the intent the app asks for, twice, lets its one check thread pass
	 * twice, and destroys the service, which ends the thread and releases the wake lock.
	 */
	private void runCheck() throws InterruptedException {
		AlarmService.startRunService(app);
		Intent service = shadowOf(app).getNextStartedService();
		long start = SystemClock.uptimeMillis();
		ServiceController<AlarmService> controller = Robolectric.buildService(AlarmService.class, service).create().startCommand(0, 1);
		// Keep the thread started by the first command; the assert below proves the second command
		// reuses it instead of starting another.
		AlarmCheckThread loader = AlarmService.loader;
		controller.startCommand(0, 2);
		assertSame(loader, AlarmService.loader);
		// each pass ends in a one-minute SystemClock.sleep, which Robolectric turns into a clock jump
		for (int i = 0; i < 100 && SystemClock.uptimeMillis() < start + 120000L; i++) {
			Thread.sleep(100);
		}
		// The wake lock stays held while the check thread is alive.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		controller.destroy();
		// Waits at most 5 seconds for the thread to end after destroy.
		loader.join(5000);
		assertFalse(loader.isAlive());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	/** The ring scheduled for this alarm, or null. */
	private Intent ring(int alarmId) {
		ShadowAlarmManager alarmManager = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		for (ShadowAlarmManager.ScheduledAlarm scheduled : alarmManager.getScheduledAlarms()) {
			Intent intent = shadowOf(scheduled.operation).getSavedIntent();
			// The -100 default never equals an alarm id used here, so intents without an alarmId
			// extra are skipped.
			if (intent.getIntExtra("alarmId", -100) == alarmId) {
				assertEquals(AlarmManager.RTC_WAKEUP, scheduled.type);
				assertEquals(AlarmReceive.class.getName(), intent.getComponent().getClassName());
				return intent;
			}
		}
		return null;
	}

	/** The selected weekdays, Monday first, as 0 and 1. */
	private static String days(Alarm alarm) {
		RepeatWeekDay w = alarm.getRepeat_weekday_info();
		// Order runs Monday to Sunday, so an alarm set only for Wednesday gives "0010000".
		boolean[] days = { w.isMonday(), w.isTuesday(), w.isWednesday(), w.isThursday(), w.isFriday(), w.isSaturday(), w.isSunday() };
		StringBuilder flags = new StringBuilder();
		for (boolean day : days) {
			flags.append(day ? '1' : '0');
		}
		return flags.toString();
	}

	@Test
	public void repeatingAlarmOnTodaysWeekdayIsScheduledAtItsMinute() throws InterruptedException {
		Alarm alarm = alarmNow(0);
		alarm.setRepeat(true);
		TestDb.setDay(alarm, now.get(Calendar.DAY_OF_WEEK));
		DatabaseUtil.insertAlarmInfo(alarm);

		runCheck();
		// The check records the current year, day and minute in these Constants fields.
		assertEquals(now.get(Calendar.YEAR), Constants.CURRENT_YEAR);
		assertEquals(now.get(Calendar.DAY_OF_MONTH), Constants.CURRENT_DAY);
		assertEquals(now.get(Calendar.MINUTE), Constants.CURRENT_MINUTE);
		assertTrue(ring(0) != null);
		Alarm back = DatabaseUtil.loadAlarmInfo(0);
		assertEquals(0, back.getSnoozed_num());
		assertEquals(days(alarm), days(back));
	}

	@Test
	public void alarmsWithoutRepeatRingOnceAndSwitchedOffOnesNever() throws InterruptedException {
		Alarm weekday = alarmNow(1);
		TestDb.setDay(weekday, now.get(Calendar.DAY_OF_WEEK));
		DatabaseUtil.insertAlarmInfo(weekday);
		Alarm date = alarmNow(2);
		String today = Utils.getStringDay(now.get(Calendar.DAY_OF_MONTH)) + "/"
				+ Utils.getStringMonth(now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.YEAR);
		TestDb.addDate(date, today);
		// A far future date that must survive the check; only today's entry is removed.
		TestDb.addDate(date, "01/01/2099");
		DatabaseUtil.insertAlarmInfo(date);
		// Alarm 3 has neither weekdays nor dates, so it covers the ring-once path checked through
		// isOncePlay.
		DatabaseUtil.insertAlarmInfo(alarmNow(3));
		Alarm off = alarmNow(4);
		// Switched off, so no ring may be scheduled for it despite being due now.
		off.setState(false);
		DatabaseUtil.insertAlarmInfo(off);

		runCheck();
		for (int id = 1; id <= 3; id++) {
			assertTrue("alarm " + id, ring(id) != null);
			assertEquals(0, DatabaseUtil.loadAlarmInfo(id).getSnoozed_num());
		}
		assertNull(ring(4));
		assertEquals("0000000", days(DatabaseUtil.loadAlarmInfo(1)));
		Alarm back = DatabaseUtil.loadAlarmInfo(2);
		assertEquals(1, back.getRepeat_particular_info().size());
		assertEquals("01/01/2099", back.getRepeat_particular_info().get(0).getDate());
		assertTrue(DatabaseUtil.loadAlarmInfo(3).isOncePlay());
	}
}
