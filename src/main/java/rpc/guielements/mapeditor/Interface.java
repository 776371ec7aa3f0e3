package rpc.guielements.mapeditor;

import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.SpriteSheet;
import org.newdawn.slick.geom.Rectangle;

import rpc.launcher.Game;
import rpc.map.MapModule;
import rpc.objects.ObjectModule;

/**
 * Draws the map editor overlays and holds its four editing modes. The mode setters keep at most
 * one mode on at a time.
 */
public class Interface
{
	private MapModule map = MapModule.getState();
	private ObjectModule object = ObjectModule.getState();

	// Sprites
		// Shown where the map is being dragged from
		private Image mouseLock;
		// Box that indicates a selection
		private SpriteSheet selectionEdges;
		// Box for brush
		private SpriteSheet brushDots;
		
		// Dots for brush
		private Image brushDot;
		private Image brushDotAccent;
		// The four sprites for a selection box
		private Image selectionTopLeft;
		private Image selectionTopRight;
		private Image selectionBottomLeft;
		private Image selectionBottomRight;
	
	// The map has several editing modes
	private boolean modeBrush = false;
	private boolean modeObject = false;	
	private boolean modeGrab = false;
	private boolean modeWall = false;
		
	private String objectType;
	private int objectSubType;
	
	// Last selected object
	private Rectangle objectMouseOverBox;
	
	public Interface() throws SlickException
	{
		mouseLock = new Image("res/GUI/mouseLock.png", false, Image.FILTER_NEAREST);
		
		// Load the corner edges
		selectionEdges = new SpriteSheet("res/GUI/selectionEdges.png", 8, 8);
		
		// Load brush dots
		brushDots = new SpriteSheet("res/GUI/brushDots.png", 8, 8);
		
		brushDot = brushDots.getSprite(0, 0);
		brushDotAccent = brushDots.getSprite(1, 0);

		// Top right hand corner
		selectionTopRight = selectionEdges.getSprite(1, 0);
		// Top left hand corner
		selectionTopLeft = selectionEdges.getSprite(0, 0);
		// Bottom right hand corner
		selectionBottomRight = selectionEdges.getSprite(1, 1);
		// Bottom left hand corner
		selectionBottomLeft = selectionEdges.getSprite(0, 1);
	}
	
