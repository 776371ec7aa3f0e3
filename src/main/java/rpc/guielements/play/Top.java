package rpc.guielements.play;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Rectangle;

import rpc.ClockModule;
import rpc.FontModule;
import rpc.ResourceModule;
import rpc.entities.EntityBase;
import rpc.entities.EntityModule;
import rpc.guielements.guibuttons.GUIButton;
import rpc.guielements.guibuttons.GUIButtonClickableText;
import rpc.guielements.guibuttons.GUIButtonIcon;
import rpc.guielements.guibuttons.GUIButtonImage;
import rpc.guielements.guibuttons.GUIButtonWood;
import rpc.objects.ObjectModule;

/** The Center Top GUI element.*/
public class Top 
{
	/** The Clock Module.*/
	private ClockModule clock = ClockModule.getState();
	/** The Font Module.*/
	private FontModule font = FontModule.getState();
	/** The Entity Module.*/
	private EntityModule entity = EntityModule.getState();
	/** The Resource Module.*/
	private ResourceModule resource = ResourceModule.getState();
	/** The Object Module.*/
	private ObjectModule object = ObjectModule.getState();

	/** The button to open and close the main menu dropdown.*/
	private GUIButtonImage buttonMainMenu;
	/** The button to open and close the population dropdown.*/
	private GUIButtonImage buttonPopulation;
	/** The button to open and close the mini map.*/
	private GUIButtonImage buttonMiniMap;

	/** The Wood Icon button.*/
	private GUIButtonIcon iconWood;
	/** The Stone Icon button.*/
	private GUIButtonIcon iconStone;
	/** The Crystal Icon button.*/
	private GUIButtonIcon iconCrystal;
	/** The Food Icon button.*/
	private GUIButtonIcon iconFood;
	/** The Population Icon button.*/
	private GUIButtonIcon iconPopulation;
	/** The Happiness Icon button.*/
	private GUIButtonIcon iconHappiness;
	/** The Hunger Icon button.*/
	private GUIButtonIcon iconHunger;
	/** The Wood count button.*/
	private GUIButtonClickableText woodCount;
	/** The Stone count button.*/
	private GUIButtonClickableText stoneCount;
	/** The Crystal count button.*/
	private GUIButtonClickableText crystalCount;
	/** The Food count button.*/
	private GUIButtonClickableText foodCount;
	/** The Villager count button.*/
	private GUIButtonClickableText villagerCount;
	/** The Happiness count button.*/
	private GUIButtonClickableText happinessCount;
	/** The Hunger count button.*/
	private GUIButtonClickableText hungerCount;

	/** The Village Center Construction button.*/
	private GUIButtonImage buttonVillageCenterConstruction;

	/**
	 * Button in the main menu drop down, drawn whenever that drop down renders.
	 */
	private GUIButtonWood buttonExit;
	/**
	 * Confirmation button in the main menu drop down. It is only drawn while
	 * attemptExitWithoutSave is true.
	 */
	private GUIButtonWood buttonYes;
	/**
	 * Page buttons of the population list, drawn as "-" (down) and "+" (up).
	 */
	private GUIButtonClickableText buttonPopulationListDown;
	private GUIButtonClickableText buttonPopulationListUp;
  
	/** An array of all the buttons.*/
	private ArrayList<GUIButton> buttonArray = new ArrayList<GUIButton>();

	/** The Mask of the Center Top GUI. Used for mouse collision detection.*/
	private Rectangle centerTopMask;
	/** The Mask of the Main Menu DropDown GUI. Used for mouse collision detection.*/
	private Rectangle mainMenuDropDownMask;
	/** The Mask of the Population DropDown GUI. Used for mouse collision detection.*/
	private Rectangle populationDropDownMask;
	/** The Mask of the Village Center DropDown GUI. Used for mouse collision detection.*/
	private Rectangle villageCenterDropDownMask;
 
	/** The image for the Center Top GUI.*/
	private Image centerTop;
	/** The clock image on the top of the Center Top GUI.*/
	private Image dial;
	/** The image for the Main Menu DropDown GUI.*/
	private Image mainMenuDropDown;
	/** The image for the Population DropDown GUI.*/
	private Image populationDropDown;
	/** The image for the Village Center DropDown GUI.*/
	private Image villageCenterDropDown;

