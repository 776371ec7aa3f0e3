/*
 * Draws a palette of fourteen terrain image buttons over a background image and reports which
 * button the mouse rectangle covers. The caller calls render with an anchor point, and the buttons
 * fill a grid of four columns 50 pixels apart and rows 25 pixels apart, column by column from the
 * top, so the last column holds only two buttons. Hover descriptions are drawn in a second pass
 * after every button. The class keeps no selection state: the caller tests the intersectsTerrain*
 * methods and decides what a hit means, and hideGUI hides all fourteen buttons.
 */
package rpc.guielements.mainmenu;

import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Rectangle;

import rpc.guielements.guibuttons.GUIButtonImage;

/**
 * Each field is one palette entry; its image name and hover label are fixed in the constructor.
 */
public class MapEditorTerrainSelect {
	private GUIButtonImage buttonTerrainGrassGreen;
	private GUIButtonImage buttonTerrainGrassYellowBrown;
	private GUIButtonImage buttonTerrainGrassEmeraldGreen;
	
	private GUIButtonImage buttonTerrainDirtLightBrown;
	private GUIButtonImage buttonTerrainDirtBrown;
	private GUIButtonImage buttonTerrainDirtDarkBrown;
	
	private GUIButtonImage buttonTerrainGravelGray;
	private GUIButtonImage buttonTerrainGravelBlue;
	private GUIButtonImage buttonTerrainGravelRed;
	
	private GUIButtonImage buttonTerrainBricks;
	private GUIButtonImage buttonTerrainTiles;
	
	private GUIButtonImage buttonTerrainSandTan;
	private GUIButtonImage buttonTerrainSandBlack;
	private GUIButtonImage buttonTerrainSandRed;
	
	private Image terrainSelectBase;
	
	/**
	 * Shifts all four columns right by the same amount without moving the background; for example,
	 * the first column lands at x-140+42 = x-98 and the fourth at x+10+42 = x+52.
	 */
	private int offsetX = 42;
	
	public MapEditorTerrainSelect() throws SlickException {
		// Slick's Image constructor throws SlickException if this file cannot be loaded, so
		// constructing the palette fails as a whole.
		this.terrainSelectBase = new Image("res/GUI/mainMenu/mainMenuMapEditorTerrainSelect.png", false, Image.FILTER_NEAREST);
		// Each button receives its image name and the upper-case label shown on hover; the shared
		// final argument 1 is passed through unchanged.
		this.buttonTerrainGrassGreen = new GUIButtonImage("buttonTerrainGrassGreen", "GRASS (GREEN)", 1);
		this.buttonTerrainGrassYellowBrown = new GUIButtonImage("buttonTerrainGrassYellowBrown", "GRASS (YELLOW-BROWN)", 1);
		this.buttonTerrainGrassEmeraldGreen = new GUIButtonImage("buttonTerrainGrassEmeraldGreen", "GRASS (EMERALD-GREEN)", 1);
		this.buttonTerrainDirtLightBrown = new GUIButtonImage("buttonTerrainDirtLightBrown", "DIRT (LIGHT BROWN)", 1);
		this.buttonTerrainDirtBrown = new GUIButtonImage("buttonTerrainDirtBrown", "DIRT (BROWN)", 1);
		this.buttonTerrainDirtDarkBrown = new GUIButtonImage("buttonTerrainDirtDarkBrown", "DIRT (DARK BROWN)", 1);
		this.buttonTerrainGravelGray = new GUIButtonImage("buttonTerrainGravelGray", "GRAVEL (GRAY)", 1);
		this.buttonTerrainGravelBlue = new GUIButtonImage("buttonTerrainGravelBlue", "GRAVEL (BLUE)", 1);
		this.buttonTerrainGravelRed = new GUIButtonImage("buttonTerrainGravelRed", "GRAVEL (RED)", 1);
		this.buttonTerrainBricks = new GUIButtonImage("buttonTerrainBricks", "BRICKS (GRAY)", 1);
		this.buttonTerrainTiles = new GUIButtonImage("buttonTerrainTiles", "TILES (GRAY)", 1);
		this.buttonTerrainSandTan = new GUIButtonImage("buttonTerrainSandTan", "SAND (TAN)", 1);
		this.buttonTerrainSandBlack = new GUIButtonImage("buttonTerrainSandBlack", "SAND (BLACK)", 1);
		this.buttonTerrainSandRed = new GUIButtonImage("buttonTerrainSandRed", "SAND (RED)", 1);
	}
	
