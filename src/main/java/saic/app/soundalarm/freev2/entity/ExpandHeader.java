package saic.app.soundalarm.freev2.entity;

/**
 * One group header of SetAlarm's settings list: its name and the name of its drawable icon.
 */
public class ExpandHeader {

	private String configName;
	private String imageName;

	public String getConfigName() {
		return configName;
	}

	public void setConfigName(String configName) {
		this.configName = configName;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}
}
