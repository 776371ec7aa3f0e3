package rpc.map;

import java.util.WeakHashMap;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.ImageBuffer;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.SpriteSheet;
import org.newdawn.slick.geom.Rectangle;

import rpc.ResourceModule;
import rpc.entities.EntityModule;
import rpc.launcher.Game;

public class MiniMapModule {
	// One module instance per game state
	private static WeakHashMap<Integer, MiniMapModule> stateInstance = new WeakHashMap<Integer, MiniMapModule>();

	// Modules
	private MapModule map;
	private EntityModule entity;
	private ResourceModule resource;
	
	// Refresh Map
	private byte[][] refreshMap;

	// Map Layers
	private ImageBuffer miniMapBufferBottom;
	private ImageBuffer miniMapBufferTop;
	private ImageBuffer miniMapPreviewBuffer;
	private Image miniMapBottom;
	private Image miniMapTop;
	private Image miniMapFull;

	// Movement Settings
	private float mapMoveSpeedX = 0.0f;
	private float mapMoveSpeedY = 0.0f;
	private float miniMapX = 0;
	private float miniMapY = 0;
	/**
	 * Starts above 10, so update() never redraws until flagForUpdate resets it to 0.
	 */
	private int mapRefresh = 11;

	// Reused Map Settings
	private int mapHeight;
	private int mapWidth;
	private int mapLayers;

	// Miscellaneous Images
	private SpriteSheet selectionEdges;
	private SpriteSheet miniMapDots;
	private Image villagerDot;
	private Image resourceDot;
	private Image selectionTopLeft;
	private Image selectionTopRight;
	private Image selectionBottomLeft;
	private Image selectionBottomRight;
	
	// Color
	private Color color;

	/**
	 * Registers this module for the current game state
	 */
	public MiniMapModule() {
		stateInstance.put(Game.getCS(), this);
	}

	/**
	 * Looks up the other modules, builds the minimap and loads its images
	 * 
	 * @throws SlickException
	 */
	public void initController() throws SlickException {
		// The other modules must be looked up before buildMap, which reads the map through them.
		map = MapModule.getState();
		entity = EntityModule.getState();
		resource = ResourceModule.getState();
		
		buildMap();

		// Miscellaneous Images
		miniMapDots = new SpriteSheet("res/GUI/miniMapDots.png", 3, 3);
		resourceDot = miniMapDots.getSprite(1, 0);
		villagerDot = miniMapDots.getSprite(0, 0);
		selectionEdges = new SpriteSheet("res/GUI/miniMapScreenEdges.png", 8, 8);
		selectionTopRight = selectionEdges.getSprite(1, 0);
		selectionTopLeft = selectionEdges.getSprite(0, 0);
		selectionBottomRight = selectionEdges.getSprite(1, 1);
		selectionBottomLeft = selectionEdges.getSprite(0, 1);
	}

	/**
	 * Build the minimap initially from the map in MapModule
	 * 
	 * @throws SlickException
	 */
	private void buildMap() throws SlickException {
		// Load width and height of map and layers
		mapHeight = map.getMapHeight();
		mapWidth = map.getMapWidth();
		mapLayers = map.getMapLayers();
		
		// Init new refresh
		refreshMap = new byte[mapWidth][mapHeight];

		// Initialize minimap buffers ready to draw
		miniMapBufferBottom = new ImageBuffer(mapWidth, mapHeight);
		miniMapBufferTop = new ImageBuffer(mapWidth, mapHeight);
		miniMapPreviewBuffer = new ImageBuffer(mapWidth / 4, mapHeight / 4);
		miniMapFull = new Image(mapWidth, mapHeight);

		// Build map color buffer
		for (int x = 0; x < mapWidth; x++) {
			for (int y = 0; y < mapHeight; y++) {
				for (int l = 0; l < mapLayers; l++) {
					// The preview is a quarter of the size in each direction, and each 4x4 block
					// takes its colour from its top-left tile; tile (8, 12) becomes preview pixel
					// (2, 3).
					if (x % 4 == 0 && y % 4 == 0) {
						// Set color on preview image
						setColor(x, y, l, true);
					}

					// Set color on map image
					setColor(x, y, l, false);
				}
			}
		}

		// Apply buffer to images
		miniMapBottom = miniMapBufferBottom.getImage(Image.FILTER_NEAREST);
		miniMapTop = miniMapBufferTop.getImage(Image.FILTER_NEAREST);
	}

