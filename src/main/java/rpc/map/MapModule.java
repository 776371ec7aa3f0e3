/*
 * Keeps an editable 512×512 tile map with 8 layers of tile IDs, plus three derived per-tile byte
 * grids: the cover layer, movement blocking and light blocking. It draws the visible part of the
 * map in bottom, middle and top passes, scrolls it with momentum, and edits it with brushes, walls
 * and placed objects. After every edit, updateMap re-picks the edge variant of each tile from its
 * neighbours, then rebuilds the derived grids and notifies the collision, resource, minimap,
 * shadow and lighting modules. The constructor registers the instance for the current game state,
 * and initController must run before any rendering or editing, because the arrays and the tile
 * loader stay null until then.
 */
package rpc.map;

import java.math.BigDecimal;
import java.util.Properties;
import java.util.WeakHashMap;

import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.SpriteSheet;
import org.newdawn.slick.geom.Rectangle;

import rpc.BrushLoader;
import rpc.LightingModule;
import rpc.ResourceModule;
import rpc.SaveModule;
import rpc.ShadowModule;
import rpc.SoundModule;
import rpc.launcher.Game;
import rpc.objects.ObjectModule;
import rpc.utilities.OrderedPair;

public class MapModule {

	/**
	 * Registry of one instance per game state: the constructor stores itself under Game.getCS(),
	 * getState reads back under whatever that call returns at the time, and removeState drops an
	 * entry by its id.
	 */
	private static WeakHashMap<Integer, MapModule> stateInstance = new WeakHashMap<Integer, MapModule>();
	private ShadowModule shadow;
	private LightingModule lighting;
	private ObjectModule object;
	private SoundModule sound;
	private SaveModule save;
	private MiniMapModule miniMap;
	private CollisionModule collision;
	private ResourceModule resource;

	private MapTilesLoader mtl;
	private BrushLoader brushes;
	/**
	 * Tile GIDs indexed [x][y][layer] everywhere in this class; 0 means the cell is empty on that
	 * layer. Layers 0-3 hold terrain and accents, 4-7 topography, with 6 used for object tiles.
	 */
	private int[][][] mapArray;
	/**
	 * For each cell, the highest layer whose tile has the property cover = "true", or 0 if none;
	 * the render passes skip every layer below this value.
	 */
	private byte[][] renderMap;
	/**
	 * 1 where any layer's tile is marked blocked or where the base layer 0 is empty, otherwise 0;
	 * placement and the grid overlay read it.
	 */
	private byte[][] blockMap;
	/**
	 * 1 where any layer's tile has blocklight = "true"; it is exposed through getLightBlockMap.
	 */
	private byte[][] lightBlockMap;

	private int mapHeight = 512;
	private int mapWidth = 512;
	private int mapLayers = 8;
	/**
	 * Tile size in pixels. The visible-range getters, erase and the outline previews use a literal
	 * 8 instead, so changing these two fields alone would leave those out of step.
	 */
	private int mapTileWidth = 8;
	private int mapTileHeight = 8;
	private String mapName;
	private String mapAuthor;
	private String mapDescription;
	private String mapFileName;
	private String baseTerrain;
	/**
	 * Map size in pixels, computed in initController as 512 tiles × 8 px = 4096.
	 */
	private int mapFullHeight;
	private int mapFullWidth;

	/**
	 * Screen area in pixels, refreshed from Game on each update; the scroll limits in moveMap and
	 * slowDownMap depend on it.
	 */
	private int worldHeight = 0;
	private int worldWidth = 0;

	/**
	 * Screen position of the map's top-left corner in pixels; tile x is drawn at mapX + x * 8, so
	 * scrolling right makes this value negative.
	 */
	private float mapX = 0f;
	private float mapY = 0f;
	/**
	 * Scroll velocity, set by the moveMap* calls and reduced by 0.4 on every update until it
	 * reaches zero.
	 */
	private float mapMoveSpeedX = 0f;
	private float mapMoveSpeedY = 0f;

	/**
	 * The up and down setters keep this within 1..30, but setBrushSize and consumeResource assign
	 * it directly.
	 */
	private int brushSize = 8;
	/**
	 * Selects the brush shape in getBrush: 0 round, 1 filleted square, 2 chamfered square, 3
	 * square; any other value makes getBrush return null.
	 */
	private int brushMode = 0;
	/**
	 * Shared working value for the drawing methods: each one sets it from the tileset's "layer"
	 * property before writing, so it holds the layer of the most recent draw.
	 */
	private int layer = 1; // Default drawing layer

	private boolean gridView = false;
	/**
	 * Accent drawing is on when exactly one of these two flags is true; see drawToMap and
	 * getAccentMode.
	 */
	private boolean accentModeLock = false;
	private boolean accentMode = false;

	/**
	 * A 4×4 hit box that is reused; erase moves it to the middle of the tile being tested before
	 * each object.intersects call.
	 */
	private Rectangle eraseRectangle = new Rectangle(0, 0, 4, 4);

	/**
	 * Overlay sprites in 8×8 cells; the code uses column 0 for free, 1 for object or topography, 2
	 * for allowed or topography, and 3 for blocked.
	 */
	private SpriteSheet gridBoxes;

	private boolean debug = false;
	/**
	 * Frames counted since the last tilesheet reload while debug is true.
	 */
	private int reloadSheet = 0;

	public MapModule() throws SlickException {
		// Registration is the only work done here; tiles, arrays and module references are set in
		// initController.
		stateInstance.put(Game.getCS(), this);
	}

	public void initController() throws SlickException {

		// Grab any references I need from the GameState
		shadow = ShadowModule.getState();
		lighting = LightingModule.getState();
		object = ObjectModule.getState();
		sound = SoundModule.getState();
		save = SaveModule.getState();
		miniMap = MiniMapModule.getState();

		// Set some map objects
		gridBoxes = new SpriteSheet("res/GUI/gridBoxes.png", 8, 8);

		// Pull Details from SaveModule
		mapName = save.getMapData().getProperty("mapName");
		mapAuthor = save.getMapData().getProperty("mapAuthor");
		mapDescription = save.getMapData().getProperty("mapDescription");
		mapFileName = save.getMapData().getProperty("mapFileName");
		baseTerrain = save.getMapData().getProperty("baseTerrain");
		// The stored offset is the string written by saveProperties, so Float.toString and
		// parseFloat round-trip; a malformed value throws NumberFormatException.
		mapX = Float.parseFloat(save.getMapData().getProperty("mapX", "0"));
		mapY = Float.parseFloat(save.getMapData().getProperty("mapY", "0"));

		// Initialise other values
		mapFullHeight = mapHeight * mapTileHeight;
		mapFullWidth = mapWidth * mapTileWidth;

		// Initialise the maps
		mapArray = new int[mapHeight][mapWidth][mapLayers];
		renderMap = new byte[mapHeight][mapWidth];
		blockMap = new byte[mapHeight][mapWidth];
		lightBlockMap = new byte[mapHeight][mapWidth];

		// Load the TileSet into memory
		mtl = new MapTilesLoader();

		// Load the Brushes into memory
		brushes = new BrushLoader();

		// Load the previously saved map
		loadMapSave();

		// Taken only now: in play both exist but are not yet initialised while a blank map is
		// generated, and their own initController builds their maps from the whole map.
		collision = CollisionModule.getState();
		resource = ResourceModule.getState();

		// Load the blockMap with the tile bitmap + objects
		for (int x = 0; x < mapWidth; x++) {
			for (int y = 0; y < mapHeight; y++) {
				for (int l = 0; l < mapLayers; l++) {
					if (mapArray[x][y][l] != 0) {
						// Sort out the RenderMap
						if (mtl.getTileProperty(mapArray[x][y][l], "cover", "false").equals("true"))
							renderMap[x][y] = (byte) l;

						// Sort out the Block Map
						if (mtl.getTileProperty(mapArray[x][y][l], "blocked", "false").equals("true"))
							blockMap[x][y] = 1;

						// Sort out the Light Block Map
						if (mtl.getTileProperty(mapArray[x][y][l], "blocklight", "false").equals("true"))
							lightBlockMap[x][y] = 1;
					}
				}

				// A cell with no base tile, such as a water cell from generateBlankMap or a hole
				// dug by holeTerrain, is always blocked.
				if (mapArray[x][y][0] == 0) {
					blockMap[x][y] = 1;
				}
			}
		}
	}

	/**
	 * Per-frame step: refreshes the screen size used by the scroll limits, optionally reloads the
	 * tilesheet, lets the map coast on its current velocity, and then advances the minimap.
	 */
	public void update() throws SlickException {
		worldWidth = Game.getWorldWidth();
		worldHeight = Game.getWorldHeight();

		// A little code to help developing MapTiles
		if (debug) {
			// With debug on, the sheet is reloaded on every 50th update, so edits to the tile
			// image show without a restart.
			reloadSheet++;
			if (reloadSheet == 50) {
				System.out.println("Reloading tilesheet");

				mtl.reloadSheet();
				reloadSheet = 0;
			}
		}
		slowDownMap();
		miniMap.update();
	}

	/**
	 * The file name keeps only ASCII letters and digits from the map name, e.g. "My Map #2"
	 * becomes "MyMap2"; a null name throws here.
	 */
	public void setMap(String newName, String newAuthor, String newDescription) throws SlickException {
		mapName = newName;
		mapAuthor = newAuthor;
		mapDescription = newDescription;
		mapFileName = mapName.replaceAll("[^a-zA-Z0-9]", "");

	}

	public void renderBottom() throws SlickException {
		renderBottom(false);
	}

	/**
	 * Draws layers 0-5 for the tiles on screen. With hideTopography it draws only layers 0-3 and
	 * ignores renderMap, so terrain under a covering tile shows through.
	 */
	public void renderBottom(boolean hideTopography) throws SlickException {

		// The range is padded by 4 tiles on every side, so it can run below 0 or past 511; the
		// bounds test inside the loop keeps array indexes valid.
		int startX = getMapRenderTileTopLeftX() - 4;
		int startY = getMapRenderTileTopLeftY() - 4;
		int endX = getMapRenderTileBottomRightX() + 4;
		int endY = getMapRenderTileBottomRightY() + 4;

		// Render the Tiles!
		mtl.getTiles().get(1).startUse();
		if (!hideTopography) {
			for (int x = startX; x < endX; x++) {
				for (int y = startY; y < endY; y++) {
					for (int l = 0; l < 6; l++) {
						if (x >= 0 && x <= mapWidth - 1 && y >= 0 && y <= mapHeight - 1 && mapArray[x][y][l] != 0) {
							// Skips layers below the cell's covering layer. For example, renderMap
							// 4 hides layers 0-3 of that cell, while the default 0 lets all layers
							// draw.
							if(renderMap[x][y] <= l) {
								mtl.getTiles().get(mapArray[x][y][l]).drawEmbedded(mapX + x * mapTileWidth, mapY + y * mapTileHeight, mapTileWidth, mapTileHeight);
							}
						}
					}
				}
			}
		}

		// Hide Topography
		if (hideTopography) {
			for (int x = startX; x < endX; x++) {
				for (int y = startY; y < endY; y++) {
					for (int l = 0; l < 4; l++) {
						if (x >= 0 && x <= mapWidth - 1 && y >= 0 && y <= mapHeight - 1 && mapArray[x][y][l] != 0) {
							mtl.getTiles().get(mapArray[x][y][l]).drawEmbedded(mapX + x * mapTileWidth, mapY + y * mapTileHeight, mapTileWidth, mapTileHeight);
						}
					}
				}
			}
		}
		mtl.getTiles().get(1).endUse();
	}

