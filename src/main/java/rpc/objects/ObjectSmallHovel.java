/*
 * Defines a hovel whose construction and repair follow the combined woodMax plus stoneMax rather
 * than either one alone. Once built, it stores food for its occupants. The constructor sets the
 * name, base type and subtype before calling initObject(). When the sum reaches zero, subType
 * becomes 2 and initReset() runs ahead of initBuilt(), so the built values are the last ones
 * written. The built update does nothing.
 */
package rpc.objects;

import org.newdawn.slick.SlickException;

public class ObjectSmallHovel extends ObjectBase {

	public ObjectSmallHovel(int initMapObjectX, int initMapObjectY, int initMapObjectW, int initMapObjectH, int type)
			throws SlickException {
		super(initMapObjectX, initMapObjectY, initMapObjectW, initMapObjectH);
		
		// Add type specific variables
		name = "Small Hovel";
		
		baseType = "objectSmallHovel";
		subType = type;
		
		// Build this object
		initObject();
	}
	
	@Override
	protected void initConstruction() throws SlickException {
		// Set the graphic for the object map 
		map.updateObject(objectX, objectY, "objectSmallHovelConstruction");
		
		hitPointsMax = 50;
		
		woodMax = 70;
		stoneMax = 20;
		
		canAcceptWood = true;
		canAcceptStone = true;
		
		canBeBuiltWood = true;
		canBeBuiltStone = true;
		
	}
	@Override
	protected void updateConstruction() throws SlickException {
		// Only the sum matters, so any split gives the same phase. Wood 40 with stone 10 and wood
		// 30 with stone 20 both total 50 and show Phase3. The start of 70 plus 20 equals 90 and
		// shows Phase1.
		if (woodMax + stoneMax == 90) {
			map.updateObject(objectX, objectY, "objectSmallHovelConstructionPhase1");
		}
		if (woodMax + stoneMax == 70) {
			map.updateObject(objectX, objectY, "objectSmallHovelConstructionPhase2");
		}
		if (woodMax + stoneMax == 50) {
			map.updateObject(objectX, objectY, "objectSmallHovelConstructionPhase3");
		}
		if (woodMax + stoneMax == 30) {
			map.updateObject(objectX, objectY, "objectSmallHovelConstructionPhase4");
		}
		if (woodMax + stoneMax == 10) {
			map.updateObject(objectX, objectY, "objectSmallHovelConstructionPhase5");
		}
		if (woodMax + stoneMax == 0) {
			subType = 2;
			initReset();
			initBuilt();
		}
		
	}
	@Override
	protected void initAbandoned() throws SlickException {
		map.updateObject(objectX, objectY, "objectSmallHovelAbandoned");
		
		hitPointsMax = 50;
		
		woodMax = 35;
		stoneMax = 10;
		
		canAcceptWood = true;
		canAcceptStone = true;
		
		canBeBuiltWood = true;
		canBeBuiltStone = true;
		
	}
	@Override
	protected void updateAbandoned() throws SlickException {
		// Repair starts at 35 plus 10, which is 45 and matches no check, so the abandoned tile
		// stays until the sum falls to 40.
		if (woodMax + stoneMax == 40) {
			map.updateObject(objectX, objectY, "objectSmallHovelConstructionPhase4");
		}
		if (woodMax + stoneMax == 20) {
			map.updateObject(objectX, objectY, "objectSmallHovelConstructionPhase5");
		}
		if (woodMax + stoneMax == 0) {
			subType = 2;
			initReset();
			initBuilt();
		}
	}
	
	@Override
	protected void initBuilt() throws SlickException {
		
		map.updateObject(objectX, objectY, "objectSmallHovel");
		
		occupantsMax = 12;
		baseRange = 32;
		
		hitPointsMax = 100;
		
		// Twelve occupants times 3 gives a food cap of 36.
		foodMax = occupantsMax * 3;
		
		rangeX = 0;
		rangeY = 3;
		
		returnX = 0;
		returnY = 3;
		
		canAcceptFood= true;
		canStoreFood = true;
		
	}
	@Override
	protected void updateBuilt() throws SlickException {
		
	}

}
