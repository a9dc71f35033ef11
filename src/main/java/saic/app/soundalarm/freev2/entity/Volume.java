/*
 * Holds an alarm's loudness settings as percentages, which AlarmReceive divides by 100 to get
 * MediaPlayer volumes. When maturity_rate is true, the sound starts at starting_volume and rises
 * by creep_rate each second toward max_volume. Otherwise it plays at max_volume from the start.
 */
package saic.app.soundalarm.freev2.entity;

public class Volume {

	private int alarm_id;

	private int max_volume;

	private boolean maturity_rate;

	private int starting_volume;

	private int creep_rate;

	public Volume() {
		this.alarm_id = 0;
		this.max_volume = 0;
		this.maturity_rate = false;
		this.starting_volume = 0;
		this.creep_rate = 0;
	}

	public int getAlarm_id() {
		return alarm_id;
	}

	public void setAlarm_id(int alarm_id) {
		this.alarm_id = alarm_id;
	}

	public int getMax_volume() {
		return max_volume;
	}

	public void setMax_volume(int max_volume) {
		this.max_volume = max_volume;
	}

	public boolean isMaturity_rate() {
		return maturity_rate;
	}

	public void setMaturity_rate(boolean maturity_rate) {
		this.maturity_rate = maturity_rate;
	}

	public int getStarting_volume() {
		return starting_volume;
	}

	public void setStarting_volume(int starting_volume) {
		this.starting_volume = starting_volume;
	}

	public int getCreep_rate() {
		return creep_rate;
	}

	public void setCreep_rate(int creep_rate) {
		this.creep_rate = creep_rate;
	}

	
}