	/**
	 * Same padded window as renderBottom, but only layer 6 is drawn, again hidden when a higher
	 * layer covers the cell.
	 */
	public void renderMiddle(Graphics g, boolean debug) throws SlickException {

		int startX = getMapRenderTileTopLeftX() - 4;
		int startY = getMapRenderTileTopLeftY() - 4;
		int endX = getMapRenderTileBottomRightX() + 4;
		int endY = getMapRenderTileBottomRightY() + 4;

		mtl.getTiles().get(1).startUse();
		for (int x = startX; x < endX; x++) {
			for (int y = startY; y < endY; y++) {

				if (x >= 0 && x <= mapWidth - 1 && y >= 0 && y <= mapHeight - 1 && mapArray[x][y][6] != 0) {
					if(renderMap[x][y] <= 6) {
						mtl.getTiles().get(mapArray[x][y][6]).drawEmbedded(mapX + x * mapTileWidth, mapY + y * mapTileHeight, mapTileWidth, mapTileHeight);
					}
				}
			}
		}
		mtl.getTiles().get(1).endUse();
	}

	/**
	 * Final pass: layer 7 only, so it is drawn over everything from renderBottom and renderMiddle.
	 */
	public void renderTop(Graphics g, boolean debug) throws SlickException {

		int startX = getMapRenderTileTopLeftX() - 4;
		int startY = getMapRenderTileTopLeftY() - 4;
		int endX = getMapRenderTileBottomRightX() + 4;
		int endY = getMapRenderTileBottomRightY() + 4;

		mtl.getTiles().get(1).startUse();
		for (int x = startX; x < endX; x++) {
			for (int y = startY; y < endY; y++) {

				// Make no attempt to render tiles outside of the worldMap
				if (x >= 0 && x <= mapWidth - 1 && y >= 0 && y <= mapHeight - 1 && mapArray[x][y][7] != 0) {
					if(renderMap[x][y] <= 7) {
						mtl.getTiles().get(mapArray[x][y][7]).drawEmbedded(mapX + x * mapTileWidth, mapY + y * mapTileHeight, mapTileWidth, mapTileHeight);
					}
				}
			}
		}
		mtl.getTiles().get(1).endUse();
	}

	public void renderGrid() {
		renderGrid(false);
	}

	/**
	 * Overlay of per-tile markers, drawn when the grid is toggled on or when called with
	 * hideTopography. Blocked takes priority over an object, which takes priority over the
	 * remaining cases.
	 */
	public void renderGrid(boolean hideTopography) {
		if (gridView || hideTopography) {

			int startX = getMapRenderTileTopLeftX() - 4;
			int startY = getMapRenderTileTopLeftY() - 4;
			int endX = getMapRenderTileBottomRightX() + 4;
			int endY = getMapRenderTileBottomRightY() + 4;

			gridBoxes.startUse();
			for (int x = startX; x < endX; x++) {
				for (int y = startY; y < endY; y++) {

					// Make no attempt to render tiles outside of the worldMap
					if (x >= 0 && x <= mapWidth - 1 && y >= 0 && y <= mapHeight - 1) {

						// In topography-hidden mode, free cells get no marker and cells with layer
						// 4 or 6 content get sprite 2. In normal grid mode, every free cell gets
						// sprite 0.
						if (hideTopography) {
							// Blocked
							if (blockMap[x][y] == 1) {
								gridBoxes.getSprite(3, 0).drawEmbedded(mapX + x * mapTileWidth, mapY + y * mapTileHeight, mapTileWidth, mapTileHeight);
							}
							// Object Blocked
							else if (object.isObject(x, y)) {
								gridBoxes.getSprite(1, 0).drawEmbedded(mapX + x * mapTileWidth, mapY + y * mapTileHeight, mapTileWidth, mapTileHeight);
							}
							// Topography on layers 4 or 6
							else if (mapArray[x][y][4] != 0 || mapArray[x][y][6] != 0) {
								gridBoxes.getSprite(2, 0).drawEmbedded(mapX + x * mapTileWidth, mapY + y * mapTileHeight, mapTileWidth, mapTileHeight);
							}
						} else {
							// Blocked
							if (blockMap[x][y] == 1) {
								gridBoxes.getSprite(3, 0).drawEmbedded(mapX + x * mapTileWidth, mapY + y * mapTileHeight, mapTileWidth, mapTileHeight);
							}
							// Object Blocked
							else if (object.isObject(x, y)) {
								gridBoxes.getSprite(1, 0).drawEmbedded(mapX + x * mapTileWidth, mapY + y * mapTileHeight, mapTileWidth, mapTileHeight);
							}
							// Free
							else {
								gridBoxes.getSprite(0, 0).drawEmbedded(mapX + x * mapTileWidth, mapY + y * mapTileHeight, mapTileWidth, mapTileHeight);
							}
						}
					}
				}
			}
			gridBoxes.endUse();
		}
	}

	/**
	 * Velocity is 8% of the drag distance. Dragging 100 px right of the press point gives (press −
	 * current) = −100, so the speed is −8 px and the map moves left.
	 */
	public void moveMapMouse(int mouseXPressed, int mouseYPressed, int mouseX, int mouseY) {
		// Set the move speed to be a fraction of the full speed
		mapMoveSpeedX = (mouseXPressed - mouseX) * 0.08f;
		mapMoveSpeedY = (mouseYPressed - mouseY) * 0.08f;
		moveMap(mapMoveSpeedX, mapMoveSpeedY);
	}

	/**
	 * Keyboard speed is 5% of the given amount, and it keeps coasting through slowDownMap after
	 * the key is released.
	 */
	public void moveMapKeyboard(float moveX, float moveY) {
		// Set the move speed to be a fraction of the full speed
		mapMoveSpeedX = moveX * 0.05f;
		mapMoveSpeedY = moveY * 0.05f;
		moveMap(mapMoveSpeedX, mapMoveSpeedY);
	}

	/**
	 * The parameters only decide the direction tested at each edge; the step added is the velocity
	 * field the callers have just set. The map may sit up to 128 px past the left or top edge. On
	 * the right it stops once −mapX reaches 4096 − worldWidth + 128; for an 800 px wide screen
	 * that is mapX ≤ −3424. The test comes before the add, so one step can pass the limit.
	 */
	private void moveMap(float moveX, float moveY) {

		// If we are not exceeding the left boundary, yet - move the map horizontally
		if (!(mapX >= 128f && moveX > 0))
			// If we are not exceeding the right boundary, yet - move the map horizontally
			if (!((mapX * -1) >= (mapWidth * mapTileWidth) - worldWidth + 128 && moveX < 0))
				mapX += mapMoveSpeedX;

		// If we are not exceeding the top boundary, yet - move the map vertically
		if (!(mapY >= 128f && moveY > 0))
			// If we are not exceeding the bottom boundary, yet - move the map vertically
			if (!((mapY * -1) >= (mapHeight * mapTileHeight) - worldHeight + 128 && moveY < 0))
				mapY += mapMoveSpeedY;

		// Round the map position to two decimal places
		BigDecimal bdx = new BigDecimal(Float.toString(mapX));
		BigDecimal bdy = new BigDecimal(Float.toString(mapY));
		bdx = bdx.setScale(2, BigDecimal.ROUND_HALF_UP);
		bdy = bdy.setScale(2, BigDecimal.ROUND_HALF_UP);
		mapX = bdx.floatValue();
		mapY = bdy.floatValue();
	}

	/**
	 * Coasting step run from update. Unlike moveMap, these limits ignore direction, so once the
	 * map is beyond a limit no coasting step is taken on that axis in either direction.
	 */
	private void slowDownMap() {
		// If we are not exceeding the left boundary, yet - move the map horizontally
		if (!(mapX >= 128f))
			// If we are not exceeding the right boundary, yet - move the map horizontally
			if (!((mapX * -1) >= (mapWidth * mapTileWidth) - worldWidth + 128))
				mapX += mapMoveSpeedX;

		// If we are not exceeding the top boundary, yet - move the map vertically
		if (!(mapY >= 128f))
			// If we are not exceeding the bottom boundary, yet - move the map vertically
			if ((!((mapY * -1) >= (mapHeight * mapTileHeight) - worldHeight + 128)))
				mapY += mapMoveSpeedY;
		// Speed falls by 0.4 each frame and snaps to 0 once inside ±0.4, e.g. 1.0 → 0.6 → about
		// 0.2 → 0. A value of at least 0.4 cannot change sign when 0.4 is subtracted.
		if (mapMoveSpeedX < 0.4f && mapMoveSpeedX > -0.4f) {
			mapMoveSpeedX = 0f;
		} else {
			if (mapMoveSpeedX > 0f) {
				mapMoveSpeedX -= 0.4f;
			}
			if (mapMoveSpeedX < 0f) {
				mapMoveSpeedX += 0.4f;
			}
		}
		if (mapMoveSpeedY < 0.4f && mapMoveSpeedY > -0.4f) {
			mapMoveSpeedY = 0f;
		} else {
			if (mapMoveSpeedY > 0f) {
				mapMoveSpeedY -= 0.4f;
			}
			if (mapMoveSpeedY < 0f) {
				mapMoveSpeedY += 0.4f;
			}
		}

		// Round the map position to two decimal places
		BigDecimal bdx = new BigDecimal(Float.toString(mapX));
		BigDecimal bdy = new BigDecimal(Float.toString(mapY));
		bdx = bdx.setScale(2, BigDecimal.ROUND_HALF_UP);
		bdy = bdy.setScale(2, BigDecimal.ROUND_HALF_UP);
		mapX = bdx.floatValue();
		mapY = bdy.floatValue();
	}

	public void drawToMap(int tileX, int tileY, String tileSet) throws SlickException {
		// Accent mode is active when exactly one of accentMode and accentModeLock is set
		if ((accentModeLock && !accentMode) || (!accentModeLock && accentMode)) {
			drawTerrainAccent(tileX, tileY, tileSet);
		} else {
			drawTerrain(tileX, tileY, tileSet);
		}
	}

