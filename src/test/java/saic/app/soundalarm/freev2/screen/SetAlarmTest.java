/*
 * Robolectric tests for the alarm editor, opened from the home screen's Set Alarm button with an
 * empty database. Ui.group is given a group index; the tests use 0 name, 1 time, 2 snooze, 3
 * repeat, 4 sound track, 5 track duration, 6 volume, 7 vibration, 8 test and 9 disarm method.
 * Edits go through widgets and dialogs, and results are read back either from the stored alarm or
 * from getAlarmInfo and the player field before saving. Stored alarm 0 is where a new alarm lands,
 * and id -1 is the custom template.
 */
package saic.app.soundalarm.freev2.screen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import saic.app.soundalarm.freev2.R;
import saic.app.soundalarm.freev2.TestDb;
import saic.app.soundalarm.freev2.Ui;
import saic.app.soundalarm.freev2.database.DatabaseUtil;
import saic.app.soundalarm.freev2.entity.Alarm;

@RunWith(RobolectricTestRunner.class)
public class SetAlarmTest {

	private SetAlarm setAlarm;
	/**
	 * Using next year keeps every picked date in the future whatever day the tests run.
	 */
	private int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;

	@Before
	public void openFromMain() {
		TestDb.reset();
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		Ui.press(main, "Set Alarm");
		setAlarm = Ui.next(main, SetAlarm.class);
	}

	/**
	 * The month is zero-based as in DatePickerDialog. The looper is idled so the dialog's date
	 * listener has run before the caller checks the list.
	 */
	private void pickDate(int year, int month, int day) {
		Ui.group(setAlarm, 3).findViewById(R.id.button_add).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void newAlarmSetThroughEveryGroupIsSaved() {
		((EditText) Ui.group(setAlarm, 0).findViewById(R.id.text_name)).setText("Morning");

		Ui.group(setAlarm, 1).findViewById(R.id.button_time).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(18, 5);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The time button shows 18:05 in 12-hour form.
		assertEquals("06:05 PM", ((Button) Ui.group(setAlarm, 1).findViewById(R.id.button_time)).getText().toString());

		View snooze = Ui.group(setAlarm, 2);
		snooze.findViewById(R.id.button_state).performClick();
		((SeekBar) snooze.findViewById(R.id.duration_value)).setProgress(10);
		((SeekBar) snooze.findViewById(R.id.limit_value)).setProgress(3);

		View repeat = Ui.group(setAlarm, 3);
		repeat.findViewById(R.id.button_state).performClick();
		repeat.findViewById(R.id.button_monday).performClick();
		repeat.findViewById(R.id.button_friday).performClick();
		// Month 0 is stored as "15/01/…" and month 5 as "20/06/…": day/month/year, with the month
		// shown one-based.
		pickDate(nextYear, 0, 15);
		pickDate(nextYear, 5, 20);

		((SeekBar) Ui.group(setAlarm, 5).findViewById(R.id.duration_value)).setProgress(30);

		View volume = Ui.group(setAlarm, 6);
		((SeekBar) volume.findViewById(R.id.max_value)).setProgress(80);
		volume.findViewById(R.id.toggle_state).performClick();
		((SeekBar) volume.findViewById(R.id.starting_value)).setProgress(20);
		((SeekBar) volume.findViewById(R.id.creep_value)).setProgress(5);

		View vibration = Ui.group(setAlarm, 7);
		vibration.findViewById(R.id.toggle_state).performClick();
		// Intensity 4 previews as 400 ms on and 50 ms off.
		Ui.drag((SeekBar) vibration.findViewById(R.id.vibration_value), 4);
		Vibrator vibrator = (Vibrator) setAlarm.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(vibrator).isVibrating());
		assertArrayEquals(new long[] { 0, 400, 50 }, shadowOf(vibrator).getPattern());

		// The touch option is stored as disarm method 2.
		Ui.group(setAlarm, 9).findViewById(R.id.radtouch).performClick();

		setAlarm.findViewById(R.id.button_save).performClick();
		assertTrue(setAlarm.isFinishing());

		// The first new alarm in an empty database is stored as id 0.
		Alarm back = DatabaseUtil.loadAlarmInfo(0);
		assertEquals("Morning", back.getName());
		assertEquals(18, back.getTime_info().getHour());
		assertEquals(5, back.getTime_info().getMinutes());
		assertTrue(back.isSnooze() && back.isRepeat() && back.isVibration() && back.isState());
		assertEquals(10, back.getSnooze_info().getLap_duration());
		assertEquals(3, back.getSnooze_info().getLap_limit());
		assertTrue(back.getRepeat_weekday_info().isMonday() && back.getRepeat_weekday_info().isFriday());
		assertFalse(back.getRepeat_weekday_info().isSunday());
		assertEquals(2, back.getRepeat_particular_info().size());
		assertEquals("15/01/" + nextYear, back.getRepeat_particular_info().get(0).getDate());
		assertEquals("20/06/" + nextYear, back.getRepeat_particular_info().get(1).getDate());
		assertEquals(30, back.getTrack_duration());
		assertEquals(80, back.getVolume_info().getMax_volume());
		assertTrue(back.getVolume_info().isMaturity_rate());
		assertEquals(20, back.getVolume_info().getStarting_volume());
		assertEquals(5, back.getVolume_info().getCreep_rate());
		assertEquals(4, back.getVibration_info().getIntensity());
		assertEquals(2, back.getDisam_info().getNominated_method());
	}

