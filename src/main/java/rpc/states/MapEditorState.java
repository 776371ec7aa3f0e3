/*
 * Runs the map editor as one Slick2D game state. Each entry into the state builds a fresh set of
 * world modules and GUI panels, and leaving drops them and clears each module's per-state
 * registration. Each frame, update first turns keyboard and mouse input into calls on the map,
 * minimap, clock, save and panel objects, then advances the modules. Render draws the world at
 * world scale, then the minimap and panels at interface scale. The shared toolMode string,
 * together with the brush, object, wall or grab mode held by the interface panel, decides what a
 * left click or drag on the map does. The static map name has to be set before enter runs, because
 * loading reads it.
 */
package rpc.states;

import java.awt.Toolkit;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.lwjgl.opengl.Display;
import org.newdawn.slick.AppGameContainer;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Rectangle;
import org.newdawn.slick.imageout.ImageOut;
import org.newdawn.slick.state.BasicGameState;
import org.newdawn.slick.state.StateBasedGame;

import rpc.BackgroundModule;
import rpc.ClockModule;
import rpc.CloudsModule;
import rpc.FontModule;
import rpc.LightingModule;
import rpc.SaveModule;
import rpc.SettingsParser;
import rpc.ShadowModule;
import rpc.SoundModule;
import rpc.TransitionModule;
import rpc.guielements.mapeditor.Interface;
import rpc.guielements.mapeditor.LeftTab;
import rpc.guielements.mapeditor.RightTab;
import rpc.guielements.mapeditor.Top;
import rpc.launcher.Game;
import rpc.map.MapModule;
import rpc.map.MiniMapModule;
import rpc.objects.ObjectModule;

/**
 * Slick2D calls init once, then enter, update and render, then leave. Every module field stays
 * null until enter and goes back to null after leave, so update and render depend on enter having
 * run first.
 */
public class MapEditorState extends BasicGameState {

	/**
	 * World and service modules. loadState creates them and initialises each one, and leave sets
	 * them back to null.
	 */
	private SaveModule					save;
	private ShadowModule				shadow;
	private LightingModule				lighting;
	private BackgroundModule			background;
	private ObjectModule				object;
	private TransitionModule			transition;
	private CloudsModule				clouds;
	private MapModule					map;
	private MiniMapModule				miniMap;
	private ClockModule					clock;
	private FontModule					font;
	private SoundModule					sound;
	
	/**
	 * Keyboard and mouse source, taken from the container on each entry.
	 */
	private Input 						input;
	private GameContainer				gc;
	/**
	 * Read only by the debug overlay to show memory figures.
	 */
	private Runtime						runtime = Runtime.getRuntime();
	
	// GUI Elements/Modules
	private Interface					interfaceGUI;
	/**
	 * Side and top panels. They are drawn at the positions that setGUI computes, and they also
	 * supply the named hit boxes that controls tests.
	 */
	private LeftTab						leftHandTab;
	private RightTab					rightHandTab;
	private Top							centerTopGUI;
		
	/**
	 * Top-left corners of the panels in interface units. setGUI recomputes them on entry, on a
	 * window resize and when fullscreen is toggled.
	 */
	private int centerTopX,				centerTopY,
				leftHandX,				leftHandY,
				rightHandX,				rightHandY;
	
	/**
	 * A 1x1 probe rectangle that renderGUI moves to the cursor. Every button and mask hit test
	 * passes it to the panels.
	 */
	private Rectangle					mouse;
	/**
	 * Names the active tool. Terrain names go straight to map.drawToMap, names that contain
	 * "erase" select erasing, "hole" and "patch" pick their terrain calls, and object or wall
	 * names go to the place calls.
	 */
	private String						toolMode		= "none";
	/**
	 * Set to 1 by the buttons whose names end in "Abandoned" and to 2 by the other object and wall
	 * buttons, or copied from a grabbed object. It is passed on to placeObject and placeWall.
	 */
	private int							objectSubType;
	/**
	 * Cursor position, in interface units, at the moment the right button went down outside the
	 * panels. Right-drag moves are measured from this anchor.
	 */
	private int							mouseXPressed,		mouseYPressed			= 0;
	/**
	 * takeScreenShot is a one-shot request that screenShotListener clears. miniMapEnabled switches
	 * both rendering and input between the map and the minimap. hideTopography skips the upper map
	 * layers.
	 */
	private boolean						takeScreenShot	= false,
										miniMapEnabled	= false,
										hideTopography	= false;
	
	/**
	 * Cursor position in interface units. controls sets it at the start of each update.
	 */
	private int							mouseX,				mouseY					= 0;
	/**
	 * True while the right button is held outside the panels. It is handed to the interface panel
	 * when it renders.
	 */
	private boolean						moveMapMouse	= false;
	
	/**
	 * Static, so a caller can choose the map before the state is entered. loadState hands it to
	 * the save controller.
	 */
	private static String mapName	= "None";
	
	/**
	 * Toggled by the debug key. It switches on the overlay text and is passed to several render
	 * calls.
	 */
	private boolean debug = false;
	
	/**
	 * Constructor.
	 */
	public MapEditorState (int state) {
		// Intentionally left blank.
	}
	
	/**
	 * Only the container is stored here. The modules are built in loadState on every entry,
	 * because leave throws them away.
	 */
	@Override
	public void init(GameContainer gc, StateBasedGame sbg) throws SlickException {
		this.gc = gc;
	}
	
	/**
	 * Rebuilds the editor from scratch. The input is taken from the container with key repeat on,
	 * so a held key produces repeated key presses. Then each module is constructed and
	 * initialised, and the panels are created before setGUI, which reads their sizes.
	 */
	private void loadState() throws SlickException {
		input = gc.getInput();
		input.enableKeyRepeat();
		mouse = new Rectangle(0f, 0f, 1f, 1f);
		
		// Initializing controllers
		save = new SaveModule();
		clock = new ClockModule();
		font = new FontModule();
		transition = new TransitionModule();
		map = new MapModule();
		miniMap = new MiniMapModule();
		shadow = new ShadowModule();
		lighting = new LightingModule();
		object = new ObjectModule();
		clouds = new CloudsModule();
		background = new BackgroundModule();
		sound = new SoundModule();
		
		// The save controller is initialised first and is the only one given the selected map
		// name.
		save.initController(mapName);
		
		clock.initController();
		map.initController();
		miniMap.initController();
		font.initController();
		// The transition module keeps the container so that it can drive state changes later.
		transition.initController(gc);
		shadow.initController();
		lighting.initController();
		object.initController();
		clouds.initController();
		background.initController();
		sound.initController(true);
				
		// GUI Elements
		interfaceGUI  = new Interface();
		centerTopGUI  = new Top(gc);
		leftHandTab	  = new LeftTab();
		rightHandTab  = new RightTab();
			
		// Internal Settings
		setGUI();
	}
	
