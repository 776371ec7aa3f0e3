/*
 * A text entry box built on a Slick TextField. The hit box is measured in interface pixels and the
 * field in screen pixels, scaled by Game.getInterfaceScale. Render moves both each frame and, by
 * focus, hover and content, either draws the field or shows the default hint. Enter-style
 * activation and outside releases both take focus away.
 */
package rpc.guielements.guibuttons;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Rectangle;
import org.newdawn.slick.gui.AbstractComponent;
import org.newdawn.slick.gui.ComponentListener;
import org.newdawn.slick.gui.TextField;

import rpc.launcher.Game;

public class GUIButtonInputText extends GUIButton{
	
	private GameContainer gc;
	private String defaultText;
	private TextField textInput;
	
	public GUIButtonInputText( GameContainer gc, String bName, String dText, int maxChar, int boxSize ) throws SlickException {
		this.gc = gc;
		
		// Four pixels per character of boxSize by 8 tall, so boxSize 10 gives a 40 by 8 box.
		intersectBox = new Rectangle( 0, 0, boxSize*4, 8 );
		
		buttonName = bName;
		
		defaultText = dText;
		textInput = new TextField( gc, font.getFont("small"), 0, 0, boxSize*4*Game.getInterfaceScale(), 8*Game.getInterfaceScale(), new ComponentListener() {
            @Override
            public void componentActivated(AbstractComponent source) {
                // Activation drops focus, ending input until focus is given again.
                textInput.setFocus(false);
            }
        }) {
			@Override
			public void mouseReleased( int button, int x, int y ) {
				// Slick tests the release in screen pixels, but the field is placed in interface
				// pixels. The states give focus on a press, so a release only takes it away.
				if (!intersects( new Rectangle( x/Game.getInterfaceScale(), y/Game.getInterfaceScale(), 1, 1 ) )) {
					setFocus(false);
				}
			}
		};
		// The field caps its length at maxChar.
		textInput.setMaxLength(maxChar);
	}
	public GUIButtonInputText( GameContainer gc, String bName, String dText, int maxChar ) throws SlickException {
		// The box is sized to fit maxChar characters.
		this( gc, bName, dText, maxChar, maxChar );
	}
	
	public void render(Graphics g, Rectangle mouse, int positionX, int positionY, boolean debug) {
		
		//Set the bounding box of the intersection
		intersectBox.setX(positionX);
		intersectBox.setY(positionY);
		textInput.setLocation( positionX, positionY);
		

		g.setColor( new Color(0,0,0,100));
		// A translucent dark backing is drawn under every state.
		g.fillRect( positionX, positionY, intersectBox.getWidth(), intersectBox.getHeight() );
		
		//Render button input text
		if (mouse.intersects(intersectBox)) {
			// Focused fields draw white; empty unfocused ones show the default text, light red
			// under the mouse and red otherwise; filled unfocused fields draw green.
			if (textInput.hasFocus()) {
				g.setColor( new Color(255,255,255,255));
				textInput.render( gc, g );
			}else if (textInput.getText().equals("")) {
				font.drawString( positionX+3, positionY+1, defaultText, 255,150,150, "small");
			}else {
				g.setColor( new Color(0,255,0,255));
				textInput.render( gc, g );
			}
		}else if (textInput.hasFocus()) {
			g.setColor( new Color(255,255,255,255));
			textInput.render( gc, g );
		}else if (textInput.getText().equals("")) {
			font.drawString( positionX+3, positionY+1, defaultText, 255,0,0, "small");
		}else {
			g.setColor( new Color(0,255,0,255));
			textInput.render( gc, g );
		}
		
		//Debug
		if (debug) {
			g.setColor(Color.cyan);
			g.draw(intersectBox);
		}
	}
	
	public void setFocus() {
		textInput.setFocus(true);
	}
	public boolean hasFocus() {
		return textInput.hasFocus();
	}
	public String getText() {
		return textInput.getText();
	}
	public void setText( String text ) {
		textInput.setText( text );
		// Moves the cursor to the end so further typing appends.
		textInput.setCursorPos(text.length());
	}
}
