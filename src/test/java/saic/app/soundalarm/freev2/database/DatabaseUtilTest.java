/*
 * Runs alarms through DatabaseUtil against a freshly emptied database. One test stores an alarm
 * with every part set, reads it back field by field, deletes it and checks that no row is left in
 * any table. The other checks which stored alarms loadAlarmList returns, and in what order.
 */
package saic.app.soundalarm.freev2.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import saic.app.soundalarm.freev2.TestDb;
import saic.app.soundalarm.freev2.entity.Alarm;

@RunWith(RobolectricTestRunner.class)
public class DatabaseUtilTest {

	/**
	 * Runs before each test, so both start from empty tables and their ids cannot meet rows left
	 * by the other test.
	 */
	@Before
	public void setUp() {
		TestDb.reset();
	}

	@Test
	public void alarmWithAllPartsComesBackWholeAndDeleteLeavesNoRows() {
		Alarm alarm = new Alarm();
		alarm.setId(7);
		alarm.setName("Work");
		alarm.setSound_track("Bells");
		alarm.setSound_path("/music/bells.mp3");
		alarm.setTrack_duration(30);
		alarm.setSnooze(true);
		alarm.setRepeat(true);
		alarm.setVibration(true);
		alarm.setState(true);
		alarm.setSnoozed_num(2);
		alarm.getTime_info().setType(1);
		alarm.getTime_info().setHour(18);
		alarm.getTime_info().setMinutes(5);
		alarm.getSnooze_info().setLap_duration(10);
		alarm.getSnooze_info().setLap_limit(3);
		alarm.getVolume_info().setMax_volume(80);
		alarm.getVolume_info().setMaturity_rate(true);
		alarm.getVolume_info().setStarting_volume(20);
		alarm.getVolume_info().setCreep_rate(5);
		alarm.getVibration_info().setIntensity(4);
		// The disarm flag stays false while its sibling snooze flag is set, so the read-back
		// checks that a 0 survives next to a 1 in the same row.
		alarm.getDisam_info().setNominated_method(2);
		alarm.getDisam_info().setSnooze(true);
		alarm.getRepeat_weekday_info().setMonday(true);
		alarm.getRepeat_weekday_info().setSunday(true);
		// Two dates stored in this order must come back in the same order, at index 0 and 1.
		TestDb.addDate(alarm, "24/12/2030");
		TestDb.addDate(alarm, "01/01/2031");
		DatabaseUtil.insertAlarmInfo(alarm);

		Alarm back = DatabaseUtil.loadAlarmInfo(7);
		assertEquals(7, back.getId());
		assertEquals("Work", back.getName());
		assertEquals("Bells", back.getSound_track());
		assertEquals("/music/bells.mp3", back.getSound_path());
		assertEquals(30, back.getTrack_duration());
		assertTrue(back.isSnooze() && back.isRepeat() && back.isVibration() && back.isState());
		// Once-play was never set, so its default false must survive the trip as 0.
		assertFalse(back.isOncePlay());
		assertEquals(2, back.getSnoozed_num());
		assertEquals(1, back.getTime_info().getType());
		assertEquals(18, back.getTime_info().getHour());
		assertEquals(5, back.getTime_info().getMinutes());
		assertEquals(10, back.getSnooze_info().getLap_duration());
		assertEquals(3, back.getSnooze_info().getLap_limit());
		assertEquals(80, back.getVolume_info().getMax_volume());
		assertTrue(back.getVolume_info().isMaturity_rate());
		assertEquals(20, back.getVolume_info().getStarting_volume());
		assertEquals(5, back.getVolume_info().getCreep_rate());
		assertEquals(4, back.getVibration_info().getIntensity());
		assertEquals(2, back.getDisam_info().getNominated_method());
		assertTrue(back.getDisam_info().isSnooze());
		assertFalse(back.getDisam_info().isDisarm());
		assertTrue(back.getRepeat_weekday_info().isMonday() && back.getRepeat_weekday_info().isSunday());
		// Tuesday and Saturday stand in for the five days left unset.
		assertFalse(back.getRepeat_weekday_info().isTuesday() || back.getRepeat_weekday_info().isSaturday());
		assertEquals(2, back.getRepeat_particular_info().size());
		assertEquals("24/12/2030", back.getRepeat_particular_info().get(0).getDate());
		assertEquals("01/01/2031", back.getRepeat_particular_info().get(1).getDate());

		DatabaseUtil.deleteAlarmInfo(7);
		for (String table : TestDb.TABLES) {
			// The table name is the assertion message, so a failure names the table that still
			// holds a row.
			assertEquals(table, 0, TestDb.rows(table, 7));
		}
		// An id of 0 here is how the test sees that no header row was found.
		assertEquals(0, DatabaseUtil.loadAlarmInfo(7).getId());
	}

	@Test
	public void listLeavesOutCustomAlarmAndOnlyOnAlarmsWhenAsked() {
		// The custom alarm at -1 is stored so that the test can see both lists leave it out.
		DatabaseUtil.insertAlarmInfo(TestDb.alarm(-1, "custom", 6, 0));
		DatabaseUtil.insertAlarmInfo(TestDb.alarm(0, "on", 7, 0));
		Alarm off = TestDb.alarm(1, "off", 8, 0);
		off.setState(false);
		DatabaseUtil.insertAlarmInfo(off);

		ArrayList<Alarm> all = DatabaseUtil.loadAlarmList(true);
		// Ascending id order puts alarm 0 before alarm 1.
		assertEquals(2, all.size());
		assertEquals("on", all.get(0).getName());
		assertEquals("off", all.get(1).getName());
		ArrayList<Alarm> on = DatabaseUtil.loadAlarmList(false);
		assertEquals(1, on.size());
		assertEquals("on", on.get(0).getName());
	}
}
