/*
 * Draws and animates a panel at the bottom of the play screen that shows details of either one
 * selected world object or one selected entity. setObject or setEntity picks the selection and
 * opens the panel, and closeTab marks it closed. update, called once per frame, slides the
 * vertical offset bottomPopOutAlignY 2 pixels at a time toward the open or closed position. render
 * then draws the background, the stats and icons for the current selection, and the descriptions
 * of hovered buttons, and it moves the mask rectangle. intersects and intersectsGUIMask let
 * callers hit-test buttons by name and the panel area.
 */
package rpc.guielements.play;

import java.util.ArrayList;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Rectangle;

import rpc.FontModule;
import rpc.entities.EntityBase;
import rpc.entities.EntityModule;
import rpc.guielements.guibuttons.GUIButton;
import rpc.guielements.guibuttons.GUIButtonClickableText;
import rpc.guielements.guibuttons.GUIButtonIcon;
import rpc.objects.ObjectBase;
import rpc.objects.ObjectModule;

public class BottomPopOut {
	//Modules
	private FontModule font = FontModule.getState();
	/**
	 * Shared module singletons. setEntity and setObject index into their lists to find the
	 * selection.
	 */
	private EntityModule entity = EntityModule.getState();
	private ObjectModule object = ObjectModule.getState();
	//Images
	private GUIButtonIcon iconWood;
	private GUIButtonIcon iconStone;
	private GUIButtonIcon iconCrystal;
	private GUIButtonIcon iconFood;
	private GUIButtonIcon iconRange;
	private GUIButtonIcon iconWorkers;
	private GUIButtonIcon iconOccupants;
	private GUIButtonIcon iconHitPoints;
	private GUIButtonIcon iconHappiness;
	private GUIButtonIcon iconMate;
	private GUIButtonIcon iconPregnant;
	private GUIButtonIcon iconLevel;
	private GUIButtonIcon iconHunger;
	private GUIButtonIcon iconEnergy;
	private GUIButtonIcon iconStrength;
	private GUIButtonIcon iconDexterity;
	private GUIButtonIcon iconIntelligence;
	private GUIButtonClickableText buttonRemoveWorker;
	private GUIButtonClickableText buttonAddWorker;
	private Image bottomPopOut;
	/**
	 * Holds every icon and clickable button built in the constructor, so render can hide or
	 * describe all of them and intersects can look them up by name.
	 */
	private ArrayList<GUIButton> buttonArray = new ArrayList<GUIButton>();
	/**
	 * The mask is 10 px narrower and 6 px shorter than the panel image. render places it 5 px in
	 * from the panel's left and top edges, which leaves 1 px of image below it.
	 */
	private Rectangle mask;
	//Variables
	private boolean bottomPopOutClosed = true;
	/**
	 * Vertical offset of the panel below the y passed to render. It is 2 when fully open and
	 * bottomPopOutAdjustmentY when fully closed.
	 */
	private int bottomPopOutAlignY;
	private int bottomPopOutAdjustmentY = 42;
	//Other
	private ObjectBase selectedObject;
	private EntityBase selectedEntity;
	
	public BottomPopOut() throws SlickException {
		bottomPopOut = new Image("res/GUI/bottomPopOut.png", false, Image.FILTER_NEAREST);
		
		// Only the size is set here; the position stays at (0,0) until the first render call.
		mask = new Rectangle(0, 0, bottomPopOut.getWidth()-10, bottomPopOut.getHeight()-6);
		
		iconWood = new GUIButtonIcon("iconWood", "WOOD STORES");
		buttonArray.add(iconWood);
		iconStone = new GUIButtonIcon("iconStone", "STONE STORES");
		buttonArray.add(iconStone);
		iconCrystal = new GUIButtonIcon("iconCrystal", "CRYSTAL STORES");
		buttonArray.add(iconCrystal);
		iconFood = new GUIButtonIcon("iconFood", "FOOD STORES");
		buttonArray.add(iconFood);
		iconRange = new GUIButtonIcon("iconRange", "RANGE");
		buttonArray.add(iconRange);
		iconWorkers = new GUIButtonIcon("iconWorkers", "WORKERS");
		buttonArray.add(iconWorkers);
		iconOccupants = new GUIButtonIcon("iconOccupants", "OCCUPANTS");
		buttonArray.add(iconOccupants);
		iconHitPoints = new GUIButtonIcon("iconHitPoints", "HITPOINTS");
		buttonArray.add(iconHitPoints);
		iconHunger = new GUIButtonIcon("iconHunger", "HUNGER");
		buttonArray.add(iconHunger);
		iconHappiness = new GUIButtonIcon("iconHappiness", "HAPPINESS");
		buttonArray.add(iconHappiness);
		iconMate = new GUIButtonIcon("iconMate", "MATE");
		buttonArray.add(iconMate);
		iconPregnant = new GUIButtonIcon("iconPregnant", "PREGNANT");
		buttonArray.add(iconPregnant);
		iconLevel = new GUIButtonIcon("iconLevel", "LEVEL");
		buttonArray.add(iconLevel);
		iconEnergy = new GUIButtonIcon("iconEnergy", "ENERGY");
		buttonArray.add(iconEnergy);
		iconStrength = new GUIButtonIcon("iconStrength", "STRENGTH");
		buttonArray.add(iconStrength);
		iconDexterity = new GUIButtonIcon("iconDexterity", "DEXTERITY");
		buttonArray.add(iconDexterity);
		iconIntelligence = new GUIButtonIcon("iconIntelligence", "INTELLIGENCE");
		buttonArray.add(iconIntelligence);
		buttonRemoveWorker = new GUIButtonClickableText("buttonRemoveWorker");
		buttonArray.add(buttonRemoveWorker);
		buttonAddWorker = new GUIButtonClickableText("buttonAddWorker");
		buttonArray.add(buttonAddWorker);
		
		// The panel starts closed, so the offset begins at 42 and the panel starts fully lowered
		// without any slide animation.
		if(bottomPopOutClosed)
			bottomPopOutAlignY += bottomPopOutAdjustmentY;
	}
	
