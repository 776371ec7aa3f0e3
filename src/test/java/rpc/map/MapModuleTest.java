package rpc.map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;


import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import rpc.SaveModule;
import rpc.TestContainer;
import rpc.states.MapEditorState;

/**
 * The map as the editor builds it: new maps from SaveModule.newMap, entered like a transition
 * does (Game.setCS, then the state), then painted, erased and consumed through MapModule.
 */
public class MapModuleTest {

	private static final String NAME = "MapModuleTest" + System.currentTimeMillis() % 1000000;

	private static TestContainer container;

	@BeforeAll
	public static void setUp() throws Exception {
		container = TestContainer.get();
	}

	@AfterAll
	public static void tearDown() {
		TestContainer.deleteMaps("MapModuleTest");
	}

	private static MapModule openNewMap(String name, String baseTerrain, String size) throws Exception {
		SaveModule.newMap(name, "Tester", "", baseTerrain, size);
		MapEditorState.setMap(name);
		container.enter(2);
		return MapModule.getState();
	}

	private static String set(MapModule map, int x, int y, int layer) {
		return map.getTileSetByGID(map.getTileId(x, y, layer));
	}

	// Position of a tile in its set: 0-24 fill, 50 and up edges and corners.
	private static int local(MapModule map, int x, int y, int layer) {
		return map.getTileId(x, y, layer) - map.getTileSetGID(map.getTileId(x, y, layer));
	}

	// Create a map. Land (the base terrain, filled) only inside the size's bounds, water (no
	// base terrain) on and outside them, nothing on the upper layers.
	@Test
	public void newMapHasItsBaseTerrainOnlyInsideItsBounds() throws Exception {
		String[] sizes = { "large", "medium", "small", "empty" };
		String[] terrains = { "terrainGrassGreen", "terrainSandRed", "terrainTiles", "terrainDirtBrown" };
		int[] min = { 0, 128, 192, 256 };
		int[] max = { 511, 383, 319, 255 };

		for (int s = 0; s < sizes.length; s++) {
			MapModule map = openNewMap(NAME + sizes[s], terrains[s], sizes[s]);
			int land = 0;
			for (int x = 0; x < 512; x++) {
				for (int y = 0; y < 512; y++) {
					for (int l = 1; l < 8; l++) {
						assertEquals(0, map.getTileId(x, y, l));
					}
					int id = map.getTileId(x, y, 0);
					if (x <= min[s] || x >= max[s] || y <= min[s] || y >= max[s]) {
						assertEquals(0, id, sizes[s] + " at " + x + "," + y);
					} else if (id != 0) {
						assertEquals(terrains[s], map.getTileSetByGID(id));
						land++;
					}
					// Shore water grows at most 21 tiles in from the bounds.
					if (x > min[s] + 22 && x < max[s] - 22 && y > min[s] + 22 && y < max[s] - 22) {
						assertEquals(terrains[s], map.getTileSetByGID(id));
						assertTrue(local(map, x, y, 0) < 25);
						assertEquals(0, map.getBlockMap()[x][y]);
					}
				}
			}
			assertEquals(sizes[s].equals("empty"), land == 0);
		}
	}

