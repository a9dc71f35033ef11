/*
 * Keeps ten on/off flags in the "sound_alarm_free" preferences file and mirrors each in a field,
 * so the getters read memory rather than the file. The constructor opens the file, keeps one
 * editor for every later write, and loads each flag through reload, where a key never written
 * reads as false. Each setter puts its key, commits, then updates its own field. setAll writes all
 * ten keys but leaves the fields as they were, so reload must be called before the getters show
 * the new value.
 */
package saic.app.soundalarm.freev2.adapter;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {

	private boolean isNameExpandable;
	private boolean isTimeExpandable;
	private boolean isSnoozeExpandable;
	private boolean isRepeatExpandable;
	private boolean isSoundTrackExpandable;
	private boolean isTrackDurationExpandable;
	private boolean isVolumeExpandable;
	private boolean isVibrationExpandable;
	private boolean isTestAlarmExpandable;
	private boolean isDisarmExpandable;
	
	private SharedPreferences prefs;
	private SharedPreferences.Editor edt;
	private Context mContext;
	
	public SessionManager(Context ctx) {
		// Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
		prefs = ctx.getSharedPreferences("sound_alarm_free", 0);
		// This single editor serves the object's whole life; puts gather in it until a commit
		// writes them all at once.
		edt = prefs.edit();
		mContext = ctx;
		// Without this call every field would stay false until a setter or reload ran, whatever
		// the file holds.
		reload();
	}
	
	/**
	 * Writes the same value under all ten keys with one synchronous commit. Example: if the name
	 * flag was false, setAll(true) then isNameExpandable() still returns false until reload()
	 * runs.
	 */
	public void setAll(boolean value){
		edt.putBoolean("is_name", value);
		edt.putBoolean("is_time", value);
		edt.putBoolean("is_snooze", value);
		edt.putBoolean("is_repeat", value);
		edt.putBoolean("is_sound_track", value);
		edt.putBoolean("is_track_duration", value);
		edt.putBoolean("is_volume", value);
		edt.putBoolean("is_vibration", value);
		edt.putBoolean("is_test_alarm", value);
		edt.putBoolean("is_disarm", value);
		edt.commit();
	}
	
	/**
	 * Re-reads every key with false as the default; this is the only path by which values from
	 * setAll, or from another SessionManager on the same file, reach these fields.
	 */
	public void reload(){
		isNameExpandable = prefs.getBoolean("is_name", false);
		isTimeExpandable = prefs.getBoolean("is_time", false);
		isSnoozeExpandable = prefs.getBoolean("is_snooze", false);
		isRepeatExpandable = prefs.getBoolean("is_repeat", false);
		isSoundTrackExpandable = prefs.getBoolean("is_sound_track", false);
		isTrackDurationExpandable = prefs.getBoolean("is_track_duration", false);
		isVolumeExpandable = prefs.getBoolean("is_volume", false);
		isVibrationExpandable = prefs.getBoolean("is_vibration", false);
		isTestAlarmExpandable = prefs.getBoolean("is_test_alarm", false);
		isDisarmExpandable = prefs.getBoolean("is_disarm", false);
	}
	
	public boolean isNameExpandable() {
		return isNameExpandable;
	}
	/**
	 * Every setter follows this order: put, commit, then assign the field, so file and field hold
	 * the same value once the call returns.
	 */
	public void setNameExpandable(boolean isNameExpandable) {
		edt.putBoolean("is_name", isNameExpandable);
		// commit blocks until the write finishes; the field is assigned on the next line whatever
		// commit returns.
		edt.commit();
		this.isNameExpandable = isNameExpandable;
	}
	public boolean isTimeExpandable() {
		return isTimeExpandable;
	}
	public void setTimeExpandable(boolean isTimeExpandable) {
		edt.putBoolean("is_time", isTimeExpandable);
		edt.commit();
		this.isTimeExpandable = isTimeExpandable;
	}

	public boolean isSnoozeExpandable() {
		return isSnoozeExpandable;
	}
	public void setSnoozeExpandable(boolean isSnoozeExpandable) {
		edt.putBoolean("is_snooze", isSnoozeExpandable);
		edt.commit();
		this.isSnoozeExpandable = isSnoozeExpandable;
	}
	public boolean isRepeatExpandable() {
		return isRepeatExpandable;
	}
	public void setRepeatExpandable(boolean isRepeatExpandable) {
		edt.putBoolean("is_repeat", isRepeatExpandable);
		edt.commit();
		this.isRepeatExpandable = isRepeatExpandable;
	}
	public boolean isSoundTrackExpandable() {
		return isSoundTrackExpandable;
	}
	public void setSoundTrackExpandable(boolean isSoundTrackExpandable) {
		edt.putBoolean("is_sound_track", isSoundTrackExpandable);
		edt.commit();
		this.isSoundTrackExpandable = isSoundTrackExpandable;
	}
	public boolean isTrackDurationExpandable() {
		return isTrackDurationExpandable;
	}
	public void setTrackDurationExpandable(boolean isTrackDurationExpandable) {
		edt.putBoolean("is_track_duration", isTrackDurationExpandable);
		edt.commit();
		this.isTrackDurationExpandable = isTrackDurationExpandable;
	}
	public boolean isVolumeExpandable() {
		return isVolumeExpandable;
	}
	public void setVolumeExpandable(boolean isVolumeExpandable) {
		edt.putBoolean("is_volume", isVolumeExpandable);
		edt.commit();
		this.isVolumeExpandable = isVolumeExpandable;
	}
	public boolean isVibrationExpandable() {
		return isVibrationExpandable;
	}
	public void setVibrationExpandable(boolean isVibrationExpandable) {
		edt.putBoolean("is_vibration", isVibrationExpandable);
		edt.commit();
		this.isVibrationExpandable = isVibrationExpandable;
	}
	public boolean isTestAlarmExpandable() {
		return isTestAlarmExpandable;
	}
	public void setTestAlarmExpandable(boolean isTestAlarmExpandable) {
		edt.putBoolean("is_test_alarm", isTestAlarmExpandable);
		edt.commit();
		this.isTestAlarmExpandable = isTestAlarmExpandable;
	}
	public boolean isDisarmExpandable() {
		return isDisarmExpandable;
	}
	public void setDisarmExpandable(boolean isDisarmExpandable) {
		edt.putBoolean("is_disarm", isDisarmExpandable);
		edt.commit();
		this.isDisarmExpandable = isDisarmExpandable;
	}
}
