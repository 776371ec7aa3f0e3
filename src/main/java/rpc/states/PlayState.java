/*
 * Runs one play session of a Slick2D state-based game, rebuilding the world and HUD each time the
 * state is entered. enter() calls loadState(), which creates and initialises every module in a
 * fixed order, spawns the starting villagers and centres the map on them. Each frame, update()
 * first runs controls(), which turns mouse and key input into tool modes and module calls, then
 * updates the modules and finally the HUD unlock flags; render() then draws the world at world
 * scale and the minimap and HUD at interface scale. The tool mode string, selection mode, mouse
 * rectangle and minimap flag are shared between these paths. init() must run before enter(), and
 * setMap() must be called before enter() to pick the map.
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
import rpc.ResourceModule;
import rpc.SaveModule;
import rpc.SettingsParser;
import rpc.ShadowModule;
import rpc.SoundModule;
import rpc.TransitionModule;
import rpc.TutorialModule;
import rpc.entities.EntityModule;
import rpc.guielements.play.BottomPopOut;
import rpc.guielements.play.Interface;
import rpc.guielements.play.LeftTab;
import rpc.guielements.play.RightTab;
import rpc.guielements.play.Top;
import rpc.launcher.Game;
import rpc.map.CollisionModule;
import rpc.map.MapModule;
import rpc.map.MiniMapModule;
import rpc.objects.ObjectModule;
import rpc.particles.BloodModule;

public class PlayState extends BasicGameState {

	private SaveModule save;

	private ShadowModule shadow;

	private LightingModule lighting;

	private BackgroundModule background;

	private ObjectModule object;

	private TransitionModule transition;

	private CloudsModule clouds;

	private MapModule map;

	private MiniMapModule miniMap;

	private ResourceModule resource;

	private ClockModule clock;

	private FontModule font;

	private SoundModule sound;

	private CollisionModule collision;

	private BloodModule blood;

	private EntityModule entity;

	private TutorialModule tutorial;

	private Input input;

	private GameContainer gc;

	/**
	 * Read only by the debug overlay to report heap figures.
	 */
	private Runtime runtime = Runtime.getRuntime();

	/**
	 * Latched by updateGUI() once a village center exists in count slot 0; it gates the left tab's
	 * select button.
	 */
	private boolean villageCenterPlaced;

	/**
	 * Latched once a village center exists in count slot 2; it gates the right tab's tile and
	 * object tabs and also forces villageCenterPlaced.
	 */
	private boolean villageCenterBuilt;

	private Interface interfaceGUI;

	private LeftTab leftHandTab;

	private RightTab rightHandTab;

	private Top centerTopGUI;

	private BottomPopOut bottomPopOut;

	/**
	 * HUD anchor positions in interface-scale coordinates, recomputed by setGUI() on entry, window
	 * resize and full screen toggle.
	 */
	private int centerTopX, centerTopY;

	private int bottomPopOutX, bottomPopOutY;

	private int leftHandX, leftHandY;

	private int rightHandX, rightHandY;

	/**
	 * A 1x1 hit-test rectangle that every HUD button check and entity or object pick uses;
	 * renderGUI() moves it to the cursor.
	 */
	private Rectangle mouse;

	/**
	 * Key that decides which object, wall or action the left mouse button applies; the cancel key
	 * puts it back to "none".
	 */
	private String toolMode = "none";
	/**
	 * Passed to placement calls; every assignment here sets it to zero.
	 */
	private int objectSubType;
	/**
	 * Resource type for the work brush; the value "deselect" sends held clicks to
	 * deselectResources instead of selectResources.
	 */
	private String assignWorkType = "none";
	/**
	 * Anchor of the current right-button drag in interface coordinates; both fields start at zero
	 * as int defaults.
	 */
	private int mouseXPressed, mouseYPressed = 0;
	/**
	 * Set by the screenshot key in controls() and consumed in the next render, so the capture
	 * shows a finished frame.
	 */
	private boolean takeScreenShot = false;
	/**
	 * Switches render() between the world pass and the minimap pass and redirects dragging,
	 * clicking and arrow keys to the minimap.
	 */
	private boolean miniMapEnabled = false;
	/**
	 * Cursor position divided by the interface scale, so HUD hit tests use unscaled coordinates.
	 */
	private int mouseX, mouseY;
	/**
	 * True while the right button drags the map outside the HUD; passed to the interface renderer.
	 */
	private boolean moveMapMouse = false;
	/**
	 * Static, so it survives leave() and enter(); loadState() hands it to the save module.
	 */
	private static String mapName = "None";

	private boolean debug = false;

	/**
	 * Creates the play state. The given identifier is not stored; getID() always returns 3.
	 * 
	 * @param state
	 *            State identifier.
	 */
	public PlayState(int state) {
	}

	/**
	 * Stores the game container. The modules themselves are loaded when the state is entered.
	 * 
	 * @param gc
	 *            Slick's gc object.
	 * @param sbg
	 *            Slick's sbg object.
	 */
	@Override
	public void init(GameContainer gc, StateBasedGame sbg) throws SlickException {
		// Kept because loadState() runs later, in enter(), and needs the container's input and the
		// transition module's setup.
		this.gc = gc;
	}

	/**
	 * Builds every module from scratch on each entry, so nothing from a previous session carries
	 * over except the static map name.
	 */
	private void loadState() throws SlickException {

		// Reset on every entry so the HUD unlocks in updateGUI() are applied again for the new
		// game.
		villageCenterPlaced = false;
		villageCenterBuilt = false;

		input = gc.getInput();
		// Key repeat makes held keys report repeated presses through Slick's input.
		input.enableKeyRepeat();

		// Placed at the origin until renderGUI() first moves it to the cursor.
		mouse = new Rectangle(0, 0, 1, 1);

		// New instances on every entry; leave() drops all of them, so no module state carries over
		// between sessions.
		save = new SaveModule();
		clock = new ClockModule();
		font = new FontModule();
		transition = new TransitionModule();
		map = new MapModule();
		miniMap = new MiniMapModule();
		resource = new ResourceModule();
		shadow = new ShadowModule();
		lighting = new LightingModule();
		collision = new CollisionModule();
		object = new ObjectModule();
		clouds = new CloudsModule();
		background = new BackgroundModule();
		sound = new SoundModule();
		blood = new BloodModule();
		entity = new EntityModule();
		tutorial = new TutorialModule();

		// LOADING START
		long startTimeTotal = System.currentTimeMillis();
		// Each initController call is timed with the wall clock and its duration in milliseconds
		// is printed, followed by the total.
		System.out.println("Loading Test");

		long startTime = System.currentTimeMillis();
		// The save module is initialised first and is the only one given the map name.
		save.initController(mapName);
		long endTime = System.currentTimeMillis();
		System.out.println("saveModule: " + (endTime - startTime));

		startTime = System.currentTimeMillis();
		clock.initController();
		endTime = System.currentTimeMillis();
		System.out.println("clockModule: " + (endTime - startTime));

		startTime = System.currentTimeMillis();
		map.initController();
		endTime = System.currentTimeMillis();
		System.out.println("mapModule: " + (endTime - startTime));

		startTime = System.currentTimeMillis();
		miniMap.initController();
		endTime = System.currentTimeMillis();
		System.out.println("miniMapModule: " + (endTime - startTime));

		startTime = System.currentTimeMillis();
		resource.initController();
		endTime = System.currentTimeMillis();
		System.out.println("resourceModule: " + (endTime - startTime));

		startTime = System.currentTimeMillis();
		font.initController();
		endTime = System.currentTimeMillis();
		System.out.println("fontModule: " + (endTime - startTime));

		startTime = System.currentTimeMillis();
		// The transition module is the only one given the game container.
		transition.initController(gc);
		endTime = System.currentTimeMillis();
		System.out.println("transitionModule: " + (endTime - startTime));

		startTime = System.currentTimeMillis();
		shadow.initController();
		endTime = System.currentTimeMillis();
		System.out.println("shadowModule: " + (endTime - startTime));

		startTime = System.currentTimeMillis();
		lighting.initController();
		endTime = System.currentTimeMillis();
		System.out.println("lightingModule: " + (endTime - startTime));

		startTime = System.currentTimeMillis();
		collision.initController();
		endTime = System.currentTimeMillis();
		System.out.println("collisionModule: " + (endTime - startTime));

		startTime = System.currentTimeMillis();
		object.initController();
		endTime = System.currentTimeMillis();
		System.out.println("objectModule: " + (endTime - startTime));

		startTime = System.currentTimeMillis();
		clouds.initController();
		endTime = System.currentTimeMillis();
		System.out.println("cloudModule: " + (endTime - startTime));

		startTime = System.currentTimeMillis();
		background.initController();
		endTime = System.currentTimeMillis();
		System.out.println("backgroundModule: " + (endTime - startTime));

		startTime = System.currentTimeMillis();
		sound.initController(true);
		endTime = System.currentTimeMillis();
		System.out.println("soundModule: " + (endTime - startTime));

		startTime = System.currentTimeMillis();
		blood.initController();
		endTime = System.currentTimeMillis();
		System.out.println("bloodModule: " + (endTime - startTime));

		startTime = System.currentTimeMillis();
		entity.initController();
		endTime = System.currentTimeMillis();
		System.out.println("entityModule: " + (endTime - startTime));

		startTime = System.currentTimeMillis();
		tutorial.initController();
		endTime = System.currentTimeMillis();
		System.out.println("tutorialModule: " + (endTime - startTime));

		long endTimeTotal = System.currentTimeMillis();

		System.out.println("TOTAL TIME: " + (endTimeTotal - startTimeTotal));
		// LOADING END

		interfaceGUI = new Interface();
		// The GUI panels are built after the modules, and setGUI() must follow because it reads
		// their sizes.
		centerTopGUI = new Top();
		bottomPopOut = new BottomPopOut();
		leftHandTab = new LeftTab();
		rightHandTab = new RightTab();
		setGUI();
		// Picks a random spawn cell, redrawing until the block map value there is zero or below;
		// there is no limit on attempts.
		int randomX = Game.randomInt(map.getMapHeight());
		int randomY = Game.randomInt(map.getMapWidth());
		while (map.getBlockMap()[randomX][randomY] > 0) {
			randomX = Game.randomInt(map.getMapHeight());
			randomY = Game.randomInt(map.getMapWidth());
		}

		// 24 passes that each add one villager and one child give 48 entities, all on the same
		// spawn cell.
		for (int x = 0; x < 24; x++) {
			entity.newEntity(randomX, randomY, "villager");
			entity.newEntity(randomX, randomY, "child");
		}
		// Tiles are 8 world units wide, so the offset is the negated spawn position plus half the
		// interface size: spawn (10, 20) on an 800x600 interface gives (-80+400, -160+300) = (320,
		// 140), placing that cell at the screen centre.
		map.centerMap((randomX * 8 * -1) + (Game.getInterfaceWidth() / 2), (randomY * 8 * -1) + (Game.getInterfaceHeight() / 2));
	}

	/**
	 * Centres the top bar and bottom pop-out horizontally and puts the bottom pop-out against the
	 * lower edge. It centres the side tabs vertically, shifts them 20 units down, and pins them to
	 * the left and right edges; for example, an interface width of 1280 and a top bar width of 400
	 * give centerTopX = 640 - 200 = 440.
	 */
	private void setGUI() {

		centerTopX = (Game.getInterfaceWidth() / 2) - (centerTopGUI.getGUIWidth() / 2);
		centerTopY = 0;

		bottomPopOutX = (Game.getInterfaceWidth() / 2) - (bottomPopOut.getGUIWidth() / 2);
		bottomPopOutY = Game.getInterfaceHeight() - bottomPopOut.getGUIHeight();

		rightHandX = Game.getInterfaceWidth() - rightHandTab.getGUIWidth();
		rightHandY = (Game.getInterfaceHeight() / 2) - (rightHandTab.getGUIHeight() / 2) + 20;

		leftHandX = 0;
		leftHandY = (Game.getInterfaceHeight() / 2) - (leftHandTab.getGUIHeight() / 2) + 20;

	}

	/**
	 * Loads all modules, updates the display settings and starts the entry transition when the state is entered.
	 * 
	 * @param gc
	 *            Slick's gc object.
	 * @param sbg
	 *            Slick's sbg object.
	 */
	@Override
	public void enter(GameContainer gc, StateBasedGame sbg) throws SlickException {
		// loadState() must come first because the transition module it creates is used on the next
		// line.
		loadState();
		Game.setDisplay();
		// Starts the fade-in; the 15 is passed to the transition module unchanged.
		transition.enter(15);

	}

	/**
	 * Clears the module references when leaving the state, so their images and sounds can be garbage collected, and removes the modules' entries for this
	 * state. This method only sets the references to null, it does NOT garbage collect.
	 * 
	 * @param gc
	 *            Slick's gc object.
	 * @param sbg
	 *            Slick's sbg object.
	 */
	@Override
	public void leave(GameContainer gc, StateBasedGame sbg) throws SlickException {
		// Dropping these references lets the next enter() start from fresh objects.
		interfaceGUI = null;
		centerTopGUI = null;
		leftHandTab = null;
		rightHandTab = null;

		save = null;
		clock = null;
		font = null;
		map = null;
		miniMap = null;
		resource = null;
		object = null;
		shadow = null;
		lighting = null;
		clouds = null;
		background = null;
		sound = null;
		collision = null;
		blood = null;
		entity = null;
		tutorial = null;

		// Every module is told to discard its entries for state 3, the id returned by getID().
		SaveModule.removeState(getID());
		ClockModule.removeState(getID());
		FontModule.removeState(getID());
		MapModule.removeState(getID());
		MiniMapModule.removeState(getID());
		ObjectModule.removeState(getID());
		ResourceModule.removeState(getID());
		ShadowModule.removeState(getID());
		LightingModule.removeState(getID());
		CloudsModule.removeState(getID());
		BackgroundModule.removeState(getID());
		SoundModule.removeState(getID());
		CollisionModule.removeState(getID());
		BloodModule.removeState(getID());
		EntityModule.removeState(getID());
		TutorialModule.removeState(getID());
	}

	/**
	 * Unique identifier of PlayState.
	 * 
	 * @return Returns unique ID of the PlayState, a.k.a. 3.
	 */
	@Override
	public int getID() {
		// Constant id used both for Slick's state table and for removeState() in leave().
		return 3;
	}

	/**
	 * The render function of PlayState. Renders the world at the world scale, then the minimap and HUD at the interface scale.
	 * 
	 * @param g
	 *            Slick's Graphics object.
	 * @param gc
	 *            Slick's gc object.
	 * @param sbg
	 *            Slick's sbg object.
	 */
	@Override
	public void render(GameContainer gc, StateBasedGame sbg, Graphics g) throws SlickException {

		// Clears the whole frame because the minimap view skips the world pass, which would
		// otherwise leave old pixels behind.
		g.clear();
		
		// When the window is resized, the container is switched to the new window size in windowed
		// mode, then the display scales, the HUD anchors and the shadow frame buffer are rebuilt
		// to match.
		if (Display.wasResized()) {
			((AppGameContainer) gc).setDisplayMode(Display.getWidth(), Display.getHeight(), false);
			Game.setDisplay();
			setGUI();
			shadow.updateFBO();
		}

		// Everything in the world pass is drawn at world scale, and later calls paint over earlier
		// ones, so this order sets the layering from ground up to floating text and tutorial.
		g.scale(Game.getWorldScale(), Game.getWorldScale());
		if (!miniMapEnabled) {
			background.render();
			map.renderBottom(false);
			shadow.renderBottom(false);
			map.renderMiddle(g, debug);
			shadow.renderTop();
			map.renderTop(g, debug);
			resource.renderItems();
			object.render(g, debug);
			blood.render();
			entity.render(g, debug);
			map.renderGrid(false);
			clouds.render();
			lighting.render(g);
			resource.renderSelection();
			font.render();
			tutorial.render();
		}

		// Resets the transform first so the interface scale replaces the world scale instead of
		// multiplying it.
		g.resetTransform();
		g.scale(Game.getInterfaceScale(), Game.getInterfaceScale());
		if (miniMapEnabled) {
			// The background is offset by a quarter of the interface width on both axes from the
			// minimap position.
			background.render(miniMap.getMiniMapX() - (Game.getInterfaceWidth() / 4), miniMap.getMiniMapY() - (Game.getInterfaceWidth() / 4), true);
			miniMap.render(false);
		}

		// The HUD is drawn after the minimap so it stays on top in both views.
		renderGUI(gc, g);

		// The screenshot is taken after the HUD is drawn and before the transition overlay, so
		// captures include the HUD but not a fade.
		screenShotListener(gc, g);
		transition.render(g);
	}

	/**
	 * Draws the five HUD panels at their setGUI() anchors, passing the tool mode and flags so each
	 * can show the current state.
	 */
	private void renderGUI(GameContainer gc, Graphics g) throws SlickException {
		interfaceGUI.render(g, mouse, getTileX(), getTileY(), mouseXPressed, mouseYPressed, moveMapMouse, toolMode, miniMapEnabled, debug);
		centerTopGUI.render(g, centerTopX, centerTopY, mouse, debug, miniMapEnabled, false);
		bottomPopOut.render(g, bottomPopOutX, bottomPopOutY, mouse, debug);
		leftHandTab.render(g, leftHandX, leftHandY, mouse, debug, toolMode);
		rightHandTab.render(g, rightHandX, rightHandY, mouse, debug, toolMode);

		// Moves the mouse rectangle to the cursor.
		mouse.setX(mouseX);
		mouse.setY(mouseY);

		if (debug) {
			g.draw(mouse);

			// Debug lines are stacked 10 units apart from y = 15, 65 units right of the left tab.
			font.drawString(leftHandX + 65, 15, "FPS: " + gc.getFPS(), 0, 200, 255, "small");
			font.drawString(leftHandX + 65, 25, "Map: " + map.getMapX() + " " + map.getMapY(), 0, 255, 0, "small");
			font.drawString(leftHandX + 65, 35, "MiniMap: " + miniMap.getMiniMapX() + " " + miniMap.getMiniMapY(), 0, 255, 0, "small");
			font.drawString(leftHandX + 65, 45, "Mouse: " + mouseX + " " + mouseY, 0, 255, 0, "small");
			font.drawString(leftHandX + 65, 55, "Tile:" + getTileX() + " " + getTileY(), 0, 255, 0, "small");
			// Heap figures are divided by 1048576 (1024 * 1024) to show whole mebibytes, so
			// 268435456 bytes reads as 256.
			font.drawString(leftHandX + 65, 65, "Used Memory: " + ((runtime.totalMemory() - runtime.freeMemory()) / 1048576), "small");
			font.drawString(leftHandX + 65, 75, "Free Memory: " + (runtime.freeMemory() / 1048576), "small");
			font.drawString(leftHandX + 65, 85, "Total Memory: " + (runtime.totalMemory() / 1048576), "small");
			font.drawString(leftHandX + 65, 95, "Maximum Memory: " + (runtime.maxMemory() / 1048576), "small");

			font.drawString(leftHandX + 65, 105, "Resolution: " + Display.getWidth() + "x" + Display.getHeight(), 255, 155, 0, "small");
			font.drawString(leftHandX + 65, 115, "Viewport: " + Game.getInterfaceWidth() + "x" + Game.getInterfaceHeight(), 255, 155, 0, "small");
			font.drawString(leftHandX + 65, 125, "UI Scale: " + Game.getInterfaceScale(), 255, 155, 0, "small");
			font.drawString(leftHandX + 65, 135, "World Scale: " + Game.getWorldScale(), 255, 155, 0, "small");

			// Shows the tile id of each of layers 0 to 7 under the cursor tile.
			font.drawString(leftHandX + 65, 145, "Layer 0: " + map.getTileId(getTileX(), getTileY(), 0), "small");
			font.drawString(leftHandX + 65, 155, "Layer 1: " + map.getTileId(getTileX(), getTileY(), 1), "small");
			font.drawString(leftHandX + 65, 165, "Layer 2: " + map.getTileId(getTileX(), getTileY(), 2), "small");
			font.drawString(leftHandX + 65, 175, "Layer 3: " + map.getTileId(getTileX(), getTileY(), 3), "small");

			font.drawString(leftHandX + 65, 185, "Layer 4: " + map.getTileId(getTileX(), getTileY(), 4), "small");
			font.drawString(leftHandX + 65, 195, "Layer 5: " + map.getTileId(getTileX(), getTileY(), 5), "small");
			font.drawString(leftHandX + 65, 205, "Layer 6: " + map.getTileId(getTileX(), getTileY(), 6), "small");
			font.drawString(leftHandX + 65, 215, "Layer 7: " + map.getTileId(getTileX(), getTileY(), 7), "small");

		}
	}

	/**
	 * Copies the frame into a new image the size of the container and writes it as PNG to
	 * screenShots/ under the working directory, creating the folder when needed.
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

			// Names follow InDev-<date>-<n>.png with n starting at 1 for each date.
			File screenShotFile = new File("screenShots/" + "InDev-" + dateFormat.format(date) + "-" + screenShotNumber + ".png");

			Image screenShot = new Image(gc.getWidth(), gc.getHeight());
			g.copyArea(screenShot, 0, 0);

			// Increments n until the name is unused, so if -1 and -2 already exist for today the
			// shot becomes -3; a directory with that name also counts as free.
			while (findNextScreenShot) {
				if (!screenShotFile.exists() || screenShotFile.isDirectory()) {

					// The false argument writes the image without its alpha channel.
					ImageOut.write(screenShot, screenShotFile.toString(), false);

					findNextScreenShot = false;
				} else {
					screenShotNumber++;
					screenShotFile = new File("screenShots/" + "InDev-" + dateFormat.format(date) + "-" + screenShotNumber + ".png");
				}
			}

			screenShotFolder = null;
			screenShotFile = null;
			// The image is destroyed and the flag cleared, so the shot happens once per key press.
			screenShot.destroy();
			takeScreenShot = false;
			System.gc();
		}
	}
	
	/**
	 * Calls and updates any necessary functions and variables in the game. This method is slick's update method.
	 * 
	 * @param gc
	 *            gc object from slick.
	 * @param sbg
	 *            sbg object from slick.
	 * @param delta
	 *            Time passed since last frame (milliseconds).
	 */
	@Override
	public void update(GameContainer gc, StateBasedGame sbg, int delta) throws SlickException {
		// Input is handled before the modules update, so a click or key press takes effect in the
		// same frame; the transition gets the state-based game so it can change states.
		controls(gc, sbg, delta);
		map.update();
		resource.update();
		background.update();
		sound.update();
		shadow.update();
		lighting.update();
		clouds.update();
		clock.update();
		blood.update();
		transition.update(sbg);
		entity.update();
		object.update();
		font.update();

		// Runs after the modules update, so a village center counted this frame unlocks the HUD in
		// the same frame.
		updateGUI();
	}

	private void updateGUI() {
		// Latched flags, cleared only by loadState(): each block runs the first time in a game that
		// its count is nonzero.
		if (!villageCenterPlaced && object.objectCount("objectVillageCenter", 0) != 0) {
			villageCenterPlaced = true;
			leftHandTab.setTabTools();
			interfaceGUI.setModeSelect();
		}
		if (!villageCenterBuilt && object.objectCount("objectVillageCenter", 2) != 0) {
			villageCenterBuilt = true;
			villageCenterPlaced = true;
			rightHandTab.setTabTiles();
		}
		centerTopGUI.update();
		leftHandTab.update();
		bottomPopOut.update();
		rightHandTab.update();
	}

	/**
	 * Handles input in a fixed order: full screen key, right button, left button, then keyboard.
	 * Several branches return early, which skips every later check for that frame, keyboard
	 * included.
	 */
	private void controls(GameContainer gc, StateBasedGame sbg, int delta) throws SlickException {

		// Integer division: a raw cursor x of 1000 at interface scale 2 becomes 500.
		mouseX = input.getMouseX() / Game.getInterfaceScale();
		mouseY = input.getMouseY() / Game.getInterfaceScale();

		// Switches between a 1280x720 window and a window the size of the screen, then sets full
		// screen from the saved flag and rebuilds the display scales, HUD anchors and shadow frame
		// buffer.
		if (input.isKeyPressed(SettingsParser.getKeyFullScreen())) {
			Toolkit t = Toolkit.getDefaultToolkit();
			if (SettingsParser.getFullScreen()) {
				((AppGameContainer) gc).setDisplayMode(1280, 720, false);
				SettingsParser.setFullScreen(false);
				Game.setDisplay();
				setGUI();
				shadow.updateFBO();
			} else {
				((AppGameContainer) gc).setDisplayMode(t.getScreenSize().width, t.getScreenSize().height, false);
				SettingsParser.setFullScreen(true);
				Game.setDisplay();
				setGUI();
				shadow.updateFBO();
			}
			gc.setFullscreen(SettingsParser.getFullScreen());
			// Pressed keys are cleared and the method returns, so no other input is handled in the
			// frame the mode changes.
			input.clearKeyPressedRecord();
			return;
		}

		// On a right click the brush buttons cycle and the worker buttons add or remove 1000
		// workers instead of one.
		if (input.isMousePressed(Input.MOUSE_RIGHT_BUTTON)) {
			buttonCycles();
			if (bottomPopOut.intersects("buttonRemoveWorker", mouse)) {
				sound.playButtonClick();
				for (int x = 0; x < 1000; x++) {
					interfaceGUI.getSelectedObject().removeRandomWorker();
				}
			}
			if (bottomPopOut.intersects("buttonAddWorker", mouse)) {
				sound.playButtonClick();
				for (int x = 0; x < 1000; x++) {
					interfaceGUI.getSelectedObject().addWorker();
				}
			}

			// A right click on any HUD panel returns before the drag anchor is recorded.
			if (intersectsMasks()) {
				return;
			}

			mouseXPressed = mouseX;
			mouseYPressed = mouseY;
		}

		// While the right button is held outside the HUD, the map or minimap is dragged by the
		// offset between the anchor and the current cursor.
		if (input.isMouseButtonDown(Input.MOUSE_RIGHT_BUTTON)) {
			if (intersectsMasks()) {
				return;
			}
			moveMapMouse = true;
			if (miniMapEnabled) {
				miniMap.moveMapMouse(mouseXPressed, mouseYPressed, mouseX, mouseY);
			} else {
				map.moveMapMouse(mouseXPressed, mouseYPressed, mouseX, mouseY);
			}
		} else {
			moveMapMouse = false;
		}

		// The button checks are independent ifs, not else-ifs, so overlapping buttons under the
		// cursor all act on one click.
		if (input.isMousePressed(Input.MOUSE_LEFT_BUTTON)) {
			if (centerTopGUI.intersects("buttonMainMenu", mouse)) {
				sound.playButtonClick();
				centerTopGUI.toggleMainMenuDropDown();
			}
			if (centerTopGUI.intersects("buttonPopulation", mouse)) {
				sound.playButtonClick();
				centerTopGUI.togglePopulationDropDown();
			}
			if (centerTopGUI.intersects("buttonMiniMap", mouse)) {
				sound.playButtonClick();
				miniMapEnabled = !miniMapEnabled;
			}
			if (centerTopGUI.intersects("buttonExit", mouse)) {
				sound.playButtonClick();
				centerTopGUI.attemptExitWithoutSave();
			}
			if (centerTopGUI.intersects("buttonYes", mouse)) {
				sound.playButtonClick();
				// Confirming the exit starts a transition to the main menu state without calling
				// saveGame().
				transition.startTransition("mainMenuState", 15, false);
			}

			if (centerTopGUI.intersects("buttonPopulationListDown", mouse)) {
				sound.playButtonClick();
				centerTopGUI.populationListPageDown();
			}
			if (centerTopGUI.intersects("buttonPopulationListUp", mouse)) {
				sound.playButtonClick();
				centerTopGUI.populationListPageUp();
			}

			// Each construction button sets the tool mode to the object key, resets the subtype to
			// 0, gives the interface that key with 2, and switches it to object mode.
			if (centerTopGUI.intersects("buttonVillageCenterConstruction", mouse)) {
				sound.playButtonClick();
				toolMode = "objectVillageCenter";
				objectSubType = 0;
				interfaceGUI.setObject(toolMode, 2);
				interfaceGUI.setModeObject();
			}

			// The tile and object tabs only respond once a village center is built.
			if (rightHandTab.intersects("tilesTab", mouse) && villageCenterBuilt) {
				sound.playButtonClick();
				rightHandTab.setTabTiles();
			}
			if (rightHandTab.intersects("objectsTab", mouse) && villageCenterBuilt) {
				sound.playButtonClick();
				rightHandTab.setTabObjects();
			}
			// Page 0 is the category list; categories map to pages 1 to 9 in the order below.
			if (rightHandTab.intersects("buttonBack", mouse)) {
				sound.playButtonClick();
				rightHandTab.setObjectPage(0);
			}
			if (rightHandTab.intersects("buttonObjectCategoryDecorative", mouse)) {
				sound.playButtonClick();
				rightHandTab.setObjectPage(1);
			}
			if (rightHandTab.intersects("buttonObjectCategoryFarming", mouse)) {
				sound.playButtonClick();
				rightHandTab.setObjectPage(2);
			}
			if (rightHandTab.intersects("buttonObjectCategoryFlooring", mouse)) {
				sound.playButtonClick();
				rightHandTab.setObjectPage(3);
			}
			if (rightHandTab.intersects("buttonObjectCategoryHousing", mouse)) {
				sound.playButtonClick();
				rightHandTab.setObjectPage(4);
			}
			if (rightHandTab.intersects("buttonObjectCategoryLighting", mouse)) {
				sound.playButtonClick();
				rightHandTab.setObjectPage(5);
			}
			if (rightHandTab.intersects("buttonObjectCategoryResourceGathering", mouse)) {
				sound.playButtonClick();
				rightHandTab.setObjectPage(6);
			}
			if (rightHandTab.intersects("buttonObjectCategoryResourceStorage", mouse)) {
				sound.playButtonClick();
				rightHandTab.setObjectPage(7);
			}
			if (rightHandTab.intersects("buttonObjectCategoryWalls", mouse)) {
				sound.playButtonClick();
				rightHandTab.setObjectPage(8);
			}
			if (rightHandTab.intersects("buttonCategoryDebug", mouse)) {
				sound.playButtonClick();
				rightHandTab.setObjectPage(9);
			}
			if (rightHandTab.intersects("buttonObjectSmallFarmConstruction", mouse)) {
				sound.playButtonClick();
				toolMode = "objectSmallFarm";
				objectSubType = 0;
				interfaceGUI.setObject(toolMode, 2);
				interfaceGUI.setModeObject();
			}
			if (rightHandTab.intersects("buttonObjectFarmConstruction", mouse)) {
				sound.playButtonClick();
				toolMode = "objectFarm";
				objectSubType = 0;
				interfaceGUI.setObject(toolMode, 2);
				interfaceGUI.setModeObject();
			}
			if (rightHandTab.intersects("buttonObjectTentConstruction", mouse)) {
				sound.playButtonClick();
				toolMode = "objectTent";
				objectSubType = 0;
				interfaceGUI.setObject(toolMode, 2);
				interfaceGUI.setModeObject();
			}
			if (rightHandTab.intersects("buttonObjectSmallShackConstruction", mouse)) {
				sound.playButtonClick();
				toolMode = "objectSmallShack";
				objectSubType = 0;
				interfaceGUI.setObject(toolMode, 2);
				interfaceGUI.setModeObject();
			}
			if (rightHandTab.intersects("buttonObjectSmallHovelConstruction", mouse)) {
				sound.playButtonClick();
				toolMode = "objectSmallHovel";
				objectSubType = 0;
				interfaceGUI.setObject(toolMode, 2);
				interfaceGUI.setModeObject();
			}
			if (rightHandTab.intersects("buttonObjectSmallWoodTorchConstruction", mouse)) {
				sound.playButtonClick();
				toolMode = "objectSmallWoodTorch";
				objectSubType = 0;
				interfaceGUI.setObject(toolMode, 2);
				interfaceGUI.setModeObject();
			}
			if (rightHandTab.intersects("buttonObjectLumberMillConstruction", mouse)) {
				sound.playButtonClick();
				toolMode = "objectLumberMill";
				objectSubType = 0;
				interfaceGUI.setObject(toolMode, 2);
				interfaceGUI.setModeObject();
			}
			if (rightHandTab.intersects("buttonObjectLumberShackConstruction", mouse)) {
				sound.playButtonClick();
				toolMode = "objectLumberShack";
				objectSubType = 0;
				interfaceGUI.setObject(toolMode, 2);
				interfaceGUI.setModeObject();
			}
			if (rightHandTab.intersects("buttonObjectStoneMasonryConstruction", mouse)) {
				sound.playButtonClick();
				toolMode = "objectStoneMasonry";
				objectSubType = 0;
				interfaceGUI.setObject(toolMode, 2);
				interfaceGUI.setModeObject();
			}
			if (rightHandTab.intersects("buttonObjectStoneShackConstruction", mouse)) {
				sound.playButtonClick();
				toolMode = "objectStoneShack";
				objectSubType = 0;
				interfaceGUI.setObject(toolMode, 2);
				interfaceGUI.setModeObject();
			}
			if (rightHandTab.intersects("buttonObjectFoodStorageConstruction", mouse)) {
				sound.playButtonClick();
				toolMode = "objectFoodStorage";
				objectSubType = 0;
				interfaceGUI.setObject(toolMode, 2);
				interfaceGUI.setModeObject();
			}

			// Wall buttons set wall mode, which places walls while the button is held rather than
			// once per click.
			if (rightHandTab.intersects("buttonWallStoneConstruction", mouse)) {
				sound.playButtonClick();
				toolMode = "wallStone";
				objectSubType = 0;
				interfaceGUI.setObject(toolMode, 2);
				interfaceGUI.setModeWall();
			}
			if (rightHandTab.intersects("buttonWallStoneSturdyConstruction", mouse)) {
				sound.playButtonClick();
				toolMode = "wallStoneSturdy";
				objectSubType = 0;
				interfaceGUI.setObject(toolMode, 2);
				interfaceGUI.setModeWall();
			}
			if (rightHandTab.intersects("buttonWallWoodBasicConstruction", mouse)) {
				sound.playButtonClick();
				toolMode = "wallWoodBasic";
				objectSubType = 0;
				interfaceGUI.setObject(toolMode, 2);
				interfaceGUI.setModeWall();
			}

			if (rightHandTab.intersects("buttonGrid", mouse)) {
				sound.playButtonClick();
				map.toggleGridMode();
			}
			if (rightHandTab.intersects("buttonAddEntity", mouse)) {
				sound.playButtonClick();
				toolMode = "addEntity";
				interfaceGUI.setAddEntity();
			}
			if (rightHandTab.intersects("buttonSpewBlood", mouse)) {
				sound.playButtonClick();
				toolMode = "spewBlood";
				interfaceGUI.setSpewBlood();
			}
			// The select tab only responds once a village center is placed.
			if (leftHandTab.intersects("tabSelect", mouse) && villageCenterPlaced) {
				sound.playButtonClick();
				leftHandTab.setTabTools();
			}
			if (leftHandTab.intersects("arrowBrushLeft", mouse)) {
				sound.playButtonClick();
				resource.setBrushSizeDown();
			}
			if (leftHandTab.intersects("arrowBrushRight", mouse)) {
				sound.playButtonClick();
				resource.setBrushSizeUp();
			}
			// Each work button stores a resource type that the held-button brush below applies to
			// tiles.
			if (leftHandTab.intersects("buttonAssignWorkWood", mouse)) {
				toolMode = "assignWorkWood";
				assignWorkType = "wood";
				sound.playButtonClick();
				interfaceGUI.setAssignWork();
			}
			if (leftHandTab.intersects("buttonAssignWorkStone", mouse)) {
				toolMode = "assignWorkStone";
				assignWorkType = "stone";
				sound.playButtonClick();
				interfaceGUI.setAssignWork();
			}
			if (leftHandTab.intersects("buttonAssignWorkCrystal", mouse)) {
				toolMode = "assignWorkCrystal";
				assignWorkType = "crystal";
				sound.playButtonClick();
				interfaceGUI.setAssignWork();
			}
			if (leftHandTab.intersects("buttonAssignWorkFood", mouse)) {
				toolMode = "assignWorkFood";
				assignWorkType = "food";
				sound.playButtonClick();
				interfaceGUI.setAssignWork();
			}
			if (leftHandTab.intersects("buttonUnassignWork", mouse)) {
				sound.playButtonClick();
				toolMode = "unassignWork";
				assignWorkType = "deselect";
				interfaceGUI.setAssignWork();
			}

			// Left clicks also cycle the brush shape, and the worker buttons add or remove one
			// worker each.
			buttonCycles();

			if (bottomPopOut.intersects("buttonRemoveWorker", mouse)) {
				sound.playButtonClick();
				interfaceGUI.getSelectedObject().removeRandomWorker();
			}
			if (bottomPopOut.intersects("buttonAddWorker", mouse)) {
				sound.playButtonClick();
				interfaceGUI.getSelectedObject().addWorker();
			}

			// HUD clicks stop here, so they never reach the world underneath.
			if (intersectsMasks()) {
				return;
			}
			// In minimap view a click only recentres the minimap.
			if (miniMapEnabled) {
				miniMap.centerMap(mouse);
				return;
			}
			if (interfaceGUI.isModeObject()) {

				// Only the village center passes true as the last placement argument.
				if (toolMode.equals("objectVillageCenter")) {
					map.placeObject(getTileX(), getTileY(), toolMode, objectSubType, true);
				} else {
					map.placeObject(getTileX(), getTileY(), toolMode, objectSubType, false);
				}

			}
			// Tries an entity under the cursor first; if that lookup throws it tries an object,
			// and if that throws too the selection is cleared and the pop-out closed.
			if (interfaceGUI.isModeSelect()) {
				try {
					int selectionID = entity.getEntityID(mouse);
					interfaceGUI.setEntity(selectionID);
					bottomPopOut.setEntity(selectionID);
				} catch (Exception e) {
					try {
						int selectionID = object.getObjectID(mouse);
						interfaceGUI.setObject(selectionID);
						bottomPopOut.setObject(selectionID);
					} catch (Exception e2) {
						interfaceGUI.resetSelection();
						bottomPopOut.closeTab();
					}
				}
			}
			// Each click in add-entity mode spawns 5 villagers on the cursor tile.
			if (interfaceGUI.isModeAddEntity()) {
				for (int x = 0; x < 5; x++) {
					entity.newEntity(getTileX(), getTileY(), "villager");
				}

			}
		}

		// Runs every frame the button is down, including the frame of the click itself, so a click
		// in minimap view recentres it twice.
		if (input.isMouseButtonDown(Input.MOUSE_LEFT_BUTTON)) {
			if (intersectsMasks()) {
				return;
			}
			if (miniMapEnabled) {
				miniMap.centerMap(mouse);
				return;
			}
			if (interfaceGUI.isModeAssignWork()) {
				if (assignWorkType.equals("deselect")) {
					resource.deselectResources(getTileX(), getTileY());
				} else {
					resource.selectResources(getTileX(), getTileY(), assignWorkType);
				}
			}
			if (interfaceGUI.isModeWall()) {
				map.placeWall(getTileX(), getTileY(), toolMode, objectSubType, false);
			}
			if (interfaceGUI.isModeSpewBlood()) {
				// Each frame adds 10 rounds of four directional blood spurts, 40 in all, at the
				// cursor's map position.
				for (int x = 0; x < 10; x++) {

					blood.newBlood(getMouseOnMapX(), getMouseOnMapY(), 2, "North");
					blood.newBlood(getMouseOnMapX(), getMouseOnMapY(), 2, "South");
					blood.newBlood(getMouseOnMapX(), getMouseOnMapY(), 2, "East");
					blood.newBlood(getMouseOnMapX(), getMouseOnMapY(), 2, "West");
				}

			}

		}

		/****************************************************************************************************
		 * KEYBOARD CONTROLS
		 ****************************************************************************************************/

		if (input.isKeyPressed(SettingsParser.getKeyScreenShot())) {
			takeScreenShot = true;
		}
		if (input.isKeyPressed(SettingsParser.getKeyDebug())) {
			debug = !debug;
		}
		if (input.isKeyPressed(SettingsParser.getKeyMiniMap())) {
			sound.playButtonClick();
			miniMapEnabled = !miniMapEnabled;
		}

		// Cancel returns to select mode, clears the selection, closes the pop-out and clears the
		// tool mode.
		if (input.isKeyPressed(SettingsParser.getKeyCancel())) {
			interfaceGUI.setModeSelect();
			interfaceGUI.resetSelection();
			bottomPopOut.closeTab();
			toolMode = "none";
		}
		if (input.isKeyPressed(SettingsParser.getKeyGrid())) {
			sound.playButtonClick();
			map.toggleGridMode();
		}

		// Arrow keys move the map 100 units, or the minimap 40, per update regardless of delta, so
		// the speed follows the frame rate.
		if (input.isKeyDown(SettingsParser.getKeyUp())) {
			if (miniMapEnabled) {
				miniMap.moveMapKeyboard(0, 40);
			} else {
				map.moveMapKeyboard(0, 100);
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
				map.moveMapKeyboard(100, 0);
			}
		}

		if (input.isKeyDown(SettingsParser.getKeyRight())) {
			if (miniMapEnabled) {
				miniMap.moveMapKeyboard(-40, 0);
			} else {
				map.moveMapKeyboard(-100, 0);
			}
		}

		// Zooming shifts the map by half the change in world size so the view stays centred; a
		// width going from 800 to 640 moves mapX by -80. The shadow frame buffer is rebuilt
		// afterwards.
		if (input.isKeyPressed(SettingsParser.getKeyZoomIn())) {

			int originalWidth = Game.getWorldWidth();
			int originalHeight = Game.getWorldHeight();
			Game.increaseWorldScale();
			int newWidth = Game.getWorldWidth();
			int newHeight = Game.getWorldHeight();

			int adjustmentWidth = (newWidth - originalWidth) / 2;
			int adjustmentHeight = (newHeight - originalHeight) / 2;
			map.centerMap(map.getMapX() + adjustmentWidth, map.getMapY() + adjustmentHeight);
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

	}

	/**
	 * Clicking the button for the current brush shape moves to the next one: circle to filleted
	 * square, then chamfered square, square and round, with the resource brush and the tab icon
	 * kept in step.
	 */
	public void buttonCycles() {
		if (leftHandTab.intersects("buttonBrushCircle", mouse)) {
			sound.playButtonClick();
			resource.setBrushModeFilletedSquare();
			leftHandTab.setBrushFilletedSquare();
		}
		if (leftHandTab.intersects("buttonBrushFilletedSquare", mouse)) {
			sound.playButtonClick();
			resource.setBrushModeChamferedSquare();
			leftHandTab.setBrushChamferedSquare();
		}
		if (leftHandTab.intersects("buttonBrushChamferedSquare", mouse)) {
			sound.playButtonClick();
			resource.setBrushModeSquare();
			leftHandTab.setBrushSquare();
		}
		if (leftHandTab.intersects("buttonBrushSquare", mouse)) {
			sound.playButtonClick();
			resource.setBrushModeRound();
			leftHandTab.setBrushRound();
		}
	}

	/**
	 * Delegates to the save module, which must have been initialised by loadState().
	 */
	private void saveGame() throws SlickException {
		save.initSave();
	}

	/**
	 * True when the rectangle lies over any of the four HUD panel masks; the bottom pop-out is
	 * included.
	 */
	private boolean intersectsMasks() {

		if (leftHandTab.intersectsGUIMask(mouse) || rightHandTab.intersectsGUIMask(mouse) || centerTopGUI.intersectsGUIMask(mouse) || bottomPopOut.intersectsGUIMask(mouse)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns the interface-scale cursor position as a float.
	 */
	public float getMouseX() {
		return mouseX;
	}

	public float getMouseY() {
		return mouseY;
	}

	/**
	 * World position under the cursor: the negated map offset plus the cursor divided by the
	 * scaling difference, floored; mapX -400, mouseX 300 and a difference of 2 give 400 + 150 =
	 * 550.
	 */
	public int getMouseOnMapX() {
		return (int) Math.floor((map.getMapX() * -1) + (mouseX / Game.getScalingDifference()));
	}

	public int getMouseOnMapY() {
		return (int) Math.floor((map.getMapY() * -1) + (mouseY / Game.getScalingDifference()));
	}

	/**
	 * The map position divided by the 8-unit tile size, so 550 falls in tile 68; integer division
	 * truncates toward zero, so a position of -3 still gives tile 0.
	 */
	public int getTileX() {
		return (((int) Math.floor((map.getMapX() * -1) + (mouseX / Game.getScalingDifference()))) / 8);
	}

	public int getTileY() {
		return (((int) Math.floor((map.getMapY() * -1) + (mouseY / Game.getScalingDifference()))) / 8);
	}

	/**
	 * Only stores the name; it takes effect at the next loadState(), so it must be called before
	 * the state is entered.
	 */
	public static void setMap(String name) throws SlickException {
		mapName = name;
	}

}
