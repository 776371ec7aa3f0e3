package rpc;

import java.awt.AWTException;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.File;

import org.lwjgl.opengl.Display;
import org.newdawn.slick.AppGameContainer;
import org.newdawn.slick.SlickException;

import rpc.launcher.Game;

/**
 * Test helper: the game's own container and states in a real OpenGL window (under Xvfb), set up
 * once per test JVM as Game.launchGame does, and stepped one frame at a time.
 */
public class TestContainer extends AppGameContainer {

	private static TestContainer container;

	private Robot robot;

	private TestContainer() throws SlickException {
		super(new Game("test"), 1280, 720, false);
	}

	public static TestContainer get() throws SlickException {
		if (container == null) {
			container = new TestContainer();
			container.setClearEachFrame(false);
			container.setAlwaysRender(true);
			container.setup();
		}
		return container;
	}

	/**
	 * SaveModule writes the .rpc on a thread of its own: waits until the file is there and has
	 * stopped growing.
	 */
	public static void waitForSave(String name) throws InterruptedException {
		File rpc = new File("maps/" + name + "/" + name + ".rpc");
		long size = -1;
		while (!rpc.exists() || rpc.length() != size) {
			size = rpc.length();
			Thread.sleep(300);
		}
	}

	// Every folder in maps/ whose name starts with prefix, with its files, and every such file.
	public static void deleteMaps(String prefix) {
		for (File map : new File("maps").listFiles()) {
			if (map.getName().startsWith(prefix)) {
				for (File file : map.isDirectory() ? map.listFiles() : new File[0]) {
					file.delete();
				}
				map.delete();
			}
		}
	}

	public Game getGame() {
		return (Game)game;
	}

	// One pass of the game loop: update, render, swap.
	public void frame() throws SlickException {
		gameLoop();
		// The loop logs a state's exception and stops the game instead of throwing it.
		if (!running) {
			running = true;
			throw new SlickException("The game loop stopped on an error: see the log");
		}
	}

	public void frames(int count) throws SlickException {
		for (int i = 0; i < count; i++) {
			frame();
		}
	}

	// As a transition does: the id first, then the state; the switch, and with it the state's
	// loadState, happens in the next update.
	public void enter(int stateID) throws SlickException {
		Game.setCS(stateID);
		getGame().enterState(stateID);
		frames(2);
	}

	// Real mouse and key events (XTest), read by Slick's Input like a player's.
	public Robot robot() throws AWTException {
		if (robot == null) {
			robot = new Robot();
			robot.setAutoDelay(10);
		}
		return robot;
	}

	// Pressed and released on separate frames, as a player's click is.
	public void click(int interfaceX, int interfaceY) throws Exception {
		int s = Game.getInterfaceScale();
		robot().mouseMove(Display.getX() + interfaceX * s, Display.getY() + interfaceY * s);
		robot.delay(30);
		frames(2);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.delay(30);
		frames(2);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.delay(30);
		frames(2);
	}

}
