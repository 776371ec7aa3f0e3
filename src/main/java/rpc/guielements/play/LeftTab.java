/*
 * Builds and draws a sliding left-hand work panel: a tab button, brush size arrows, one of four
 * brush shape buttons and five work-assignment buttons. All of them are kept in buttonArray so
 * they can be hidden, highlighted, described and hit-tested in loops. update slides the panel 4
 * pixels per call between an x offset of -40 when closed and 0 when open, and setTabTools flips
 * its direction. render draws every element shifted by that offset. The brush shape is an index
 * from 0 to 3 set by the setBrush methods, and the current tool is matched to a button by name.
 * The mask rectangle follows the panel so callers can test whether the mouse is over it.
 */
package rpc.guielements.play;

import java.util.ArrayList;

import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Rectangle;

import rpc.FontModule;
import rpc.ResourceModule;
import rpc.guielements.guibuttons.GUIButton;
import rpc.guielements.guibuttons.GUIButtonClickableText;
import rpc.guielements.guibuttons.GUIButtonImage;
import rpc.guielements.guibuttons.GUIButtonTab;

public class LeftTab {
	

	private ResourceModule resource = ResourceModule.getState();
	private FontModule font = FontModule.getState();
	private Image leftHandSide;

	private GUIButtonTab tabSelect;
	
	private GUIButtonClickableText arrowBrushLeft;
	private GUIButtonClickableText arrowBrushRight;
	
	private GUIButtonImage buttonBrushCircle;
	private GUIButtonImage buttonBrushFilletedSquare;
	private GUIButtonImage buttonBrushChamferedSquare;
	private GUIButtonImage buttonBrushSquare;
	
	private GUIButtonImage buttonUnassignWork;
	private GUIButtonImage buttonAssignWorkWood;
	private GUIButtonImage buttonAssignWorkStone;
	private GUIButtonImage buttonAssignWorkCrystal;
	private GUIButtonImage buttonAssignWorkFood;
	
	private ArrayList<GUIButton> buttonArray = new ArrayList<GUIButton>();
		
	private Rectangle mask;

	/**
	 * 0 is circle, 1 filleted square, 2 chamfered square and 3 square. render draws only the
	 * button for this index.
	 */
	private int buttonBrush = 0;
	
	private boolean leftHandClosed = true;
	private int leftHandAlignX;
	/**
	 * The x offset of the fully closed panel. update clamps leftHandAlignX between this value and
	 * 0.
	 */
	private int leftHandAdjustmentX = -40;
	
	public LeftTab() throws SlickException {
		leftHandSide = new Image("res/GUI/leftHandTabMapEditor.png", false, Image.FILTER_NEAREST);
		
		// A fixed 50x196 area. render moves it to the panel's position each frame.
		mask = new Rectangle(0,0,50,196);
		
		tabSelect = new GUIButtonTab("tabSelect", "WORK", 0, 255, 0);
    	buttonArray.add(tabSelect);
    	
    	arrowBrushLeft = new GUIButtonClickableText("arrowBrushLeft");
    	buttonArray.add(arrowBrushLeft);
    	
    	arrowBrushRight = new GUIButtonClickableText("arrowBrushRight");
    	buttonArray.add(arrowBrushRight);
    	
    	buttonBrushCircle = new GUIButtonImage("buttonBrushCircle", "BRUSH (CIRCLE)", 0);
    	buttonArray.add(buttonBrushCircle);
    	
    	buttonBrushFilletedSquare = new GUIButtonImage("buttonBrushFilletedSquare", "BRUSH (FILLETED SQUARE)", 0);
    	buttonArray.add(buttonBrushFilletedSquare);
    	
    	buttonBrushChamferedSquare = new GUIButtonImage("buttonBrushChamferedSquare", "BRUSH (CHAMFERED SQUARE)", 0);
    	buttonArray.add(buttonBrushChamferedSquare);
    
    	buttonBrushSquare = new GUIButtonImage("buttonBrushSquare", "BRUSH (SQUARE)", 0);
    	buttonArray.add(buttonBrushSquare);
    	
    	buttonUnassignWork = new GUIButtonImage("buttonUnassignWork", "UNASSIGN WORK", 0);
    	buttonArray.add(buttonUnassignWork);
    	
    	buttonAssignWorkWood = new GUIButtonImage("buttonAssignWorkWood", "ASSIGN WORK (WOOD)", 0);
    	buttonArray.add(buttonAssignWorkWood);
    	
    	buttonAssignWorkStone = new GUIButtonImage("buttonAssignWorkStone", "ASSIGN WORK (STONE)", 0);
    	buttonArray.add(buttonAssignWorkStone);
    	
    	buttonAssignWorkCrystal = new GUIButtonImage("buttonAssignWorkCrystal", "ASSIGN WORK (CRYSTAL)", 0);
    	buttonArray.add(buttonAssignWorkCrystal);
    	
    	buttonAssignWorkFood = new GUIButtonImage("buttonAssignWorkFood", "ASSIGN WORK (FOOD)", 0);
    	buttonArray.add(buttonAssignWorkFood);
    	
    	// The panel starts closed, so it begins at -40 and update has nothing to slide at first.
    	if(leftHandClosed == true) {
    		leftHandAlignX = leftHandAlignX + leftHandAdjustmentX;
    	}
	}
	
