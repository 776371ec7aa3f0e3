package rpc.states;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import rpc.SaveModule;
import rpc.TestContainer;
import rpc.launcher.Game;

/**
 * The main menu as a player uses it: real mouse and key events (XTest, through java.awt.Robot) on
 * the game's window, read by Slick's Input like any other. Positions are the screens' layout in
 * interface pixels around x = the interface's centre line, y = 0.
 */
public class MainMenuStateTest {

	private static final String NAME = "MainMenuStateTest" + System.currentTimeMillis() % 1000000;

	private static TestContainer container;
	private static int x;
	// The page the menu's map list shows.
	private static int page;

	@BeforeAll
	public static void setUp() throws Exception {
		container = TestContainer.get();
	}

	@AfterAll
	public static void tearDown() {
		TestContainer.deleteMaps("MainMenuStateTest");
	}

	// As a transition enters it; then the fade-in runs out.
	private void enterMenu() throws Exception {
		container.enter(1);
		container.frames(23);
		x = Game.getInterfaceWidth() / 2;
		page = 0;
		assertEquals(1, container.getGame().getCurrentStateID());
	}

	private void type(String text) throws Exception {
		Robot robot = container.robot();
		for (char c : text.toCharArray()) {
			int key = KeyEvent.getExtendedKeyCodeForChar(c);
			if (Character.isUpperCase(c)) {
				robot.keyPress(KeyEvent.VK_SHIFT);
			}
			robot.keyPress(key);
			robot.keyRelease(key);
			if (Character.isUpperCase(c)) {
				robot.keyRelease(KeyEvent.VK_SHIFT);
			}
			robot.delay(30);
			container.frame();
		}
	}

	// Runs out the fade-out of a transition.
	private int leaveMenu() throws Exception {
		container.frames(25);
		return container.getGame().getCurrentStateID();
	}

	private static String mapName(Class<?> state) throws Exception {
		Field field = state.getDeclaredField("mapName");
		field.setAccessible(true);
		return (String) field.get(null);
	}

	// Clicks the list entry of a map folder, paging with "+" and "-" (the list at x-71, y+45).
	private void selectInList(String folder) throws Exception {
		File[] maps = new File("maps/").listFiles(File::isDirectory);
		int index = 0;
		while (!maps[index].getName().equals(folder)) {
			index++;
		}
		for (; page < index / 8; page++) {
			container.click(x - 14, 105);
		}
		for (; page > index / 8; page--) {
			container.click(x - 14, 55);
		}
		container.click(x - 71, 53 + (index % 8) * 7);
	}

	// The form typed into, a terrain picked from the palette and a size make the map, and
	// the editor opens on it.
	@Test
	public void newMapMakesTheMapAndOpensTheEditor() throws Exception {
		enterMenu();
		container.click(x + 50, 168);	// Map Editor
		container.click(x - 100, 83);	// Map name
		type(NAME + "a");
		container.click(x - 100, 133);	// Map author
		type("Tester");
		container.click(x - 100, 173);	// Map description
		type("A test map");
		container.click(x + 58, 125);	// Terrain button, to the palette
		container.click(x + 22, 212);	// Sand (tan)
		container.click(x + 97, 124);	// SMALL
		container.click(x + 72, 75);	// Create Map

		Properties data = new Properties();
		data.load(new FileInputStream("maps/" + NAME + "a/" + NAME + "a.mapData"));
		assertEquals(NAME + "a", data.getProperty("mapName"));
		assertEquals("Tester", data.getProperty("mapAuthor"));
		assertEquals("A test map", data.getProperty("mapDescription"));
		assertEquals("terrainSandTan", data.getProperty("baseTerrain"));
		assertEquals("small", data.getProperty("mapSize"));
		assertTrue(new File("maps/" + NAME + "a/" + NAME + "a.png").isFile());
		assertEquals(NAME + "a", mapName(MapEditorState.class));
		assertEquals(2, leaveMenu());
	}

	// Create Map stays off while the name is empty: the menu stays and no maps/.mapData (the
	// empty name's file) is made.
	@Test
	public void emptyNameCreatesNothing() throws Exception {
		enterMenu();
		container.click(x + 50, 168);	// Map Editor
		container.click(x - 100, 133);	// Map author
		type("Tester");
		container.click(x + 72, 75);	// Create Map
		assertFalse(new File("maps/.mapData").exists());
		assertEquals(1, leaveMenu());
	}

	// The map picked in the Load Map tab goes to the editor, the one picked after
	// Play and the disclaimer to play. A click on a "CORRUPTED MAP!" entry (a folder with a
	// preview but no .mapData) leaves the game running and the earlier pick in place. Plain
	// files in maps/, made until one is listed ahead of the map's folder, are no entries.
	@Test
	public void loadMapAndPlayHandTheSelectedMapOn() throws Exception {
		new File("maps").mkdirs();
		new File("maps/" + NAME + "file").createNewFile();
		SaveModule.newMap(NAME + "b", "Tester", "", "terrainGrassGreen", "small");
		new File("maps/" + NAME + "c").mkdirs();
		Files.copy(Paths.get("maps/" + NAME + "b/" + NAME + "b.png"), Paths.get("maps/" + NAME + "c/" + NAME + "c.png"));
		File b = new File("maps/" + NAME + "b");
		for (int i = 0; i < 100 && Arrays.asList(new File("maps").listFiles()).indexOf(b)
				== Arrays.asList(new File("maps").listFiles(File::isDirectory)).indexOf(b); i++) {
			new File("maps/" + NAME + "file" + i).createNewFile();
		}

		enterMenu();
		container.click(x + 50, 168);	// Map Editor
		container.click(x + 90, 15);	// Load Map tab
		selectInList(NAME + "b");
		selectInList(NAME + "c");
		container.click(x + 68, 195);	// Load Map
		assertEquals(NAME + "b", mapName(MapEditorState.class));
		assertEquals(2, leaveMenu());

		enterMenu();
		container.click(x, 138);		// Play
		container.click(x, 190);		// Lets play!
		selectInList(NAME + "b");
		selectInList(NAME + "c");
		container.click(x + 68, 195);	// Load Map
		assertEquals(NAME + "b", mapName(PlayState.class));
		assertEquals(3, leaveMenu());
	}

}
