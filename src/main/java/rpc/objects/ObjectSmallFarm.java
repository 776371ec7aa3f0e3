/*
 * Defines a farm with three stages, a construction site, an abandoned ruin and a finished
 * building. Each stage pairs an init method, which sets the map tile, the limits and the
 * capability flags, with an update method, which picks a tile from the current counts. The
 * constructor fills in the name, the job title, the outfit colors, the base type and the subtype,
 * then calls initObject(). The construction and repair updates watch woodMax; when it reaches zero
 * they set subType to 2 and run initReset() and then initBuilt(). The built update maps the food
 * count to a fill tile.
 */
package rpc.objects;

import org.newdawn.slick.Color;
import org.newdawn.slick.SlickException;

public class ObjectSmallFarm extends ObjectBase {
	 
	public ObjectSmallFarm(int initMapObjectX, int initMapObjectY, int initMapObjectW, int initMapObjectH, int type) throws SlickException {
		super(initMapObjectX, initMapObjectY, initMapObjectW, initMapObjectH);
		
		// Add type specific variables
		name = "Small Farm";
		
		jobTitle = "Farmer";
		outfitColor = new Color(0xFF005500);
		outfitAccentColor = new Color(0xFF999900);
		
		baseType = "objectSmallFarm";
		// The subtype is stored before initObject() runs, so that call sees the value the caller
		// passed.
		subType = type;
		
		// Build this object
		initObject();
	}
	@Override
	protected void initConstruction() throws SlickException {

		map.updateObject(objectX, objectY, "objectSmallFarmConstruction");
		
		hitPointsMax = 15;
		
		woodMax = 30;
		
		canAcceptWood = true;
		canBeBuiltWood = true;
		
	}

	@Override
	protected void updateConstruction() throws SlickException {
		// Phases change only at exact woodMax values, so 20 matches no check and this call leaves
		// the tile alone. The starting value of 30 swaps the plain construction tile for Phase1.
		if (woodMax == 30) {
			map.updateObject(objectX, objectY, "objectSmallFarmConstructionPhase1");
		}
		if (woodMax == 25) {
			map.updateObject(objectX, objectY, "objectSmallFarmConstructionPhase2");
		}
		if (woodMax == 15) {
			map.updateObject(objectX, objectY, "objectSmallFarmConstructionPhase3");
		}
		if (woodMax == 10) {
			map.updateObject(objectX, objectY, "objectSmallFarmConstructionPhase4");
		}
		if (woodMax == 5) {
			map.updateObject(objectX, objectY, "objectSmallFarmConstructionPhase5");
		}
		if (woodMax == 0) {
			// initBuilt() runs after initReset(), so any field both of them write ends up with the
			// built value.
			subType = 2;
			initReset();
			initBuilt();
		}
		
	}
	@Override
	protected void initAbandoned() throws SlickException {
		map.updateObject(objectX, objectY, "objectSmallFarmAbandoned");
		
		hitPointsMax = 15;
		
		woodMax = 15;
		
		canAcceptWood = true;
		canBeBuiltWood = true;
		
	}

	@Override
	protected void updateAbandoned() throws SlickException {
		// Repair starts at 15, which matches no check, so the abandoned tile stays until woodMax
		// reaches 10.
		if (woodMax == 10) {
			map.updateObject(objectX, objectY, "objectSmallFarmConstructionPhase4");
		}
		if (woodMax == 5) {
			map.updateObject(objectX, objectY, "objectSmallFarmConstructionPhase5");
		}
		if (woodMax == 0) {
			subType = 2;
			initReset();
			initBuilt();
		}
		
	}
	@Override
	protected void initBuilt() throws SlickException {
		map.updateObject(objectX, objectY, "objectSmallFarm");
		
		workersMax = 4;
		baseRange = 24;
		
		hitPointsMax = 30;
		
		foodMax = 25;
		
		
		gatheringSpeed = 300;
		
		rangeX = 6;
		rangeY = 3;
		
		returnX = 6;
		returnY = 3;
		
		canEvenDistribute = true;
		
		canDeliverFood = true;
		
		canGatherFood = true;
		canStoreFood = true;

	}

	@Override
	protected void updateBuilt() throws SlickException {
		// The bands cover every food value from 0 upward. For example, food 15 falls in 13 to 19
		// and shows Fill2. A full store at the foodMax of 25 shows Fill4. A negative value matches
		// no band.
		if (food >= 0 && food <= 4) {
			map.updateObject(objectX, objectY, "objectSmallFarm");
		}
		if (food >= 5 && food <= 12) {
			map.updateObject(objectX, objectY, "objectSmallFarmFill1");
		}
		if (food >= 13 && food <= 19) {
			map.updateObject(objectX, objectY, "objectSmallFarmFill2");
		}
		if (food >= 20 && food <= 24) {
			map.updateObject(objectX, objectY, "objectSmallFarmFill3");
		}
		if (food >= 25) {
			map.updateObject(objectX, objectY, "objectSmallFarmFill4");
		}
	}

}
