/*
 * Defines a lumber mill that needs both wood and stone before it works, and then gathers, stores
 * and delivers wood. The constructor sets the identity and outfit fields and subType, then calls
 * initObject. While building or repairing, woodMax and stoneMax count down what is still owed, and
 * the update methods pick a sprite from their sum rather than from either one alone. When the sum
 * reaches zero, subType becomes 2, initReset runs and the built setup applies, which reuses
 * woodMax as wood storage capacity.
 */
package rpc.objects;

import org.newdawn.slick.Color;
import org.newdawn.slick.SlickException;

/**
 * objects class for lumber mill
 */
public class ObjectLumberMill extends ObjectBase {

    /**
     * create instance of lumber mill
     * @param x_tile tile x location
     * @param y_tile tile y location
     * @param width in tiles
     * @param height in tiles
     * @param subType object use type
     * @throws SlickException from super
     */
    public ObjectLumberMill(int x_tile, int y_tile, int width, int height, int subType) throws SlickException {
        super(x_tile, y_tile, width, height);
        
        name = "Lumber Mill";
        jobTitle = "Lumberjack";
        outfitColor = new Color(0xff5b2000);
        outfitAccentColor = new Color(0xff00aa00);
        baseType = "objectLumberMill";
        this.subType = subType;
        
        initObject();
    }

    @Override
    protected void initConstruction() throws SlickException{
        map.updateObject(objectX, objectY, "objectLumberMillConstruction");

        hitPointsMax = 50;
        // The combined cost starts at 125, which is the sum that updateConstruction tests first.
        woodMax = 50; // 50 wood
        stoneMax = 75; // 75 stone

        canAcceptWood = true;
        canAcceptStone = true;
        canBeBuiltWood = true;
        canBeBuiltStone = true;
    }

    @Override
    protected void updateConstruction() throws SlickException {
        // Only the total counts, so any mix works: 30 wood plus 70 stone left makes 100 and shows
        // Phase2, the same as 50 plus 50. Sums between the listed steps keep the previous sprite.
        if (woodMax + stoneMax == 125) {
                map.updateObject(objectX, objectY, "objectLumberMillConstructionPhase1");
        }
        if (woodMax + stoneMax == 100) {
            map.updateObject(objectX, objectY, "objectLumberMillConstructionPhase2");
        }
        if (woodMax + stoneMax == 75) {
            map.updateObject(objectX, objectY, "objectLumberMillConstructionPhase3");
        }
        if (woodMax + stoneMax == 50) {
            map.updateObject(objectX, objectY, "objectLumberMillConstructionPhase4");
        }
        if (woodMax + stoneMax == 25) {
            map.updateObject(objectX, objectY, "objectLumberMillConstructionPhase5");
        }

        if (woodMax + stoneMax == 0) {
            subType = 2;
            // initReset goes first so nothing it clears can undo the built values set by
            // initBuilt.
            initReset(); // reset before init
            initBuilt();
        }
    }

    @Override
    protected void initAbandoned() throws SlickException {
        map.updateObject(objectX, objectY, "objectLumberMillAbandoned");

        hitPointsMax = 50;
        woodMax = 25;
        // Repair owes 25 wood and 40 stone, a total of 65, which is exactly the first sum
        // updateAbandoned tests, so Phase4 appears at once.
        stoneMax = 40;

        canAcceptWood = true;
        canAcceptStone = true;
        canBeBuiltWood = true;
        canBeBuiltStone = true;
    }

    @Override
    protected void updateAbandoned() throws SlickException {
        // After 65, the next change is at a sum of exactly 45 (Phase5), and a sum of 0 completes
        // the repair.
        if (woodMax + stoneMax == 65) {
                map.updateObject(objectX, objectY, "objectLumberMillConstructionPhase4");
        }
        if (woodMax + stoneMax == 45) {
                map.updateObject(objectX, objectY, "objectLumberMillConstructionPhase5");
        }
        if (woodMax + stoneMax == 0) {
            subType = 2;
            initReset(); // reset before init
            initBuilt();
        }
    }

    @Override
    protected void initBuilt() throws SlickException {
        map.updateObject(objectX, objectY, "objectLumberMill");

        workersMax = 16;
        baseRange = 32;
        hitPointsMax = 100;
        // After the reset, woodMax no longer means wood owed; it becomes the storage capacity of
        // 150, the value where updateBuilt starts showing Fill4.
        woodMax = 150;

        // Larger than the farm's 300 and smaller than the shack's 750; how the value is applied is
        // left to the shared base code.
        gatheringSpeed = 500;

        rangeX = 7;
        rangeY = 3;
        returnX = 7;
        returnY = 3;

        canDeliverWood = true;
        canGatherWood = true;
        canStoreWood = true;
    }

    @Override
    protected void updateBuilt() throws SlickException {
        // Bands by stored wood: 0–9 plain, 10–49 Fill1, 50–99 Fill2, 100–149 Fill3, 150 or more
        // Fill4. For example, 120 wood shows Fill3. Negative wood matches no band.
        if (wood >= 0 && wood <= 9) {
            map.updateObject(objectX, objectY, "objectLumberMill");
        }
        if (wood >= 10 && wood <= 49) {
            map.updateObject(objectX, objectY, "objectLumberMillFill1");
        }
        if (wood >= 50 && wood <= 99) {
            map.updateObject(objectX, objectY, "objectLumberMillFill2");
        }
        if (wood >= 100 && wood <= 149) {
            map.updateObject(objectX, objectY, "objectLumberMillFill3");
        }
        if (wood >= 150) {
            map.updateObject(objectX, objectY, "objectLumberMillFill4");
        }
    }
}
