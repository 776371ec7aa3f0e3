/*
 * The main menu screen: four buttons, the logo, and a quote picked at random from res/quotes.txt.
 * Each render call first advances the quote's bounce and fade, then draws the screen. The quote is
 * swapped for another random one every 500 frames. Button descriptions are drawn last, and the
 * intersects methods let the caller send clicks to the right action.
 */
package rpc.guielements.mainmenu;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Scanner;

import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Rectangle;

import rpc.FontModule;
import rpc.guielements.guibuttons.GUIButtonMainMenu;
import rpc.launcher.Game;

public class Main {
	
	private FontModule font = FontModule.getState();
	
	private GUIButtonMainMenu buttonPlay;
	private GUIButtonMainMenu buttonMapEditor;
	private GUIButtonMainMenu buttonSettings;
	private GUIButtonMainMenu buttonExit;

	private Image logo;
	
	private ArrayList<String> randomQuotes = new ArrayList<String>();
	private String randomQuote;
	private int quoteCycle = 0;
	private int quoteAlpha = 255;
	private boolean quoteFade = false;
	private float quoteBounceSpeed = 0;
	private float quoteBounce = 0;
	
	public Main() throws SlickException
	{
		buttonPlay = new GUIButtonMainMenu("Play", "PLAY THE GAME!",255,182,0,2);
		buttonMapEditor = new GUIButtonMainMenu("Map Editor", "MAKE A MAP!",255,182,0,2);
		buttonSettings = new GUIButtonMainMenu("Settings", "CHANGE STUFF!",255,182,0,2);
		buttonExit = new GUIButtonMainMenu("Exit", "ABANDON US :(",255,255,255,2);
		
		File quotesFile = new File("res/quotes.txt");
		try {
			// If the file is missing, a stack trace is printed and the quote list stays empty.
			Scanner quotesScanner = new Scanner(quotesFile);
			while(quotesScanner.hasNextLine())
			{
				randomQuotes.add(quotesScanner.nextLine());
			}
			quotesScanner.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		// get on an empty list throws for any index, so res/quotes.txt needs at least one line.
		randomQuote = randomQuotes.get(Game.randomInt(randomQuotes.size()));
		
		logo = new Image("res/GUI/mainMenu/logo.png", false, Image.FILTER_NEAREST);
	}
	
	public void render(Graphics g, int x, int y, Rectangle mouse, boolean debug) throws SlickException
	{
		quoteCycles();
		
		buttonPlay.render(g, mouse, x-40, y+128, debug, false);
		buttonMapEditor.render(g, mouse, x+10, y+158, debug, false);
		// Only Settings passes true as the last argument, which differs from the other three
		// buttons.
		buttonSettings.render(g, mouse, x-90, y+158, debug, true);
		buttonExit.render(g, mouse, x-40, y+188, debug, false);
		logo.draw(x-logo.getWidth()/2, y+10);
		font.drawStringCentered(x, y+106+quoteBounce, randomQuote, 255,255,255,quoteAlpha, "small");
		
		// Descriptions come after the buttons, logo and quote, so they are drawn over them.
		buttonPlay.renderDescription(mouse);
		buttonMapEditor.renderDescription(mouse);
		buttonSettings.renderDescription(mouse);
		buttonExit.renderDescription(mouse);
	}
	
	private void quoteCycles()
	{
		// Speed grows by 0.025 each frame and is added to the offset. Once the offset reaches 0
		// the speed resets to -0.5, so the quote rises about 5 pixels and lands again after about
		// 40 frames.
		quoteBounceSpeed += 0.025f;
		quoteBounce += quoteBounceSpeed;		
		
		quoteCycle++;

		if(quoteBounce >= 0)
		{
			quoteBounceSpeed = -0.5f;
		}
		// Every 500 frames a fade-out starts. quoteCycle keeps counting while the quote fades.
		if(quoteCycle >= 500)
		{
			quoteFade = true;
			quoteCycle = 0;
		}
		
		if(quoteFade)
		{
			// Alpha falls by 4 a frame: from 255 it reaches -1 after 64 frames, a new quote is
			// picked, and then 64 rises of 4 bring it back to exactly 255.
			quoteAlpha -= 4;
		}
		if(quoteAlpha < 0 && quoteFade)
		{
			randomQuote = randomQuotes.get(Game.randomInt(randomQuotes.size()));
			quoteFade = false;
		}
		if(quoteAlpha < 255 && !quoteFade)
		{
			quoteAlpha += 4;
		}		
	}
	
	public void hideGUI() throws SlickException
	{
		buttonPlay.hideButton();
		buttonMapEditor.hideButton();
		buttonSettings.hideButton();
		buttonExit.hideButton();	
	}
	
	public boolean intersectsNewGame(Rectangle mouse)
	{
		return buttonPlay.intersects(mouse);
	}
	
	public boolean intersectsMapEditor(Rectangle mouse)
	{
		return buttonMapEditor.intersects(mouse);
	}	
	
	public boolean intersectsSettings(Rectangle mouse)
	{
		return buttonSettings.intersects(mouse);
	}	
	
	public boolean intersectsExit(Rectangle mouse)
	{
		return buttonExit.intersects(mouse);
	}

}
