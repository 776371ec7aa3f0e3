package rpc.guielements.mapeditor;

import java.io.File;
import java.util.ArrayList;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Rectangle;

import rpc.ClockModule;
import rpc.FontModule;
import rpc.guielements.guibuttons.GUIButton;
import rpc.guielements.guibuttons.GUIButtonClickableText;
import rpc.guielements.guibuttons.GUIButtonImage;
import rpc.guielements.guibuttons.GUIButtonInputText;
import rpc.guielements.guibuttons.GUIButtonWood;
import rpc.map.MapModule;

/**
 * Creates the top map editor GUI and handles its interactions.
 *
 */
public class Top {
	
	//Instances of the other game states, for time adjustment and map placement:
	private MapModule map = MapModule.getState();
	private ClockModule clock = ClockModule.getState();

	//Only one font handler instance:
	private FontModule font = FontModule.getState();

	//GUIButton objects:
	private GUIButtonImage buttonMainMenu, buttonInfo, buttonMiniMap, buttonHideTopography, buttonSave, buttonDrawMap;
	private GUIButtonClickableText buttonTimeUp, buttonTimeDown;
	private GUIButtonWood buttonExit, buttonSaveAndExit, buttonYes;
	private GUIButtonInputText buttonMapName, buttonMapAuthor, buttonMapDescription ;
	/**
	 * The three input text fields are not in this list, so intersects() never matches them. They
	 * have their own intersectsMap* methods instead.
	 */
	private ArrayList<GUIButton> buttonArray = new ArrayList<GUIButton>(); //used for buttons that aren't drawn onto main map

	//Rectangle masks, to prevent GUI intersections with the map:
	private Rectangle centerTopMask, mainMenuDropDownMask, infoDropDownMask;

	//GUI images to draw to screen:
	private Image centerTop, dial, mainMenuDropDown, infoDropDown;

	//Variables to ensure that only one tab can be opened at a time:
	private boolean mainMenuDropDownClosed = true, infoDropDownClosed = true, attemptExitWithoutSave = false;
	private boolean mainMenuDropDownEnabled = false, infoDropDownEnabled = false;

	//Variables for drop down animation:
	private int mainMenuDropDownAlignY, mainMenuDropDownAdjustmentY = -140;
	private int infoDropDownAlignY, infoDropDownAdjustmentY = -140;

