package rpc.particles;

import java.util.WeakHashMap;

import org.newdawn.slick.Color;
import org.newdawn.slick.Image;
import org.newdawn.slick.ImageBuffer;

import rpc.launcher.Game;
import rpc.map.MapModule;

/**
 * Blood drops in map pixels. Each spawned drop sprays in its direction, slows, settles as a stain
 * and fades away. Drops are kept in a ring, so past the cap the oldest are overwritten.
 */
public class BloodModule {

	private static WeakHashMap<Integer, BloodModule> stateInstance = new WeakHashMap<Integer, BloodModule>();
	private static final int maxParticles = 4000;
	private static final float friction = 0.85f;
	private static final float fadeSpeed = 0.0005f;
	private MapModule map;
	private Image pixel;
	private Color color = new Color(120, 0, 0, 255);
	private float[] particleX = new float[maxParticles];
	private float[] particleY = new float[maxParticles];
	private float[] speedX = new float[maxParticles];
	private float[] speedY = new float[maxParticles];
	// 0 is a free slot.
	private float[] alpha = new float[maxParticles];
	private int next = 0;

	public BloodModule() {
		stateInstance.put(Game.getCS(), this);
	}

	/**
	 * Needs the current state's MapModule, as drops are drawn offset by the map position.
	 */
	public void initController() {
		this.map = MapModule.getState();
		ImageBuffer buffer = new ImageBuffer(1, 1);
		buffer.setRGBA(0, 0, 255, 255, 255, 255);
		pixel = buffer.getImage(Image.FILTER_NEAREST);
	}

	/**
	 * One drop per call at map pixel (x, y). Direction is North, South, East or West; strength is
	 * the force of the spray.
	 */
	public void newBlood(float x, float y, float strength, String direction) {
		float dirX = 0;
		float dirY = 0;
		if (direction.equals("North")) dirY = -1;
		else if (direction.equals("South")) dirY = 1;
		else if (direction.equals("East")) dirX = 1;
		else if (direction.equals("West")) dirX = -1;
		float force = strength * (0.3f + Game.randomFloat() * 0.7f);
		// A little sideways spread, so a run of calls makes a spray and not a line.
		float spread = (Game.randomFloat() - Game.randomFloat()) * strength * 0.5f;
		particleX[next] = x;
		particleY[next] = y;
		speedX[next] = dirX * force + (dirX == 0 ? spread : 0);
		speedY[next] = dirY * force + (dirY == 0 ? spread : 0);
		alpha[next] = 1;
		next = (next + 1) % maxParticles;
	}

	public void update() {
		for (int i = 0; i < maxParticles; i++) {
			if (alpha[i] > 0) {
				particleX[i] += speedX[i];
				particleY[i] += speedY[i];
				speedX[i] *= friction;
				speedY[i] *= friction;
				alpha[i] -= fadeSpeed;
			}
		}
	}

	public void render() {
		float mapX = map.getMapX();
		float mapY = map.getMapY();
		int width = Game.getWorldWidth();
		int height = Game.getWorldHeight();
		for (int i = 0; i < maxParticles; i++) {
			float x = particleX[i] + mapX;
			float y = particleY[i] + mapY;
			if (alpha[i] > 0 && x > -10 && x < width + 10 && y > -10 && y < height + 10) {
				color.a = alpha[i];
				pixel.draw(x, y, color);
			}
		}
	}

	public static BloodModule getState() {
		return stateInstance.get(Game.getCS());
	}

	public static void removeState(int state) {
		stateInstance.remove(state);
	}

}
