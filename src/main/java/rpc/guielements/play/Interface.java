/*
 * Draws the play screen's overlay each frame: the work brush footprint, object and wall placement
 * outlines, a range map outlined in red, corner marks around a chosen object, a chosen entity's
 * marker with its name and hit points, a hover tooltip naming the top tile under the cursor, and a
 * map drag marker. Boolean mode flags decide which of these layers render draws. Each mode setter
 * first calls setModeOff, so at most one flag stays true. setObject(int), setEntity and
 * resetSelection share the selection fields and keep at most one of object or entity selected.
 * render carries tooltip timing and fade state between calls, so it is meant to run once per
 * frame.
 */
package rpc.guielements.play;

import java.util.ArrayList;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.SpriteSheet;
import org.newdawn.slick.geom.Rectangle;

import rpc.FontModule;
import rpc.ResourceModule;
import rpc.entities.EntityBase;
import rpc.entities.EntityModule;
import rpc.launcher.Game;
import rpc.map.MapModule;
import rpc.objects.ObjectBase;
import rpc.objects.ObjectModule;
import rpc.utilities.OrderedPair;

public class Interface {
	
	private MapModule map = MapModule.getState();
	private ResourceModule resource = ResourceModule.getState();
	private ObjectModule object = ObjectModule.getState();
	private FontModule font = FontModule.getState();
	private EntityModule entity = EntityModule.getState();

	private Image mouseLock;
	private SpriteSheet selectionEdges;
	private SpriteSheet brushDots;
	private Image brushDot;
	private Image selectionTopLeft, selectionTopRight, selectionBottomLeft, selectionBottomRight;
	private SpriteSheet rangeLines;
	private Image rangeLineGreen, rangeLineYellow, rangeLineRed;
	
	/**
	 * A new Interface starts in select mode.
	 */
	private boolean modeSelect = true;
	private boolean modeObject = false;
	private boolean modeWall = false;
	private boolean modeAssignWork = false;
	private boolean modeAddEntity = false;
	private boolean modeSpewBlood = false;
	
	// modes are mutually exclusive, only one can be set
	// isModeWall() and isModeObject() also turn on the range map outline
	// isModeAssignWork() draws the outline of the current brush
	
	private boolean showRangeMap = false;

	/**
	 * Passed to the map's outline calls in render. Stays null until setObject(String, int) is
	 * called.
	 */
	private String objectType;
	private int objectSubType;
	
	/**
	 * Counts consecutive renders in which the mouse has not moved. mouseX/mouseY hold the previous
	 * frame's position and mouseNewX/mouseNewY the current one.
	 */
	private int toolTipTicker;
	private float mouseX, mouseY, mouseNewX, mouseNewY;
	/**
	 * Falls by 15 per frame while the mouse moves and climbs by 5 per idle frame in toolTipBounce.
	 * Both steps keep it a multiple of 5 between 0 and 255.
	 */
	private int toolTipAlpha = 255;
	private float toolTipBounceSpeed = 0f;
	private float toolTipBounce = 0f;

	private ObjectBase selectedObject;
	private EntityBase selectedEntity;
	
	private Image pathDot;
	
	private Color villager = new Color(0f,1f,0f);
	private Color friendly = new Color(0f,0f,1f);
	private Color neutral = new Color(1f, 1f, 0f);
	private Color hostile = new Color(1f, 0f, 0f);
	private Color unknown = new Color(1f, 1f, 1f);
	
	/**
	 * Starts white and tints the add-entity cursor too. It becomes the villager green once a
	 * villager entity is drawn, and nothing here sets it back.
	 */
	private Color selectionColor = new Color(1f, 1f, 1f);
	
	/**
	 * A field initializer, so it loads before the constructor body runs. A load failure surfaces
	 * as the constructor's SlickException.
	 */
	private Image entitySelect = new Image("res/GUI/entitySelect.png", false, Image.FILTER_NEAREST);

