package rpc;

import org.newdawn.slick.SlickException;

// SKELETON: to be written.
public class BackgroundModule {
	public BackgroundModule() {}
	public static BackgroundModule getState() { return null; }
	public static void removeState(int state) {}
	public void initController() throws SlickException {}
	public void initController(int w, int h) throws SlickException {}
	public void render() {}
	public void render(float x, float y, boolean b) {}
	public void update() {}
}
