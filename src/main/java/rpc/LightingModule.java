package rpc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.WeakHashMap;

import org.lwjgl.opengl.GL11;
import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;

import rpc.launcher.Game;
import rpc.map.MapModule;
import rpc.utilities.OrderedPair;

public class LightingModule {

	private static WeakHashMap<Integer,LightingModule> stateInstance 
							= new WeakHashMap<Integer,LightingModule>();
	
/**Variables*****************************************************************/	
	//Helper modules
	private MapModule map;
	private FontModule font;
	private ClockModule clock;

	//Ambient light color
	private Color lightLevel;
	
	private Image lightSky;
	private Image light;
	
	//Color variables
	private int lightAlpha = 255;
	private int lightRed = 0;
	private int lightGreen = 0;
	private int lightBlue = 0;
	
	//Blocks
	private byte[][] tileCheck;
	private byte[][] blockMap;
	
	//Light map variables
	private byte[][] lightMap;
	private int[][] lightValue;
	
	//Color values
	private Color[] colorRange;
	
	//Variables for rendering
	private int mapWidth;
	private int mapHeight;
	private int mapLayers;
	
	private ArrayList<OrderedPair> sweepList = new ArrayList<OrderedPair>();
	private ArrayList<OrderedPair> setList = new ArrayList<OrderedPair>();
	
	//Debug boolean
	private boolean debug = false;

	public LightingModule() throws SlickException {	
		// Each instance registers under the current state id. getState later returns the instance
		// for whichever state is current, or null if none was made.
		stateInstance.put(Game.getCS(),this);
	}
	
	/**
	 * Method initializes the module
	 * @throws SlickException
	 */
	public void initController() throws SlickException {
		//Inititalize modules
		map = MapModule.getState();
		
		font = FontModule.getState();
		
		clock = ClockModule.getState();
		
		//Initialize images
		lightSky = new Image("res/lightSources/lightSky.png",false,Image.FILTER_NEAREST);
		light = new Image("res/lightSources/light.png",false,Image.FILTER_NEAREST);
		
		//Calculate map variables
		mapWidth = map.getMapWidth();
		mapHeight = map.getMapHeight();
		mapLayers = map.getMapLayers();
		
		//Build initial light map
		buildInitialMap();
		
		//Create Color range
		colorRange = new Color[400];
		// Alpha rises within each band. For example, index 50 gives 0.3, index 100 gives 0.4 and
		// index 399 gives about 0.8.
		for(int x = 0; x < colorRange.length; x++) {
			if(x <= 50) {
				colorRange[x] = new Color(1.0f,1.0f,1.0f,x*0.006f);
			}else if(x <= 100) {
				colorRange[x] = new Color(1.0f,1.0f,1.0f,x*.004f);
			}else if(x <= 200) {
				colorRange[x] = new Color(1.0f,1.0f,1.0f,x*.003f);
			}else {
				colorRange[x] = new Color(1.0f,1.0f,1.0f,x*.002f);
			}
		}
	}
	
	/**Rendering******************************************************************************************/
	/**
	 * This method is the rendering method for the lighting module
	 * @param g Graphics context
	 * @throws SlickException
	 */
	public void render(Graphics g) throws SlickException {
		//Variables for map rendering
		int displayWidth = Game.getWorldWidth();
		int displayHeight = Game.getWorldHeight();
		
		//Clears graphic object and render
		g.clearAlphaMap();

		/**Light system*/
		//Sets mode to dark
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA,GL11.GL_ONE);
		
		//Draws the light map to the map layer
		lightSky.draw(0,0,lightLevel);
		
		light.startUse();
		
		//Minimum values to render
		int startX = map.getMapRenderTileTopLeftX()-4;
		int startY = map.getMapRenderTileTopLeftY()-4;
		
		//Maximum values to render
		int endX = map.getMapRenderTileBottomRightX() + 4;
		int endY = map.getMapRenderTileBottomRightY() + 4;
		
		//Gets the current coordinates of the map, sets to float for drawing
		float mapX = map.getMapX();
		float mapY = map.getMapY();
		
