/*
 * LeftTab draws the map editor's slide-out tool panel and reports which of its buttons the mouse
 * is over. The constructor builds every button and adds each one to buttonArray, which render,
 * intersects and the description pass all walk. Each frame, update slides leftHandAlignX toward
 * -40 (closed) or 0 (open) in steps of 4, and render draws at that offset. For the brush, erase
 * and hole/patch groups, render draws only the button picked by that group's counter. The setters
 * change those counters, setTabTools opens or closes the panel, and callers resolve clicks by
 * calling intersects with a button name.
 */
package rpc.guielements.mapeditor;

import java.util.ArrayList;

import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Rectangle;

import rpc.FontModule;
import rpc.guielements.guibuttons.GUIButton;
import rpc.guielements.guibuttons.GUIButtonClickableText;
import rpc.guielements.guibuttons.GUIButtonImage;
import rpc.guielements.guibuttons.GUIButtonTab;
import rpc.map.MapModule;

public class LeftTab
{
	// State data
	private MapModule map = MapModule.getState();
	private FontModule font = FontModule.getState();

	// Resources
	private Image leftHandSide;
		
	// Buttons
	private GUIButtonTab tabTools;
	
	private GUIButtonImage buttonBrushCircle;
	private GUIButtonImage buttonBrushFilletedSquare;
	private GUIButtonImage buttonBrushChamferedSquare;
	private GUIButtonImage buttonBrushSquare;
	private GUIButtonImage buttonAccentMode;
	private GUIButtonImage buttonEraseAll;
	private GUIButtonImage buttonEraseTerrain;
	private GUIButtonImage buttonEraseTopography;
	private GUIButtonImage buttonEraseObjects;
	private GUIButtonImage buttonHole;
	private GUIButtonImage buttonPatch;
	private GUIButtonImage buttonGrid;
	private GUIButtonImage buttonGrab;

	private GUIButtonClickableText arrowBrushLeft;
	private GUIButtonClickableText arrowBrushRight;
	
	// Array containing all buttons
	private ArrayList<GUIButton> buttonArray = new ArrayList<GUIButton>();
	
	// Buttons that change their own state
	private int buttonErase = 0;
	/**
	 * The counter picks which brush button render draws, from 0 (circle) to 3 (square); any other
	 * value draws none of them. buttonErase uses 0 to 3 in the same way, and buttonHolePatch uses
	 * 0 or 1.
	 */
	private int buttonBrush = 0;
	private int buttonHolePatch = 0;
		
	// GUI looking glass
	private Rectangle mask;
	
	/**
	 * The only tab is 0; render draws the tool contents only while tabNumber is 0.
	 */
	private int tabNumber = 0;
	
	// Open and close settings
	private boolean leftHandClosed = true;
	/**
	 * leftHandAlignX is the panel's current horizontal offset, and leftHandAdjustmentX is its
	 * fully closed offset.
	 */
	private int leftHandAlignX;
	private int leftHandAdjustmentX = -40;
		
	public LeftTab() throws SlickException
	{
		// Load resources
		leftHandSide = new Image("res/GUI/leftHandTabMapEditor.png", false, Image.FILTER_NEAREST);
		
		// Create a mask
		mask = new Rectangle(0, 0, 50, 196);
		
		// Tab tools
		tabTools = new GUIButtonTab("tabTools", "TOOLS", 0, 255, 0);
		// The tab is in buttonArray like the other buttons, so intersects("tabTools", mouse) can
		// find it.
		buttonArray.add(tabTools);
		
		// Buttons
		
		// Brush Type
		buttonBrushCircle = new GUIButtonImage("buttonBrushCircle", "BRUSH (CIRCLE)", 0);
		buttonArray.add(buttonBrushCircle);
		buttonBrushFilletedSquare = new GUIButtonImage("buttonBrushFilletedSquare", "BRUSH (FILLETED SQUARE)", 0);
		buttonArray.add(buttonBrushFilletedSquare);
		buttonBrushChamferedSquare = new GUIButtonImage("buttonBrushChamferedSquare", "BRUSH (CHAMFERED SQUARE)", 0);
		buttonArray.add(buttonBrushChamferedSquare);
		buttonBrushSquare = new GUIButtonImage("buttonBrushSquare", "BRUSH (SQUARE)", 0);
		buttonArray.add(buttonBrushSquare);

		arrowBrushLeft = new GUIButtonClickableText("arrowBrushLeft");
		buttonArray.add(arrowBrushLeft);
		arrowBrushRight = new GUIButtonClickableText("arrowBrushRight");
		buttonArray.add(arrowBrushRight);
		
		// Accent Mode
		buttonAccentMode = new GUIButtonImage("buttonAccentMode", "ACCENT MODE", 0);
		buttonArray.add(buttonAccentMode);

		// Erase Mode
		buttonEraseAll = new GUIButtonImage("buttonEraseAll", "ERASE (ALL)", 0);
		buttonArray.add(buttonEraseAll);
		buttonEraseTerrain = new GUIButtonImage("buttonEraseTerrain", "ERASE (TERRAIN)", 0);
		buttonArray.add(buttonEraseTerrain);
		buttonEraseTopography = new GUIButtonImage("buttonEraseTopography", "ERASE (TYPOGRAPHY)", 0);
		buttonArray.add(buttonEraseTopography);
		buttonEraseObjects = new GUIButtonImage("buttonEraseObjects", "ERASE (OBJECTS)", 0);
		buttonArray.add(buttonEraseObjects);

		// Hole / Patch Mode
		buttonHole = new GUIButtonImage("buttonHole", "PUNCTURE A HOLE IN THE MAP", 0);
		buttonArray.add(buttonHole);
		buttonPatch = new GUIButtonImage("buttonPatch", "PATCH HOLES IN THE MAP", 0);
		buttonArray.add(buttonPatch);

		// Grid
		buttonGrid = new GUIButtonImage("buttonGrid", "TOGGLE GRID", 0);
		buttonArray.add(buttonGrid);

		// Grab
		buttonGrab = new GUIButtonImage("buttonGrab", "GRAB OBJECT", 0);
		buttonArray.add(buttonGrab);
		
		// leftHandAlignX starts at 0, so this moves the panel straight to -40, the closed
		// position. Without it, update would animate the panel closing on the first ten frames.
		if(leftHandClosed == true)
		{
			// Move it off screen
			leftHandAlignX += leftHandAdjustmentX;
		}
	}

