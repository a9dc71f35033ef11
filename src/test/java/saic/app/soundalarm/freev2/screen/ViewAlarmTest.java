/*
 * Robolectric tests for the alarm list reached from the home screen. Each row is checked for time,
 * weekdays, snooze count, volume and disarm method, along with the header's countdown to the next
 * ring and the row menu's disable, edit and delete. setUp fixes the current-time constants to
 * today at 10:00, so the countdowns are exact.
 */
package saic.app.soundalarm.freev2.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import saic.app.soundalarm.freev2.R;
import saic.app.soundalarm.freev2.TestDb;
import saic.app.soundalarm.freev2.Ui;
import saic.app.soundalarm.freev2.common.Constants;
import saic.app.soundalarm.freev2.database.DatabaseUtil;
import saic.app.soundalarm.freev2.entity.Alarm;

@RunWith(RobolectricTestRunner.class)
public class ViewAlarmTest {

	/**
	 * Indexed by the Calendar day constant less one, since SUNDAY is 1.
	 */
	private static final int[] DAY_TEXT = { R.id.text_sunday, R.id.text_monday, R.id.text_tuesday,
			R.id.text_wednesday, R.id.text_thursday, R.id.text_friday, R.id.text_saturday };
	private AlarmManager alarmManager;
	private int today;

	/** Today's date, with the time the check thread keeps set to 10:00. */
	@Before
	public void setUp() {
		TestDb.reset();
		Calendar now = Calendar.getInstance();
		today = now.get(Calendar.DAY_OF_WEEK);
		Constants.CURRENT_YEAR = now.get(Calendar.YEAR);
		Constants.CURRENT_MONTH = now.get(Calendar.MONTH);
		Constants.CURRENT_DAY = now.get(Calendar.DAY_OF_MONTH);
		// At 10:00, a ring at 11:30 today is 1 h 30 min ahead.
		Constants.CURRENT_HOUR = 10;
		Constants.CURRENT_MINUTE = 0;
		alarmManager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
	}

	/** A switched-on alarm on today's weekday at 11:30 and a switched-off one on a particular date. */
	private void storeTwo() {
		Alarm work = TestDb.alarm(0, "Work", 11, 30);
		work.getVolume_info().setMax_volume(80);
		work.setSnooze(true);
		work.getSnooze_info().setLap_limit(3);
		// The ring falls on today's weekday, so it comes later today.
		TestDb.setDay(work, today);
		DatabaseUtil.insertAlarmInfo(work);
		Alarm trip = TestDb.alarm(1, "Trip", 15, 0);
		trip.setState(false);
		trip.getDisam_info().setNominated_method(2);
		TestDb.addDate(trip, "05/01/2030");
		DatabaseUtil.insertAlarmInfo(trip);
	}

	private ViewAlarm open() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		Ui.press(main, "View / Edit");
		ViewAlarm view = Ui.next(main, ViewAlarm.class);
		// Idling runs the work the list screen posts, such as filling in the header, before the
		// checks.
		shadowOf(Looper.getMainLooper()).idle();
		return view;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listShowsEachAlarmAndTheNextRing() {
		storeTwo();
		ViewAlarm view = open();
		ListView list = (ListView) view.findViewById(R.id.alarmList);
		assertEquals(2, list.getAdapter().getCount());

		View work = list.getAdapter().getView(0, null, list);
		assertEquals("Work", text(work, R.id.text_name));
		assertEquals("11:30", text(work, R.id.text_time));
		assertEquals("AM", text(work, R.id.text_time_type));
		for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
			int color = ((TextView) work.findViewById(DAY_TEXT[day - 1])).getCurrentTextColor();
			// Only today's day is shown in black; every other day is white.
			assertEquals(day == today ? Color.BLACK : Color.WHITE, color);
		}
		assertEquals("3", text(work, R.id.text_snooze_num));
		assertEquals("80", text(work, R.id.text_max_volume));
		assertEquals("Slide", text(work, R.id.text_disarm));

		View trip = list.getAdapter().getView(1, null, list);
		assertEquals("Trip", text(trip, R.id.text_name));
		assertEquals("03:00", text(trip, R.id.text_time));
		assertEquals("PM", text(trip, R.id.text_time_type));
		assertEquals("0", text(trip, R.id.text_snooze_num));
		assertEquals("Touch", text(trip, R.id.text_disarm));
		LinearLayout dates = (LinearLayout) trip.findViewById(R.id.layout_particular);
		assertEquals("05/01/2030", ((TextView) dates.getChildAt(0)).getText().toString());

