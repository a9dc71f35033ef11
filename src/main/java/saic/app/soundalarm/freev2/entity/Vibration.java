/*
 * Holds an alarm's vibration strength; AlarmReceive turns intensity into the pulse length,
 * intensity times 100 milliseconds, so 3 gives 300 ms.
 */
package saic.app.soundalarm.freev2.entity;

public class Vibration {

	private int alarm_id;
	private int intensity;
	
	public Vibration() {
		this.alarm_id = 0;
		this.intensity = 0;
	}

	public int getAlarm_id() {
		return alarm_id;
	}

	public void setAlarm_id(int alarm_id) {
		this.alarm_id = alarm_id;
	}

	public int getIntensity() {
		return intensity;
	}

	public void setIntensity(int intensity) {
		this.intensity = intensity;
	}
	
}
