/*
 * Defines a torch that needs only wood to build or repair. Its finished state sets a tile, a range
 * and hit points, with no storage, gathering or workers. The constructor sets the name, base type
 * and subtype, then calls initObject(). Reaching zero wood sets subType to 2 and runs initReset()
 * and then initBuilt(). The built update does nothing.
 */
package rpc.objects;

import org.newdawn.slick.SlickException;

public class ObjectSmallWoodTorch extends ObjectBase {
	 
	public ObjectSmallWoodTorch(int initMapObjectX, int initMapObjectY, int initMapObjectW, int initMapObjectH, int type) throws SlickException{
		super(initMapObjectX, initMapObjectY, initMapObjectW, initMapObjectH);
		
		// Add type specific variables
		name = "Small Wood Torch";
		
		baseType = "objectSmallWoodTorch";
		subType = type;
		
		// Build this object
		initObject();
	} 
	@Override
	protected void initConstruction() throws SlickException {
		// Set the graphic for the object map 
		map.updateObject(objectX, objectY, "objectSmallWoodTorchConstruction");
		
		hitPointsMax = 3;
		
		woodMax = 10;
		
		canAcceptWood = true;
		
		canBeBuiltWood = true;
		
	}
	@Override
	protected void updateConstruction() throws SlickException {
		// Phases step down by 2 from 10, so odd values such as 7 match no check and leave the tile
		// as it was.
		if (woodMax == 10) {
			map.updateObject(objectX, objectY, "objectSmallWoodTorchConstructionPhase1");
		}
		if (woodMax == 8) {
			map.updateObject(objectX, objectY, "objectSmallWoodTorchConstructionPhase2");
		}
		if (woodMax == 6) {
			map.updateObject(objectX, objectY, "objectSmallWoodTorchConstructionPhase3");
		}
		if (woodMax == 4) {
			map.updateObject(objectX, objectY, "objectSmallWoodTorchConstructionPhase4");
		}
		if (woodMax == 2) {
			map.updateObject(objectX, objectY, "objectSmallWoodTorchConstructionPhase5");
		}
		if (woodMax == 0) {
			subType = 2;
			initReset();
			initBuilt();
		}
		
	}

	@Override
	protected void initAbandoned() throws SlickException {
		map.updateObject(objectX, objectY, "objectSmallWoodTorchAbandoned");
		
		hitPointsMax = 3;
		
		woodMax = 5;
		
		canAcceptWood = true;
		
		canBeBuiltWood = true;
		
	}
	@Override
	protected void updateAbandoned() throws SlickException {
		// Repair starts at 5, which matches no check. Then 4 shows Phase4, 2 shows Phase5, and 0
		// completes the torch.
		if (woodMax == 4) {
			map.updateObject(objectX, objectY, "objectSmallWoodTorchConstructionPhase4");
		}
		if (woodMax == 2) {
			map.updateObject(objectX, objectY, "objectSmallWoodTorchConstructionPhase5");
		}
		if (woodMax == 0) {
			subType = 2;
			initReset();
			initBuilt(); 
		}
	}
	@Override
	protected void initBuilt() throws SlickException {
		
		map.updateObject(objectX, objectY, "objectSmallWoodTorch");
		
		// Unlike the other built stages here, this one assigns no return offsets and sets both
		// range values to 0.
		baseRange = 32;
		
		hitPointsMax = 5;
		
		rangeX = 0;
		rangeY = 0;
		
	}
	@Override
	protected void updateBuilt() throws SlickException {
		
	}

}