	/**
	 * Centres a width × height footprint on the tile: a 3×2 object at (10,10) has offsets 1,1 and
	 * covers x 9-11, y 9-10. Every cell must lie within 1..size-2, be unblocked, have no object,
	 * be empty on layers 4 and 5, and be in range unless ignored. The first failing cell returns
	 * silently and places nothing. If the size properties are missing they read 0, the loops do
	 * nothing, and a zero-size object is added.
	 */
	public void placeObject(int tileX, int tileY, String baseType, int subType, boolean ignoreRangeMap) throws SlickException {
		int objectWidth = Integer.parseInt(mtl.getTileSetProperty(baseType, "objectWidth", "0"));
		int objectHeight = Integer.parseInt(mtl.getTileSetProperty(baseType, "objectHeight", "0"));

		int offsetX = objectWidth / 2;
		int offsetY = objectHeight / 2;

		// Range grid from the object module, indexed [x][y]; a value of 0 or less means the cell
		// is out of placement range.
		byte[][] rangeMap = object.getRangeMap();

		for (int w = 0; w < objectWidth; w++) {
			for (int h = 0; h < objectHeight; h++) {

				// Is tile within bounds (-1 for the width / height?)
				if (w + tileX - offsetX < 1 || w + tileX - offsetX > mapWidth - 2) {
					return;
				}
				if (h + tileY - offsetY < 1 || h + tileY - offsetY > mapHeight - 2) {
					return;
				}

				// Is tile blocked?
				if (blockMap[w + tileX - offsetX][h + tileY - offsetY] == 1) {
					return;
				}

				// Is there already an object on this tile?
				if (object.isObject(w + tileX - offsetX, h + tileY - offsetY)) {
					return;
				}

				// Is there something on layers 4 or 5
				if (mapArray[w + tileX - offsetX][h + tileY - offsetY][4] > 0 || mapArray[w + tileX - offsetX][h + tileY - offsetY][5] > 0)
					return;

				// Is the tile within the rangeMap?
				if (!ignoreRangeMap && rangeMap[w + tileX - offsetX][h + tileY - offsetY] <= 0)
					return;
			}
		}

		// Add the new object
		object.addObject(tileX - offsetX, tileY - offsetY, objectWidth, objectHeight, baseType, subType);

		// Play a placement sound
		sound.playPlaceObject();

	}

	/**
	 * Writes an object's tiles to its tileset's layer starting at (tileX, tileY), with no bounds
	 * test, so the caller must keep the footprint inside the map. Wall types, other than
	 * Construction ones, get a single tile from 5 variants. The refresh region size is width +
	 * height.
	 */
	public void updateObject(int tileX, int tileY, String objectType) throws SlickException {
		int tileRange = mtl.getTileSetGID(objectType);
		layer = Integer.parseInt(mtl.getTileSetProperty(objectType, "layer", "0"));

		int objectWidth = 1;
		int objectHeight = 1;

		if (!objectType.contains("wall") || objectType.contains("Construction")) {
			// Draw the object
			objectWidth = Integer.parseInt(mtl.getTileSetProperty(objectType, "objectWidth", "0"));
			objectHeight = Integer.parseInt(mtl.getTileSetProperty(objectType, "objectHeight", "0"));

			for (int w = 0; w < objectWidth; w++) {
				for (int h = 0; h < objectHeight; h++) {
					// Tiles are numbered column by column from the set's first GID: in a 2×3
					// object, cell (w=1, h=2) gets tileRange + 1 * 3 + 2 = tileRange + 5.
					mapArray[w + tileX][h + tileY][layer] = tileRange + (w * objectHeight + h);
				}
			}
		} else {
			// Draw a piece of wall
			mapArray[tileX][tileY][layer] = Game.randomInt(5) + tileRange;
		}

		// Update the map
		updateMap(tileX, tileY, objectWidth + objectHeight, false);
	}

	/**
	 * Places a single-tile wall after the same checks placeObject makes for each cell. The wall
	 * tile is written only when the cell has base terrain, but the object record is added and the
	 * sound played even without one.
	 */
	public void placeWall(int tileX, int tileY, String baseType, int subType, boolean ignoreRangeMap) throws SlickException {
		int tileRange = mtl.getTileSetGID(baseType);
		layer = Integer.parseInt(mtl.getTileSetProperty(baseType, "layer", "0"));

		byte[][] rangeMap = object.getRangeMap();

		// Is tile within bounds (-1 for the width / height?)
		if (tileX < 1 || tileX > mapWidth - 2) {
			return;
		}
		if (tileY < 1 || tileY > mapHeight - 2) {
			return;
		}

		// Is tile blocked?
		if (blockMap[tileX][tileY] == 1) {
			return;
		}

		// Is there already an object on this tile?
		if (object.isObject(tileX, tileY)) {
			return;
		}

		// Is there something on layers 4 or 5
		if (mapArray[tileX][tileY][4] > 0 || mapArray[tileX][tileY][5] > 0) {
			return;
		}

		// Is the tile within the rangeMap?
		if (!ignoreRangeMap && rangeMap[tileX][tileY] <= 0) {
			return;
		}

		// Add the new object boundaries
		// -1 for the width / height?
		if (tileX >= 1 && tileX <= mapWidth - 2 && tileY >= 1 && tileY <= mapHeight - 2) {
			if (object.isObject(tileX, tileY))
				return;
			// Draw a piece of wall
			if (mapArray[tileX][tileY][0] != 0) {
				// A random one of 5 wall variants; updateWall later replaces it with the piece
				// that matches its neighbours.
				mapArray[tileX][tileY][layer] = Game.randomInt(5) + tileRange;
			}
		}

		// Add the new object
		object.addObject(tileX, tileY, 1, 1, baseType, subType);

		// Play a placement sound
		sound.playPlaceObject();

		// Update the map
		updateMap(tileX, tileY, false);
	}

	/**
	 * Reads the footprint while the entry still exists, removes the object, clears layer 6 over
	 * the footprint, and refreshes around its top-left corner with a region of width + height.
	 */
	public void removeObject(int objectID) throws SlickException {
		// Get the coordinates / width / height of the object
		int objectWidth = object.getObjectList().get(objectID).getObjectWidth();
		int objectHeight = object.getObjectList().get(objectID).getObjectHeight();
		int tileX = object.getObjectList().get(objectID).getObjectX();
		int tileY = object.getObjectList().get(objectID).getObjectY();

		// Remove from ObjectList
		object.removeObject(objectID);

		// Clear the object from layer 6
		for (int w = 0; w < objectWidth; w++) {
			for (int h = 0; h < objectHeight; h++) {
				mapArray[w + tileX][h + tileY][6] = 0;
			}
		}
		updateMap(tileX, tileY, objectWidth + objectHeight, false);
	}

	/**
	 * Paints a random variant of the tileset onto its layer under the brush, clearing the accent
	 * layer above it. Choosing the base terrain tileset instead erases layers 1-3 under the brush
	 * and leaves layer set back to 0.
	 */
	private void drawTerrain(int tileX, int tileY, String tileSet) throws SlickException {

		int tileRange = mtl.getTileSetGID(tileSet);
		if (tileSet.equals(baseTerrain)) {
			layer = Integer.parseInt(mtl.getTileSetProperty(tileSet, "layer", "0"));
			erase(tileX, tileY, "eraseTerrain");
			layer = 0;
			return;
		} else {
			layer = Integer.parseInt(mtl.getTileSetProperty(tileSet, "layer", "0"));
		}

		byte[][] currentBrush = getBrush();

		for (int x = 0; x < currentBrush.length; x++) {
			for (int y = 0; y < currentBrush[x].length; y++) {
				if (currentBrush[x][y] >= 1) {
					// Centres the brush on the tile: with an 8-wide brush at tileX 100, cells land
					// on x 96..103.
					int brushX = x + tileX - (currentBrush.length / 2);
					int brushY = y + tileY - (currentBrush[x].length / 2);

					// Is tile within bounds (-1 for the width / height?)
					if (brushX >= 1 && brushX <= mapWidth - 2 && brushY >= 1 && brushY <= mapHeight - 2) {

						// Don't allow terrain to be drawn on layers 4 or 6 while Objects exist
						if (layer == 4 || layer == 6) {
							if (object.isObject(brushX, brushY))
								continue;

							// Make an intelligent decision to clear the layers
							if (layer == 4) {
								mapArray[brushX][brushY][6] = 0;
								mapArray[brushX][brushY][7] = 0;
							}

							if (layer == 6) {
								mapArray[brushX][brushY][4] = 0;
								mapArray[brushX][brushY][5] = 0;
							}
						}

						// Make an intelligent decision to clear the layers
						if (layer == 2) {
							mapArray[brushX][brushY][1] = 0;
						}

						// Cells without base terrain are left alone, so painting never fills a
						// hole.
						if (mapArray[brushX][brushY][0] != 0) {
							mapArray[brushX][brushY][layer] = Game.randomInt(25) + tileRange;
							// Any accent on the layer above is cleared because it was placed for
							// the old terrain; updateTerrainAccent would otherwise have to judge
							// it against the new tiles.
							mapArray[brushX][brushY][layer + 1] = 0; // Remove the accents as they are invalid
						}
					}
				}
			}
		}

		// Update the map
		updateMap(tileX, tileY, false);
	}

