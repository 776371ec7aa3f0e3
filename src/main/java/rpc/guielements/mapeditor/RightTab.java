/*
 * Draws and animates a map editor side panel that slides in from the right and offers image
 * buttons for placing terrain tiles and objects. The constructor builds every button once and
 * registers each in buttonArray. Each render call hides them all, draws the tab buttons plus the
 * buttons of the current tab and page, highlights the button named after the active tool mode, and
 * then moves the hit mask to follow the panel. update eases the panel's x offset toward its open
 * or closed position by 4 pixels per call. The tab setters and page setters only change state,
 * which the next render and update calls act on.
 */
package rpc.guielements.mapeditor;

import java.util.ArrayList;

import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Rectangle;

import rpc.FontModule;
import rpc.guielements.guibuttons.GUIButton;
import rpc.guielements.guibuttons.GUIButtonImage;
import rpc.guielements.guibuttons.GUIButtonTab;

/**
 * Navigation depends on four fields: tabNumber picks the tab, terrainPage or objectPage picks the
 * page within it, and rightHandClosed sets where update moves the panel. None of these is
 * validated, so callers must pass page numbers that match the branches in render.
 */
public class RightTab
{
	/**
	 * Shared FontModule instance, fetched once through getState, that draws each page's centred
	 * title in the small font.
	 */
	private FontModule font = FontModule.getState();
	
	/**
	 * Panel background, drawn at WINDOWX + rightHandAlignX. Its size is what getGUIWidth and
	 * getGUIHeight report, which can differ from the 100 by 196 hit mask.
	 */
	private Image rightHandSide;
	
	/**
	 * Both tab buttons are drawn on every frame, whatever tab is active and whether the panel is
	 * open or closed, so either tab can always be clicked to open or switch the panel.
	 */
	private GUIButtonTab tilesTab;
	private GUIButtonTab objectsTab;

	/**
	 * A single back button serves both tabs. It is shown on every page other than 0 and always
	 * takes the top-left slot, so item buttons on those pages start in the right-hand column.
	 */
	private GUIButtonImage buttonBack;
	
	//category buttons (terrain)
	private GUIButtonImage buttonTerrainCategoryBricks;
	private GUIButtonImage buttonTerrainCategoryCrystals;
	private GUIButtonImage buttonTerrainCategoryDirt;
	private GUIButtonImage buttonTerrainCategoryFood;
	private GUIButtonImage buttonTerrainCategoryGrass;
	private GUIButtonImage buttonTerrainCategoryGravel;
	private GUIButtonImage buttonTerrainCategoryLava;
	private GUIButtonImage buttonTerrainCategoryRock;
	private GUIButtonImage buttonTerrainCategorySand;
	private GUIButtonImage buttonTerrainCategoryTiles;
	private GUIButtonImage buttonTerrainCategoryTrees;
	private GUIButtonImage buttonTerrainCategoryWater;
	
	//category buttons (objects)
	private GUIButtonImage buttonObjectCategoryDecorative;
	private GUIButtonImage buttonObjectCategoryFarming;
	private GUIButtonImage buttonObjectCategoryFlooring;
	private GUIButtonImage buttonObjectCategoryHousing;
	private GUIButtonImage buttonObjectCategoryLighting;
	private GUIButtonImage buttonObjectCategoryResourceGathering;
	private GUIButtonImage buttonObjectCategoryResourceStorage;
	private GUIButtonImage buttonObjectCategoryWalls;
	private GUIButtonImage buttonCategoryDebug;
	
	//terrain
	private GUIButtonImage buttonTerrainBricks;
	private GUIButtonImage buttonTerrainCrystalsRed;
	private GUIButtonImage buttonTerrainCrystalsGreen;
	private GUIButtonImage buttonTerrainCrystalsBlue;
	private GUIButtonImage buttonTerrainDirtLightBrown;
	private GUIButtonImage buttonTerrainDirtBrown;
	private GUIButtonImage buttonTerrainDirtDarkBrown;
	private GUIButtonImage buttonTerrainCarrots;
	private GUIButtonImage buttonTerrainGrassGreen;
	private GUIButtonImage buttonTerrainGrassYellowBrown;
	private GUIButtonImage buttonTerrainGrassEmeraldGreen;
	private GUIButtonImage buttonTerrainGravelGray;
	private GUIButtonImage buttonTerrainGravelBlue;
	private GUIButtonImage buttonTerrainGravelRed;
	private GUIButtonImage buttonTerrainLava;
	private GUIButtonImage buttonTerrainRock;
	private GUIButtonImage buttonTerrainSandTan;
	private GUIButtonImage buttonTerrainSandBlack;
	private GUIButtonImage buttonTerrainSandRed;
	private GUIButtonImage buttonTerrainTiles;
	private GUIButtonImage buttonTerrainTreesBrown;
	private GUIButtonImage buttonTerrainTreesGreen;
	private GUIButtonImage buttonTerrainWater;
	
	//objects
	private GUIButtonImage buttonObjectSmallFarmAbandoned;
	private GUIButtonImage buttonObjectFarmAbandoned;
	private GUIButtonImage buttonObjectTentAbandoned;
	private GUIButtonImage buttonObjectSmallShackAbandoned;
	private GUIButtonImage buttonObjectSmallHovelAbandoned;
	private GUIButtonImage buttonObjectSmallWoodTorchAbandoned;
	private GUIButtonImage buttonObjectLumberMillAbandoned;
	private GUIButtonImage buttonObjectLumberShackAbandoned;
	private GUIButtonImage buttonObjectStoneMasonryAbandoned;
	private GUIButtonImage buttonObjectStoneShackAbandoned;
	private GUIButtonImage buttonObjectFoodStorageAbandoned;
	private GUIButtonImage buttonWallStone;
	private GUIButtonImage buttonWallStoneSturdy;
	private GUIButtonImage buttonWallWoodBasic;
	
