/*
 * Drives building and wall placement, grabbing, erasing, saving and construction through the live
 * MapModule and ObjectModule singletons after entering the editor (state 2) or play (state 3) on
 * freshly made maps. Each test first enters a state and only then fetches MapModule.getState() and
 * ObjectModule.getState(), because entering a state can replace those instances. The object list
 * returned by getObjectList is read again after each call, so its size shows what each placement
 * or removal did. Map folders carry a run-specific suffix, and one shared TestContainer supplies
 * the window, frames, clicks and robot.
 */
package rpc.objects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.newdawn.slick.Image;

import rpc.SaveModule;
import rpc.TestContainer;
import rpc.launcher.Game;
import rpc.map.MapModule;
import rpc.map.MiniMapModule;
import rpc.states.MapEditorState;
import rpc.states.PlayState;
import rpc.utilities.WorkAssignment;

/**
 * Buildings and walls through MapModule and ObjectModule in the real editor and play states,
 * entered as a transition does (Game.setCS, then the state) on new maps.
 */
public class ObjectModuleTest {

	/**
	 * The suffix from the clock gives each run its own map folders, while tearDown passes only the
	 * common prefix.
	 */
	private static final String NAME = "ObjectModuleTest" + System.currentTimeMillis() % 1000000;

	/**
	 * Twelve building types, laid out as two rows of six per subtype in the placement test.
	 */
	private static final String[] BUILDINGS = { "objectVillageCenter", "objectFarm", "objectSmallFarm",
			"objectFoodStorage", "objectLumberMill", "objectLumberShack", "objectStoneMasonry", "objectStoneShack",
			"objectTent", "objectSmallShack", "objectSmallHovel", "objectSmallWoodTorch" };
	private static final String[] WALLS = { "wallStone", "wallStoneSturdy", "wallWoodBasic" };

	private static TestContainer container;

	/**
	 * One container is shared by all tests, so state entered by one test stays current until the
	 * next enter call.
	 */
	@BeforeAll
	public static void setUp() throws Exception {
		container = TestContainer.get();
	}

	@AfterAll
	public static void tearDown() {
		TestContainer.deleteMaps("ObjectModuleTest");
	}

	/**
	 * The map is created only when its folder is missing, so calling this again with a saved name
	 * reloads that map instead of overwriting it.
	 */
	private static void openEditor(String name) throws Exception {
		if (!new File("maps/" + name).exists()) {
			SaveModule.newMap(name, "Tester", "", "terrainGrassGreen", "medium");
		}
		MapEditorState.setMap(name);
		container.enter(2);
	}

	/**
	 * Gives the name of the tileset drawn on layer 6 at a tile, or whatever getTileSetByGID
	 * returns for an empty tile.
	 */
	private static String set(MapModule map, int x, int y) {
		return map.getTileSetByGID(map.getTileId(x, y, 6));
	}

	/**
	 * A tileset without the property counts as size 0, because "0" is the default passed to
	 * parseInt.
	 */
	private static int size(MapModule map, String type, String property) {
		return Integer.parseInt(map.getMapTileLoader().getTileSetProperty(type, property, "0"));
	}

	/**
	 * One line with base type, top-left tile, size and subtype, so whole objects and their order
	 * can be compared as strings.
	 */
	private static String describe(ObjectBase o) {
		return o.getBaseType() + " " + o.getObjectX() + "," + o.getObjectY() + " " + o.getObjectWidth() + "x"
				+ o.getObjectHeight() + " " + o.getSubType();
	}

