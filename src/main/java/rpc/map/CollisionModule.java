/*
 * Builds a per-pixel collision grid for the current tile map and can draw it as coloured
 * single-pixel images. Each instance registers itself in a static map keyed by the game's current
 * state id, and getState looks it up the same way. initController must run after a MapModule
 * exists for that state. It converts the terrain collision sheet's colours into codes 0 to 5, then
 * walks every tile and up to eight layers, stamping each colliding tile's 8x8 mask into
 * collisionArray. updateCollisionMap redoes that for a single tile. checkParticleCollision reads a
 * code, and render draws the codes near the visible area.
 */
package rpc.map;

import static org.lwjgl.opengl.GL11.GL_NEAREST;

import gnu.trove.map.hash.TIntObjectHashMap;

import java.util.WeakHashMap;

import org.newdawn.slick.Color;
import org.newdawn.slick.Image;
import org.newdawn.slick.ImageBuffer;
import org.newdawn.slick.SlickException;

import rpc.launcher.Game;
import rpc.utilities.OrderedPair;

public class CollisionModule {
	
	private static WeakHashMap<Integer, CollisionModule> stateInstance = new WeakHashMap<Integer, CollisionModule>();
	private MapModule map;
	private int tileGlobalX;
	private int tileGlobalY = 0;
	/**
	 * Indexed [pixelX][pixelY] over the whole map; 0 means free, 1 to 5 are the codes taken from
	 * the sheet colours.
	 */
	private byte[][] collisionArray;
	/**
	 * Codes for every pixel of the collision sheet, in sheet pixel coordinates.
	 */
	private byte[][] collisionByteArray;
	/**
	 * Index matches a collision code: 1 red, 2 green, 3 blue, 4 yellow, 5 white, mirroring the
	 * sheet colours; index 0 is never drawn.
	 */
	private ImageBuffer[] renderBuffer = new ImageBuffer[6];
	private Image[] render = new Image[6];
	/**
	 * Cache of 8x8 masks per tile id, filled lazily by buildCollisionArray.
	 */
	private TIntObjectHashMap<byte[][]> collisionMasks = new TIntObjectHashMap<byte[][]>();
	int count = 0;

	private Color dripUp = new Color(255, 0, 0, 255);
	private Color dripDown = new Color(0, 255, 0, 255);
	private Color dripLeft = new Color(0, 0, 255, 255);
	private Color dripRight = new Color(255, 255, 0, 255);
	private Color collision = new Color(255, 255, 255, 255);

	public CollisionModule() throws SlickException {
		
		// Registers under whatever state is current at construction, so it must be created while
		// the owning state's id is set.
		stateInstance.put(Game.getCS(), this);
		
	}
	
	public void initController() throws SlickException {
		
		this.map = MapModule.getState();
		
		for (int x = 0; x < renderBuffer.length; x++) {
			renderBuffer[x] = new ImageBuffer(1,1);
		}
		
		renderBuffer[0].setRGBA(0,   0,   0,   0,  0, 255);
		renderBuffer[1].setRGBA(  0,   0, 255,   0,  0, 255);
		renderBuffer[2].setRGBA(  0,   0,   0, 255,  0, 255);
		renderBuffer[3].setRGBA(  0,   0,   0,   0, 255, 255);
		renderBuffer[4].setRGBA(  0,   0, 255, 255,   0, 255);
		renderBuffer[5].setRGBA(  0,   0, 255, 255, 255, 255);
		
		for (int x = 0; x < render.length; x++) {
			render[x] = renderBuffer[x].getImage();
			render[x].setFilter(GL_NEAREST);
		}
		
		// One collision value per map pixel
		this.collisionArray = new byte[this.map.getMapFullWidth()][this.map.getMapFullHeight()];
		
		Image collisionSheet = this.map.getTerrainCollision();
		this.collisionByteArray = new byte[collisionSheet.getWidth()][collisionSheet.getHeight()];
		
		// Code for building byte array of the static tiles' collision masks
		for (int w = 0; w < collisionSheet.getWidth(); w++) {
			for (int h = 0; h < collisionSheet.getHeight(); h++) {
				Color colorCheck = collisionSheet.getColor(w, h);
				// Opaque pixels that match none of the five colours keep the array default of 0,
				// as do transparent ones.
				if (colorCheck.a == 0) this.collisionByteArray[w][h] = 0;
				else if (colorCheck.equals(dripUp)) this.collisionByteArray[w][h] = 1;
				else if (colorCheck.equals(dripDown)) this.collisionByteArray[w][h] = 2;
				else if (colorCheck.equals(dripLeft)) this.collisionByteArray[w][h] = 3;
				else if (colorCheck.equals(dripRight)) this.collisionByteArray[w][h] = 4;
				else if (colorCheck.equals(collision)) this.collisionByteArray[w][h] = 5;
			}
		}
		
		collisionSheet.flushPixelData();
		
		buildMap();
		
	}
	