		// Today's weekday, later today; once it is switched off no alarm is ahead.
		TextView header = (TextView) view.findViewById(R.id.text_header);
		assertEquals("Next Alarm : 1hr : 30min", header.getText().toString());
		DatabaseUtil.updateAlarmState(0, false);
		// After the state change, five seconds of looper time let the screen refresh, and the
		// header empties with no ring ahead.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("", header.getText().toString());

		view.findViewById(R.id.button_close).performClick();
		assertTrue(view.isFinishing());
	}

	@Test
	public void midnightAndNoonRowsAndAWeekdayPassedThisWeek() {
		// A ring at 0:05 shows as "12:05 AM", and 12:45 shows as "12:45 PM".
		Alarm night = TestDb.alarm(0, "Night", 0, 5);
		TestDb.setDay(night, today);
		DatabaseUtil.insertAlarmInfo(night);
		Alarm noon = TestDb.alarm(1, "Noon", 12, 45);
		noon.setState(false);
		DatabaseUtil.insertAlarmInfo(noon);
		ViewAlarm view = open();
		ListView list = (ListView) view.findViewById(R.id.alarmList);

		View row = list.getAdapter().getView(0, null, list);
		assertEquals("12:05", text(row, R.id.text_time));
		assertEquals("AM", text(row, R.id.text_time_type));
		row = list.getAdapter().getView(1, null, list);
		assertEquals("12:45", text(row, R.id.text_time));
		assertEquals("PM", text(row, R.id.text_time_type));
		// 00:05 today has passed at 10:00: the next ring is a week less 9 h 55 min ahead.
		assertEquals("Next Alarm : 158hr : 05min", ((TextView) view.findViewById(R.id.text_header)).getText().toString());
	}

	/**
	 * Clicking a row opens its menu, where item 0 disables, 1 edits and 2 deletes the alarm.
	 */
	private void choose(ViewAlarm view, int row, int item) {
		ListView list = (ListView) view.findViewById(R.id.alarmList);
		shadowOf(list).performItemClick(row);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void menuDisablesEditsAndDeletesAnAlarm() {
		storeTwo();
		ViewAlarm view = open();
		// A pending ring is set first so the tests can see disabling or deleting cancel it.
		schedule(view, 0);

		choose(view, 0, 0);
		assertFalse(DatabaseUtil.loadAlarmInfo(0).isState());
		assertNull(shadowOf(alarmManager).peekNextScheduledAlarm());
		assertEquals("", ((TextView) view.findViewById(R.id.text_header)).getText().toString());

		choose(view, 0, 1);
		// Edit from the list sets action type 2, and saving updates alarm 0 in place rather than
		// adding a row.
		assertEquals(2, Constants.ALARM_ACTION_TYPE);
		SetAlarm edit = Ui.next(view, SetAlarm.class);
		assertEquals("Work", edit.getAlarmInfo().getName());
		((EditText) Ui.group(edit, 0).findViewById(R.id.text_name)).setText("Office");
		edit.findViewById(R.id.button_save).performClick();
		assertEquals("Office", DatabaseUtil.loadAlarmInfo(0).getName());
		assertEquals(2, DatabaseUtil.loadAlarmList(true).size());

		view = open();
		schedule(view, 1);
		choose(view, 1, 2);
		// Deleting removes alarm 1's header row and its particular-day rows.
		assertEquals(0, TestDb.rows("alarm_header", 1));
		assertEquals(0, TestDb.rows("alarm_repeat_particular_day", 1));
		assertNull(shadowOf(alarmManager).peekNextScheduledAlarm());
		assertEquals(1, ((ListView) view.findViewById(R.id.alarmList)).getAdapter().getCount());
	}

	/** A pending ring of the alarm, as AlarmCheckThread schedules it. */
	private void schedule(Context context, int alarmId) {
		// The alarm id is used as the request code with the same screen intent. PendingIntent
		// matching compares the request code and intent but not the extras, so the app can cancel
		// this ring.
		Intent intent = new Intent(context, AlarmReceive.class);
		intent.putExtra("alarmId", alarmId);
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
				PendingIntent.getActivity(context, alarmId, intent, Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
