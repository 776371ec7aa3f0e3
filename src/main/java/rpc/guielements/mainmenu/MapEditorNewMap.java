/*
 * Draws the map editor's new-map form and holds what the user has entered: text inputs for the map
 * name, author and description, a base-terrain image button, four map-size options, and Back, New
 * Map, Load Map and Create Map buttons. The caller calls render each frame with an anchor point,
 * and every element is placed at a fixed offset from it. The caller handles clicks by asking the
 * intersects* methods which element the mouse rectangle covers, then calling the matching
 * setFocus*, setSize* or updateBaseTerrain method. The size options act as a radio group that
 * stays in step with mapSize, and the getters pass the entered values on to whatever builds the
 * map.
 */
package rpc.guielements.mainmenu;

import java.io.File;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Rectangle;

import rpc.FontModule;
import rpc.guielements.guibuttons.GUIButtonClickableText;
import rpc.guielements.guibuttons.GUIButtonImage;
import rpc.guielements.guibuttons.GUIButtonInputText;
import rpc.guielements.guibuttons.GUIButtonMainMenu;

public class MapEditorNewMap {
	private FontModule font = FontModule.getState();
	
	private GUIButtonMainMenu buttonBack;
	private GUIButtonMainMenu buttonNewMap;
	private GUIButtonMainMenu buttonLoadMap;
	private GUIButtonMainMenu buttonCreateMap; 
	
	private GUIButtonInputText buttonMapName;
	private GUIButtonInputText buttonMapAuthor; 
	private GUIButtonInputText buttonMapDescription;
	
	private GUIButtonImage buttonTerrainSelect;
	
	private GUIButtonClickableText buttonSizeLarge;
	private GUIButtonClickableText buttonSizeMedium;
	private GUIButtonClickableText buttonSizeSmall;
	private GUIButtonClickableText buttonSizeEmpty;
	
	/**
	 * Prefixed with "button" to name the terrain button's image, both in the constructor and in
	 * updateBaseTerrain.
	 */
	private String baseTerrain = "terrainGrassGreen";
	
	private Image mapEditorBase;
	
	/**
	 * Holds one of "large", "medium", "small" or "empty"; it starts as "large" to match the option
	 * the constructor preselects.
	 */
	private String mapSize = "large";
	
	public MapEditorNewMap(GameContainer gc) throws SlickException {
		this.mapEditorBase = new Image("res/GUI/mainMenu/mainMenuMapEditorNewMap.png", false, Image.FILTER_NEAREST);
		
		this.buttonBack = new GUIButtonMainMenu("Back", "BACK TO MAIN MENU", 255, 182, 0, 0);
		this.buttonNewMap = new GUIButtonMainMenu("New Map", "MAKE A MAP!", 255, 182, 0, 2);
		this.buttonLoadMap = new GUIButtonMainMenu("Load Map", "LOAD A MAP!", 255, 182, 0, 2);
		this.buttonCreateMap = new GUIButtonMainMenu("Create Map", "PLAY GOD!", 255, 182, 0, 2);
		
		this.buttonMapName = new GUIButtonInputText(gc, "buttonMapName", "My Cool Map", 30);
		this.buttonMapAuthor = new GUIButtonInputText(gc, "buttonMapAuthor", "Your name", 30);
		this.buttonMapDescription = new GUIButtonInputText(gc, "buttonMapDescription", "Your map's description", 180, 55);
		
		// Built from baseTerrain, so this button shows whatever terrain is current when it is
		// created; updateBaseTerrain rebuilds it after a change.
		this.buttonTerrainSelect = new GUIButtonImage("button"+baseTerrain, "CHANGE BASE TERRAIN", 1);
		
		this.buttonSizeLarge = new GUIButtonClickableText("buttonSizeLarge");
		// Preselected so that the highlighted option agrees with the default mapSize before the
		// user clicks anything.
		this.buttonSizeLarge.select();
		this.buttonSizeMedium = new GUIButtonClickableText("buttonSizeMedium");
		this.buttonSizeSmall = new GUIButtonClickableText("buttonSizeSmall");
		this.buttonSizeEmpty = new GUIButtonClickableText("buttonSizeEmpty");
	}