	public void render(Graphics g, int x, int y, Rectangle mouse, boolean debug) throws SlickException {
		// The background is drawn first so that the buttons painted afterwards appear on top of
		// it.
		this.terrainSelectBase.draw(x-150,y+112);
		
		// The first column runs from y+125 to y+200 in steps of 25, and the second and third
		// columns repeat the same four rows.
		this.buttonTerrainGrassGreen.render(g, mouse, x-140+offsetX, y+125, debug);
		this.buttonTerrainGrassYellowBrown.render(g, mouse, x-140+offsetX, y+150, debug);
		this.buttonTerrainGrassEmeraldGreen.render(g, mouse, x-140+offsetX, y+175, debug);
		this.buttonTerrainDirtLightBrown.render(g, mouse, x-140+offsetX, y+200, debug);
		this.buttonTerrainDirtBrown.render(g, mouse, x-90+offsetX, y+125, debug);
		this.buttonTerrainDirtDarkBrown.render(g, mouse, x-90+offsetX, y+150, debug);
		this.buttonTerrainGravelGray.render(g, mouse, x-90+offsetX, y+175, debug);
		this.buttonTerrainGravelBlue.render(g, mouse, x-90+offsetX, y+200, debug);
		this.buttonTerrainGravelRed.render(g, mouse, x-40+offsetX, y+125, debug);
		this.buttonTerrainBricks.render(g, mouse, x-40+offsetX, y+150, debug);
		this.buttonTerrainTiles.render(g, mouse, x-40+offsetX, y+175, debug);
		this.buttonTerrainSandTan.render(g, mouse, x-40+offsetX, y+200, debug);
		// The fourth column uses only the top two rows, y+125 and y+150, which brings the total to
		// fourteen.
		this.buttonTerrainSandBlack.render(g, mouse, x+10+offsetX, y+125, debug);
		this.buttonTerrainSandRed.render(g, mouse, x+10+offsetX, y+150, debug);
		
		// Descriptions are drawn only after every button, so a hover label is never covered by a
		// button painted later in the same frame.
		this.buttonTerrainGrassGreen.renderDescription(mouse);
		this.buttonTerrainGrassYellowBrown.renderDescription(mouse);
		this.buttonTerrainGrassEmeraldGreen.renderDescription(mouse);
		this.buttonTerrainDirtLightBrown.renderDescription(mouse);
		this.buttonTerrainDirtBrown.renderDescription(mouse);
		this.buttonTerrainDirtDarkBrown.renderDescription(mouse);
		this.buttonTerrainGravelGray.renderDescription(mouse);
		this.buttonTerrainGravelBlue.renderDescription(mouse);
		this.buttonTerrainGravelRed.renderDescription(mouse);
		this.buttonTerrainBricks.renderDescription(mouse);
		this.buttonTerrainTiles.renderDescription(mouse);
		this.buttonTerrainSandTan.renderDescription(mouse);
		this.buttonTerrainSandBlack.renderDescription(mouse);
		this.buttonTerrainSandRed.renderDescription(mouse);
	}
	
	public void hideGUI() throws SlickException {
		this.buttonTerrainGrassGreen.hideButton();
		this.buttonTerrainGrassYellowBrown.hideButton();
		this.buttonTerrainGrassEmeraldGreen.hideButton();
		this.buttonTerrainDirtLightBrown.hideButton();
		this.buttonTerrainDirtBrown.hideButton();
		this.buttonTerrainDirtDarkBrown.hideButton();
		this.buttonTerrainGravelGray.hideButton();
		this.buttonTerrainGravelBlue.hideButton();
		this.buttonTerrainGravelRed.hideButton();
		this.buttonTerrainBricks.hideButton();
		this.buttonTerrainTiles.hideButton();
		this.buttonTerrainSandTan.hideButton();
		this.buttonTerrainSandBlack.hideButton();
		this.buttonTerrainSandRed.hideButton();
	}
	
	/**
	 * Each intersectsTerrain* method only forwards to one button's hit test and changes no state,
	 * so several can be queried in any order.
	 */
	public boolean intersectsTerrainGrassGreen(Rectangle mouse) {
		return this.buttonTerrainGrassGreen.intersects(mouse);
	}
	
	public boolean intersectsTerrainGrassYellowBrown(Rectangle mouse) {
		return this.buttonTerrainGrassYellowBrown.intersects(mouse);
	}
	
	public boolean intersectsTerrainGrassEmeraldGreen(Rectangle mouse) {
		return this.buttonTerrainGrassEmeraldGreen.intersects(mouse);
	}
	
	public boolean intersectsTerrainDirtLightBrown(Rectangle mouse) {
		return this.buttonTerrainDirtLightBrown.intersects(mouse);
	}
	
	public boolean intersectsTerrainDirtBrown(Rectangle mouse) {
		return this.buttonTerrainDirtBrown.intersects(mouse);
	}
	
	public boolean intersectsTerrainDirtDarkBrown(Rectangle mouse) {
		return this.buttonTerrainDirtDarkBrown.intersects(mouse);
	}
	
	public boolean intersectsTerrainGravelGray(Rectangle mouse) {
		return this.buttonTerrainGravelGray.intersects(mouse);
	}
	
	public boolean intersectsTerrainGravelBlue(Rectangle mouse) {
		return this.buttonTerrainGravelBlue.intersects(mouse);
	}

	public boolean intersectsTerrainGravelRed(Rectangle mouse) {
		return this.buttonTerrainGravelRed.intersects(mouse);
	}
	
	public boolean intersectsTerrainBricks(Rectangle mouse) {
		return this.buttonTerrainBricks.intersects(mouse);
	}
	
	public boolean intersectsTerrainTiles(Rectangle mouse) {
		return this.buttonTerrainTiles.intersects(mouse);
	}
	
	public boolean intersectsTerrainSandTan(Rectangle mouse) {
		return this.buttonTerrainSandTan.intersects(mouse);
	}
	
	public boolean intersectsTerrainSandBlack(Rectangle mouse) {
		return this.buttonTerrainSandBlack.intersects(mouse);
	}

	public boolean intersectsTerrainSandRed(Rectangle mouse) {
		return this.buttonTerrainSandRed.intersects(mouse);
	}
}
