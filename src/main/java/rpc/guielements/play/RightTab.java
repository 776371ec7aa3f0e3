/*
 * Draws a panel that slides in from the right edge and holds two tab buttons plus one page of
 * image buttons, chosen by objectPage. Page 0 shows nine category buttons, and pages 1 to 9 show
 * the items of one category together with a back button. Each render first hides every button in
 * buttonArray and then renders only the current page's buttons. It highlights the button whose
 * name matches the current tool mode, and the grid button while the map's grid mode is on. Each
 * update call moves the panel 4 pixels toward its open or closed offset, and setTabTiles and
 * setTabObjects decide which of those it heads for. Callers ask the panel whether the mouse is
 * over a named button or over the panel's area.
 */
package rpc.guielements.play;

import java.util.ArrayList;

import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Rectangle;

import rpc.FontModule;
import rpc.guielements.guibuttons.GUIButton;
import rpc.guielements.guibuttons.GUIButtonImage;
import rpc.guielements.guibuttons.GUIButtonTab;
import rpc.map.MapModule;

public class RightTab {

    /**
     * Both modules come from getState, so the grid mode read in render is the map's own state and
     * not a copy held by this panel.
     */
    private MapModule map = MapModule.getState();
    private FontModule font = FontModule.getState();

    /**
     * The panel background, drawn first each frame; getGUIWidth and getGUIHeight report its size.
     */
    private Image rightHandSide;

    /**
     * The indentation groups buttons by page: tabs, then the back and category buttons of page 0,
     * then the item buttons of the category pages, then the debug page buttons.
     */
    private GUIButtonTab tilesTab;
    private GUIButtonTab objectsTab;
        private GUIButtonImage buttonBack;
        private GUIButtonImage buttonObjectCategoryDecorative;
        private GUIButtonImage buttonObjectCategoryFarming;
        private GUIButtonImage buttonObjectCategoryFlooring;
        private GUIButtonImage buttonObjectCategoryHousing;
        private GUIButtonImage buttonObjectCategoryLighting;
        private GUIButtonImage buttonObjectCategoryResourceGathering;
        private GUIButtonImage buttonObjectCategoryResourceStorage;
        private GUIButtonImage buttonObjectCategoryWalls;
        private GUIButtonImage buttonCategoryDebug;
            private GUIButtonImage buttonObjectSmallFarmConstruction;
            private GUIButtonImage buttonObjectFarmConstruction;
            private GUIButtonImage buttonObjectTentConstruction;
            private GUIButtonImage buttonObjectSmallShackConstruction;
            private GUIButtonImage buttonObjectSmallHovelConstruction;
            private GUIButtonImage buttonObjectSmallWoodTorchConstruction;
            private GUIButtonImage buttonObjectLumberMillConstruction;
            private GUIButtonImage buttonObjectLumberShackConstruction;
            private GUIButtonImage buttonObjectStoneMasonryConstruction;
            private GUIButtonImage buttonObjectStoneShackConstruction;
            private GUIButtonImage buttonObjectFoodStorageConstruction;
            private GUIButtonImage buttonWallStoneConstruction;
            private GUIButtonImage buttonWallStoneSturdyConstruction;
            private GUIButtonImage buttonWallWoodBasicConstruction;
                private GUIButtonImage buttonSpewBlood;
                private GUIButtonImage buttonAddEntity;
                private GUIButtonImage buttonGrid;

    /**
     * Every button must be added here, because the hide pass, the tool-mode highlight, the
     * description pass and intersects all walk this list. A button left out would stay visible
     * from an earlier frame and could never be matched by name.
     */
    private ArrayList<GUIButton> buttonArray = new ArrayList<>();
    /**
     * A 100x196 hit area that render moves to follow the panel; intersectsGUIMask tests the mouse
     * against it.
     */
    private Rectangle mask;

    /**
     * Page 0 lists the categories, and pages 1 to 9 follow the category buttons in the order they
     * are drawn on page 0. Any other value shows only the back button, with no title.
     */
    private int objectPage = 0;
    /**
     * 0 means the tiles tab and 1 the objects tab; only the two toggle methods read it, and render
     * draws the same content for either value.
     */
    private int tabNumber = 0;

