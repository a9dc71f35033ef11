/*
 * Robolectric tests that store alarm 0 in a freshly reset test database and open the ringing
 * screen with the extra "alarmId", as a scheduled ring would. They then read the player, vibrator
 * and alarm-manager shadows to check playback, vibration, snooze scheduling and what disarming
 * does. setUp registers the track's media info before any ring opens, so the shadow player can
 * load that path. assertSnoozeScheduled removes the alarm it reads from the shadow's list, so each
 * later check sees only rings scheduled after it.
 */
package saic.app.soundalarm.freev2.screen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.time.Duration;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import saic.app.soundalarm.freev2.R;
import saic.app.soundalarm.freev2.TestDb;
import saic.app.soundalarm.freev2.database.DatabaseUtil;
import saic.app.soundalarm.freev2.entity.Alarm;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiveTest {

	private Context app = RuntimeEnvironment.getApplication();
	private ShadowAlarmManager alarmManager;
	private Vibrator vibrator;

	@Before
	public void setUp() {
		TestDb.reset();
		// MediaInfo(60000, 0) gives the track a 60-second duration and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/music/rain.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
		// Only the shadow is kept, because the tests need to read, consume and peek the scheduled
		// alarms.
		alarmManager = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
	}

	/** A snoozable alarm 0 with a track, volume 80 and vibration 5, disarmed as method says. */
	private Alarm alarm(int method) {
		Alarm alarm = TestDb.alarm(0, "Wake up", 7, 0);
		alarm.setSound_track("Rain");
		alarm.setSound_path("/music/rain.mp3");
		alarm.getVolume_info().setMax_volume(80);
		alarm.setVibration(true);
		alarm.getVibration_info().setIntensity(5);
		alarm.setSnooze(true);
		alarm.getSnooze_info().setLap_duration(10);
		alarm.getSnooze_info().setLap_limit(2);
		// The tests pair method 1 with a swipe and method 2 with a tap or back press.
		alarm.getDisam_info().setNominated_method(method);
		return alarm;
	}

	/** Rings the stored alarm 0 from the intent that AlarmManager delivers. */
	private AlarmReceive ring() {
		Intent intent = new Intent(app, AlarmReceive.class);
		intent.putExtra("alarmId", 0);
		// setup() drives the activity through create, start and resume, so the ring is already
		// sounding when this returns.
		return Robolectric.buildActivity(AlarmReceive.class, intent).setup().get();
	}

	private static void swipe(View button) {
		// The touch runs from x 0 to 80% of the button's width at height 10, with event times 0,
		// 10 and 20 ms. The looper is then idled for one second so that any work the gesture posts
		// to the main thread runs before the assertions.
		float far = button.getWidth() * 0.8f;
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 10, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, far, 10, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, far, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** The snooze ring scheduled since the last call, about lap_duration minutes ahead. */
	private void assertSnoozeScheduled() {
		ShadowAlarmManager.ScheduledAlarm next = alarmManager.getNextScheduledAlarm();
		assertEquals(0, shadowOf(next.operation).getSavedIntent().getIntExtra("alarmId", -1));
		// Integer division truncates. A ring 10 minutes ahead, seen a few milliseconds later,
		// reads as 9, which is why the check accepts 9 to 10.
		long minutes = (next.triggerAtTime - System.currentTimeMillis()) / 60000;
		assertTrue(minutes >= 9 && minutes <= 10);
		// getNextScheduledAlarm has already removed the ring it returned, so a null peek proves
		// exactly one ring was scheduled.
		assertNull(alarmManager.peekNextScheduledAlarm());
	}

	@Test
	public void ringPlaysAndVibratesAndSwipeSnoozes() {
		DatabaseUtil.insertAlarmInfo(alarm(1));
		AlarmReceive ring = ring();
		// The player is held here so its shadow can still be checked after the snooze ends the
		// ring.
		MediaPlayer player = ring.mp;
		assertTrue(player.isPlaying());
		assertTrue(player.isLooping());
		// Max volume 80 of 100 becomes a player volume of 0.8.
		assertEquals(0.8f, shadowOf(player).getLeftVolume(), 0.001f);
		// The pattern is no delay, 500 ms on and 50 ms off for intensity 5. SetAlarmTest's
		// intensity 4 gives 400 ms on.
		assertArrayEquals(new long[] { 0, 500, 50 }, shadowOf(vibrator).getPattern());
		assertTrue(shadowOf(vibrator).isVibrating());

		swipe(ring.findViewById(R.id.text_snooze));
		assertTrue(ring.isFinishing());
		assertSnoozeScheduled();
		assertEquals(1, DatabaseUtil.loadAlarmInfo(0).getSnoozed_num());
		// END is the state the shadow reaches after release().
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertFalse(shadowOf(vibrator).isVibrating());
	}

	@Test
	public void aTrackThatCannotBePlayedGivesWayToTheDevicesAlarmSound() {
		// The device's default alarm alert is made playable, while the stored path throws
		// IOException when loaded. The ring must then loop the alert at the alarm's own volume.
		DataSource alert = DataSource.toDataSource(app, Settings.System.DEFAULT_ALARM_ALERT_URI);
		ShadowMediaPlayer.addMediaInfo(alert, new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.addException(DataSource.toDataSource("/music/gone.mp3"), new IOException("gone"));
		Alarm alarm = alarm(2);
		alarm.setSound_path("/music/gone.mp3");
		DatabaseUtil.insertAlarmInfo(alarm);
		MediaPlayer player = ring().mp;
		assertTrue(player.isPlaying());
		assertTrue(player.isLooping());
		assertEquals(alert, shadowOf(player).getDataSource());
		assertEquals(0.8f, shadowOf(player).getLeftVolume(), 0.001f);
	}

	@Test
	public void tapAndBackSnoozeUntilTheLimit() {
		// With a lap limit of 2, a tap and a back press each snooze once and bring the count to 2.
		// The third ring's snooze then finishes without scheduling anything or raising the count.
		DatabaseUtil.insertAlarmInfo(alarm(2));
		ring().findViewById(R.id.text_snooze).performClick();
		assertSnoozeScheduled();
		ring().onBackPressed();
		assertSnoozeScheduled();
		assertEquals(2, DatabaseUtil.loadAlarmInfo(0).getSnoozed_num());

		AlarmReceive last = ring();
		last.findViewById(R.id.text_snooze).performClick();
		assertTrue(last.isFinishing());
		assertNull(alarmManager.peekNextScheduledAlarm());
		assertEquals(2, DatabaseUtil.loadAlarmInfo(0).getSnoozed_num());
	}

	@Test
	public void risingVolumeClimbsAndTrackDurationSnoozes() throws InterruptedException {
		Alarm alarm = alarm(2);
		alarm.getVolume_info().setMaturity_rate(true);
		alarm.getVolume_info().setStarting_volume(20);
		alarm.getVolume_info().setCreep_rate(30);
		DatabaseUtil.insertAlarmInfo(alarm);
		Intent intent = new Intent(app, AlarmReceive.class).putExtra("alarmId", 0);
		// Only create() runs here. Without idling the looper, the loop polls in real time, up to
		// 30 × 100 ms, until the volume moves off 0.2. The first step must land on 0.5, which is
		// the starting 20 plus the creep rate of 30.
		AlarmReceive rising = Robolectric.buildActivity(AlarmReceive.class, intent).create().get();
		ShadowMediaPlayer player = shadowOf(rising.mp);
		assertEquals(0.2f, player.getLeftVolume(), 0.001f);
		for (int i = 0; i < 30 && player.getLeftVolume() < 0.3f; i++) {
			Thread.sleep(100);
		}
		assertEquals(0.5f, player.getLeftVolume(), 0.001f);
		rising.onBackPressed();
		// This consumes the back press's snooze so the null peek after the disarm starts from an
		// empty schedule.
		alarmManager.getNextScheduledAlarm();

		alarm = alarm(2);
		alarm.setTrack_duration(1);
		DatabaseUtil.deleteAlarmInfo(0);
		DatabaseUtil.insertAlarmInfo(alarm);
		// The 2.5 s wait outlasts the one-unit track duration, so a disarmed ring must not snooze
		// when that timer would have run out.
		ring().findViewById(R.id.text_disarm).performClick();
		Thread.sleep(2500);
		assertNull(alarmManager.peekNextScheduledAlarm()); // no snooze after a disarm
		AlarmReceive ring = ring();
		// A ring left alone must end itself within 50 × 100 ms and schedule a snooze.
		for (int i = 0; i < 50 && !ring.isFinishing(); i++) {
			Thread.sleep(100);
		}
		assertTrue(ring.isFinishing());
		assertSnoozeScheduled();
	}

	@Test
	public void disarmSwitchesOffOnlyAlarmsWithNothingAhead() {
		// The cases are no day or date, one weekday, one future date and two past dates. Only the
		// alarms with something still ahead stay switched on. Case 0 uses the slide method, so it
		// is disarmed with a swipe.
		String[][] cases = { {}, { "weekday" }, { "01/01/2099" }, { "01/01/2000", "02/01/2000" } };
		boolean[] stillOn = { false, true, true, false };
		for (int i = 0; i < cases.length; i++) {
			TestDb.reset();
			Alarm alarm = alarm(i == 0 ? 1 : 2);
			for (String entry : cases[i]) {
				if (entry.equals("weekday")) {
					TestDb.setDay(alarm, Calendar.TUESDAY);
				} else {
					TestDb.addDate(alarm, entry);
				}
			}
			DatabaseUtil.insertAlarmInfo(alarm);
			// A pending ring is set one minute ahead so the null peek below shows that disarming
			// also cancels it.
			Intent pending = new Intent(app, AlarmReceive.class).putExtra("alarmId", 0);
			((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP,
					System.currentTimeMillis() + 60000, PendingIntent.getActivity(app, 0, pending, Intent.FLAG_ACTIVITY_NEW_TASK));

			AlarmReceive ring = ring();
			MediaPlayer player = ring.mp;
			View disarm = ring.findViewById(R.id.text_disarm);
			if (i == 0) {
				swipe(disarm);
			} else {
				disarm.performClick();
			}
			assertTrue(ring.isFinishing());
			assertEquals("case " + i, stillOn[i], DatabaseUtil.loadAlarmInfo(0).isState());
			assertNull(alarmManager.peekNextScheduledAlarm());
			// Disarming leaves by starting the alarm list screen.
			assertEquals(ViewAlarm.class.getName(), shadowOf(ring).getNextStartedActivity().getComponent().getClassName());
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
			assertFalse(shadowOf(vibrator).isVibrating());
		}
	}
}
