package rpc.map;

import gnu.trove.map.hash.TIntObjectHashMap;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.newdawn.slick.Color;
import org.newdawn.slick.Image;
import org.newdawn.slick.ImageBuffer;
import org.newdawn.slick.SlickException;

import rpc.utilities.OrderedPair;

/**
 * Tile sets of res/tiles/tileSets.txt and their 8x8 tiles on one sheet (plus a collision and a
 * shadow sheet of the same layout). Set i in file order owns ids 1 + 200 * i to 200 + 200 * i and
 * row i of each sheet, so one texture serves every tile drawn between startUse and endUse.
 */
public class MapTilesLoader {

	private static final int tileSetSize = 200;
	private static final int tileSize = 8;

	private ArrayList<String> tileSetNames = new ArrayList<String>();
	private HashMap<String, Integer> tileSetIndex = new HashMap<String, Integer>();
	private ArrayList<HashMap<String, String>> tileSetProperties = new ArrayList<HashMap<String, String>>();
	// MapModule reads properties for every cell at load, so they are kept in maps rather than parsed
	private TIntObjectHashMap<HashMap<String, String>> tileProperties = new TIntObjectHashMap<HashMap<String, String>>();

	private Image terrain;
	private Image terrainCollision;
	private Image terrainShadows;
	private TIntObjectHashMap<Image> tiles;
	private TIntObjectHashMap<Image> tilesCollision;
	private TIntObjectHashMap<Image> tilesShadows;
	private TIntObjectHashMap<Image> objectImages;

