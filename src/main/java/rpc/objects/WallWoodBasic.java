/*
 * Defines a wooden wall object built from 5 wood, or finished from 2 wood when abandoned. It swaps
 * its map tile for each remaining unit and becomes a built wall with 200 hit points when woodMax
 * reaches 0.
 */
package rpc.objects;

import org.newdawn.slick.SlickException;

public class WallWoodBasic extends ObjectBase {
	public WallWoodBasic(int x, int y, int w, int h, int type) throws SlickException {
		super(x, y, w, h);
		this.name = "Wood Wall";
		this.baseType = "wallWoodBasic";
		this.subType = type;
		initObject();
	}

	@Override
	protected void initConstruction() throws SlickException {
		map.updateObject(objectX, objectY, "wallWoodBasicConstruction");
		hitPointsMax = 100;
		woodMax = 5;
		canAcceptWood = true;
		canBeBuiltWood = true;
	}

	@Override
	protected void updateConstruction() throws SlickException {
		// Values 5 to 1 each select a tile, and the ifs cannot overlap because each tests a
		// different value.
		if (woodMax == 5) {
			map.updateObject(objectX, objectY, "wallWoodBasicConstructionPhase1");
		}
		if (woodMax == 4) {
			map.updateObject(objectX, objectY, "wallWoodBasicConstructionPhase2");
		}
		if (woodMax == 3) {
			map.updateObject(objectX, objectY, "wallWoodBasicConstructionPhase3");
		}
		if (woodMax == 2) {
			map.updateObject(objectX, objectY, "wallWoodBasicConstructionPhase4");
		}
		if (woodMax == 1) {
			map.updateObject(objectX, objectY, "wallWoodBasicConstructionPhase5");
		}
		if (woodMax == 0) {
			subType = 2;
			initReset();
			initBuilt();
		}
	}

	@Override
	protected void initAbandoned() throws SlickException {
		map.updateObject(objectX, objectY, "wallWoodBasicAbandoned");
		hitPointsMax = 100;
		// The abandoned wall needs only 2 wood, so its first update already shows Phase4.
		woodMax = 2;
		canAcceptWood = true;
		canBeBuiltWood = true;
	}

	@Override
	protected void updateAbandoned() throws SlickException {
		if (woodMax == 2) {
			map.updateObject(objectX, objectY, "wallWoodBasicConstructionPhase4");
		}
		if (woodMax == 1) {
			map.updateObject(objectX, objectY, "wallWoodBasicConstructionPhase5");
		}
		if (woodMax == 0) {
			subType = 2;
			initReset();
			initBuilt();
		}
	}

	@Override
	protected void initBuilt() throws SlickException {
		map.updateObject(objectX, objectY, "wallWoodBasic");
		// Only the tile and hitPointsMax are set here; the wood flags from the earlier stages are
		// not assigned again.
		hitPointsMax = 200;
	}

	@Override
	protected void updateBuilt() throws SlickException {	}
}
