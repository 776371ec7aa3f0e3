/*
 * Launches a Slick2D state-based game with four registered states, and holds process-wide static
 * values that the states share: display-derived interface and world sizes, their scales, a single
 * Random, and the id of the active state. main calls launchGame, which builds an AppGameContainer
 * at either screen size or 1280x720 and starts it. The container then calls initStatesList, which
 * initialises and enters the splash state. setDisplay reads the live Display size, so it only
 * gives meaningful sizes once the window exists, and it must run before the width and height
 * getters are read.
 */
package rpc.launcher;

import java.awt.Toolkit;
import java.util.Random;

import org.lwjgl.opengl.Display;
import org.newdawn.slick.AppGameContainer;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.state.StateBasedGame;

import rpc.SettingsParser;
import rpc.states.MainMenuState;
import rpc.states.MapEditorState;
import rpc.states.PlayState;
import rpc.states.SplashState;

public class Game extends StateBasedGame {
	
	private static final String gamename = "Retro-Pixel Castles InDev";
	/**
	 * State ids; each state gets its constant at construction, and the same constants drive
	 * getState, enterState and the initial currentState.
	 */
	private static final int splashState = 0;
	private static final int mainMenuState = 1;
	private static final int mapEditorState = 2;
	private static final int playState = 3;
	private static final String icons = "res/icon.png";
	private static Random random;
	private static SettingsParser settingsParser;
	private static int startWidth;
	private static int startHeight;
	private static int interfaceWidth;
	private static int interfaceHeight;
	private static int interfaceScale;
	private static int worldWidth;
	private static int worldHeight;
	private static int worldScale;
	private static int currentState;
	
	public Game(String gamename) {
		super(gamename);
		this.addState(new SplashState(splashState));
		this.addState(new MainMenuState(mainMenuState));
		this.addState(new MapEditorState(mapEditorState));
		this.addState(new PlayState(playState));
	}
	
    @Override
    public void initStatesList(GameContainer gc) throws SlickException {
		this.getState(splashState).init(gc, this);
        this.enterState(splashState);
        gc.setShowFPS(false);
    }
    
    static {
    	// Runs once when the class loads, before main, so interfaceScale is fixed from settings at
    	// startup while worldScale starts at 2 and can change later.
    	random = new Random();
    	settingsParser = new SettingsParser();
    	startWidth = 1280;
    	startHeight = 720;
    	interfaceScale = SettingsParser.getInterfaceScale();
    	worldScale = 2;
    	currentState = splashState;
    }


	public static void main(String[] args) {
		launchGame();
	}

	public static void launchGame() {
		try{    
			AppGameContainer appgc;
			if (SettingsParser.getFullScreen()) {
				Toolkit t = Toolkit.getDefaultToolkit();
				// In fullscreen the container takes the AWT screen size; the fourth argument is
				// false here and fullscreen is applied afterwards through setFullscreen.
				appgc = new AppGameContainer(new Game(gamename), t.getScreenSize().width, t.getScreenSize().height, false);
			}
			else {
				appgc = new AppGameContainer(new Game(gamename), startWidth, startHeight, false);
			}
			appgc.setIcon(icons);
			appgc.setVSync(SettingsParser.getVSync());
			appgc.setFullscreen(SettingsParser.getFullScreen());
			appgc.setTargetFrameRate(60);
			// The container does not clear the screen before each frame.
			appgc.setClearEachFrame(false);
			appgc.setAlwaysRender(true);
			appgc.setMultiSample(0);
			// The window is resizable, so derived sizes go stale until setDisplay runs again.
			Display.setResizable(true);
        	appgc.start();
		} 
		catch(SlickException e) {
			e.printStackTrace();
		}
	}
	
	public static void setDisplay() {
		if (!SettingsParser.getFullScreen()) {
			// The window size is saved to settings only in windowed mode.
			SettingsParser.setSetting("displayWidthWindowed", Integer.toString(Display.getWidth()));
			SettingsParser.setSetting("displayHeightWindowed", Integer.toString(Display.getHeight()));
		}
		// Integer division, e.g. a 1280x720 display with interfaceScale 2 and worldScale 3 gives
		// 640x360 interface and 426x240 world; interfaceScale must not be 0.
		interfaceWidth = Display.getWidth()/interfaceScale;
		interfaceHeight = Display.getHeight()/interfaceScale;
		worldWidth = Display.getWidth()/worldScale;
		worldHeight = Display.getHeight()/worldScale;
	}
	
	public static int getInterfaceWidth() {
		return interfaceWidth;
	}
	
	public static int getInterfaceHeight() {
		return interfaceHeight;
	}
	
	public static int getInterfaceScale() {
		return interfaceScale;
	}
	
	public static int getWorldWidth() {
		return worldWidth;
	}
	
	public static int getWorldHeight() {
		return worldHeight;
	}
	
	public static int getWorldScale() {
		return worldScale;
	}
	
	public static float getScalingDifference() {
		// Float casts keep the fraction, e.g. world 3 over interface 2 gives 1.5 rather than 1.
		return (float)worldScale/(float)interfaceScale;
	}
	
	public static void setCS(int stateID) {
		currentState = stateID;
	}
	
	public static int getCS() {
		return currentState;
	}
	
	/**
	 * Returns 0 to i-1 from the shared Random; i must be positive or nextInt throws
	 * IllegalArgumentException.
	 */
	public static int randomInt(int i) {
		return random.nextInt(i);
	}
	
	public static float randomFloat() {
		return random.nextFloat();
	}
	
	public static void increaseWorldScale() {
		// Caps the scale at 8 and recomputes world size, e.g. 1280 wide at scale 4 becomes 320.
		if (worldScale < 8) {
			worldScale += 1;
			worldWidth = Display.getWidth()/worldScale;
			worldHeight = Display.getHeight()/worldScale;
		}
	}
	
	public static void decreaseWorldScale() {
		// Floors the scale at 1, so world size never exceeds the display size.
		if (worldScale > 1) {
			worldScale -= 1;
			worldWidth = Display.getWidth()/worldScale;
			worldHeight = Display.getHeight()/worldScale;
		}
	}

}
