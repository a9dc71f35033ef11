/*
 * Pairs an alarm id with one date on which that alarm rings; AlarmReceive parses the date as
 * dd/MM/yyyy.
 */
package saic.app.soundalarm.freev2.entity;

public class RepeatParticularDay {

	private int alarm_id;
	private String date;
	
	public RepeatParticularDay() {
		this.alarm_id = 0;
		this.date = "";
	}
	
	public int getAlarm_id() {
		return alarm_id;
	}
	public void setAlarm_id(int alarm_id) {
		this.alarm_id = alarm_id;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
}