		//Renders the light based on the map's coordinates and relative to current position
		for(int x = startX; x < endX; x++) {
			for(int y = startY; y < endY; y++) {
				if(x >= 0 && x <= mapWidth-1 && y >= 0 && y <= mapHeight-1) {
					if(lightValue[x][y] > 0) {
						// Values of 400 or more clamp to the last entry, and zero or negative
						// values draw nothing.
						if(lightValue[x][y] >= 400) {
							// Each glow quad is 24 pixels, three 8-pixel tiles, placed so it
							// spills one tile past each side of its tile. The 4-tile loop margin
							// keeps glows from tiles just off screen visible.
							light.drawEmbedded(x*8+mapX-8,y*8+mapY-8,x*8+mapX+16,y*8+mapY+16,0,0,24,24,colorRange[399]);
						}else {
							light.drawEmbedded(x*8+mapX-8,y*8+mapY-8,x*8+mapX+16,y*8+mapY+16,0,0,24,24,colorRange[lightValue[x][y]]);
						}
					}
				}
			}
		}
		
		//End rendering light map
		light.endUse();
		
		//Sets mode to lightening
		GL11.glBlendFunc(GL11.GL_ONE,GL11.GL_DST_ALPHA);	
		
		//Fills the screen with darkness, blended against the drawn light
		g.setColor(Color.black);
		// The extra 16 pixels cover the border past the world size.
		g.fillRect(0,0,displayWidth+16,displayHeight+16);
		
		g.setDrawMode(Graphics.MODE_NORMAL);
		