	/** Renders the map editor interface to the screen */
	public void render(Graphics g, Rectangle mouse, int tileX, int tileY, int mouseXPressed, int mouseYPressed, boolean moveMapMouse, String toolMode, boolean miniMapEnabled)
	{
		// Set the scale to that of the map
		g.resetTransform();
		g.scale(Game.getWorldScale(), Game.getWorldScale());
		// Render mouse over object
		if(miniMapEnabled == false)
		{
			// MODE GRAB
			grab:
			if(modeGrab == true && object.intersects(mouse) == true)
			{
				// Editor cannot select or move a wall
				if(object.getObjectList().get(object.getObjectID(mouse)).getBaseType().contains("wall") == true)
				{
					// Only the selection box is skipped; the interface scale and the drag marker
					// below still follow.
					break grab;
				}
				
				objectMouseOverBox = object.getObjectRectangle(object.getObjectID(mouse));
				// Corner sprites are 8x8, so the right and bottom corners are pulled in by 8 to
				// sit inside the box. For example, a box at x 16 with width 32 puts its top right
				// corner at 40.
				float topRightX = objectMouseOverBox.getX() + objectMouseOverBox.getWidth() - 8.0F;
				float topRightY = objectMouseOverBox.getY();
				float topLeftX = objectMouseOverBox.getX();
				float topLeftY = objectMouseOverBox.getY();
				float bottomRightX = objectMouseOverBox.getX() + objectMouseOverBox.getWidth() - 8.0F;
				float bottomRightY = objectMouseOverBox.getY() + objectMouseOverBox.getHeight() - 8.0F;
				float bottomLeftX = objectMouseOverBox.getX();
				float bottomLeftY = objectMouseOverBox.getY() + objectMouseOverBox.getHeight() - 8.0F;
	
				selectionTopRight.draw(topRightX, topRightY);
				selectionTopLeft.draw(topLeftX, topLeftY);
				selectionBottomRight.draw(bottomRightX, bottomRightY);
				selectionBottomLeft.draw(bottomLeftX, bottomLeftY);
			}
			
			if(modeBrush == true)
			{
				// Both dot sprites come from the brushDots sheet and share its texture, so the
				// accent dots can be drawn embedded inside this single startUse/endUse pair. Any
				// draw added inside must use that same sheet.
				brushDot.startUse();
				if(map.getAccentMode() == true && toolMode.contains("terrain") == true)
				{
					// Accent dots are drawn before the main brush, so main brush dots cover them
					// where the two overlap.
					byte[][] currentAccentBrush = map.getAccentBrush();
					
					for(int x = 0; x < currentAccentBrush.length; x++)
					{
						for(int y = 0; y < currentAccentBrush[x].length; y++)
						{
							if(currentAccentBrush[x][y] == 2)
							{
								// This centres the brush on the hovered tile in 8 pixel steps. For
								// example, a width of 5 gives 5/2 = 2, so with tileX 10, x 0 and
								// map offset 0 the dot lands at 0 + 80 - 16 = 64.
								int brushX = (int) ((x * 8) + (tileX * 8) - ((currentAccentBrush.length / 2) * 8) + map.getMapX());
								int brushY = (int) ((y * 8) + (tileY * 8) - ((currentAccentBrush[x].length / 2) * 8) + map.getMapY());
							
								brushDotAccent.drawEmbedded(brushX, brushY, brushDotAccent.getWidth(), brushDotAccent.getHeight());
							}
						}
					}
				}
				
				byte[][] currentBrush = map.getBrush();
				
				for(int x = 0; x < currentBrush.length; x++)
				{
					for(int y = 0; y < currentBrush[x].length; y++)
					{
						if(currentBrush[x][y] == 2)
						{
							int brushX = (int) ((x * 8) + (tileX * 8) - ((currentBrush.length / 2) * 8) + map.getMapX());
							int brushY = (int) ((y * 8) + (tileY * 8) - ((currentBrush[x].length / 2) * 8) + map.getMapY());
						
							brushDot.drawEmbedded(brushX, brushY, brushDot.getWidth(), brushDot.getHeight());
						}
					}
				}
				brushDot.endUse();
			}

			if(modeObject == true)
			{
				map.renderObjectOutline(tileX, tileY, objectType, objectSubType, true);
			}

			if(modeWall == true)
			{
				map.renderWallOutline(tileX, tileY, objectType, true);
			}		
		}
		
		// Set the scale to that of the interface
		g.resetTransform();
		// The drag marker is drawn at interface scale, to match the press coordinates it is given.
		g.scale(Game.getInterfaceScale(), Game.getInterfaceScale());
			
		// The mouse
		if(moveMapMouse == true)
		{
			// Do not resize here
			mouseLock.drawCentered(mouseXPressed, mouseYPressed);
		}
	}
	
	/** Mode brush, focus on terrain */
	public void setModeBrush()
	{
		setModeOff();
		modeBrush = true;
	}
	
	/** Mode object, focus on objects that are placed */
	public void setModeObject()
	{
		setModeOff();
		modeObject = true;
	}

	/** Mode grab, focus on objects that can be selected */
	public void setModeGrab()
	{
		setModeOff();
		modeGrab = true;
	}

	/** Mode wall, focus on walls */
	public void setModeWall()
	{
		setModeOff();
		modeWall = true;
	}

	/** Turns all edit modes off */
	public void setModeOff()
	{
		modeBrush = false;
		modeObject = false;
		modeGrab = false;
		modeWall = false;
	}
	
	/** Gets whether the map is in mode brush */
	public boolean isModeBrush()
	{
		return modeBrush;
	}
	
	/** Gets whether the map is in mode object */
	public boolean isModeObject()
	{
		return modeObject;
	}
	
	/** Gets whether the map is in mode grab */
	public boolean isModeGrab()
	{
		return modeGrab;
	}

	/** Gets whether the map is in mode wall */
	public boolean isModeWall()
	{
		return modeWall;
	}
	
	/** Sets which object type should be placed */
	public void setObject(String type, int subType)
	{
		objectType = type;
		objectSubType = subType;
		
		// A type containing both "wall" and "object" ends in object mode because that check runs
		// last. A type containing neither keeps the current mode.
		if(objectType.contains("wall") == true)
		{
			setModeWall();
		}
		
		if(objectType.contains("object") == true)
		{
			setModeObject();
		}
	}
}
