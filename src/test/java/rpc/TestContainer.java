package rpc;

import java.io.File;

import org.newdawn.slick.AppGameContainer;
import org.newdawn.slick.SlickException;

import rpc.launcher.Game;

/**
 * Test helper: the game's own container and states in a real OpenGL window (under Xvfb), set up
 * once per test JVM as Game.launchGame does, and stepped one frame at a time.
 */
public class TestContainer extends AppGameContainer {

	private static TestContainer container;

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

	public Game getGame() {
		return (Game)game;
	}

	// One pass of the game loop: update, render, swap.
	public void frame() throws SlickException {
		gameLoop();
	}

	public void frames(int count) throws SlickException {
		for (int i = 0; i < count; i++) {
			gameLoop();
		}
	}

}
