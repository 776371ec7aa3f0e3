package rpc.particles;

// SKELETON: to be written.
public class BloodModule {
	public BloodModule() {}
	public static BloodModule getState() { return null; }
	public static void removeState(int state) {}
	public void initController() {}
	public void update() {}
	public void render() {}
	public void newBlood(float x, float y, float strength, String direction) {}
}
