/*
 * Defines a food storage building whose sprite and numbers follow a construction, abandoned or
 * built setup. The constructor assigns the name, job and outfit fields and the given subType, and
 * only then calls initObject. During building or repair, woodMax counts down the wood still owed.
 * The sprite changes at set counts, and at zero the object sets subType to 2, runs initReset and
 * takes on its built values. When built, it stores and delivers food, and its sprite shows how
 * full it is.
 */
package rpc.objects;

import org.newdawn.slick.Color;
import org.newdawn.slick.SlickException;

/**
 * objects class for food storage
 */
public class ObjectFoodStorage extends ObjectBase {

    /**
     * create instance of food storage
     * @param x_tile tile x location
     * @param y_tile tile y location
     * @param width in tiles
     * @param height in tiles
     * @param subType object use type
     * @throws SlickException from super
     */
    public ObjectFoodStorage(int x_tile, int y_tile, int width, int height, int subType) throws SlickException {
        super(x_tile, y_tile, width, height);

        name = "Food Storage";
        jobTitle = "Food Hauler";
        outfitColor = new Color(0xff005500);
        outfitAccentColor = new Color(0xff999900);
        baseType = "objectFoodStorage";
        this.subType = subType;
        initObject();
    }

    @Override
    protected void initConstruction() throws SlickException{
        map.updateObject(objectX, objectY, "objectFoodStorageConstruction");

        hitPointsMax = 25;
        // Wood owed for a new storage; updateConstruction counts this down to zero.
        woodMax = 40;

        canAcceptWood = true;
        canBeBuiltWood = true;
    }

    @Override
    protected void updateConstruction() throws SlickException {
        // Phases change only on exact values 40, 30, 25, 20 and 10. Between those the last phase
        // sprite stays; for example, 35 still shows Phase1.
        if (woodMax == 40) {
            map.updateObject(objectX, objectY, "objectFoodStorageConstructionPhase1");
        }
        if (woodMax == 30) {
            map.updateObject(objectX, objectY, "objectFoodStorageConstructionPhase2");
        }
        if (woodMax == 25) {
            map.updateObject(objectX, objectY, "objectFoodStorageConstructionPhase3");
        }
        if (woodMax == 20) {
            map.updateObject(objectX, objectY, "objectFoodStorageConstructionPhase4");
        }
        if (woodMax == 10) {
            map.updateObject(objectX, objectY, "objectFoodStorageConstructionPhase5");
        }

        if (woodMax == 0) {
            subType = 2;
            // initReset is placed ahead of initBuilt so its effects cannot undo the built values
            // about to be set.
            initReset(); // reset before init
            initBuilt();
        }
    }

    @Override
    protected void initAbandoned() throws SlickException {
        map.updateObject(objectX, objectY, "objectFoodStorageAbandoned");

        hitPointsMax = 25;
        // Repair costs 20 wood, half of new construction.
        woodMax = 20;

        canAcceptWood = true;
        canBeBuiltWood = true;
    }

    @Override
    protected void updateAbandoned() throws SlickException {

        // From 20 the abandoned sprite stays until woodMax is exactly 15, then 7; reaching 0
        // completes the repair through the same built path as construction.
        if (woodMax == 15) {
            map.updateObject(objectX, objectY, "objectFoodStorageConstructionPhase4");
        }

        if (woodMax == 7) {
            map.updateObject(objectX, objectY, "objectFoodStorageConstructionPhase5");
        }

        if (woodMax == 0) {
            subType = 2;
            initReset(); // reset before init
            initBuilt();
        }
    }

    @Override
    protected void initBuilt() throws SlickException {
        map.updateObject(objectX, objectY, "objectFoodStorage");

        workersMax = 4;
        baseRange = 16;
        hitPointsMax = 50;
        // Capacity of 75; updateBuilt shows the full sprite from exactly this amount.
        foodMax = 75;

        // Unlike the farm, this setup assigns no gatheringSpeed or canGatherFood, so the built
        // storage only delivers, distributes and stores food.
        rangeX = 3;
        rangeY = 3;
        returnX = 3;
        returnY = 3;

         canEvenDistribute = true;
         canDeliverFood = true;
         canStoreFood = true;
    }

    @Override
    protected void updateBuilt() throws SlickException {
    	
    	// Bands by stored food: 0–24 plain, 25–44 Fill1, 45–59 Fill2, 60–74 Fill3, 75 or more
    	// Fill4. For example, food 50 shows Fill2. A negative value matches none and the sprite is
    	// left as it was.
    	if (food >= 0 && food <= 24) {
            map.updateObject(objectX, objectY, "objectFoodStorage");
        }
    	if (food >= 25 && food <= 44) {
            map.updateObject(objectX, objectY, "objectFoodStorageFill1");
        }
    	if (food >= 45 && food <= 59) {
            map.updateObject(objectX, objectY, "objectFoodStorageFill2");
        }
    	if (food >= 60 && food <= 74) {
            map.updateObject(objectX, objectY, "objectFoodStorageFill3");
        }
    	if (food >= 75) {
            map.updateObject(objectX, objectY, "objectFoodStorageFill4");
        }
    }
}
