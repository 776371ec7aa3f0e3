package rpc.map;

import gnu.trove.map.hash.TIntObjectHashMap;

import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;

import rpc.utilities.OrderedPair;

// SKELETON: to be written.
public class MapTilesLoader {
	public MapTilesLoader() throws SlickException {}
	public String getTileProperty(int tileID, String property, String def) { return def; }
	public String getTileSetProperty(String tileSetName, String property, String def) { return def; }
	public String getTileSetPropertyByID(int tileID, String property, String def) { return def; }
	public int getTileSetGID(String tileSetName) { return 0; }
	public int getTileSetGID(int tileID) { return 0; }
	public String getTileSetByGID(int tileID) { return null; }
	public TIntObjectHashMap<Image> getTiles() { return null; }
	public TIntObjectHashMap<Image> getTilesCollision() { return null; }
	public TIntObjectHashMap<Image> getTilesShadows() { return null; }
	public Image getTerrain() { return null; }
	public Image getTerrainCollision() { return null; }
	public Image getTerrainShadows() { return null; }
	public OrderedPair getTileCoordinates(int tileID) { return null; }
	public Image getObjectImage(int firstGID) { return null; }
	public Image getWallImage(int firstGID) { return null; }
	public void reloadSheet() throws SlickException {}
}
