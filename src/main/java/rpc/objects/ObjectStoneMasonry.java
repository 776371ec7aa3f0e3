/*
 * Defines a masonry building that, once finished, gathers, stores and delivers stone with up to
 * sixteen workers. The constructor sets the name, the Mason job title, the outfit colors, the base
 * type and the subtype, then calls initObject(). Construction and repair follow woodMax plus
 * stoneMax; when that sum reaches zero, subType becomes 2 and initReset() precedes initBuilt(). In
 * the built stage, stoneMax is reused as the store cap, and the update shows a fill tile for the
 * current stone count.
 */
package rpc.objects;

import org.newdawn.slick.Color;
import org.newdawn.slick.SlickException;

public class ObjectStoneMasonry extends ObjectBase {
	 
	public ObjectStoneMasonry(int initMapObjectX, int initMapObjectY, int initMapObjectW, int initMapObjectH, int type) throws SlickException{
		super(initMapObjectX, initMapObjectY, initMapObjectW, initMapObjectH);
		
		// Add type specific variables
		name = "Stone Masonry";
		
		jobTitle = "Mason";
		outfitColor = new Color(0xFF990000);
		outfitAccentColor = new Color(0xFF402A00);
		
		baseType = "objectStoneMasonry";
		subType = type;
		
		// Build this object
		initObject();
	}
	
	@Override
	protected void initConstruction() throws SlickException {
		// Set the graphic for the object map 
		map.updateObject(objectX, objectY, "objectStoneMasonryConstruction");
		
		hitPointsMax = 50;
		
		woodMax = 50;
		stoneMax = 100;
		
		canAcceptWood = true;	
		canAcceptStone = true;
		
		canBeBuiltWood = true;	
		canBeBuiltStone = true;
		
	}
	
	@Override
	protected void updateConstruction() throws SlickException {
		// The start of 50 plus 100 equals 150 and shows Phase1. The later steps are uneven,
		// falling by 25, 40, 35, 25 and 25, and any sum between them leaves the tile unchanged.
		if (woodMax + stoneMax == 150) {
			map.updateObject(objectX, objectY, "objectStoneMasonryConstructionPhase1");
		}
		if (woodMax + stoneMax == 125) {
			map.updateObject(objectX, objectY, "objectStoneMasonryConstructionPhase2");
		}
		if (woodMax + stoneMax == 85) {
			map.updateObject(objectX, objectY, "objectStoneMasonryConstructionPhase3");
		}
		if (woodMax + stoneMax == 50) {
			map.updateObject(objectX, objectY, "objectStoneMasonryConstructionPhase4");
		}
		if (woodMax + stoneMax == 25) {
			map.updateObject(objectX, objectY, "objectStoneMasonryConstructionPhase5");
		}
		if (woodMax + stoneMax == 0) {
			subType = 2;
			initReset();
			initBuilt();
		}
		
	}

	@Override
	protected void initAbandoned() throws SlickException {
		map.updateObject(objectX, objectY, "objectStoneMasonryAbandoned");
		
		hitPointsMax = 50;
		
		woodMax = 15;
		stoneMax = 35;
		
		canAcceptWood = true;	
		canAcceptStone = true;
		
		canBeBuiltWood = true;	
		canBeBuiltStone = true;
		
	}
	@Override
	protected void updateAbandoned() throws SlickException {
		// Repair starts at 15 plus 35, which is exactly 50, so the first update swaps the
		// abandoned tile straight to Phase4.
		if (woodMax + stoneMax == 50) {
			map.updateObject(objectX, objectY, "objectStoneMasonryConstructionPhase4");
		}
		if (woodMax + stoneMax == 25) {
			map.updateObject(objectX, objectY, "objectStoneMasonryConstructionPhase5");
		}
		if (woodMax + stoneMax == 0) {
			subType = 2;
			initReset();
			initBuilt();
		}
	}
	@Override
	protected void initBuilt() throws SlickException {
		
		map.updateObject(objectX, objectY, "objectStoneMasonry");
		
		workersMax = 16;
		baseRange = 32;
		
		hitPointsMax = 150;
		
		// The construction checks count stoneMax toward the sum that must reach zero. Here it is
		// set to 150 as the store cap, the same value where the Fill4 band begins.
		stoneMax = 150;
		
		gatheringSpeed = 500;
		
		rangeX = 4;
		rangeY = 3;
		
		returnX = 4;
		returnY = 3;
		
		canDeliverStone = true;
		
		canGatherStone = true;
		
		canStoreStone = true;
		
	}
	@Override
	protected void updateBuilt() throws SlickException {
		// The bands cover every stone value from 0 upward. For example, stone 75 falls in 50 to 99
		// and shows Fill2, and any value of 150 or more shows Fill4. A negative value matches no
		// band.
		if (stone >= 0 && stone <= 9) {
			map.updateObject(objectX, objectY, "objectStoneMasonry");
		}
		if (stone >= 10 && stone <= 49) {
			map.updateObject(objectX, objectY, "objectStoneMasonryFill1");
		}
		if (stone >= 50 && stone <= 99) {
			map.updateObject(objectX, objectY, "objectStoneMasonryFill2");
		}
		if (stone >= 100 && stone <= 149) {
			map.updateObject(objectX, objectY, "objectStoneMasonryFill3");
		}
		if (stone >= 150) {
			map.updateObject(objectX, objectY, "objectStoneMasonryFill4");
		}
	}

}