	//objects
	private GUIButtonImage buttonObjectLumberMill;
	private GUIButtonImage buttonObjectLumberShack;
	private GUIButtonImage buttonObjectSmallHovel;
	private GUIButtonImage buttonObjectSmallShack;
	private GUIButtonImage buttonObjectFarm;
	private GUIButtonImage buttonObjectFoodStorage;
	private GUIButtonImage buttonObjectStoneMasonry;
	
	//debug
	private GUIButtonImage buttonObjectVillageCenter;
	
	/**
	 * Every button, including the two tabs, is registered here. The list is used to hide all
	 * buttons, to find the highlighted button by name, to draw hover descriptions, and to look up
	 * hits by name in intersects, so a button that is never added cannot be found by intersects.
	 */
	private ArrayList<GUIButton> buttonArray = new ArrayList<GUIButton>();
	
	/**
	 * Hit area for the whole panel, 100 wide by 196 tall. It stays at 0,0 until the first render
	 * moves it next to the panel.
	 */
	private Rectangle mask;
	/**
	 * Branches 1 to 12 in render follow the order of the terrain category buttons. Any other
	 * nonzero value shows only the back button, with no title or items.
	 */
	private int terrainPage = 0; //0-category, 1-bricks, 2-crystals, etc
	/**
	 * Branches 1 to 9 in render follow the order of the object category buttons, with 9 as the
	 * debug menu.
	 */
	private int objectPage = 0; //0-category, 1-decorative, 2-farming, etc
	
	/**
	 * Only setTabTiles and setTabObjects change this, and they set it only to 0 or 1. Each tab
	 * keeps its own page number when the other tab is active.
	 */
	private int tabNumber = 0; //0-terrain, 1-objects
	/**
	 * Starts true, so the panel starts closed and the constructor sets the offset to its closed
	 * value at once.
	 */
	private boolean rightHandClosed = true;
	/**
	 * Horizontal offset of the panel from WINDOWX. update keeps it moving between 2 when open and
	 * rightHandAdjustmentX when closed. The background, the buttons and the mask all add it, so
	 * they slide together.
	 */
	private int rightHandAlignX; //used with WINDOWX to set relative placement of menu on screen
	/**
	 * Offset at which the panel counts as closed. It is also the start value set in the
	 * constructor.
	 */
	private int rightHandAdjustmentX = 87;
	