	public void render(Graphics g, int x, int y, Rectangle mouse, boolean debug) throws SlickException {
		//Render GUI
		bottomPopOut.draw(x, y+bottomPopOutAlignY);
		// Every button is hidden at the start of each frame, before any is rendered for the
		// current selection.
		for(int i=0; i<buttonArray.size(); i++)
			buttonArray.get(i).hideButton();
		//Render Selected Object
		if(selectedObject != null) {
			//Name
			if(selectedObject.getSubType() == 0)
				font.drawString(x+13, y+bottomPopOutAlignY+12, selectedObject.getName(), 255, 0, 0, "large");
			else if(selectedObject.getSubType() == 1)
				font.drawString(x+13, y+bottomPopOutAlignY+12, selectedObject.getName(), 255, 255, 0, "large");
			else if(selectedObject.getSubType() == 2)
				font.drawString(x+13, y+bottomPopOutAlignY+12, selectedObject.getName(), 0, 255, 0, "large");
			if(!selectedObject.isInRange())
				font.drawString(x+165, y+bottomPopOutAlignY+12, "NOT IN RANGE", 0, 255, 0, "small");
			//Stats
			int listY = 0;
			if(selectedObject.getWoodMax() > 0) {
				iconWood.render(g, x+13, y+bottomPopOutAlignY+listY+21, debug);
				font.drawString(x+22, y+bottomPopOutAlignY+listY+21, selectedObject.getWood()+"/"+selectedObject.getWoodMax(), "large");
				listY += 10;
			}
			if(selectedObject.getStoneMax() > 0) {
				iconStone.render(g, x+13, y+bottomPopOutAlignY+listY+21, debug);
				font.drawString(x+22, y+bottomPopOutAlignY+listY+21, selectedObject.getStone()+"/"+selectedObject.getStoneMax(), "large");
				listY += 10;
			}
			if(selectedObject.getCrystalMax() > 0) {
				iconCrystal.render(g, x+13, y+bottomPopOutAlignY+listY+21, debug);
				font.drawString(x+22, y+bottomPopOutAlignY+listY+21, selectedObject.getCrystal()+"/"+selectedObject.getCrystalMax(), "large");
				listY += 10;
			}
			if(selectedObject.getFoodMax() > 0) {
				iconFood.render(g, x+13, y+bottomPopOutAlignY+listY+21, debug);
				font.drawString(x+22, y+bottomPopOutAlignY+listY+21, selectedObject.getFood()+"/"+selectedObject.getFoodMax(), "large");
				listY += 10;
			}
			// The workers and occupants blocks both use the column at x+73 and row +21.
			if(selectedObject.getWorkersMax() > 0) {
				iconWorkers.render(g, x+73, y+bottomPopOutAlignY+21, debug);
				//Render Buttons for Worker Stats
				buttonRemoveWorker.render(g, "-", mouse, x+84, y+bottomPopOutAlignY+28, true, 255, 0, 0, debug);
				font.drawString(x+88, y+bottomPopOutAlignY+21,
						selectedObject.getWorkers().size()+"/"+
						selectedObject.getWorkersMax(), "large");
				buttonAddWorker.render(g, "+", mouse, x+84, y+bottomPopOutAlignY+23, true, 0, 255, 0, debug);
				renderObjectVillagers(g, x, y, mouse, selectedObject.getWorkers(), debug);
			}
			if(selectedObject.getOccupantsMax() > 0) {
				iconOccupants.render(g, x+73, y+bottomPopOutAlignY+21, debug);
				font.drawString(x+82, y+bottomPopOutAlignY+21,
						selectedObject.getOccupants().size()+"/"+
						selectedObject.getOccupantsMax(), "large");
				renderObjectVillagers(g, x, y, mouse, selectedObject.getOccupants(), debug);
			}
			// The range row sits one line below the workers or occupants row, at +31.
			if(selectedObject.getBaseRange() > 0) {
				iconRange.render(g, x+73, y+bottomPopOutAlignY+31, debug);
				font.drawString(x+88, y+bottomPopOutAlignY+31, selectedObject.getBaseRange()+"", "large");
			}
		}
		//Render Selected Entity
		if(selectedEntity != null) {
			// Male maps to cyan and female maps to pink. Any other gender string keeps white.
			Color genderColor = Color.white;
			if(selectedEntity.getGender().equals("male"))
				genderColor = Color.cyan;
			if(selectedEntity.getGender().equals("female"))
				genderColor = Color.pink;
			//Render Sprite
			selectedEntity.renderSprite(g, x+13, y+bottomPopOutAlignY+12, debug);
			//Render Stats
			font.drawString(x+20, y+bottomPopOutAlignY+12, selectedEntity.getFullName(), genderColor, "large");
			font.drawString(x+26, y+bottomPopOutAlignY+21, "THE "+selectedEntity.getJob().toUpperCase(), "small");
			
			iconHitPoints.render(g, x+13, y+bottomPopOutAlignY+26, debug);
			font.drawString(x+22, y+bottomPopOutAlignY+28, selectedEntity.getHitPoints()+"/"+selectedEntity.getHitPointsMax(), 255, 100, 100, "small");
			iconHunger.render(g, x+13, y+bottomPopOutAlignY+33, debug);
			font.drawString(x+22, y+bottomPopOutAlignY+35, selectedEntity.getHunger()+"/"+selectedEntity.getHungerMax(), 100, 255, 100, "small");
			iconEnergy.render(g, x+13, y+bottomPopOutAlignY+40, debug);
			font.drawString(x+22, y+bottomPopOutAlignY+42, selectedEntity.getEnergy()+"/"+selectedEntity.getEnergyMax(), 255, 255, 100, "small");
			
			iconHappiness.render(g, x+68, y+bottomPopOutAlignY+26, debug);
			font.drawString(x+77, y+bottomPopOutAlignY+28, selectedEntity.getHappiness()+"/"+selectedEntity.getHappinessMax(), 100, 100, 255, "small");
			// The mate row needs both the hasMate flag and a non-null assigned mate, so a flag
			// with no mate object draws nothing.
			if(selectedEntity.hasMate() && selectedEntity.getAssignedMate() != null) {
				iconMate.render(g, x+68, y+bottomPopOutAlignY+33, debug);
				font.drawString(x+77, y+bottomPopOutAlignY+35, selectedEntity.getAssignedMate().getFullName().toUpperCase(), "small");
			}
			if(selectedEntity.isPregnant()) {
				iconPregnant.render(g, x+68, y+bottomPopOutAlignY+40, debug);
				font.drawString(x+77, y+bottomPopOutAlignY+42, "PREGNANT", 0, 0, 200, "small");
			}
			
			// The right-hand column holds the level at x+188 and the three attributes at x+193,
			// with the attributes in rows 7 px apart.
			iconLevel.render(g, x+188, y+bottomPopOutAlignY+13, debug);
			font.drawString(x+196, y+bottomPopOutAlignY+14, selectedEntity.getLevel()+"", "large");
			iconStrength.render(g, x+193, y+bottomPopOutAlignY+24, debug);
			font.drawString(x+202, y+bottomPopOutAlignY+26, selectedEntity.getStrength()+"", 255, 100, 100, "small");
			iconDexterity.render(g, x+193, y+bottomPopOutAlignY+31, debug);
			font.drawString(x+202, y+bottomPopOutAlignY+33, selectedEntity.getDexterity()+"", 100, 255, 100, "small");
			iconIntelligence.render(g, x+193, y+bottomPopOutAlignY+38, debug);
			font.drawString(x+202, y+bottomPopOutAlignY+40, selectedEntity.getIntelligence()+"", 100, 100, 255, "small");
		}
		//Render descriptions of hovered buttons
		for(int i=0; i<buttonArray.size(); i++)
			buttonArray.get(i).renderDescription(mouse);
		//Render Frame Mask
		mask.setX(x+5);
		// The mask follows the slide offset only when render runs, so intersectsGUIMask tests
		// against the position from the last rendered frame.
		mask.setY(y+bottomPopOutAlignY+5);
		// The mask outline is visible only in debug mode; otherwise it serves only for hit tests.
		if(debug)
			g.draw(mask);
	}
	