    // Slide-in / slide-out state of the panel
    private boolean rightHandClosed = true;
    /**
     * Horizontal offset added to x for everything drawn. After update runs it stays between 2
     * (open) and rightHandAdjustmentX (closed).
     */
    private int rightHandAlignX;
    private int rightHandAdjustmentX = 87;


    /**
     * Loads the background with nearest-neighbour filtering so the pixel art is not smoothed;
     * SlickException propagates if the image cannot be loaded.
     */
    public RightTab() throws SlickException {
        rightHandSide = new Image("res/GUI/rightHandTabMapEditor.png", false, Image.FILTER_NEAREST);
        mask = new Rectangle(0, 0, 100, 196);

        tilesTab = new GUIButtonTab("tilesTab", "TILES", 0, 255, 0);
        buttonArray.add(tilesTab);
        objectsTab = new GUIButtonTab("objectsTab", "OBJECTS", 255, 255, 0);
        buttonArray.add(objectsTab);

        // The first argument of each button is the name that intersects and the tool-mode
        // highlight compare against, so it must match what callers pass in.
        buttonBack = new GUIButtonImage("buttonBack", "GO BACK",0);
        buttonArray.add(buttonBack);
        buttonObjectCategoryDecorative = new GUIButtonImage("buttonObjectCategoryDecorative", "buttonDisabled", "DECORATIVE",2);
        buttonArray.add(buttonObjectCategoryDecorative);
        buttonObjectCategoryFarming = new GUIButtonImage("buttonObjectCategoryFarming", "buttonObjectFarm", "FARMING",2);
        buttonArray.add(buttonObjectCategoryFarming);
        buttonObjectCategoryFlooring = new GUIButtonImage("buttonObjectCategoryFlooring", "buttonDisabled", "FLOORING",2);
        buttonArray.add(buttonObjectCategoryFlooring);
        buttonObjectCategoryHousing = new GUIButtonImage("buttonObjectCategoryHousing", "buttonObjectSmallHovel", "HOUSING",2);
        buttonArray.add(buttonObjectCategoryHousing);
        buttonObjectCategoryLighting = new GUIButtonImage("buttonObjectCategoryLighting", "buttonObjectSmallWoodTorch", "LIGHTING",2);
        buttonArray.add(buttonObjectCategoryLighting);
        buttonObjectCategoryResourceGathering = new GUIButtonImage("buttonObjectCategoryResourceGathering", "buttonObjectStoneMasonry", "RESOURCE GATHERING",2);
        buttonArray.add(buttonObjectCategoryResourceGathering);
        buttonObjectCategoryResourceStorage = new GUIButtonImage("buttonObjectCategoryResourceStorage", "buttonObjectFoodStorage", "RESOURCE STORAGE",2);
        buttonArray.add(buttonObjectCategoryResourceStorage);
        buttonObjectCategoryWalls = new GUIButtonImage("buttonObjectCategoryWalls", "buttonWallStone", "WALLS",2);
        buttonArray.add(buttonObjectCategoryWalls);
        buttonCategoryDebug = new GUIButtonImage("buttonCategoryDebug", "buttonDebug", "DEBUG MENU",2);
        buttonArray.add(buttonCategoryDebug);

        // Item button names take the form "button" + tool mode with its first letter capitalised;
        // for example the tool mode "objectFarmConstruction" selects buttonObjectFarmConstruction.
        buttonObjectSmallFarmConstruction = new GUIButtonImage("buttonObjectSmallFarmConstruction", "buttonObjectSmallFarm", "SMALL FARM",0);
        buttonArray.add(buttonObjectSmallFarmConstruction);
        buttonObjectFarmConstruction = new GUIButtonImage("buttonObjectFarmConstruction", "buttonObjectFarm", "FARM",0);
        buttonArray.add(buttonObjectFarmConstruction);
        buttonObjectTentConstruction = new GUIButtonImage("buttonObjectTentConstruction", "buttonObjectTent", "TENT",0);
        buttonArray.add(buttonObjectTentConstruction);
        buttonObjectSmallShackConstruction = new GUIButtonImage("buttonObjectSmallShackConstruction", "buttonObjectSmallShack", "SMALL SHACK",0);
        buttonArray.add(buttonObjectSmallShackConstruction);
        buttonObjectSmallHovelConstruction = new GUIButtonImage("buttonObjectSmallHovelConstruction", "buttonObjectSmallHovel", "SMALL HOVEL",0);
        buttonArray.add(buttonObjectSmallHovelConstruction);
        buttonObjectSmallWoodTorchConstruction = new GUIButtonImage("buttonObjectSmallWoodTorchConstruction", "buttonObjectSmallWoodTorch", "SMALL WOOD TORCH",0);
        buttonArray.add(buttonObjectSmallWoodTorchConstruction);
        buttonObjectLumberMillConstruction = new GUIButtonImage("buttonObjectLumberMillConstruction", "buttonObjectLumberMill", "LUMBER MILL",0);
        buttonArray.add(buttonObjectLumberMillConstruction);
        buttonObjectLumberShackConstruction = new GUIButtonImage("buttonObjectLumberShackConstruction", "buttonObjectLumberShack", "LUMBER SHACK",0);
        buttonArray.add(buttonObjectLumberShackConstruction);
        buttonObjectStoneMasonryConstruction = new GUIButtonImage("buttonObjectStoneMasonryConstruction", "buttonObjectStoneMasonry", "STONE MASONRY",0);
        buttonArray.add(buttonObjectStoneMasonryConstruction);
        buttonObjectStoneShackConstruction = new GUIButtonImage("buttonObjectStoneShackConstruction", "buttonObjectStoneShack", "STONE SHACK",0);
        buttonArray.add(buttonObjectStoneShackConstruction);
        buttonObjectFoodStorageConstruction = new GUIButtonImage("buttonObjectFoodStorageConstruction", "buttonObjectFoodStorage", "FOOD STORAGE",0);
        buttonArray.add(buttonObjectFoodStorageConstruction);
        buttonWallStoneConstruction = new GUIButtonImage("buttonWallStoneConstruction", "buttonWallStone", "WALL (STONE)",0);
        buttonArray.add(buttonWallStoneConstruction);
        buttonWallStoneSturdyConstruction = new GUIButtonImage("buttonWallStoneSturdyConstruction", "buttonWallSturdy", "WALL (STURDY)",0);
        buttonArray.add(buttonWallStoneSturdyConstruction);
        buttonWallWoodBasicConstruction = new GUIButtonImage("buttonWallWoodBasicConstruction", "buttonWallWoodBasic", "WOOD WALL (BASIC)",0);
        buttonArray.add(buttonWallWoodBasicConstruction);

        buttonAddEntity = new GUIButtonImage("buttonAddEntity", "buttonPopulation", "ADD ENTITY",0);
        buttonArray.add(buttonAddEntity);
        buttonSpewBlood = new GUIButtonImage("buttonSpewBlood", "SPEW BLOOD", 0);
        buttonArray.add(buttonSpewBlood);
        buttonGrid = new GUIButtonImage("buttonGrid", "TOGGLE GRID", 0);
        buttonArray.add(buttonGrid);

        // Starts the panel fully closed: the offset goes from 0 to 87, so the first frame does not
        // slide in.
        if (rightHandClosed) { rightHandAlignX += rightHandAdjustmentX; }

    } // End constructor