	/**
	 * Sets GUI positions from the current interface dimensions.
	 */
	private void setGUI() {
		// Integer division centres the top panel. For example, an interface width of 1280 and a
		// panel width of 400 give 640 - 200 = 440.
		centerTopX	= Game.getInterfaceWidth()/2-centerTopGUI.getGUIWidth()/2;
		centerTopY	= 0;
		
		// The right tab sits flush with the right edge. Both side tabs are centred vertically and
		// then shifted 20 units down, so a height of 720 with a tab height of 400 gives y = 360 -
		// 200 + 20 = 180.
		rightHandX	= Game.getInterfaceWidth()-(rightHandTab.getGUIWidth());
		rightHandY	= Game.getInterfaceHeight()/2-(rightHandTab.getGUIHeight()/2)+20;
		
		leftHandX	= 0;
		leftHandY	= Game.getInterfaceHeight()/2-leftHandTab.getGUIHeight()/2+20;
	}
	
	/**
	 * Loading has to come first, since transition is null until loadState creates it. After that
	 * Game's display values are refreshed and the transition is started with the argument 15.
	 */
	@Override
	public void enter(GameContainer gc, StateBasedGame sbg) throws SlickException {
		loadState();
		Game.setDisplay();
		transition.enter(15);
	}
	
	/**
	 * Drops the module and panel references and clears the registrations each module keeps under
	 * this state's id. After this, update and render cannot run until enter is called again.
	 */
	@Override
	public void leave(GameContainer gc, StateBasedGame sbg) throws SlickException {
		interfaceGUI		= null;
		centerTopGUI		= null;
		leftHandTab		= null;
		rightHandTab	= null;
		
		save			= null;
		clock			= null;
		font			= null;
		map				= null;
		miniMap			= null;
		object			= null;
		shadow			= null;
		lighting		= null;
		clouds			= null;
		background		= null;
		sound			= null;
		
		// Every module uses the same id, which is the 2 returned by getID.
		SaveModule.removeState(getID());
		ClockModule.removeState(getID());
		FontModule.removeState(getID());
		MapModule.removeState(getID());
		MiniMapModule.removeState(getID());
		ObjectModule.removeState(getID());
		ShadowModule.removeState(getID());
		LightingModule.removeState(getID());
		CloudsModule.removeState(getID());
		BackgroundModule.removeState(getID());
		SoundModule.removeState(getID());
	}
	
	/**
	 * Clears the frame, then deals with any window resize. After that it draws the world layers
	 * under the world scale, or the minimap under the interface scale, then the panels, then the
	 * screenshot capture, and finally the transition on top.
	 */
	@Override
	public void render (GameContainer gc, StateBasedGame sbg, Graphics g) throws SlickException {
		g.clear();
		// After a resize, the container takes the new window size, Game's display values and the
		// panel positions are recomputed, and the shadow module's FBO is updated to match.
		if (Display.wasResized()) {
			((AppGameContainer) gc).setDisplayMode(Display.getWidth(), Display.getHeight(), false);
			Game.setDisplay();
			setGUI();
			
			shadow.updateFBO();
		}
		
		g.scale(Game.getWorldScale(), Game.getWorldScale());
		// While the minimap is on, the full world pass is skipped completely.
		if (!miniMapEnabled) {
			background.render(); 
			
			map.renderBottom(hideTopography);
			shadow.renderBottom(hideTopography);
			
			// With hideTopography set, only the bottom map and shadow layers, the grid, the clouds
			// and the lighting are drawn. The middle and top layers and the objects are left out.
			if (!hideTopography) {
				map.renderMiddle(g, debug);
				
				shadow.renderTop();
				map.renderTop(g, debug);
				object.render(g, debug);
			}
			
			map.renderGrid(hideTopography);
			clouds.render();
			lighting.render(g);
		}	
		
		// The world scale is dropped before the interface scale is applied, so panel coordinates
		// never pick up the world zoom.
		g.resetTransform();
		g.scale(Game.getInterfaceScale(), Game.getInterfaceScale());
		if (miniMapEnabled) {
			background.render(miniMap.getMiniMapX(), miniMap.getMiniMapY(), true);
			miniMap.render(hideTopography);
		}
		
		// The screenshot is copied after the panels are drawn but before the transition overlay,
		// so it includes the GUI.
		renderGUI(gc, g);
		screenShotListener(gc, g);
		
		transition.render(g);
	}
	
	// Renders the interface panels and, in debug mode, the debug overlay
	private void renderGUI (GameContainer gc, Graphics g) throws SlickException {
		
		// Render Interface panels
		interfaceGUI.render(g, mouse, getTileX(), getTileY(), mouseXPressed , mouseYPressed, moveMapMouse, 
				toolMode, miniMapEnabled);
		// The panels are drawn at the positions cached by setGUI. The interface panel also gets
		// the current tile, the drag anchor and the tool state for its own display.
		centerTopGUI.render(g, centerTopX, centerTopY, mouse, debug, miniMapEnabled, hideTopography);
		leftHandTab.render(g, leftHandX, leftHandY, mouse, debug, toolMode);
		rightHandTab.render(g, rightHandX, rightHandY, mouse, debug, toolMode);
				
		// Iterative Interface Logic (mouse/debugging)
		mouse.setX(mouseX);
		// The probe is moved only here, after drawing. So the hit tests in the next update's
		// controls use the cursor position from this frame's render.
		mouse.setY(mouseY);
				
		if (debug) {
			g.draw(mouse);
			
			font.drawString(leftHandX+65, 15, "FPS: "+gc.getFPS(), 0, 200, 255, "small");
			font.drawString(leftHandX+65, 25, "Map: "+map.getMapX()+" "+map.getMapY(), 0, 255, 0, "small");
			font.drawString(leftHandX+65, 35, "MiniMap: "+miniMap.getMiniMapX()+" "+
					miniMap.getMiniMapY(), 0, 255, 0, "small");
			font.drawString(leftHandX+65, 45, "Mouse: "+mouseX+" "+mouseY, 0, 255, 0, "small");
			font.drawString(leftHandX+65, 55, "Tile:"+getTileX()+" "+getTileY(), 0, 255, 0, "small");
			// Memory figures are divided by 1048576 (1024 × 1024), so they show whole mebibytes,
			// rounded down.
			font.drawString(leftHandX+65, 65, "Used Memory: "+
					(runtime.totalMemory()-runtime.freeMemory())/1048576, "small");
			font.drawString(leftHandX+65, 75, "Free Memory: "+
					runtime.freeMemory()/1048576, "small");
			font.drawString(leftHandX+65, 85, "Total Memory: "+
					runtime.totalMemory()/1048576, "small");
			font.drawString(leftHandX+65, 95, "Maximum Memory: "+
					runtime.maxMemory()/1048576, "small");
			font.drawString(leftHandX+65, 105, "Resolution: "+Display.getWidth()+"x"+
					Display.getHeight(), 255, 155, 0, "small");
			font.drawString(leftHandX+65, 115, "Viewport: "+Game.getInterfaceWidth()+"x"+
					Game.getInterfaceHeight(), 255, 155, 0, "small");
			font.drawString(leftHandX+65, 125, "UI Scale: "+
					Game.getInterfaceScale(), 255, 155, 0, "small");
			font.drawString(leftHandX+65, 135, "World Scale: "+
					Game.getWorldScale(), 255, 155, 0, "small");
			
			// Shows the tile id in map layers 0 to 7 at the tile under the cursor.
			font.drawString(leftHandX+65, 145, "Layer 0: "+map.getTileId(getTileX(), getTileY(), 0), "small");
			font.drawString(leftHandX+65, 155, "Layer 1: "+map.getTileId(getTileX(), getTileY(), 1), "small");
			font.drawString(leftHandX+65, 165, "Layer 2: "+map.getTileId(getTileX(), getTileY(), 2), "small");
			font.drawString(leftHandX+65, 175, "Layer 3: "+map.getTileId(getTileX(), getTileY(), 3), "small");
			font.drawString(leftHandX+65, 185, "Layer 4: "+map.getTileId(getTileX(), getTileY(), 4), "small");
			font.drawString(leftHandX+65, 195, "Layer 5: "+map.getTileId(getTileX(), getTileY(), 5), "small");
			font.drawString(leftHandX+65, 205, "Layer 6: "+map.getTileId(getTileX(), getTileY(), 6), "small");
			font.drawString(leftHandX+65, 215, "Layer 7: "+map.getTileId(getTileX(), getTileY(), 7), "small");
			
		}
	}
	