	/**
	 * Loads the background and builds all buttons. A SlickException from the image load, or from
	 * any button constructor, stops construction.
	 */
	public RightTab() throws SlickException
	{
		// FILTER_NEAREST makes Slick sample without smoothing, so the panel art stays crisp if it
		// is drawn scaled.
		rightHandSide = new Image("res/GUI/rightHandTabMapEditor.png", false, Image.FILTER_NEAREST);		
			    
		// Only the size is set here. render sets x and y on every frame.
		mask = new Rectangle(0, 0, 100, 196);
		
		//tabs
		tilesTab = new GUIButtonTab("tilesTab", "TILES", 0, 255, 0);
		// The order of additions does not affect layout, which render fixes with hard-coded
		// offsets. It does set the order in which renderSelected and renderDescription run, so a
		// button added later draws over one added earlier.
		buttonArray.add(tilesTab);
		objectsTab = new GUIButtonTab("objectsTab", "OBJECTS", 255, 255, 0);
		buttonArray.add(objectsTab);
		
		buttonBack = new GUIButtonImage("buttonBack", "GO BACK", 0);
		buttonArray.add(buttonBack);
		
		//category buttons (terrain)
		buttonTerrainCategoryBricks = new GUIButtonImage("buttonTerrainCategoryBricks", "buttonTerrainBricks", "BRICKS", 2);
		// Category buttons use the four-argument constructor. Its second string names another
		// button, or buttonDisabled or buttonDebug, while the first string stays the name that
		// intersects and the tool-mode match compare against.
		buttonArray.add(buttonTerrainCategoryBricks);
		buttonTerrainCategoryCrystals = new GUIButtonImage("buttonTerrainCategoryCrystals", "buttonTerrainCrystalsBlue", "CRYSTALS", 2);
		buttonArray.add(buttonTerrainCategoryCrystals);
		buttonTerrainCategoryDirt = new GUIButtonImage("buttonTerrainCategoryDirt", "buttonTerrainDirtBrown", "DIRT", 2);
		buttonArray.add(buttonTerrainCategoryDirt);
		buttonTerrainCategoryFood = new GUIButtonImage("buttonTerrainCategoryFood", "buttonTerrainCarrots", "FOOD", 2);
		buttonArray.add(buttonTerrainCategoryFood);
		buttonTerrainCategoryGrass = new GUIButtonImage("buttonTerrainCategoryGrass", "buttonTerrainGrassGreen", "GRASS", 2);
		buttonArray.add(buttonTerrainCategoryGrass);
		buttonTerrainCategoryGravel = new GUIButtonImage("buttonTerrainCategoryGravel", "buttonTerrainGravelGray", "GRAVEL", 2);
		buttonArray.add(buttonTerrainCategoryGravel);
		buttonTerrainCategoryLava = new GUIButtonImage("buttonTerrainCategoryLava", "buttonTerrainLava", "LAVA", 2);
		buttonArray.add(buttonTerrainCategoryLava);
		buttonTerrainCategoryRock = new GUIButtonImage("buttonTerrainCategoryRock", "buttonTerrainRock", "ROCK", 2);
		buttonArray.add(buttonTerrainCategoryRock);
		buttonTerrainCategorySand = new GUIButtonImage("buttonTerrainCategorySand", "buttonTerrainSandTan", "SAND", 2);
		buttonArray.add(buttonTerrainCategorySand);
		buttonTerrainCategoryTiles = new GUIButtonImage("buttonTerrainCategoryTiles", "buttonTerrainTiles", "TILES", 2);
		buttonArray.add(buttonTerrainCategoryTiles);
		buttonTerrainCategoryTrees = new GUIButtonImage("buttonTerrainCategoryTrees", "buttonTerrainTreesGreen", "TREES", 2);
		buttonArray.add(buttonTerrainCategoryTrees);
		buttonTerrainCategoryWater = new GUIButtonImage("buttonTerrainCategoryWater", "buttonTerrainWater", "WATER", 2);
		buttonArray.add(buttonTerrainCategoryWater);
		
		//bricks
		buttonTerrainBricks = new GUIButtonImage("buttonTerrainBricks", "BRICKS (GRAY)", 0);
		buttonArray.add(buttonTerrainBricks);
		//crystals
		buttonTerrainCrystalsRed = new GUIButtonImage("buttonTerrainCrystalsRed", "CRYSTALS (RED)", 0);
		buttonArray.add(buttonTerrainCrystalsRed);
		buttonTerrainCrystalsGreen = new GUIButtonImage("buttonTerrainCrystalsGreen", "CRYSTALS (GREEN)", 0);
		buttonArray.add(buttonTerrainCrystalsGreen);
		buttonTerrainCrystalsBlue = new GUIButtonImage("buttonTerrainCrystalsBlue", "CRYSTALS (BLUE)", 0);
		buttonArray.add(buttonTerrainCrystalsBlue);
		//dirt
		buttonTerrainDirtLightBrown = new GUIButtonImage("buttonTerrainDirtLightBrown", "DIRT (LIGHT BROWN)", 0);
		buttonArray.add(buttonTerrainDirtLightBrown);
		buttonTerrainDirtBrown = new GUIButtonImage("buttonTerrainDirtBrown", "DIRT (BROWN)", 0);
		buttonArray.add(buttonTerrainDirtBrown);
		buttonTerrainDirtDarkBrown = new GUIButtonImage("buttonTerrainDirtDarkBrown", "DIRT (DARK BROWN)", 0);
		buttonArray.add(buttonTerrainDirtDarkBrown);
		//carrots
		buttonTerrainCarrots = new GUIButtonImage("buttonTerrainCarrots", "CARROTS", 0);
		buttonArray.add(buttonTerrainCarrots);
		//grass
		buttonTerrainGrassGreen = new GUIButtonImage("buttonTerrainGrassGreen", "GRASS (GREEN)", 0);
		buttonArray.add(buttonTerrainGrassGreen);
		buttonTerrainGrassYellowBrown = new GUIButtonImage("buttonTerrainGrassYellowBrown", "GRASS (YELLOW-BROWN)", 0);
		buttonArray.add(buttonTerrainGrassYellowBrown);
		buttonTerrainGrassEmeraldGreen = new GUIButtonImage("buttonTerrainGrassEmeraldGreen", "GRASS (EMERALD-GREEN)", 0);
		buttonArray.add(buttonTerrainGrassEmeraldGreen);
		//gravel
		buttonTerrainGravelGray = new GUIButtonImage("buttonTerrainGravelGray", "GRAVEL (GRAY)", 0);
		buttonArray.add(buttonTerrainGravelGray);
		buttonTerrainGravelBlue = new GUIButtonImage("buttonTerrainGravelBlue", "GRAVEL (BLUE)", 0);
		buttonArray.add(buttonTerrainGravelBlue);
		buttonTerrainGravelRed = new GUIButtonImage("buttonTerrainGravelRed", "GRAVEL (RED)", 0);
		buttonArray.add(buttonTerrainGravelRed);
		//lava
		buttonTerrainLava = new GUIButtonImage("buttonTerrainLava", "LAVA (ORANGE)", 0);
		buttonArray.add(buttonTerrainLava);
		//rock
		buttonTerrainRock = new GUIButtonImage("buttonTerrainRock", "ROCK (GRAY)", 0);
		buttonArray.add(buttonTerrainRock);
		//sand
		buttonTerrainSandTan = new GUIButtonImage("buttonTerrainSandTan", "SAND (TAN)", 0);
		buttonArray.add(buttonTerrainSandTan);
		buttonTerrainSandBlack = new GUIButtonImage("buttonTerrainSandBlack", "SAND (BLACK)", 0);
		buttonArray.add(buttonTerrainSandBlack);
		buttonTerrainSandRed = new GUIButtonImage("buttonTerrainSandRed", "SAND (RED)", 0);
		buttonArray.add(buttonTerrainSandRed);
		//tiles
		buttonTerrainTiles = new GUIButtonImage("buttonTerrainTiles", "TILES (GRAY)", 0);
		buttonArray.add(buttonTerrainTiles);
		//trees
		buttonTerrainTreesBrown = new GUIButtonImage("buttonTerrainTreesBrown", "TREES (BROWN)", 0);
		buttonArray.add(buttonTerrainTreesBrown);
		buttonTerrainTreesGreen = new GUIButtonImage("buttonTerrainTreesGreen", "TREES (GREEN)", 0);
		buttonArray.add(buttonTerrainTreesGreen);
		//water
		buttonTerrainWater = new GUIButtonImage("buttonTerrainWater", "WATER (BLUE)", 0);
		buttonArray.add(buttonTerrainWater);
		
		//category buttons (objects)
		buttonObjectCategoryDecorative = new GUIButtonImage("buttonObjectCategoryDecorative", "buttonDisabled", "DECORATIVE", 2);
		buttonArray.add(buttonObjectCategoryDecorative);
		buttonObjectCategoryFarming = new GUIButtonImage("buttonObjectCategoryFarming", "buttonObjectFarmAbandoned", "FARMING", 2);
		buttonArray.add(buttonObjectCategoryFarming);
		buttonObjectCategoryFlooring = new GUIButtonImage("buttonObjectCategoryFlooring", "buttonDisabled", "FLOORING", 2);
		buttonArray.add(buttonObjectCategoryFlooring);
		buttonObjectCategoryHousing = new GUIButtonImage("buttonObjectCategoryHousing", "buttonObjectSmallHovelAbandoned", "HOUSING", 2);
		buttonArray.add(buttonObjectCategoryHousing);
		buttonObjectCategoryLighting = new GUIButtonImage("buttonObjectCategoryLighting", "buttonObjectSmallWoodTorchAbandoned", "LIGHTING", 2);
		buttonArray.add(buttonObjectCategoryLighting);
		buttonObjectCategoryResourceGathering = new GUIButtonImage("buttonObjectCategoryResourceGathering", "buttonObjectLumberMillAbandoned", "RESOURCE GATHERING", 2);
		buttonArray.add(buttonObjectCategoryResourceGathering);
		buttonObjectCategoryResourceStorage = new GUIButtonImage("buttonObjectCategoryResourceStorage", "buttonObjectFoodStorageAbandoned", "RESOURCE STORAGE", 2);
		buttonArray.add(buttonObjectCategoryResourceStorage);
		buttonObjectCategoryWalls = new GUIButtonImage("buttonObjectCategoryWalls", "buttonWallStone", "WALLS", 2);
		buttonArray.add(buttonObjectCategoryWalls);
		buttonCategoryDebug = new GUIButtonImage("buttonCategoryDebug", "buttonDebug", "DEBUG MENU", 2);
		buttonArray.add(buttonCategoryDebug);
		
		//objects
		buttonObjectSmallFarmAbandoned = new GUIButtonImage("buttonObjectSmallFarmAbandoned", "SMALL FARM", 0);
		buttonArray.add(buttonObjectSmallFarmAbandoned);
		buttonObjectFarmAbandoned = new GUIButtonImage("buttonObjectFarmAbandoned", "FARM", 0);
		buttonArray.add(buttonObjectFarmAbandoned);
		//tent
		buttonObjectTentAbandoned = new GUIButtonImage("buttonObjectTentAbandoned", "TENT", 0);
		buttonArray.add(buttonObjectTentAbandoned);
		buttonObjectSmallShackAbandoned = new GUIButtonImage("buttonObjectSmallShackAbandoned", "SMALL SHACK", 0);
		buttonArray.add(buttonObjectSmallShackAbandoned);
		buttonObjectSmallHovelAbandoned = new GUIButtonImage("buttonObjectSmallHovelAbandoned", "SMALL HOVEL", 0);
		buttonArray.add(buttonObjectSmallHovelAbandoned);
		buttonObjectSmallWoodTorchAbandoned = new GUIButtonImage("buttonObjectSmallWoodTorchAbandoned", "SMALL WOOD TORCH", 0);
		buttonArray.add(buttonObjectSmallWoodTorchAbandoned);
		buttonObjectLumberMillAbandoned = new GUIButtonImage("buttonObjectLumberMillAbandoned", "LUMBER MILL", 0);
		buttonArray.add(buttonObjectLumberMillAbandoned);
		buttonObjectLumberShackAbandoned = new GUIButtonImage("buttonObjectLumberShackAbandoned", "LUMBER SHACK", 0);
		buttonArray.add(buttonObjectLumberShackAbandoned);
		buttonObjectStoneMasonryAbandoned = new GUIButtonImage("buttonObjectStoneMasonryAbandoned", "STONE MASONRY", 0);
		buttonArray.add(buttonObjectStoneMasonryAbandoned);
		buttonObjectStoneShackAbandoned = new GUIButtonImage("buttonObjectStoneShackAbandoned", "STONE SHACK", 0);
		buttonArray.add(buttonObjectStoneShackAbandoned);
		buttonObjectFoodStorageAbandoned = new GUIButtonImage("buttonObjectFoodStorageAbandoned", "FOOD STORAGE", 0);
		buttonArray.add(buttonObjectFoodStorageAbandoned);
		//walls
		buttonWallStone = new GUIButtonImage("buttonWallStone", "WALL (STONE)", 0);
		buttonArray.add(buttonWallStone);
		// Unlike the other item buttons, these two walls also pass a second string. For
		// buttonWallStoneSturdy it differs from the button's own name.
		buttonWallStoneSturdy= new GUIButtonImage("buttonWallStoneSturdy", "buttonWallSturdy", "WALL (STURDY)", 0);
		buttonArray.add(buttonWallStoneSturdy);
		buttonWallWoodBasic = new GUIButtonImage("buttonWallWoodBasic", "buttonWallWoodBasic", "WOOD WALL (BASIC)", 0);
		buttonArray.add(buttonWallWoodBasic);
		
		//objects
		buttonObjectLumberMill = new GUIButtonImage("buttonObjectLumberMill", "LUMBER MILL", 0);
		buttonArray.add(buttonObjectLumberMill);
		buttonObjectLumberShack = new GUIButtonImage("buttonObjectLumberShack", "LUMBER SHACK", 0);
		buttonArray.add(buttonObjectLumberShack);
		buttonObjectSmallHovel = new GUIButtonImage("buttonObjectSmallHovel", "SMALL HOVEL", 0);
		buttonArray.add(buttonObjectSmallHovel);
		buttonObjectSmallShack = new GUIButtonImage("buttonObjectSmallShack", "SMALL SHACK", 0);
		buttonArray.add(buttonObjectSmallShack);
		buttonObjectFarm = new GUIButtonImage("buttonObjectFarm", "FARM", 0);
		buttonArray.add(buttonObjectFarm);
		buttonObjectFoodStorage = new GUIButtonImage("buttonObjectFoodStorage", "FOOD STORAGE", 0);
		buttonArray.add(buttonObjectFoodStorage);
		buttonObjectVillageCenter = new GUIButtonImage("buttonObjectVillageCenter", "VILLAGE CENTER", 0);
		buttonArray.add(buttonObjectVillageCenter);
		buttonObjectStoneMasonry = new GUIButtonImage("buttonObjectStoneMasonry", "STONE MASONRY", 0);
		buttonArray.add(buttonObjectStoneMasonry);
		
		// rightHandClosed is still true at this point, so rightHandAlignX goes from 0 to 87. The
		// panel therefore appears already closed instead of sliding shut on the first frames.
		if(rightHandClosed)
		{
			rightHandAlignX += rightHandAdjustmentX;
		}
	}
	