	public void render() throws SlickException {
		
		// Widens the visible tile range by 4 tiles on every side; the bounds check below drops
		// tiles outside the map.
		int startX = this.map.getMapRenderTileTopLeftX() - 4;
		int startY = this.map.getMapRenderTileTopLeftY() - 4;
		int endX = this.map.getMapRenderTileBottomRightX() + 4;
		int endY = this.map.getMapRenderTileBottomRightY() + 4;
		float mapX = this.map.getMapX();
		float mapY = this.map.getMapY();
		
		for (int x = startX; x < endX; x++) {
			for (int y = startY; y < endY; y++) {
				if ((x >= 0 && x <= this.map.getMapWidth() - 1) && (y >= 0 && y <= this.map.getMapHeight() - 1)) {
					for (int x1 = 0; x1 < 8; x1++) {
						for (int y1 = 0; y1 < 8; y1++) {
							// Each in-map tile draws 64 pixels, e.g. tile (3,2) pixel (1,5) lands
							// at mapX+25, mapY+21.
							if (this.collisionArray[x*8+x1][y*8+y1] == 1) this.render[1].draw(mapX+x*8+x1, mapY+y*8+y1);
							if (this.collisionArray[x*8+x1][y*8+y1] == 2) this.render[2].draw(mapX+x*8+x1, mapY+y*8+y1);
							if (this.collisionArray[x*8+x1][y*8+y1] == 3) this.render[3].draw(mapX+x*8+x1, mapY+y*8+y1);
							if (this.collisionArray[x*8+x1][y*8+y1] == 4) this.render[4].draw(mapX+x*8+x1, mapY+y*8+y1);
							if (this.collisionArray[x*8+x1][y*8+y1] == 5) this.render[5].draw(mapX+x*8+x1, mapY+y*8+y1);
						}
					}
				}
			}
		}
		
	}
	
	private void buildMap() throws SlickException {

		// Eight layers are checked per tile position, and a tile id of 0 means the layer is empty
		// there.
		int[] tileID = new int[8];
		
		for (int x = 0; x < this.map.getMapWidth(); x++) {
			for (int y = 0; y < this.map.getMapHeight(); y++) {
				
				for (int l = 0; l < tileID.length; l++) {
					tileID[l] = this.map.getTileId(x, y, l);
					// Layers are stamped in order, and only non-zero mask pixels are written, so a
					// later layer overrides earlier codes only where it collides.
					if (tileID[l] != 0) buildTileCollision(x, y, l, tileID[l]);
				}
				
			}
		}
		
	}
	
	private byte[][] getCollisionArray(int tileID) {
		if (this.map.getTileSetPropertyByID(tileID, "collision", "false").equals("true")) return buildCollisionArray(tileID);
		else {
			return new byte[8][8];
		}
	}
	