	/**
	 * Runs only after the screenshot key has set the flag. It copies the current framebuffer into
	 * an image the size of the container and writes it as a PNG in screenShots/. The folder is
	 * created if it is missing.
	 */
	private void screenShotListener(GameContainer gc, Graphics g) throws SlickException {		
		
		if (takeScreenShot) {
			boolean findNextScreenShot = true;
			int screenShotNumber = 1;
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			Date date = new Date();
			File screenShotFolder = new File("screenShots/");
			if (!screenShotFolder.exists()) {
				screenShotFolder.mkdirs();
			}
			// The name has the form InDev-<yyyy-MM-dd>-<n>.png, with n starting at 1.
			File screenShotFile = new File("screenShots/InDev-"+dateFormat.format(date)+"-"+screenShotNumber+".png");
			Image screenShot = new Image(gc.getWidth(), gc.getHeight());
			
			// Copies the frame from the top-left corner, as far as it has been drawn at this point
			// in render.
			g.copyArea(screenShot, 0, 0);
			// Counts upward until a name is free. For example, if the -1 and -2 files for today
			// already exist, the image goes to -3.
			while (findNextScreenShot) {
				if (!screenShotFile.exists() || screenShotFile.isDirectory()) {
					
					ImageOut.write(screenShot, screenShotFile.toString(), false);
					findNextScreenShot = false;
				} else {
					screenShotNumber++;
					screenShotFile = new File("screenShots/InDev-"+dateFormat.format(date)+"-"+screenShotNumber+".png");
				}
			}
			screenShotFolder = null;
			screenShotFile = null;
			// Releases the image's texture and clears the flag, so each key press produces exactly
			// one file.
			screenShot.destroy();
			takeScreenShot = false;
			System.gc();
		} 
	}

	/**
	 * Input is handled first, so that tool changes and map moves take effect before the modules
	 * update. An early return inside controls skips only the rest of the input handling; the
	 * module updates still run.
	 */
	@Override
	public void update (GameContainer gc, StateBasedGame sbg, int delta) throws SlickException {
		controls(gc, sbg, delta);
		map.update();
		background.update();
		sound.update();
		shadow.update();
		lighting.update();
		clouds.update();
		// The transition is given the game so that it can switch states once a started transition
		// finishes.
		transition.update(sbg);
		
		updateGUI();
	}
	
	private void updateGUI() {
		// The three panels update after the modules each frame.
		leftHandTab.update();
		rightHandTab.update();
		centerTopGUI.update();
	}
	