	/**
	 * Draws one frame of the panel. The panel's origin is at WINDOWX + rightHandAlignX, WINDOWY.
	 * toolMode must be non-null and at least one character long because of the substring calls
	 * below. mouse is passed to each button's render and description calls, and debug adds the
	 * mask outline.
	 */
	public void render(Graphics g, int WINDOWX, int WINDOWY, Rectangle mouse, boolean debug, String toolMode) throws SlickException
	{
		//draw GUI based on constructor
		rightHandSide.draw(WINDOWX+rightHandAlignX, WINDOWY);
		
		//hide all buttons
		for(int i = 0; i < buttonArray.size(); i ++)
		{
			// Every button is hidden before the current tab and page are drawn. Only the buttons
			// rendered later in this call belong to the visible page.
			buttonArray.get(i).hideButton();
		}
		
		//render tabs & tab selection
		
		tilesTab.render(g, mouse, WINDOWX+rightHandAlignX + 6, WINDOWY + 13, debug);
		objectsTab.render(g, mouse, WINDOWX+rightHandAlignX + 6, WINDOWY + 56, debug);
		
		// Terrain content. The layout grid has two columns at x + 17 and x + 59, 42 pixels apart,
		// and rows starting at y + 20 and stepping by 25. For example, the sixth row of the
		// category page is at 20 + 5 × 25 = 145. Page titles are centred at x + 58, y + 13.
		if(tabNumber == 0) //tab 1
		{
			//render objects based on page number
			
			//categories
			if(terrainPage == 0)
			{
				// Category page: twelve buttons fill six rows left to right, from Bricks at (17,
				// 20) to Water at (59, 145).
				font.drawStringCentered(WINDOWX+rightHandAlignX + 58, WINDOWY + 13, "CATEGORIES", 0, 255, 255, "small");
				
				buttonTerrainCategoryBricks.render(g, mouse, WINDOWX+rightHandAlignX + 17, WINDOWY + 20, debug);
				buttonTerrainCategoryCrystals.render(g, mouse, WINDOWX+rightHandAlignX + 59, WINDOWY + 20, debug);
				buttonTerrainCategoryDirt.render(g, mouse, WINDOWX+rightHandAlignX + 17, WINDOWY + 45, debug);
				buttonTerrainCategoryFood.render(g, mouse, WINDOWX+rightHandAlignX + 59, WINDOWY + 45, debug);
				buttonTerrainCategoryGrass.render(g, mouse, WINDOWX+rightHandAlignX + 17, WINDOWY + 70, debug);
				buttonTerrainCategoryGravel.render(g, mouse, WINDOWX+rightHandAlignX + 59, WINDOWY + 70, debug);
				buttonTerrainCategoryLava.render(g, mouse, WINDOWX+rightHandAlignX + 17, WINDOWY + 95, debug);
				buttonTerrainCategoryRock.render(g, mouse, WINDOWX+rightHandAlignX + 59, WINDOWY + 95, debug);
				buttonTerrainCategorySand.render(g, mouse, WINDOWX+rightHandAlignX + 17, WINDOWY + 120, debug);
				buttonTerrainCategoryTiles.render(g, mouse, WINDOWX+rightHandAlignX + 59, WINDOWY + 120, debug);
				buttonTerrainCategoryTrees.render(g, mouse, WINDOWX+rightHandAlignX + 17, WINDOWY + 145, debug);
				buttonTerrainCategoryWater.render(g, mouse, WINDOWX+rightHandAlignX + 59, WINDOWY + 145, debug);
			}
			else //show back button if page is not main category
			{
				// Drawn for every nonzero terrainPage, including values that no branch below
				// matches.
				buttonBack.render(g, mouse, WINDOWX+rightHandAlignX + 17, WINDOWY + 20, debug);
			}
			
			if(terrainPage == 1)
			{
				font.drawStringCentered(WINDOWX+rightHandAlignX + 58, WINDOWY + 13, "BRICKS", 0, 255, 255, "small");
				// On item pages the first button goes at (59, 20), next to the back button, and
				// later buttons continue at (17, 45) and (59, 45).
				buttonTerrainBricks.render(g, mouse, WINDOWX+rightHandAlignX + 59, WINDOWY + 20, debug);
			}
			if(terrainPage == 2)
			{
				// The title text differs from the category label CRYSTALS shown on the category
				// page.
				font.drawStringCentered(WINDOWX+rightHandAlignX + 58, WINDOWY + 13, "MANA CRYSTALS", 0, 255, 255, "small");
				buttonTerrainCrystalsRed.render(g, mouse, WINDOWX+rightHandAlignX + 59, WINDOWY + 20, debug);
				buttonTerrainCrystalsGreen.render(g, mouse, WINDOWX+rightHandAlignX + 17, WINDOWY + 45, debug);
				buttonTerrainCrystalsBlue.render(g, mouse, WINDOWX+rightHandAlignX + 59, WINDOWY + 45, debug);
			}
			if(terrainPage == 3)
			{
				font.drawStringCentered(WINDOWX+rightHandAlignX + 58, WINDOWY + 13, "DIRT", 0, 255, 255, "small");
				buttonTerrainDirtLightBrown.render(g, mouse, WINDOWX+rightHandAlignX + 59, WINDOWY + 20, debug);
				buttonTerrainDirtBrown.render(g, mouse, WINDOWX+rightHandAlignX + 17, WINDOWY + 45, debug);
				buttonTerrainDirtDarkBrown.render(g, mouse, WINDOWX+rightHandAlignX + 59, WINDOWY + 45, debug);
			}
			if(terrainPage == 4)
			{
				font.drawStringCentered(WINDOWX+rightHandAlignX + 58, WINDOWY + 13, "FOOD", 0, 255, 255, "small");
				buttonTerrainCarrots.render(g, mouse, WINDOWX+rightHandAlignX + 59, WINDOWY + 20, debug);
			}
			if(terrainPage == 5)
			{
				font.drawStringCentered(WINDOWX+rightHandAlignX + 58, WINDOWY + 13, "GRASS", 0, 255, 255, "small");
				buttonTerrainGrassGreen.render(g, mouse, WINDOWX+rightHandAlignX + 59, WINDOWY + 20, debug);
				buttonTerrainGrassYellowBrown.render(g, mouse, WINDOWX+rightHandAlignX + 17, WINDOWY + 45, debug);
				buttonTerrainGrassEmeraldGreen.render(g, mouse, WINDOWX+rightHandAlignX + 59, WINDOWY + 45, debug);
			}
			if(terrainPage == 6)
			{
				font.drawStringCentered(WINDOWX+rightHandAlignX + 58, WINDOWY + 13, "GRAVEL", 0, 255, 255, "small");
				buttonTerrainGravelGray.render(g, mouse, WINDOWX+rightHandAlignX + 59, WINDOWY + 20, debug);
				buttonTerrainGravelBlue.render(g, mouse, WINDOWX+rightHandAlignX + 17, WINDOWY + 45, debug);
				buttonTerrainGravelRed.render(g, mouse, WINDOWX+rightHandAlignX + 59, WINDOWY + 45, debug);
			}
			if(terrainPage == 7)
			{
				font.drawStringCentered(WINDOWX+rightHandAlignX + 58, WINDOWY + 13, "LAVA", 0, 255, 255, "small");
				buttonTerrainLava.render(g, mouse, WINDOWX+rightHandAlignX + 59, WINDOWY + 20, debug);
			}
			if(terrainPage == 8)
			{
				font.drawStringCentered(WINDOWX+rightHandAlignX + 58, WINDOWY + 13, "ROCK", 0, 255, 255, "small");
				buttonTerrainRock.render(g, mouse, WINDOWX+rightHandAlignX + 59, WINDOWY + 20, debug);
			}
			if(terrainPage == 9)
			{
				font.drawStringCentered(WINDOWX+rightHandAlignX + 58, WINDOWY + 13, "SAND", 0, 255, 255, "small");
				buttonTerrainSandTan.render(g, mouse, WINDOWX+rightHandAlignX + 59, WINDOWY + 20, debug);
				buttonTerrainSandBlack.render(g, mouse, WINDOWX+rightHandAlignX + 17, WINDOWY + 45, debug);
				buttonTerrainSandRed.render(g, mouse, WINDOWX+rightHandAlignX + 59, WINDOWY + 45, debug);
			}
			if(terrainPage == 10)
			{
				font.drawStringCentered(WINDOWX+rightHandAlignX + 58, WINDOWY + 13, "TILES", 0, 255, 255, "small");
				buttonTerrainTiles.render(g, mouse, WINDOWX+rightHandAlignX + 59, WINDOWY + 20, debug);
			}
			if(terrainPage == 11)
			{
				font.drawStringCentered(WINDOWX+rightHandAlignX + 58, WINDOWY + 13, "TREES", 0, 255, 255, "small");
				buttonTerrainTreesBrown.render(g, mouse, WINDOWX+rightHandAlignX + 59, WINDOWY + 20, debug);
				buttonTerrainTreesGreen.render(g, mouse, WINDOWX+rightHandAlignX + 17, WINDOWY + 45, debug);
			}
			if(terrainPage == 12)
			{
				font.drawStringCentered(WINDOWX+rightHandAlignX + 58, WINDOWY + 13, "WATER", 0, 255, 255, "small");
				buttonTerrainWater.render(g, mouse, WINDOWX+rightHandAlignX + 59, WINDOWY + 20, debug);
			}
		}
		
		// Object content uses the same grid, title position and back-button rule as the terrain
		// tab.
		if(tabNumber == 1) //tab 2
		{
			if(objectPage == 0)
			{
				// Nine category buttons fill four full rows plus the left slot of a fifth. DEBUG
				// MENU sits alone at (17, 120).
				font.drawStringCentered(WINDOWX+rightHandAlignX + 58, WINDOWY + 13, "CATEGORIES", 0, 255, 255, "small");
				
				buttonObjectCategoryDecorative.render(g, mouse, WINDOWX+rightHandAlignX + 17, WINDOWY + 20, debug);
				buttonObjectCategoryFarming.render(g, mouse, WINDOWX+rightHandAlignX + 59, WINDOWY + 20, debug);
				buttonObjectCategoryFlooring.render(g, mouse, WINDOWX+rightHandAlignX + 17, WINDOWY + 45, debug);
				buttonObjectCategoryHousing.render(g, mouse, WINDOWX+rightHandAlignX + 59, WINDOWY + 45, debug);
				buttonObjectCategoryLighting.render(g, mouse, WINDOWX+rightHandAlignX + 17, WINDOWY + 70, debug);
				buttonObjectCategoryResourceGathering.render(g, mouse, WINDOWX+rightHandAlignX + 59, WINDOWY + 70, debug);
				buttonObjectCategoryResourceStorage.render(g, mouse, WINDOWX+rightHandAlignX + 17, WINDOWY + 95, debug);
				buttonObjectCategoryWalls.render(g, mouse, WINDOWX+rightHandAlignX + 59, WINDOWY + 95, debug);
				buttonCategoryDebug.render(g, mouse, WINDOWX+rightHandAlignX + 17, WINDOWY + 120, debug);
			}
			else //show back button if page is not main category
			{
				buttonBack.render(g, mouse, WINDOWX+rightHandAlignX + 17, WINDOWY + 20, debug);
			}
			
			if(objectPage == 1)
			{
				font.drawStringCentered(WINDOWX+rightHandAlignX + 58, WINDOWY + 13, "DECORATIVE", 0, 255, 255, "small");
			}
			if(objectPage == 2)
			{
				font.drawStringCentered(WINDOWX+rightHandAlignX + 58, WINDOWY + 13, "FARMING", 0, 255, 255, "small");
				// Only two items, so the second row holds just its left slot.
				buttonObjectSmallFarmAbandoned.render(g, mouse, WINDOWX+rightHandAlignX + 59, WINDOWY + 20, debug);
				buttonObjectFarmAbandoned.render(g, mouse, WINDOWX+rightHandAlignX + 17, WINDOWY + 45, debug);
			}
			if(objectPage == 3)
			{
				font.drawStringCentered(WINDOWX+rightHandAlignX + 58, WINDOWY + 13, "FLOORING", 0, 255, 255, "small");
			}
			if(objectPage == 4)
			{
				font.drawStringCentered(WINDOWX+rightHandAlignX + 58, WINDOWY + 13, "HOUSING", 0, 255, 255, "small");
				// The three housing items fill the slot beside the back button and then one full
				// row.
				buttonObjectTentAbandoned.render(g, mouse, WINDOWX+rightHandAlignX + 59, WINDOWY + 20, debug);
				buttonObjectSmallShackAbandoned.render(g, mouse, WINDOWX+rightHandAlignX + 17, WINDOWY + 45, debug);
				buttonObjectSmallHovelAbandoned.render(g, mouse, WINDOWX+rightHandAlignX + 59, WINDOWY + 45, debug);
			}
			if(objectPage == 5)
			{
				font.drawStringCentered(WINDOWX+rightHandAlignX + 58, WINDOWY + 13, "LIGHTING", 0, 255, 255, "small");
				buttonObjectSmallWoodTorchAbandoned.render(g, mouse, WINDOWX+rightHandAlignX + 59, WINDOWY + 20, debug);
			}
			if(objectPage == 6)
			{
				font.drawStringCentered(WINDOWX+rightHandAlignX + 58, WINDOWY + 13, "RESOURCE GATHERING", 0, 255, 255, "small");
				// Four items: the slot beside the back button, one full row, and the left slot of
				// row three.
				buttonObjectLumberMillAbandoned.render(g, mouse, WINDOWX+rightHandAlignX + 59, WINDOWY + 20, debug);
				buttonObjectLumberShackAbandoned.render(g, mouse, WINDOWX+rightHandAlignX + 17, WINDOWY + 45, debug);
				buttonObjectStoneMasonryAbandoned.render(g, mouse, WINDOWX+rightHandAlignX + 59, WINDOWY + 45, debug);
				buttonObjectStoneShackAbandoned.render(g, mouse, WINDOWX+rightHandAlignX + 17, WINDOWY + 70, debug);
			}
			if(objectPage == 7)
			{
				font.drawStringCentered(WINDOWX+rightHandAlignX + 58, WINDOWY + 13, "RESOURCE STORAGE", 0, 255, 255, "small");
				buttonObjectFoodStorageAbandoned.render(g, mouse, WINDOWX+rightHandAlignX + 59, WINDOWY + 20, debug);
			}
			if(objectPage == 8)
			{
				font.drawStringCentered(WINDOWX+rightHandAlignX + 58, WINDOWY + 13, "WALLS", 0, 255, 255, "small");
				// buttonWallStoneSturdy is drawn at (17, 45) and buttonWallWoodBasic at (59, 45),
				// after buttonWallStone.
				buttonWallStone.render(g, mouse, WINDOWX+rightHandAlignX + 59, WINDOWY + 20, debug);
				buttonWallStoneSturdy.render(g, mouse, WINDOWX+rightHandAlignX + 17, WINDOWY + 45, debug);
				buttonWallWoodBasic.render(g, mouse, WINDOWX+rightHandAlignX + 59, WINDOWY + 45, debug);
			}
			if(objectPage == 9)
			{
				font.drawStringCentered(WINDOWX+rightHandAlignX + 58, WINDOWY + 13, "DEBUG MENU", 0, 255, 255, "small");
				// Eight debug items fill the slot beside the back button and then the grid down to
				// (17, 120). The lumber shack is placed before the lumber mill here, which
				// reverses their order in buttonArray.
				buttonObjectLumberShack.render(g, mouse, WINDOWX+rightHandAlignX + 59, WINDOWY + 20, debug);
				buttonObjectLumberMill.render(g, mouse, WINDOWX+rightHandAlignX + 17, WINDOWY + 45, debug);
				buttonObjectSmallHovel.render(g, mouse, WINDOWX+rightHandAlignX + 59, WINDOWY + 45, debug);
				buttonObjectSmallShack.render(g, mouse, WINDOWX+rightHandAlignX + 17, WINDOWY + 70, debug);
				buttonObjectFarm.render(g, mouse, WINDOWX+rightHandAlignX + 59, WINDOWY + 70, debug);
				buttonObjectFoodStorage.render(g, mouse, WINDOWX+rightHandAlignX + 17, WINDOWY + 95, debug);
				buttonObjectVillageCenter.render(g, mouse, WINDOWX+rightHandAlignX + 59, WINDOWY + 95, debug);
				buttonObjectStoneMasonry.render(g, mouse, WINDOWX+rightHandAlignX + 17, WINDOWY + 120, debug);
			}
		}
		
		//highlight the button matching the current tool mode
		String formattedToolMode = "button" + toolMode.substring(0, 1).toUpperCase() + toolMode.substring(1);
		
		// The tool mode is turned into a button name by upper-casing its first letter and adding
		// the prefix "button". For example, terrainBricks becomes buttonTerrainBricks. The loop
		// checks every registered button, not only those on the current page, and calls
		// renderSelected on each match.
		for(int i = 0; i < buttonArray.size(); i ++)	//render selected button
		{
			if(buttonArray.get(i).getButtonName().equals(formattedToolMode))
			{
				buttonArray.get(i).renderSelected();
			}
		}
		
		//draw name of INTERSECTED button overtop selected
		for(int i = 0; i < buttonArray.size(); i ++)
		{
			// Runs for every button after the selection pass. renderDescription receives the mouse
			// rectangle and decides what to draw.
			buttonArray.get(i).renderDescription(mouse);
		}
		
		//finally set mask
		mask.setX(WINDOWX + rightHandAlignX + 4);
		mask.setY(WINDOWY + 5);
		
		if(debug)
		{
			// Outlines the hit area so its alignment with the background can be checked visually.
			g.draw(mask);
		}
	}
	