	// Place buildings (abandoned and built) and walls. Each becomes its class, centred on the
	// tile, drawn on layer 6 in its set, and takes its tiles; a taken tile refuses the next one.
	@Test
	public void placingBuildingsAndWallsTakesTheirTiles() throws Exception {
		openEditor(NAME + "place");
		MapModule map = MapModule.getState();
		ObjectModule object = ObjectModule.getState();
		ArrayList<ObjectBase> list = object.getObjectList();

		for (int t = 0; t < BUILDINGS.length; t++) {
			for (int subType = 1; subType <= 2; subType++) {
				String type = BUILDINGS[t];
				// Columns repeat every six types and rows step by subtype. For example, t = 7 with
				// subType 2 gives x = 165 + 25*1 = 190 and y = 165 + 25*(2*1 + 1) = 240.
				int x = 165 + 25 * (t % 6);
				int y = 165 + 25 * (2 * (t / 6) + subType - 1);
				int w = size(map, type, "objectWidth");
				int h = size(map, type, "objectHeight");
				int n = list.size();
				// The object is centred on (x, y) with integer halves. A width of 3 at x = 165
				// puts its left edge at 164.
				map.placeObject(x, y, type, subType, true);
				assertEquals(n + 1, list.size(), type);
				ObjectBase o = list.get(n);
				assertEquals(type, o.getBaseType());
				// Each type maps to a class named by capitalising its first letter, so objectFarm
				// becomes ObjectFarm.
				assertEquals(Character.toUpperCase(type.charAt(0)) + type.substring(1), o.getClass().getSimpleName());
				assertEquals(type + " " + (x - w / 2) + "," + (y - h / 2) + " " + w + "x" + h + " " + subType, describe(o));
				for (int i = 0; i < w; i++) {
					for (int j = 0; j < h; j++) {
						assertTrue(object.isObject(o.getObjectX() + i, o.getObjectY() + j));
						// Subtype 1 draws the "Abandoned" tileset, and subtype 2 draws the plain
						// one.
						assertEquals(subType == 1 ? type + "Abandoned" : type, set(map, o.getObjectX() + i, o.getObjectY() + j));
					}
				}
				// The tile just left of the footprint and the tile just below it must stay free,
				// so the footprint is exactly w by h.
				assertFalse(object.isObject(o.getObjectX() - 1, o.getObjectY()));
				assertFalse(object.isObject(o.getObjectX(), o.getObjectY() + h));

				// Placing again on the same centre must be refused, leaving the list at n + 1.
				map.placeObject(x, y, type, subType, true);
				assertEquals(n + 1, list.size(), type + " over a taken tile");
			}
		}

		// A run of each wall, held over tiles already walled, adds one wall per tile.
		for (int t = 0; t < WALLS.length; t++) {
			int n = list.size();
			for (int x = 200; x < 210; x++) {
				map.placeWall(x, 280 + 5 * t, WALLS[t], 2, true);
				// The duplicate call hits a walled tile and adds nothing, so ten tiles give ten
				// walls.
				map.placeWall(x, 280 + 5 * t, WALLS[t], 2, true);
			}
			assertEquals(n + 10, list.size(), WALLS[t]);
			for (int x = 200; x < 210; x++) {
				assertEquals(WALLS[t] + " " + x + "," + (280 + 5 * t) + " 1x1 2", describe(list.get(n + x - 200)));
				assertEquals(WALLS[t], set(map, x, 280 + 5 * t));
			}
		}
		// The tent's centre tile already holds a wall, so it is refused. The total stays 12*2
		// buildings plus 3*10 walls = 54.
		map.placeObject(205, 280, "objectTent", 2, true);
		assertEquals(BUILDINGS.length * 2 + 30, list.size());
	}

	// Grab and move a building, through the editor's own mouse and key handling (XTest
	// events, as a player's), then erase it with the erase-objects mode. The building keeps its
	// subtype (abandoned), whatever the editor's buttons last set.
	@Test
	public void grabMovesABuildingAndEraseObjectsRemovesIt() throws Exception {
		openEditor(NAME + "grab");
		MapModule map = MapModule.getState();
		ObjectModule object = ObjectModule.getState();
		Robot robot = container.robot();

		int fromX = tileX(map, 200);
		int fromY = tileY(map, 150);
		map.placeObject(fromX, fromY, "objectLumberMill", 1, true);
		// The map is new, so the mill is the only object, at index 0.
		ObjectBase mill = object.getObjectList().get(0);
		int w = mill.getObjectWidth();
		int h = mill.getObjectHeight();
		container.frames(1);

		// Q followed by a click on the building lifts it. The list empties and layer 6 is cleared
		// until the next click drops it.
		robot.keyPress(KeyEvent.VK_Q);
		robot.keyRelease(KeyEvent.VK_Q);
		container.click(200, 150);
		assertEquals(0, object.getObjectList().size());
		assertEquals(0, map.getTileId(fromX, fromY, 6));

		container.click(330, 230);
		assertEquals(1, object.getObjectList().size());
		ObjectBase moved = object.getObjectList().get(0);
		int toX = tileX(map, 330);
		int toY = tileY(map, 230);
		assertEquals("objectLumberMill", moved.getBaseType());
		// Subtype 1 survives the move even though the editor's buttons were not used to choose it.
		assertEquals(1, moved.getSubType());
		assertEquals(toX - w / 2, moved.getObjectX());
		assertEquals(toY - h / 2, moved.getObjectY());
		assertTrue(object.isObject(toX, toY));
		assertFalse(object.isObject(fromX, fromY));

		container.frames(1);
		map.erase(toX, toY, "eraseObjects");
		assertEquals(0, object.getObjectList().size());
		assertFalse(object.isObject(toX, toY));
		assertEquals(0, map.getTileId(toX, toY, 6));
	}

	private static int tileX(MapModule map, int interfaceX) {
		// Interface pixels are divided by the scaling difference, shifted by the map offset and
		// divided by 8 pixels per tile. With mapX = 0 and scaling 1, pixel 200 gives tile 25.
		return (int) Math.floor(-map.getMapX() + interfaceX / Game.getScalingDifference()) / 8;
	}

	private static int tileY(MapModule map, int interfaceY) {
		return (int) Math.floor(-map.getMapY() + interfaceY / Game.getScalingDifference()) / 8;
	}

