package rpc.objects;

import java.util.ArrayList;
import java.util.Properties;
import java.util.WeakHashMap;

import org.newdawn.slick.Graphics;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Rectangle;
import org.newdawn.slick.geom.Shape;

import rpc.SaveModule;
import rpc.launcher.Game;
import rpc.map.MapModule;
import rpc.utilities.WorkAssignment;

public class ObjectModule {

	private static WeakHashMap<Integer, ObjectModule> stateInstance = new WeakHashMap<Integer, ObjectModule>();
	
	//Link to Map
	private MapModule map;
	
	private ObjectRangeBuilder rangeBuilder;
	
	// One list for the module's life: the tutorial and every villager keep this reference.
	private ArrayList<ObjectBase> objectList = new ArrayList<ObjectBase>();
	private int objectIDCount;
	
	//Register this module for the current state
	public ObjectModule() {
		stateInstance.put(Game.getCS(), this);
	}
	
	/**
	 * Saved objects go straight to addObject: their tiles are in the saved map, so placeObject's
	 * checks would refuse them, and the sound module is not ready yet. A new map has no
	 * objectData, so it loads none.
	 */
	public void initController() throws SlickException {
		map = MapModule.getState();
		
		Properties objectData = SaveModule.getState().getObjectData();
		int count = Integer.parseInt(objectData.getProperty("objectCount", "0"));
		for (int i = 0; i < count; i++) {
			addObject(Integer.parseInt(objectData.getProperty("objectX" + i)),
					Integer.parseInt(objectData.getProperty("objectY" + i)),
					Integer.parseInt(objectData.getProperty("objectWidth" + i)),
					Integer.parseInt(objectData.getProperty("objectHeight" + i)),
					objectData.getProperty("objectBaseType" + i),
					Integer.parseInt(objectData.getProperty("objectSubType" + i)));
		}
		
		// Built after loading, so the loaded objects give range from the start.
		rangeBuilder = new ObjectRangeBuilder();
	}
	
	/**
	 * Play only: nothing else grows the crops or rebuilds the range map.
	 */
	public void update() throws SlickException {
		for (int i = 0; i < objectList.size(); i++) {
			objectList.get(i).update();
		}
		rangeBuilder.update();
	}
	
	// Every object is rendered, since that also moves its hit box to the current view.
	public void render(Graphics g, boolean debug) throws SlickException {
		for (int i = 0; i < objectList.size(); i++) {
			objectList.get(i).render(g, debug);
		}
	}
	
	/**
	 * Returns the live list; get() takes a list index, not an object's assigned ID.
	 */
	public ArrayList<ObjectBase> getObjectList() {
		return objectList;
	}
	
	public byte[][] getRangeMap() {
		return rangeBuilder.getRangeMap();
	}
	
	public boolean isObject(int tileX, int tileY) {
		return getBuildAtLocation(tileX, tileY) != null;
	}
	