	/**
	 * Lays villager sprites in a grid starting at x+155, y+offset+13, with 8 per row, columns 7 px
	 * apart and rows 9 px apart. A second pass then draws the names of hovered villagers.
	 */
	private void renderObjectVillagers(Graphics g, int x, int y, Rectangle mouse, ArrayList<EntityBase> villagerList, boolean debug) throws SlickException {
		//Loop for all villagers in list, 8 per row
		for(int i=0; i<villagerList.size(); i++) {
			// The while loop reduces alignX to (i mod 8)*7. For example, i=10 gives 70, which
			// becomes 14, and alignY is (10/8)*9 = 9, so the sprite goes in the third column of
			// the second row.
			int alignX = i*7;
			while(alignX >= 8*7)
				alignX -= 8*7;
			int alignY = (i/8) * 9;
			//Render villager sprite
			villagerList.get(i).renderSprite(g, x+155+alignX, y+bottomPopOutAlignY+alignY+13, debug);
		}
		//Render villager names on hover
		for(int i=0; i<villagerList.size(); i++) {
			// Names are drawn only after all sprites, so they appear over them. Every villager
			// under the mouse gets its name drawn, centred 5 px above the cursor.
			if(villagerList.get(i).intersectsGUI(mouse)) {
				Color genderColor = Color.white;
				if(villagerList.get(i).getGender().equals("male"))
					genderColor = Color.cyan;
				if(villagerList.get(i).getGender().equals("female"))
					genderColor = Color.pink;
				font.drawStringCentered(mouse.getX(), mouse.getY() - 5,
						villagerList.get(i).getFullName(),
						genderColor, "small");
			}
		}
	}
	
