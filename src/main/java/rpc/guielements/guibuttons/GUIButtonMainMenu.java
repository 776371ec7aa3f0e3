/*
 * A main menu button sized Small, Medium or Large. The constructor loads the normal, highlight,
 * selected and disabled images and fits the hit box to the image width. Render updates the
 * disabled flag, positions the box and draws image and label, and renderSelected redraws the
 * button as selected at that spot.
 */
package rpc.guielements.guibuttons;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Rectangle;

public class GUIButtonMainMenu extends GUIButton{
		
	private Image buttonHighLight;
	private Image buttonSelected;
	private Image buttonDisabled;
	private String buttonText;
	private Image buttonImage;
	
	private int red,green,blue;
	
	public GUIButtonMainMenu ( String text, String description, int redValue, int greenValue, int blueValue, int size ) throws SlickException {
		
		red = redValue;
		green = greenValue;
		blue = blueValue;
		
		buttonText = text;
		
		//Select button size
		String buttonSize = "Small";
		// 0, 1 and 2 pick Small, Medium and Large; any other value keeps Small.
		if ( size == 0 ) {
			buttonSize = "Small";
		}
		if ( size == 1 ) {
			buttonSize = "Medium";
		}
		if ( size == 2 ) {
			buttonSize = "Large";
		}
		
		//Select button type
		buttonImage = new Image("res/GUI/mainMenu/mainMenuButton"+buttonSize+".png", false, Image.FILTER_NEAREST);
		buttonHighLight = new Image("res/GUI/mainMenu/mainMenuButton"+buttonSize+"Highlight.png", false, Image.FILTER_NEAREST);
		buttonSelected = new Image("res/GUI/mainMenu/mainMenuButton"+buttonSize+"Selected.png", false, Image.FILTER_NEAREST);
		buttonDisabled = new Image("res/GUI/mainMenu/mainMenuButton"+buttonSize+"Disabled.png", false, Image.FILTER_NEAREST);
		
		//Set intersection box
		intersectBox = new Rectangle(0,0,buttonImage.getWidth(),20);
		buttonDescription = description;
	}
	public void render(Graphics g, Rectangle mouse, int positionX, int positionY, boolean debug, boolean isDisabled) {
		
		// Stored each frame so the inherited intersects and renderSelected see the current state;
		// a disabled button never reports a hit.
		disabled = isDisabled;
		
		//Set the bounding box of the intersection
		intersectBox.setX(positionX);
		intersectBox.setY(positionY);
		
		//Render button
		if (disabled) {
			// Images are drawn one pixel above and to the left of the box.
			buttonDisabled.draw( intersectBox.getX()-1, intersectBox.getY()-1 );
		}else {
			buttonImage.draw( intersectBox.getX()-1, intersectBox.getY()-1 );
		}
		
		if (mouse.intersects(intersectBox) && !disabled ) { 
			buttonHighLight.draw( intersectBox.getX()-1, intersectBox.getY()-1 );
			// Hovered and enabled: a white label wrapped in dashes, centered on the image.
			font.drawStringCentered( intersectBox.getX()+buttonImage.getWidth()/2,  intersectBox.getY()+5, 
					"-"+buttonText+"-", 255, 255, 255, "large");
		}else {
			if (disabled) {
				// Disabled labels use half the color, so 200,100,50 becomes 100,50,25.
				font.drawStringCentered( intersectBox.getX()+buttonImage.getWidth()/2,  intersectBox.getY()+5, 
						buttonText, red/2, green/2, blue/2, "large");
			}else {
				font.drawStringCentered( intersectBox.getX()+buttonImage.getWidth()/2,  intersectBox.getY()+5, 
						buttonText, red, green, blue, "large");
			}
		}
		//Debug
		if (debug) {
			g.setColor(Color.cyan);
			g.draw(intersectBox);
		}
	}
	@Override
	public void renderSelected() {
		// Uses the disabled flag and position from the last render; a disabled button draws
		// nothing here.
		if (!disabled) {
			buttonSelected.draw( intersectBox.getX()-1, intersectBox.getY()-1 );
			font.drawStringCentered( intersectBox.getX()+buttonImage.getWidth()/2,  intersectBox.getY()+5, 
					"-"+buttonText+"-", 255, 255, 255, "large");
		}
	}
}