	// Paint terrain. Each brush shape writes its terrain on the terrain's layer exactly
	// under the brush; tiles with all eight neighbours painted are fill, the others edge pieces;
	// water and trees block, sand and carrots do not.
	@Test
	public void paintingWritesTheTerrainUnderEachBrushAndTilesTheEdges() throws Exception {
		MapModule map = openNewMap(NAME + "paint", "terrainGrassGreen", "medium");
		String[] terrains = { "terrainWater", "terrainSandRed", "terrainTreesGreen", "terrainCarrots" };
		int[] layers = { 4, 2, 6, 4 };
		int[] blocked = { 1, 0, 1, 0 };

		for (int s = 0; s < 4; s++) {
			if (s == 0) map.setBrushModeRound();
			if (s == 1) map.setBrushModeFilletedSquare();
			if (s == 2) map.setBrushModeChamferedSquare();
			if (s == 3) map.setBrushModeSquare();
			byte[][] brush = map.getBrush();
			int tileX = 200 + 30 * s;
			int tileY = 200;
			map.drawToMap(tileX, tileY, terrains[s]);

			for (int x = -1; x <= brush.length; x++) {
				for (int y = -1; y <= brush.length; y++) {
					int mapX = tileX + x - brush.length / 2;
					int mapY = tileY + y - brush.length / 2;
					if (!inBrush(brush, x, y)) {
						assertEquals(0, map.getTileId(mapX, mapY, layers[s]));
						continue;
					}
					assertEquals(terrains[s], set(map, mapX, mapY, layers[s]));
					assertEquals(0, map.getTileId(mapX, mapY, layers[s] + 1));
					boolean surrounded = true;
					for (int i = -1; i <= 1; i++) {
						for (int j = -1; j <= 1; j++) {
							surrounded &= inBrush(brush, x + i, y + j);
						}
					}
					assertEquals(surrounded, local(map, mapX, mapY, layers[s]) < 25, terrains[s] + " at " + x + "," + y);
					assertTrue(local(map, mapX, mapY, layers[s]) < 25 || local(map, mapX, mapY, layers[s]) >= 50);
				}
			}
			assertEquals(blocked[s], map.getBlockMap()[tileX][tileY]);
		}
	}

	private static boolean inBrush(byte[][] brush, int x, int y) {
		return x >= 0 && y >= 0 && x < brush.length && y < brush.length && brush[x][y] >= 1;
	}

	// Erase (topography, terrain, all), hole and patch, each on the tile under the brush.
	@Test
	public void eraseHoleAndPatchDoWhatTheirModesSay() throws Exception {
		MapModule map = openNewMap(NAME + "erase", "terrainGrassGreen", "medium");
		map.setBrushModeSquare();
		map.setBrushSize(4);
		int x = 256;
		int y = 256;
		map.drawToMap(x, y, "terrainSandTan");
		map.drawToMap(x, y, "terrainRock");

		map.erase(x, y, "eraseTopography");
		assertEquals(0, map.getTileId(x, y, 6));
		assertEquals("terrainSandTan", set(map, x, y, 2));

		map.drawToMap(x, y, "terrainRock");
		map.erase(x, y, "eraseTerrain");
		assertEquals(0, map.getTileId(x, y, 2));
		assertEquals("terrainRock", set(map, x, y, 6));

		map.drawToMap(x, y, "terrainSandTan");
		map.erase(x, y, "eraseAll");
		for (int l = 1; l < 8; l++) {
			assertEquals(0, map.getTileId(x, y, l));
		}
		assertEquals("terrainGrassGreen", set(map, x, y, 0));

		map.holeTerrain(x, y);
		assertEquals(0, map.getTileId(x, y, 0));
		assertEquals(1, map.getBlockMap()[x][y]);

		map.patchTerrain(x, y);
		assertEquals("terrainGrassGreen", set(map, x, y, 0));
		assertTrue(local(map, x, y, 0) < 25);
		assertEquals(0, map.getBlockMap()[x][y]);
	}

	// Gather resources. A consumed tile of each resource terrain becomes its Collected set on
	// the same layer, walkable; its neighbours stay.
	@Test
	public void consumingAResourceTileLeavesItsCollectedSet() throws Exception {
		MapModule map = openNewMap(NAME + "consume", "terrainGrassGreen", "medium");
		String[] terrains = { "terrainTreesBrown", "terrainTreesGreen", "terrainRock", "terrainCrystalsRed",
				"terrainCrystalsGreen", "terrainCrystalsBlue", "terrainCarrots" };
		int[] layers = { 6, 6, 6, 6, 6, 6, 4 };
		map.setBrushModeSquare();

		for (int t = 0; t < terrains.length; t++) {
			int x = 170 + 25 * t;
			int y = 300;
			map.setBrushSize(5);
			map.drawToMap(x, y, terrains[t]);
			map.consumeResource(x, y);
			assertEquals(terrains[t] + "Collected", set(map, x, y, layers[t]));
			assertEquals(terrains[t], set(map, x + 1, y, layers[t]));
			assertEquals(0, map.getBlockMap()[x][y]);
		}
	}
}