	/** True if the Main Menu DropDown is closed.*/
	private boolean mainMenuDropDownClosed = true;
	/** True if the Population DropDown is closed.*/
	private boolean populationDropDownClosed = true;
	/** True if the Village Center DropDown is closed.*/
	private boolean villageCenterDropDownClosed = true;

	/**
	 * When true, the main menu drop down draws buttonYes. Set by attemptExitWithoutSave() and
	 * cleared by closeTabs().
	 */
	private boolean attemptExitWithoutSave = false;

	/** True if the Main Menu DropDown is fully open.*/
	private boolean mainMenuDropDownEnabled = false;
	/** True if the Population DropDown is fully open.*/
	private boolean populationDropDownEnabled = false;
	/** True if the Village Center DropDown is fully open.*/
	private boolean villageCenterDropDownEnabled = false;

	/** The Y Alignment of the Main Menu DropDown GUI.*/
	private int mainMenuDropDownAlignY;
	/** The Y Adjustment for the animation of the Main Menu DropDown GUI.*/
	private int mainMenuDropDownAdjustmentY = -140;
	/** The Y Alignment of the Population DropDown GUI.*/
	private int populationDropDownAlignY;
	/** The Y Adjustment for the animation of the Population DropDown GUI.*/
	private int populationDropDownAdjustmentY = -220;
	/** The Y Alignment of the Village Center DropDown GUI.*/
	private int villageCenterDropDownAlignY;
	/** The Y Adjustment for the animation of the Village Center DropDown GUI.*/
	private int villageCenterDropDownAdjustmentY = -220;

	/**
	 * Index into the sorted population list of the first row shown. It starts at 0 and only moves
	 * in steps of 13, so it stays a multiple of 13.
	 */
	private int populationListStart = 0;
	/**
	 * One-based page number kept in step with populationListStart, so page = start/13 + 1. A start
	 * of 26 gives page 3.
	 */
	private int populationPage = 1;
	
