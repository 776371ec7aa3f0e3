package rpc.states;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import rpc.SaveModule;
import rpc.TestContainer;
import rpc.launcher.Game;
import rpc.map.MapModule;

/**
 * The editor's view: the default keys pressed as a player presses them (XTest events) in
 * the real editor on a new map.
 */
public class MapEditorStateTest {

	private static final String NAME = "MapEditorStateTest" + System.currentTimeMillis() % 1000000;

	private static TestContainer container;

	@AfterAll
	public static void tearDown() {
		TestContainer.deleteMaps("MapEditorStateTest");
	}

	private static void press(int key) throws Exception {
		Robot robot = container.robot();
		robot.keyPress(key);
		robot.keyRelease(key);
		robot.delay(30);
		container.frames(2);
	}

	// G turns the grid on and off, keypad + and - zoom in and back out, F2 writes one screenshot.
	@Test
	public void gridZoomAndScreenshotKeys() throws Exception {
		container = TestContainer.get();
		SaveModule.newMap(NAME, "Tester", "", "terrainGrassGreen", "small");
		MapEditorState.setMap(NAME);
		container.enter(2);
		MapModule map = MapModule.getState();

		boolean grid = map.getGridMode();
		press(KeyEvent.VK_G);
		assertEquals(!grid, map.getGridMode());
		press(KeyEvent.VK_G);
		assertEquals(grid, map.getGridMode());

		int scale = Game.getWorldScale();
		press(KeyEvent.VK_ADD);
		assertEquals(scale + 1, Game.getWorldScale());
		press(KeyEvent.VK_SUBTRACT);
		assertEquals(scale, Game.getWorldScale());

		File shots = new File("screenShots");
		List<String> before = Arrays.asList(shots.exists() ? shots.list() : new String[0]);
		press(KeyEvent.VK_F2);
		File[] after = shots.listFiles();
		assertEquals(before.size() + 1, after.length);
		for (File shot : after) {
			if (!before.contains(shot.getName())) {
				shot.delete();
			}
		}
	}

}