	/**
	 * Two passes. The first, with a brush two cells larger, writes terrain tiles to the layer,
	 * found as the accent set's GID minus 200. The second, with the normal brush, writes accent
	 * tiles to layer + 1. The −200 offset must match updateTerrainAccent, which adds it back. For
	 * the base terrain the erase runs and drawing then continues on layers 0 and 1.
	 */
	private void drawTerrainAccent(int tileX, int tileY, String tileSet) throws SlickException {
		int tileRange = mtl.getTileSetGID(tileSet + "Accent");

		if (tileSet.equals(baseTerrain)) {
			layer = Integer.parseInt(mtl.getTileSetProperty(tileSet, "layer", "0"));
			erase(tileX, tileY, "eraseTerrain");
			layer = 0;
		} else {
			layer = Integer.parseInt(mtl.getTileSetProperty(tileSet, "layer", "0"));
		}

		byte[][] currentAccentBrush = getAccentBrush();

		for (int x = 0; x < currentAccentBrush.length; x++) {
			for (int y = 0; y < currentAccentBrush[x].length; y++) {
				if (currentAccentBrush[x][y] >= 1) {
					int brushX = x + tileX - (currentAccentBrush.length / 2);
					int brushY = y + tileY - (currentAccentBrush[x].length / 2);

					// Is tile within bounds (-1 for the width / height?)
					if (brushX >= 1 && brushX <= mapWidth - 2 && brushY >= 1 && brushY <= mapHeight - 2) {

						// Don't allow terrain to be drawn on layers 4 or 6 while Objects exist
						if (layer == 4 || layer == 6) {
							if (object.isObject(brushX, brushY))
								continue;

							// Make an intelligent decision to clear the layers
							if (layer == 4) {
								mapArray[brushX][brushY][6] = 0;
								mapArray[brushX][brushY][7] = 0;
							}

							if (layer == 6) {
								mapArray[brushX][brushY][4] = 0;
								mapArray[brushX][brushY][5] = 0;
							}
						}

						// Make an intelligent decision to clear the layers
						if (layer == 2) {
							mapArray[brushX][brushY][1] = 0;
						}

						if (mapArray[brushX][brushY][0] != 0) {
							// The accent tileset's GID minus 200 is taken to be the start of the
							// matching terrain tileset, the same offset updateTerrainAccent uses.
							mapArray[brushX][brushY][layer] = Game.randomInt(25) + tileRange - 200;
						}
					}
				}
			}
		}

		byte[][] currentBrush = getBrush();

		for (int x = 0; x < currentBrush.length; x++) {
			for (int y = 0; y < currentBrush[x].length; y++) {
				if (currentBrush[x][y] >= 1) {
					int brushX = x + tileX - (currentBrush.length / 2);
					int brushY = y + tileY - (currentBrush[x].length / 2);

					// Is tile within bounds (-1 for the width / height?)
					if (brushX >= 1 && brushX <= mapWidth - 2 && brushY >= 1 && brushY <= mapHeight - 2) {

						// Don't allow terrain to be drawn on layers 4 or 6 while Objects exist
						if (layer == 4 || layer == 6) {
							if (object.isObject(brushX, brushY))
								continue;

							// Make an intelligent decision to clear the layers
							if (layer == 4) {
								mapArray[brushX][brushY][6] = 0;
								mapArray[brushX][brushY][7] = 0;
							}

							if (layer == 6) {
								mapArray[brushX][brushY][4] = 0;
								mapArray[brushX][brushY][5] = 0;
							}
						}

						if (mapArray[brushX][brushY][0] != 0) {
							mapArray[brushX][brushY][layer + 1] = Game.randomInt(25) + tileRange;
						}
					}
				}
			}
		}

		// Update the map
		updateMap(tileX, tileY, false);
	}

	/**
	 * Brush eraser by mode. "eraseAll" clears layers 1-7 and removes objects hit on layer 6,
	 * "eraseTerrain" clears 1-3, "eraseTopography" clears 4-7 except layer 6 under an object, and
	 * "eraseObjects" removes objects only. Layer 0 is never cleared here, and an unknown mode
	 * changes nothing but still refreshes the map.
	 */
	public void erase(int tileX, int tileY, String eraseMode) throws SlickException {
		byte[][] currentBrush = getBrush();

		for (int x = 0; x < currentBrush.length; x++) {
			for (int y = 0; y < currentBrush[x].length; y++) {
				if (currentBrush[x][y] >= 1) {
					int brushX = x + tileX - (currentBrush.length / 2);
					int brushY = y + tileY - (currentBrush[x].length / 2);

					// Is tile within bounds (-1 for the width / height?)
					if (brushX >= 1 && brushX <= mapWidth - 2 && brushY >= 1 && brushY <= mapHeight - 2) {
						// Go through all the layers
						for (int l = 0; l < mapLayers; l++) {
							// Erase everything
							if (eraseMode.equals("eraseAll")) {
								// This is a case just for layer 6 (objects) - they are shapes
								if (l == 6) {
									// Pixel position of the tile, inset by 2 so the 4 px box sits
									// in the middle of the 8 px cell, then multiplied by
									// Game.getScalingDifference().
									eraseRectangle.setX((brushX * 8 + mapX + 2) * Game.getScalingDifference());
									eraseRectangle.setY((brushY * 8 + mapY + 2) * Game.getScalingDifference());

									// Is there an object to erase?
									if (object.isObject(brushX, brushY)) {
										if (object.intersects(eraseRectangle))
											removeObject(object.getObjectID(eraseRectangle));
										// On a cell with an object, layer 6 is not cleared
										// directly; when an object is hit, removeObject clears its
										// whole footprint on layer 6 itself.
										continue;
									}

								}
								// All layers but base layer can be erased
								if (l != 0) {
									mapArray[brushX][brushY][l] = 0;
								}
							}
							// Erase Terrain (but not base terrain layer 0) - note terrain accents
							if (eraseMode.equals("eraseTerrain")) {
								if (l == 1 || l == 2 || l == 3)
									mapArray[brushX][brushY][l] = 0;
							}
							// Erase Topography i.e. layer 4,5,6,7
							if (eraseMode.equals("eraseTopography")) {
								if (l == 6 && object.isObject(brushX, brushY))
									continue;
								if (l == 4 || l == 5 || l == 6 || l == 7)
									mapArray[brushX][brushY][l] = 0;
							}
						}

						// Erase Objects (layer 6) only - this is different as we cannot loop through layers
						// Code is similar to above erasing methods on layer 6
						if (eraseMode.equals("eraseObjects")) {
							eraseRectangle.setX((brushX * 8 + mapX + 2) * Game.getScalingDifference());
							eraseRectangle.setY((brushY * 8 + mapY + 2) * Game.getScalingDifference());

							// Is there an object to erase?
							if (object.isObject(brushX, brushY)) {
								if (object.intersects(eraseRectangle))
									removeObject(object.getObjectID(eraseRectangle));
							}
						}
					}
				}
			}
		}

		// Update the map
		updateMap(tileX, tileY, false);
	}

	/**
	 * Clears all 8 layers, the base included, under the brush, leaving blocked holes; cells that
	 * hold an object are skipped.
	 */
	public void holeTerrain(int tileX, int tileY) throws SlickException {
		byte[][] currentBrush = getBrush();

		for (int x = 0; x < currentBrush.length; x++) {
			for (int y = 0; y < currentBrush[x].length; y++) {
				if (currentBrush[x][y] >= 1) {
					int brushX = x + tileX - (currentBrush.length / 2);
					int brushY = y + tileY - (currentBrush[x].length / 2);

					// Is tile within bounds (-1 for the width / height?)
					if (brushX >= 1 && brushX <= mapWidth - 2 && brushY >= 1 && brushY <= mapHeight - 2) {

						if (object.isObject(brushX, brushY))
							continue;
						// Terrain can be erased on all 8 layers
						for (int l = 0; l < mapLayers; l++) {
							mapArray[brushX][brushY][l] = 0;
						}
					}
				}
			}
		}
		updateMap(tileX, tileY, false);
	}

	/**
	 * Refills only the base layer with random base terrain variants under the brush, skipping
	 * cells that hold an object; updateMap then blends the edges.
	 */
	public void patchTerrain(int tileX, int tileY) throws SlickException {
		int tileRange = mtl.getTileSetGID(baseTerrain);
		byte[][] currentBrush = getBrush();

		for (int x = 0; x < currentBrush.length; x++) {
			for (int y = 0; y < currentBrush[x].length; y++) {
				if (currentBrush[x][y] >= 1) {
					int brushX = x + tileX - (currentBrush.length / 2);
					int brushY = y + tileY - (currentBrush[x].length / 2);

					// Is tile within bounds (-1 for the width / height?)
					if (brushX >= 1 && brushX <= mapWidth - 2 && brushY >= 1 && brushY <= mapHeight - 2) {

						if (object.isObject(brushX, brushY))
							continue;
						// Base Terrain can be drawn on a single layer
						mapArray[brushX][brushY][0] = Game.randomInt(25) + tileRange;
					}
				}
			}
		}
		updateMap(tileX, tileY, false);
	}

	public void consumeResource(int tileX, int tileY) throws SlickException {
		// The size stays at 1 after the call, because the previous brush size is not restored.
		brushSize = 1;

		for (int l = 0; l < mapLayers; l++) {
			// For each layer whose tileset has a "resource" property other than "false", that tile
			// is redrawn with the tileset named by its set plus "Collected". It goes through
			// drawToMap, so the accent mode flags apply too, and later layers see the changes made
			// by earlier ones.
			if (!mtl.getTileSetPropertyByID(mapArray[tileX][tileY][l], "resource", "false").equals("false")) {
				drawToMap(tileX, tileY, mtl.getTileSetByGID(mapArray[tileX][tileY][l]) + "Collected");
			}
		}
	}

	private void updateMap(int tileX, int tileY, boolean basicsOnly) throws SlickException {
		// With no size given, the refresh region follows the current brush size.
		updateMap(tileX, tileY, brushSize, basicsOnly);
	}

	/**
	 * Refreshes a square of side checkSize + 8 around the tile: for checkSize 8 the side is 16 and
	 * checkX runs from tileX + 8 down to tileX − 7. The 1..size-2 bounds ensure the ±1 neighbour
	 * reads in the update* methods stay inside the array. The neighbour pass runs twice over the
	 * square, then the derived grids and other modules are updated once.
	 */
	private void updateMap(int tileX, int tileY, int checkSize, boolean basicsOnly) throws SlickException {

		for (int loop = 0; loop < 2; loop++) {
			for (int x = 0; x < checkSize + 8; x++) {
				for (int y = 0; y < checkSize + 8; y++) {
					int checkX = tileX - x + (checkSize + 8) / 2;
					int checkY = tileY - y + (checkSize + 8) / 2;

					if (checkX >= 1 && checkX <= mapWidth - 2 && checkY >= 1 && checkY <= mapHeight - 2) {
						for (int l = 0; l < mapLayers; l++) {

							// The tileset's "type" decides the handling. Terrain on odd layers is
							// first checked as an accent, then every terrain tile is re-picked
							// from its neighbours; wall tiles get the wall pattern match.
							if (mtl.getTileSetPropertyByID(mapArray[checkX][checkY][l], "type", "null").equals("terrain")) {
								if (l == 1 || l == 3 || l == 5 || l == 7)
									updateTerrainAccent(checkX, checkY, l);
								updateTerrain(checkX, checkY, l);
							}
							if (mtl.getTileSetPropertyByID(mapArray[checkX][checkY][l], "type", "null").equals("wall")) {
								updateWall(checkX, checkY, l);
							}
						}
					}
				}
			}
		}

		// Run the Minimap and Lighting updates here ONLY so they are only being updated once at the end

		for (int x = 0; x < checkSize + 8; x++) {
			for (int y = 0; y < checkSize + 8; y++) {
				int checkX = tileX - x + (checkSize + 8) / 2;
				int checkY = tileY - y + (checkSize + 8) / 2;

				if (checkX >= 1 && checkX <= mapWidth - 2 && checkY >= 1 && checkY <= mapHeight - 2) {

					// Update the Block Maps
					updateBlockMaps(checkX, checkY);

					// Update the collision map
					if (collision != null) {
						collision.updateCollisionMap(checkX, checkY);
					}

					// Update Resources
					if (resource != null) {
						resource.updateResourcesOnGround(checkX, checkY);
					}
					
					// Update the RenderMap
					renderMap[checkX][checkY] = 0;
					for (int l = 0; l < mapLayers; l++) {
						if (mapArray[checkX][checkY][l] != 0)
							if (mtl.getTileProperty(mapArray[checkX][checkY][l], "cover", "false").equals("true")) {
								renderMap[checkX][checkY] = (byte) l;
							}
					}

					// Update the MiniMap
					if (!basicsOnly) {
						miniMap.flagForUpdate(checkX, checkY);

						// Update the Shadow Map
						shadow.updateShadowMap(checkX, checkY);
					}
				}
			}
		}
		if (!basicsOnly)
			// Update the lighting (Torch) map
			lighting.updateLightMap(tileX, tileY, checkSize);
	}