	/** Initialize variables and objects.
	 * @throws SlickException Slick2D exception.*/
	public Top() throws SlickException
	{
		// center top
		centerTop = new Image("res/GUI/top.png", false, Image.FILTER_NEAREST);
		// main menu drop down
		mainMenuDropDown = new Image("res/GUI/mainMenuDropDown.png", false, Image.FILTER_NEAREST);
		// population drop down
		populationDropDown = new Image("res/GUI/populationListDropDown.png", false, Image.FILTER_NEAREST);
		// village center drop down
		villageCenterDropDown = new Image("res/GUI/mainMenuDropDown.png", false, Image.FILTER_NEAREST);
		// dial
		dial = new Image("res/GUI/dial.png", false, Image.FILTER_NEAREST);

		// initialize masks
		centerTopMask = new Rectangle(0, 0, centerTop.getWidth()-10, centerTop.getHeight()-8);
		// The masks are 10 px smaller than their images. Combined with the +5 X offset in render
		// (drawn at x+45, mask at x+50), this leaves a 5 px inset on each side.
		mainMenuDropDownMask = new Rectangle(0, 0, mainMenuDropDown.getWidth()-10, mainMenuDropDown.getHeight()-10);
		populationDropDownMask = new Rectangle(0, 0, populationDropDown.getWidth()-10, populationDropDown.getHeight()-10);
		// The village center drop down loads the same image file as the main menu one, so these
		// dimensions match it.
		villageCenterDropDownMask = new Rectangle(0, 0, mainMenuDropDown.getWidth()-10, mainMenuDropDown.getHeight()-10);

		// initialize buttons and text
		buttonVillageCenterConstruction = new GUIButtonImage("buttonVillageCenterConstruction", "buttonObjectVillageCenter", "VILLAGE CENTER", 0);
		buttonArray.add(buttonVillageCenterConstruction);
		buttonExit = new GUIButtonWood("buttonExit", "EXIT WITHOUT SAVING", "EXIT WITHOUT SAVING YOUR MAP!", 255, 0, 0,2);
		buttonArray.add(buttonExit);
		buttonYes = new GUIButtonWood("buttonYes", "YES, EXIT", "YES! DITCH THE CHANGES!", 255, 0, 0,1);
		buttonArray.add(buttonYes);
		
		buttonPopulationListDown = new GUIButtonClickableText("buttonPopulationListDown");
		buttonArray.add(buttonPopulationListDown);
		buttonPopulationListUp = new GUIButtonClickableText("buttonPopulationListUp");
		buttonArray.add(buttonPopulationListUp);
		
		// icons
		iconWood = new GUIButtonIcon("iconWood", "WOOD STORES");
		buttonArray.add(iconWood);
		iconStone = new GUIButtonIcon("iconStone", "STONE STORES");
		buttonArray.add(iconStone);
		iconCrystal = new GUIButtonIcon("iconCrystal", "CRYSTAL STORES");
		buttonArray.add(iconCrystal);
		iconFood = new GUIButtonIcon("iconFood", "FOOD STORES");
		buttonArray.add(iconFood);
		iconPopulation = new GUIButtonIcon("iconPopulation", "POPULATION");
		buttonArray.add(iconPopulation);
		iconHappiness = new GUIButtonIcon("iconHappiness", "AVERAGE HAPPINESS");
		buttonArray.add(iconHappiness);
		iconHunger = new GUIButtonIcon("iconHunger", "AVERAGE HUNGER");
		buttonArray.add(iconHunger);
		// counts
		woodCount = new GUIButtonClickableText("woodCount");
		buttonArray.add(woodCount);
		stoneCount = new GUIButtonClickableText("stoneCount");
		buttonArray.add(stoneCount);
		crystalCount = new GUIButtonClickableText("crystalCount");
		buttonArray.add(crystalCount);
		foodCount = new GUIButtonClickableText("foodCount");
		buttonArray.add(foodCount);
		villagerCount = new GUIButtonClickableText("villagerCount");
		buttonArray.add(villagerCount);
		happinessCount = new GUIButtonClickableText("happinessCount");
		buttonArray.add(happinessCount);
		hungerCount = new GUIButtonClickableText("hungerCount");
		buttonArray.add(hungerCount);


		// create dropdown buttons so the tooltip will work
		buttonMainMenu = new GUIButtonImage("buttonMainMenu", "RETURN TO THE MAIN MENU", 0);
		// Added to buttonArray so the description loop and intersects() include them.
		buttonArray.add(buttonMainMenu);
		buttonPopulation = new GUIButtonImage("buttonPopulation", "VIEW YOUR POPULATION", 0);
		buttonArray.add(buttonPopulation);
		buttonMiniMap = new GUIButtonImage("buttonMiniMap", "TOGGLE MINIMAP", 0);
		buttonArray.add(buttonMiniMap);

		// set gui drop downs to closed on load
		if(mainMenuDropDownClosed)
		{
			// The drop downs start at their closed offsets, so the first frame shows them fully
			// hidden with no slide.
			mainMenuDropDownAlignY = mainMenuDropDownAdjustmentY;
		}
		if(populationDropDownClosed)
		{
			populationDropDownAlignY = populationDropDownAdjustmentY;
		}
		if(villageCenterDropDownClosed)
		{
			villageCenterDropDownAlignY = villageCenterDropDownAdjustmentY;
		}
	}
 