	public void render(Graphics g, int x, int y, Rectangle mouse, boolean debug, String toolMode) throws SlickException
	{
		// Render background
		leftHandSide.draw(x + leftHandAlignX, y);
		
		// Prevent buttons showing
		for(int i = 0; i < buttonArray.size(); i++)
		{
			// Every button is hidden first, so only the buttons rendered below are in play this
			// frame. For example, when buttonBrush is 1, the circle, chamfered and square brush
			// buttons stay hidden.
			buttonArray.get(i).hideButton();
		}
		
		// Editor Tab
		tabTools.render(g, mouse, x + leftHandAlignX + 43, y + 13, debug);
		
		if(tabNumber == 0)
		{
			// BRUSH
			font.drawStringCentered(x + leftHandAlignX + 21, y + 13, "BRUSH", 0, 255, 255, "small");
			
			arrowBrushLeft.render(g, "<-", mouse, x + leftHandAlignX + 12, y + 24, true, debug);
			
			// The brush size is drawn between the two arrows, centred at x + 21.
			font.drawStringCentered(x + leftHandAlignX + 21, y + 21, map.getBrushSize() + "", 0, 255, 255, "small");
			
			arrowBrushRight.render(g, "->", mouse, x + leftHandAlignX + 30, y + 24, true, debug);
			
			// Button Brush Type
			if(buttonBrush == 0)
			{
				buttonBrushCircle.render(g, mouse, x + leftHandAlignX + 1, y + 28, debug);
			}
			
			if(buttonBrush == 1)
			{
				buttonBrushFilletedSquare.render(g, mouse, x + leftHandAlignX + 1, y + 28, debug);
			}

			if(buttonBrush == 2)
			{
				buttonBrushChamferedSquare.render(g, mouse, x + leftHandAlignX + 1, y + 28, debug);
			}
			
			if(buttonBrush == 3)
			{
				buttonBrushSquare.render(g, mouse, x + leftHandAlignX + 1, y + 28, debug);
			}

			buttonAccentMode.render(g, mouse, x + leftHandAlignX + 1, y + 68, debug);

			// Erases
			if(buttonErase == 0)
			{
				buttonEraseAll.render(g, mouse, x + leftHandAlignX + 1, y + 93, debug);
			}
			
			if(buttonErase == 1)
			{
				buttonEraseTerrain.render(g, mouse, x + leftHandAlignX + 1, y + 93, debug);
			}

			if(buttonErase == 2)
			{
				buttonEraseTopography.render(g, mouse, x + leftHandAlignX + 1, y + 93, debug);
			}
			
			if(buttonErase == 3)
			{
				buttonEraseObjects.render(g, mouse, x + leftHandAlignX + 1, y + 93, debug);
			}
			
			// Hole Patch modes
			if(buttonHolePatch == 0)
			{
				buttonHole.render(g, mouse, x + leftHandAlignX + 1, y + 118, debug);
			}
			
			if(buttonHolePatch == 1)
			{
				buttonPatch.render(g, mouse, x + leftHandAlignX + 1, y + 118, debug);
			}

			buttonGrid.render(g, mouse, x + leftHandAlignX + 1, y + 143, debug);
			buttonGrab.render(g, mouse, x + leftHandAlignX + 1, y + 168, debug);
			
			// If any buttons are turned on, show the 'selected button' indicator over it
			buttonBrushCircle.renderSelected();
			buttonBrushFilletedSquare.renderSelected();
			buttonBrushChamferedSquare.renderSelected();
			buttonBrushSquare.renderSelected();
			if(map.getAccentMode() == true)
			{
				buttonAccentMode.renderSelected();
			}
			if(map.getGridMode() == true)
			{
				buttonGrid.renderSelected();
			}
			// This turns the tool mode into a button name. For example, "eraseTerrain" becomes
			// "buttonEraseTerrain", which matches that button, so its selected indicator is drawn.
			// An empty toolMode would throw StringIndexOutOfBoundsException at substring(0, 1).
			String formattedToolMode = "button" + toolMode.substring(0, 1).toUpperCase() + toolMode.substring(1);
			for(int i = 0; i < buttonArray.size(); i++)
			{
				if(buttonArray.get(i).getButtonName().equals(formattedToolMode) == true)
				{
					buttonArray.get(i).renderSelected();
				}
			}
		}

		// Check all buttons for descriptions
		for(int i = 0; i < buttonArray.size(); i++)
		{
			// Descriptions are drawn after every button and indicator, so they appear on top.
			buttonArray.get(i).renderDescription(mouse);
		}
		
		// The mask follows the slide offset. When the panel is closed at -40, the 50-wide mask
		// covers screen x from x - 40 to x + 10, so intersectsGUIMask still reports the visible
		// strip.
		mask.setX(x + leftHandAlignX);
		mask.setY(y + 5);
		
		if(debug == true)
		{
			g.draw(mask);
		}
	}