	public Interface () throws SlickException {
		
		pathDot = new Image("res/GUI/pathDot.png", false, Image.FILTER_NEAREST);
		mouseLock = new Image("res/GUI/mouseLock.png", false, Image.FILTER_NEAREST);
		// Every sprite sheet is cut into 8x8 cells, matching the 8 pixel tile size that render
		// multiplies tile coordinates by.
		brushDots = new SpriteSheet("res/GUI/brushDots.png", 8, 8);
		brushDot = brushDots.getSprite(0, 0);
		rangeLines = new SpriteSheet("res/GUI/rangeLines.png", 8, 8);
		rangeLineGreen = rangeLines.getSprite(0, 0);
		rangeLineYellow = rangeLines.getSprite(1, 0);
		rangeLineRed = rangeLines.getSprite(2, 0);
		selectionEdges = new SpriteSheet("res/GUI/selectionEdges.png", 8, 8);
		selectionTopRight = selectionEdges.getSprite(1, 0);
		selectionTopLeft = selectionEdges.getSprite(0, 0);
		selectionBottomRight = selectionEdges.getSprite(1, 1);
		selectionBottomLeft = selectionEdges.getSprite(0, 1);
	}
	
	public void render(Graphics g, Rectangle mouse, int tileX, int tileY, int mouseXPressed, int mouseYPressed, boolean moveMapMouse, String toolMode, boolean miniMapEnabled, boolean debug) throws SlickException {

		// Scales to world scale so the map-space layers below can use tile*8 plus the map offset.
		// Text and the cursor marker later switch to interface scale.
		g.resetTransform();
		g.scale(Game.getWorldScale(), Game.getWorldScale());
		
		if (!miniMapEnabled) {
			
			if (modeAssignWork) {
				brushDot.startUse();
				// The brush grid is centred on the hovered tile, and only cells holding 2 get a
				// dot.
				byte[][] currentBrush = resource.getBrush();
				for (int x=0; x < currentBrush.length; x++) {
					for (int y=0; y < currentBrush[x].length; y++) {
						if (currentBrush[x][y] == 2) {
							// Example: a brush 5 cells wide with tileX 10 gives, for x=0, 0 + 80 -
							// 16 + mapX = 64 + mapX. That places the first column two tiles left
							// of the hovered tile.
							int brushX = (int)(x*8 + tileX*8 - ((currentBrush.length / 2) * 8) + map.getMapX());
							int brushY = (int)(y*8 + tileY*8 - ((currentBrush[x].length / 2) * 8) + map.getMapY());
							brushDot.drawEmbedded(brushX, brushY, brushDot.getWidth(), brushDot.getHeight());
						}
					}
				}
				brushDot.endUse();
			} 
			// These are separate ifs, but the mode setters leave at most one of these flags true.
			if (modeObject) {
				map.renderObjectOutline(tileX, tileY, objectType, objectSubType, false);
			} if (modeWall) {
				map.renderWallOutline(tileX, tileY, objectType, true);
			} if (modeAddEntity) {
				entitySelect.draw(map.getMapX() + (tileX * 8), map.getMapY() + (tileY * 8), selectionColor);
			} 
			
			// Range map outline, red on its edges
			if (showRangeMap) {
				rangeLines.startUse();
				byte[][] rangeMap = object.getRangeMap();
				for (int x=0; x < rangeMap.length; x++) {
					for (int y=0; y < rangeMap[x].length; y++) {
						// Cells holding 0 are outside the range and are not drawn at all.
						if (rangeMap[x][y] > 0) {
							float brushX, brushY;
							brushX = (x * 8) + map.getMapX();
							brushY = (y * 8) + map.getMapY();
							// A cell whose four neighbours are all nonzero is interior and is
							// drawn yellow for 1 or green for 2. Any cell touching a 0 or the
							// map's edge is drawn red, which gives the outline.
							if (x > 0 && y > 0 && x < rangeMap.length-1 && y < rangeMap[x].length-1
									&& rangeMap[x+1][y] != 0 && rangeMap[x-1][y] != 0 && rangeMap[x][y+1] != 0 && rangeMap[x][y-1] != 0) {
								// An interior cell holding a value other than 1 or 2 draws
								// nothing.
								if (rangeMap[x][y] == 1) {
									rangeLineYellow.drawEmbedded(brushX, brushY, rangeLineYellow.getWidth(), rangeLineYellow.getHeight());
								} if (rangeMap[x][y] == 2) {
									rangeLineGreen.drawEmbedded(brushX, brushY, rangeLineGreen.getWidth(), rangeLineGreen.getHeight());
								}
							} else {
								rangeLineRed.drawEmbedded(brushX, brushY, rangeLineRed.getWidth(), rangeLineRed.getHeight());
							}
						}
					}
				}
				rangeLines.endUse();
			}
			
			if (selectedObject != null) {
				
				float topRightX, topRightY, topLeftX, topLeftY, bottomRightX, bottomRightY, bottomLeftX, bottomLeftY;
				
				// Each corner sprite is 8 pixels and sits inside the object's bounds, so the right
				// and bottom corners subtract 8. Example: object x=3, width 2, mapX 0 gives
				// topLeftX 24 and topRightX 5*8-8 = 32.
				topRightX = (((selectedObject.getObjectX()+selectedObject.getObjectWidth())*8) + map.getMapX())-8f;
				topRightY = (selectedObject.getObjectY()*8) + map.getMapY();
				
				topLeftX = (selectedObject.getObjectX()*8) + map.getMapX();
				topLeftY = (selectedObject.getObjectY()*8) + map.getMapY();
				
				bottomRightX = (((selectedObject.getObjectX()+selectedObject.getObjectWidth())*8) + map.getMapX())-8f;
				bottomRightY = (((selectedObject.getObjectY()+selectedObject.getObjectHeight())*8) + map.getMapY())-8f;
				
				bottomLeftX = (selectedObject.getObjectX()*8) + map.getMapX();
				bottomLeftY = (((selectedObject.getObjectY()+selectedObject.getObjectHeight())*8) + map.getMapY())-8f;
				
				selectionTopRight.draw(topRightX, topRightY);
				selectionTopLeft.draw(topLeftX, topLeftY);
				selectionBottomRight.draw(bottomRightX, bottomRightY);
				selectionBottomLeft.draw(bottomLeftX, bottomLeftY);
			}
			
			if(selectedEntity != null) {
				if(debug == true) { 
					// The path is drawn only in debug mode. A null path skips the dots, but
					// startUse and endUse still pair up.
					ArrayList<OrderedPair> path = selectedEntity.getCoordinatesPathfinding();
					pathDot.startUse();
						if(path != null) {
							for (int x = 0; x < path.size(); x++) {
								pathDot.drawEmbedded((map.getMapX() + (path.get(x).getX() * 8)) , (map.getMapY() + (path.get(x).getY() * 8)), pathDot.getWidth(), pathDot.getHeight());
							}
						}
					pathDot.endUse();
				}
				
				// Stays white unless the gender is exactly "male" or "female".
				Color genderColor = Color.white;
				
				if(selectedEntity.getType().equals("villager")) {
					selectionColor = villager;
				}
				if(selectedEntity.getGender().equals("male")) {
					genderColor = Color.cyan;
				} if(selectedEntity.getGender().equals("female")) {
					genderColor = Color.pink;
				} 
				
				entitySelect.draw(selectedEntity.getEntityX() + map.getMapX(), selectedEntity.getEntityY() + map.getMapY(), selectionColor);
				// Switches to interface scale for the label. The world-space position is
				// multiplied by Game.getScalingDifference() to match that scale, and +10 moves the
				// text right of the marker.
				g.resetTransform();
				g.scale(Game.getInterfaceScale(), Game.getInterfaceScale());
				
				font.drawString((selectedEntity.getEntityX() + map.getMapX() + 10) * Game.getScalingDifference(), (selectedEntity.getEntityY() + map.getMapY()) * Game.getScalingDifference(), selectedEntity.getFullName() + "\n" +
						selectedEntity.getHitPoints() + "/" + selectedEntity.getHitPointsMax(), genderColor, "float");
			}
	
			// Render tooltip
			g.resetTransform();
			g.scale(Game.getInterfaceScale(), Game.getInterfaceScale());
			// Any movement, even one pixel, resets the idle counter to 0 below.
			mouseNewX = mouse.getX();
			mouseNewY = mouse.getY();
	
			if(mouseNewX == mouseX && mouseNewY == mouseY) {
				toolTipTicker++;
			} else {
				toolTipTicker =0;
			}		
	
			int tileID = 0;
			// Walks from getMapLayers() down to layer 0 inclusive. If every layer is 0 at this
			// tile, tileID stays 0 and the name lookup falls back to "null".
			for (int l = map.getMapLayers(); l >= 0; l--) { // Iterate through the layers and get the top most non-0 tile ID
				tileID = map.getTileId(tileX, tileY, l);
				if (tileID != 0) {
					break;
				}
			}
			String tooltip = map.getTileSetPropertyByID(tileID, "name", "null");
	
			//Show tooltip if the mouse has been idle for more than 25 renders
			if(toolTipTicker > 25) {
				// While idle, the bounce advances and alpha rises, and the text is drawn only over
				// a non-empty tile.
				toolTipBounce();
				if (tileID != 0) {
					font.drawStringCentered(mouse.getX(), mouse.getY() + toolTipBounce - 8, tooltip.toUpperCase(), 255, 255, 255, toolTipAlpha, "float");//Weave animation
				}
			} else {
				// While the mouse moves, the last tooltip keeps drawing as it fades. From 255 it
				// reaches 0 after 17 frames (255/15).
				font.drawStringCentered(mouse.getX(), mouse.getY() + toolTipBounce - 8, tooltip.toUpperCase(), 255, 255, 255, toolTipAlpha, "float");//Weave animation
				if(toolTipAlpha > 0) {
					toolTipAlpha = toolTipAlpha - 15;
				}
			}
			// Saved after the comparison, so the next frame compares against this one.
			mouseX = mouse.getX();
			mouseY = mouse.getY();
		}
		// Runs even with the minimap on, so the drag marker always shows while moveMapMouse is
		// set.
		g.resetTransform();
		g.scale(Game.getInterfaceScale(), Game.getInterfaceScale());
		if (moveMapMouse) {
			mouseLock.drawCentered(mouseXPressed, mouseYPressed);
		}
	}
	