    /**
     * x and y are the panel's top-left corner before the slide offset is applied. mouse is the
     * cursor's hit rectangle, debug turns on outlines, and toolMode is the active tool's name.
     */
    public void render(Graphics g, int x, int y, Rectangle mouse, boolean debug, String toolMode) throws SlickException {

        // Draw GUI first
        rightHandSide.draw(x + rightHandAlignX, y);

        // Hide all buttons; only the ones rendered below become visible
        for (int i=0; i<buttonArray.size(); i++) { buttonArray.get(i).hideButton(); }

        // The tabs are rendered on every page, so they stay clickable whatever objectPage is.
        tilesTab.render(g, mouse, x + rightHandAlignX + 6, y + 13, debug);
        objectsTab.render(g, mouse, x + rightHandAlignX + 6, y + 56, debug);

        // Page 0 lays buttons out in two columns at +17 and +59, in rows 25 pixels apart starting
        // at +20. Every other page puts the back button in the first left slot.
        if (objectPage == 0) {
            font.drawStringCentered(x + rightHandAlignX + 58, y + 13, "CATEGORIES",0,255,255,"small");
            buttonObjectCategoryDecorative.render(g, mouse, x + rightHandAlignX + 17, y + 20, debug);
            buttonObjectCategoryFarming.render(g, mouse, x + rightHandAlignX + 59, y + 20, debug);
            buttonObjectCategoryFlooring.render(g, mouse, x + rightHandAlignX + 17, y + 45, debug);
            buttonObjectCategoryHousing.render(g, mouse, x + rightHandAlignX + 59, y + 45, debug);
            buttonObjectCategoryLighting.render(g, mouse, x + rightHandAlignX + 17, y + 70, debug);
            buttonObjectCategoryResourceGathering.render(g, mouse, x + rightHandAlignX + 59, y + 70, debug);
            buttonObjectCategoryResourceStorage.render(g, mouse, x + rightHandAlignX + 17, y + 95, debug);
            buttonObjectCategoryWalls.render(g, mouse, x + rightHandAlignX + 59, y + 95, debug);
            buttonCategoryDebug.render(g, mouse, x + rightHandAlignX + 17, y + 120, debug);
        } else {
            buttonBack.render(g, mouse, x + rightHandAlignX + 17, y + 20, debug);
        }

        // Titles are centred at +58. Because the back button takes the left slot of the first row,
        // each category page starts its items in the right column.
        if (objectPage == 1) {
            font.drawStringCentered(x + rightHandAlignX + 58, y + 13, "DECORATIVE",0,255,255,"small");
        }

        if (objectPage == 2) {
            font.drawStringCentered(x + rightHandAlignX + 58, y + 13, "FARMING",0,255,255,"small");
            buttonObjectSmallFarmConstruction.render(g, mouse, x + rightHandAlignX + 59, y + 20, debug);
            buttonObjectFarmConstruction.render(g, mouse, x + rightHandAlignX + 17, y + 45, debug);
        }

        if (objectPage == 3) {
            font.drawStringCentered(x + rightHandAlignX + 58, y + 13, "FLOORING",0,255,255,"small");
        }

        if (objectPage == 4) {
            font.drawStringCentered(x + rightHandAlignX + 58, y + 13, "HOUSING",0,255,255,"small");
            buttonObjectTentConstruction.render(g, mouse, x + rightHandAlignX + 59, y + 20, debug);
            buttonObjectSmallShackConstruction.render(g, mouse, x + rightHandAlignX + 17, y + 45, debug);
            buttonObjectSmallHovelConstruction.render(g, mouse, x + rightHandAlignX + 59, y + 45, debug);
        }

        if (objectPage == 5) {
            font.drawStringCentered(x + rightHandAlignX + 58, y + 13, "LIGHTING",0,255,255,"small");
            buttonObjectSmallWoodTorchConstruction.render(g, mouse, x + rightHandAlignX + 59, y + 20, debug);
        }

        if (objectPage == 6) {
            font.drawStringCentered(x + rightHandAlignX + 58, y + 13, "RESOURCE GATHERING",0,255,255,"small");
            buttonObjectLumberMillConstruction.render(g, mouse, x + rightHandAlignX + 59, y + 20, debug);
            buttonObjectLumberShackConstruction.render(g, mouse, x + rightHandAlignX + 17, y + 45, debug);
            buttonObjectStoneMasonryConstruction.render(g, mouse, x + rightHandAlignX + 59, y + 45, debug);
            buttonObjectStoneShackConstruction.render(g, mouse, x + rightHandAlignX + 17, y + 70, debug);
        }

        if (objectPage == 7) {
            font.drawStringCentered(x + rightHandAlignX + 58, y + 13, "RESOURCE STORAGE",0,255,255,"small");
            buttonObjectFoodStorageConstruction.render(g, mouse, x + rightHandAlignX + 59, y + 20, debug);
        }

        if (objectPage == 8) {
            font.drawStringCentered(x + rightHandAlignX + 58, y + 13, "WALLS",0,255,255,"small");
            buttonWallStoneConstruction.render(g, mouse, x + rightHandAlignX + 59, y + 20, debug);
            buttonWallStoneSturdyConstruction.render(g, mouse, x + rightHandAlignX + 17, y + 45, debug);
            buttonWallWoodBasicConstruction.render(g, mouse, x + rightHandAlignX + 59, y + 45, debug);
        }

        if (objectPage == 9) {
            font.drawStringCentered(x + rightHandAlignX + 58, y + 13, "DEBUG",0,255,255,"small");
            buttonAddEntity.render(g, mouse, x + rightHandAlignX + 59, y + 20, debug);
            buttonSpewBlood.render(g, mouse, x + rightHandAlignX + 17, y + 45, debug);
            buttonGrid.render(g, mouse, x + rightHandAlignX + 59, y + 45, debug);
        }

        // The grid button is highlighted from the map's own flag, apart from any tool-mode match.
        if (map.getGridMode()) { buttonGrid.renderSelected(); }

        // Turns toolMode into an equivalent button name
        String formattedToolMode = "button" + toolMode.substring(0,1).toUpperCase() + toolMode.substring(1);
        // Every button whose name matches is highlighted, and the loop does not stop at the first
        // match.
        for (int i=0; i<buttonArray.size(); i++) {
            if (buttonArray.get(i).getButtonName().equals(formattedToolMode)) {
                buttonArray.get(i).renderSelected();
            }
        }

        // Descriptions are drawn in their own pass after all buttons, so a description is drawn
        // over any button rendered earlier in the frame.
        for (int i=0; i<buttonArray.size(); i++) {
            buttonArray.get(i).renderDescription(mouse);
        }


        // The mask is placed 4 pixels right and 2 pixels down from the panel's drawn corner, so it
        // moves with the slide.
        mask.setX(x + rightHandAlignX + 4);
        mask.setY(y + 2);
        if (debug) { g.draw(mask); }

    } // End render()


