package rpc.objects;

import java.util.ArrayList;
import java.util.Properties;

import org.newdawn.slick.Graphics;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Rectangle;
import org.newdawn.slick.geom.Shape;

import rpc.utilities.WorkAssignment;

// SKELETON: to be written.
public class ObjectModule {
	public ObjectModule() throws SlickException {}
	public static ObjectModule getState() { return null; }
	public static void removeState(int state) {}
	public void initController() throws SlickException {}
	public void update() throws SlickException {}
	public void render(Graphics g, boolean debug) throws SlickException {}
	public ArrayList<ObjectBase> getObjectList() { return null; }
	public byte[][] getRangeMap() { return null; }
	public boolean isObject(int tileX, int tileY) { return false; }
	public boolean intersects(Shape s) { return false; }
	public Integer getObjectID(Shape s) { return null; }
	public Rectangle getObjectRectangle(int index) { return null; }
	public void addObject(int tileX, int tileY, int width, int height, String baseType, int subType) throws SlickException {}
	public void removeObject(int index) throws SlickException {}
	public int assignID() { return 0; }
	public int objectCount(String baseType, int subType) { return 0; }
	public WorkAssignment searchForResource(String resourceType) { return null; }
	public ObjectBase getBuildAtLocation(int tileX, int tileY) { return null; }
	public Properties saveProperties() { return null; }
}