	/**
	 * Constructor for the top GUI
	 * 
	 * @param gc
	 *            The Container to pass to the input text buttons.
	 */
	public Top(GameContainer gc) throws SlickException {
		//Top GUI and drop down menus:
		centerTop = new Image("res/GUI/top.png", false, Image.FILTER_NEAREST);
		mainMenuDropDown = new Image("res/GUI/mainMenuDropDown.png", false, Image.FILTER_NEAREST);
		infoDropDown = new Image("res/GUI/infoDropDown.png", false, Image.FILTER_NEAREST);
		
		//Watch Dial:
		dial = new Image("res/GUI/dial.png", false, Image.FILTER_NEAREST);

		//GUI masks:
		centerTopMask = new Rectangle(0, 0, (centerTop.getWidth() - 10), (centerTop.getHeight() - 8));
		// Masks are 10 px narrower and shorter than their images, and the top mask is 8 px
		// shorter, so clicks on image edges still reach the map.
		mainMenuDropDownMask = new Rectangle(0, 0, (mainMenuDropDown.getWidth() - 10), (mainMenuDropDown.getHeight() - 10));
		infoDropDownMask = new Rectangle(0, 0, (infoDropDown.getWidth() - 10), (infoDropDown.getHeight() - 10));
		
		//GUI Buttons:
		buttonSaveAndExit = new GUIButtonWood("buttonSaveAndExit", "SAVE AND EXIT", "SAVE AND RETURN TO THE MAIN MENU!", 0, 255, 0, 2);
		buttonArray.add(buttonSaveAndExit);
		buttonExit = new GUIButtonWood("buttonExit", "EXIT WITHOUT SAVING", "EXIT WITHOUT SAVING YOUR MAP!", 255, 0, 0, 2);
		buttonArray.add(buttonExit);
		buttonYes = new GUIButtonWood("buttonYes", "YES, EXIT", "YES! DITCH THE CHANGES!", 255, 0, 0, 1);
		buttonArray.add(buttonYes);
		buttonMapName = new GUIButtonInputText(gc, "buttonMapName", "My Cool Map", 30);
		buttonMapAuthor = new GUIButtonInputText(gc, "buttonMapAuthor", "Your name", 30);
		buttonMapDescription = new GUIButtonInputText(gc, "buttonMapDescription", "Your map's decription", 180, 30);
		// The fields are filled from the map as it stands when this object is built. Later changes
		// to the map are not copied in.
		buttonMapName.setText(map.getMapName());
		buttonMapAuthor.setText(map.getMapAuthor());
		buttonMapDescription.setText(map.getMapDescription());
		buttonMainMenu = new GUIButtonImage("buttonMainMenu", "RETURN TO THE MAIN MENU", 0);
		buttonArray.add(buttonMainMenu);
		
		buttonInfo = new GUIButtonImage("buttonInfo", "CHANGE OR VIEW MAP INFORMATION", 0);
		buttonArray.add(buttonInfo);
		buttonMiniMap = new GUIButtonImage("buttonMiniMap", "TOGGLE MINIMAP", 0);
		buttonArray.add(buttonMiniMap);
		buttonTimeDown = new GUIButtonClickableText("buttonTimeDown");
		buttonArray.add(buttonTimeDown);
		buttonTimeUp = new GUIButtonClickableText("buttonTimeUp");
		buttonArray.add(buttonTimeUp);
		buttonHideTopography = new GUIButtonImage("buttonHideTopography", "HIDE TOPOGRAPHY", 0);
		buttonArray.add(buttonHideTopography);
		buttonSave = new GUIButtonImage("buttonSave", "SAVE THE MAP", 0);
		buttonArray.add(buttonSave);
		buttonDrawMap = new GUIButtonImage("buttonDrawMap", "DRAW THE MAP AS AN IMAGE TO A FILE", 0);
		buttonArray.add(buttonDrawMap);
		
		//Initialize drop drop down menu positioning:
		if (mainMenuDropDownClosed) {
			// Both tabs start closed, so both drop downs begin fully hidden at the -140 offset.
			mainMenuDropDownAlignY = mainMenuDropDownAdjustmentY;
		}
		if (infoDropDownClosed) {
			infoDropDownAlignY = infoDropDownAdjustmentY;
		}
	}