	public void render(Graphics g, int x, int y, Rectangle mouse, boolean debug) throws SlickException {
		// Draw map editor base
		mapEditorBase.draw(x-117, y+62);
		
		// Draw buttons
		this.buttonBack.render(g, mouse, x-138, y+5, debug, false);
		this.buttonNewMap.render(g, mouse, x-40, y+5, debug, false);
		this.buttonNewMap.renderSelected();
		this.buttonLoadMap.render(g, mouse, x+50, y+5, debug, false);
		
		font.drawStringCentered(x-48, y+68, "Map Name", 255, 182, 0, "large");
		this.buttonMapName.render(g, mouse, x-108, y+79, debug);
		
		// The folder name is the typed name with every character outside A-Z, a-z and 0-9 removed,
		// so "My Cool Map!" gives "maps/MyCoolMap/"; the check runs on every frame, so the warning
		// follows the text as it is typed.
		File mapFolder = new File("maps/"+this.buttonMapName.getText().replaceAll("[^a-zA-Z0-9]", "")+"/");
		// An empty name gives "maps//", which File normalises to the maps folder itself, so that
		// check alone would report a clash; testing the text for "" prevents a false warning.
		if (mapFolder.exists() && !this.buttonMapName.getText().equals("")) {
			font.drawString(x-108, y+89, "MAP ALREADY EXISTS", 255, 0, 0, "small");
		} else {
			// Shows the user the sanitised folder name, with the ".rcp" suffix drawn at a fixed
			// position beside it.
			font.drawString(x-108, y+89, this.buttonMapName.getText().replaceAll("[^a-zA-Z0-9]", ""), "small");
			font.drawString(x-28, y+94, ".rcp", "small");
		}
		
		font.drawStringCentered(x-48, y+119, "Map Author", 255, 182, 0, "large");
		this.buttonMapAuthor.render(g, mouse, x-108, y+129, debug);
		
		font.drawStringCentered(x+57, y+102, "Terrain", 255, 182, 0, "large");
		this.buttonTerrainSelect.render(g, mouse, x+38, y+113, debug);
		
		this.buttonSizeLarge.render(g, "LARGE", mouse, x+97, y+106, true, debug);
		this.buttonSizeMedium.render(g, "MEDIUM", mouse, x+97, y+115, true, debug);
		this.buttonSizeSmall.render(g, "SMALL", mouse, x+97, y+124, true, debug);
		this.buttonSizeEmpty.render(g, "EMPTY", mouse, x+97, y+133, true, debug);
		
		// The Create Map button gets true as its final argument when the name or author is empty
		// or the sanitised folder already exists, and false otherwise.
		if (this.buttonMapName.getText().equals("") || this.buttonMapAuthor.getText().equals("") || mapFolder.exists()) {
			this.buttonCreateMap.render(g, mouse, x+32, y+65, debug, true);
		} else {
			this.buttonCreateMap.render(g, mouse, x+32, y+65, debug, false);
		}
		
		font.drawStringCentered(x-48, y+158, "Map Description", 255, 182, 0, "large");
		this.buttonMapDescription.render(g, mouse, x-108, y+169, debug);
		
		// Render descriptions
		this.buttonBack.renderDescription(mouse);
		// Hover descriptions are drawn after all widgets, so they are painted over the form rather
		// than under it.
		this.buttonNewMap.renderDescription(mouse);
		this.buttonLoadMap.renderDescription(mouse);
		this.buttonMapName.renderDescription(mouse);
		this.buttonMapAuthor.renderDescription(mouse);
		this.buttonTerrainSelect.renderDescription(mouse);
		this.buttonCreateMap.renderDescription(mouse);
	}
	