	// Keyboard and mouse functions
	private void controls(GameContainer gc, StateBasedGame sbg, int delta) throws SlickException {
		// Converts the cursor to interface units. This is integer division, so with a scale of 2 a
		// raw x of 641 becomes 320.
		mouseX = input.getMouseX() / Game.getInterfaceScale();
		mouseY = input.getMouseY() / Game.getInterfaceScale();
		
		// KEY MAPPINGS - FUNCTIONAL
		if (input.isKeyPressed(SettingsParser.getKeyFullScreen())) {
			Toolkit t = Toolkit.getDefaultToolkit();
			if (SettingsParser.getFullScreen()){
				((AppGameContainer) gc).setDisplayMode(1280, 720, false);
				SettingsParser.setFullScreen(false);
				Game.setDisplay();
				setGUI();
			}
			else {
				((AppGameContainer) gc).setDisplayMode(t.getScreenSize().width, t.getScreenSize().height, false);
				SettingsParser.setFullScreen(true);
				Game.setDisplay();
				setGUI();
			}
			gc.setFullscreen(SettingsParser.getFullScreen());
			// Clears any other key presses recorded this frame and returns, so no other input is
			// handled on the frame of the toggle.
			input.clearKeyPressedRecord();
			return;
		}
		
		// A right click runs the same tool cycling as a left click, so right-clicking a cycling
		// button moves it to its next state. Only clicks outside the panels record a drag anchor.
		if (input.isMousePressed(Input.MOUSE_RIGHT_BUTTON)) {
			buttonCycles();// iterative cycling of tools
			
			if (intersectsMasks()) {
				return;
			} else {
				// These variables are specifically related to moving the
				// map by mouse, and are only
				// set at the moment the right mouse
				// button is pressed.
				mouseXPressed = mouseX;
				mouseYPressed = mouseY;
			}
		}
		
		// While the right button is held outside the panels, the map or minimap is moved using the
		// anchor and the current cursor position. Held over a panel, controls returns, which also
		// skips all keyboard handling for that frame.
		if (input.isMouseButtonDown(Input.MOUSE_RIGHT_BUTTON)) {
			if (intersectsMasks()) {
				return;
			} else {
				moveMapMouse = true;
				if (miniMapEnabled) {
					miniMap.moveMapMouse(mouseXPressed, mouseYPressed, mouseX, mouseY);
				} else {
					map.moveMapMouse(mouseXPressed, mouseYPressed, mouseX, mouseY);
				}
			}	
		} else {
			// Releasing the right button ends the drag flag that the interface panel displays.
			moveMapMouse = false;
		}
		
		//Left button events
		if (input.isMousePressed(Input.MOUSE_LEFT_BUTTON)){
			//UI box intersection checks, then controller logic
			if (centerTopGUI.intersects("buttonTimeDown", mouse)){
				// Each button below is tested with its own if rather than else-if. A single click
				// therefore runs every branch whose hit box contains the probe. Most of them play
				// the click sound.
				sound.playButtonClick();
				clock.setHourDown();
			}
			if (centerTopGUI.intersects("buttonTimeUp",mouse))	{
				sound.playButtonClick();
				clock.setHourUp();
			}
			if (centerTopGUI.intersects("buttonMainMenu", mouse)){
				sound.playButtonClick();
				centerTopGUI.toggleMainMenuDropDown();
			}
			if (centerTopGUI.intersects("buttonInfo", mouse)){
				sound.playButtonClick();
				centerTopGUI.toggleInfoDropDown();
			}
			if (centerTopGUI.intersects("buttonMiniMap", mouse)){
				sound.playButtonClick();
				// The minimap toggle also switches where clicks, drags and arrow keys are sent.
				miniMapEnabled = !miniMapEnabled;
			}
			if (centerTopGUI.intersects("buttonHideTopography", mouse)){
				sound.playButtonClick();
				hideTopography = !hideTopography;
			}
			if (centerTopGUI.intersects("buttonSave", mouse)){
				sound.playButtonClick();
				// Writes the map with the name, author and description currently typed into the
				// top panel.
				saveGame();
			}
			if (centerTopGUI.intersects("buttonDrawMap", mouse)){
				sound.playButtonClick();
				save.mapWriter();
			}
			if (centerTopGUI.intersects("buttonSaveAndExit", mouse)){
				sound.playButtonClick();
				saveGame();
				// Saves first, then starts the transition to the main menu with the same 15 used
				// on entry. The false flag is passed through to startTransition.
				transition.startTransition("mainMenuState", 15,false);
			}
			if (centerTopGUI.intersects("buttonExit", mouse)){
				sound.playButtonClick();
				// Exiting without saving only asks the top panel to prompt. The main menu
				// transition starts only when buttonYes is clicked.
				centerTopGUI.attemptExitWithoutSave();
			}
			if (centerTopGUI.intersects("buttonYes", mouse)){
				sound.playButtonClick();
				transition.startTransition("mainMenuState", 15,false);
			}
			if (centerTopGUI.intersectsMapName(mouse)){
				// Clicking a text field gives it focus. While any of the three fields has focus,
				// the keyboard shortcut block at the end of controls is skipped.
				centerTopGUI.setFocusMapName();
			}
			if (centerTopGUI.intersectsMapAuthor(mouse)) {
				centerTopGUI.setFocusMapAuthor();
			}
			if (centerTopGUI.intersectsMapDescription(mouse)) {
				centerTopGUI.setFocusMapDescription();
			}
			if (rightHandTab.intersects("tilesTab",mouse)) {
				sound.playButtonClick();
				rightHandTab.setTabTiles();
			}
			
			if (rightHandTab.intersects("objectsTab",mouse)) {
				sound.playButtonClick();
				rightHandTab.setTabObjects();
			}
			
			if (rightHandTab.intersects("buttonBack",mouse)) {
				sound.playButtonClick();
				// Page 0 is the terrain category list. The same buttonBack hit also sets the
				// object page to 0 further down.
				rightHandTab.setTerrainPage(0);
			}
			
			if (rightHandTab.intersects("buttonTerrainCategoryBricks",mouse)) {
				sound.playButtonClick();
				// Terrain categories open pages 1 to 12 and select a default terrain in brush
				// mode, so the user can paint right away. For example, Crystals opens page 2 with
				// terrainCrystalsGreen.
				rightHandTab.setTerrainPage(1);
				interfaceGUI.setModeBrush();
				toolMode = "terrainBricks";
			}
			
			if (rightHandTab.intersects("buttonTerrainCategoryCrystals",mouse)) {
				sound.playButtonClick();
				rightHandTab.setTerrainPage(2);
				interfaceGUI.setModeBrush();
				toolMode = "terrainCrystalsGreen";
			}
			
			if (rightHandTab.intersects("buttonTerrainCategoryDirt",mouse)) {
				sound.playButtonClick();
				rightHandTab.setTerrainPage(3);
				interfaceGUI.setModeBrush();
				toolMode = "terrainDirtBrown";
			}
			if (rightHandTab.intersects("buttonTerrainCategoryFood",mouse)) {
				sound.playButtonClick();
				rightHandTab.setTerrainPage(4);
				interfaceGUI.setModeBrush();
				toolMode = "terrainCarrots";
			}
			
			if (rightHandTab.intersects("buttonTerrainCategoryGrass",mouse)) {
				sound.playButtonClick();
				rightHandTab.setTerrainPage(5);
				interfaceGUI.setModeBrush();
				toolMode = "terrainGrassGreen";
			}
			
			if (rightHandTab.intersects("buttonTerrainCategoryGravel",mouse)) {
				sound.playButtonClick();
				rightHandTab.setTerrainPage(6);
				interfaceGUI.setModeBrush();
				toolMode = "terrainGravelGray";
			}
			
			if (rightHandTab.intersects("buttonTerrainCategoryLava",mouse)) {
				sound.playButtonClick();
				rightHandTab.setTerrainPage(7);
				interfaceGUI.setModeBrush();
				toolMode = "terrainLava";
			}
			
			if (rightHandTab.intersects("buttonTerrainCategoryRock",mouse)) {
				sound.playButtonClick();
				rightHandTab.setTerrainPage(8);
				interfaceGUI.setModeBrush();
				toolMode = "terrainRock";
			}
			
			if (rightHandTab.intersects("buttonTerrainCategorySand",mouse)) {
				sound.playButtonClick();
				rightHandTab.setTerrainPage(9);
				interfaceGUI.setModeBrush();
				toolMode = "terrainSandTan";
			}
			
			if (rightHandTab.intersects("buttonTerrainCategoryTiles",mouse)) {
				sound.playButtonClick();
				rightHandTab.setTerrainPage(10);
				interfaceGUI.setModeBrush();
				toolMode = "terrainTiles";
			}
			
			if (rightHandTab.intersects("buttonTerrainCategoryTrees",mouse)) {
				sound.playButtonClick();
				rightHandTab.setTerrainPage(11);
				interfaceGUI.setModeBrush();
				toolMode = "terrainTreesGreen";
			}
			
			if (rightHandTab.intersects("buttonTerrainCategoryWater",mouse)) {
				sound.playButtonClick();
				rightHandTab.setTerrainPage(12);
				interfaceGUI.setModeBrush();
				toolMode = "terrainWater";
			}									
			
			// The individual terrain buttons change the tool but not the page. The tool name is
			// the terrain name that drawToMap receives during a drag.
			if (rightHandTab.intersects("buttonTerrainGrassGreen",mouse)) {
				sound.playButtonClick();
				interfaceGUI.setModeBrush();
				toolMode = "terrainGrassGreen";
			}
			
			if (rightHandTab.intersects("buttonTerrainGrassYellowBrown",mouse)) {
				sound.playButtonClick();
				interfaceGUI.setModeBrush();
				toolMode = "terrainGrassYellowBrown";
			}
			
			if (rightHandTab.intersects("buttonTerrainGrassEmeraldGreen",mouse)) {
				sound.playButtonClick();
				interfaceGUI.setModeBrush();
				toolMode = "terrainGrassEmeraldGreen";
			}
			
			if (rightHandTab.intersects("buttonTerrainDirtLightBrown",mouse)) {
				sound.playButtonClick();
				interfaceGUI.setModeBrush();
				toolMode = "terrainDirtLightBrown";
			}
			
			if (rightHandTab.intersects("buttonTerrainDirtBrown",mouse)) {
				sound.playButtonClick();
				interfaceGUI.setModeBrush();
				toolMode = "terrainDirtBrown";
			}
			
			if (rightHandTab.intersects("buttonTerrainDirtDarkBrown",mouse)) {
				sound.playButtonClick();
				interfaceGUI.setModeBrush();
				toolMode = "terrainDirtDarkBrown";
			}
			
			if (rightHandTab.intersects("buttonTerrainGravelGray",mouse)) {
				sound.playButtonClick();
				interfaceGUI.setModeBrush();
				toolMode = "terrainGravelGray";
			}
			
			if (rightHandTab.intersects("buttonTerrainGravelBlue",mouse)) {
				sound.playButtonClick();
				interfaceGUI.setModeBrush();
				toolMode = "terrainGravelBlue";
			}
			
			if (rightHandTab.intersects("buttonTerrainGravelRed",mouse)) {
				sound.playButtonClick();
				interfaceGUI.setModeBrush();
				toolMode = "terrainGravelRed";
			}
			
			if (rightHandTab.intersects("buttonTerrainBricks",mouse)) {
				sound.playButtonClick();
				interfaceGUI.setModeBrush();
				toolMode = "terrainBricks";
			}
			
			if (rightHandTab.intersects("buttonTerrainTiles",mouse)) {
				sound.playButtonClick();
				interfaceGUI.setModeBrush();
				toolMode = "terrainTiles";
			}
			
			if (rightHandTab.intersects("buttonTerrainTreesBrown",mouse)) {
				sound.playButtonClick();
				interfaceGUI.setModeBrush();
				toolMode = "terrainTreesBrown";
			}
			
			if (rightHandTab.intersects("buttonTerrainTreesGreen",mouse)) {
				sound.playButtonClick();
				interfaceGUI.setModeBrush();
				toolMode = "terrainTreesGreen";
			}
			
			if (rightHandTab.intersects("buttonTerrainWater",mouse)) {
				sound.playButtonClick();
				interfaceGUI.setModeBrush();
				toolMode = "terrainWater";
			}
			
			if (rightHandTab.intersects("buttonTerrainLava",mouse)) {
				sound.playButtonClick();
				interfaceGUI.setModeBrush();
				toolMode = "terrainLava";
			}
			
			if (rightHandTab.intersects("buttonTerrainRock",mouse)) {
				sound.playButtonClick();
				interfaceGUI.setModeBrush();
				toolMode = "terrainRock";
			}
			
			if (rightHandTab.intersects("buttonTerrainSandTan",mouse)) {
				sound.playButtonClick();
				interfaceGUI.setModeBrush();
				toolMode = "terrainSandTan";
			}
			
			if (rightHandTab.intersects("buttonTerrainSandBlack",mouse)) {
				sound.playButtonClick();
				interfaceGUI.setModeBrush();
				toolMode = "terrainSandBlack";
			}
			
			if (rightHandTab.intersects("buttonTerrainSandRed",mouse)) {
				sound.playButtonClick();
				interfaceGUI.setModeBrush();
				toolMode = "terrainSandRed";
			}
			
			if (rightHandTab.intersects("buttonTerrainCrystalsRed",mouse)) {
				sound.playButtonClick();
				interfaceGUI.setModeBrush();
				toolMode = "terrainCrystalsRed";
			}
			if (rightHandTab.intersects("buttonTerrainCrystalsGreen",mouse)) {
				sound.playButtonClick();
				interfaceGUI.setModeBrush();
				toolMode = "terrainCrystalsGreen";
			}
			if (rightHandTab.intersects("buttonTerrainCrystalsBlue",mouse)) {
				sound.playButtonClick();
				interfaceGUI.setModeBrush();
				toolMode = "terrainCrystalsBlue";
			}
			if (rightHandTab.intersects("buttonTerrainCarrots",mouse)) {
				sound.playButtonClick();
				interfaceGUI.setModeBrush();
				toolMode = "terrainCarrots";
			}															
			
			if (rightHandTab.intersects("buttonBack",mouse)) {
				sound.playButtonClick();
				rightHandTab.setObjectPage(0);
			}
			// Object categories open object pages 1 to 8, and the debug category opens page 9.
			if (rightHandTab.intersects("buttonObjectCategoryDecorative",mouse)) {
				sound.playButtonClick();
				rightHandTab.setObjectPage(1);
			}
			if (rightHandTab.intersects("buttonObjectCategoryFarming",mouse)) {
				sound.playButtonClick();
				rightHandTab.setObjectPage(2);
			}
			if (rightHandTab.intersects("buttonObjectCategoryFlooring",mouse)) {
				sound.playButtonClick();
				rightHandTab.setObjectPage(3);
			}
			if (rightHandTab.intersects("buttonObjectCategoryHousing",mouse)) {
				sound.playButtonClick();
				rightHandTab.setObjectPage(4);
			}
			if (rightHandTab.intersects("buttonObjectCategoryLighting",mouse)) {
				sound.playButtonClick();
				rightHandTab.setObjectPage(5);
			}
			if (rightHandTab.intersects("buttonObjectCategoryResourceGathering",mouse)) {
				sound.playButtonClick();
				rightHandTab.setObjectPage(6);
			}
			if (rightHandTab.intersects("buttonObjectCategoryResourceStorage",mouse)) {
				sound.playButtonClick();
				rightHandTab.setObjectPage(7);
			}
			if (rightHandTab.intersects("buttonObjectCategoryWalls",mouse)) {
				sound.playButtonClick();
				rightHandTab.setObjectPage(8);
			}
			if (rightHandTab.intersects("buttonCategoryDebug", mouse)) {
				sound.playButtonClick();
				rightHandTab.setObjectPage(9);
			}
			// Buttons whose names end in Abandoned use sub-type 1 and object mode, where a single
			// click places one object at the tile under the cursor.
			if (rightHandTab.intersects("buttonObjectSmallFarmAbandoned",mouse)) {
				sound.playButtonClick();
				toolMode = "objectSmallFarm";
				objectSubType = 1;
				interfaceGUI.setObject(toolMode, 1);
				interfaceGUI.setModeObject();
			}
			if (rightHandTab.intersects("buttonObjectFarmAbandoned",mouse)) {
				sound.playButtonClick();
				toolMode = "objectFarm";
				objectSubType = 1;
				interfaceGUI.setObject(toolMode, 1);
				interfaceGUI.setModeObject();
			}
			if (rightHandTab.intersects("buttonObjectTentAbandoned",mouse)) {
				sound.playButtonClick();
				toolMode = "objectTent";
				objectSubType = 1;
				interfaceGUI.setObject(toolMode, 1);
				interfaceGUI.setModeObject();
			}
			if (rightHandTab.intersects("buttonObjectSmallShackAbandoned",mouse)) {
				sound.playButtonClick();
				toolMode = "objectSmallShack";
				objectSubType = 1;
				interfaceGUI.setObject(toolMode, 1);
				interfaceGUI.setModeObject();
			}
			if (rightHandTab.intersects("buttonObjectSmallHovelAbandoned",mouse)) {
				sound.playButtonClick();
				toolMode = "objectSmallHovel";
				objectSubType = 1;
				interfaceGUI.setObject(toolMode, 1);
				interfaceGUI.setModeObject();
			}
			if (rightHandTab.intersects("buttonObjectSmallWoodTorchAbandoned",mouse)) {
				sound.playButtonClick();
				toolMode = "objectSmallWoodTorch";
				objectSubType = 1;
				interfaceGUI.setObject(toolMode, 1);
				interfaceGUI.setModeObject();
			}
			if (rightHandTab.intersects("buttonObjectLumberMillAbandoned",mouse)) {
				sound.playButtonClick();
				toolMode = "objectLumberMill";
				objectSubType = 1;
				interfaceGUI.setObject(toolMode, 1);
				interfaceGUI.setModeObject();
			}
			if (rightHandTab.intersects("buttonObjectLumberShackAbandoned",mouse)) {
				sound.playButtonClick();
				toolMode = "objectLumberShack";
				objectSubType = 1;
				interfaceGUI.setObject(toolMode, 1);
				interfaceGUI.setModeObject();
			}
			
			if (rightHandTab.intersects("buttonObjectStoneMasonryAbandoned",mouse)) {
				sound.playButtonClick();
				toolMode = "objectStoneMasonry";
				objectSubType = 1;
				interfaceGUI.setObject(toolMode, 1);
				interfaceGUI.setModeObject();
			}
			if (rightHandTab.intersects("buttonObjectStoneShackAbandoned",mouse)) {
				sound.playButtonClick();
				toolMode = "objectStoneShack";
				objectSubType = 1;
				interfaceGUI.setObject(toolMode, 1);
				interfaceGUI.setModeObject();
			}
			if (rightHandTab.intersects("buttonObjectFoodStorageAbandoned",mouse)) {
				sound.playButtonClick();
				toolMode = "objectFoodStorage";
				objectSubType = 1;
				interfaceGUI.setObject(toolMode, 1);
				interfaceGUI.setModeObject();
			}
			// Wall buttons use sub-type 2 and wall mode, where holding the left button keeps
			// placing walls at the tile under the cursor.
			if (rightHandTab.intersects("buttonWallStone",mouse)) {
				sound.playButtonClick();
				toolMode = "wallStone";
				objectSubType = 2;
				interfaceGUI.setObject(toolMode, 2);
				interfaceGUI.setModeWall();
			}
			if (rightHandTab.intersects("buttonWallStoneSturdy",mouse)) {
				sound.playButtonClick();
				toolMode = "wallStoneSturdy";
				objectSubType = 2;
				interfaceGUI.setObject(toolMode, 2);
				interfaceGUI.setModeWall();
			}
			if (rightHandTab.intersects("buttonWallWoodBasic",mouse)) {
				sound.playButtonClick();
				toolMode = "wallWoodBasic";
				objectSubType = 2;
				interfaceGUI.setObject(toolMode, 2);
				interfaceGUI.setModeWall();
			}
			// The other object buttons use sub-type 2 with object mode.
			if (rightHandTab.intersects("buttonObjectLumberMill",mouse)) {
				sound.playButtonClick();
				toolMode = "objectLumberMill";
				objectSubType = 2;
				interfaceGUI.setObject(toolMode, 2);
				interfaceGUI.setModeObject();
			}
			if (rightHandTab.intersects("buttonObjectLumberShack",mouse)) {
				sound.playButtonClick();
				toolMode = "objectLumberShack";
				objectSubType = 2;
				interfaceGUI.setObject(toolMode, 2);
				interfaceGUI.setModeObject();
			}
			
			
			if (rightHandTab.intersects("buttonWallStone",mouse)) {
				sound.playButtonClick();
				toolMode = "wallStone";
				objectSubType = 2;
				interfaceGUI.setObject(toolMode, 2);
				interfaceGUI.setModeWall();
			}
			
			if (rightHandTab.intersects("buttonObjectSmallHovel",mouse)) {
				sound.playButtonClick();
				toolMode = "objectSmallHovel";
				objectSubType = 2;
				interfaceGUI.setObject(toolMode, 2);
				interfaceGUI.setModeObject();
			}
			if (rightHandTab.intersects("buttonObjectSmallShack",mouse)) {
				sound.playButtonClick();
				toolMode = "objectSmallShack";
				objectSubType = 2;
				interfaceGUI.setObject(toolMode, 2);
				interfaceGUI.setModeObject();
			}
			if (rightHandTab.intersects("buttonObjectFarm",mouse)) {
				sound.playButtonClick();
				toolMode = "objectFarm";
				objectSubType = 2;
				interfaceGUI.setObject(toolMode, 2);
				interfaceGUI.setModeObject();
			}
			
			if (rightHandTab.intersects("buttonObjectFoodStorage",mouse)) {
				sound.playButtonClick();
				toolMode = "objectFoodStorage";
				objectSubType = 2;
				interfaceGUI.setObject(toolMode, 2);
				interfaceGUI.setModeObject();
			}
			if (rightHandTab.intersects("buttonObjectVillageCenter",mouse)) {
				sound.playButtonClick();
				toolMode = "objectVillageCenter";
				objectSubType = 2;
				interfaceGUI.setObject(toolMode, 2);
				interfaceGUI.setModeObject();
			}
			
			if (rightHandTab.intersects("buttonObjectStoneMasonry",mouse)) {
				sound.playButtonClick();
				toolMode = "objectStoneMasonry";
				objectSubType = 2;
				interfaceGUI.setObject(toolMode, 2);
				interfaceGUI.setModeObject();
			}
			
			
			// Left tab buttons: the tool tab, brush size arrows, the accent lock, grid toggling
			// and the erase, hole and patch tools.
			if (leftHandTab.intersects("tabTools", mouse)) {
				sound.playButtonClick();
				leftHandTab.setTabTools();
			}

			if (leftHandTab.intersects("arrowBrushLeft", mouse)){
				sound.playButtonClick();
				map.setBrushSizeDown();
			}
				
			if (leftHandTab.intersects("arrowBrushRight", mouse)) {
				sound.playButtonClick();
				map.setBrushSizeUp();
			}
			
			// This button calls lockAccentMode. The accent key in the keyboard block calls
			// accentModeOn while it is held and accentModeOff otherwise.
			if (leftHandTab.intersects("buttonAccentMode", mouse)) {
				sound.playButtonClick();
				map.lockAccentMode();
			}
			
			// A click on the erase, hole or patch button selects that tool in brush mode and
			// returns, so the cycling below cannot change it on the same click. If the tool was
			// already selected, buttonCycles moves it on instead; for example, eraseAll becomes
			// eraseTerrain.
			if (leftHandTab.intersects("buttonEraseAll", mouse)) {
				sound.playButtonClick();
				if (!toolMode.equals("eraseAll")) {
					interfaceGUI.setModeBrush();
					toolMode = "eraseAll";
					return;
				} else {
					buttonCycles();
				}
			}
				
			if (leftHandTab.intersects("buttonEraseTerrain", mouse)) {
				sound.playButtonClick();
				if (!toolMode.equals("eraseTerrain")){
					interfaceGUI.setModeBrush();
					toolMode = "eraseTerrain";
					return;
				} else {
					buttonCycles();
				}
			}
					
			if (leftHandTab.intersects("buttonEraseTopography", mouse)) {
				sound.playButtonClick();
				if (!toolMode.equals("eraseTopography")){
					interfaceGUI.setModeBrush();
					toolMode = "eraseTopography";
					return;
				} else {
					buttonCycles();
				}
			}
					
			if (leftHandTab.intersects("buttonEraseObjects", mouse)) {
				sound.playButtonClick();
				if (!toolMode.equals("eraseObjects")) {
					interfaceGUI.setModeBrush();
					toolMode = "eraseObjects";
					return;
				} else {
					buttonCycles();
				}
			}
					
			if (leftHandTab.intersects("buttonHole", mouse)) {
				sound.playButtonClick();
				if (!toolMode.equals("hole")) {
					interfaceGUI.setModeBrush();
					toolMode = "hole";
					return;
				} else {
					buttonCycles();
				}
			}
					
			if (leftHandTab.intersects("buttonPatch", mouse)) {
				sound.playButtonClick();
				if (!toolMode.equals("patch")) {
					interfaceGUI.setModeBrush();
					toolMode = "patch";
					return;
				} else {
					buttonCycles();
				}
			}
			
			// Grid toggling is also bound to a key further down.
			if (leftHandTab.intersects("buttonGrid", mouse)) {
				sound.playButtonClick();
				map.toggleGridMode();
			}
			
			// Grab mode makes the next click on the map pick up an object instead of painting.
			if (leftHandTab.intersects("buttonGrab", mouse)) {
				sound.playButtonClick();
				interfaceGUI.setModeGrab();
				toolMode = "grab";
			}
			// NO ASSIGNED ACTIONS
			buttonCycles(); //iterative cycling of tools
			// END NO ASSIGNED ACTIONS
			
			// Clicks outside the GUI panels act on the map or minimap
			if (intersectsMasks()) {
				return;
			} else {
				// In minimap mode a click centres the map on the clicked point and ends handling
				// for the frame.
				if (miniMapEnabled) {
					miniMap.centerMap(mouse);
					return;
				} else {
					// Places one object of the current tool and sub-type at the tile under the
					// cursor. getTileX and getTileY turn the cursor into tile coordinates.
					if (interfaceGUI.isModeObject()) {
						map.placeObject(getTileX(), getTileY(), toolMode, objectSubType, true);
					}
					
					// Grab finds the object under the probe and copies its base type and sub-type
					// into the current tool. It then removes the object from the map so it can be
					// placed again.
					if (interfaceGUI.isModeGrab()) {
						int objectID;
						String objectType;
						
						try {
							// Any exception during the lookup or the list access ends the click
							// with nothing changed.
							objectID = object.getObjectID(mouse);
							objectType = object.getObjectList().get(objectID).getBaseType();
							objectSubType = object.getObjectList().get(objectID).getSubType();
						} catch (Exception e){
							return;
						}
						
						// Objects whose base type contains "wall" cannot be grabbed. For those the
						// click returns before the tool changes or anything is removed.
						if (objectType.contains("wall")) {
							return;
						}
						
						interfaceGUI.setObject(objectType, objectSubType);
						toolMode = objectType;
						map.removeObject(objectID);
					}
				}
			}
				
		}

		// Holding the left button acts on every frame, so brushes and walls paint continuously
		// along the drag. This happens only outside the panels; in minimap mode the map is centred
		// on the cursor each frame instead.
		if (input.isMouseButtonDown(Input.MOUSE_LEFT_BUTTON)) {
			if (intersectsMasks()) {
				return;
			} else {
				if (miniMapEnabled) {
					miniMap.centerMap(mouse);
					return;
				} else {
					if (interfaceGUI.isModeBrush()){
						// All four erase tools contain "erase", so this branch catches them. The
						// full tool name is passed on, so the map can decide which layers to
						// clear.
						if (toolMode.contains("erase")) {
							map.erase(getTileX(), getTileY(), toolMode);
							return;
						}
						
						if (toolMode.equals("hole")) {
							map.holeTerrain(getTileX(), getTileY());
							return;
						}
						
						if (toolMode.equals("patch")) {
							map.patchTerrain(getTileX(), getTileY());
							return;
						}
						
						// With no other match, toolMode is taken as a terrain name such as
						// terrainLava and painted at the tile under the cursor.
						map.drawToMap(getTileX(), getTileY(), toolMode);
					}
							
					if (interfaceGUI.isModeWall()) {
						// Wall mode keeps placing the current wall type, with its sub-type, while
						// the button is held.
						map.placeWall(getTileX(), getTileY(), toolMode, objectSubType, true);
					}	
				}	
			}

		}

		//While we are focused on a text box keyboard input is disabled.
		if (!(centerTopGUI.hasFocusMapName() || centerTopGUI.hasFocusMapAuthor() 
				|| centerTopGUI.hasFocusMapDescription()
				)) {
			// This only sets the flag. The file is written during the next render, after the frame
			// has been drawn.
			if (input.isKeyPressed(SettingsParser.getKeyScreenShot())) {
				takeScreenShot = true;
			}
			
			if (input.isKeyPressed(SettingsParser.getKeyDebug())) {
				// Toggles the debug overlay and the debug flag passed to the render calls.
				debug = !debug;
			}
			
			if (input.isKeyPressed(SettingsParser.getKeyMiniMap())) {
				sound.playButtonClick();
				miniMapEnabled = !miniMapEnabled;
			}
			
			// Cancel turns the interface mode off, so left clicks and drags on the map stop
			// placing, painting or grabbing until another tool is chosen.
			if (input.isKeyPressed(SettingsParser.getKeyCancel())) {
				interfaceGUI.setModeOff();
				toolMode = "none";
			}
			
			// isKeyDown makes accent mode last only while the key is held.
			if (input.isKeyDown(SettingsParser.getKeyAccentModeToggle())) {
				map.accentModeOn();
			} else {
				map.accentModeOff();
			}
			
			
			// The erase, patch and hole keys select their tools and also update the left tab to
			// match. The cycling buttons would otherwise show a different state.
			if (input.isKeyPressed(SettingsParser.getKeyErase())) {
				sound.playButtonClick();
				leftHandTab.setEraseModeAll();
				interfaceGUI.setModeBrush();
				toolMode = "eraseAll";
			}
				
			if (input.isKeyPressed(SettingsParser.getKeyPatch())) {
				sound.playButtonClick();
				leftHandTab.setHolePatchPatch();
				interfaceGUI.setModeBrush();
				toolMode="patch";
			}
				
			if (input.isKeyPressed(SettingsParser.getKeyHole())) {
				sound.playButtonClick();
				leftHandTab.setHolePatchHole();
				interfaceGUI.setModeBrush();
				toolMode="hole";
			}
			
			if (input.isKeyPressed(SettingsParser.getKeyGrid())) {
				sound.playButtonClick();
				map.toggleGridMode();
			}
			
			if (input.isKeyPressed(SettingsParser.getKeyGrab())) {
				sound.playButtonClick();
				interfaceGUI.setModeGrab();
				toolMode = "grab";
			}
			
			// Arrow keys move the view on every update while held, by 100 on the map and 40 on the
			// minimap. Up adds to the y offset, and since getTileY subtracts the offset, a fixed
			// cursor then lands on a lower tile row.
			if (input.isKeyDown(SettingsParser.getKeyUp())) {
				if (miniMapEnabled) {
					miniMap.moveMapKeyboard(0, 40);
				} else {
					map.moveMapKeyboard(0, +100);
				}
			}
				
			if (input.isKeyDown(SettingsParser.getKeyDown())) {
				if (miniMapEnabled) {
    				miniMap.moveMapKeyboard(0, -40);
    			} else {
    				map.moveMapKeyboard(0, -100);
    			}
			}
				
			if (input.isKeyDown(SettingsParser.getKeyLeft())) {
				if (miniMapEnabled) {
					miniMap.moveMapKeyboard(40, 0);
				} else {
					map.moveMapKeyboard(+100, 0);
				}
			}
				
			if (input.isKeyDown(SettingsParser.getKeyRight())) {
				if (miniMapEnabled) {
					miniMap.moveMapKeyboard(-40, 0);
				} else {
					map.moveMapKeyboard(-100, 0);
				}
			}
			
			// Zooming keeps the view centred. The map offset is shifted by half the change in
			// world size, using integer division. For example, a width going from 800 to 400
			// shifts the x offset by -200; a difference of -301 would give -150.
			if (input.isKeyPressed(SettingsParser.getKeyZoomIn())) {
				int originalWidth = Game.getWorldWidth();
				int originalHeight = Game.getWorldHeight();
				Game.increaseWorldScale();
				int newWidth = Game.getWorldWidth();
				int newHeight = Game.getWorldHeight();
				int adjustmentWidth = (newWidth - originalWidth) / 2;
				int adjustmentHeight = (newHeight - originalHeight) / 2;
				map.centerMap(map.getMapX() + adjustmentWidth, map.getMapY() + adjustmentHeight);
				
				// The shadow FBO is updated after every scale change, the same as on a window
				// resize.
				shadow.updateFBO();
			}
			
			if (input.isKeyPressed(SettingsParser.getKeyZoomOut())) {
				int originalWidth = Game.getWorldWidth();
				int originalHeight = Game.getWorldHeight();
				Game.decreaseWorldScale();
				int newWidth = Game.getWorldWidth();
				int newHeight = Game.getWorldHeight();
				int adjustmentWidth = (newWidth - originalWidth) / 2;
				int adjustmentHeight = (newHeight - originalHeight) / 2;
				map.centerMap(map.getMapX() + adjustmentWidth, map.getMapY() + adjustmentHeight);	
				
				shadow.updateFBO();
			}

		} else {
			// Reached only while a text field has focus, so every shortcut in the block above is
			// ignored.
			return;
		}
	}
	