	/**
	 * Recomputes a cell's blocking values from scratch, so removing a blocking tile unblocks the
	 * cell.
	 */
	private void updateBlockMaps(int tileX, int tileY) {
		blockMap[tileX][tileY] = 0;
		lightBlockMap[tileX][tileY] = 0;
		
		// Tiles without base terrain are blocked
		if(mapArray[tileX][tileY][0] == 0)
			blockMap[tileX][tileY] = 1;
		
		for (int l = 0; l < mapLayers; l++) {
			// Sort out the Block Map
			if (mtl.getTileProperty(mapArray[tileX][tileY][l], "blocked", "false").equals("true"))
				blockMap[tileX][tileY] = 1;

			// Sort out the Light Block Map
			if (mtl.getTileProperty(mapArray[tileX][tileY][l], "blocklight", "false").equals("true"))
				lightBlockMap[tileX][tileY] = 1;
		}
	}

	/**
	 * Keeps an accent only where all nine cells around it, its own included, on the layer below
	 * belong to the matching terrain set, found as accent GID − 200. Each check appends a digit, 1
	 * if the cell's ID lies in [tileRange, tileRange + 200], after a leading 2, in the order NW,
	 * N, NE, W, centre, E, SW, S, SE. Full coverage gives 2111111111, which still fits in an int.
	 * Any other result clears the accent.
	 */
	private void updateTerrainAccent(int tileX, int tileY, int layer) {
		if (getTileId(tileX, tileY, layer) == 0)
			return;
		int tileRange = mtl.getTileSetGID(getTileId(tileX, tileY, layer) - 200);
		int tileCheck = 2;
		int tileSetSize = 200;

		// The order of these checks is important!
		if (mapArray[tileX - 1][tileY - 1][layer - 1] >= tileRange && mapArray[tileX - 1][tileY - 1][layer - 1] <= tileRange + tileSetSize) {
			tileCheck *= 10;
			tileCheck++;
		} else
			tileCheck *= 10;

		if (mapArray[tileX + 0][tileY - 1][layer - 1] >= tileRange && mapArray[tileX + 0][tileY - 1][layer - 1] <= tileRange + tileSetSize) {
			tileCheck *= 10;
			tileCheck++;
		} else
			tileCheck *= 10;

		if (mapArray[tileX + 1][tileY - 1][layer - 1] >= tileRange && mapArray[tileX + 1][tileY - 1][layer - 1] <= tileRange + tileSetSize) {
			tileCheck *= 10;
			tileCheck++;
		} else
			tileCheck *= 10;
		if (mapArray[tileX - 1][tileY + 0][layer - 1] >= tileRange && mapArray[tileX - 1][tileY + 0][layer - 1] <= tileRange + tileSetSize) {
			tileCheck *= 10;
			tileCheck++;
		} else
			tileCheck *= 10;
		if (mapArray[tileX + 0][tileY + 0][layer - 1] >= tileRange && mapArray[tileX + 0][tileY + 0][layer - 1] <= tileRange + tileSetSize) {
			tileCheck *= 10;
			tileCheck++;
		} else
			tileCheck *= 10;
		if (mapArray[tileX + 1][tileY + 0][layer - 1] >= tileRange && mapArray[tileX + 1][tileY + 0][layer - 1] <= tileRange + tileSetSize) {
			tileCheck *= 10;
			tileCheck++;
		} else
			tileCheck *= 10;
		if (mapArray[tileX - 1][tileY + 1][layer - 1] >= tileRange && mapArray[tileX - 1][tileY + 1][layer - 1] <= tileRange + tileSetSize) {
			tileCheck *= 10;
			tileCheck++;
		} else
			tileCheck *= 10;
		if (mapArray[tileX + 0][tileY + 1][layer - 1] >= tileRange && mapArray[tileX + 0][tileY + 1][layer - 1] <= tileRange + tileSetSize) {
			tileCheck *= 10;
			tileCheck++;
		} else
			tileCheck *= 10;
		if (mapArray[tileX + 1][tileY + 1][layer - 1] >= tileRange && mapArray[tileX + 1][tileY + 1][layer - 1] <= tileRange + tileSetSize) {
			tileCheck *= 10;
			tileCheck++;
		} else
			tileCheck *= 10;

		if (tileCheck != 2111111111) {
			mapArray[tileX][tileY][layer] = 0;
		}
	}