    /**
     * Moves the offset one 4-pixel step per call, clamping at the end. Closing from 2 goes 6, 10,
     * …, 86, then 90 would pass 87, so it snaps to 87. Opening from 87 goes 83, …, 3, then -1
     * would fall below 2, so it snaps to 2. Each direction takes 22 calls.
     */
    public void update() {

        if (rightHandClosed) {
            if (rightHandAlignX + 4 <= rightHandAdjustmentX) { rightHandAlignX += 4; } else { rightHandAlignX = rightHandAdjustmentX; }
        } else {
            if (rightHandAlignX - 4 >= 2) { rightHandAlignX -= 4; } else { rightHandAlignX = 2; }
        }

    } // End update()


    /**
     * Lets callers tell whether the mouse is over the panel's area rather than over the map
     * beneath it.
     */
    public boolean intersectsGUIMask(Rectangle mouse) { return mask.intersects(mouse); }


    /**
     * Returns true only when a button with exactly this name overlaps the mouse; an unknown name
     * returns false. The test runs on each button's own intersects, whether or not it was rendered
     * this frame.
     */
    public boolean intersects(String buttonName, Rectangle mouse) {

        for (int i=0; i<buttonArray.size(); i++) {
            if (buttonArray.get(i).intersects(mouse) && buttonArray.get(i).getButtonName().equals(buttonName)) {
                return true;
            }
        } return false;

    } // End intersects(String, Rectangle)


    /**
     * Both sizes come from the background image, not from the mask.
     */
    public int getGUIHeight() { return rightHandSide.getHeight(); }
    public int getGUIWidth() { return rightHandSide.getWidth(); }
    /**
     * No range check is made; a page outside 0 to 9 shows only the back button and the tabs.
     */
    public void setObjectPage(int page) { objectPage = page; }

    /**
     * Clicking tiles while the panel is open on tiles closes it. In every other case it opens the
     * panel on tiles, for example when the panel is closed, or open on objects, in which case it
     * switches without closing.
     */
    public void setTabTiles() {
        if (tabNumber == 0 && !rightHandClosed) {
            rightHandClosed = true;
        } else {
            rightHandClosed = false;
            tabNumber = 0;
        }
    } // End setTabTiles()

    /**
     * Works like setTabTiles with tab number 1: closing happens only when objects is already the
     * open tab.
     */
    public void setTabObjects() {
        if (tabNumber == 1 && !rightHandClosed) {
            rightHandClosed = true;
        } else {
            rightHandClosed = false;
            tabNumber = 1;
        }
    } // End setTabObjects()

} // End class
