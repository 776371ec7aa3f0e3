package rpc;

import java.util.WeakHashMap;

import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;

import rpc.launcher.Game;
import rpc.map.MapModule;

/**
 * A few translucent clouds drifting across the map, wrapping at its edges. Drawn after the map and
 * objects and before lighting, so night darkens them too.
 */
public class CloudsModule {

	private static WeakHashMap<Integer, CloudsModule> stateInstance = new WeakHashMap<Integer, CloudsModule>();
	private static final int cloudCount = 12;
	private MapModule map;
	private Image cloud;
	private float[] cloudX = new float[cloudCount];
	private float[] cloudY = new float[cloudCount];
	private float[] speed = new float[cloudCount];

	public CloudsModule() {
		stateInstance.put(Game.getCS(), this);
	}

	/**
	 * Needs the current state's MapModule for its size and offset.
	 */
	public void initController() throws SlickException {
		this.map = MapModule.getState();
		cloud = new Image("res/clouds.png", false, Image.FILTER_NEAREST);
		for (int i = 0; i < cloudCount; i++) {
			cloudX[i] = Game.randomInt(map.getMapFullWidth());
			cloudY[i] = Game.randomInt(map.getMapFullHeight());
			speed[i] = 0.05f + Game.randomFloat() / 10;
		}
	}

	public void update() {
		for (int i = 0; i < cloudCount; i++) {
			cloudX[i] += speed[i];
			// A cloud leaving the east edge comes back in from the west.
			if (cloudX[i] > map.getMapFullWidth()) {
				cloudX[i] = -cloud.getWidth();
			}
		}
	}

	public void render() {
		for (int i = 0; i < cloudCount; i++) {
			cloud.draw(map.getMapX() + cloudX[i], map.getMapY() + cloudY[i]);
		}
	}

	public static CloudsModule getState() {
		return stateInstance.get(Game.getCS());
	}

	public static void removeState(int state) {
		stateInstance.remove(state);
	}

}