	/**
	 * Autotiles a terrain cell with the same nine-digit code as updateTerrainAccent, but tests its
	 * own layer and always counts the centre as 1. Each group of patterns maps to a block of 5
	 * variants; a tile already inside its chosen block is kept, so repeated refreshes do not
	 * reshuffle it. For example, the west column missing (0,1,1 on each row) gives 2011011011 and
	 * the block tileRange + 50..54.
	 */
	private void updateTerrain(int tileX, int tileY, int layer) {
		if (getTileId(tileX, tileY, layer) == 0)
			return;
		int tileRange = mtl.getTileSetGID(getTileId(tileX, tileY, layer));
		int tileCheck = 2;
		int tileSetSize = 200;

		// The order of these checks is important!

		if (mapArray[tileX - 1][tileY - 1][layer] >= tileRange && mapArray[tileX - 1][tileY - 1][layer] <= tileRange + tileSetSize) {
			tileCheck *= 10;
			tileCheck++;
		} else
			tileCheck *= 10;

		if (mapArray[tileX + 0][tileY - 1][layer] >= tileRange && mapArray[tileX + 0][tileY - 1][layer] <= tileRange + tileSetSize) {
			tileCheck *= 10;
			tileCheck++;
		} else
			tileCheck *= 10;

		if (mapArray[tileX + 1][tileY - 1][layer] >= tileRange && mapArray[tileX + 1][tileY - 1][layer] <= tileRange + tileSetSize) {
			tileCheck *= 10;
			tileCheck++;
		} else
			tileCheck *= 10;

		if (mapArray[tileX - 1][tileY + 0][layer] >= tileRange && mapArray[tileX - 1][tileY + 0][layer] <= tileRange + tileSetSize) {
			tileCheck *= 10;
			tileCheck++;
		} else
			tileCheck *= 10;

		// The centre digit is fixed at 1, because the tile being updated always belongs to its own
		// set.
		tileCheck *= 10;
		tileCheck++;

		if (mapArray[tileX + 1][tileY + 0][layer] >= tileRange && mapArray[tileX + 1][tileY + 0][layer] <= tileRange + tileSetSize) {
			tileCheck *= 10;
			tileCheck++;
		} else
			tileCheck *= 10;

		if (mapArray[tileX - 1][tileY + 1][layer] >= tileRange && mapArray[tileX - 1][tileY + 1][layer] <= tileRange + tileSetSize) {
			tileCheck *= 10;
			tileCheck++;
		} else
			tileCheck *= 10;

		if (mapArray[tileX + 0][tileY + 1][layer] >= tileRange && mapArray[tileX + 0][tileY + 1][layer] <= tileRange + tileSetSize) {
			tileCheck *= 10;
			tileCheck++;
		} else
			tileCheck *= 10;

		if (mapArray[tileX + 1][tileY + 1][layer] >= tileRange && mapArray[tileX + 1][tileY + 1][layer] <= tileRange + tileSetSize) {
			tileCheck *= 10;
			tileCheck++;
		} else
			tileCheck *= 10;

		// Pick the tile variant that matches the neighbour pattern
		if (tileCheck == 2111111111) {
			// Fully surrounded: it keeps any ID from tileRange to tileRange + 25, otherwise it
			// picks one of the interior variants from randomInt(25).
			if (mapArray[tileX][tileY][layer] < tileRange || mapArray[tileX][tileY][layer] > tileRange + 25)
				mapArray[tileX][tileY][layer] = Game.randomInt(25) + tileRange;
			return;
		}
		if (tileCheck == 2011011011 || tileCheck == 2111011011 || tileCheck == 2011011111 || tileCheck == 2111011111
				|| tileCheck == 2011111011) {
			if (mapArray[tileX][tileY][layer] < tileRange - 1 + 51 || mapArray[tileX][tileY][layer] > tileRange - 1 + 55)
				mapArray[tileX][tileY][layer] = Game.randomInt(5) + (tileRange - 1) + 51;
			return;
		}
		if (tileCheck == 2110110110 || tileCheck == 2110110111 || tileCheck == 2111110110 || tileCheck == 2111110111
				|| tileCheck == 2110111110) {
			if (mapArray[tileX][tileY][layer] < tileRange - 1 + 56 || mapArray[tileX][tileY][layer] > tileRange - 1 + 60)
				mapArray[tileX][tileY][layer] = Game.randomInt(5) + (tileRange - 1) + 56;
			return;
		}
		if (tileCheck == 2111111000 || tileCheck == 2111111101 || tileCheck == 2111111100 || tileCheck == 2111111001
				|| tileCheck == 2111111010) {
			if (mapArray[tileX][tileY][layer] < tileRange - 1 + 61 || mapArray[tileX][tileY][layer] > tileRange - 1 + 65)
				mapArray[tileX][tileY][layer] = Game.randomInt(5) + (tileRange - 1) + 61;
			return;
		}
		if (tileCheck == 2000111111 || tileCheck == 2100111111 || tileCheck == 2001111111 || tileCheck == 2101111111
				|| tileCheck == 2010111111) {
			if (mapArray[tileX][tileY][layer] < tileRange - 1 + 66 || mapArray[tileX][tileY][layer] > tileRange - 1 + 70)
				mapArray[tileX][tileY][layer] = Game.randomInt(5) + (tileRange - 1) + 66;
			return;
		}
		if (tileCheck == 2000011011 || tileCheck == 2001011111 || tileCheck == 2001011011 || tileCheck == 2000011111
				|| tileCheck == 2101011111 || tileCheck == 2101011011 || tileCheck == 2100011111 || tileCheck == 2100011011
				|| tileCheck == 2100111011 || tileCheck == 2110011011 || tileCheck == 2000111011 || tileCheck == 2010011011
				|| tileCheck == 2001111011 || tileCheck == 2010011111 || tileCheck == 2110011111 || tileCheck == 2101111011
				|| tileCheck == 2010111011) {
			if (mapArray[tileX][tileY][layer] < tileRange - 1 + 71 || mapArray[tileX][tileY][layer] > tileRange - 1 + 75)
				mapArray[tileX][tileY][layer] = Game.randomInt(5) + (tileRange - 1) + 71;
			return;
		}
		if (tileCheck == 2000110110 || tileCheck == 2100110111 || tileCheck == 2100110110 || tileCheck == 2000110111
				|| tileCheck == 2101110111 || tileCheck == 2101110110 || tileCheck == 2001110111 || tileCheck == 2001110110
				|| tileCheck == 2011110110 || tileCheck == 2001111110 || tileCheck == 2010110110 || tileCheck == 2000111110
				|| tileCheck == 2010110111 || tileCheck == 2100111110 || tileCheck == 2101111110 || tileCheck == 2011110111
				|| tileCheck == 2010111110) {
			if (mapArray[tileX][tileY][layer] < tileRange - 1 + 76 || mapArray[tileX][tileY][layer] > tileRange - 1 + 80)
				mapArray[tileX][tileY][layer] = Game.randomInt(5) + (tileRange - 1) + 76;
			return;
		}
		if (tileCheck == 2011011000 || tileCheck == 2111011001 || tileCheck == 2111011000 || tileCheck == 2011011001
				|| tileCheck == 2111011101 || tileCheck == 2111011100 || tileCheck == 2011011101 || tileCheck == 2011011100
				|| tileCheck == 2011111100 || tileCheck == 2011011110 || tileCheck == 2011111000 || tileCheck == 2011011010
				|| tileCheck == 2111011010 || tileCheck == 2011111001 || tileCheck == 2011111101 || tileCheck == 2111011110
				|| tileCheck == 2011111010) {
			if (mapArray[tileX][tileY][layer] < tileRange - 1 + 81 || mapArray[tileX][tileY][layer] > tileRange - 1 + 85)
				mapArray[tileX][tileY][layer] = Game.randomInt(5) + (tileRange - 1) + 81;
			return;
		}
		if (tileCheck == 2110110000 || tileCheck == 2111110100 || tileCheck == 2111110000 || tileCheck == 2110110100
				|| tileCheck == 2111110101 || tileCheck == 2111110001 || tileCheck == 2110110101 || tileCheck == 2110110001
				|| tileCheck == 2110111001 || tileCheck == 2110110011 || tileCheck == 2110111000 || tileCheck == 2110110010
				|| tileCheck == 2111110010 || tileCheck == 2110111100 || tileCheck == 2110111101 || tileCheck == 2111110011
				|| tileCheck == 2110111010) {
			if (mapArray[tileX][tileY][layer] < tileRange - 1 + 86 || mapArray[tileX][tileY][layer] > tileRange - 1 + 90)
				mapArray[tileX][tileY][layer] = Game.randomInt(5) + (tileRange - 1) + 86;
			return;
		}
		if (tileCheck == 2111111110) {
			if (mapArray[tileX][tileY][layer] < tileRange - 1 + 91 || mapArray[tileX][tileY][layer] > tileRange - 1 + 95)
				mapArray[tileX][tileY][layer] = Game.randomInt(5) + (tileRange - 1) + 91;
			return;
		}
		if (tileCheck == 2111111011) {
			if (mapArray[tileX][tileY][layer] < tileRange - 1 + 96 || mapArray[tileX][tileY][layer] > tileRange - 1 + 100)
				mapArray[tileX][tileY][layer] = Game.randomInt(5) + (tileRange - 1) + 96;
			return;
		}
		if (tileCheck == 2110111111) {
			if (mapArray[tileX][tileY][layer] < tileRange - 1 + 101 || mapArray[tileX][tileY][layer] > tileRange - 1 + 105)
				mapArray[tileX][tileY][layer] = Game.randomInt(5) + (tileRange - 1) + 101;
			return;
		}
		if (tileCheck == 2011111111) {
			if (mapArray[tileX][tileY][layer] < tileRange - 1 + 106 || mapArray[tileX][tileY][layer] > tileRange - 1 + 110)
				mapArray[tileX][tileY][layer] = Game.randomInt(5) + (tileRange - 1) + 106;
			return;
		}
		if (tileCheck == 2011111110) {
			if (mapArray[tileX][tileY][layer] < tileRange - 1 + 111 || mapArray[tileX][tileY][layer] > tileRange - 1 + 115)
				mapArray[tileX][tileY][layer] = Game.randomInt(5) + (tileRange - 1) + 111;
			return;
		}
		if (tileCheck == 2110111011) {
			if (mapArray[tileX][tileY][layer] < tileRange - 1 + 116 || mapArray[tileX][tileY][layer] > tileRange - 1 + 120)
				mapArray[tileX][tileY][layer] = Game.randomInt(5) + (tileRange - 1) + 116;
			return;
		}
		// Any pattern not listed above falls into block +120..+124; generateBlankMap later clears
		// base tiles in that block.
		if (mapArray[tileX][tileY][layer] < tileRange - 1 + 121 || mapArray[tileX][tileY][layer] > tileRange - 1 + 125)
			mapArray[tileX][tileY][layer] = Game.randomInt(5) + (tileRange - 1) + 121;
	}

	/**
	 * Wall variant of the pattern match: only the four orthogonal neighbours are tested, with the
	 * diagonals fixed at 0 and the centre at 1. Walls above and below give 0,1,0 / 0,1,0 / 0,1,0 =
	 * 2010010010 and block tileRange..+4; walls left and right give 2000111000 and +5..+9.
	 */
	private void updateWall(int tileX, int tileY, int layer) {
		if (getTileId(tileX, tileY, layer) == 0)
			return;
		int tileRange = mtl.getTileSetGID(getTileId(tileX, tileY, layer));
		int tileCheck = 2;
		int tileSetSize = 200;

		// The order of these checks is important!

		tileCheck *= 10;

		if (mapArray[tileX + 0][tileY - 1][layer] >= tileRange && mapArray[tileX + 0][tileY - 1][layer] <= tileRange + tileSetSize) {
			tileCheck *= 10;
			tileCheck++;
		} else
			tileCheck *= 10;

		tileCheck *= 10;

		if (mapArray[tileX - 1][tileY + 0][layer] >= tileRange && mapArray[tileX - 1][tileY + 0][layer] <= tileRange + tileSetSize) {
			tileCheck *= 10;
			tileCheck++;
		} else
			tileCheck *= 10;

		tileCheck *= 10;
		tileCheck++;

		if (mapArray[tileX + 1][tileY + 0][layer] >= tileRange && mapArray[tileX + 1][tileY + 0][layer] <= tileRange + tileSetSize) {
			tileCheck *= 10;
			tileCheck++;
		} else
			tileCheck *= 10;

		tileCheck *= 10;

		if (mapArray[tileX + 0][tileY + 1][layer] >= tileRange && mapArray[tileX + 0][tileY + 1][layer] <= tileRange + tileSetSize) {
			tileCheck *= 10;
			tileCheck++;
		} else
			tileCheck *= 10;

		tileCheck *= 10;

		// Pick the wall piece that matches the neighbour pattern
		if (tileCheck == 2010010010) {
			if (mapArray[tileX][tileY][layer] < tileRange || mapArray[tileX][tileY][layer] > tileRange + 4)
				mapArray[tileX][tileY][layer] = Game.randomInt(5) + tileRange;
			return;
		}
		if (tileCheck == 2000111000) {
			if (mapArray[tileX][tileY][layer] < tileRange - 1 + 6 || mapArray[tileX][tileY][layer] > tileRange - 1 + 10)
				mapArray[tileX][tileY][layer] = Game.randomInt(5) + (tileRange - 1) + 6;
			return;
		}
		if (tileCheck == 2000011010) {
			if (mapArray[tileX][tileY][layer] < tileRange - 1 + 11 || mapArray[tileX][tileY][layer] > tileRange - 1 + 15)
				mapArray[tileX][tileY][layer] = Game.randomInt(5) + (tileRange - 1) + 11;
			return;
		}
		if (tileCheck == 2000110010) {
			if (mapArray[tileX][tileY][layer] < tileRange - 1 + 16 || mapArray[tileX][tileY][layer] > tileRange - 1 + 20)
				mapArray[tileX][tileY][layer] = Game.randomInt(5) + (tileRange - 1) + 16;
			return;
		}
		if (tileCheck == 2010011000) {
			if (mapArray[tileX][tileY][layer] < tileRange - 1 + 21 || mapArray[tileX][tileY][layer] > tileRange - 1 + 25)
				mapArray[tileX][tileY][layer] = Game.randomInt(5) + (tileRange - 1) + 21;
			return;
		}
		if (tileCheck == 2010110000) {
			if (mapArray[tileX][tileY][layer] < tileRange - 1 + 26 || mapArray[tileX][tileY][layer] > tileRange - 1 + 30)
				mapArray[tileX][tileY][layer] = Game.randomInt(5) + (tileRange - 1) + 26;
			return;
		}
		if (tileCheck == 2010011010) {
			if (mapArray[tileX][tileY][layer] < tileRange - 1 + 31 || mapArray[tileX][tileY][layer] > tileRange - 1 + 35)
				mapArray[tileX][tileY][layer] = Game.randomInt(5) + (tileRange - 1) + 31;
			return;
		}
		if (tileCheck == 2010110010) {
			if (mapArray[tileX][tileY][layer] < tileRange - 1 + 36 || mapArray[tileX][tileY][layer] > tileRange - 1 + 40)
				mapArray[tileX][tileY][layer] = Game.randomInt(5) + (tileRange - 1) + 36;
			return;
		}
		if (tileCheck == 2000111010) {
			if (mapArray[tileX][tileY][layer] < tileRange - 1 + 41 || mapArray[tileX][tileY][layer] > tileRange - 1 + 45)
				mapArray[tileX][tileY][layer] = Game.randomInt(5) + (tileRange - 1) + 41;
			return;
		}
		if (tileCheck == 2010111000) {
			if (mapArray[tileX][tileY][layer] < tileRange - 1 + 46 || mapArray[tileX][tileY][layer] > tileRange - 1 + 50)
				mapArray[tileX][tileY][layer] = Game.randomInt(5) + (tileRange - 1) + 46;
			return;
		}
		if (tileCheck == 2010111010) {
			if (mapArray[tileX][tileY][layer] < tileRange - 1 + 51 || mapArray[tileX][tileY][layer] > tileRange - 1 + 55)
				mapArray[tileX][tileY][layer] = Game.randomInt(5) + (tileRange - 1) + 51;
			return;
		}
		if (tileCheck == 2010010000) {
			if (mapArray[tileX][tileY][layer] < tileRange - 1 + 56 || mapArray[tileX][tileY][layer] > tileRange - 1 + 60)
				mapArray[tileX][tileY][layer] = Game.randomInt(5) + (tileRange - 1) + 56;
			return;
		}
		if (tileCheck == 2000010010) {
			if (mapArray[tileX][tileY][layer] < tileRange - 1 + 61 || mapArray[tileX][tileY][layer] > tileRange - 1 + 65)
				mapArray[tileX][tileY][layer] = Game.randomInt(5) + (tileRange - 1) + 61;
			return;
		}
		if (tileCheck == 2000011000) {
			if (mapArray[tileX][tileY][layer] < tileRange - 1 + 66 || mapArray[tileX][tileY][layer] > tileRange - 1 + 70)
				mapArray[tileX][tileY][layer] = Game.randomInt(5) + (tileRange - 1) + 66;
			return;
		}
		if (tileCheck == 2000110000) {
			if (mapArray[tileX][tileY][layer] < tileRange - 1 + 71 || mapArray[tileX][tileY][layer] > tileRange - 1 + 75)
				mapArray[tileX][tileY][layer] = Game.randomInt(5) + (tileRange - 1) + 71;
			return;
		}
		// The 15 listed patterns cover every neighbour combination but 2000010000, a wall with no
		// wall neighbours, so that case lands in +75..+79.
		if (mapArray[tileX][tileY][layer] < tileRange - 1 + 76 || mapArray[tileX][tileY][layer] > tileRange - 1 + 80)
			mapArray[tileX][tileY][layer] = Game.randomInt(5) + (tileRange - 1) + 76;
	}

