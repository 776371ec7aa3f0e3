package rpc;

import java.util.Properties;

import org.newdawn.slick.SlickException;

// SKELETON: to be written.
public class ClockModule {
	public ClockModule() {}
	public static ClockModule getState() { return null; }
	public static void removeState(int state) {}
	public void initController() throws SlickException {}
	public int getHour() { return 12; }
	public int getMinute() { return 0; }
	public String getTime() { return ""; }
	public void setHourUp() {}
	public void setHourDown() {}
	public void update() {}
	public Properties saveProperties() { return new Properties(); }
}