	// consider putting the more computationally simple looking-up first.
	public void buttonCycles(){
		// Each cycling button moves on to its next state when clicked: eraseAll to eraseTerrain to
		// eraseTopography to eraseObjects and back to eraseAll, hole and patch swap, and the brush
		// shapes go circle to filleted square to chamfered square to square to round. The method
		// is called on every left and right click, and the checks are independent ifs.
		if (leftHandTab.intersects("buttonEraseAll", mouse)) {
			sound.playButtonClick();
			leftHandTab.setEraseModeTerrain();
			interfaceGUI.setModeBrush();
			toolMode = "eraseTerrain";
		}
		
		if (leftHandTab.intersects("buttonEraseTerrain", mouse)) {
			sound.playButtonClick();
			leftHandTab.setEraseModeTopography();
			interfaceGUI.setModeBrush();
			toolMode = "eraseTopography";
		}
		
		if (leftHandTab.intersects("buttonEraseTopography", mouse)) {
			sound.playButtonClick();
			leftHandTab.setEraseModeObjects();
			interfaceGUI.setModeBrush();
			toolMode = "eraseObjects";
		}
		
		if (leftHandTab.intersects("buttonEraseObjects", mouse)) {
			sound.playButtonClick();
			leftHandTab.setEraseModeAll();
			interfaceGUI.setModeBrush();
			toolMode = "eraseAll";
		}
		
		// Hole and patch swap with each other, and the left tab is updated to the new one.
		if (leftHandTab.intersects("buttonHole", mouse)) {
			sound.playButtonClick();
			leftHandTab.setHolePatchPatch();
			interfaceGUI.setModeBrush();
			toolMode = "patch";
		}
		
		if (leftHandTab.intersects("buttonPatch", mouse)) {
			sound.playButtonClick();
			leftHandTab.setHolePatchHole();
			interfaceGUI.setModeBrush();
			toolMode = "hole";
		}
		
		// Each brush shape branch sets the map's brush mode and the left tab's button to the same
		// next shape.
		if (leftHandTab.intersects("buttonBrushCircle", mouse)) {
			sound.playButtonClick();
			map.setBrushModeFilletedSquare();
			leftHandTab.setBrushFilletedSquare();
		}
		
		if (leftHandTab.intersects("buttonBrushFilletedSquare", mouse)) {
			sound.playButtonClick();
			map.setBrushModeChamferedSquare();
			leftHandTab.setBrushChamferedSquare();
		}
		
		if (leftHandTab.intersects("buttonBrushChamferedSquare", mouse)) {
			sound.playButtonClick();
			map.setBrushModeSquare();
			leftHandTab.setBrushSquare();
		}
				
		if (leftHandTab.intersects("buttonBrushSquare", mouse)) {
			sound.playButtonClick();
			map.setBrushModeRound();
			leftHandTab.setBrushRound();
		}
	}
	
