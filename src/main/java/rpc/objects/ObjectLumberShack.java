/*
 * Defines a lumber shack, a smaller wood-gathering building that needs both wood and stone to
 * build. The constructor sets the identity and outfit fields and the subType, then calls
 * initObject. During construction or repair, woodMax and stoneMax hold what is still owed, and the
 * update methods choose a phase sprite from their sum. At a sum of zero, subType is set to 2,
 * initReset runs, and initBuilt turns woodMax into a 50-unit wood store whose fill level drives
 * the sprite.
 */
package rpc.objects;

import org.newdawn.slick.Color;
import org.newdawn.slick.SlickException;

/**
 * objects class for lumber shack
 */
public class ObjectLumberShack extends ObjectBase {

    /**
     * create instance of lumber shack
     * @param x_tile tile x location
     * @param y_tile tile y location
     * @param width in tiles
     * @param height in tiles  
     * @param subType object use type
     * @throws SlickException from super
     */
    public ObjectLumberShack(int x_tile, int y_tile, int width, int height, int subType) throws SlickException {
        super(x_tile, y_tile, width, height);

        name = "Lumber Shack";
        jobTitle = "Lumberjack";
        outfitColor = new Color(0xff5b2000);
        outfitAccentColor = new Color(0xff00aa00);
        baseType = "objectLumberShack";
        this.subType = subType;
        initObject();
    }

    @Override
    protected void initConstruction() throws SlickException{
        map.updateObject(objectX, objectY, "objectLumberShackConstruction");

        hitPointsMax = 25;
        // With 25 of each owed, the starting sum is 50, which matches the first phase test in
        // updateConstruction.
        woodMax = 25; // 25 wood
        stoneMax = 25; // 25 stone

        canAcceptWood = true;
        canAcceptStone = true;
        canBeBuiltWood = true;
        canBeBuiltStone = true;
    }

    @Override
    protected void updateConstruction() throws SlickException {
        // Phases move at exact sums of 50, 40, 30, 20 and 10 owed, regardless of which resource
        // has been supplied. For example, 5 wood plus 15 stone is 20 and shows Phase4.
        if (woodMax + stoneMax == 50) {
            map.updateObject(objectX, objectY, "objectLumberShackConstructionPhase1");
        }
        if (woodMax + stoneMax == 40) {
            map.updateObject(objectX, objectY, "objectLumberShackConstructionPhase2");
        }
        if (woodMax + stoneMax == 30) {
            map.updateObject(objectX, objectY, "objectLumberShackConstructionPhase3");
        }
        if (woodMax + stoneMax == 20) {
            map.updateObject(objectX, objectY, "objectLumberShackConstructionPhase4");
        }
        if (woodMax + stoneMax == 10) {
            map.updateObject(objectX, objectY, "objectLumberShackConstructionPhase5");
        }

        if (woodMax + stoneMax == 0) {
            subType = 2;
            // The reset has to come before initBuilt; in the other order it would run after the
            // built values were assigned.
            initReset(); // reset before init
            initBuilt();
        }
    }

    @Override
    protected void initAbandoned() throws SlickException {
        map.updateObject(objectX, objectY, "objectLumberShackAbandoned");

        hitPointsMax = 25;
        woodMax = 10;
        // Repair owes 10 of each. The starting sum of 20 already matches the first test in
        // updateAbandoned, so the sprite moves to Phase4 on the first update.
        stoneMax = 10;

        canAcceptWood = true;
        canAcceptStone = true;
        canBeBuiltWood = true;
        canBeBuiltStone = true;
    }

    @Override
    protected void updateAbandoned() throws SlickException {
        // Phase5 appears at a sum of exactly 10, and a sum of 0 finishes the repair the same way
        // construction finishes.
        if (woodMax + stoneMax == 20) {
            map.updateObject(objectX, objectY, "objectLumberShackConstructionPhase4");
        }
        if (woodMax + stoneMax == 10) {
            map.updateObject(objectX, objectY, "objectLumberShackConstructionPhase5");
        }
        if (woodMax + stoneMax == 0) {
            subType = 2;
            initReset(); // reset before init
            initBuilt();
        }
    }

    @Override
    protected void initBuilt() throws SlickException {
        map.updateObject(objectX, objectY, "objectLumberShack");

        workersMax = 8;
        baseRange = 32;
        hitPointsMax = 50;
        // From here on woodMax is the wood storage capacity. The 50 matches the lower bound of the
        // Fill4 band in updateBuilt.
        woodMax = 50;

        // This value is higher than the mill's 500; the shared base code decides how a larger
        // number affects gathering.
        gatheringSpeed = 750;

        rangeX = 4;
        rangeY = 3;
        returnX = 4;
        returnY = 3;

        canDeliverWood = true;
        canGatherWood = true;
        canStoreWood = true;
    }

    @Override
    protected void updateBuilt() throws SlickException {
        // Bands by stored wood: 0–4 plain, 5–14 Fill1, 15–29 Fill2, 30–49 Fill3, 50 or more Fill4.
        // For example, 22 wood shows Fill2. A negative amount leaves the sprite unchanged.
        if (wood >= 0 && wood <= 4) {
            map.updateObject(objectX, objectY, "objectLumberShack");
        }
        if (wood >= 5 && wood <= 14) {
            map.updateObject(objectX, objectY, "objectLumberShackFill1");
        }
        if (wood >= 15 && wood <= 29) {
            map.updateObject(objectX, objectY, "objectLumberShackFill2");
        }
        if (wood >= 30 && wood <= 49) {
            map.updateObject(objectX, objectY, "objectLumberShackFill3");
        }
        if (wood >= 50) {
            map.updateObject(objectX, objectY, "objectLumberShackFill4");
        }
    }   
}
