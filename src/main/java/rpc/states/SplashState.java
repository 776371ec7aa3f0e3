/*
 * Shows a splash screen. enter loads the splash image, builds the background, font, transition and
 * sound modules, and scatters 250 coloured squares. update drifts the squares and the image on
 * each call and starts a transition to mainMenuState after 300 updates or on a mouse click. render
 * draws the background, a dark overlay, the squares through an offscreen image and then the
 * splash, and rebuilds the display and offscreen image when the window is resized.
 */
package rpc.states;

import org.lwjgl.opengl.Display;
import org.newdawn.slick.AppGameContainer;
import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.state.BasicGameState;
import org.newdawn.slick.state.StateBasedGame;

import rpc.BackgroundModule;
import rpc.FontModule;
import rpc.SoundModule;
import rpc.TransitionModule;
import rpc.launcher.Game;

public class SplashState extends BasicGameState {
	private TransitionModule	transition;
	private BackgroundModule	background;
	private FontModule			font;
	private SoundModule			sound;

	private Input input;

	private Image splash;
	/**
	 * Starts 15 left of centre and gains 0.1 per update, so after the 300-update countdown it sits
	 * 15 right of centre (-15 + 300 × 0.1).
	 */
	private float splashDriftX = -15.0f;
	/**
	 * Counts update calls, not milliseconds; delta is not used for it.
	 */
	private int splashCountdown = 300;

	/**
	 * Parallel arrays: index x holds one square's size, per-update drift, offset from the screen
	 * centre and colour.
	 */
	private int[] randomSize = new int[250];
	private float[] driftX = new float[250];
	private float[] driftY = new float[250];
	private float[] rectX = new float[250];
	private float[] rectY = new float[250];
	private Color[] color = new Color[250];

	private Image rectangleFBO;

	public SplashState(int state) { }

	public void init(GameContainer gc, StateBasedGame sbg) throws SlickException { }

	@Override
	public void enter(GameContainer gc, StateBasedGame sbg) throws SlickException {
		input = gc.getInput();
		input.enableKeyRepeat();

		Game.setDisplay();

		splash = new Image("res/splash.png", false, Image.FILTER_NEAREST);

		background = new BackgroundModule();
		font = new FontModule();
		transition = new TransitionModule();
		sound = new SoundModule();

		// Sized 32 pixels larger than the interface in each direction; updateFBO uses the same
		// size after a resize.
		rectangleFBO = new Image(Game.getInterfaceWidth()+32, Game.getInterfaceHeight()+32);
		for (int x = 0; x < randomSize.length; x++) {
			color[x] = new Color(150+Game.randomInt(100), 255, 255, 100+Game.randomInt(50));
			randomSize[x] = 8+Game.randomInt(16);
			rectX[x] = Game.randomInt(1024)-Game.randomInt(1024);
			rectY[x] = Game.randomInt(64)-Game.randomInt(64);
			driftX[x] = Game.randomFloat();
			driftY[x] = (Game.randomFloat()-Game.randomFloat()) / 8.0f;
		}

		background.initController(128, 128);
		font.initController();
		transition.initController(gc);
		sound.initController(false);

		sound.playSplash();
		transition.enter(5);
	}

	public void updateFBO() throws SlickException {
		// Frees the old texture before a new one is made at the new size.
		rectangleFBO.destroy();
		rectangleFBO = new Image(Game.getInterfaceWidth()+32, Game.getInterfaceHeight()+32);
	}

	@Override
	public void leave(GameContainer gc, StateBasedGame sbg) throws SlickException {
		input = null;
		gc = null;
		splash = null;
		BackgroundModule.removeState(getID());
		transition = null;
		sound = null;
	}

	@Override
	public void render(GameContainer gc, StateBasedGame sbg, Graphics g) throws SlickException {
		g.clear();

		if (Display.wasResized()) {
			((AppGameContainer) gc).setDisplayMode(Display.getWidth(), Display.getHeight(), false);
			Game.setDisplay();
			updateFBO();
		}

		g.scale(Game.getInterfaceScale(), Game.getInterfaceScale());

		background.render(0,0,true);

		g.setColor(new Color(0,0,0,200));
		g.fillRect(0, 0, Game.getInterfaceWidth()+2, Game.getInterfaceHeight()+2);

		// The offscreen image is cleared each frame so squares drawn at earlier positions do not
		// remain.
		Graphics FBO = rectangleFBO.getGraphics();
		FBO.clear();
		for (int x = 0; x < randomSize.length; x++) {
			FBO.setColor(color[x]);
			FBO.fillRect(Game.getInterfaceWidth()/2 + rectX[x],
					Game.getInterfaceHeight()/2 + rectY[x],
					randomSize[x],
					randomSize[x]);
		}
		// flush pushes the drawn squares into the image before it is drawn onto the screen.
		FBO.flush();
		rectangleFBO.draw(0,0);

		splash.drawCentered(Game.getInterfaceWidth()/2 + splashDriftX, Game.getInterfaceHeight()/2);

		transition.render(g);
	}

	@Override
	public void update(GameContainer gc, StateBasedGame sbg, int delta) throws SlickException {
		splashCountdown--;
		splashDriftX += 0.1f;

		for (int x = 0; x < randomSize.length; x++) {
			rectX[x] += driftX[x];
			rectY[x] += driftY[x];
		}

		// Once the countdown reaches 0, this call repeats on every later update until the state
		// changes.
		if (splashCountdown <= 0) {
			transition.startTransition("mainMenuState", 5, false);
		}

		transition.update(sbg);
		background.update();
		controls(gc, sbg, delta);
	}

	private void controls(GameContainer gc, StateBasedGame sbg, int delta) throws SlickException {
		// Either button fades the sound with 500 and 0.0f and starts the same transition, using 10
		// rather than 5.
		if (input.isMousePressed(Input.MOUSE_LEFT_BUTTON)) {
			sound.fade(500,0.0f,false);
			transition.startTransition("mainMenuState", 10, false);
		}

		if (input.isMousePressed(Input.MOUSE_RIGHT_BUTTON)) {
			sound.fade(500,0.0f,false);
			transition.startTransition("mainMenuState", 10, false);
		}
	}

	public int getID() {
		return 0;
	}
}