	/**
	 * The name, author and description from the top panel are set on the map before initSave runs,
	 * so the save uses what is currently typed.
	 */
	private void saveGame() throws SlickException {
		String newMapName = centerTopGUI.getMapName();
		String newMapAuthor = centerTopGUI.getMapAuthor();
		String newMapDescription = centerTopGUI.getMapDescription();
		map.setMap(newMapName, newMapAuthor, newMapDescription);
		save.initSave();
	}
		
	/**
	 * True when the probe is over any of the three panels. Callers use it to keep clicks and drags
	 * on the panels from reaching the map or minimap.
	 */
	private boolean intersectsMasks() {
		if (leftHandTab.intersectsGUIMask(mouse) || rightHandTab.intersectsGUIMask(mouse) ||
				centerTopGUI.intersectsGUIMask(mouse))
			return true;
		
		return false;
	}
	
	/**
	 * Interface-unit cursor coordinates, returned as float.
	 */
	public float getMouseX() {
		return mouseX;
	}
	
	public float getMouseY() {
		return mouseY;
	}

	/**
	 * Map-space cursor x: the negated map offset plus the cursor divided by Game's scaling
	 * difference, rounded down. For example, an offset of 0, a cursor at 100 and a difference of 2
	 * give 50.
	 */
	public int getMouseOnMapX() {
		return (int) Math.floor(-1f * map.getMapX() + mouseX / Game.getScalingDifference());
	}
	
