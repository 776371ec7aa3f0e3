package rpc.guielements.guibuttons;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Rectangle;

public class GUIButtonIcon extends GUIButton{
	
	private Image buttonImage;
	
	public GUIButtonIcon ( String bName, String description ) throws SlickException {
		
		buttonName = bName;
		buttonDescription = description;
		
		// Its own copy of the floater icon: floaters fade the images FontModule holds.
		buttonImage = new Image("res/GUI/icon/"+bName+".png", false, Image.FILTER_NEAREST);
		
		intersectBox = new Rectangle(0,0,buttonImage.getWidth(),buttonImage.getHeight());
		// Off screen until rendered, so an icon that is never drawn shows no description.
		hideButton();
	}
	public void render(Graphics g, int positionX, int positionY, boolean debug) {
		
		//Set the bounding box of the intersection
		intersectBox.setX(positionX);
		intersectBox.setY(positionY);
		
		buttonImage.draw( positionX, positionY );
		
		//Debug
		if (debug) {
			g.setColor(Color.cyan);
			g.draw(intersectBox);
		}
	}
}
