/*
 * The disclaimer screen: a dark band across the top with a heading and a multi-line message, both
 * centred on half the interface width. It also has one button whose hit test the caller reads
 * through intersectsOk. The button's description is drawn after the button itself.
 */
package rpc.guielements.mainmenu;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Rectangle;

import rpc.FontModule;
import rpc.guielements.guibuttons.GUIButtonMainMenu;
import rpc.launcher.Game;

public class MainDisclaimer {
	
	private FontModule font = FontModule.getState();

	private GUIButtonMainMenu buttonOk;
	
	public MainDisclaimer() throws SlickException
	{
		buttonOk = new GUIButtonMainMenu("Lets play!", "START THE TECH DEMO!",255,182,0,2);
	}
	
	public void render(Graphics g, int x, int y, Rectangle mouse, boolean debug) throws SlickException
	{
		g.setColor(new Color(0,0,0,130));
		// The band runs from x -10 to 2990 at 130 alpha, so it spans any interface up to that
		// width.
		g.fillRect(-10, 10, 3000, 155);
		font.drawStringCentered(Game.getInterfaceWidth()/2, 20, "DISCLAIMER! Please read!", 0,255,0, "large");
		font.drawStringCentered(Game.getInterfaceWidth()/2, 35, "You are about to experience a TECH DEMO of Retro-Pixel\n" +
															  "Castles, please understand that what you are about\n" +
															  "to play is not a finished product, and many of the\n" +
															  "game play mechanics are missing, like the monsters,\n" +
															  "unlock/award systems, saved games, many maps, building\n" +
															  "and other core mechanics. But, even in it's currently\n" +
															  "incomplete state, it's really fun to play around\n" +
															  "with! So, I hope you playing around with it as much\n" +
															  "as I enjoy coding it! Don't forget to check the\n" +
															  "website regularly for news and updates and to provide\n" +
															  "me with some feedback! :)\n" +
															  "\n" +
															  "Enjoy!\n" +
															  " -Pixelwright", "large");		
		// The button's horizontal place comes from the interface width and its vertical place from
		// y. The x argument does not affect the layout.
		buttonOk.render(g, mouse, Game.getInterfaceWidth()/2-40, y+180, debug, false);
		buttonOk.renderDescription(mouse);
	}
	
	public void hideGUI() throws SlickException
	{
		buttonOk.hideButton();
	}
	
	public boolean intersectsOk(Rectangle mouse)
	{
		return buttonOk.intersects(mouse);	
	}

}