	/** Render all GUI elements and text.
	 * @param g Graphics Context.
	 * @param x The X Point to Render at.
	 * @param y The Y Point to Render at.
	 * @param mouse The Mouse Cursor.
	 * @param debug The Debug State.
	 * @param miniMapEnabled The Minimap State.
	 * @param hideTopographyEnabled The Hide Topography State.
	 * @throws SlickException Slick2D exception.*/
	public void render(Graphics g, int x, int y, Rectangle mouse, boolean debug, boolean miniMapEnabled, boolean hideTopographyEnabled) throws SlickException
	{	 
		// render dropdowns
		mainMenuDropDownRender(g, mouse, x, y, debug);
		// The drop downs are drawn before centerTop, so the top bar covers their upper part while
		// they slide.
		populationListRender(g, mouse, x, y, debug);
		villageCenterRender(g, mouse, x, y, debug);

		// render dial
		dial.drawCentered(x+centerTop.getWidth()/2, 19);
		// render gui
		centerTop.draw(x, y);

		// render timer
		font.drawStringCentered(x+(centerTop.getWidth()/2), 4, clock.getTime(), 150, 255, 150, "large");		
		// render buttons
		buttonMainMenu.render(g, mouse, x+30, y+2, debug);
		// The three drop down buttons are spaced 45 px apart.
		buttonPopulation.render(g, mouse, x+75, y+2, debug);
		buttonMiniMap.render(g, mouse, x+120, y+2, debug);
  
		iconWood.render(g, x+240, y+3, debug);		
		woodCount.render(g, ""+resource.getWoodTotal(), mouse, x+249, y+7, false, 0, 255, 0, debug);
		// Hovering the total shows its parts as (stores/ground/carried), for example "(40/5/3)".
		if(woodCount.intersects(mouse)) font.drawStringCentered(mouse.getX(), mouse.getY()-5, "("+resource.getWoodStores()+"/"+resource.getWoodGround()+"/"+resource.getWoodCarried()+")", "float");
    
		iconStone.render(g, x+240, y+10, debug);
		stoneCount.render(g, ""+resource.getStoneTotal(), mouse, x+249, y+14, false, 0, 255, 0, debug);
		if(stoneCount.intersects(mouse)) font.drawStringCentered(mouse.getX(), mouse.getY()-5, "("+resource.getStoneStores()+"/"+resource.getStoneGround()+"/"+resource.getStoneCarried()+")", "float");
    
		iconFood.render(g, x+240, y+17, debug);
		foodCount.render(g, ""+resource.getFoodTotal(), mouse, x+249, y+21, false, 0, 255, 0, debug);
		if(foodCount.intersects(mouse)) font.drawStringCentered(mouse.getX(), mouse.getY()-5, "("+resource.getFoodStores()+"/"+resource.getFoodGround()+"/"+resource.getFoodCarried()+")", "float");

		iconPopulation.render(g, x+300, y+2, debug);
		// The shown count is villagers plus children, and hovering splits it into
		// (villagers/children).
		villagerCount.render(g, ""+(entity.getEntityCount("villager")+entity.getEntityCount("child")), mouse, x+309, y+7, false, 0, 255, 0, debug);
		if(villagerCount.intersects(mouse)) font.drawStringCentered(mouse.getX(), mouse.getY()-5, "("+entity.getEntityCount("villager")+"/"+entity.getEntityCount("child")+")", "float");
		
		iconHappiness.render(g, x+300, y+10, debug);
		happinessCount.render(g, ""+entity.getAverageHappiness(), mouse, x+309, y+14, false, 0, 255, 0, debug);
		iconHunger.render(g, x+300, y+17, debug);
		hungerCount.render(g, ""+entity.getAverageHunger(), mouse, x+309, y+21, false, 0, 255, 0, debug);
		
		// render selector boxes
		if(miniMapEnabled) buttonMiniMap.renderSelected();
		if(mainMenuDropDownEnabled) buttonMainMenu.renderSelected();
		if(populationDropDownEnabled) buttonPopulation.renderSelected();

		// render all extra descriptions above the arrays
		for(int i=0; i<buttonArray.size(); i++)
		{
			// check for pause game button, prevent it from rendering the description
			if((!mainMenuDropDownEnabled && (buttonArray.get(i).getButtonName().equals("buttonExit") || buttonArray.get(i).getButtonName().equals("buttonYes"))));
			// otherwise render description
			else buttonArray.get(i).renderDescription(mouse); 
		}
		
		// set centerTop mask's x and y with offset so it can be tested
		centerTopMask.setX(x+5);
		// The centerTop mask is 8 px shorter than its image, so the bottom 8 px of the bar do not
		// count as GUI.
		centerTopMask.setY(y);
		// set mainMenuDropDownMask mask's x and y with offset so it can be tested
		mainMenuDropDownMask.setX(x+50);
		// The masks follow the animated Y, so a closed drop down's mask sits above the bar. For
		// example, main menu closed gives y - 140 + 48 = y - 92.
		mainMenuDropDownMask.setY(y+mainMenuDropDownAlignY+48);
		// set populationDropDownMask mask's x and y with offset so it can be tested
		populationDropDownMask.setX(x+75);
		populationDropDownMask.setY(y+populationDropDownAlignY+48);
		// set villageCenterDropDownMask mask's x and y with offset so it can be tested
		villageCenterDropDownMask.setX(x+260);
		villageCenterDropDownMask.setY(y+villageCenterDropDownAlignY+48);

		// debug rectangles
		if(debug)
		{
			// The masks are drawn at the positions set earlier in this same call.
			g.draw(centerTopMask);
			g.draw(mainMenuDropDownMask);
			g.draw(populationDropDownMask);
			g.draw(villageCenterDropDownMask);
		}
	}