	/**
	 * Redraw the tiles flagged for refresh
	 * 
	 * @throws SlickException
	 */
	private void updateMap() throws SlickException {
		// Destroy old minimap images
		miniMapBottom.destroy();
		miniMapTop.destroy();
		miniMapFull.destroy();
		
		// reInit new full image
		miniMapFull = new Image(mapWidth, mapHeight);

		// Build map color buffer
		for (int x = 0; x < mapWidth; x++) {
			for (int y = 0; y < mapHeight; y++) {
				if (refreshMap[x][y] != 0) {
					// Flagged pixels are cleared to transparent first, so a tile removed from
					// every layer does not keep its old colour; the preview has no layers and is
					// reset to opaque black instead.
					miniMapBufferBottom.setRGBA(x, y, 0, 0, 0, 0);
					miniMapBufferTop.setRGBA(x, y, 0, 0, 0, 0);
					if (x % 4 == 0 && y % 4 == 0) {
						miniMapPreviewBuffer.setRGBA(x / 4, y / 4, 0, 0, 0, 255);
						
					}

					for (int l = 0; l < mapLayers; l++) {
						if (x % 4 == 0 && y % 4 == 0) {
							// Set color on preview image
							setColor(x, y, l, true);
						}

						// Set color on map image
						setColor(x, y, l, false);
					}
				}
			}
		}

		// Apply buffer to images
		miniMapBottom = miniMapBufferBottom.getImage(Image.FILTER_NEAREST);
		miniMapTop = miniMapBufferTop.getImage(Image.FILTER_NEAREST);
		
		// Reinit flags
		refreshMap = new byte[mapWidth][mapHeight];
	}

	/**
	 * Builds color arrays for map
	 * 
	 * @param x
	 * @param y
	 * @param l
	 * @param scaled
	 */
	private void setColor(int x, int y, int l, boolean scaled) {
		// Tile id 0 marks an empty cell: nothing is drawn, so a lower layer's colour stays visible
		// underneath.
		int tileID = map.getTileId(x, y, l);
		if (tileID == 0) {
			return;
		}

		int randomColor = Game.randomInt(15);
		// Take the color from the tileset property, with a fallback default
		color = new Color(Long.decode(map.getTileSetPropertyByID(tileID, "miniMapColor", "0xFF590c53")).intValue());

		// Change randomize RGB color values a bit
		int redCheck = color.getRed() + randomColor;
		int red = (redCheck > 255) ? 255 : redCheck;
		int greenCheck = color.getGreen() + randomColor;
		int green = (greenCheck > 255) ? 255 : greenCheck;
		int blueCheck = color.getBlue() + randomColor;
		int blue = (blueCheck > 255) ? 255 : blueCheck;

		// Draw pixel for preview
		if (scaled) {
			miniMapPreviewBuffer.setRGBA(x / 4, y / 4, red, green, blue, 255);
		}
		// Draw pixel for map
		else {
			// Layers 0 to 3 share the bottom buffer and the rest share the top buffer; since
			// layers are drawn in rising order, the highest non-empty layer in each buffer wins.
			if (l <= 3) {
				miniMapBufferBottom.setRGBA(x, y, red, green, blue, 255);
			} else {
				miniMapBufferTop.setRGBA(x, y, red, green, blue, 255);
				// On layers 4 and 6, a tile next to a tile from another tileset is drawn at half
				// brightness, which outlines those regions.
				if (l == 4 || l == 6) {
					int tileSetThis = map.getTileSetGID(tileID);
					if (map.getTileSetGID(map.getTileId(x + 1, y, l)) != tileSetThis
							|| map.getTileSetGID(map.getTileId(x - 1, y, l)) != tileSetThis
							|| map.getTileSetGID(map.getTileId(x, y + 1, l)) != tileSetThis
							|| map.getTileSetGID(map.getTileId(x, y - 1, l)) != tileSetThis) {
						miniMapBufferTop.setRGBA(x, y, red / 2, green / 2, blue / 2, 255);
					}
				}
			}
		}
	}

	/**
	 * Flag a tile to be refreshed on map
	 * 
	 * @param tileX
	 * @param tileY
	 */
	public void flagForUpdate(int tileX, int tileY) {
		refreshMap[tileX][tileY] = 1;
		// Each new flag restarts the count, so the redraw happens 10 updates after the last flag
		// and batches tiles flagged close together.
		mapRefresh = 0;
	}