	/**
	 * Moves the panel 2 px per call toward its target and clamps at the end. From 42 to 2 takes 20
	 * calls. Because both limits and the step are even, the offset reaches the limits exactly; the
	 * clamp only catches an offset that overshoots.
	 */
	public void update() {
		//Update bottomPopOut position
		if(bottomPopOutClosed) {
			// Closing increases the offset, which moves the panel down, until it reaches
			// bottomPopOutAdjustmentY.
			if(bottomPopOutAlignY < bottomPopOutAdjustmentY)
				bottomPopOutAlignY += 2;
			else
				bottomPopOutAlignY = bottomPopOutAdjustmentY;
		} else {
			// Opening decreases the offset to 2, not 0, so the panel stays 2 px below y when fully
			// open.
			if(bottomPopOutAlignY > 2)
				bottomPopOutAlignY -= 2;
			else
				bottomPopOutAlignY = 2;
		}
	}
	
	/**
	 * Returns true only when a button under the mouse also has the given name, and false when no
	 * such button exists.
	 */
	public boolean intersects(String buttonName, Rectangle mouse) {
		//Check if mouse intersects any buttons
		for(int i=0; i<buttonArray.size(); i++)
			if(buttonArray.get(i).intersects(mouse))
				if(buttonArray.get(i).getButtonName().equals(buttonName))
					return true;
		return false;
	}
	
	/**
	 * Selects the object at index i in the object module's list and opens the panel. The actual
	 * slide happens over later update calls.
	 */
	public void setObject(int i) {
		//Deselect Entity
		selectedEntity = null;
		//Select Object
		bottomPopOutClosed = false;
		selectedObject = object.getObjectList().get(i);
	}
	
	public void setEntity(int i) {
		//Deselect Object
		selectedObject = null;
		//Select Entity
		bottomPopOutClosed = false;
		// Stores a reference taken from the entity module's list, so render always shows that
		// entity's current values.
		selectedEntity = entity.getEntity().get(i);
	}
	
	public boolean intersectsGUIMask(Rectangle mouse) {
		//Check if mouse intersects GUI Mask
		return mask.intersects(mouse);
	}
	
	/**
	 * This is the image height and does not account for the slide offset.
	 */
	public int getGUIHeight() {
		//Return the height value of the GUI
		return bottomPopOut.getHeight();
	}
	
	/**
	 * This is the image width and does not account for the slide offset.
	 */
	public int getGUIWidth() {
		//Return the width value of the GUI
		return bottomPopOut.getWidth();
	}
	
	/**
	 * Only sets the flag, and the selection is kept, so the last object or entity stays visible
	 * while update slides the panel down.
	 */
	public void closeTab() {
		//Close tab by setting closed to true
		bottomPopOutClosed = true;
	}
}