	// Save objects, load objects. A fresh editor on the saved map rebuilds the same buildings
	// and walls, in order, from .objectData.
	@Test
	public void savedBuildingsComeBackInAFreshEditor() throws Exception {
		openEditor(NAME + "save");
		MapModule map = MapModule.getState();
		ObjectModule object = ObjectModule.getState();
		map.placeObject(220, 220, "objectFarm", 1, true);
		map.placeObject(250, 220, "objectVillageCenter", 2, true);
		map.placeObject(280, 220, "objectTent", 1, true);
		map.placeObject(220, 250, "objectStoneMasonry", 2, true);
		for (int t = 0; t < WALLS.length; t++) {
			map.placeWall(240 + t, 260, WALLS[t], 2, true);
		}
		ArrayList<String> saved = new ArrayList<String>();
		for (ObjectBase o : object.getObjectList()) {
			saved.add(describe(o));
		}
		// The private minimap image is read by reflection so the test can check that saving frees
		// it.
		Field bottom = MiniMapModule.class.getDeclaredField("miniMapBottom");
		bottom.setAccessible(true);
		Image before = (Image)bottom.get(MiniMapModule.getState());
		SaveModule.getState().initSave();
		// The previews are drawn from fresh minimap images, and the old ones are freed.
		assertTrue(before.isDestroyed());

		Properties data = new Properties();
		data.load(new FileInputStream("maps/" + NAME + "save/" + NAME + "save.objectData"));
		// Seven objects are saved: four buildings and three walls. Indices start at 0, so index 1
		// is the second one placed, the village centre.
		assertEquals("7", data.getProperty("objectCount"));
		assertEquals("objectVillageCenter", data.getProperty("objectBaseType1"));

		openEditor(NAME + "save");
		// Entering the editor again builds a new ObjectModule, so both module references are
		// refreshed before the reloaded list is read.
		assertNotSame(object, ObjectModule.getState());
		object = ObjectModule.getState();
		map = MapModule.getState();
		ArrayList<String> loaded = new ArrayList<String>();
		for (ObjectBase o : object.getObjectList()) {
			loaded.add(describe(o));
		}
		assertEquals(saved, loaded);
		assertEquals("objectFarmAbandoned", set(map, 220, 220));
		// Tile 242,260 holds the third wall, wallWoodBasic.
		assertTrue(object.isObject(242, 260));
	}

	// Place the village centre, then a construction site in its range; stocking and building
	// finish both (subtype 2), which objectCount reports as play's GUI reads it; stored food is
	// found by searchForResource at the building's return tile.
	@Test
	public void constructionSitesInRangeAreStockedAndBuilt() throws Exception {
		SaveModule.newMap(NAME + "play", "Tester", "", "terrainGrassGreen", "medium");
		PlayState.setMap(NAME + "play");
		container.enter(3);
		MapModule map = MapModule.getState();
		ObjectModule object = ObjectModule.getState();
		ArrayList<ObjectBase> list = object.getObjectList();

		// Subtype 0 is the construction stage. The village centre is placed before any range
		// exists.
		map.placeObject(256, 256, "objectVillageCenter", 0, true);
		assertEquals(1, object.objectCount("objectVillageCenter", 0));
		assertEquals(0, object.objectCount("objectVillageCenter", 2));
		ObjectBase center = list.get(0);

		// Play's update rebuilds the range map every 201 calls.
		for (int i = 0; i < 201; i++) {
			object.update();
		}
		// The range map is indexed [x][y]. The tile just above the centre must be in range before
		// the tent is tried.
		assertTrue(object.getRangeMap()[256][240] > 0);
		// With the last argument false, placement at row 320 is refused and placement at row 240,
		// inside the range, is accepted.
		map.placeObject(256, 320, "objectTent", 0, false);
		assertEquals(1, list.size());
		map.placeObject(256, 240, "objectTent", 0, false);
		assertEquals(2, list.size());
		ObjectBase tent = list.get(1);
		assertEquals("objectTentConstruction", set(map, 256, 240));

		for (int i = 0; i < 15; i++) {
			tent.increaseStores("wood");
		}
		// The subtype is checked before each build call, so it stays 0 through all 15 calls and
		// becomes 2 only after the last one.
		for (int i = 0; i < 15; i++) {
			assertEquals(0, tent.getSubType());
			tent.build("wood");
		}
		assertEquals(2, tent.getSubType());
		assertEquals("objectTent", set(map, 256, 240));

		// With no food stored anywhere, the search returns null. One unit in the tent makes the
		// search return a WorkAssignment at the tent's return tile.
		assertNull(object.searchForResource("food"));
		tent.increaseStores("food");
		WorkAssignment food = object.searchForResource("food");
		assertSame(tent, food.getBuilding());
		assertEquals("food", food.getResourceType());
		assertEquals(tent.getReturnOnMapX(), food.getX());
		assertEquals(tent.getReturnOnMapY(), food.getY());
		// The return tile resolves back to the same tent.
		assertSame(tent, object.getBuildAtLocation(food.getX(), food.getY()));

		for (int i = 0; i < 15; i++) {
			center.increaseStores("wood");
			center.increaseStores("stone");
		}
		// The centre needs 15 wood and 15 stone, with the builds interleaved by resource. Once it
		// is finished, objectCount moves it from subtype 0 to subtype 2.
		for (int i = 0; i < 15; i++) {
			center.build("wood");
			center.build("stone");
		}
		assertEquals(0, object.objectCount("objectVillageCenter", 0));
		assertEquals(1, object.objectCount("objectVillageCenter", 2));
	}
}