	/**
	 * Same calculation as getMouseOnMapX, for the vertical axis.
	 */
	public int getMouseOnMapY() {
		return (int) Math.floor(-1f * map.getMapY() + mouseY / Game.getScalingDifference());
	}
		
	public int getTileX() {
		// Tiles are 8 world units wide. The cast applies to the floored position, and the division
		// by 8 rounds down, so a position left of the map is tile -1 or less. For example, a map
		// offset of -100 and mouseX 250 with a scaling difference of 2 give 100 + 125 = 225, which
		// is tile 28.
		return Math.floorDiv((int) Math.floor(-1f * map.getMapX() + mouseX / Game.getScalingDifference()), 8);
	}
	
	public int getTileY() {
		// Same as getTileX on the vertical axis: the floored world position is divided by the
		// 8-unit tile size, rounding down.
		return Math.floorDiv((int) Math.floor(-1f * map.getMapY() + mouseY / Game.getScalingDifference()), 8);
	}
	
	/**
	 * Only stores the name. It reaches the save controller the next time the state is entered and
	 * loadState runs.
	 */
	public static void setMap(String name) throws SlickException {
		mapName = name;
	}
	
	@Override
	public int getID() {
		// Fixed id for this state. leave uses it to clear each module's registration.
		return 2;
	}
}