	/**
	 * Calls hideButton on the four main buttons, the three text inputs and the terrain button; the
	 * four size options are not touched.
	 */
	public void hideGUI() throws SlickException {
		this.buttonBack.hideButton();
		this.buttonNewMap.hideButton();
		this.buttonLoadMap.hideButton();
		this.buttonMapName.hideButton();
		this.buttonMapAuthor.hideButton();
		this.buttonMapDescription.hideButton();
		this.buttonTerrainSelect.hideButton();
		this.buttonCreateMap.hideButton();
	}
	
	/**
	 * Replaces the terrain button with a new instance instead of changing the existing one, so any
	 * state the old button held is lost.
	 */
	public void updateBaseTerrain(String terrain) throws SlickException {
		this.baseTerrain = terrain;
		this.buttonTerrainSelect = new GUIButtonImage("button"+baseTerrain, "CHANGE BASE TERRAIN", 1);
	}
	
	public boolean intersectsBack(Rectangle mouse) {
		return this.buttonBack.intersects(mouse);
	}
	
	public boolean intersectsLoadMap(Rectangle mouse) {
		return this.buttonLoadMap.intersects(mouse);
	}
	
	public boolean intersectsCreateMap(Rectangle mouse) {
		return this.buttonCreateMap.intersects(mouse);
	}
	
	public boolean intersectsTerrainSelect(Rectangle mouse) {
		return this.buttonTerrainSelect.intersects(mouse);
	}
	
	public boolean intersectsMapName(Rectangle mouse) {
		return this.buttonMapName.intersects(mouse);
	}
	
	public void setFocusMapName() {
		this.buttonMapName.setFocus();
	}
	
	public boolean intersectsMapAuthor(Rectangle mouse) {
		return this.buttonMapAuthor.intersects(mouse);
	}
	
	public void setFocusMapAuthor() {
		this.buttonMapAuthor.setFocus();
	}
	
	public boolean intersectsMapDescription(Rectangle mouse) {
		return this.buttonMapDescription.intersects(mouse);
	}
	
	public void setFocusMapDescription() {
		this.buttonMapDescription.setFocus();
	}
	
	public boolean intersectsSizeLarge(Rectangle mouse) {
		return this.buttonSizeLarge.intersects(mouse);
	}
	
	public boolean intersectsSizeMedium(Rectangle mouse) {
		return this.buttonSizeMedium.intersects(mouse);
	}
	
	public boolean intersectsSizeSmall(Rectangle mouse) {
		return this.buttonSizeSmall.intersects(mouse);
	}
	
	public boolean intersectsSizeEmpty(Rectangle mouse) {
		return this.buttonSizeEmpty.intersects(mouse);
	}
	
	/**
	 * Clearing all four options before selecting one keeps exactly one highlighted; each setSize*
	 * method follows the same pattern and sets mapSize to match.
	 */
	public void setSizeLarge() {
		unselectSizes();
		this.buttonSizeLarge.select();
		this.mapSize = "large";
	}
	
	public void setSizeMedium() {
		unselectSizes();
		this.buttonSizeMedium.select();
		this.mapSize = "medium";
	}
	
	public void setSizeSmall() {
		unselectSizes();
		this.buttonSizeSmall.select();
		this.mapSize = "small";
	}
	
	public void setSizeEmpty() {
		unselectSizes();
		this.buttonSizeEmpty.select();
		this.mapSize = "empty";
	}
	
	/**
	 * If this is called on its own, no option is highlighted but mapSize keeps its last value.
	 */
	public void unselectSizes() {
		this.buttonSizeLarge.unselect();
		this.buttonSizeMedium.unselect();
		this.buttonSizeSmall.unselect();
		this.buttonSizeEmpty.unselect();
	}
	
	/**
	 * Returns the raw typed text, not the sanitised name used for the folder check in render, so
	 * callers that build paths must strip characters themselves.
	 */
	public String getMapName() {
		return this.buttonMapName.getText();
	}
	
	public String getMapAuthor() {
		return this.buttonMapAuthor.getText();
	}
	
	public String getMapDescription() {
		return this.buttonMapDescription.getText();
	}
	
	public String getBaseTerrain() {
		return baseTerrain;
	}
	
	public String getMapSize() {
		return mapSize;
	}
}
