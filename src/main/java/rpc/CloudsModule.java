package rpc;

import org.newdawn.slick.SlickException;

// SKELETON: to be written.
public class CloudsModule {
	public CloudsModule() {}
	public static void removeState(int state) {}
	public void initController() throws SlickException {}
	public void render() {}
	public void update() {}
}
