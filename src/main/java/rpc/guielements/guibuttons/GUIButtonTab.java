/*
 * A tab button whose label is drawn vertically, one character per line, in its own colour or in
 * white while the mouse is over it.
 */
package rpc.guielements.guibuttons;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Rectangle;

public class GUIButtonTab extends GUIButton {
	
	private String buttonText;
	private int red;
	private int green;
	private int blue;
	
	public GUIButtonTab(String bName, String text, int r, int g, int b) throws SlickException
	{
		buttonName = bName;
		// Puts a newline after every character but the last, so "Map" becomes "M\na\np". The hit
		// box is 8 wide and as tall as that stacked text plus 2.
		buttonText = text.replaceAll(".(?=.)", "$0\n");
		intersectBox = new Rectangle(0,0,8,font.getHeight(buttonText, "small")+2);
		
		red = r;
		green = g;
		blue = b;	
	}
	
	public void render(Graphics g, Rectangle mouse, int positionX, int positionY, boolean debug)
	{
		intersectBox.setX(positionX);
		intersectBox.setY(positionY);
		
		
		if(mouse.intersects(intersectBox))
		{
			font.drawStringCentered(intersectBox.getX()+3, intersectBox.getY()+2, buttonText, 255,255,255,"small");
		}
		else
		{
			font.drawStringCentered(intersectBox.getX()+3, intersectBox.getY()+2, buttonText, red,green,blue,"small");			
		}
		
		if(debug)
		{
			g.setColor(Color.cyan);
            g.draw(intersectBox);
		}
	}
}