	public void update()
	{
		// Move the panel off the screen
		if(leftHandClosed == true)
		{
			// Closing from 0 steps through 0, -4, -8 and so on, reaching -40 after ten updates.
			// The else branch pins the offset at -40, so it never overshoots even if it is not a
			// multiple of 4.
			if(leftHandAlignX > leftHandAdjustmentX)
			{
				leftHandAlignX -= 4;
			}
			
			else
			{
				leftHandAlignX = leftHandAdjustmentX;
			}
		}
		
		// Move the panel onto the screen
		else
		{
			// Opening mirrors closing: it adds 4 per update until the offset reaches 0, and the
			// else branch clamps it there.
			if(leftHandAlignX < 0)
			{
				leftHandAlignX += 4;
			}
			
			else
			{
				leftHandAlignX = 0;
			}
		}
	}
	
	/** Check whether the mouse intersects the mask */
	public boolean intersectsGUIMask(Rectangle mouse)
	{
		if(mask.intersects(mouse) == true)
		{
			return true;
		}
		
		else
		{
			return false;
		}
	}
	
	/** Checks whether intersects button with given name */
	public boolean intersects(String buttonName, Rectangle mouse)
	{
		// This returns true only when the mouse is over a button and that button has the given
		// name. An unknown name always returns false.
		for(int i = 0; i < buttonArray.size(); i++)
		{
			// Check if it intersects a button with this name
			if(buttonArray.get(i).intersects(mouse) == true && buttonArray.get(i).getButtonName().equals(buttonName) == true)
			{
				return true;
			}
		}
		
		return false;
	}
	
	/** Get the height of the interface */
	public int getGUIHeight()
	{
		// The panel's size comes from the background image, not from the mask.
		return leftHandSide.getHeight();
	}
	
	/** Get the width of the interface */
	public int getGUIWidth()
	{
		return leftHandSide.getWidth();
	}
	
	/**
	 * These four setters only choose which brush-type button the panel draws at y + 28. Nothing in
	 * this class passes the choice on to the map.
	 */
	public void setBrushRound()
	{
		buttonBrush = 0;
	}
	
	public void setBrushFilletedSquare()
	{
		buttonBrush = 1;
	}

	public void setBrushChamferedSquare()
	{
		buttonBrush = 2;
	}

	public void setBrushSquare()
	{
		buttonBrush = 3;
	}

	/**
	 * These setters choose which erase button is drawn at y + 93.
	 */
	public void setEraseModeAll()
	{
		buttonErase = 0;
	}
	
	public void setEraseModeTerrain()
	{
		buttonErase = 1;
	}

	public void setEraseModeTopography()
	{
		buttonErase = 2;
	}

	public void setEraseModeObjects()
	{
		buttonErase = 3;
	}
	
	/**
	 * These setters choose whether the hole button or the patch button is drawn at y + 118.
	 */
	public void setHolePatchHole()
	{
		buttonHolePatch = 0;
	}
	
	public void setHolePatchPatch()
	{
		buttonHolePatch = 1;
	}
	
	public void setTabTools()
	{
		// Clicking the tab while tab 0 is already open closes the panel. In every other case the
		// panel opens and switches to tab 0, so a second click closes it again.
		if(tabNumber == 0 && leftHandClosed == false)
		{
			leftHandClosed = true;
		}
		
		else
		{
			leftHandClosed = false;
			tabNumber = 0;
		}
	}
}