	public int getMapHeight() {
		return mapHeight;
	}

	public int getMapWidth() {
		return mapWidth;
	}

	public int getMapLayers() {
		return mapLayers;
	}

	public int getTileHeight() {
		return mapTileHeight;
	}

	public int getTileWidth() {
		return mapTileWidth;
	}

	public int[][][] getMap() {
		return mapArray;
	}

	public String getMapName() {
		return mapName;
	}

	public String getMapAuthor() {
		return mapAuthor;
	}

	public String getMapDescription() {
		return mapDescription;
	}

	public String getBaseTerrain() {
		return baseTerrain;
	}

	public String getFileName() {
		return mapFileName;
	}

	public int getMapFullHeight() {
		return mapFullHeight;
	}

	public int getMapFullWidth() {
		return mapFullWidth;
	}

	public float getMapX() {
		return mapX;
	}

	public float getMapY() {
		return mapY;
	}

	public int getMapRenderTileTopLeftX() {
		// Cast then integer division: mapX −100 gives 100 / 8 = 12, and mapX 100 gives −12. The
		// render loops discard cells below 0.
		return (int) (mapX * -1) / 8;
	}

	public int getMapRenderTileTopLeftY() {
		return (int) (mapY * -1) / 8;
	}

	public int getMapRenderTileTopRightX() {
		// The right or bottom edge adds the screen size in pixels before dividing, e.g. mapX −100
		// with worldWidth 800 gives 900 / 8 = 112.
		return (int) (mapX * -1 + worldWidth) / 8;
	}

	public int getMapRenderTileTopRightY() {
		return (int) (mapY * -1) / 8;
	}

	public int getMapRenderTileBottomLeftX() {
		return (int) (mapX * -1) / 8;
	}

	public int getMapRenderTileBottomLeftY() {
		return (int) (mapY * -1 + worldHeight) / 8;
	}

	public int getMapRenderTileBottomRightX() {
		return (int) (mapX * -1 + worldWidth) / 8;
	}

	public int getMapRenderTileBottomRightY() {
		return (int) (mapY * -1 + worldHeight) / 8;
	}

	/**
	 * Any out-of-range coordinate or layer, e.g. (−1, 0, 0), is caught and read as the empty ID 0,
	 * so neighbour lookups need no bounds tests.
	 */
	public int getTileId(int tileX, int tileY, int layer) {
		try {
			return mapArray[tileX][tileY][layer];
		} catch (Exception e) {
			return 0;
		}
	}

	public String getTileProperty(int tileID, String property, String def) {
		return mtl.getTileProperty(tileID, property, def);
	}

	public String getTileSetPropertyByID(int tileID, String property, String def) {
		return mtl.getTileSetPropertyByID(tileID, property, def);
	}

	public String getTileSetByGID(int tileID) {
		return mtl.getTileSetByGID(tileID);
	}

	public int getTileSetGID(int tileID) {
		return mtl.getTileSetGID(tileID);
	}

