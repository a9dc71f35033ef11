/*
 * An alarm's time of day as hour and minutes plus a type code, all zero when new; DatabaseUtil
 * stores the three in one part row.
 */
package saic.app.soundalarm.freev2.entity;

public class Time {

	private int type;
	/**
	 * 0 to 23; screens show it in 12-hour form.
	 */
	private int hour;
	private int minutes;

	public Time() {
		this.type = 0;
		this.hour = 0;
		this.minutes = 0;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMinutes() {
		return minutes;
	}

	public void setMinutes(int minutes) {
		this.minutes = minutes;
	}
}
