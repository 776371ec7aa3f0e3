package rpc;

import java.util.WeakHashMap;

import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;

import rpc.launcher.Game;
import rpc.map.MapModule;

/**
 * The slowly drifting water shown wherever the map has no base terrain, past the map's edge, and
 * behind the minimap and the splash.
 */
public class BackgroundModule {

	private static WeakHashMap<Integer, BackgroundModule> stateInstance = new WeakHashMap<Integer, BackgroundModule>();
	private static final float driftSpeed = 0.05f;
	private MapModule map;
	private Image background;
	private int tileWidth = 128;
	private int tileHeight = 128;
	private float drift = 0;

	public BackgroundModule() {
		stateInstance.put(Game.getCS(), this);
	}

	/**
	 * Needs the current state's MapModule, as the world view moves with the map.
	 */
	public void initController() throws SlickException {
		this.map = MapModule.getState();
		initController(tileWidth, tileHeight);
	}

	// The splash has no map: only the interface form of render is used there.
	public void initController(int tileWidth, int tileHeight) throws SlickException {
		this.tileWidth = tileWidth;
		this.tileHeight = tileHeight;
		background = new Image("res/background.png", false, Image.FILTER_NEAREST);
	}

	public void update() {
		drift = (drift + driftSpeed) % tileWidth;
	}

	/**
	 * World scale: covers the world view, anchored to the map's offset.
	 */
	public void render() {
		renderTiles(map.getMapX(), map.getMapY(), Game.getWorldWidth(), Game.getWorldHeight());
	}

	/**
	 * Interface scale: covers the screen, anchored at (x, y).
	 */
	public void render(float x, float y, boolean fill) {
		renderTiles(x, y, Game.getInterfaceWidth(), Game.getInterfaceHeight());
	}

	private void renderTiles(float anchorX, float anchorY, int width, int height) {
		float startX = (anchorX + drift) % tileWidth - tileWidth;
		float startY = anchorY % tileHeight - tileHeight;
		background.startUse();
		for (float x = startX; x < width; x += tileWidth) {
			for (float y = startY; y < height; y += tileHeight) {
				background.drawEmbedded(x, y, tileWidth, tileHeight);
			}
		}
		background.endUse();
	}

	public static BackgroundModule getState() {
		return stateInstance.get(Game.getCS());
	}

	public static void removeState(int state) {
		stateInstance.remove(state);
	}

}