	/**
	 * True when, on any layer, the tile property or its tileset property equals key. A missing
	 * property reads as "none", so passing key "none" matches on almost any cell.
	 */
	public boolean findPropertyAtCoordsTrue(int checkX, int checkY, String property, String key) {
		// Checks the tile and tileset properties on every layer at the given coordinates
		int tileID;
		String checkTile, checkTileSet;

		for (int l = 0; l < mapLayers; l++) {
			tileID = getTileId(checkX, checkY, l);

			checkTile = getTileProperty(tileID, property, "none");
			checkTileSet = getTileSetPropertyByID(tileID, property, "none");

			if (checkTile.equals(key) || checkTileSet.equals(key)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same search, but returns the key itself when found and "none" otherwise, so a key of "none"
	 * cannot be told apart from a miss.
	 */
	public String findPropertyAtCoords(int checkX, int checkY, String property, String key) {
		// Checks the tile and tileset properties on every layer at the given coordinates
		int tileID;
		String checkTile, checkTileSet;

		for (int l = 0; l < mapLayers; l++) {
			tileID = getTileId(checkX, checkY, l);

			checkTile = getTileProperty(tileID, property, "none");
			checkTileSet = getTileSetPropertyByID(tileID, property, "none");

			if (checkTile.equals(key))
				return key;

			if (checkTileSet.equals(key))
				return key;
		}
		return "none";
	}

	public OrderedPair getTileCoordinates(int tileId) {
		return mtl.getTileCoordinates(tileId);
	}

	/**
	 * Unlike getTileId, this indexes the grid directly and throws for coordinates outside it.
	 */
	public Image getTiles(int x, int y, int l) {
		return mtl.getTiles().get(mapArray[x][y][l]);
	}

	public Image getTiles(int tileID) {
		return mtl.getTiles().get(tileID);
	}

	public Image getTilesCollision(int tileID) {
		return mtl.getTilesCollision().get(tileID);
	}

	public Image getTilesShadows(int tileID) {
		return mtl.getTilesShadows().get(tileID);
	}

	public Image getTerrain() {
		return mtl.getTerrain();
	}

	public Image getTerrainCollision() {
		return mtl.getTerrainCollision();
	}

	public Image getTerrainShadows() {
		return mtl.getTerrainShadows();
	}

	public byte[][] getBlockMap() {
		return blockMap;
	}

	public byte[][] getLightBlockMap() {
		return lightBlockMap;
	}

	/**
	 * Placement preview for placeObject. subType 0 takes the "Construction" tileset and 1 the
	 * "Abandoned" one; others use the base type. The image is drawn at the centred top-left, then
	 * each footprint cell gets sprite 3 when blocked or out of range, 1 when an object or layer 4
	 * content is there, and 2 otherwise. VillageCenter types and ignoreRange skip the range test.
	 */
	public void renderObjectOutline(int tileX, int tileY, String objectType, int subType, boolean ignoreRange) {
		int tileGID = mtl.getTileSetGID(objectType);

		if (subType == 0)
			tileGID = mtl.getTileSetGID(objectType + "Construction");
		else if (subType == 1)
			tileGID = mtl.getTileSetGID(objectType + "Abandoned");

		int objectWidth = Integer.parseInt(mtl.getTileSetPropertyByID(tileGID, "objectWidth", "0"));
		int objectHeight = Integer.parseInt(mtl.getTileSetPropertyByID(tileGID, "objectHeight", "0"));

		int offsetX = objectWidth / 2;
		int offsetY = objectHeight / 2;

		// Draw the cloaked object image
		mtl.getObjectImage(tileGID).draw(mapX + tileX * 8 - (offsetX * 8), mapY + tileY * 8 - (offsetY * 8));

		gridBoxes.startUse();
		for (int w = 0; w < objectWidth; w++) {
			for (int h = 0; h < objectHeight; h++) {

				if (tileX - offsetX + w >= 1 && tileX - offsetX + w <= mapWidth - 1 && tileY - offsetY + h >= 1 && tileY - offsetY + h <= mapHeight - 1) {
					// Walkable
					if (blockMap[tileX - offsetX + w][tileY - offsetY + h] != 1
							&& (ignoreRange || object.getRangeMap()[tileX - offsetX + w][tileY - offsetY + h] != 0 || objectType.contains("VillageCenter"))) {
						// Object Blocked
						if (object.isObject(tileX - offsetX + w, tileY - offsetY + h) || mapArray[tileX - offsetX + w][tileY - offsetY + h][4] > 0) {
							gridBoxes.getSprite(1, 0).drawEmbedded(mapX + tileX * 8 - (offsetX * 8) + (w * 8), mapY + tileY * 8 - (offsetY * 8) + (h * 8), mapTileWidth, mapTileHeight);
						} else
							gridBoxes.getSprite(2, 0).drawEmbedded(mapX + tileX * 8 - (offsetX * 8) + (w * 8), mapY + tileY * 8 - (offsetY * 8) + (h * 8), mapTileWidth, mapTileHeight);
					}
					// Non-Walkable
					else {
						gridBoxes.getSprite(3, 0).drawEmbedded(mapX + tileX * 8 - (offsetX * 8) + (w * 8), mapY + tileY * 8 - (offsetY * 8) + (h * 8), mapTileWidth, mapTileHeight);
					}
				}
			}

		}
		gridBoxes.endUse();
	}

	/**
	 * Single-tile preview for placeWall, using the same sprite rules as renderObjectOutline.
	 */
	public void renderWallOutline(int tileX, int tileY, String objectType, boolean ignoreRange) {
		int tileGID = mtl.getTileSetGID(objectType);

		// Draw the cloaked object image
		mtl.getWallImage(tileGID).draw(mapX + tileX * 8, mapY + tileY * 8);

		gridBoxes.startUse();
		if (tileX >= 1 && tileX <= mapWidth - 1 && tileY >= 1 && tileY <= mapHeight - 1) {
			// Walkable
			if (blockMap[tileX][tileY] != 1 && (ignoreRange || object.getRangeMap()[tileX][tileY] != 0 || objectType.contains("VillageCenter"))) {
				// Object Blocked
				if (object.isObject(tileX, tileY) || mapArray[tileX][tileY][4] > 0) {
					gridBoxes.getSprite(1, 0).drawEmbedded(mapX + tileX * 8, mapY + tileY * 8, mapTileWidth, mapTileHeight);
				} else
					gridBoxes.getSprite(2, 0).drawEmbedded(mapX + tileX * 8, mapY + tileY * 8, mapTileWidth, mapTileHeight);
			}
			// Non-Walkable
			else {
				gridBoxes.getSprite(3, 0).drawEmbedded(mapX + tileX * 8, mapY + tileY * 8, mapTileWidth, mapTileHeight);
			}
		}

		gridBoxes.endUse();
	}

	public int getBrushSize() {
		return brushSize;
	}

	/**
	 * Brush grids come from BrushLoader at the current size; getBrush returns null for a mode
	 * outside 0-3, and callers reading .length would then throw.
	 */
	public byte[][] getBrush() {
		if (brushMode == 0)
			return brushes.getBrushRound(brushSize);
		else if (brushMode == 1)
			return brushes.getBrushFilletedSquare(brushSize);
		else if (brushMode == 2)
			return brushes.getBrushChamferedSquare(brushSize);
		else if (brushMode == 3)
			return brushes.getBrushSquare(brushSize);
		else
			return null;
	}

	/**
	 * Two sizes larger than getBrush, e.g. 10 for a brush size of 8; drawTerrainAccent uses it for
	 * its terrain pass so the terrain reaches past the accent tiles.
	 */
	public byte[][] getAccentBrush() {
		if (brushMode == 0)
			return brushes.getBrushRound(brushSize + 2);
		else if (brushMode == 1)
			return brushes.getBrushFilletedSquare(brushSize + 2);
		else if (brushMode == 2)
			return brushes.getBrushChamferedSquare(brushSize + 2);
		else if (brushMode == 3)
			return brushes.getBrushSquare(brushSize + 2);
		else
			return null;
	}

	public void setBrushSizeUp() {
		// The upper limit of 30 applies only here, not in setBrushSize.
		if (brushSize < 30)
			brushSize++;
	}

	public void setBrushSizeDown() {
		if (brushSize > 1)
			brushSize--;
	}

	public void setBrushSize(int size) {
		brushSize = size;
	}

	public void setBrushModeRound() {
		brushMode = 0;
	}

	public void setBrushModeFilletedSquare() {
		brushMode = 1;
	}

	public void setBrushModeChamferedSquare() {
		brushMode = 2;
	}

	public void setBrushModeSquare() {
		brushMode = 3;
	}

	public void toggleGridMode() {
		gridView = !gridView;
	}

	public boolean getGridMode() {
		return gridView;
	}

	public void lockAccentMode() {
		// A toggle: calling it twice restores the previous mode. Together with the momentary flag
		// it gives XOR behaviour.
		accentModeLock = !accentModeLock;
	}

	public void accentModeOn() {
		accentMode = true;
	}

	public void accentModeOff() {
		accentMode = false;
	}

	public boolean getAccentMode() {
		// The same XOR test as drawToMap, so callers see the mode that drawing will actually use.
		if ((accentModeLock && !accentMode) || (!accentModeLock && accentMode))
			return true;
		return false;
	}

	public void centerMap(float x, float y) {
		// Sets the offset directly, without the scroll limits moveMap applies.
		mapX = x;
		mapY = y;
	}

	public MapTilesLoader getMapTileLoader() {
		return mtl;
	}

	/**
	 * Builds a starting map in generationArray, where 0 is land, 1 is water and 2 is water added
	 * in the current growth pass. mapSize sets the inner border: medium 128..383, small
	 * (512/4*3)/2 = 192 to 319, and "empty" 256..255, which makes every cell water. A missing or
	 * "large" value uses the full 0..511, with the outer ring still water because the test uses
	 * <=.
	 */
	private void generateBlankMap() throws SlickException {
		byte[][] generationArray = new byte[mapWidth][mapHeight];
		int minX = 0;
		int maxX = mapWidth - 1;
		int minY = 0;
		int maxY = mapHeight - 1;

		String mapSize = save.getMapData().getProperty("mapSize");
		if (mapSize != null) {
			if (mapSize.equals("large")) {
				minX = 0;
				maxX = mapWidth - 1;
				minY = 0;
				maxY = mapHeight - 1;
			}
			if (mapSize.equals("medium")) {
				minX = mapWidth / 4;
				maxX = mapWidth - (mapWidth / 4) - 1;
				minY = mapHeight / 4;
				maxY = mapHeight - (mapHeight / 4) - 1;
			}
			if (mapSize.equals("small")) {
				minX = ((mapWidth / 4 * 3) / 2);
				maxX = mapWidth - ((mapWidth / 4 * 3) / 2) - 1;
				minY = ((mapHeight / 4 * 3) / 2);
				maxY = mapHeight - ((mapHeight / 4 * 3) / 2) - 1;
			}
			if (mapSize.equals("empty")) {
				minX = mapWidth / 2;
				maxX = mapWidth - (mapWidth / 2) - 1;
				minY = mapHeight / 2;
				maxY = mapHeight - (mapHeight / 2) - 1;
			}
		}

		// Set up the borders
		for (int x = 0; x < mapWidth; x++) {
			for (int y = 0; y < mapHeight; y++) {
				// Sort the borders
				if (x <= minX || x >= maxX || y <= minY || y >= maxY) {
					generationArray[x][y] = 1;
				}

				// Sort some random water
				if (Game.randomInt(128) == 0) {
					// Only place water close to the borders
					if (x < minX + 6 || x >= maxX - 6 || y < minY + 6 || y >= maxY - 6)
						generationArray[x][y] = 1;
				}
			}
		}

		// Grow the water outwards
		for (int loop = 0; loop < 15; loop++) {

			for (int x = 0; x < generationArray.length; x++) {
				for (int y = 0; y < generationArray[x].length; y++) {

					if (generationArray[x][y] == 1) {
						if (Game.randomInt(10) == 0)
							if (x - 1 >= 0 && y - 1 >= 0)
								if (generationArray[x - 1][y - 1] == 0)
									generationArray[x - 1][y - 1] = 2;
						if (Game.randomInt(10) == 0)
							if (y - 1 >= 0)
								if (generationArray[x][y - 1] == 0)
									generationArray[x][y - 1] = 2;
						if (Game.randomInt(10) == 0)
							if (x + 1 <= 511 && y - 1 >= 0)
								if (generationArray[x + 1][y - 1] == 0)
									generationArray[x + 1][y - 1] = 2;

						if (Game.randomInt(10) == 0)
							if (x - 1 >= 0)
								if (generationArray[x - 1][y] == 0)
									generationArray[x - 1][y] = 2;
						if (Game.randomInt(10) == 0)
							if (x + 1 <= 511)
								if (generationArray[x + 1][y] == 0)
									generationArray[x + 1][y] = 2;

						if (Game.randomInt(10) == 0)
							if (x - 1 >= 0 && y + 1 <= 511)
								if (generationArray[x - 1][y + 1] == 0)
									generationArray[x - 1][y + 1] = 2;
						if (Game.randomInt(10) == 0)
							if (y + 1 <= 511)
								if (generationArray[x][y + 1] == 0)
									generationArray[x][y + 1] = 2;
						if (Game.randomInt(10) == 0)
							if (x + 1 <= 511 && y + 1 <= 511)
								if (generationArray[x + 1][y + 1] == 0)
									generationArray[x + 1][y + 1] = 2;
					}
				}
			}
			// Update the changes
			if (loop < 10) {
				for (int x = 0; x < generationArray.length; x++) {
					for (int y = 0; y < generationArray[x].length; y++)
						if (generationArray[x][y] == 2) {
							generationArray[x][y] = 1;
						}
				}
			}
		}

		// Fill in the base terrain
		for (int x = 0; x < generationArray.length; x++) {
			for (int y = 0; y < generationArray[x].length; y++) {
				// Values 1 and 2 both become empty base cells, i.e. water; land gets a random base
				// terrain variant.
				if (generationArray[x][y] >= 1) {
					mapArray[x][y][0] = 0;
				} else
					mapArray[x][y][0] = Game.randomInt(25) + mtl.getTileSetGID(baseTerrain);
			}
		}

		// Update the tiles along the water edges
		for (int x = 0; x < generationArray.length; x++) {
			for (int y = 0; y < generationArray[x].length; y++) {
				if (generationArray[x][y] == 2) {
					// checkSize 1 gives a 9×9 refresh around each edge cell in basics-only mode,
					// so only the base layer edges and the derived grids are updated.
					updateMap(x, y, 1, true);
				}
			}
		}

		// Clear the base terrain tiles of the last variant range (121 - 125)
		for (int x = 0; x < generationArray.length; x++) {
			for (int y = 0; y < generationArray[x].length; y++) {
				if (mapArray[x][y][0] >= mtl.getTileSetGID(baseTerrain) - 1 + 121 && mapArray[x][y][0] <= mtl.getTileSetGID(baseTerrain) - 1 + 125) {
					mapArray[x][y][0] = 0;
				}
			}
		}

		// Clear some memory
		generationArray = null;
	}

	private void loadMapSave() throws SlickException {

		int[][][] savedMap = save.getMap();
		// The saved grid, when present, becomes mapArray; otherwise a new map is generated into
		// the grid just allocated.
		if (savedMap == null) // No save to load, create a blank map
			generateBlankMap();
		else
			mapArray = savedMap;
	}

	/**
	 * Output read back by initController on the next load; the scroll position is kept as a string
	 * so the map reopens where it was left.
	 */
	public Properties saveProperties() {
		Properties properties = new Properties();
		properties.setProperty("mapName", mapName);
		properties.setProperty("mapFileName", mapFileName);
		properties.setProperty("mapAuthor", mapAuthor);
		properties.setProperty("mapDescription", mapDescription);
		properties.setProperty("baseTerrain", baseTerrain);
		properties.setProperty("mapX", Float.toString(mapX));
		properties.setProperty("mapY", Float.toString(mapY));

		return properties;
	}

	public static MapModule getState() {
		// Returns null when no instance was registered under the current state id.
		return stateInstance.get(Game.getCS());
	}

	public static void removeState(int state) {
		// Removes the entry for that state id, so a later getState for it returns null.
		stateInstance.remove(state);
	}
}
