/*
 * Defines a sturdy stone wall object that takes 5 stone to build, or 2 to restore when abandoned.
 * Each remaining unit maps to its own phase tile, and the wall moves to the built stage with 200
 * hit points when stoneMax is 0.
 */
package rpc.objects;

import org.newdawn.slick.SlickException;

public class WallStoneSturdy extends ObjectBase {
	public WallStoneSturdy(int x, int y, int w, int h, int type) throws SlickException {
		super(x, y, w, h);
		this.name = "Sturdy Wall";
		this.baseType = "wallStoneSturdy";
		this.subType = type;
		initObject();
	}

	@Override
	protected void initConstruction() throws SlickException {
		map.updateObject(objectX, objectY, "wallStoneSturdyConstruction");
		hitPointsMax = 100;
		stoneMax = 5;
		canAcceptStone = true;
		canBeBuiltStone = true;
	}

	@Override
	protected void updateConstruction() throws SlickException {
		// Each value from 5 down to 1 has its own tile, so the first update after initConstruction
		// already shows Phase1.
		if (stoneMax == 5) {
			map.updateObject(objectX, objectY, "wallStoneSturdyConstructionPhase1");
		}
		if (stoneMax == 4) {
			map.updateObject(objectX, objectY, "wallStoneSturdyConstructionPhase2");
		}
		if (stoneMax == 3) {
			map.updateObject(objectX, objectY, "wallStoneSturdyConstructionPhase3");
		}
		if (stoneMax == 2) {
			map.updateObject(objectX, objectY, "wallStoneSturdyConstructionPhase4");
		}
		if (stoneMax == 1) {
			map.updateObject(objectX, objectY, "wallStoneSturdyConstructionPhase5");
		}
		if (stoneMax == 0) {
			// subType becomes 2 and initReset runs before initBuilt, so the built tile and hit
			// points are written last.
			subType = 2;
			initReset();
			initBuilt();
		}
	}

	@Override
	protected void initAbandoned() throws SlickException {
		map.updateObject(objectX, objectY, "wallStoneSturdyAbandoned");
		hitPointsMax = 100;
		// Starting at 2 means the first match in updateAbandoned is Phase4, skipping Phase1 to
		// Phase3.
		stoneMax = 2;
		canAcceptStone = true;
		canBeBuiltStone = true;
	}

	@Override
	protected void updateAbandoned() throws SlickException {
		if (stoneMax == 2) {
			map.updateObject(objectX, objectY, "wallStoneSturdyConstructionPhase4");
		}
		if (stoneMax == 1) {
			map.updateObject(objectX, objectY, "wallStoneSturdyConstructionPhase5");
		}
		if (stoneMax == 0) {
			subType = 2;
			initReset();
			initBuilt();
		}
	}

	@Override
	protected void initBuilt() throws SlickException {
		map.updateObject(objectX, objectY, "wallStoneSturdy");
		hitPointsMax = 200;
	}

	@Override
	protected void updateBuilt() throws SlickException {	}
}