	/** Render the Main Menu DropDown.
	 * @param g Graphics Context.
	 * @param mouse Mouse.
	 * @param x The X Point to Render at.
	 * @param y The Y Point to Render at.
	 * @param debug The Debug State.*/
	private void mainMenuDropDownRender(Graphics g, Rectangle mouse, int x, int y, boolean debug)
	{
		// needs to render behind the main gui, -50 to fit the alignment
		mainMenuDropDown.draw(x+45, y+mainMenuDropDownAlignY+43);
		buttonExit.render(g, mouse, x+66, y+mainMenuDropDownAlignY+120, debug, false);
		
		// buttonYes is only drawn after attemptExitWithoutSave(). Otherwise hideButton is called
		// on it for this frame.
		if(!attemptExitWithoutSave) buttonYes.hideButton();
		else buttonYes.render(g, mouse, x+81, y+mainMenuDropDownAlignY+142, debug, false);
	}

	/** Render the Population DropDown.
	 * @param g Graphics Context.
	 * @param mouse Mouse.
	 * @param debug The Debug State.
	 * @param x The X Point to Render at.
	 * @param y The Y Point to Render at.*/
	private void populationListRender(Graphics g, Rectangle mouse, int x, int y, boolean debug) throws SlickException
	{
		populationDropDown.draw(x+70, y+populationDropDownAlignY+43);
		ArrayList<EntityBase> entityList = new ArrayList<EntityBase>();
		// Sorting this new list reorders only the copy, not the order of the entity module's own
		// collection.
		entityList.addAll(entity.getEntity());
		// Ceiling division by the 13 rows per page. 26 entities give 2 pages and 27 give 3.
		int totalPages = entityList.size() / 13;
		if((entityList.size() % 13) > 0) totalPages++;
		
		font.drawString(x+93, y+populationDropDownAlignY+100, "Total: "+entityList.size(), "small");
		font.drawString(x+155, y+populationDropDownAlignY+100, "Page: "+populationPage+" of "+totalPages, "small");
			
		Color genderColor = Color.white;
		
		Collections.sort(entityList, 
		new Comparator<EntityBase>() 
		{
			@Override
			public int compare(EntityBase e1, EntityBase e2) 
			{
				if(e1 == e2) return e1.getID();
				return e1.getID() - e2.getID(); 
			}
		});
		
		// Collections.sort is stable, so after this sort by level (highest first), entities of
		// equal level keep the ascending ID order from the previous sort.
		Collections.sort(entityList, 
		new Comparator<EntityBase>() 
		{
			@Override
			public int compare(EntityBase e1, EntityBase e2) 
			{
				if(e1 == e2) return e1.getLevel();
				return e2.getLevel() - e1.getLevel(); 
			}
		});
		
		if(entityList.size() > 0)
		{
			// Thirteen rows at 9 px apart, so the last row sits 108 px below the first.
			for(int i=0; i<13; i++)
			{
				// The last page may hold fewer than 13 entities. Rows past the end of the list are
				// skipped.
				if(populationListStart+i < entityList.size())
				{				
					int alignX = 0;
					int alignY = i*9;
					entityList.get(populationListStart+i).renderSprite(g, x+85+alignX, y+populationDropDownAlignY+alignY+110, debug);
					if(entityList.get(populationListStart+i).getGender().equals("male")) genderColor = Color.cyan;
					if(entityList.get(populationListStart+i).getGender().equals("female")) genderColor = Color.pink;
					font.drawString(x+93+alignX, y+populationDropDownAlignY+alignY+111, entityList.get(populationListStart+i).getFullName(), genderColor, "small");
					font.drawString(x+188+alignX, y+populationDropDownAlignY+alignY+111, "("+entityList.get(populationListStart+i).getLevel()+")", genderColor, "small");
				}
			}
		}
		
		// "-" at the top of the list and "+" at the bottom, 110 px apart.
		buttonPopulationListDown.render(g, "-", mouse, x+210, y+populationDropDownAlignY+110, true, 0, 255, 0, debug);
		buttonPopulationListUp.render(g, "+", mouse, x+210, y+populationDropDownAlignY+220, true, 0, 255, 0, debug);
	}
	
