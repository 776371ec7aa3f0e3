/*
 * Defines a stone wall object that needs 15 stone to build, or 8 to restore when abandoned. It
 * swaps its map tile at set remaining amounts and switches to the built stage, with 200 hit
 * points, once stoneMax reaches 0.
 */
package rpc.objects;

import org.newdawn.slick.SlickException;

public class WallStone extends ObjectBase {
	public WallStone(int x, int y, int w, int h, int type) throws SlickException {
		super(x, y, w, h);
		this.name = "Stone Wall";
		this.baseType = "wallStone";
		this.subType = type;
		initObject();
	}

	@Override
	protected void initConstruction() throws SlickException {
		map.updateObject(objectX, objectY, "wallStoneConstruction");
		hitPointsMax = 100;
		stoneMax = 15;
		canAcceptStone = true;
		canBeBuiltStone = true;
	}

	@Override
	protected void updateConstruction() throws SlickException {
		// Thresholds 15, 12, 8, 4 and 2 each pick a phase tile. Values between them, such as 10,
		// keep the previous tile.
		if (stoneMax == 15) {
			map.updateObject(objectX, objectY, "wallStoneConstructionPhase1");
		}
		if (stoneMax == 12) {
			map.updateObject(objectX, objectY, "wallStoneConstructionPhase2");
		}
		if (stoneMax == 8) {
			map.updateObject(objectX, objectY, "wallStoneConstructionPhase3");
		}
		if (stoneMax == 4) {
			map.updateObject(objectX, objectY, "wallStoneConstructionPhase4");
		}
		if (stoneMax == 2) {
			map.updateObject(objectX, objectY, "wallStoneConstructionPhase5");
		}
		if (stoneMax == 0) {
			// initBuilt follows initReset, so its hitPointsMax of 200 is the last value written.
			subType = 2;
			initReset();
			initBuilt();
		}
	}

	@Override
	protected void initAbandoned() throws SlickException {
		map.updateObject(objectX, objectY, "wallStoneAbandoned");
		hitPointsMax = 100;
		// 8 matches no threshold in updateAbandoned, so the abandoned tile stays until stoneMax is
		// 4.
		stoneMax = 8;
		canAcceptStone = true;
		canBeBuiltStone = true;
	}

	@Override
	protected void updateAbandoned() throws SlickException {
		if (stoneMax == 4) {
			map.updateObject(objectX, objectY, "wallStoneConstructionPhase4");
		}
		if (stoneMax == 2) {
			map.updateObject(objectX, objectY, "wallStoneConstructionPhase5");
		}
		if (stoneMax == 0) {
			subType = 2;
			initReset();
			initBuilt();
		}
	}

	@Override
	protected void initBuilt() throws SlickException {
		map.updateObject(objectX, objectY, "wallStone");
		hitPointsMax = 200;
	}

	@Override
	protected void updateBuilt() throws SlickException {	}
}
