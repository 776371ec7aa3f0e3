/*
 * Defines a map object with three stages: construction, abandoned and built. Each stage method
 * sets the map tile, workers, ranges and resource limits for that stage. The update methods swap
 * the tile when the combined remaining wood and stone equals fixed totals. Both unbuilt stages
 * start from 15 wood and 15 stone, and both move to the built stage once the sum is zero by
 * setting subType to 2, calling initReset and then initBuilt. The built stage raises hitPointsMax
 * to 500 and does not set the accept or be-built flags.
 */
package rpc.objects;

import org.newdawn.slick.Color;
import org.newdawn.slick.SlickException;

public class ObjectVillageCenter extends ObjectBase {
	public ObjectVillageCenter(int x, int y, int w, int h, int type) throws SlickException {
		super(x, y, w, h);
		this.name = "Village Center";
		this.jobTitle = "Builder";
		this.outfitColor = new Color(0xFF009999);
		this.outfitAccentColor = new Color(0xFF111133);
		this.baseType = "objectVillageCenter";
		this.subType = type;
		initObject();
	}

	@Override
	protected void initConstruction() throws SlickException {
		map.updateObject(objectX, objectY, "objectVillageCenterConstruction");
		workersMax = 32;
		baseRange = 64;
		hitPointsMax = 250;
		woodMax = 15;
		stoneMax = 15;
		gatheringSpeed = 1000;
		buildingSpeed = 500;
		rangeX = 6;
		rangeY = 11;
		canOnlyBuildSelf = true;
		canDeliverWood = true;
		canDeliverStone = true;
		canAcceptWood = true;
		canAcceptStone = true;
		canGatherWood = true;
		canGatherStone = true;
		canBeBuiltWood = true;
		canBeBuiltStone = true;
		canBuildWood = true;
		canBuildStone = true;
	}

	@Override
	protected void updateConstruction() throws SlickException {
		// These are separate ifs, but each tests a different total, so at most one matches. The
		// sum starts at 30, so the first update shows Phase1. A sum of 10, such as woodMax 5 and
		// stoneMax 5, matches none and leaves the tile unchanged.
		if (woodMax+stoneMax == 30) {
			map.updateObject(objectX, objectY, "objectVillageCenterConstructionPhase1");
		}
		if (woodMax+stoneMax == 25) {
			map.updateObject(objectX, objectY, "objectVillageCenterConstructionPhase2");
		}
		if (woodMax+stoneMax == 20) {
			map.updateObject(objectX, objectY, "objectVillageCenterConstructionPhase3");
		}
		if (woodMax+stoneMax == 15) {
			map.updateObject(objectX, objectY, "objectVillageCenterConstructionPhase4");
		}
		if (woodMax+stoneMax == 5) {
			map.updateObject(objectX, objectY, "objectVillageCenterConstructionPhase5");
		}
		if (woodMax+stoneMax == 0) {
			// subType becomes 2 and initReset runs before initBuilt, so the built values are the
			// last ones written.
			subType = 2;
			initReset();
			initBuilt();
		}
	}

	@Override
	protected void initAbandoned() throws SlickException {
		map.updateObject(objectX, objectY, "objectVillageCenterAbandoned");
		workersMax = 32;
		baseRange = 64;
		hitPointsMax = 250;
		woodMax = 15;
		stoneMax = 15;
		gatheringSpeed = 1000;
		buildingSpeed = 500;
		rangeX = 6;
		rangeY = 11;
		canOnlyBuildSelf = true;
		canDeliverWood = true;
		canDeliverStone = true;
		canAcceptWood = true;
		canAcceptStone = true;
		canGatherWood = true;
		canGatherStone = true;
		canBeBuiltWood = true;
		canBeBuiltStone = true;
		canBuildWood = true;
		canBuildStone = true;
	}

	@Override
	protected void updateAbandoned() throws SlickException {
		// The sum starts from the same 30 as in construction, but it only swaps to Phase4 at 25
		// and Phase5 at 10, so the abandoned tile shows until then.
		if (woodMax+stoneMax == 25) {
			map.updateObject(objectX, objectY, "objectVillageCenterConstructionPhase4");
		}
		if (woodMax+stoneMax == 10) {
			map.updateObject(objectX, objectY, "objectVillageCenterConstructionPhase5");
		}
		if (woodMax+stoneMax == 0) {
			subType = 2;
			initReset();
			initBuilt();
		}
	}

	@Override
	protected void initBuilt() throws SlickException {
		map.updateObject(objectX, objectY, "objectVillageCenter");
		workersMax = 32;
		baseRange = 64;
		hitPointsMax = 500;
		gatheringSpeed = 1000;
		buildingSpeed = 500;
		rangeX = 6;
		rangeY = 11;
		returnX = 6;
		returnY = 11;
		canDeliverWood = true;
		canDeliverStone = true;
		canGatherWood = true;
		canGatherStone = true;
		canBuildWood = true;
		canBuildStone = true;
	}

	@Override
	protected void updateBuilt() throws SlickException {	}
}