	/** Render the Village Center DropDown.
	 * @param g Graphics Context.
	 * @param mouse Mouse.
	 * @param debug The Debug State.
	 * @param x The X Point to Render at.
	 * @param y The Y Point to Render at.*/
	private void villageCenterRender(Graphics g, Rectangle mouse, int x, int y, boolean debug)
	{
		// needs to render behind the main menu drop down but above the gui, -50 to fit the alignment
		villageCenterDropDown.draw(x+254, y+villageCenterDropDownAlignY+43);
		font.drawStringCentered(x+324, y+villageCenterDropDownAlignY+100, "  Place your\nVillage Center!", "large");
		font.drawStringCentered(x+324, y+villageCenterDropDownAlignY+136, "-->        <--", 0, 255, 0, "large");
		buttonVillageCenterConstruction.render(g, mouse, x+305, y+villageCenterDropDownAlignY+128, debug);
	}
	
	/** Animate drop downs.*/
	public void update()
	{
		// keep the village center drop down open while no village center exists
		if(object.objectCount("objectVillageCenter", 0) == 0 && object.objectCount("objectVillageCenter", 1) == 0 && object.objectCount("objectVillageCenter", 2) == 0) villageCenterDropDownClosed = false;
		else villageCenterDropDownClosed = true;
		
		// main menu drop down
		if(mainMenuDropDownClosed)
		{
			// The else branch pins the value to the exact closed offset.
			if(mainMenuDropDownAlignY > mainMenuDropDownAdjustmentY) mainMenuDropDownAlignY -= 10;		// scroll down
			else mainMenuDropDownAlignY = mainMenuDropDownAdjustmentY;									// set to lowest		
			// Enabled drops as soon as closing starts, so the drop down's buttons stop reacting
			// during the slide out.
			mainMenuDropDownEnabled = false;
		}
		else
		{
			// The drop down slides 10 px per update. The main menu goes from -140 to -50 in 9
			// updates, and population and village center go from -220 to -50 in 17. The Enabled
			// flag only turns true once the end point is reached.
			if(mainMenuDropDownAlignY < -50) mainMenuDropDownAlignY += 10;		// scroll up
			else														// set to highest, -50 to fit the alignment
			{
				mainMenuDropDownAlignY = -50;
				mainMenuDropDownEnabled = true;
			}
		}		
		
		// population drop down
		if(populationDropDownClosed)
		{
			if(populationDropDownAlignY > populationDropDownAdjustmentY)		populationDropDownAlignY -= 10;		// scroll down
			else populationDropDownAlignY = populationDropDownAdjustmentY;				// set to lowest
			populationDropDownEnabled = false;
		}
		else
		{
			if(populationDropDownAlignY < -50)	populationDropDownAlignY += 10;		// scroll up
			else														// set to highest, -50 to fit the alignment
			{
				populationDropDownAlignY = -50;
				populationDropDownEnabled = true;
			}
		}
		
		// village center drop down
		if(villageCenterDropDownClosed)
		{
			if(villageCenterDropDownAlignY > villageCenterDropDownAdjustmentY) villageCenterDropDownAlignY -= 10;		// scroll down
			else villageCenterDropDownAlignY = villageCenterDropDownAdjustmentY;				// set to lowest
			villageCenterDropDownEnabled = false;
		}
		else
		{
			if(villageCenterDropDownAlignY < -50) villageCenterDropDownAlignY += 10;	// scroll up
			else														// set to highest, -50 to fit the alignment
			{
				villageCenterDropDownAlignY = -50;
				villageCenterDropDownEnabled = true;
			}
		}
	}

	/** Close all the drop downs.*/
	private void closeTabs()
	{
		mainMenuDropDownClosed = true;
		populationDropDownClosed = true;
		villageCenterDropDownClosed = true;
		// Closing the drop downs cancels a pending exit confirmation, so buttonYes is hidden again
		// the next time the main menu is shown.
		attemptExitWithoutSave = false;
	}
	
