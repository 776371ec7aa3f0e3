/*
 * Tracks how much of each resource every map tile still holds, which tiles the player has brushed
 * for gathering, and which items lie on the ground, and draws the selection boxes and ground
 * items. One instance is registered per game state in a static map, and getState returns the one
 * for the current state. initController must run after the map, font, entity and object modules
 * have registered their own states, because it reads from them. Selection state lives in both
 * selectionMap and selectionMapPriority, and ground items in both resourcesOnGround and
 * resourcesOnGroundList; each method that edits one edits the other. update rebuilds the ground,
 * carried and stored tallies that the getters report.
 */
package rpc;

import gnu.trove.map.hash.TIntObjectHashMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.WeakHashMap;

import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.SpriteSheet;

import rpc.entities.EntityModule;
import rpc.launcher.Game;
import rpc.map.MapModule;
import rpc.objects.ObjectModule;
import rpc.utilities.OrderedPair;

public class ResourceModule {

	/**
	 * Holds one module per game state id from Game.getCS(); getState reads it and removeState
	 * drops an entry.
	 */
	private static WeakHashMap<Integer, ResourceModule> stateInstance =
			new WeakHashMap<Integer, ResourceModule>();

	private MapModule map;
	private FontModule font;
	private EntityModule entity;
	private ObjectModule object;
	private int mapHeight;
	private int mapWidth;
	private int mapLayers;

	/**
	 * Units left per tile, indexed [x][y]. buildResourceMap sums them over the map layers, and
	 * gatherResource counts them down.
	 */
	private byte[][] resourceValues;
	/**
	 * A value of 1 marks a tile chosen for gathering. The same tiles are held, in the order they
	 * were chosen, in selectionMapPriority.
	 */
	private byte[][] selectionMap;
	/**
	 * Item id lying on each tile, with 0 for none. Ids 1 to 4 are the plain resources and ids
	 * above 10000 are crops, matching the keys of resourceMap.
	 */
	private int[][] resourcesOnGround;
	private ArrayList<OrderedPair> selectionMapPriority = new ArrayList<OrderedPair>();
	/**
	 * Coordinates of tiles holding a ground item. updateResourceCount tallies from it, and
	 * findOpenSpace treats each entry as a taken tile.
	 */
	private ArrayList<OrderedPair> resourcesOnGroundList = new ArrayList<OrderedPair>();

	private SpriteSheet resourceSheet;
	/**
	 * Sprite for each item id. renderItems draws whatever id is on a tile without a null check, so
	 * every id placed on the ground needs an entry here.
	 */
	private TIntObjectHashMap<Image> resourceMap = new TIntObjectHashMap<Image>();

	private SpriteSheet selectionBoxes;
	private BrushLoader brushes;
	/**
	 * Kept between 1 and 30 by setBrushSizeUp and setBrushSizeDown.
	 */
	private int brushSize = 4;
	/**
	 * 0 is round, 1 filleted square, 2 chamfered square and 3 square. Any other value makes
	 * getBrush and getAccentBrush return null.
	 */
	private int brushMode = 0;
	/**
	 * The twelve tallies below are zeroed and recounted on every updateResourceCount call, so they
	 * are only as fresh as the last update.
	 */
	private int woodStores = 0;
	private int stoneStores = 0;
	private int crystalStores = 0;
	private int foodStores = 0;
	private int woodGround = 0;
	private int stoneGround = 0;
	private int crystalGround = 0;
	private int foodGround = 0;
	private int woodCarried = 0;
	private int stoneCarried = 0;
	private int crystalCarried = 0;
	private int foodCarried = 0;
	private boolean debug = false;

	// array used to do selections of connected TileTypes
	private ArrayList<OrderedPair> sweepList = new ArrayList<OrderedPair>();
	/**
	 * Tiles reached during the current findOpenSpace pass; they become the next pass's sweepList.
	 */
	private ArrayList<OrderedPair> setList = new ArrayList<OrderedPair>();