	/**
	 * Render method for the top GUI.
	 * 
	 * @param g
	 *            Graphics object.
	 * @param x
	 *            The x location to draw the top GUI at.
	 * @param y
	 *            The y location to draw the top GUI at.
	 * @param mouse
	 *            A mouse object to use to check for intersects and show
	 *            descriptions.
	 * @param debug
	 *            To draw debug masks and view image boundaries
	 * @param miniMapEnabled
	 *            Passed in to know whether the minimap is being displayed or
	 *            not.
	 * @param hideTopographyEnabled
	 *            Passed in to know whether the topography is hidden or not.
	 */
	public void render(Graphics g, int x, int y, Rectangle mouse, boolean debug, boolean miniMapEnabled, boolean hideTopographyEnabled) throws SlickException {
		//Draw the drop down menus:
		mainMenuDropDownRender(g, mouse, x, y, debug);
		// The drop downs are drawn before the top bar, so the bar covers them while they slide in
		// from above.
		infoDropDownRender(g, mouse, x, y, debug);
		
		//Draw the top GUI components:
		dial.drawCentered(((x + (centerTop.getWidth()/2))),19);
		centerTop.draw(x, y);
		font.drawStringCentered((x + (centerTop.getWidth()/2)), 4, clock.getTime(), 150, 255, 150, "large");
		// The time buttons sit 31 px left and 30 px right of the top bar's centre, on either side
		// of the clock text.
		buttonTimeDown.render(g, "-", mouse, (x + (centerTop.getWidth()/2)-31), 3, true, debug);
		buttonTimeUp.render(g, "+", mouse, (x + (centerTop.getWidth()/2)+30), 3, true, debug);
		buttonMainMenu.render(g, mouse, (x+30), (y+2), debug);
		buttonInfo.render(g, mouse, (x+75), (y+2), debug);
		buttonMiniMap.render(g, mouse, (x+120), (y+2), debug);
		buttonHideTopography.render(g, mouse, (x+240), (y+2), debug);
		buttonSave.render(g, mouse, (x+285), (y+2), debug);
		buttonDrawMap.render(g, mouse, (x+330), (y+2), debug);
		if (miniMapEnabled) {
			buttonMiniMap.renderSelected();
		}
		if (hideTopographyEnabled) {
			buttonHideTopography.renderSelected();
		}
		if (mainMenuDropDownEnabled) {
			buttonMainMenu.renderSelected();
		}
		if (infoDropDownEnabled) {
			buttonInfo.renderSelected();
		}
		for (int i=0; i<buttonArray.size(); i++) {
			// Descriptions are drawn after every button so they sit on top. The wood exit buttons
			// show theirs only while the main menu drop down is fully open.
			if (((mainMenuDropDownEnabled) || (!(buttonArray.get(i).getButtonName().equals("buttonSaveAndExit") || buttonArray.get(i).getButtonName().equals("buttonExit") || buttonArray.get(i).getButtonName().equals("buttonYes"))))) {
				buttonArray.get(i).renderDescription(mouse);
			}
		}
		
		//Align masks:
		centerTopMask.setX(x + 5);
		// Masks are moved here, so intersectsGUIMask() uses the position from the last render.
		// Before the first render they all sit at (0, 0).
		centerTopMask.setY(y);
		mainMenuDropDownMask.setX(x + 50);
		mainMenuDropDownMask.setY(y + mainMenuDropDownAlignY + 48);
		infoDropDownMask.setX(x + 71);
		infoDropDownMask.setY(y + infoDropDownAlignY + 48);
		
		if (debug) {
			g.draw(centerTopMask);
			g.draw(mainMenuDropDownMask);
			g.draw(infoDropDownMask);
		}
	}


	/**
	 * Slide the main menu drop down menu on the screen.
	 */
	private void mainMenuDropDownRender(Graphics g, Rectangle mouse, int x, int y, boolean debug) {
		//Align the image:
		mainMenuDropDown.draw(x + 45, y + mainMenuDropDownAlignY + 43);
		
		buttonSaveAndExit.render(g, mouse, (x+66), (y+mainMenuDropDownAlignY+98), debug, false);
		buttonExit.render(g, mouse, (x+66), (y+mainMenuDropDownAlignY+120), debug, false);
		// The "yes, exit" button is hidden unless an exit without saving has been attempted.
		// closeTabs() clears that attempt whenever a tab is opened.
		if (!attemptExitWithoutSave) {
			buttonYes.hideButton();
		} else {
			buttonYes.render(g, mouse, (x+81), (y+mainMenuDropDownAlignY+142), debug, false);
		}
	}

	/**
	 * Slide the info drop down menu on the screen.
	 */
	private void infoDropDownRender(Graphics g, Rectangle mouse, int x, int y, boolean debug) {
		//Align the image:
		infoDropDown.draw(x + 66, y + infoDropDownAlignY + 43);
		
		//Font and buttons for saving map info:
		font.drawString((x+88), (y+infoDropDownAlignY+103), "Map Name", 255, 182, 0, "small");
		buttonMapName.render(g, mouse, (x+86), (y+infoDropDownAlignY+110), debug);
		font.drawString((x+88), (y+infoDropDownAlignY+123), "Map Author", 255, 182, 0, "small");
		buttonMapAuthor.render(g, mouse, (x+86), (y+infoDropDownAlignY+130), debug);
		font.drawString((x+88), (y+infoDropDownAlignY+143), "Map Description", 255, 182, 0, "small");
		buttonMapDescription.render(g, mouse, (x+86), (y+infoDropDownAlignY+150), debug);
		
		//Let the user know if their map name would overwrite another map name. Force revert to original map name if user clicks away
		File mapFolder = new File("maps/" + buttonMapName.getText().replaceAll("[^a-zA-Z0-9]", "") + "/");
		// Only letters and digits are kept for the folder name, so "My Cool Map!" maps to
		// maps/MyCoolMap/. A name that strips to nothing is flagged invalid.
		if (buttonMapName.getText().replaceAll("[^a-zA-Z0-9]", "").equals("")) {
			font.drawString((x+125), (y+infoDropDownAlignY+103), "(INVALID MAP NAME!)", 255, 0, 0, "small");
		}
		// Another map's folder is only reported when the typed name differs from the loaded map's
		// name, so the map's own folder raises no warning.
		if (mapFolder.exists() && !buttonMapName.getText().replaceAll("[^a-zA-Z0-9]", "").equals("") && !buttonMapName.getText().equals(map.getMapName())) {
			font.drawString((x+125), (y+infoDropDownAlignY+103), "(MAP ALREADY EXISTS!)", 255, 0, 0, "small");
		}
		// Once the field loses focus, an invalid or existing name is replaced by the loaded map's
		// name. This check runs on every render.
		if (!buttonMapName.hasFocus()){
			if (buttonMapName.getText().replaceAll("[^a-zA-Z0-9]", "").equals("")) {
				buttonMapName.setText(map.getMapName());
			}
			if (mapFolder.exists() && !buttonMapName.getText().replaceAll("[^a-zA-Z0-9]", "").equals("")) {
				buttonMapName.setText(map.getMapName());
			}
		}
	}

