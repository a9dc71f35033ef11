/*
 * Holds how an alarm is stopped, keyed by alarm id, with both flags false by default.
 */
package saic.app.soundalarm.freev2.entity;

public class Disarm {

	private int alarm_id;
	private boolean snooze;
	private boolean disarm;
	/**
	 * AlarmReceive checks only for 1, which gives swipe-to-dismiss buttons; any other value gives
	 * plain click buttons.
	 */
	private int nominated_method;

	public Disarm() {
		this.alarm_id = 0;
		this.snooze = false;
		this.disarm = false;
		this.nominated_method = 1;
	}

	public int getAlarm_id() {
		return alarm_id;
	}

	public void setAlarm_id(int alarm_id) {
		this.alarm_id = alarm_id;
	}

	public boolean isSnooze() {
		return snooze;
	}

	public void setSnooze(boolean snooze) {
		this.snooze = snooze;
	}

	public boolean isDisarm() {
		return disarm;
	}

	public void setDisarm(boolean disarm) {
		this.disarm = disarm;
	}

	public int getNominated_method() {
		return nominated_method;
	}

	public void setNominated_method(int nominated_method) {
		this.nominated_method = nominated_method;
	}
}
