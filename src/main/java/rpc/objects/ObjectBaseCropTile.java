/*
 * Tracks one farmable tile under a building. Planting sets its crop type and ground resource,
 * update ticks growth until the crop is grown, and harvest puts the base crop back on the ground
 * while the tile stays planted.
 */
package rpc.objects;

import org.newdawn.slick.SlickException;

import rpc.ResourceModule;
import rpc.launcher.Game;

public class ObjectBaseCropTile {
	private ResourceModule	resource 	= ResourceModule.getState();

	private int x, y;
	private int cropType = 0;
	private boolean isPlanted = false;
	private boolean isGrown	  = false;
	private int growthTicks   = 0;
	private byte stage          = 0;
	
	public ObjectBaseCropTile(int x, int y) {
		this.x = x;
		this.y = y;
	}
	
	public void update() throws SlickException {
		if (!isPlanted)
			return;
		
		if (isGrown == true)
			return;
		
		growthTicks++;
		
		// Past 10000 ticks the tile advances one stage: first to cropType + 1, then to cropType +
		// 2, which marks it grown. Restarting the counter from a random value under 1000 staggers
		// tiles that were planted together.
		if (growthTicks > 10000) {
			switch(stage) {
			case 0:
				resource.setResourcesOnGround(x, y, cropType + 1);
				stage++;
				break;
			case 1:
				resource.setResourcesOnGround(x, y, cropType + 2);
				stage++;
				isGrown = true;
				break;
			default:
			}
			
			growthTicks = Game.randomInt(1000);
		}
	}
	
	public void setCropType(int resourceID) {
		isPlanted 	 = true;
		cropType 	 = resource.getCropID(resourceID);
		
		resource.setResourcesOnGround(x, y, cropType);
	}
	
	public void harvest() {
		stage = 0;
		resource.setResourcesOnGround(x, y, cropType);
		isGrown = false;
	}
	
	public boolean isPlanted() {
		return isPlanted;
	}
	
	public boolean isGrown() {
		return isGrown;
	}
	
	public int getX() { return x; }
	
	public int getY() { return y; }
}