	/**
	 * The speed grows by 0.025 per call and adds to the offset. Once the offset reaches 0 or
	 * above, the speed is set to -0.5, kicking it upward. From 0,0: the first call gives speed
	 * 0.025 and offset 0.025, which resets the speed to -0.5. The offset then rises for 20 calls
	 * until the speed turns positive and falls back, so it stays at or just above zero.
	 */
	private void toolTipBounce() {

		toolTipBounceSpeed = toolTipBounceSpeed + 0.025f;
		toolTipBounce = toolTipBounce + toolTipBounceSpeed;

		if (toolTipBounce >= 0f) {
			toolTipBounceSpeed = -0.5f;
		}
		
		if(toolTipAlpha < 255) {
			toolTipAlpha = toolTipAlpha + 5;
		}
	}
	
	//Interface mode selectors
	public void setModeSelect() {
		setModeOff();
		modeSelect = true;
	} public void setModeObject() {
		setModeOff();
		modeObject = true;
		showRangeMap = true;
	} public void setModeWall() {
		setModeOff();
		modeWall = true;
		showRangeMap = true;
	}	public void setAssignWork() {
		setModeOff();
		modeAssignWork = true;
	} public void setAddEntity() {
		setModeOff();
		modeAddEntity = true;
	} public void setSpewBlood() {
		setModeOff();
		modeSpewBlood = true;
	} public void setModeOff() {
		// Also hides the range map, so only the object and wall setters leave it shown.
		showRangeMap = false;
		modeSelect = false;
		modeObject = false;
		modeWall = false;
		modeAssignWork = false;
		modeAddEntity = false;
		modeSpewBlood = false;
	}
		