	@Test
	public void browsedTrackBecomesTheAlarmsTrack() {
		// Row 1 of the list is the second track given here.
		Ui.mediaStore(new String[] { "Bells", "/music/bells.mp3" }, new String[] { "Rain", "/music/rain.mp3" });
		Ui.group(setAlarm, 4).findViewById(R.id.button_browse).performClick();
		MusicList musicList = Ui.next(setAlarm, MusicList.class);

		ListView list = (ListView) musicList.findViewById(R.id.musicList);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Rain", ((TextView) row.findViewById(R.id.text_title)).getText().toString());
		assertEquals("/music/rain.mp3", ((TextView) row.findViewById(R.id.text_path)).getText().toString());

		// Picking a row closes the list and hands its title and path back to the editor, both to
		// its alarm and to the group's label.
		shadowOf(list).performItemClick(1);
		assertTrue(musicList.isFinishing());
		assertEquals("Rain", setAlarm.getAlarmInfo().getSound_track());
		assertEquals("/music/rain.mp3", setAlarm.getAlarmInfo().getSound_path());
		assertEquals("Rain", ((TextView) Ui.group(setAlarm, 4).findViewById(R.id.text_musicName)).getText().toString());
	}

	/**
	 * Both rounds must release the player, clear the field and stop vibrating. The first is ended
	 * by the stop button, the second by switching vibration off mid-test and then pausing the
	 * screen.
	 */
	@Test
	public void testButtonsPlayAndVibrateUntilStoppedOrLeft() {
		DataSource track = DataSource.toDataSource("/music/rain.mp3");
		ShadowMediaPlayer.addMediaInfo(track, new ShadowMediaPlayer.MediaInfo(60000, 0));
		setAlarm.setSoundName("Rain", "/music/rain.mp3");
		((SeekBar) Ui.group(setAlarm, 6).findViewById(R.id.max_value)).setProgress(80);
		View vibration = Ui.group(setAlarm, 7);
		vibration.findViewById(R.id.toggle_state).performClick();
		((SeekBar) vibration.findViewById(R.id.vibration_value)).setProgress(5);
		Vibrator vibrator = (Vibrator) setAlarm.getSystemService(Context.VIBRATOR_SERVICE);
		// Cancelling here means the vibration seen after Start comes only from the test button.
		vibrator.cancel(); // the preview ends when the bar is let go
		View test = Ui.group(setAlarm, 8);

		for (int i = 0; i < 2; i++) {
			test.findViewById(R.id.button_start).performClick();
			MediaPlayer player = setAlarm.mp;
			assertTrue(player.isPlaying());
			assertEquals(track, shadowOf(player).getDataSource());
			assertEquals(0.8f, shadowOf(player).getLeftVolume(), 0.001f);
			assertArrayEquals(new long[] { 0, 500, 50 }, shadowOf(vibrator).getPattern());
			assertTrue(shadowOf(vibrator).isVibrating());

			if (i == 0) {
				test.findViewById(R.id.button_stop).performClick();
			} else {
				vibration.findViewById(R.id.toggle_state).performClick(); // off while the test runs
				setAlarm.onPause();
			}
			assertNull(setAlarm.mp);
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
			assertFalse(shadowOf(vibrator).isVibrating());
		}
	}

