/*
 * Holds one alarm's settings as plain fields plus one object per feature: time, snooze, vibration,
 * volume, weekday repeat, particular-day repeat and disarm. The constructor gives each nested
 * object a fresh default instance and the particular-day list an empty list, so reading them on a
 * new Alarm does not return null. Sound fields stay null, and numbers and flags start at zero or
 * false. The boolean flags such as snooze and vibration decide whether AlarmReceive uses the
 * matching nested object at all.
 */
package saic.app.soundalarm.freev2.entity;

import java.util.ArrayList;

public class Alarm {

	private int id;
	
	/**
	 * Seconds the alarm rings before AlarmReceive snoozes it by itself; 0 or less turns that timer
	 * off.
	 */
	private int track_duration;

	private String name;

	private String sound_track;
	
	/**
	 * File path handed to MediaPlayer; it is null until set, and a path that will not play makes
	 * AlarmReceive fall back to the device alarm sound.
	 */
	private String sound_path;

	private boolean snooze;

	private boolean repeat;

	private boolean vibration;

	/**
	 * Whether the alarm is on; AlarmReceive turns it off after a disarm when no repeat day is
	 * left.
	 */
	private boolean state;
	
	/**
	 * Snoozes used so far; AlarmReceive snoozes again only while this is below the Snooze
	 * lap_limit.
	 */
	private int snoozed_num;
	
	private boolean oncePlay;
	
	private Time time_info;

	private Snooze snooze_info;

	private Vibration vibration_info;

	private Volume volume_info;

	private RepeatWeekDay repeat_weekday_info;

	private ArrayList<RepeatParticularDay> repeat_particular_info;

	private Disarm disam_info;

	public Alarm() {

		this.id = 0;
		this.name = "";
		this.time_info = new Time();
		this.snooze_info = new Snooze();
		this.vibration_info = new Vibration();
		this.volume_info = new Volume();
		this.repeat_weekday_info = new RepeatWeekDay();
		this.repeat_particular_info = new ArrayList<RepeatParticularDay>();
		this.disam_info = new Disarm();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTrack_duration() {
		return track_duration;
	}

	public void setTrack_duration(int track_duration) {
		this.track_duration = track_duration;
	}


	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSound_track() {
		return sound_track;
	}

	public void setSound_track(String sound_track) {
		this.sound_track = sound_track;
	}

	public boolean isSnooze() {
		return snooze;
	}

	public void setSnooze(boolean snooze) {
		this.snooze = snooze;
	}

	public boolean isRepeat() {
		return repeat;
	}

	public void setRepeat(boolean repeat) {
		this.repeat = repeat;
	}

	public boolean isVibration() {
		return vibration;
	}

	public void setVibration(boolean vibration) {
		this.vibration = vibration;
	}

	public boolean isState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
	}

	public Time getTime_info() {
		return time_info;
	}

	public void setTime_info(Time time_info) {
		this.time_info = time_info;
	}

	public Snooze getSnooze_info() {
		return snooze_info;
	}

	public void setSnooze_info(Snooze snooze_info) {
		this.snooze_info = snooze_info;
	}

	public Vibration getVibration_info() {
		return vibration_info;
	}

	public void setVibration_info(Vibration vibration_info) {
		this.vibration_info = vibration_info;
	}

	public Volume getVolume_info() {
		return volume_info;
	}

	public void setVolume_info(Volume volume_info) {
		this.volume_info = volume_info;
	}

	public RepeatWeekDay getRepeat_weekday_info() {
		return repeat_weekday_info;
	}

	public void setRepeat_weekday_info(RepeatWeekDay repeat_weekday_info) {
		this.repeat_weekday_info = repeat_weekday_info;
	}

	public ArrayList<RepeatParticularDay> getRepeat_particular_info() {
		return repeat_particular_info;
	}

	public void setRepeat_particular_info(
			ArrayList<RepeatParticularDay> repeat_particular_info) {
		this.repeat_particular_info = repeat_particular_info;
	}

	/**
	 * Unlike the overload above, this appends one day to the current list instead of replacing it,
	 * so a list set to null makes it throw NullPointerException.
	 */
	public void setRepeat_particular_info(
			RepeatParticularDay repeat_particular_info) {

		this.repeat_particular_info.add(repeat_particular_info);

	}

	public Disarm getDisam_info() {
		return disam_info;
	}

	public void setDisam_info(Disarm disam_info) {
		this.disam_info = disam_info;
	}

	public String getSound_path() {
		return sound_path;
	}

	public void setSound_path(String sound_path) {
		this.sound_path = sound_path;
	}

	public boolean isOncePlay() {
		return oncePlay;
	}

	public void setOncePlay(boolean oncePlay) {
		this.oncePlay = oncePlay;
	}

	/**
	 * @return the snoozed_num
	 */
	public int getSnoozed_num() {
		return snoozed_num;
	}

	/**
	 * @param snoozed_num the snoozed_num to set
	 */
	public void setSnoozed_num(int snoozed_num) {
		this.snoozed_num = snoozed_num;
	}

	

}