	/**
	 * Handles dropping down and hiding the GUI elements.
	 */
	public void update() {
		//Align the main menu drop down image:
		if (mainMenuDropDownClosed) {
			// Closing slides up 10 px per update until the rest offset of -140. The interaction
			// flag drops at once, so buttons stop responding on the first closing frame.
			if (mainMenuDropDownAlignY > mainMenuDropDownAdjustmentY) 
				mainMenuDropDownAlignY -= 10;
			else mainMenuDropDownAlignY = mainMenuDropDownAdjustmentY;
			mainMenuDropDownEnabled = false;
		} else {
			// Opening slides down 10 px per update from -140 to -50, which takes 9 updates. The
			// clamp below pins the exact stop even if the offset overshoots.
			if (mainMenuDropDownAlignY < -50) 
				mainMenuDropDownAlignY += 10;
			else {
				mainMenuDropDownAlignY = -50;
				// Enabled is set only once the menu is fully down. The wood exit buttons are
				// ignored by intersects() and get no descriptions until then.
				mainMenuDropDownEnabled = true;
			}
		}

		//Align the info drop down image:
		if (infoDropDownClosed) {
			if (infoDropDownAlignY > infoDropDownAdjustmentY) 
				infoDropDownAlignY -= 10;
			else infoDropDownAlignY = infoDropDownAdjustmentY;
			infoDropDownEnabled = false;
		} else {
			if (infoDropDownAlignY < -50) 
				infoDropDownAlignY += 10;
			else {
				infoDropDownAlignY = -50;
				infoDropDownEnabled = true;
			}
		}
	}

	/**
	 * Closes all tabs at once by changing variable values.
	 */
	private void closeTabs() {
		mainMenuDropDownClosed = true;
		infoDropDownClosed = true;
		attemptExitWithoutSave = false;
	}
	
	/**
	 * Marks that the user is attempting to exit without saving the map.
	 */
	public void attemptExitWithoutSave() {
		attemptExitWithoutSave = true;
	}

	/**
	 * Toggles the opening/hiding of the main menu drop down.
	 */
	public void toggleMainMenuDropDown() {
		if (mainMenuDropDownClosed) { //If the tab is closed:
			// Opening one tab closes the other and clears any pending exit attempt. The flip below
			// then opens this tab. Closing an open tab only flips its own flag.
			closeTabs(); //Close all other tabs and open the desired tab
		}
		mainMenuDropDownClosed = !mainMenuDropDownClosed; //Toggle the variable
	}

	/**
	 * Toggles the opening/hiding of the info drop down menu.
	 */
	public void toggleInfoDropDown() {
		if (infoDropDownClosed) {
			closeTabs();
		}
		infoDropDownClosed = !infoDropDownClosed;
	}
	