	/**
	 * Arms the exit confirmation. buttonYes is drawn from the next render until closeTabs clears
	 * the flag.
	 */
	public void attemptExitWithoutSave()
	{
		attemptExitWithoutSave = true;
	}
	
	/** Toggle the main menu drop down.*/
	public void toggleMainMenuDropDown()
	{
		// if closed, close the other drop downs before opening this one
		if(mainMenuDropDownClosed)
		{
			// closeTabs also marks this drop down closed, and the flip below then opens only this
			// one. If it was already open, the flip just closes it and leaves the others as they
			// are.
			closeTabs();
		}
		
		mainMenuDropDownClosed = !mainMenuDropDownClosed;
	}

	/** Toggle the population drop down.*/
	public void togglePopulationDropDown()
	{
		// if closed, close the other drop downs before opening this one
		if(populationDropDownClosed)
		{
			closeTabs();
		}
		
		populationDropDownClosed = !populationDropDownClosed;
	}

	/** Toggle the village center drop down.*/
	public void toggleVillageCenterDropDown()
	{
		// if closed, close the other drop downs before opening this one
		if(villageCenterDropDownClosed)
		{
			// update() recomputes villageCenterDropDownClosed from the village center count on
			// every call, so this toggle and closeTabs only hold until the next update.
			closeTabs();
		}
		
		villageCenterDropDownClosed = !villageCenterDropDownClosed;
	}
	
	/** Test if Colliding with GUI By Mouse.
	 * @param mouse Mouse Cursor.
	 * @return True if colliding.*/
	public boolean intersectsGUIMask(Rectangle mouse)
	{
		// All four masks are tested even when their drop downs are closed, using whatever position
		// the last render gave them.
		if(centerTopMask.intersects(mouse) || mainMenuDropDownMask.intersects(mouse) || populationDropDownMask.intersects(mouse) || villageCenterDropDownMask.intersects(mouse)) return true;
		else return false;
	}
	
	/** Detect if mouse is intersecting a button.
	 * @param buttonName The Button to Look For.
	 * @param mouse Mouse Cursor.
	 * @return True if a Button is Under the Mouse.*/
	public boolean intersects(String buttonName, Rectangle mouse)
	{
		// find and check for hover
		for(int i=0; i<buttonArray.size(); i++)
		{
			// Returns true only when the named button is under the mouse and passes the drop down
			// filters below. Other buttons under the mouse are ignored.
			if(	buttonArray.get(i).intersects(mouse)
				// if main menu drop down is closed then don't check for intersection on its elements
				&& !(!mainMenuDropDownEnabled && (buttonArray.get(i).getButtonName().equals("buttonExit") || buttonArray.get(i).getButtonName().equals("buttonYes")))
				// if population drop down is closed then don't check for intersection on its elements
				&& !(!populationDropDownEnabled && (buttonArray.get(i).getButtonName().equals("buttonPopulationListDown") || buttonArray.get(i).getButtonName().equals("buttonPopulationListUp")))
			
				// if village center drop down is closed then don't check for intersection on its elements
				&& !(!villageCenterDropDownEnabled && (buttonArray.get(i).getButtonName().equals("buttonVillageCenterConstruction")))
			)
			{
				// if the button we clicked is the one we pass in, apply button effect
				if(buttonArray.get(i).getButtonName().equals(buttonName)) return true;
			}
		}
		return false;
	}
	
	public void populationListPageUp()
	{
		// The page only advances while a further entry exists past the current page. With 26
		// entities, a start of 13 gives 26 >= 26, so the page stays put.
		if(populationListStart + 13 >= entity.getEntity().size()) return;
		populationListStart += 13;
		populationPage++;
	}
	
	public void populationListPageDown()
	{
		// The start only moves in steps of 13 from 0, so this check keeps it from going negative.
		if(populationListStart == 0) return;
		populationListStart -= 13;
		populationPage--;
	}
	
	/** Get the height of the GUI.
	 * @return The height of the GUI.*/
	public int getGUIHeight()
	{
		return centerTop.getHeight();
	}

	/** Get the width of the GUI.
	 * @return The width of the GUI.*/
	public int getGUIWidth()
	{
		return centerTop.getWidth();
	}
}
