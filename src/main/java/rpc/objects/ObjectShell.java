/*
 * Defines a generic object whose construction setup zeroes every capacity and range and turns on
 * every delivery, accept, gather, store and build flag. The constructor sets the name, job and
 * outfit fields and subType, then calls initObject. Its updateConstruction drives generic phase
 * sprites from the wood field itself rather than from woodMax. When wood reaches 0 it sets the
 * plain object sprite and calls initBuilt. The abandoned and built methods have empty bodies.
 */
package rpc.objects;

import org.newdawn.slick.Color;
import org.newdawn.slick.SlickException;

/**
 * object class for shell
 */
public class ObjectShell extends ObjectBase {

    /**
     * create instance of shell
     * @param x_tile tile x location
     * @param y_tile tile y location
     * @param width in tiles
     * @param height in tiles
     * @param subType object use type
     * @throws SlickException from super
     */
    public ObjectShell(int x_tile, int y_tile, int width, int height, int subType) throws SlickException {
        // The baseType field is not set here.
        super(x_tile, y_tile, width, height);

        //shell defaults
        name = "shell";
        jobTitle = "none";
        outfitColor = new Color(0xff007f57);
        outfitAccentColor = new Color(0xff402a00);

        this.subType = subType;

        // Runs after subType and the default fields are assigned.
        initObject();
    }
    
    @Override
    protected void initConstruction(){
        
        // Every limit is zero here, and initConstruction sets no sprite, unlike the other building
        // types.
        workersMax = 0;
        occupantsMax = 0;
        baseRange = 0;
        hitPointsMax = 0;
        woodMax = 0;
        stoneMax = 0;
        foodMax = 0;
        crystalMax = 0;
        gatheringSpeed = 0;
        buildingSpeed = 0;
        
        rangeX = 0;
        rangeY = 0;
        // The return offsets are -1, while the range offsets are 0.
        returnX = -1;
        returnY = -1;
        
        
        canDeliverWood = true;
        canDeliverStone = true;
        canDeliverCrystal = true;
        canDeliverFood = true;
        
        canAcceptWood = true;
        canAcceptStone = true;
        canAcceptCrystal = true;
        canAcceptFood = true;
        
        canGatherWood = true;
        canGatherStone = true;
        canGatherCrystal = true;
        canGatherFood = true;
        
        canStoreWood = true;
        canStoreStone = true;
        canStoreCrystal = true;
        canStoreFood = true;
        
        canBeBuiltWood = true;
        canBeBuiltStone = true;
        canBeBuiltCrystal = true;
        canBeBuiltFood = true;
        
        canBuildWood = true;
        canBuildStone = true;
        canBuildCrystal = true;
        canBuildFood = true;
    }

    @Override
    protected void updateConstruction() throws SlickException {
        // Compares the stored wood amount, not woodMax, against exact values 100, 80, 60, 40 and
        // 20. Any other amount keeps the previous sprite.
        if (wood == 100) {
            map.updateObject(objectX, objectY, "objectConstructionPhase1");
        }
        if (wood == 80) {
            map.updateObject(objectX, objectY, "objectConstructionPhase2");
        }
        if (wood == 60) {
            map.updateObject(objectX, objectY, "objectConstructionPhase3");
        }
        if (wood == 40) {
            map.updateObject(objectX, objectY, "objectConstructionPhase4");
        }
        if (wood == 20) {
            map.updateObject(objectX, objectY, "objectConstructionPhase5");
        }

        // Unlike the other types, this path does not change subType or call initReset before
        // initBuilt, and initBuilt here has an empty body.
        if (wood == 0) {
            map.updateObject(objectX, objectY, "object");
            this.initBuilt();
        }
    }
    
    /**
     * These overrides have empty bodies, so the abandoned and built states neither change the
     * sprite nor set any fields.
     */
    @Override
    protected void initAbandoned(){
        
    }

    @Override
    protected void updateAbandoned(){
        
    }
    
    @Override
    protected void initBuilt(){
        
    }

    @Override
    protected void updateBuilt() {   
       
    }
}
