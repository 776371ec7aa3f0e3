/*
 * Lists each folder under maps/ as a clickable text entry, eight to a page, and loads each
 * folder's .mapData properties when the list is built. render draws a dark panel with the entry
 * count and page number, then shows only the current page's entries, labelled with their mapName
 * property or, in red, "CORRUPTED MAP!". The mouse lookups (intersects, getFileName,
 * getSelectedProperties, selectMap) scan every entry and use the index of the one that was hit to
 * read listOfFiles and properties. The two page buttons move mapListStart by eight, and mapPage
 * moves with it.
 */
package rpc.guielements.guibuttons;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Properties;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Rectangle;

public class GUIButtonMapList extends GUIButton {
	private ArrayList<GUIButtonClickableText> mapList = new ArrayList<GUIButtonClickableText>();
	
	private File folder = new File("maps/");
	/**
	 * The map folders only, so an entry's index is its folder's; none when maps/ does not exist.
	 */
	private File[] listOfFiles = Objects.requireNonNullElse(folder.listFiles(File::isDirectory), new File[0]);
	/**
	 * One slot per folder. A slot stays null when its file failed to load, and render falls back
	 * to the corrupted label for it.
	 */
	private Properties properties[] = new Properties[listOfFiles.length];
	private ArrayList<GUIButton> buttonArray = new ArrayList<GUIButton>();
	
	private GUIButtonClickableText buttonMapListDown;
	private GUIButtonClickableText buttonMapListUp;
	
	/**
	 * Index of the first entry on the shown page, kept a multiple of 8. mapPage is the matching
	 * 1-based page number.
	 */
	private int mapListStart = 0;
	private int mapPage = 1;
	
	public GUIButtonMapList() throws SlickException {
		for (int i = 0; i < listOfFiles.length; i++) {
			if (listOfFiles[i].isDirectory()) {
				// Each map folder is expected to hold <folderName>.mapData. A folder whose file
				// cannot be read is still listed, so it shows up as an entry.
				//Try and load properties file
				try (FileInputStream mapFolder = new FileInputStream(listOfFiles[i]+"/"+listOfFiles[i].getName()+".mapData"))
				{
					properties[i] = new Properties();
					properties[i].load(mapFolder);
					
					mapList.add(new GUIButtonClickableText("map"+i));
				}
				catch(IOException ioe)
				{
					//File load failed, assume file is corrupt...
					System.out.println("Failed to load map properties file!");	
					mapList.add(new GUIButtonClickableText("map"+i));
				}
			}
		}
		
		buttonMapListDown = new GUIButtonClickableText("buttonMapListDown");
		buttonMapListUp = new GUIButtonClickableText("buttonMapListUp");
	}
	
	public void render(Graphics g, Rectangle mouse, int x, int y, boolean debug) {
		
		// Rounds up to whole pages: 17 maps give 17/8 = 2 with remainder 1, so 3 pages.
		int totalPages = mapList.size()/8;
		if(mapList.size()%8 > 0)
		{
			totalPages++;
		}
		
		g.setColor(new Color(0,0,0,200));
		g.fillRect(x-62, y-4, 125, 70); 
		g.setColor(new Color(255,255,255));
		
		font.drawString(x-61,y-2, "Total: "+mapList.size(), "small");
		font.drawString(x+13,y-2, "Page: " + mapPage + " of " + totalPages, "small");
		
		if(mapList.size() > 0)
		{
			for(int i = 0; i < mapList.size(); i++)
			{
				// Every entry is hidden first, so only the current page's entries rendered below
				// are shown.
				mapList.get(i).hideButton();
			}
		}
		
		if(mapList.size() > 0)
		{
			for(int i = 0; i < 8; i++)
			{
				if((mapListStart+i) < mapList.size())
				{
					int alignX = 0;
					// Rows are 7 pixels apart and start 8 below y, so row 3 sits at y+29.
					int alignY = 8+i*7;
					
					try 
					{	
					// A null properties slot makes getProperty throw a NullPointerException, which
					// the catch below turns into the red label.
					mapList.get(mapListStart+i).render(g, properties[mapListStart+i].getProperty("mapName"), mouse, x+alignX, y+alignY, true, debug);
					}
					catch(Exception e)
					{
					mapList.get(mapListStart+i).render(g, "CORRUPTED MAP!", mouse, x+alignX, y+alignY, true, 255,0,0,debug);					
					}
				}
			}
		}
		
		// The "-" button at the top pages down, and the "+" button at the bottom pages up.
		buttonMapListDown.render(g,"-", mouse,  x+57, y+10, true, 0,255,0, debug);
		buttonMapListUp.render(g,"+", mouse,  x+57, y+60, true, 0,255,0, debug);

	}
	
	@Override
	public boolean intersects(Rectangle mouse)
	{
		for(int i = 0; i < mapList.size(); i++)		
		{
			if(mapList.get(i).intersects(mouse))
			{
				return mapList.get(i).intersects(mouse);
			}
		}
		return false;
	}
	
	public String getFileName(Rectangle mouse)
	{
		for(int i = 0; i < mapList.size(); i++)		
		{
			if(mapList.get(i).intersects(mouse))
			{
				// Entries were added once per folder in folder order, so the index of the hit
				// entry is also its folder's index. "lol" comes back when no entry is under the
				// mouse.
				return listOfFiles[i].getName();
			}
		}
		return "lol";
	}
	
	public Properties getSelectedProperties(Rectangle mouse)
	{
		for(int i = 0; i < mapList.size(); i++)		
		{
			if(mapList.get(i).intersects(mouse))
			{
				// Returns null when no entry is hit, and also when the hit folder's properties
				// failed to load.
				return properties[i];
			}
		}
		return null;		
	}
	
	public void selectMap(Rectangle mouse)
	{
		for(int i = 0; i < mapList.size(); i++)		
		{
			if(mapList.get(i).intersects(mouse))
			{
				// Selects every entry under the mouse and unselects all the others.
				mapList.get(i).select();
			}
			else
			{
				mapList.get(i).unselect();
			}
		}

	}
	
	public boolean intersectsPageUp(Rectangle mouse)
	{
		return buttonMapListUp.intersects(mouse);
	}	
	
	public boolean intersectsPageDown(Rectangle mouse)
	{
		return buttonMapListDown.intersects(mouse);
	}
	
	public void mapListPageUp()
	{
		// Pages up only if entries exist past the current page: with 17 entries, a start of 8
		// moves to 16, then 24 >= 17 stops it.
		if((mapListStart+8) >= mapList.size())
		{
			return;
		}
		mapListStart += 8;
		mapPage++;
	}
	
	public void mapListPageDown()
	{
		// The first page is the lower bound.
		if(mapListStart == 0)
		{
			return;
		}
		mapListStart -= 8;
		mapPage--;
	}
}