	/**
	 * Only registers the instance. All other fields stay unset until initController runs.
	 */
	public ResourceModule() throws SlickException {
		stateInstance.put(Game.getCS(), this);
	}

	public void initController() throws SlickException {
		map = MapModule.getState();
		font = FontModule.getState();
		entity = EntityModule.getState();
		object = ObjectModule.getState();
		// Both sheets are cut into 8 by 8 pixel cells. Plain ids 1 to 4 and crop ids 10001 to
		// 10003 each map to one cell.
		resourceSheet = new SpriteSheet("res/resourceSheet.png", 8, 8);
		resourceMap.put(1, resourceSheet.getSprite(0, 0));
		resourceMap.put(2, resourceSheet.getSprite(1, 0));
		resourceMap.put(3, resourceSheet.getSprite(2, 0));
		resourceMap.put(4, resourceSheet.getSprite(0, 2));
		resourceMap.put(10001, resourceSheet.getSprite(1, 2));
		resourceMap.put(10002, resourceSheet.getSprite(2, 2));
		resourceMap.put(10003, resourceSheet.getSprite(3, 2));
		selectionBoxes = new SpriteSheet("res/GUI/selectionBoxes.png", 8, 8);
		brushes = new BrushLoader();
		// The dimensions must be read before buildResourceMap, which sizes its grids from them.
		mapHeight = map.getMapHeight();
		mapWidth = map.getMapWidth();
		mapLayers = map.getMapLayers();
		buildResourceMap();
	}