	private byte[][] buildCollisionArray(int tileID) {
		// A cached mask is shared by every tile with that id, so callers only read it.
		if (this.collisionMasks.containsKey(tileID)) return this.collisionMasks.get(tileID);
		else {
			byte[][] byteOut = new byte[8][8];
			OrderedPair collisionTileCoordinates = this.map.getTileCoordinates(tileID);
			// Sheet tile coordinates times 8 give the pixel offset, e.g. tile (2,1) reads sheet
			// pixels x 16 to 23 and y 8 to 15.
			int coordX = collisionTileCoordinates.getX()*8;
			int coordY = collisionTileCoordinates.getY()*8;
			for (int x = 0; x < 8; x++) {
				for (int y = 0; y < 8; y++) {
					int colorCheck = this.collisionByteArray[x+coordX][y+coordY];
					if (colorCheck == 0) {
						byteOut[x][y] = 0;
					}
					else if (colorCheck == 1) { 
						byteOut[x][y] = 1;
					}
					else if (colorCheck == 2) {
						byteOut[x][y] = 2;
					}
					else if (colorCheck == 3) {
						byteOut[x][y] = 3;
					}
					else if (colorCheck == 4) {
						byteOut[x][y] = 4;
					}
					else if (colorCheck == 5) {
						byteOut[x][y] = 5;
					}
				}
			}
			this.collisionMasks.put(tileID, byteOut);
			return this.collisionMasks.get(tileID);
		}
	}
	
	private void buildTileCollision(int tileX, int tileY, int layer, int tileID) throws SlickException {
		
		boolean collide = this.map.getTileSetPropertyByID(tileID, "collision", "false").equals("true");
		// Tiles without collision="true" leave the grid untouched.
		if (!collide) return;
		this.tileGlobalX = tileX * 8;
		this.tileGlobalY = tileY * 8;
		byte[][] collisionArrayBuilder = getCollisionArray(tileID);
		int pixelX, pixelY;
		
		// This assumes tile width and height are at most 8, matching the 8x8 mask and the *8
		// offsets.
		for (int x = 0; x < this.map.getTileWidth(); x++) {
			for (int y = 0; y < this.map.getTileHeight(); y++) {
				
				pixelX = this.tileGlobalX + x;
				pixelY = this.tileGlobalY + y;
				
				// Sets values in this controllers collision array
				if (collisionArrayBuilder[x][y] != 0) {
					if (collisionArrayBuilder[x][y] == 1) {
						this.collisionArray[pixelX][pixelY] = 1;
					}
					else if (collisionArrayBuilder[x][y] == 2) {
						this.collisionArray[pixelX][pixelY] = 2;
					}
					else if (collisionArrayBuilder[x][y] == 3) {
						this.collisionArray[pixelX][pixelY] = 3;
					}
					else if (collisionArrayBuilder[x][y] == 4) {
						this.collisionArray[pixelX][pixelY] = 4;
					}
					else if (collisionArrayBuilder[x][y] == 5) {
						this.collisionArray[pixelX][pixelY] = 5;
					}
				}
				
			}
		}
		
		collisionArrayBuilder = null;
		
	}
	
	/**
	 * The arguments are tile coordinates. The tile's pixels are cleared first so that removed
	 * collision disappears, then every layer is restamped.
	 */
	public void updateCollisionMap(int x, int y) throws SlickException {
		
		int[] tileID = new int[8];
		resetCollision(x, y);
		for (int l = 0; l < tileID.length; l++) {
			tileID[l] = this.map.getTileId(x, y, l);
			if (tileID[l] != 0) buildTileCollision(x, y, l, tileID[l]);
		}
		
	}
	
	private void resetCollision(int tileX, int tileY) throws SlickException {
		
		this.tileGlobalX = tileX * 8;
		this.tileGlobalY = tileY * 8;

		int pixelX, pixelY;
		
		for (int x = 0; x < this.map.getTileWidth(); x++) {
			for (int y = 0; y < this.map.getTileHeight(); y++) {
				
				pixelX = this.tileGlobalX + x;
				pixelY = this.tileGlobalY + y;
				
				// This clears all codes in the tile's block, whichever layer set them.
				this.collisionArray[pixelX][pixelY] = 0;
				
			}
		}
		
	}

	public boolean checkCollision(float objectX, float objectY, Image entity) {
		
		return false;
		
	}
	
	public byte checkParticleCollision(float objectX, float objectY) {
		
		// Floats are truncated to pixel indices, and values that fall outside the map grid throw
		// ArrayIndexOutOfBoundsException.
		return this.collisionArray[(int) objectX][(int) objectY];
		
	}
	
	public static CollisionModule getState() {
		
		// Returns null when no instance was registered for the current state id.
		return stateInstance.get(Game.getCS());
		
	}
	
	public static void removeState(int state) {
		
		stateInstance.remove(state);
		
	}
	
}
