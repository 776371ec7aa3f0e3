/*
 * Defines a stone shack that, once finished, gathers, stores and delivers stone with up to eight
 * workers. The constructor sets the name, the Mason job title, the outfit colors, the base type
 * and the subtype before initObject(). Construction and repair compare the sum of woodMax and
 * stoneMax against fixed values; when it reaches zero, subType becomes 2 and initReset() is
 * followed by initBuilt(). The built stage reuses stoneMax as a 50-unit store cap, and its update
 * shows a fill tile for the current stone count.
 */
package rpc.objects;

import org.newdawn.slick.Color;
import org.newdawn.slick.SlickException;

public class ObjectStoneShack extends ObjectBase {
	 
	public ObjectStoneShack(int initMapObjectX, int initMapObjectY, int initMapObjectW, int initMapObjectH, int type) throws SlickException{
		super(initMapObjectX, initMapObjectY, initMapObjectW, initMapObjectH);
		
		// Add type specific variables
		name = "Stone Shack";
		
		jobTitle = "Mason";
		outfitColor = new Color(0xFF990000);
		outfitAccentColor = new Color(0xFF402A00);
		
		baseType = "objectStoneShack";
		subType = type;
		
		// Build this object
		initObject();
	}
	
	@Override
	protected void initConstruction() throws SlickException {
		// Set the graphic for the object map 
		map.updateObject(objectX, objectY, "objectStoneShackConstruction");
		
		hitPointsMax = 25;
		
		woodMax = 25;
		stoneMax = 35;
		
		canAcceptWood = true;	
		canAcceptStone = true;
		
		canBeBuiltWood = true;	
		canBeBuiltStone = true;
		
	}
	
	@Override
	protected void updateConstruction() throws SlickException {
		// The start of 25 plus 35 equals 60 and shows Phase1. The next phases come every 10 down
		// to 30, then the step grows to 15, so 20 matches no check.
		if (woodMax + stoneMax == 60) {
			map.updateObject(objectX, objectY, "objectStoneShackConstructionPhase1");
		}
		if (woodMax + stoneMax == 50) {
			map.updateObject(objectX, objectY, "objectStoneShackConstructionPhase2");
		}
		if (woodMax + stoneMax == 40) {
			map.updateObject(objectX, objectY, "objectStoneShackConstructionPhase3");
		}
		if (woodMax + stoneMax == 30) {
			map.updateObject(objectX, objectY, "objectStoneShackConstructionPhase4");
		}
		if (woodMax + stoneMax == 15) {
			map.updateObject(objectX, objectY, "objectStoneShackConstructionPhase5");
		}
		if (woodMax + stoneMax == 0) {
			subType = 2;
			initReset();
			initBuilt();
		}
		
	}

	@Override
	protected void initAbandoned() throws SlickException {
		map.updateObject(objectX, objectY, "objectStoneShackAbandoned");
		
		hitPointsMax = 25;
		
		woodMax = 10;
		stoneMax = 15;
		
		canAcceptWood = true;	
		canAcceptStone = true;
		
		canBeBuiltWood = true;	
		canBeBuiltStone = true;
		
	}
	@Override
	protected void updateAbandoned() throws SlickException {
		// Repair starts at 10 plus 15, which is 25 and matches no check. Then 20 shows Phase4, 10
		// shows Phase5, and 0 completes the building.
		if (woodMax + stoneMax == 20) {
			map.updateObject(objectX, objectY, "objectStoneShackConstructionPhase4");
		}
		if (woodMax + stoneMax == 10) {
			map.updateObject(objectX, objectY, "objectStoneShackConstructionPhase5");
		}
		if (woodMax + stoneMax == 0) {
			subType = 2;
			initReset();
			initBuilt();
		}
	}
	@Override
	protected void initBuilt() throws SlickException {
		
		map.updateObject(objectX, objectY, "objectStoneShack");
		
		workersMax = 8;
		baseRange = 32;
		
		hitPointsMax = 50;
		
		// stoneMax also takes part in the construction sum. Here it becomes the store cap, and the
		// Fill4 band starts at the same value, 50.
		stoneMax = 50;
		
		gatheringSpeed = 750;
		
		rangeX = 5;
		rangeY = 3;
		
		returnX = 5;
		returnY = 3;
		
		canDeliverStone = true;
		
		canGatherStone = true;
		
		canStoreStone = true;
		
	}
	@Override
	protected void updateBuilt() throws SlickException {
		// Every stone value from 0 upward lands in one band. For example, 30 through 49 show
		// Fill3, and 50 or more shows Fill4. A negative value matches none.
		if (stone >= 0 && stone <= 4) {
			map.updateObject(objectX, objectY, "objectStoneShack");
		}
		if (stone >= 5 && stone <= 14) {
			map.updateObject(objectX, objectY, "objectStoneShackFill1");
		}
		if (stone >= 15 && stone <= 29) {
			map.updateObject(objectX, objectY, "objectStoneShackFill2");
		}
		if (stone >= 30 && stone <= 49) {
			map.updateObject(objectX, objectY, "objectStoneShackFill3");
		}
		if (stone >= 50) {
			map.updateObject(objectX, objectY, "objectStoneShackFill4");
		}
	}

}