	public void render(Graphics g, int x, int y, Rectangle mouse, boolean debugMode, String toolMode) throws SlickException {
		leftHandSide.draw(x + leftHandAlignX, y);
	
		// Each frame starts by calling hideButton on every button. Only some are rendered
		// afterwards, since just one brush shape button is drawn.
		for (int i = 0; i < buttonArray.size(); i++) {
			buttonArray.get(i).hideButton();
		}
    		
    	tabSelect.render(g, mouse, x + leftHandAlignX + 43, y + 13, debugMode);
    	font.drawStringCentered(x + leftHandAlignX + 21 , y + 13 , "SELECTION", 0, 255, 255, "small");
    	
    	arrowBrushLeft.render(g, "<-", mouse, x + leftHandAlignX + 12, y + 24, true, debugMode);
    	
    	// The current brush size from ResourceModule, drawn between the two arrows.
    	font.drawStringCentered(x + leftHandAlignX + 21 , y + 21 , resource.getBrushSize()+"", 0, 255, 255, "small");
    	
    	arrowBrushRight.render(g, "->", mouse, x + leftHandAlignX + 30, y + 24, true, debugMode);
    	
    	if (buttonBrush == 0) {
    		buttonBrushCircle.render(g, mouse, x + leftHandAlignX + 1, y + 28, debugMode);
    	} if (buttonBrush == 1) {
    		buttonBrushFilletedSquare.render(g, mouse, x + leftHandAlignX + 1, y + 28, debugMode);
    	} if (buttonBrush == 2) {
    		buttonBrushChamferedSquare.render(g, mouse, x + leftHandAlignX + 1, y + 28, debugMode);
    	} if (buttonBrush == 3) {
    		buttonBrushSquare.render(g, mouse, x + leftHandAlignX + 1, y + 28, debugMode);
    	}
    	
    	buttonAssignWorkWood.render(g, mouse, x + leftHandAlignX + 1, y + 68, debugMode);
    	buttonAssignWorkStone.render(g, mouse, x + leftHandAlignX + 1, y + 93, debugMode);
    	buttonAssignWorkCrystal.render(g, mouse, x + leftHandAlignX + 1, y + 118, debugMode);
    	buttonAssignWorkFood.render(g, mouse, x + leftHandAlignX + 1, y + 143, debugMode);
    	buttonUnassignWork.render(g, mouse, x + leftHandAlignX + 1, y + 168, debugMode);

    	// All four brush buttons call renderSelected, so the brush shape button is highlighted
    	// whatever the tool.
    	buttonBrushCircle.renderSelected();
    	buttonBrushFilletedSquare.renderSelected();
    	buttonBrushChamferedSquare.renderSelected();
    	buttonBrushSquare.renderSelected();
    	
    	// For example, "assignWorkWood" becomes "buttonAssignWorkWood", matching a button name. An
    	// empty toolMode makes substring(0, 1) throw StringIndexOutOfBoundsException.
    	toolMode = "button" + toolMode.substring(0, 1).toUpperCase() + toolMode.substring(1);
    
    	for (int i = 0; i < buttonArray.size(); i++) {
    		if (buttonArray.get(i).getButtonName().equals(toolMode)) {
    			buttonArray.get(i).renderSelected();
    		}
    	}
    		
    	// Descriptions are drawn after every button, so they appear on top of them.
    	for (int i = 0; i < buttonArray.size(); i++) {
    		buttonArray.get(i).renderDescription(mouse);
    	} 
    	
    	// Follows the panel's current offset, 5 pixels down. intersectsGUIMask tests the position
    	// from the last render.
    	mask.setX(x + leftHandAlignX);
    	mask.setY(y + 5);
    	if (debugMode == true) {
    		g.draw(mask);
    	}
	}
	
	public void update() {
		if (leftHandClosed == true) {
			// Closing from 0 steps 0, -4, … -40 over 10 updates. An offset that is not a multiple
			// of 4 can overshoot by up to 3 for one frame, and the else branch then snaps it to
			// exactly -40. Opening mirrors this toward 0.
			if (leftHandAlignX > leftHandAdjustmentX) {
				leftHandAlignX = leftHandAlignX - 4;
			} else {
				leftHandAlignX = leftHandAdjustmentX;
			}
		} else { // If leftHandClosed == false
			if (leftHandAlignX < 0) {
				leftHandAlignX = leftHandAlignX + 4;
			} else {
				leftHandAlignX = 0;
			}
		}
	}
	
    public boolean intersectsGUIMask(Rectangle mouse) {
    	if(mask.intersects(mouse)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * True only when the mouse overlaps a button whose name matches exactly. The button's own
	 * intersects decides the overlap.
	 */
	public boolean intersects(String buttonName, Rectangle mouse) {
		for (int i = 0; i < buttonArray.size(); i++) {
			if (buttonArray.get(i).intersects(mouse) && buttonArray.get(i).getButtonName().equals(buttonName)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The panel size comes from the background image, not from the mask.
	 */
	public int getGUIHeight() {
		return leftHandSide.getHeight();
	}
	
	public int getGUIWidth() {
		return leftHandSide.getWidth();
	}
	
	public void setBrushRound() {
		buttonBrush = 0;
	}
	
	public void setBrushFilletedSquare() {
		buttonBrush = 1;
	}
	
	public void setBrushChamferedSquare() {
		buttonBrush = 2;
	}
	
	public void setBrushSquare() {
		buttonBrush = 3;
	}
	
	/**
	 * Only flips the direction; update does the actual sliding over later frames.
	 */
	public void setTabTools() {
		if(leftHandClosed == false) {
			leftHandClosed = true;
		} else {
			leftHandClosed = false;
		}
	}
}