	/**
	 * Each line is "set: property=value, ..."; an item led by local ids ("0-199 blocked=true", or
	 * one id) sets a tile property on those tiles of the set.
	 */
	public MapTilesLoader() throws SlickException {
		try (BufferedReader in = new BufferedReader(new FileReader("res/tiles/tileSets.txt"))) {
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				if (line.trim().isEmpty() || line.startsWith("#"))
					continue;
				int gid = 1 + tileSetSize * tileSetNames.size();
				String name = line.substring(0, line.indexOf(':')).trim();
				HashMap<String, String> properties = new HashMap<String, String>();

				for (String item : line.substring(line.indexOf(':') + 1).split(",")) {
					String key = item.substring(0, item.indexOf('=')).trim();
					String value = item.substring(item.indexOf('=') + 1).trim();

					if (Character.isDigit(key.charAt(0))) {
						String[] ids = key.split(" ")[0].split("-");
						int from = Integer.parseInt(ids[0]);
						int to = Integer.parseInt(ids[ids.length - 1]);
						for (int id = gid + from; id <= gid + to; id++) {
							if (!tileProperties.containsKey(id))
								tileProperties.put(id, new HashMap<String, String>());
							tileProperties.get(id).put(key.split(" ")[1], value);
						}
					} else
						properties.put(key, value);
				}
				tileSetIndex.put(name, tileSetNames.size());
				tileSetNames.add(name);
				tileSetProperties.add(properties);
			}
		} catch (IOException e) {
			throw new SlickException("Failed to load res/tiles/tileSets.txt", e);
		}
		reloadSheet();
	}

	public void reloadSheet() throws SlickException {
		terrain = new Image("res/tiles/terrain.png", false, Image.FILTER_NEAREST);
		terrainCollision = new Image("res/tiles/terrainCollision.png", false, Image.FILTER_NEAREST);
		terrainShadows = new Image("res/tiles/terrainShadows.png", false, Image.FILTER_NEAREST);
		tiles = cutTiles(terrain);
		tilesCollision = cutTiles(terrainCollision);
		tilesShadows = cutTiles(terrainShadows);
		objectImages = new TIntObjectHashMap<Image>();
	}

	private TIntObjectHashMap<Image> cutTiles(Image sheet) {
		TIntObjectHashMap<Image> cut = new TIntObjectHashMap<Image>();
		for (int id = 1; id <= tileSetSize * tileSetNames.size(); id++) {
			OrderedPair coordinates = getTileCoordinates(id);
			cut.put(id, sheet.getSubImage(coordinates.getX() * tileSize, coordinates.getY() * tileSize, tileSize, tileSize));
		}
		return cut;
	}

	/**
	 * Index of the set holding the id, or -1 for 0 and unknown ids.
	 */
	private int getIndex(int tileID) {
		if (tileID < 1 || tileID > tileSetSize * tileSetNames.size())
			return -1;
		return (tileID - 1) / tileSetSize;
	}

	public String getTileProperty(int tileID, String property, String def) {
		HashMap<String, String> properties = tileProperties.get(tileID);
		if (properties == null || !properties.containsKey(property))
			return def;
		return properties.get(property);
	}

	public String getTileSetProperty(String tileSetName, String property, String def) {
		Integer index = tileSetIndex.get(tileSetName);
		if (index == null)
			return def;
		return tileSetProperties.get(index).getOrDefault(property, def);
	}

	public String getTileSetPropertyByID(int tileID, String property, String def) {
		int index = getIndex(tileID);
		if (index == -1)
			return def;
		return tileSetProperties.get(index).getOrDefault(property, def);
	}

	/**
	 * 0 for an unknown name.
	 */
	public int getTileSetGID(String tileSetName) {
		Integer index = tileSetIndex.get(tileSetName);
		if (index == null)
			return 0;
		return 1 + tileSetSize * index;
	}

	/**
	 * 0, which is no set's GID, for 0 and unknown ids: the minimap compares GIDs of off-map tiles.
	 */
	public int getTileSetGID(int tileID) {
		int index = getIndex(tileID);
		if (index == -1)
			return 0;
		return 1 + tileSetSize * index;
	}

	public String getTileSetByGID(int tileID) {
		int index = getIndex(tileID);
		if (index == -1)
			return null;
		return tileSetNames.get(index);
	}

	public TIntObjectHashMap<Image> getTiles() {
		return tiles;
	}

	public TIntObjectHashMap<Image> getTilesCollision() {
		return tilesCollision;
	}

	public TIntObjectHashMap<Image> getTilesShadows() {
		return tilesShadows;
	}

	public Image getTerrain() {
		return terrain;
	}

	public Image getTerrainCollision() {
		return terrainCollision;
	}

	public Image getTerrainShadows() {
		return terrainShadows;
	}

	/**
	 * Column and row on the sheets, in tiles.
	 */
	public OrderedPair getTileCoordinates(int tileID) {
		return OrderedPair.getOrderedPair((tileID - 1) % tileSetSize, (tileID - 1) / tileSetSize);
	}

	/**
	 * Half-transparent placement preview of a whole object, laid out column by column like
	 * MapModule.updateObject; built once per set from the sheet's pixels. An unknown set gives an
	 * empty tile.
	 */
	public Image getObjectImage(int firstGID) {
		if (!objectImages.containsKey(firstGID)) {
			int width = Integer.parseInt(getTileSetPropertyByID(firstGID, "objectWidth", "0"));
			int height = Integer.parseInt(getTileSetPropertyByID(firstGID, "objectHeight", "0"));
			ImageBuffer buffer = new ImageBuffer(Math.max(width, 1) * tileSize, Math.max(height, 1) * tileSize);
			for (int w = 0; w < width; w++) {
				for (int h = 0; h < height; h++) {
					OrderedPair coordinates = getTileCoordinates(firstGID + w * height + h);
					for (int x = 0; x < tileSize; x++) {
						for (int y = 0; y < tileSize; y++) {
							Color color = terrain.getColor(coordinates.getX() * tileSize + x, coordinates.getY() * tileSize + y);
							buffer.setRGBA(w * tileSize + x, h * tileSize + y, color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha() / 2);
						}
					}
				}
			}
			terrain.flushPixelData();
			objectImages.put(firstGID, buffer.getImage(Image.FILTER_NEAREST));
		}
		return objectImages.get(firstGID);
	}

	/**
	 * The lone wall piece (local ids 75 to 79) stands for the whole wall.
	 */
	public Image getWallImage(int firstGID) {
		return tiles.get(firstGID + 75);
	}
}