	/**
	 * Moves the slide offset one step of 4 pixels toward its target. The target is
	 * rightHandAdjustmentX (87) while closed and 2 while open. The else branches set the offset
	 * exactly to the end value once the limit is reached or passed, so the panel settles at 87 or
	 * 2. A full slide between them takes about 21 calls.
	 */
	public void update()
	{
		if(rightHandClosed) //closed
		{
			if(rightHandAlignX < rightHandAdjustmentX)
			{
				rightHandAlignX += 4;
			}
			else //stop movement
			{
				rightHandAlignX = rightHandAdjustmentX;
			}
		}
		else //open 
		{
			if(rightHandAlignX > 2)
			{
				rightHandAlignX -= 4;
			}
			else //stop movement
			{
				rightHandAlignX = 2;
			}
		}
	}
	
	public boolean intersectsGUIMask(Rectangle mouse)
	{
		// Tests against the whole panel area, not a single button. The result depends on the mask
		// position set by the most recent render call.
		return (mask.intersects(mouse));
	}
	
	/**
	 * Returns true as soon as any registered button with this exact name intersects the mouse
	 * rectangle, and false if none does. Names are matched case-sensitively with equals. Whether a
	 * hidden button can still report a hit depends on GUIButton.intersects.
	 */
	public boolean intersects(String buttonName, Rectangle mouse)
	{
		for(int i = 0; i < buttonArray.size(); i ++)
		{
			if(buttonArray.get(i).intersects(mouse) && buttonArray.get(i).getButtonName().equals(buttonName))
			{
				return true;
			}
		}
		return false;
	}
	
