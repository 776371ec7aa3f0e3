/*
 * Base for the GUI buttons: it holds the font, a hit box, a name and an optional tooltip.
 * Subclasses move the hit box during their render, before intersects or renderDescription use it.
 */
package rpc.guielements.guibuttons;

import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Rectangle;

import rpc.FontModule;
import rpc.launcher.Game;

public class GUIButton {
	
	protected FontModule font;
	protected boolean disabled = false;
	protected Rectangle intersectBox;
	protected String buttonDescription;
	protected String buttonName = "none";
	
	public  GUIButton() throws SlickException{
		font = FontModule.getState();
		
		// Placeholder 1 by 1 box at the origin until a subclass replaces or positions it.
		intersectBox = new Rectangle(0,0,1,1);
	}
	
	public void hideButton() {
		// Moves the box off to -1000 so hit tests miss it until the next render puts it back.
		intersectBox.setX(-1000);
		intersectBox.setY(-1000);
	}
	public boolean intersects (Rectangle mouse) {
		if (disabled) {
			return false;
		}
		return intersectBox.intersects(mouse);
	}
	public void renderSelected() {}
	
	/**
	 * Draws the tooltip 5 above the mouse, clamped at the edges. If half the text width exceeds
	 * the room to the left or right edge, the text is shifted inward: width 40 at mouse x 10 is
	 * centered at 20. Near the top it is drawn at y 2. The horizontal cases win, so in a corner it
	 * is only clamped sideways.
	 */
	public void renderDescription( Rectangle mouse ) {
		if (mouse.intersects(intersectBox) && buttonDescription != null) {
				//X positioning
				if (mouse.getX() < font.getWidth(buttonDescription, "float")/2) {
					font.drawStringCentered( font.getWidth(buttonDescription, "float")/2, mouse.getY()-5, buttonDescription, 255, 255, 255, 255, "float");
				}
				else if (Game.getInterfaceWidth()- mouse.getX() < font.getWidth(buttonDescription, "float")/2) {
					font.drawStringCentered( Game.getInterfaceWidth() - font.getWidth(buttonDescription, "float")/2, mouse.getY()-5, buttonDescription, 255, 255, 255, 255, "float");
				}
				//Y Positioning
				else if (mouse.getY() < font.getHeight(buttonDescription, "float")+2) {
					font.drawStringCentered( mouse.getX(), 2, buttonDescription, 255, 255, 255, 255, "float");
				}
				else {
					font.drawStringCentered( mouse.getX(), mouse.getY()-5, buttonDescription, 255, 255, 255, 255, "float");
				}
			}
	}
	
	public String getButtonName() {
		return buttonName;
	}
}
