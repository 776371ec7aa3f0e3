/*
 * Draws on-screen hints over village-center objects of sub type 0. Each render scans the object
 * list and, for each match, shows one line per unmet condition: no workers assigned, an empty work
 * priority list, or no wood or stone stored where the building holds some. initController must run
 * first, since render reads the list and modules it collects.
 */
package rpc;

import java.util.ArrayList;
import java.util.WeakHashMap;

import org.newdawn.slick.SlickException;

import rpc.launcher.Game;
import rpc.map.MapModule;
import rpc.objects.ObjectBase;
import rpc.objects.ObjectModule;

public class TutorialModule {

    FontModule font;
    ObjectModule object;
    MapModule map;
    ResourceModule resource;
    ArrayList<ObjectBase> objectList;
    /**
     * When false, render draws nothing.
     */
    boolean tutorialEnabled = true;

    //This is used to assign this object to a game state
    private static WeakHashMap<Integer, TutorialModule> stateInstance =
            new WeakHashMap<Integer, TutorialModule>();

    public TutorialModule() {
        stateInstance.put(Game.getCS(), this);
    }

    public void initController() throws SlickException {
        font = FontModule.getState();
        object = ObjectModule.getState();
        map = MapModule.getState();
        resource = ResourceModule.getState();
        objectList = object.getObjectList();
    }

    public void render() {
        if (tutorialEnabled) {
            for (int i = 0; i < objectList.size(); i++) {
                ObjectBase objectCheck = objectList.get(i);
                if (objectCheck.getBaseType().equals("objectVillageCenter") &&
                    objectCheck.getSubType() == 0) {
                    // The anchor is the object's center in screen pixels at 8 per tile: an object
                    // at tile x 10 that is 4 tiles wide, with map offset 0, gives 80 + 16 = 96.
                    float drawX = (map.getMapX() + (objectCheck.getObjectX() * 8)) +
                                  (objectCheck.getObjectWidth() * 8) / 2;
                    float drawY = (map.getMapY() + (objectCheck.getObjectY() * 8)) +
                                  (objectCheck.getObjectHeight() * 8) / 2;
                    // Each hint has a fixed vertical offset from the anchor (-16, +4, +24, +32),
                    // so hints that show together keep the same order.
                    if (objectCheck.getWorkers().size() == 0) {
                        font.drawStringCentered(drawX, drawY - 16,
                                                "CLICK ON THE BUILDING AND USE THE\n" +
                                                "  BOTTOM TAB TO ASSIGN WORKERS!",
                                                255, 100, 0, "float");
                    }
                    if (resource.getSelectionMapPriorityList().size() == 0) {
                        font.drawStringCentered(drawX, drawY + 4,
                                                " USE THE LEFT TAB TO ASSIGN WORK!\n" +
                                                "YOU WILL NEED BOTH STONE AND WOOD!",
                                                255, 100, 0, "float");
                    }
                    // Wood and stone hints appear only for buildings with a nonzero capacity for
                    // that resource.
                    if (objectCheck.getWood() == 0 &&
                        objectCheck.getWoodMax() > 0) {
                        font.drawStringCentered(drawX, drawY + 24,
                                                "YOU NEED WOOD!", 0, 255, 0,
                                                "float");
                    }
                    if (objectCheck.getStone() == 0 &&
                        objectCheck.getStoneMax() > 0) {
                        font.drawStringCentered(drawX, drawY + 32,
                                                "YOU NEED STONE!", 255, 255, 0,
                                                "float");
                    }
                }

            }
        }
    }

    public static TutorialModule getState() {
        return stateInstance.get(Game.getCS());
    }

    public static void removeState(int state) {
        stateInstance.remove(state);
    }

}