	/**
	 * Reallocates all three grids at the current map size, then gives every tile a total drawn
	 * over its layers. Each layer whose tile set has a "resource" property other than "none" adds
	 * its own random draw, so a tile with wood on two layers gets the sum of two draws.
	 */
	public void buildResourceMap() {
		resourceValues = new byte[mapWidth][mapHeight];
		selectionMap = new byte[mapWidth][mapHeight];
		resourcesOnGround = new int[mapWidth][mapHeight];
		for(int x = 0; x < mapWidth; x++) {
			for(int y = 0; y < mapHeight; y++) {
				for(int l = 0; l < mapLayers; l++) {
					if(map.getTileId(x, y, l) != 0) {
						int tileID  = map.getTileId(x, y, l);
						String resource = map.getTileSetPropertyByID(tileID, "resource", "none");
						if(resource.equals("none") == false) {
							if(resource.equals("food")) {
								// Food layers use a smaller bound in randomInt than the other
								// resources do.
								resourceValues[x][y] += Game.randomInt(1) + 1;
							} else {
								resourceValues[x][y] += Game.randomInt(4) + 1;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Reduces the resourceValues of the tile and returns the item
	 * gathered from it.
	 * @param x
	 * @param y
	 * @return the resource id of the gathered item, 0 if none
	 */
	public int gatherResource(int x, int y) throws SlickException {
		// Stays 0 when no layer carries a known resource, and 0 is then returned.
		int itemOut = 0;
		// A tile holding a crop id yields food (id 4) at once. No floater is shown and
		// resourceValues is left as it is.
		if(resourcesOnGround[x][y] > 10000) {
			return 4; // reward food
		}
		// Layers are checked from the lowest index up, and the first one with a known resource
		// decides the item.
		for(int l = 0; l < mapLayers; l++) {
			int tileID  = map.getTileId(x, y, l);
			if(map.getTileSetPropertyByID(tileID, "resource", "none").equals("wood")) {
				itemOut = 1;
				break;
			}
			if(map.getTileSetPropertyByID(tileID, "resource", "none").equals("stone")) {
				itemOut = 2;
				break;
			}
			if(map.getTileSetPropertyByID(tileID, "resource", "none").equals("crystal")) {
				itemOut = 3;
				break;
			}
			if(map.getTileSetPropertyByID(tileID, "resource", "none").equals("food")) {
				itemOut = 4;
				break;
			}
		}
		// Tiles are 8 pixels wide, so the +4 centres the floater; tile (3,5) shows it at (28,44).
		font.newFloater("-1", x * 8 + 4, y * 8 + 4);
		// A tile already at 0 still returns its item but is not changed. The step that reaches 0
		// removes the resource through consumeResource.
		if(resourceValues[x][y] > 0) {
			resourceValues[x][y]--;
			if(resourceValues[x][y] <= 0) {
				consumeResource(x, y);
			}
		}
		return itemOut;
	}

	/**
	 * Tells the map the resource is gone, then clears the tile's selection and removes its first
	 * entry from selectionMapPriority so the two stay in step.
	 */
	private void consumeResource(int x, int y) throws SlickException {
		map.consumeResource(x, y);
		selectionMap[x][y] = 0;
		for (int i = 0; i < selectionMapPriority.size(); i++) {
			OrderedPair check = selectionMapPriority.get(i);
			if(check.getX() == x && check.getY() == y) {
				selectionMapPriority.remove(i);
				check = null;
				break;
			}
		}
	}

	/**
	 * Selects resources based on a brushselection
	 * 
	 * @param tileX
	 * @param tileY
	 * @param resourceType
	 */
	public void selectResources(int tileX, int tileY, String resourceType) {
		// The brush is centred on the clicked tile by subtracting half its size. A 5-wide brush at
		// tileX 10 covers x 8 to 12.
		byte[][] currentBrush = getBrush();
		for (int x = 0; x < currentBrush.length; x++) {
			for (int y = 0; y < currentBrush[x].length; y++) {
				if (currentBrush[x][y] >= 1) {
					int brushX = x + tileX - (currentBrush.length / 2);
					int brushY = y + tileY - (currentBrush[x].length / 2);
					// The outer ring of map tiles can never be selected, which keeps the x±1 and
					// y±1 reads in renderSelection inside the arrays.
					if (brushX >= 1 && brushX <= mapWidth - 2 && brushY >= 1 && brushY <= mapHeight - 2) {
						// Tiles already selected are skipped so they are not added to the priority
						// list twice.
						if(selectionMap[brushX][brushY] != 1) {
							if(resourceValues[brushX][brushY] > 0 && map.findPropertyAtCoords(brushX, brushY, "resource", resourceType).equals(resourceType)) {
								selectionMap[brushX][brushY] = 1;
								selectionMapPriority.add(OrderedPair.getOrderedPair(brushX, brushY));
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Deselect resource locations based on a brushselection
	 * 
	 * @param tileX
	 * @param tileY
	 */
	public void deselectResources(int tileX, int tileY) {
		// Uses the same brush placement and border limits as selectResources. Only selected tiles
		// that still hold some resource are cleared from both structures.
		byte[][] currentBrush = getBrush();
		for (int x = 0; x < currentBrush.length; x++) {
			for (int y = 0; y < currentBrush[x].length; y++) {
				if (currentBrush[x][y] >= 1) {
					int brushX = x + tileX - (currentBrush.length / 2);
					int brushY = y + tileY - (currentBrush[x].length / 2);
					if (brushX >= 1 && brushX <= mapWidth - 2 && brushY >= 1 && brushY <= mapHeight - 2) {
						if(selectionMap[brushX][brushY] > 0) {
							if(resourceValues[brushX][brushY] > 0) {
								for (int i = 0; i < selectionMapPriority.size(); i++) {
									OrderedPair check = selectionMapPriority.get(i);
									if(check.getX() == brushX && check.getY() == brushY) {
										selectionMap[brushX][brushY] = 0;
										selectionMapPriority.remove(i);
										check = null;
									}
								}
							}
						}
					}
				}
			}
		}
	}

	public void update() {
		updateResourceCount();
	}

	public void renderSelection() throws SlickException {
		// Scans four tiles past each edge of the visible area; the bounds test below drops
		// coordinates that fall off the map.
		int startX = map.getMapRenderTileTopLeftX() - 4;
		int startY = map.getMapRenderTileTopLeftY() - 4;
		int endX = map.getMapRenderTileBottomRightX() + 4;
		int endY = map.getMapRenderTileBottomRightY() + 4;

		byte[][] blockMap = map.getBlockMap();
		// Slick needs drawEmbedded calls to sit between startUse and endUse on the same sheet.
		selectionBoxes.startUse();
		for(int x = startX; x < endX; x++) {
			for(int y = startY; y < endY; y++) {
				if(x >= 0 && x <= mapWidth - 1 && y >= 0 && y <= mapHeight - 1) {
					if(selectionMap[x][y] > 0) {
						// A selected tile blocked on all four sides gets sprite (2,0) and skips
						// the assignment check.
						if(blockMap[x + 1][y] > 0 && blockMap[x - 1][y] > 0 && blockMap[x][y + 1] > 0 && blockMap[x][y - 1] > 0) {
							selectionBoxes.getSprite(2,0).drawEmbedded(map.getMapX() + (x * map.getTileWidth()), map.getMapY() + (y * map.getTileHeight()), map.getTileWidth(), map.getTileHeight());
							continue;
						}
						boolean isAssigned = false;
						// Sprite (0,0) is drawn if any entity's work assignment targets this tile,
						// and (1,0) otherwise. This scans every entity for each selected tile.
						for(int e = 0; e < entity.getEntity().size(); e++) {
							if(entity.getEntity().get(e).getWorkAssignment() != null) {
								if(entity.getEntity().get(e).getWorkAssignment().getGatherX() == x && entity.getEntity().get(e).getWorkAssignment().getGatherY() == y) {
									isAssigned = true;
									break;
								}
							}
						}
						if(isAssigned) {
							selectionBoxes.getSprite(0,0).drawEmbedded(map.getMapX() + (x * map.getTileWidth()), map.getMapY() + (y * map.getTileHeight()), map.getTileWidth(), map.getTileHeight());
						} else {
							selectionBoxes.getSprite(1,0).drawEmbedded(map.getMapX() + (x * map.getTileWidth()), map.getMapY() + (y * map.getTileHeight()), map.getTileWidth(), map.getTileHeight());
						}
					}
				}
			}
		}
		selectionBoxes.endUse();
		// Writes each tile's remaining value wherever the tile lies within 10 pixels of the
		// screen, taking tiles as 8 pixels wide.
		if(debug) { // draw resource values
			int displayWidth = Game.getWorldWidth();
			int displayHeight = Game.getWorldHeight();
			float mapX = map.getMapX();
			float mapY = map.getMapY();
			for(int x = 0; x < mapWidth; x++) {
				for(int y = 0; y < mapHeight; y++) {
					if(x * 8 + mapX > -10.0f && x * 8 + mapX < displayWidth + 10 &&
						y * 8 + mapY > -10.0f && y * 8 + mapY < displayHeight + 10) {
							if(resourceValues[x][y] > 0) {
								font.drawString((x * 8) + mapX, (y * 8) + mapY, resourceValues[x][y] + "", 255, 255, 255, 200, "small");
							}
					}
				}
			}
		}
	}

	public void renderItems() throws SlickException {
		// Uses the same margin of four tiles beyond the view as renderSelection.
		int startX = map.getMapRenderTileTopLeftX() - 4;
		int startY = map.getMapRenderTileTopLeftY() - 4;
		int endX = map.getMapRenderTileBottomRightX() + 4;
		int endY = map.getMapRenderTileBottomRightY() + 4;
		resourceSheet.startUse();
		for(int x = startX; x < endX; x++) {
			for(int y = startY; y < endY; y++) {

				if(x >= 0 && x <= mapWidth - 1 && y >= 0 && y <= mapHeight - 1) {
					if(resourcesOnGround[x][y] > 0) {
						resourceMap.get(resourcesOnGround[x][y]).drawEmbedded(map.getMapX() + (x * map.getTileWidth()), map.getMapY() + (y * map.getTileHeight()), map.getTileWidth(), map.getTileHeight());
					}
				}
			}
		}
		resourceSheet.endUse();

	}

	/**
	 * Moves an item only when the tile it lies on has become blocked.
	 */
	public void updateResourcesOnGround(int x, int y) throws SlickException {
		if(resourcesOnGround[x][y] > 0 && map.getBlockMap()[x][y] > 0) {
			findOpenSpace(x, y);
		}
	}

	/**
	 * Breadth-first search outward from the start tile through blocked or taken tiles, stopping at
	 * the first free neighbour it meets. It works on a copy of the block map so its markings never
	 * touch the map's own data. When no free tile can be reached, setList runs empty and the item
	 * stays where it is.
	 */
	public void findOpenSpace(int startX, int startY) throws SlickException {
		byte[][] blockMap = map.getBlockMap();
		byte[][] tileCheck = new byte[map.getMapWidth()][map.getMapHeight()];
		for(int i = 0; i < blockMap.length; i++) {
			tileCheck[i] = Arrays.copyOf(blockMap[i], blockMap[i].length);
		}

		for(int i = 0; i < resourcesOnGroundList.size(); i++) {
			// Tiles that already hold an item count as taken, so two items never end up on the
			// same tile.
			tileCheck[resourcesOnGroundList.get(i).getX()][resourcesOnGroundList.get(i).getY()] = 1;
		}

		// Anything above 0 counts as blocked or taken, and only 0 is free. Reached tiles, the start
		// first, are marked -1 so each is swept once and the item never drops back where it stood.
		tileCheck[startX][startY] = -1;
		boolean foundSpot = false;
		sweepList.add(OrderedPair.getOrderedPair(startX, startY));
		for(;;) {
			for (int x = 0; x < sweepList.size(); x++) {
				int thisX = sweepList.get(x).getX();
				int thisY = sweepList.get(x).getY();
				// Tiles on the map border are reached but never expanded, so the neighbour reads
				// stay in bounds.
				if(thisX < map.getMapWidth() - 1 && thisX > 0 &&
					thisY < map.getMapHeight() - 1 && thisY > 0) {
					if(tileCheck[thisX][thisY + 1] > 0) {
						setList.add(OrderedPair.getOrderedPair(thisX, thisY + 1));
						tileCheck[thisX][thisY + 1] = -1;
					}
					if(tileCheck[thisX][thisY - 1] > 0) {
						setList.add(OrderedPair.getOrderedPair(thisX, thisY - 1));
						tileCheck[thisX][thisY - 1] = -1;
					}
					if(tileCheck[thisX - 1][thisY] > 0) {
						setList.add(OrderedPair.getOrderedPair(thisX - 1, thisY));
						tileCheck[thisX - 1][thisY] = -1;
					}
					if(tileCheck[thisX + 1][thisY] > 0) {
						setList.add(OrderedPair.getOrderedPair(thisX + 1, thisY));
						tileCheck[thisX + 1][thisY] = -1;
					}
					// Free neighbours are tried left, right, up, then down. With start (5,5)
					// blocked and (4,5) free, the item moves to (4,5) on the first pass.
					if(tileCheck[thisX - 1][thisY] == 0) {
						moveResource(startX, startY, thisX - 1, thisY);
						foundSpot = true;
						// The break only leaves the inner loop; foundSpot then ends the outer one.
						break;
					}
					if(tileCheck[thisX + 1][thisY] == 0) {
						moveResource(startX, startY, thisX + 1, thisY);
						foundSpot = true;
						break;
					}
					if(tileCheck[thisX][thisY - 1] == 0) {
						moveResource(startX, startY, thisX, thisY - 1);
						foundSpot = true;
						break;
					}
					if(tileCheck[thisX][thisY + 1] == 0) {
						moveResource(startX, startY, thisX, thisY + 1);
						foundSpot = true;
						break;
					}
				}
			}
			sweepList.clear();
			if(foundSpot == true || setList.size() == 0) {
				break;
			} else {
				sweepList.addAll(setList);
				setList.clear();
			}
		}
		// Both lists are instance fields shared between calls, so they must be empty before the
		// next search.
		sweepList.clear();
		setList.clear();
	}

	/**
	 * Copies the id and updates the list. Removal uses ArrayList.remove(Object), which matches by
	 * OrderedPair's equals.
	 */
	public void moveResource(int fromX, int fromY, int toX, int toY) {
		resourcesOnGround[toX][toY] = resourcesOnGround[fromX][fromY];
		resourcesOnGround[fromX][fromY] = 0;
		resourcesOnGroundList.add(OrderedPair.getOrderedPair(toX, toY));
		resourcesOnGroundList.remove(OrderedPair.getOrderedPair(fromX, fromY));
	}

	public int getBrushSize() {
		return brushSize;
	}

	/**
	 * Returns the shape for the current brushMode at brushSize, as used by the select and deselect
	 * methods.
	 */
	public byte[][] getBrush() {
		if(brushMode == 0) {
			return brushes.getBrushRound(brushSize);
		} else if(brushMode == 1) {
			return brushes.getBrushFilletedSquare(brushSize);
		} else if(brushMode == 2) {
			return brushes.getBrushChamferedSquare(brushSize);
		} else if(brushMode == 3) {
			return brushes.getBrushSquare(brushSize);
		}
		return null;
	}

	/**
	 * Same shape as getBrush, two sizes larger.
	 */
	public byte[][] getAccentBrush() {
		if(brushMode == 0) {
			return brushes.getBrushRound(brushSize + 2);
		} else if(brushMode == 1) {
			return brushes.getBrushFilletedSquare(brushSize + 2);
		} else if(brushMode == 2) {
			return brushes.getBrushChamferedSquare(brushSize + 2);
		} else if(brushMode == 3) {
			return brushes.getBrushSquare(brushSize + 2);
		}
		return null;
	}

	public void setBrushSizeUp() {
		if(brushSize < 30) {
			brushSize++;
		}
	}

	public void setBrushSizeDown() {
		if(brushSize > 1) {
			brushSize--;
		}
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

	public byte[][] getSelectionMap() {
		return selectionMap;
	}

	public byte[][] getResourceValues() {
		return resourceValues;
	}

	public int[][] getResourcesOnGround() {
		return resourcesOnGround;
	}

	/**
	 * Setting 0 clears the tile and removes its first list entry. A nonzero id is appended without
	 * checking for an existing entry, so a tile set twice shows up twice in the list and in the
	 * ground tallies.
	 */
	public void setResourcesOnGround(int x, int y, int resourceID) {
		if(resourceID == 0) {
			resourcesOnGround[x][y] = resourceID;
			for (int i = 0; i < resourcesOnGroundList.size(); i++) {
				OrderedPair check = resourcesOnGroundList.get(i);
				if(check.getX() == x && check.getY() == y) {
					resourcesOnGroundList.remove(i);
					check = null;
					break;
				}
			}
		} else {
			resourcesOnGround[x][y] = resourceID;
			resourcesOnGroundList.add(OrderedPair.getOrderedPair(x, y));
		}
	}

	private void updateResourceCount() {
		woodGround = 0;
		stoneGround = 0;
		crystalGround = 0;
		foodGround = 0;
		woodCarried = 0;
		stoneCarried = 0;
		crystalCarried = 0;
		foodCarried = 0;
		woodStores = 0;
		stoneStores = 0;
		crystalStores = 0;
		foodStores = 0;

		// Crop ids map to "none" in getResourceType, so crops on the ground are not counted.
		for(int i = 0; i < resourcesOnGroundList.size(); i++) {
			String type = getResourceType(resourcesOnGroundList.get(i).getX(), resourcesOnGroundList.get(i).getY());
			if(type.equals("wood")) {
				woodGround++;
			} else if(type.equals("stone")) {
				stoneGround++;
			} else if(type.equals("crystal")) {
				crystalGround++;
			} else if(type.equals("food")) {
				foodGround++;
			}
		}

		// Each entity adds one to the carried count for the resource it holds.
		for(int i = 0; i < entity.getEntity().size(); i++) {
			String type = getResourceType(entity.getEntity().get(i).getResourceID());
			if(type.equals("wood")) {
				woodCarried++;
			} else if(type.equals("stone")) {
				stoneCarried++;
			} else if(type.equals("crystal")) {
				crystalCarried++;
			} else if(type.equals("food")) {
				foodCarried++;
			}
		}

		// Stores are summed over every object's wood, stone, crystal and food amounts.
		for(int i = 0; i < object.getObjectList().size(); i++) {
			woodStores += object.getObjectList().get(i).getWood();
			stoneStores += object.getObjectList().get(i).getStone();
			crystalStores += object.getObjectList().get(i).getCrystal();
			foodStores += object.getObjectList().get(i).getFood();
		}
	}

	public ArrayList<OrderedPair> getSelectionMapPriorityList() {
		return selectionMapPriority;
	}

	public ArrayList<OrderedPair> getResourcesOnGroundList() {
		return resourcesOnGroundList;
	}

	public Image getResourceImage(int i) {
		return resourceMap.get(i);
	}

	public int getWoodStores() {
		return woodStores;
	}

	public int getStoneStores() {
		return stoneStores;
	}

	public int getCrystalStores() {
		return crystalStores;
	}

	public int getFoodStores() {
		return foodStores;
	}

	public int getWoodGround() {
		return woodGround;
	}

	public int getStoneGround() {
		return stoneGround;
	}

	public int getCrystalGround() {
		return crystalGround;
	}

	public int getFoodGround() {
		return foodGround;
	}

	public int getWoodCarried() {
		return woodCarried;
	}

	public int getStoneCarried() {
		return stoneCarried;
	}

	public int getCrystalCarried() {
		return crystalCarried;
	}

	public int getFoodCarried() {
		return foodCarried;
	}

	public int getWoodTotal() {
		return woodGround + woodStores + woodCarried;
	}

	public int getStoneTotal() {
		return stoneGround + stoneStores + stoneCarried;
	}

	public int getCrystalTotal() {
		return crystalGround + crystalStores + crystalCarried;
	}

	public int getFoodTotal() {
		return foodGround + foodStores + foodCarried;
	}

	/**
	 * Leaves out what entities are carrying.
	 */
	public int getWoodTotalAccessable() {
		return woodGround + woodStores;
	}

	public int getStoneTotalAccessable() {
		return stoneGround + stoneStores;
	}

	public int getCrystalTotalAccessable() {
		return crystalGround + crystalStores;
	}

	public int getFoodTotalAccessable() {
		return foodGround + foodStores;
	}

	/**
	 * Turns a resource name into its id, the reverse of getResourceType; unknown names give 0.
	 */
	public int getResourceID(String type) {
		if(type.equals("wood")) {
			return 1;
		}
		if(type.equals("stone")) {
			return 2;
		}
		if(type.equals("crystal")) {
			return 3;
		}
		if(type.equals("food")) {
			return 4;
		}
		return 0;
	}

	public String getResourceType(int x, int y) {
		return getResourceType(resourcesOnGround[x][y]);
	}

	public String getResourceType(int i) {
		if(i == 1) {
			return "wood";
		}
		if(i == 2) {
			return "stone";
		}
		if(i == 3) {
			return "crystal";
		}
		if(i == 4) {
			return "food";
		}
		return "none";
	}

	/**
	 * Only food (id 4) has a crop, id 10001; every other id gives 0.
	 */
	public int getCropID(int resourceID) {
		if(resourceID == 4) { // food to crop
			return 10001;
		}
		return 0;
	}

	/**
	 * True for food and for every crop id, since all of them are 4 or more.
	 */
	public boolean canPlant(int i) {
		if(i >= 4) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the module registered for the current game state, or null if none has been
	 * registered.
	 */
	public static ResourceModule getState() {
		return stateInstance.get(Game.getCS());
	}

	public static void removeState(int state) {
		stateInstance.remove(state);
	}
}