	/**
	 * Check to see if any of the top GUI masks intersect the mouse rectangle.
	 * 
	 * @param mouse
	 *            A mouse object to use to check for intersects.
	 */
	public boolean intersectsGUIMask(Rectangle mouse) {
		//If the mouse intersects the masks:
		if ((centerTopMask.intersects(mouse)) || (mainMenuDropDownMask.intersects(mouse)) || (infoDropDownMask.intersects(mouse))) {
			return true;
		}
		return false;
	}
	
	/**
	 * Checks to see if the provided button name incersects the mouse.
	 * 
	 * @param buttonName
	 *            Name of the button to check.
	 * @param mouse
	 *            A mouse object to use to check for mouse-button intersection.
	 * @return Boolean telling whether the provided button and passed mouse
	 *         rectangle object intersect.
	 */
	public boolean intersects(String buttonName, Rectangle mouse) {
		//Search through the list of buttons to see if there's a match:
		for (int i=0; i<buttonArray.size(); i++){
			// Whatever name is asked for, the wood exit buttons only match while the main menu
			// drop down is fully open.
			if (buttonArray.get(i).intersects(mouse) && ((mainMenuDropDownEnabled) || (!(buttonArray.get(i).getButtonName().equals("buttonSaveAndExit") || buttonArray.get(i).getButtonName().equals("buttonExit") || buttonArray.get(i).getButtonName().equals("buttonYes"))))) {
				if (buttonArray.get(i).getButtonName().equals(buttonName)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Check to see if the map name's input text button intersects the mouse rectangle.
	 * if the info drop down is open.
	 * 
	 * @param mouse
	 *            A mouse object to use to check for intersects.
	 */
	public boolean intersectsMapName(Rectangle mouse) {
		// The input fields only react once the info drop down has finished sliding down.
		if (infoDropDownEnabled) {
			return buttonMapName.intersects(mouse);
		}
		return false;
	}
	
	/**
	 * Sets focus of the mapname to input focus
	 */
	public void setFocusMapName() {
		buttonMapName.setFocus();
	}
	
	/**
	 * Check to see if the map author's input text button intersects the mouse rectangle.
	 * if the info drop down is open.
	 * 
	 * @param mouse
	 *            A mouse object to use to check for intersects.
	 */
	public boolean intersectsMapAuthor(Rectangle mouse) {
		if (infoDropDownEnabled) {
			return buttonMapAuthor.intersects(mouse);
		}
		return false;
	}
	
	/**
	 * Sets focus of the map author to input focus
	 */
	public void setFocusMapAuthor() {
		buttonMapAuthor.setFocus();
	}
	
	/**
	 * Check to see if the map description's input text button intersects the mouse rectangle.
	 * if the info drop down is open.
	 * 
	 * @param mouse
	 *            A mouse object to use to check for intersects.
	 */
	public boolean intersectsMapDescription(Rectangle mouse) {
		if (infoDropDownEnabled) {
			return buttonMapDescription.intersects(mouse);
		}
		return false;
	}
	
	/**
	 * Sets focus of the map description to input focus
	 */
	public void setFocusMapDescription() {
		buttonMapDescription.setFocus();
	}
	
	/**
	 * Gets the map name currently in the text button.
	 */
	public String getMapName() {
		return buttonMapName.getText();
	}
	
	/**
	 * Gets the map author in the text button.
	 */
	public String getMapAuthor() {
		return buttonMapAuthor.getText();
	}
	
	/**
	 * Gets the map description in the text button.
	 */
	public String getMapDescription() {
		return buttonMapDescription.getText();
	}
	
	/**
	 * Does the map name text button currently have focus?
	 */
	public boolean hasFocusMapName() {
		return buttonMapName.hasFocus();
	}
	
	/**
	 * Does the map author text button currently have focus?
	 */
	public boolean hasFocusMapAuthor() {
		return buttonMapAuthor.hasFocus();
	}
	
	/**
	 * Does the map description text button currently have focus?
	 */
	public boolean hasFocusMapDescription() {
		return buttonMapDescription.hasFocus();
	}
	
	/**
	 * Gets the height of the top.
	 */
	public int getGUIHeight() {
		// This is the full image height, not the smaller mask.
		return centerTop.getHeight();
	}
	/**
	 * Gets the width of the top.
	 */
	public int getGUIWidth() {
		return centerTop.getWidth();
	}
}