	public int getGUIHeight() 
	{
		// Height of the background image, not of the hit mask.
		return rightHandSide.getHeight();
	}
	
	public int getGUIWidth()
	{
		// Width of the background image. The slide offset does not change it.
		return rightHandSide.getWidth();
	}
	
	public void setTerrainPage(int page)
	{
		// Stored without a range check. 0 returns to the category page, and values that match no
		// branch leave only the back button visible.
		terrainPage = page;
	}
	
	public void setObjectPage(int page)
	{
		// Stored without a range check. It follows the same rules as setTerrainPage, with branches
		// 1 to 9.
		objectPage = page;
	}
	
	public void setTabTiles()
	{
		// Toggle: selecting the tiles tab while it is already active and open closes the panel and
		// keeps tabNumber at 0. In every other case it opens the panel on tab 0. The terrain page
		// is not reset, so the tab reopens where it was left.
		if(tabNumber == 0 && !rightHandClosed)
		{
			rightHandClosed = true;
		}
		else
		{
			rightHandClosed = false;
			tabNumber = 0;
		}
	}
	
	public void setTabObjects()
	{
		// Same toggle for the objects tab. For example, with tiles open, calling this keeps the
		// panel open and switches to tab 1. A second call then closes the panel.
		if(tabNumber == 1 && !rightHandClosed)
		{
			rightHandClosed = true;
		}
		else
		{
			rightHandClosed = false;
			tabNumber = 1;
		}
	}
}
