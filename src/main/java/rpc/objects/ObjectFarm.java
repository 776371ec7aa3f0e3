/*
 * Defines a farm building whose tile sprite and numbers follow one of three setups: construction,
 * abandoned or built. The constructor fills in the name, job and outfit fields, stores the given
 * subType, and calls initObject last. While being built or repaired, woodMax acts as a countdown
 * of wood still needed. Each update method swaps the sprite when that count hits a listed value,
 * and at zero it sets subType to 2, runs initReset and applies the built setup. Once built, the
 * sprite follows how much food is stored.
 */
package rpc.objects;

import org.newdawn.slick.Color;
import org.newdawn.slick.SlickException;

/**
 * object class for farm
 */
public class ObjectFarm extends ObjectBase {

    /**
     * create instance of farm
     * @param x_tile tile x location
     * @param y_tile tile y location
     * @param width in tiles
     * @param height in tiles
     * @param subType object use type
     * @throws SlickException from super class
     */
    public ObjectFarm(int x_tile, int y_tile, int width, int height, int subType) throws SlickException {
        super(x_tile, y_tile, width, height);

        name = "Farm";
        jobTitle = "Farmer";
        outfitColor = new Color(0xff005500);
        outfitAccentColor = new Color(0xff999900);
        baseType = "objectFarm";
        this.subType = subType;
        // Called last, so every field assigned above, subType included, is already in place when
        // it runs.
        initObject();
    }

    @Override
    protected void initConstruction() throws SlickException{
        map.updateObject(objectX, objectY, "objectFarmConstruction");

        hitPointsMax = 25;
        // Wood still needed to finish the farm; updateConstruction reads this as a count running
        // down to zero.
        woodMax = 60;

        canAcceptWood = true;
        canBeBuiltWood = true;
    }

    @Override
    protected void updateConstruction() throws SlickException {
        // These checks use exact equality, so the sprite changes only when woodMax lands exactly
        // on 60, 50, 35, 20 or 10; a value such as 42 keeps whichever phase sprite was set last.
        if (woodMax == 60) {
            map.updateObject(objectX, objectY, "objectFarmConstructionPhase1");
        }
        if (woodMax == 50) {
            map.updateObject(objectX, objectY, "objectFarmConstructionPhase2");
        }
        if (woodMax == 35) {
            map.updateObject(objectX, objectY, "objectFarmConstructionPhase3");
        }
        if (woodMax == 20) {
            map.updateObject(objectX, objectY, "objectFarmConstructionPhase4");
        }
        if (woodMax == 10) {
            map.updateObject(objectX, objectY, "objectFarmConstructionPhase5");
        }

        if (woodMax == 0) {
            subType = 2;
            // Because initReset runs before initBuilt, whatever it resets cannot overwrite the
            // built values assigned next.
            initReset(); // reset before init
            initBuilt();
        }
    }

    @Override
    protected void initAbandoned() throws SlickException {
        map.updateObject(objectX, objectY, "objectFarmAbandoned");

        hitPointsMax = 25;
        // Repairing an abandoned farm starts from 30 wood rather than the 60 needed for new
        // construction.
        woodMax = 30;

        canAcceptWood = true;
        canBeBuiltWood = true;
    }

    @Override
    protected void updateAbandoned() throws SlickException {

        // Starting from 30, the abandoned sprite stays until woodMax reaches exactly 25, then
        // switches again at 10; at 0 the farm becomes built the same way it does after
        // construction.
        if (woodMax == 25) {
            map.updateObject(objectX, objectY, "objectFarmConstructionPhase4");
        }

        if (woodMax == 10) {
            map.updateObject(objectX, objectY, "objectFarmConstructionPhase5");
        }

        if (woodMax == 0) {
            subType = 2;
            initReset(); // reset before init
            initBuilt();
        }
    }

    @Override
    protected void initBuilt() throws SlickException {
        map.updateObject(objectX, objectY, "objectFarm");

        workersMax = 8;
        baseRange = 32;
        hitPointsMax = 50;
        // Food capacity; the top band in updateBuilt begins at this same value of 50.
        foodMax = 50;

        gatheringSpeed = 300;

        rangeX = 6;
        rangeY = 5;
        returnX = 6;
        returnY = 5;

        canEvenDistribute = true;
        canDeliverFood = true;
        canGatherFood = true;
        canStoreFood = true;
    }

    @Override
    protected void updateBuilt() throws SlickException {

        // One band matches per call: 0–14 plain, 15–29 Fill1, 30–44 Fill2, 45–49 Fill3, 50 or more
        // Fill4. For example, food 37 shows Fill2. A negative food value matches no band and
        // leaves the sprite unchanged.
        if (food >= 0 && food <= 14) {
            map.updateObject(objectX, objectY, "objectFarm");
        }
        if (food >= 15 && food <= 29) {
            map.updateObject(objectX, objectY, "objectFarmFill1");
        }
        if (food >= 30 && food <= 44) {
            map.updateObject(objectX, objectY, "objectFarmFill2");
        }
        if (food >= 45 && food <= 49) {
            map.updateObject(objectX, objectY, "objectFarmFill3");
        }
        if (food >= 50) {
            map.updateObject(objectX, objectY, "objectFarmFill4");
        }
    }
}