	/**
	 * Draws the minimap, resource and entity dots and the view frame
	 * 
	 * @param hideTopography
	 */
	public void render(boolean hideTopography) {
		// Draw Minimap From Buffers
		miniMapBottom.draw(miniMapX, miniMapY);
		if (!hideTopography) {
			miniMapTop.draw(miniMapX, miniMapY);
		}

		// Draw Dots
		miniMapDots.startUse();
		if (resource != null) {
			for (int x = 0; x < resource.getResourcesOnGround().length; x++) {
				for (int y = 0; y < resource.getResourcesOnGround()[x].length; y++) {
					if (resource.getResourcesOnGround()[x][y] > 0) {
						// One minimap pixel per tile; subtracting 1 centres the 3x3 dot on its
						// tile.
						float resourceX = miniMapX + x - 1;
						float resourceY = miniMapY + y - 1;
						resourceDot.drawEmbedded(resourceX, resourceY, resourceDot.getWidth(), resourceDot.getHeight());
					}
				}
			}
		}

		if (entity != null) {
			for (int x = 0; x < entity.getEntity().size(); x++) {
				float entityX = miniMapX + entity.getEntity().get(x).getTileX() - 1;
				float entityY = miniMapY + entity.getEntity().get(x).getTileY() - 1;
				villagerDot.drawEmbedded(entityX, entityY, villagerDot.getWidth(), villagerDot.getHeight());
			}
		}
		miniMapDots.endUse();

		// Draw minimap view
		selectionTopLeft.draw(miniMapX + map.getMapRenderTileTopLeftX(), miniMapY + map.getMapRenderTileTopLeftY());
		// Right and bottom corners are shifted by their sprite size so all four sit inside the
		// view rectangle.
		selectionTopRight.draw(miniMapX + map.getMapRenderTileTopRightX() - selectionTopRight.getWidth(), miniMapY + map.getMapRenderTileTopRightY());
		selectionBottomLeft.draw(miniMapX + map.getMapRenderTileBottomLeftX(), 
				miniMapY + map.getMapRenderTileBottomLeftY() - selectionBottomLeft.getHeight());
		selectionBottomRight.draw(miniMapX + map.getMapRenderTileBottomRightX() - selectionBottomRight.getWidth(),
				miniMapY + map.getMapRenderTileBottomRightY() - selectionBottomRight.getHeight());
	}

	/**
	 * Slows down map movement and redraws flagged tiles once the refresh
	 * counter reaches 10
	 * 
	 * @throws SlickException
	 */
	public void update() throws SlickException {
		// Slow down map movement
		slowDownMap();
		
		// Refresh map visuals
		mapRefresh++;
		if (mapRefresh == 10) {
			updateMap();
		}
	}

	/**
	 * moves map based on mouse input
	 * 
	 * @param mouseXPressed
	 * @param mouseYPressed
	 * @param mouseX
	 * @param mouseY
	 */
	public void moveMapMouse(int mouseXPressed, int mouseYPressed, int mouseX, int mouseY) {
		// Speed is 5% of the drag distance, opposite to the drag; dragging 100 pixels gives 5
		// pixels per update.
		mapMoveSpeedX = (mouseXPressed - mouseX) * 0.05f;
		mapMoveSpeedY = (mouseYPressed - mouseY) * 0.05f;
		moveMap(mapMoveSpeedX, mapMoveSpeedY);
	}

	/**
	 * moves map based on keyboard input
	 * 
	 * @param x
	 * @param y
	 */
	public void moveMapKeyboard(int x, int y) {
		mapMoveSpeedX = x * 0.05f;
		mapMoveSpeedY = y * 0.05f;
		moveMap(mapMoveSpeedX, mapMoveSpeedY);
	}

	/**
	 * Moves map inside bounds
	 * 
	 * @param moveX
	 * @param moveY
	 */
	private void moveMap(float moveX, float moveY) {
		// The minimap may be pushed past each edge by a quarter of the interface width. At a
		// bound, only movement further outward is blocked.
		int movementBuffer = Game.getInterfaceWidth() / 4;

		if (!(miniMapX >= movementBuffer && moveX > 0)
				&& !(miniMapX * -1 >= miniMapBottom.getWidth() - Game.getInterfaceWidth() + movementBuffer && moveX < 0)) {
			miniMapX += mapMoveSpeedX;
		}

		if (!(miniMapY >= movementBuffer && moveY > 0) && !(miniMapY * -1 >= miniMapBottom.getHeight()
				- Game.getInterfaceHeight() + movementBuffer && moveY < 0)) {
			miniMapY += mapMoveSpeedY;
		}
	}

