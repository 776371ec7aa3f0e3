/*
 * A text-only button: each render stores the text, sizes the hit box to its width and draws it in
 * a color chosen by hover and by the selected flag that select and unselect set.
 */
package rpc.guielements.guibuttons;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Rectangle;

public class GUIButtonClickableText extends GUIButton{
		
	private String buttonText;
	private boolean selected = false;
	
	public GUIButtonClickableText ( String bName ) throws SlickException {
		buttonName = bName;
		
		intersectBox = new Rectangle(0,0,1,1);
	}
	public void render(Graphics g, String text, Rectangle mouse, float positionX, float positionY, boolean centered,  boolean debug) {
		// The default color is light green, 100,255,100.
		render( g, text, mouse, positionX, positionY, centered, 100, 255, 100, debug);
	}
	public void render(Graphics g, String text, Rectangle mouse, float positionX, float positionY, boolean centered, int red, int green, int blue, boolean debug) {
		buttonText = text;
		
		//Set the bounding box of the intersection
		if (centered) {
			// The box is 3 tall, starting 2 above positionY, and as wide as the text; when
			// centered it spans half that width on either side of positionX.
			intersectBox.setBounds(positionX-font.getWidth(text, "small")/2, positionY-2, font.getWidth(text, "small"), 3 );
		}else {
			intersectBox.setBounds(positionX, positionY-2, font.getWidth(text, "small"), 3);
		}
		
		
		//Render buttons
		if (mouse.intersects(intersectBox) ) { 
			// Selected text is white with dashes around it, whether or not the mouse is over it.
			if (selected) {
				if( centered ) {
					font.drawStringCentered( positionX, positionY-3, "-"+buttonText+"-", 255, 255, 255, "float");
				}else {
					font.drawString( positionX, positionY-3, "-"+buttonText+"-", 255, 255, 255, "float");
				}
			}else {
				if( centered ) {
					font.drawStringCentered( positionX, positionY-3, buttonText, red, green, blue, "float");
				}else {
					font.drawString( positionX, positionY-3, buttonText, red, green, blue, "float");
				}
			}
		}else {
			if (selected) {
				if( centered ) {
					font.drawStringCentered( positionX, positionY-3, "-"+buttonText+"-", 255, 255, 255, "float");
				}else {
					font.drawString( positionX, positionY-3, "-"+buttonText+"-", 255, 255, 255, "float");
				}
			}else {
				if( centered ) {
					// Unhovered text is dimmed to 80 percent, so 100,255,100 becomes 80,204,80.
					font.drawStringCentered( positionX, positionY-3, buttonText, (int)(red*0.8), (int)(green*0.8), (int)(blue*0.8), "float");
				}else {
					font.drawString( positionX, positionY-3, buttonText, (int)(red*0.8), (int)(green*0.8), (int)(blue*0.8), "float");
				}
			}
		}
		
		//Debug
		if (debug) {
			g.setColor(Color.cyan);
			g.draw(intersectBox);
		}
	}
	public void select() {
		selected = true;
	}
	public void unselect() {
		selected = false;
	}
	public String getText() {
		return buttonText;
	}
	/**
	 * The next render call overwrites this, since render stores its text argument.
	 */
	public void setText(String text) {
		buttonText = text;
	}
}