	@Test
	public void showingTheStoredVibrationDoesNotVibrate() {
		// The template at id -1 is loaded into a new alarm. Opening its vibration group shows
		// intensity 5 without starting a preview.
		Alarm custom = TestDb.alarm(-1, "Custom", 7, 0);
		custom.setVibration(true);
		custom.getVibration_info().setIntensity(5);
		DatabaseUtil.insertAlarmInfo(custom);
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		Ui.press(main, "Set Alarm");
		SetAlarm edit = Ui.next(main, SetAlarm.class);
		Ui.group(edit, 7);
		assertFalse(shadowOf((Vibrator) edit.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
	}

	@Test
	public void repeatWithoutADayIsRefused() {
		// Switching repeat on with no weekday and no date must be refused on save, with a toast
		// and nothing stored.
		Ui.group(setAlarm, 3).findViewById(R.id.button_state).performClick();
		setAlarm.findViewById(R.id.button_save).performClick();
		assertEquals("Please select a day", ShadowToast.getTextOfLatestToast());
		assertFalse(setAlarm.isFinishing());
		assertEquals(0, DatabaseUtil.loadAlarmList(true).size());
	}

	@Test
	public void pastAndRepeatedDatesAreNotAddedAndLongPressRemovesOne() {
		// The second pick of the same date adds nothing. A date two years back is refused with a
		// toast, and a long press on row 0 removes the remaining one.
		pickDate(nextYear, 2, 1);
		pickDate(nextYear, 2, 1);
		assertEquals(1, setAlarm.getAlarmInfo().getRepeat_particular_info().size());
		pickDate(nextYear - 2, 2, 1);
		assertEquals("The date have to after current date!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, setAlarm.getAlarmInfo().getRepeat_particular_info().size());

		ListView dates = (ListView) Ui.group(setAlarm, 3).findViewById(R.id.listView);
		assertEquals("01/03/" + nextYear, ((TextView) dates.getAdapter().getView(0, null, dates).findViewById(R.id.text_date)).getText().toString());
		dates.getOnItemLongClickListener().onItemLongClick(dates, null, 0, 0);
		assertEquals(0, setAlarm.getAlarmInfo().getRepeat_particular_info().size());
	}

	@Test
	public void newAlarmIsNotStoredWhileOneIsStored() {
		// With alarm 0 already stored, saving a new one still closes the editor but stores nothing
		// and leaves the stored alarm unchanged.
		DatabaseUtil.insertAlarmInfo(TestDb.alarm(0, "Stored", 7, 30));
		((EditText) Ui.group(setAlarm, 0).findViewById(R.id.text_name)).setText("Second");
		setAlarm.findViewById(R.id.button_save).performClick();
		assertTrue(setAlarm.isFinishing());
		assertEquals(1, DatabaseUtil.loadAlarmList(true).size());
		assertEquals("Stored", DatabaseUtil.loadAlarmInfo(0).getName());
	}
}