		/**Debug rendering methods*/
		if(debug == true) {
			for(int x = 0; x < mapWidth; x++) {
				for(int y = 0; y < mapHeight; y++) {		
					if(x*8+mapX > -10 && x*8+mapX < displayWidth+10 && y*8+mapY > -10 && y*8+mapY < displayHeight+10) {
						if(lightValue[x][y] != 0) {
							font.drawString(x*8+1+mapX,y*8+1+mapY,""+lightValue[x][y],"small");
						}
					}
				}
			}	
		}		
	}
	
	/**Update*********************************************************************************************/
	/**
	 * This method is the update method for the lighting module
	 * @throws SlickException
	 */
	public void update() throws SlickException {
		//Updates the lighting level based on the time of day
		if(clock.getHour() == 0) {
			lightAlpha = 120;
			// lightLevel is assigned only in update, so update must run before render draws the
			// sky.
			lightLevel = new Color(lightRed,lightGreen,lightBlue,lightAlpha);
		}
		
		if(clock.getHour() >= 1 && clock.getHour() <= 6) {
			// Dawn ramp: 1:00 gives 120 and 6:30 gives 285, with minutes counted in steps of two.
			lightAlpha = clock.getHour()*30 + clock.getMinute()/2 + 90;
			lightLevel = new Color(lightRed,lightGreen,lightBlue,lightAlpha);
		}
		
		if(clock.getHour() >= 7 && clock.getHour() <= 15) {
			// Values above 255 are kept, and getLightLevel returns them unchanged.
			lightAlpha = 269;
			lightLevel = new Color(lightRed,lightGreen,lightBlue,lightAlpha);
		}
		
		if(clock.getHour() >= 16 && clock.getHour() <= 22) {
			// Dusk ramp: 16:00 gives 330 and 22:58 gives 121, close to the 120 used from 23:00.
			lightAlpha = 720-(clock.getHour()+1)*30 + (30 - clock.getMinute()/2) + 90;
			lightLevel = new Color(lightRed,lightGreen,lightBlue,lightAlpha);
		}
		
		if(clock.getHour() >= 23) {
			lightAlpha = 120;
			lightLevel = new Color(lightRed,lightGreen,lightBlue,lightAlpha);
		}
		
		if(debug == true) {
			// In debug mode the whole map is rebuilt every update and the alpha is fixed at 150.
			buildInitialMap();
			lightAlpha = 150;
			lightLevel = new Color(lightRed,lightGreen,lightBlue,lightAlpha);
		}
	}
	
	/**Lighting setup**********************************************************************************************/
	/**
	 * This method builds the initial lighting map
	 * @throws SlickException
	 */
	private void buildInitialMap() throws SlickException {
		//Resets light map
		lightValue = new int[mapWidth][mapHeight];
		// Rebuilding drops all earlier light, so lightValue and lightMap are counted again from
		// the tiles.
		lightMap = new byte[mapWidth][mapHeight];
		
		//Resets block map
		blockMap = new byte[mapWidth][mapHeight];
		
		buildBlockMap();
	
		//Checks for properties and adds to proper maps
		for(int x = 0; x < mapWidth; x++) {
			for(int y = 0; y < mapHeight; y++) {
				for(int l = 0; l < mapLayers; l++) {
					int tileID = map.getTileId(x,y,l);
					if(tileID != 0) {
						// Only the first layer with a light property adds its light, as in
						// checkLightPhaseTwo, so lightMap holds what an update removes. The property
						// must be a whole number from 0 to 127, or parsing or the array allocation
						// throws.
						if(lightMap[x][y] == 0 && !map.getTileProperty(tileID,"light","0").equals("0")) {
							addLightStraight(x,y,Integer.parseInt(map.getTileProperty(tileID,"light","0")));
							lightMap[x][y] = Byte.parseByte(map.getTileProperty(tileID,"light","0"));
						}
					}
				}
			}
		}
	}
	
	/**
	 * This method copies the light block map from the map module
	 */
	private void buildBlockMap() {
		// Rows are copied, so later edits to the map's block map only take effect on the next
		// copy. The map's array must have no more rows than mapWidth.
		byte[][] lightBlockmap = map.getLightBlockMap();
		for(int i = 0; i < lightBlockmap.length; i++) {
			blockMap[i] = Arrays.copyOf(lightBlockmap[i],lightBlockmap[i].length);
		}
	}

	/**
	 * This method updates the light map
	 * @param tileX the x tile to update around
	 * @param tileY the y tile to update around
	 * @param area the size of the area to update
	 * @throws SlickException 
	 */
	public void updateLightMap(int tileX,int tileY,int area) throws SlickException {
		/**Goes through local area**/
		/*Phase 1*/
		//Goes through a square around the center position
		for(int x = 0; x < area+44; x++) {
			for(int y = 0; y < area+44; y++) {
				// The window runs from 22 tiles plus half the area past the centre back toward the
				// top left. With area 0 and tileX 50 it covers columns 72 down to 29. Only lamps
				// inside it are refreshed, and row and column 0 are never checked.
				int checkX = tileX-x+area/2+22;
				int checkY = tileY-y+area/2+22;
				//Makes sure search area is within index bounds
				if(checkX >= 1 && checkX <= mapWidth-1 && checkY >= 1 && checkY <= mapHeight-1) {
					//If there's an area nearby where the area touches the light of a lamp
					if(Math.abs(checkX-tileX) < lightMap[checkX][checkY]+area && Math.abs(checkY-tileY) < lightMap[checkX][checkY]+area) {
						checkLightPhaseOne(checkX,checkY);
					}
				}
			}
		}
		
		//Update block map
		buildBlockMap();
		
		/*Phase 2*/
		//Goes through the local area from the bottom right corner to the top left
		for(int x = 0; x < area+44; x++) {
			for(int y = 0; y < area+44; y++) {
				int checkX = tileX-x+area/2+22;
				int checkY = tileY-y+area/2+22;
				//Makes sure index is within bounds
				if(checkX >= 1 && checkX <= mapWidth-1 && checkY >= 1 && checkY <= mapHeight-1) {
					for(int l = 0; l < mapLayers; l++) {
						checkLightPhaseTwo(checkX,checkY,l);
					}
				}
			}
		}
	}
	
	/**
	 * This method removes light from the old position
	 * @throws SlickException 
	 */
	private void checkLightPhaseOne(int x,int y) throws SlickException {
		//Removes light
		if(lightMap[x][y] != 0) {
			removeLightStraight(x,y,lightMap[x][y]);
			lightMap[x][y] = 0;
		}
	}
	
	/**
	 * This method checks for the light and adds light maps
	 * @throws SlickException 
	 */
	private void checkLightPhaseTwo(int x,int y,int l) throws SlickException {
		int tileID = map.getTileId(x,y,l);
		if(tileID != 0) {
			// A nonzero lightMap entry marks a lamp whose light is already in lightValue. Lamps
			// that phase 1 left alone are therefore not added twice, and only the first lit layer
			// of a tile adds light.
			if(lightMap[x][y] == 0 && !map.getTileProperty(tileID,"light","0").equals("0")) {
				byte distance = Byte.parseByte(map.getTileProperty(tileID,"light","0"));
				addLightStraight(x,y,distance);
				lightMap[x][y] = distance;
			}
		}
	}
	
	/**
	 * This method adds light in a straightforward way
	 * @param startX center of the light
	 * @param startY center of the light
	 * @param distance The maximum distance of light
	 */
	private void addLightStraight(int startX,int startY,int distance) throws SlickException {
		// Adds light in two breadth-first passes over a diamond of radius distance. The first pass
		// stops at blocking tiles and the second ignores them, so open tiles get both shares and
		// blocked tiles only the second. A tile at ring r+1 gains (distance-r)/2 per pass. With
		// distance 4 the centre gains 8, and rings one to four gain 2, 1, 1 and 0 each pass.
		// distance must not be negative, and startX, startY must lie inside the map because the
		// centre is written unchecked.
		sweepList.clear();
		setList.clear();
		
		//Signifies current light set
		int lightLevel = distance;
		//Creates an array to check if already set
		tileCheck = new byte[distance*2+1][distance*2+1];
		// tileCheck spans offsets from -distance to distance. Expansion stops at ring distance, so
		// neighbour indices never leave the array.
		tileCheck[distance][distance] = 1;
		//Tile represents light source
		lightValue[startX][startY] += distance;
		
		//Sets the light source
		sweepList.add(OrderedPair.getOrderedPair(distance,distance));
		
		//Goes through all light levels
		for(int d = 0; d < distance; d++) {
			for(int x = 0; x < sweepList.size(); x++) {
				int thisX = sweepList.get(x).getX();
				int thisY = sweepList.get(x).getY();
				// Only tiles at least one tile inside the map edge spread further, which keeps the
				// plus and minus one neighbours in range. Edge tiles can still receive light.
				int alignX = thisX+startX-distance;
				int alignY = thisY+startY-distance;
				//Keeps from going out of bounds
				if(alignX >= 1 && alignX <= mapWidth-2 && alignY >= 1 && alignY <= mapHeight-2) {
					//Sets spaces and checks if block
					if(tileCheck[thisX][thisY+1] == 0 && blockMap[alignX][alignY+1] == 0) {
						setList.add(OrderedPair.getOrderedPair(thisX,thisY+1));
						tileCheck[thisX][thisY+1] = 1;
						lightValue[alignX][alignY+1] += lightLevel/2;
					}
					if(tileCheck[thisX][thisY-1] == 0 && blockMap[alignX][alignY-1] == 0) {
						setList.add(OrderedPair.getOrderedPair(thisX,thisY-1));
						tileCheck[thisX][thisY-1] = 1;
						lightValue[alignX][alignY-1] += lightLevel/2;
					}
					if(tileCheck[thisX-1][thisY] == 0 && blockMap[alignX-1][alignY] == 0) {
						setList.add(OrderedPair.getOrderedPair(thisX-1,thisY));
						tileCheck[thisX-1][thisY] = 1;
						lightValue[alignX-1][alignY] += lightLevel/2;
					}
					if(tileCheck[thisX+1][thisY] == 0 && blockMap[alignX+1][alignY] == 0) {
						setList.add(OrderedPair.getOrderedPair(thisX+1,thisY));
						tileCheck[thisX+1][thisY] = 1;
						lightValue[alignX+1][alignY] += lightLevel/2;
					}
				}
			}
			//Resets sweep list and signifies new level
			sweepList.clear();
			lightLevel -= 1;
			sweepList.addAll(setList);
			setList.clear();
		}
		
		sweepList.clear();
		setList.clear();
		
		//Signifies current light set
		lightLevel = distance;
		//Creates an array to check if already set
		tileCheck = new byte[distance*2+1][distance*2+1];
		tileCheck[distance][distance] = 1;
		//Tile represents light source
		lightValue[startX][startY] += distance;
		
		//Sets the light source
		sweepList.add(OrderedPair.getOrderedPair(distance,distance));
		
		//Goes through all light levels
		for(int d = 0; d < distance; d++) {
			for(int x = 0; x < sweepList.size(); x++) {
				int thisX = sweepList.get(x).getX();
				int thisY = sweepList.get(x).getY();
				int alignX = thisX+startX-distance;
				int alignY = thisY+startY-distance;
				//Keeps from going out of bounds
				if(alignX >= 1 && alignX <= mapWidth-2 && alignY >= 1 && alignY <= mapHeight-2) {
					//Sets spaces without checking for blocks
					if(tileCheck[thisX][thisY+1] == 0) {
						setList.add(OrderedPair.getOrderedPair(thisX,thisY+1));
						tileCheck[thisX][thisY+1] = 1;
						lightValue[alignX][alignY+1] += lightLevel/2;
					}
					if(tileCheck[thisX][thisY-1] == 0) {
						setList.add(OrderedPair.getOrderedPair(thisX,thisY-1));
						tileCheck[thisX][thisY-1] = 1;
						lightValue[alignX][alignY-1] += lightLevel/2;
					}
					if(tileCheck[thisX-1][thisY] == 0) {
						setList.add(OrderedPair.getOrderedPair(thisX-1,thisY));
						tileCheck[thisX-1][thisY] = 1;
						lightValue[alignX-1][alignY] += lightLevel/2;
					}
					if(tileCheck[thisX+1][thisY] == 0) {
						setList.add(OrderedPair.getOrderedPair(thisX+1,thisY));
						tileCheck[thisX+1][thisY] = 1;
						lightValue[alignX+1][alignY] += lightLevel/2;
					}
				}
			}
			//Resets sweep list and signifies new level
			sweepList.clear();
			lightLevel -= 1;
			sweepList.addAll(setList);
			setList.clear();
		}
		
	}
	
	/**
	 * This method removes light in a straightforward way
	 * @param startX center of the light
	 * @param startY center of the light
	 * @param distance the maximum distance to remove light
	 */
	private void removeLightStraight(int startX, int startY, int distance) throws SlickException {
		// This must mirror addLightStraight exactly, with the same distance and the same blockMap,
		// or lightValue keeps a remainder after the lamp is gone.
		sweepList.clear();
		setList.clear();
		
		//Signifies current light set
		int lightLevel = distance;
		//Creates an array to check if already set
		tileCheck = new byte[distance*2+1][distance*2+1];
		tileCheck[distance][distance] = 1;
		//Tile represents light source
		lightValue[startX][startY] -= distance;
		
		//Sets the light source
		sweepList.add(OrderedPair.getOrderedPair(distance,distance));
		
		//Goes through all light levels
		for(int d = 0; d < distance; d++) {
			for(int x = 0; x < sweepList.size(); x++) {
				int thisX = sweepList.get(x).getX();
				int thisY = sweepList.get(x).getY();
				int alignX = thisX+startX-distance;
				int alignY = thisY+startY-distance;
				//Keeps from going out of bounds
				if(alignX >= 1 && alignX <= mapWidth-2 && alignY >= 1 && alignY <= mapHeight-2) {
					//Sets spaces and checks if block
					if(tileCheck[thisX][thisY+1] == 0 && blockMap[alignX][alignY+1] == 0) {
						setList.add(OrderedPair.getOrderedPair(thisX,thisY+1));
						tileCheck[thisX][thisY+1] = 1;
						lightValue[alignX][alignY+1] -= lightLevel/2;
					}
					if(tileCheck[thisX][thisY-1] == 0 && blockMap[alignX][alignY-1] == 0) {
						setList.add(OrderedPair.getOrderedPair(thisX,thisY-1));
						tileCheck[thisX][thisY-1] = 1;
						lightValue[alignX][alignY-1] -= lightLevel/2;
					}
					if(tileCheck[thisX-1][thisY] == 0 && blockMap[alignX-1][alignY] == 0) {
						setList.add(OrderedPair.getOrderedPair(thisX-1,thisY));
						tileCheck[thisX-1][thisY] = 1;
						lightValue[alignX-1][alignY] -= lightLevel/2;
					}
					if(tileCheck[thisX+1][thisY] == 0 && blockMap[alignX+1][alignY] == 0) {
						setList.add(OrderedPair.getOrderedPair(thisX+1,thisY));
						tileCheck[thisX+1][thisY] = 1;
						lightValue[alignX+1][alignY] -= lightLevel/2;
					}
				}
			}
			//Resets sweep list and signifies new level
			sweepList = new ArrayList<OrderedPair>();
			lightLevel -= 1;
			sweepList.addAll(setList);
			setList = new ArrayList<OrderedPair>();
		}
		
		sweepList.clear();
		setList.clear();
		
		//Signifies current light set
		lightLevel = distance;
		//Creates an array to check if already set
		tileCheck = new byte[distance*2+1][distance*2+1];
		tileCheck[distance][distance] = 1;
		//Tile represents light source
		lightValue[startX][startY] -= distance;
		
		//Sets the light source
		sweepList.add(OrderedPair.getOrderedPair(distance,distance));
		
		//Goes through all light levels
		for(int d = 0; d < distance; d++) {
			for(int x = 0; x < sweepList.size(); x++) {
				int thisX = sweepList.get(x).getX();
				int thisY = sweepList.get(x).getY();
				int alignX = thisX+startX-distance;
				int alignY = thisY+startY-distance;
				//Keeps from going out of bounds
				if(alignX >= 1 && alignX <= mapWidth-2 && alignY >= 1 && alignY <= mapHeight-2) {
					//Sets spaces and checks if checked
					if(tileCheck[thisX][thisY+1] == 0) {
						setList.add(OrderedPair.getOrderedPair(thisX,thisY+1));
						tileCheck[thisX][thisY+1] = 1;
						lightValue[alignX][alignY+1] -= lightLevel/2;
					}
					if(tileCheck[thisX][thisY-1] == 0) {
						setList.add(OrderedPair.getOrderedPair(thisX,thisY-1));
						tileCheck[thisX][thisY-1] = 1;
						lightValue[alignX][alignY-1] -= lightLevel/2;
					}
					if(tileCheck[thisX-1][thisY] == 0) {
						setList.add(OrderedPair.getOrderedPair(thisX-1,thisY));
						tileCheck[thisX-1][thisY] = 1;
						lightValue[alignX-1][alignY] -= lightLevel/2;
					}
					if(tileCheck[thisX+1][thisY] == 0) {
						setList.add(OrderedPair.getOrderedPair(thisX+1,thisY));
						tileCheck[thisX+1][thisY] = 1;
						lightValue[alignX+1][alignY] -= lightLevel/2;
					}
				}
			}
			//Resets sweep list and signifies new level
			sweepList = new ArrayList<OrderedPair>();
			lightLevel -= 1;
			sweepList.addAll(setList);
			setList = new ArrayList<OrderedPair>();
		}
	}
	
	/**Getter methods*****************************************/
	/**
	 * This method returns the light alpha to be used by the environment to produce the proper glow
	 * @return the current light alpha
	 */
	public int getLightLevel() {		
		return lightAlpha;
	}
	
	public static LightingModule getState() {
		return stateInstance.get(Game.getCS());
	}
	
	public static void removeState(int state) {
		stateInstance.remove(state);
	}
}
