package rpc;

import java.util.Properties;
import java.util.WeakHashMap;

import rpc.launcher.Game;

/**
 * The time of day that lighting and shadows follow. Only PlayState updates it; in the editor the
 * hour links set it and time stands still.
 */
public class ClockModule {

	private static WeakHashMap<Integer, ClockModule> stateInstance = new WeakHashMap<Integer, ClockModule>();
	// Updates per game minute: at 60 updates a second a day lasts eight minutes of play.
	private static final int updatesPerMinute = 20;
	// A map with no saved time starts in daylight, so it is lit.
	private static final int startHour = 8;
	private int hour = startHour;
	private int minute = 0;
	private int ticks = 0;

	public ClockModule() {
		stateInstance.put(Game.getCS(), this);
	}

	/**
	 * Needs the current state's SaveModule to have loaded the map's clockData, which is empty for
	 * a new map.
	 */
	public void initController() {
		Properties clockData = SaveModule.getState().getClockData();
		try {
			hour = Integer.parseInt(clockData.getProperty("hour", Integer.toString(startHour)));
			minute = Integer.parseInt(clockData.getProperty("minute", "0"));
		}
		catch (NumberFormatException e) {
			hour = startHour;
			minute = 0;
		}
	}

	public void update() {
		ticks++;
		if (ticks >= updatesPerMinute) {
			ticks = 0;
			minute++;
			if (minute == 60) {
				minute = 0;
				setHourUp();
			}
		}
	}

	public void setHourUp() {
		hour = (hour + 1) % 24;
	}

	public void setHourDown() {
		hour = (hour + 23) % 24;
	}

	public int getHour() {
		return hour;
	}

	public int getMinute() {
		return minute;
	}

	public String getTime() {
		return hour + ":" + (minute < 10 ? "0" : "") + minute;
	}

	public Properties saveProperties() {
		Properties properties = new Properties();
		properties.setProperty("hour", Integer.toString(hour));
		properties.setProperty("minute", Integer.toString(minute));
		return properties;
	}

	public static ClockModule getState() {
		return stateInstance.get(Game.getCS());
	}

	public static void removeState(int state) {
		stateInstance.remove(state);
	}

}
