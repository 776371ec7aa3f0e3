/*
 * Draws the screen for picking a map to play: a paged map list, a preview image, the chosen map's
 * author and description, and Back and Load buttons. selectMap copies the properties of the list
 * entry under the mouse into selectedProperties and loads that map's preview from
 * maps/<name>/<name>.png. Both render and the getters read from that shared Properties object.
 * Until a map is selected it is empty, so the author and description show blank and the getters
 * return null.
 */
package rpc.guielements.mainmenu;

import java.util.Properties;

import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Rectangle;

import rpc.FontModule;
import rpc.guielements.guibuttons.GUIButtonMainMenu;
import rpc.guielements.guibuttons.GUIButtonMapList;

public class PlaySelectMap {
	private FontModule font = FontModule.getState();
	
	private GUIButtonMainMenu buttonBack;
	private GUIButtonMainMenu buttonLoad;
	
	private GUIButtonMapList buttonMapList;
	
	private Image mapEditorBase;
	private Image mapPreview;
	
	/**
	 * Starts empty; render passes true as Load's final argument while it is empty.
	 */
	private Properties selectedProperties = new Properties();
	
	public PlaySelectMap() throws SlickException {
		this.mapPreview = new Image("res/GUI/mainMenu/mapPreview.png", false, Image.FILTER_NEAREST);
		this.mapEditorBase = new Image("res/GUI/mainMenu/mainMenuMapEditorLoadMap.png", false, Image.FILTER_NEAREST);
		
		this.buttonBack = new GUIButtonMainMenu("Back", "BACK TO MAIN MENU", 255, 182, 0, 0);
		this.buttonLoad = new GUIButtonMainMenu("Load Map", "PLAY!", 255, 182, 0, 2);
		
		this.buttonMapList = new GUIButtonMapList();
	}
	
	public void render(Graphics g, int x, int y, Rectangle mouse, boolean debug) throws SlickException {
		// Draw map preview
		this.mapPreview.draw(x+6, y+39);
		
		// Draw map editor base
		this.mapEditorBase.draw(x-140, y+35);
		
		// Draw buttons
		this.buttonBack.render(g, mouse, x-138, y+5, debug, false);
		this.buttonMapList.render(g, mouse, x-71, y+45, debug);
		
		// Render text and values
		font.drawString(x+10, y+43, "By: "+this.selectedProperties.getProperty("mapAuthor", ""), 0, 255, 0, "small");
		
		font.drawStringCentered(x-71, y+135, "Description", 0, 255, 0, "large");
		String descriptionRaw = this.selectedProperties.getProperty("mapDescription", "");
		String description = "";
		
		// Inserts a newline after every 30th character for the first 240 characters, so a
		// 65-character description becomes lines of 30, 30 and 5 characters. Any text past index
		// 239 stays on the ninth line, and words can be split across lines.
		for (int i = 0; i < descriptionRaw.length(); i++) {
			description+= descriptionRaw.charAt(i);
			if (i == 29 || i == 59 || i == 89 || i == 119 || i == 149 || i == 179 || i == 209 || i == 239) {
				description+= "\n";
			}
		}
		
		font.drawStringCentered(x-71, y+147, description, 255, 182, 0, "small");
		
		if (!selectedProperties.isEmpty()) {
			this.buttonLoad.render(g, mouse, x+28, y+185, debug, false);
		} else {
			this.buttonLoad.render(g, mouse, x+28, y+185, debug, true);
		}
		
		// Render descriptions
		this.buttonBack.renderDescription(mouse);
		this.buttonLoad.renderDescription(mouse);
	}
	
	public void hideGUI() throws SlickException {
		this.buttonBack.hideButton();
		this.buttonLoad.hideButton();
	}
	
	public boolean intersectsBack(Rectangle mouse) {
		return this.buttonBack.intersects(mouse);
	}
	
	public boolean intersectsLoad(Rectangle mouse) {
		return this.buttonLoad.intersects(mouse);
	}
	
	public boolean intersectsMapList(Rectangle mouse) {
		return this.buttonMapList.intersects(mouse);
	}
	
	public boolean intersectsMapListPageUp(Rectangle mouse) {
		return this.buttonMapList.intersectsPageUp(mouse);
	}
	
	public boolean intersectsMapListPageDown(Rectangle mouse) {
		return this.buttonMapList.intersectsPageDown(mouse);
	}
	
	public String getFileName(Rectangle mouse) {
		return this.buttonMapList.getFileName(mouse);
	}
	
	/**
	 * The properties are replaced before the preview is loaded, so if the PNG is missing, Slick's
	 * Image constructor throws after selectedProperties has changed but before the list records
	 * the selection.
	 */
	public void selectMap(Rectangle mouse) throws SlickException {
		this.selectedProperties = this.buttonMapList.getSelectedProperties(mouse);
		this.mapPreview = new Image("maps/"+this.buttonMapList.getFileName(mouse)+"/"+this.buttonMapList.getFileName(mouse)+".png", false, Image.FILTER_NEAREST);
		this.buttonMapList.selectMap(mouse);
	}
	
	public void mapListUp() {
		this.buttonMapList.mapListPageUp();
	}
	
	public void mapListDown() {
		this.buttonMapList.mapListPageDown();
	}
	
	/**
	 * Each of these getters returns null when no map is selected or the key is absent, because
	 * getProperty is called without a default here.
	 */
	public String getMapName() {
		return this.selectedProperties.getProperty("mapName");
	}
	
	public String getMapAuthor() {
		return this.selectedProperties.getProperty("mapAuthor");
	}
	
	public String getMapDescription() {
		return this.selectedProperties.getProperty("mapDescription");
	}
	
	public String getBaseTerrain() {
		return this.selectedProperties.getProperty("baseTerrain");
	}
}
