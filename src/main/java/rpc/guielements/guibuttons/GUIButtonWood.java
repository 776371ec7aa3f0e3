/*
 * A wooden image button in three sizes. render stores the disabled flag, places the hit box and
 * draws the normal or disabled image. An enabled button under the mouse gets a highlight and white
 * dashed text, and a disabled one gets its colour halved. renderSelected reuses the position and
 * disabled flag from the last render, so it belongs after render in the same frame.
 */
package rpc.guielements.guibuttons;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Rectangle;

public class GUIButtonWood extends GUIButton {
	
	private Image buttonHighLight;
	private Image buttonSelected;
	private Image buttonDisabled;
	private String buttonText;
	private Image buttonImage;
	
	private int red;
	private int green;
	private int blue;
	
	public GUIButtonWood(String bName, String text, String description,int r, int g, int b, int size) throws SlickException
	{
		red = r;
		green = g;
		blue = b;
		buttonText = text;
		buttonDescription = description;
		buttonName = bName;
		
		// Any size other than 0, 1 or 2 keeps the Small images.
		String buttonSize = "Small";
		
		if(size == 0)
		{
			buttonSize = "Small";
		}
		if(size == 1)
		{
			buttonSize = "Medium";
		}
		if(size == 2)
		{
			buttonSize = "Large";
		}
	
		
		// Image names are built from the size: size 1 loads buttonWoodMedium.png,
		// buttonWoodMediumHighlight.png and so on.
		buttonImage = new Image("res/GUI/buttonWood/buttonWood" + buttonSize + ".png", false, Image.FILTER_NEAREST);
		buttonHighLight = new Image("res/GUI/buttonWood/buttonWood" + buttonSize + "Highlight.png", false, Image.FILTER_NEAREST);
		buttonSelected = new Image("res/GUI/buttonWood/buttonWood" + buttonSize + "Selected.png", false, Image.FILTER_NEAREST);
		buttonDisabled = new Image("res/GUI/buttonWood/buttonWood" + buttonSize + "Disabled.png", false, Image.FILTER_NEAREST);
		
		// The hit box takes the normal image's width and a fixed height of 20.
		intersectBox = new Rectangle(0,0,buttonImage.getWidth(),20);
	}
	
	public void render(Graphics g, Rectangle mouse, int positionX, int positionY, boolean debug, boolean isDisabled)
	{	
		disabled = isDisabled;
		intersectBox.setX(positionX);
		intersectBox.setY(positionY);
		
		
		if(disabled)
		{
			// Images are drawn one pixel up and left of the hit box.
			buttonDisabled.draw(intersectBox.getX()-1, intersectBox.getY()-1);
			
		}
		else
		{
			buttonImage.draw(intersectBox.getX()-1, intersectBox.getY()-1);	
		}
		
		if(mouse.intersects(intersectBox) && !disabled)
		{
			buttonHighLight.draw(intersectBox.getX()-1, intersectBox.getY()-1);	
			font.drawStringCentered(intersectBox.getX()+(buttonImage.getWidth()/2)-2, intersectBox.getY()+6, "-" + buttonText + "-", 255,255,255,"small");
		}
		else if(disabled)
		{
			// Halves each channel for the disabled look: 255,182,0 becomes 127,91,0.
			font.drawStringCentered(intersectBox.getX()+(buttonImage.getWidth()/2)-2, intersectBox.getY()+6, buttonText, red/2,green/2,blue/2,"small");			
		}
		else
		{
			font.drawStringCentered(intersectBox.getX()+(buttonImage.getWidth()/2)-2, intersectBox.getY()+6, buttonText, red,green,blue,"small");			
		}
		
		if(debug)
		{
			g.setColor(Color.cyan);
            g.draw(intersectBox);
		}
	}
	
	@Override
	public void renderSelected()
	{
		// A disabled button draws no selected look.
		if(!disabled)
		{
			buttonSelected.draw(intersectBox.getX()-1, intersectBox.getY()-1);
			font.drawStringCentered(intersectBox.getX()+(buttonImage.getWidth()/2)-2, intersectBox.getY()+6, "-" + buttonText + "-", 255,255,255,"small");
		}
	}
}
