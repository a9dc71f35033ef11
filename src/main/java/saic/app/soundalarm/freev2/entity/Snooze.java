/*
 * Holds an alarm's snooze settings: AlarmReceive moves the next ring lap_duration minutes ahead
 * and allows at most lap_limit snoozes, so the all-zero defaults allow none.
 */
package saic.app.soundalarm.freev2.entity;

public class Snooze {

	private int alarm_id;
	
	private int lap_duration;
	
	private int lap_limit;
	
	public Snooze() {
		this.alarm_id = 0;
		this.lap_duration = 0;
		this.lap_limit = 0;
	}

	public int getAlarm_id() {
		return alarm_id;
	}

	public void setAlarm_id(int alarm_id) {
		this.alarm_id = alarm_id;
	}

	public int getLap_duration() {
		return lap_duration;
	}

	public void setLap_duration(int lap_duration) {
		this.lap_duration = lap_duration;
	}

	public int getLap_limit() {
		return lap_limit;
	}

	public void setLap_limit(int lap_limit) {
		this.lap_limit = lap_limit;
	}
}