	/**
	 * Slow down map gradually
	 */
	private void slowDownMap() {
		int movementBuffer = Game.getInterfaceWidth() / 4;

		if (!(miniMapX >= movementBuffer) && !(miniMapX * -1 >= miniMapBottom.getWidth() - Game.getInterfaceWidth() + movementBuffer)) {
			miniMapX += mapMoveSpeedX;
		}

		if (!(miniMapY >= movementBuffer) && !(miniMapY * -1 >= miniMapBottom.getHeight() - Game.getInterfaceHeight() + movementBuffer)) {
			miniMapY += mapMoveSpeedY;
		}

		// Speed loses 0.4 per update until its size drops below 0.5, then stops; 5.0 takes 12
		// updates. On stopping, the position is cast to whole pixels, truncating toward zero.
		if (mapMoveSpeedX < 0.5f && mapMoveSpeedX > -0.5f) {
			mapMoveSpeedX = 0.0f;
			miniMapX = (int)miniMapX;
			miniMapY = (int)miniMapY;
		} else {
			if (mapMoveSpeedX > 0) {
				mapMoveSpeedX -= 0.4f;
			}
			if (mapMoveSpeedX < 0) {
				mapMoveSpeedX += 0.4f;
			}
		}
		if (mapMoveSpeedY < 0.5f && mapMoveSpeedY > -0.5f) {
			mapMoveSpeedY = 0.0f;
			miniMapX = (int)miniMapX;
			miniMapY = (int)miniMapY;
		} else {
			if (mapMoveSpeedY > 0) {
				mapMoveSpeedY -= 0.4f;
			}
			if (mapMoveSpeedY < 0) {
				mapMoveSpeedY += 0.4f;
			}
		}
	}

	/**
	 * @return the miniMapX
	 */
	public float getMiniMapX() {
		return miniMapX;
	}

	/**
	 * @return the miniMapY
	 */
	public float getMiniMapY() {
		return miniMapY;
	}

	/**
	 * @return the scaled-down preview of the map
	 */
	public Image getMapPreview() {
		return miniMapPreviewBuffer.getImage(Image.FILTER_NEAREST);
	}
	
	/**
	 * Rebuilds both layer images from their buffers and draws bottom then top into miniMapFull, so
	 * the top layer covers the bottom.
	 */
	public Image getMap()throws SlickException {
		// The old images are freed first, as updateMap does, so each call leaves no texture behind.
		miniMapBottom.destroy();
		miniMapTop.destroy();
		miniMapBottom = miniMapBufferBottom.getImage(Image.FILTER_NEAREST);
		miniMapTop = miniMapBufferTop.getImage(Image.FILTER_NEAREST);
		
		Graphics mapMerge = miniMapFull.getGraphics();
		mapMerge.drawImage(miniMapBottom, 0, 0);
		mapMerge.drawImage(miniMapTop, 0, 0);
		mapMerge.flush();
		
		return miniMapFull;
	}
	
	public void centerMap(Rectangle mouseRec) {
		// The minimap offset is scaled by 8 and negated to get a map offset that puts the clicked
		// point in the middle of the world view.
		float x = ((mouseRec.getX() - miniMapX) * 8) * -1 + (Game.getWorldWidth() / 2);
		float y = ((mouseRec.getY() - miniMapY) * 8) * -1 + (Game.getWorldHeight() / 2);
		
		// Clamped so the map stays within 32 pixels beyond each edge of the world view.
		if (x > 32) {
			x = 32;
		}
		if (y > 32) {
			y = 32;
		}
		if (x < (map.getMapFullWidth() * -1) + Game.getWorldWidth() - 32) {
			x = (map.getMapFullWidth() * -1) + Game.getWorldWidth() - 32;
		}
		if (y < (map.getMapFullHeight() * -1) + Game.getWorldHeight() - 32) {
			y = (map.getMapFullHeight() * -1) + Game.getWorldHeight() - 32;
		}
		
		
		map.centerMap(x, y);
	}

	/**
	 * Return state instance based on current game state
	 * 
	 * @return state instance
	 */
	public static MiniMapModule getState() {
		// Returns null if no module was registered for the current state.
		return stateInstance.get(Game.getCS());
	}

	/**
	 * Remove the instance registered for the given state
	 * 
	 * @param state
	 */
	public static void removeState(int state) {
		stateInstance.remove(state);
	}
}
