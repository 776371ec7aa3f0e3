/*
 * An icon button. The constructor loads the icon, or falls back to a placeholder image and "NO
 * IMAGE" text, plus frame, highlight and selected overlays for the chosen style. Render positions
 * the hit box and draws the layers, and renderSelected adds the selected overlay where render last
 * placed it.
 */
package rpc.guielements.guibuttons;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Rectangle;

public class GUIButtonImage extends GUIButton{
		
	private Image buttonFrame;
	private Image buttonHighLight;
	private Image buttonSelected;
	private String buttonText;
	private Image buttonImage;
	private boolean hasImage = false;
	
	public GUIButtonImage ( String bName, String description, int type ) throws SlickException {
		// Uses the button name as the image file name.
		this( bName, bName, description, type );
	}
	public GUIButtonImage ( String bName, String image, String description, int type ) throws SlickException {	
		
		intersectBox = new Rectangle(0,0,36,20);
		
		buttonName = bName;
		
		//Scan for image
		try {
			buttonImage = new Image("res/GUI/buttonImage/"+image+".png", false, Image.FILTER_NEAREST);
			hasImage = true;
		}catch(Exception e){
			buttonImage = new Image("res/GUI/buttonImage/buttonNone.png", false, Image.FILTER_NEAREST);
			buttonText = "NO IMAGE";
			hasImage = false;
		}
		
		//Fetch button frame for type of button
		String buttonType = "Wood";
		// 0, 1 and 2 pick Wood, Stone and WoodCategory; any other value keeps Wood.
		if ( type == 0 ) {
			buttonType = "Wood";
		}
		if ( type == 1 ) {
			buttonType = "Stone";
		}
		if ( type == 2 ) {
			buttonType = "WoodCategory";
		}
		buttonFrame = new Image("res/GUI/buttonImage/buttonFrame"+buttonType+".png", false, Image.FILTER_NEAREST);
		buttonHighLight = new Image("res/GUI/buttonImage/button"+buttonType+"Highlight.png", false, Image.FILTER_NEAREST);
		buttonSelected = new Image("res/GUI/buttonImage/button"+buttonType+"Selected.png", false, Image.FILTER_NEAREST);
		
		buttonDescription = description;
	}
	public void render(Graphics g, Rectangle mouse, int positionX, int positionY, boolean debug) {
		
		//Set the bounding box of the intersection
		intersectBox.setX(positionX+2);
		// The box sits 2 pixels inside the drawing origin, so each image drawn at box minus 2
		// lands at positionX, positionY.
		intersectBox.setY(positionY+2);
		
		//Render button
		buttonImage.draw( intersectBox.getX()-2, intersectBox.getY()-2 );
		buttonFrame.draw( intersectBox.getX()-2, intersectBox.getY()-2 );
		// The placeholder text only appears when no icon loaded: white under the mouse and grey
		// otherwise.
		if (mouse.intersects(intersectBox) ) { 
			buttonHighLight.draw( intersectBox.getX()-2, intersectBox.getY()-2 );
			if (!hasImage) {
				font.drawStringCentered( intersectBox.getX()+17, intersectBox.getY()+7, buttonText, 255, 255, 255, "small");
			}
		}else if (!hasImage) {
			font.drawStringCentered( intersectBox.getX()+17, intersectBox.getY()+7, buttonText, 127, 127, 127, "small");
		}
		
		//Debug
		if (debug) {
			g.setColor(Color.cyan);
			g.draw(intersectBox);
		}
	}
	@Override
	public void renderSelected() {
		// Uses the box position from the last render, so call it after render in the same frame.
		buttonSelected.draw( intersectBox.getX()-2, intersectBox.getY()-2 );
	}
}
