/*
 * Defines a tent that needs only wood to build or repair and, once finished, stores food for up to
 * four occupants. The constructor sets the name, base type and subtype, then calls initObject().
 * The construction and repair updates watch woodMax; at zero they set subType to 2 and call
 * initReset() before initBuilt(), so the built values are written last. The built update is empty.
 */
package rpc.objects;

import org.newdawn.slick.SlickException;

public class ObjectTent extends ObjectBase {

	public ObjectTent(int initMapObjectX, int initMapObjectY, int initMapObjectW, int initMapObjectH, int type)
			throws SlickException {
		super(initMapObjectX, initMapObjectY, initMapObjectW, initMapObjectH);
		
		// Add type specific variables
		name = "Tent";
		
		baseType = "objectTent";
		subType = type;
		
		// Build this object
		initObject();
	}
	
	@Override
	protected void initConstruction() throws SlickException {
		// Set the graphic for the object map 
		map.updateObject(objectX, objectY, "objectTentConstruction");
		
		hitPointsMax = 15;
		
		woodMax = 15;
		
		canAcceptWood = true;
		canBeBuiltWood = true;
		
	}
	
	@Override
	protected void updateConstruction() throws SlickException {
		// The phase values are unevenly spaced, at 15, 13, 10, 7 and 4, so values such as 12 or 5
		// match no check and leave the tile unchanged.
		if (woodMax == 15) {
			map.updateObject(objectX, objectY, "objectTentConstructionPhase1");
		}
		if (woodMax == 13) {
			map.updateObject(objectX, objectY, "objectTentConstructionPhase2");
		}
		if (woodMax == 10) {
			map.updateObject(objectX, objectY, "objectTentConstructionPhase3");
		}
		if (woodMax == 7) {
			map.updateObject(objectX, objectY, "objectTentConstructionPhase4");
		}
		if (woodMax == 4) {
			map.updateObject(objectX, objectY, "objectTentConstructionPhase5");
		}
		if (woodMax == 0) {
			subType = 2;
			initReset();
			initBuilt();
		}
		
	}
	@Override
	protected void initAbandoned() throws SlickException {
		map.updateObject(objectX, objectY, "objectTentAbandoned");
		
		hitPointsMax = 15;
		
		woodMax = 5;
		
		canAcceptWood = true;
		canBeBuiltWood = true;
		
	}
	@Override
	protected void updateAbandoned() throws SlickException {
		// Repair starts at 5, which matches no check. Then 3 shows Phase4, 1 shows Phase5, and 0
		// completes the tent.
		if (woodMax == 3) {
			map.updateObject(objectX, objectY, "objectTentConstructionPhase4");
		}
		if (woodMax == 1) {
			map.updateObject(objectX, objectY, "objectTentConstructionPhase5");
		}
		if (woodMax == 0) {
			subType = 2;
			initReset();
			initBuilt();
		}
	}
	
	@Override
	protected void initBuilt() throws SlickException {
		
		map.updateObject(objectX, objectY, "objectTent");
		
		occupantsMax = 4;
		baseRange = 16;
		
		hitPointsMax = 30;
		
		// Four occupants times 3 gives a food cap of 12.
		foodMax = occupantsMax * 3;
		
		rangeX = 0;
		rangeY = 2;
		
		returnX = 0;
		returnY = 2;
		
		canAcceptFood= true;
		canStoreFood = true;
		
	}
	@Override
	protected void updateBuilt() throws SlickException {
		
	}

}
