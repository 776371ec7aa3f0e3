/*
 * Defines a shack that goes through construction, abandoned and built stages. Construction and
 * repair follow the combined woodMax plus stoneMax, and the built state stores food for up to
 * eight occupants. The constructor records the name, base type and subtype, then calls
 * initObject(). When the sum hits zero, subType is set to 2 and initReset() is followed by
 * initBuilt(), so the built values win. The built update is empty.
 */
package rpc.objects;

import org.newdawn.slick.SlickException;

public class ObjectSmallShack extends ObjectBase {
	 
	public ObjectSmallShack(int initMapObjectX, int initMapObjectY, int initMapObjectW, int initMapObjectH, int type) throws SlickException {
		super(initMapObjectX, initMapObjectY, initMapObjectW, initMapObjectH);
		
		// Add type specific variables
		name = "Small Shack";
		
		baseType = "objectSmallShack";
		subType = type;
		
		// Build this object
		initObject();
	}
	@Override
	protected void initConstruction() throws SlickException {
		// Set the graphic for the object map 
		map.updateObject(objectX, objectY, "objectSmallShackConstruction");
		
		hitPointsMax = 30;
		
		woodMax = 35;
		stoneMax = 10;
		
		canAcceptWood = true;
		canAcceptStone = true;
		
		canBeBuiltWood = true;
		canBeBuiltStone = true;
		
	}
	
	@Override
	protected void updateConstruction() throws SlickException {
		// The starting sum of 35 plus 10 equals 45 and shows Phase1. Sums between the listed
		// values, such as 20, match nothing and leave the tile unchanged.
		if (woodMax + stoneMax == 45) {
			map.updateObject(objectX, objectY, "objectSmallShackConstructionPhase1");
		}
		if (woodMax + stoneMax == 35) {
			map.updateObject(objectX, objectY, "objectSmallShackConstructionPhase2");
		}
		if (woodMax + stoneMax == 25) {
			map.updateObject(objectX, objectY, "objectSmallShackConstructionPhase3");
		}
		if (woodMax + stoneMax == 15) {
			map.updateObject(objectX, objectY, "objectSmallShackConstructionPhase4");
		}
		if (woodMax + stoneMax == 5) {
			map.updateObject(objectX, objectY, "objectSmallShackConstructionPhase5");
		}
		if (woodMax + stoneMax == 0) {
			subType = 2;
			initReset();
			initBuilt();
		}
		
	}

	@Override
	protected void initAbandoned() throws SlickException {
		map.updateObject(objectX, objectY, "objectSmallShackAbandoned");
		
		hitPointsMax = 30;
		
		woodMax = 15;
		stoneMax = 5;
		
		canAcceptWood = true;
		canAcceptStone = true;
		
		canBeBuiltWood = true;
		canBeBuiltStone = true;
		
	}
	@Override
	protected void updateAbandoned() throws SlickException {
		// Repair begins at 15 plus 5, which is 20 and matches no check. Sums from 14 down to 8
		// keep the Phase4 tile, and 7 switches it to Phase5.
		if (woodMax + stoneMax == 15) {
			map.updateObject(objectX, objectY, "objectSmallShackConstructionPhase4");
		}
		if (woodMax + stoneMax == 7) {
			map.updateObject(objectX, objectY, "objectSmallShackConstructionPhase5");
		}
		if (woodMax + stoneMax == 0) {
			subType = 2;
			initReset();
			initBuilt();
		}
	}
	@Override
	protected void initBuilt() throws SlickException {
		
		map.updateObject(objectX, objectY, "objectSmallShack");
		
		occupantsMax = 8;
		baseRange = 32;
		
		hitPointsMax = 60;
		
		// Eight occupants times 3 gives a food cap of 24.
		foodMax = occupantsMax * 3;
		
		// The gather range and the return offsets are given the same values, 3 and 2.
		rangeX = 3;
		rangeY = 2;
		
		returnX = 3;
		returnY = 2;
		
		canAcceptFood= true;
		canStoreFood = true;
		
	}
	@Override
	protected void updateBuilt() throws SlickException {
		
	}

}
