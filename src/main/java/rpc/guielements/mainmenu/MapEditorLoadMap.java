/*
 * The map editor's load-map screen: tab buttons, a paged map list, a preview image, and the
 * selected map's author and wrapped description. It also has a Load button that is drawn disabled
 * until a map's properties are selected. selectMap ties these together: it takes the entry under
 * the mouse, reads its properties and preview image through its folder name, and marks it
 * selected. The getters expose that map's properties to the caller.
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

public class MapEditorLoadMap {
	
	private FontModule font = FontModule.getState();
	
	private GUIButtonMainMenu buttonBack;
	private GUIButtonMainMenu buttonNewMap;
	private GUIButtonMainMenu buttonLoadMap;
	private GUIButtonMainMenu buttonLoad;
	
	private GUIButtonMapList buttonMapList;
	
	private Image mapEditorBase;
	private Image mapPreview;
	
	/**
	 * Starts empty, so nothing is selected, Load is drawn disabled and the getters return null.
	 */
	private Properties selectedProperties = new Properties();
	
	public MapEditorLoadMap() throws SlickException
	{
		mapPreview = new Image("res/GUI/mainMenu/mapPreview.png", false, Image.FILTER_NEAREST);
		mapEditorBase = new Image("res/GUI/mainMenu/mainMenuMapEditorLoadMap.png", false, Image.FILTER_NEAREST);
	
		buttonBack = new GUIButtonMainMenu("Back", "BACK TO MAIN MENU", 255,182,0,0);
		buttonNewMap = new GUIButtonMainMenu("New Map", "MAKE A MAP!", 255,182,0,2);
		buttonLoadMap = new GUIButtonMainMenu("Load Map", "LOAD A MAP!", 255,182,0,2);
		buttonLoad = new GUIButtonMainMenu("Load Map", "PLAY GOD!", 255,182,0,2);
	
		buttonMapList = new GUIButtonMapList();
	}
	
	public void render(Graphics g, int x, int y, Rectangle mouse, boolean debug) throws SlickException
	{
		mapPreview.draw(x+6, y+39);
		mapEditorBase.draw(x-140, y+35);
		buttonBack.render(g, mouse, x-138, y+5, debug, false);
		buttonNewMap.render(g, mouse, x-40, y+5, debug, false);
		buttonLoadMap.render(g, mouse, x+50, y+5, debug, false);
		// Runs after this tab's render so it picks up the position just set, drawing Load Map as
		// the current tab.
		buttonLoadMap.renderSelected();
	
		buttonMapList.render(g, mouse, x-71, y+45, debug);
		
		// Defaults to "" so the author line is blank before a selection.
		font.drawString(x+10, y+43, "By: " + selectedProperties.getProperty("mapAuthor", ""), 0,255,0,"small");
		font.drawStringCentered(x-71, y+135, "Description",0,255,0,"large");
		
		String descriptionRaw = selectedProperties.getProperty("mapDescription", "");
		String description = "";
		// Adds a newline after characters 29, 59 and so on up to 239, giving 30-character lines:
		// 65 characters become lines of 30, 30 and 5. Anything past 240 characters stays on the
		// ninth line.
		for(int i = 0; i < descriptionRaw.length(); i++)
		{
			description += descriptionRaw.charAt(i);
			if(i == 29 || i == 59 || i == 89 || i == 119 || i == 149 || i == 179 || i == 209 || i == 239)
			{
				description += "\n";
			}
		}
		
		font.drawStringCentered(x-71, y+147, description, 255,182,0,"small");

		
		// Load is enabled only when the selected map has properties.
		if(!selectedProperties.isEmpty())
		{
			buttonLoad.render(g, mouse, x+28, y+185, debug, false);	
		}
		else
		{
			buttonLoad.render(g, mouse, x+28, y+185, debug, true);
		}
		
		buttonBack.renderDescription(mouse);
		buttonNewMap.renderDescription(mouse);
		buttonLoadMap.renderDescription(mouse);
		buttonLoad.renderDescription(mouse);
	}
	
	public void hideGUI() throws SlickException
	{
		buttonBack.hideButton();
		buttonNewMap.hideButton();
		buttonLoadMap.hideButton();
		buttonLoad.hideButton();
	}
	
	public boolean intersectsBack(Rectangle mouse)
	{
		return buttonBack.intersects(mouse);
	}
	
	public boolean intersectsLoad(Rectangle mouse)
	{
		return buttonLoad.intersects(mouse);
	}
	
	public boolean intersectsMapList(Rectangle mouse)
	{
		return buttonMapList.intersects(mouse);
	}
	
	public boolean intersectsMapListPageUp(Rectangle mouse)
	{
		return buttonMapList.intersectsPageUp(mouse);
	}
	
	public boolean intersectsMapListPageDown(Rectangle mouse)
	{
		return buttonMapList.intersectsPageDown(mouse);
	}
	
	public String getFileName(Rectangle mouse)
	{
		return buttonMapList.getFileName(mouse);
	}
	
	public void selectMap(Rectangle mouse) throws SlickException
	{
		// Both this lookup and the file name below use the entry under the mouse, so call this
		// only when intersectsMapList is true.
		selectedProperties = buttonMapList.getSelectedProperties(mouse);
		// The preview is read from maps/<folder>/<folder>.png, so a folder "island" loads
		// maps/island/island.png.
		mapPreview = new Image("maps/"+buttonMapList.getFileName(mouse)+"/" + buttonMapList.getFileName(mouse) + ".png", false, Image.FILTER_NEAREST);
		buttonMapList.selectMap(mouse);
	}
	
	public boolean intersectsNewMap(Rectangle mouse)
	{
		return buttonNewMap.intersects(mouse);
	}
	
	public void mapListUp()
	{
		buttonMapList.mapListPageUp();
	}
	
	public void mapListDown()
	{
		buttonMapList.mapListPageDown();
	}
	
	public String getMapName()
	{
		// Like the getters below, this returns null until a map with that property is selected.
		return selectedProperties.getProperty("mapName");
	}
	
	public String getMapAuthor()
	{
		return selectedProperties.getProperty("mapAuthor");
	}
	
	public String getMapDescription()
	{
		return selectedProperties.getProperty("mapDescription");	
	}
	
	public String getBaseTerrain()
	{
		return selectedProperties.getProperty("baseTerrain");		
	}
}