	public boolean isModeObject() {return modeObject;}	
	public boolean isModeWall() {return modeWall;}
	public boolean isModeSelect() {return modeSelect;}
	public boolean isModeAssignWork() {return modeAssignWork;}
	public boolean isModeAddEntity() {return modeAddEntity;}
	public boolean isModeSpewBlood() {return modeSpewBlood;}
	
	public void setObject(int index) {
		
			// Clearing the entity first keeps a single live selection. The index is passed
			// straight to the object list's get.
			selectedEntity = null;
			selectedObject = object.getObjectList().get(index);
	}
	
	public void setEntity(int index) {
			selectedObject = null;
			selectedEntity = entity.getEntity().get(index);
	}
	
	public void resetSelection() {
		selectedObject = null;
		selectedEntity = null;
	}
	
	public ObjectBase getSelectedObject() {
		return selectedObject;
	}
	
	/**
	 * A type containing "wall" selects wall mode and one containing "object" selects object mode.
	 * If it contains both, object mode wins because it is checked second. If it contains neither,
	 * the type is stored but the mode is unchanged.
	 */
	public void setObject(String type, int subType) {
		objectType = type;
		objectSubType = subType;
		
		if(objectType.contains("wall")) {
			setModeWall();
		} if(objectType.contains("object")) {
			setModeObject();
		}
	}

}
