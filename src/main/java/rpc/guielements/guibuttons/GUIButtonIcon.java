package rpc.guielements.guibuttons;

import org.newdawn.slick.Graphics;
import org.newdawn.slick.SlickException;

// SKELETON: to be written.
public class GUIButtonIcon extends GUIButton {
	public GUIButtonIcon(String bName, String description) throws SlickException {}
	public void render(Graphics g, int positionX, int positionY, boolean debug) {}
}