	// Shapes are in interface pixels, like the objects' hit boxes.
	public boolean intersects(Shape s) {
		for (int i = 0; i < objectList.size(); i++) {
			if (objectList.get(i).intersects(s)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns the list index of the first object hit, not its assigned ID, or null when nothing is
	 * hit.
	 */
	public Integer getObjectID(Shape s) {
		for (int i = 0; i < objectList.size(); i++) {
			if (objectList.get(i).intersects(s)) {
				return i;
			}
		}
		return null;
	}
	
	// In world-scaled pixels, for corners drawn under the world scale.
	public Rectangle getObjectRectangle(int index) {
		ObjectBase o = objectList.get(index);
		return new Rectangle(map.getMapX() + o.getObjectX() * 8, map.getMapY() + o.getObjectY() * 8, o.getObjectWidth() * 8, o.getObjectHeight() * 8);
	}
	
	/**
	 * tileX, tileY is the top-left tile. The object's constructor draws its own tiles. An unknown
	 * type, such as the "grab" tool, adds nothing.
	 */
	public void addObject(int tileX, int tileY, int width, int height, String baseType, int subType) throws SlickException {
		ObjectBase newObject;
		
		if (baseType.equals("objectVillageCenter"))
			newObject = new ObjectVillageCenter(tileX, tileY, width, height, subType);
		else if (baseType.equals("objectFarm"))
			newObject = new ObjectFarm(tileX, tileY, width, height, subType);
		else if (baseType.equals("objectSmallFarm"))
			newObject = new ObjectSmallFarm(tileX, tileY, width, height, subType);
		else if (baseType.equals("objectFoodStorage"))
			newObject = new ObjectFoodStorage(tileX, tileY, width, height, subType);
		else if (baseType.equals("objectLumberMill"))
			newObject = new ObjectLumberMill(tileX, tileY, width, height, subType);
		else if (baseType.equals("objectLumberShack"))
			newObject = new ObjectLumberShack(tileX, tileY, width, height, subType);
		else if (baseType.equals("objectStoneMasonry"))
			newObject = new ObjectStoneMasonry(tileX, tileY, width, height, subType);
		else if (baseType.equals("objectStoneShack"))
			newObject = new ObjectStoneShack(tileX, tileY, width, height, subType);
		else if (baseType.equals("objectTent"))
			newObject = new ObjectTent(tileX, tileY, width, height, subType);
		else if (baseType.equals("objectSmallShack"))
			newObject = new ObjectSmallShack(tileX, tileY, width, height, subType);
		else if (baseType.equals("objectSmallHovel"))
			newObject = new ObjectSmallHovel(tileX, tileY, width, height, subType);
		else if (baseType.equals("objectSmallWoodTorch"))
			newObject = new ObjectSmallWoodTorch(tileX, tileY, width, height, subType);
		else if (baseType.equals("wallStone"))
			newObject = new WallStone(tileX, tileY, width, height, subType);
		else if (baseType.equals("wallStoneSturdy"))
			newObject = new WallStoneSturdy(tileX, tileY, width, height, subType);
		else if (baseType.equals("wallWoodBasic"))
			newObject = new WallWoodBasic(tileX, tileY, width, height, subType);
		else
			return;
		
		objectList.add(newObject);
	}
	
	/**
	 * index is a list position. Workers are released first, so none keeps a link to the building.
	 */
	public void removeObject(int index) throws SlickException {
		objectList.get(index).removeAllVillagers();
		objectList.remove(index);
	}
	
	//Return the current Object ID and increase the counter
	public int assignID() {
		int ID = objectIDCount;
		objectIDCount++;
		return ID;
	}
	
	public int objectCount(String baseType, int subType) {
		int count = 0;
		for (int i = 0; i < objectList.size(); i++) {
			if (baseType.equals(objectList.get(i).getBaseType()) && objectList.get(i).getSubType() == subType) {
				count++;
			}
		}
		return count;
	}
	
	/**
	 * The first building holding some of the resource, to be fetched from its return tile, or null
	 * when none holds any.
	 */
	public WorkAssignment searchForResource(String resourceType) {
		for (int i = 0; i < objectList.size(); i++) {
			ObjectBase o = objectList.get(i);
			if ((resourceType.equals("wood") && o.getWood() > 0) ||
				(resourceType.equals("stone") && o.getStone() > 0) ||
				(resourceType.equals("crystal") && o.getCrystal() > 0) ||
				(resourceType.equals("food") && o.getFood() > 0)) {
				return new WorkAssignment(o, o.getReturnOnMapX(), o.getReturnOnMapY(), resourceType);
			}
		}
		return null;
	}
	
	// The object whose footprint holds the tile, or null.
	public ObjectBase getBuildAtLocation(int tileX, int tileY) {
		for (int i = 0; i < objectList.size(); i++) {
			ObjectBase o = objectList.get(i);
			if (tileX >= o.getObjectX() && tileX < o.getObjectX() + o.getObjectWidth() &&
				tileY >= o.getObjectY() && tileY < o.getObjectY() + o.getObjectHeight()) {
				return o;
			}
		}
		return null;
	}
	
	/**
	 * Only what addObject needs is saved: stock, workers and progress start afresh on load.
	 */
	public Properties saveProperties() {
		Properties properties = new Properties();
		properties.setProperty("objectCount", Integer.toString(objectList.size()));
		for (int i = 0; i < objectList.size(); i++) {
			ObjectBase o = objectList.get(i);
			properties.setProperty("objectBaseType" + i, o.getBaseType());
			properties.setProperty("objectX" + i, Integer.toString(o.getObjectX()));
			properties.setProperty("objectY" + i, Integer.toString(o.getObjectY()));
			properties.setProperty("objectWidth" + i, Integer.toString(o.getObjectWidth()));
			properties.setProperty("objectHeight" + i, Integer.toString(o.getObjectHeight()));
			properties.setProperty("objectSubType" + i, Integer.toString(o.getSubType()));
		}
		return properties;
	}
	
	//Get Singleton method
	public static ObjectModule getState() {
		return stateInstance.get(Game.getCS());
	}
	public static void removeState(int state) {
		stateInstance.remove(state);
	}
}
