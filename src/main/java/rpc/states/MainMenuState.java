package rpc.states;

import java.io.File;

import org.lwjgl.opengl.Display;
import org.newdawn.slick.AppGameContainer;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Rectangle;
import org.newdawn.slick.state.BasicGameState;
import org.newdawn.slick.state.StateBasedGame;

import rpc.BackgroundModule;
import rpc.FontModule;
import rpc.SaveModule;
import rpc.SoundModule;
import rpc.TransitionModule;
import rpc.guielements.mainmenu.Main;
import rpc.guielements.mainmenu.MainDisclaimer;
import rpc.guielements.mainmenu.MapEditorLoadMap;
import rpc.guielements.mainmenu.MapEditorNewMap;
import rpc.guielements.mainmenu.MapEditorTerrainSelect;
import rpc.guielements.mainmenu.PlaySelectMap;
import rpc.launcher.Game;

/**
 * Main menu: one screen at a time, from which a map is made, loaded into the editor or played.
 */
public class MainMenuState extends BasicGameState {
	private TransitionModule	transition;
	private BackgroundModule	background;
	private FontModule			font;
	private SoundModule			sound;
	
	private Input				input;
	private GameContainer		gc;
	
	// GUI Elements
	private Main					main;
	private MainDisclaimer			disclaimer;
	private PlaySelectMap			playSelectMap;
	private MapEditorNewMap			newMap;
	private MapEditorLoadMap		loadMap;
	private MapEditorTerrainSelect	terrainSelect;
	
	/**
	 * The shown screen: "main", "disclaimer", "playSelectMap", "newMap", "loadMap" or
	 * "terrainSelect". Only it is drawn and clicked, since hidden screens keep their hit boxes.
	 */
	private String screen = "main";
	
	/**
	 * Folder names of the maps picked in each list. The lists know them only while the mouse is
	 * over an entry, so they are kept from the selecting click.
	 */
	private String playMapFile, editorMapFile;
	
	private Rectangle mouse;
	
	public MainMenuState(int state) { }
	
	@Override
	public void init(GameContainer gc, StateBasedGame sbg) throws SlickException {
		this.gc = gc;
	}
	
	@Override
	public void enter(GameContainer gc, StateBasedGame sbg) throws SlickException {
		input = gc.getInput();
		input.enableKeyRepeat();
		mouse = new Rectangle(0, 0, 1, 1);
		
		Game.setDisplay();
		
		// The map lists read maps/ when built; it is made here at the first start.
		new File("maps").mkdirs();
		
		font = new FontModule();
		transition = new TransitionModule();
		sound = new SoundModule();
		background = new BackgroundModule();
		
		// Fonts first: the transition and every button read them.
		font.initController();
		transition.initController(gc);
		sound.initController(false);
		background.initController(128, 128);
		
		// Built on every entry, so maps saved in the editor are listed.
		main = new Main();
		disclaimer = new MainDisclaimer();
		playSelectMap = new PlaySelectMap();
		newMap = new MapEditorNewMap(gc);
		loadMap = new MapEditorLoadMap();
		terrainSelect = new MapEditorTerrainSelect();
		screen = "main";
		
		sound.playMain();
		transition.enter(15);
	}
	
	@Override
	public void leave(GameContainer gc, StateBasedGame sbg) throws SlickException {
		main			= null;
		disclaimer		= null;
		playSelectMap	= null;
		newMap			= null;
		loadMap			= null;
		terrainSelect	= null;
		
		font			= null;
		background		= null;
		sound			= null;
		
		// Game.getCS() is already the next state's here, so the entries are dropped by this ID.
		FontModule.removeState(getID());
		SoundModule.removeState(getID());
		BackgroundModule.removeState(getID());
	}
	
	@Override
	public void render(GameContainer gc, StateBasedGame sbg, Graphics g) throws SlickException {
		g.clear();
		
		if (Display.wasResized()) {
			((AppGameContainer) gc).setDisplayMode(Display.getWidth(), Display.getHeight(), false);
			Game.setDisplay();
		}
		
		g.scale(Game.getInterfaceScale(), Game.getInterfaceScale());
		
		background.render(0, 0, true);
		
		// The screens are laid out around the interface's centre line, from the top edge.
		int x = Game.getInterfaceWidth()/2;
		if (screen.equals("main")) {
			main.render(g, x, 0, mouse, false);
		}
		if (screen.equals("disclaimer")) {
			disclaimer.render(g, x, 0, mouse, false);
		}
		if (screen.equals("playSelectMap")) {
			playSelectMap.render(g, x, 0, mouse, false);
		}
		if (screen.equals("newMap")) {
			newMap.render(g, x, 0, mouse, false);
		}
		if (screen.equals("loadMap")) {
			loadMap.render(g, x, 0, mouse, false);
		}
		if (screen.equals("terrainSelect")) {
			terrainSelect.render(g, x, 0, mouse, false);
		}
		
		transition.render(g);
	}
	
	@Override
	public void update(GameContainer gc, StateBasedGame sbg, int delta) throws SlickException {
		mouse.setX(input.getMouseX() / Game.getInterfaceScale());
		mouse.setY(input.getMouseY() / Game.getInterfaceScale());
		
		// Also keeps the first frame's click away from buttons not yet drawn.
		if (!transition.getControlLockout()) {
			controls();
		}
		
		transition.update(sbg);
		background.update();
		sound.update();
	}
	
	private void controls() throws SlickException {
		if (!input.isMousePressed(Input.MOUSE_LEFT_BUTTON)) {
			return;
		}
		
		if (screen.equals("main")) {
			if (main.intersectsNewGame(mouse)) {
				sound.playButtonClick();
				showScreen("disclaimer");
			}
			if (main.intersectsMapEditor(mouse)) {
				sound.playButtonClick();
				showScreen("newMap");
			}
			if (main.intersectsExit(mouse)) {
				sound.playButtonClick();
				transition.startTransition("exit", 15, false);
			}
		} else if (screen.equals("disclaimer")) {
			if (disclaimer.intersectsOk(mouse)) {
				sound.playButtonClick();
				showScreen("playSelectMap");
			}
		} else if (screen.equals("playSelectMap")) {
			if (playSelectMap.intersectsBack(mouse)) {
				sound.playButtonClick();
				showScreen("main");
			}
			if (playSelectMap.intersectsMapList(mouse) && hasMapData(playSelectMap.getFileName(mouse))) {
				sound.playButtonClick();
				playMapFile = playSelectMap.getFileName(mouse);
				try {
					playSelectMap.selectMap(mouse);
				} catch (Exception e) {
					// A map folder without its preview must not end the game.
					e.printStackTrace();
				}
			}
			if (playSelectMap.intersectsMapListPageUp(mouse)) {
				sound.playButtonClick();
				playSelectMap.mapListUp();
			}
			if (playSelectMap.intersectsMapListPageDown(mouse)) {
				sound.playButtonClick();
				playSelectMap.mapListDown();
			}
			if (playSelectMap.intersectsLoad(mouse)) {
				sound.playButtonClick();
				PlayState.setMap(playMapFile);
				transition.startTransition("playState", 15, false);
			}
		} else if (screen.equals("loadMap")) {
			if (loadMap.intersectsBack(mouse)) {
				sound.playButtonClick();
				showScreen("main");
			}
			if (loadMap.intersectsNewMap(mouse)) {
				sound.playButtonClick();
				showScreen("newMap");
			}
			if (loadMap.intersectsMapList(mouse) && hasMapData(loadMap.getFileName(mouse))) {
				sound.playButtonClick();
				editorMapFile = loadMap.getFileName(mouse);
				try {
					loadMap.selectMap(mouse);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (loadMap.intersectsMapListPageUp(mouse)) {
				sound.playButtonClick();
				loadMap.mapListUp();
			}
			if (loadMap.intersectsMapListPageDown(mouse)) {
				sound.playButtonClick();
				loadMap.mapListDown();
			}
			if (loadMap.intersectsLoad(mouse)) {
				sound.playButtonClick();
				MapEditorState.setMap(editorMapFile);
				transition.startTransition("mapEditorState", 15, false);
			}
		} else if (screen.equals("newMap")) {
			if (newMap.intersectsBack(mouse)) {
				sound.playButtonClick();
				showScreen("main");
			}
			if (newMap.intersectsLoadMap(mouse)) {
				sound.playButtonClick();
				showScreen("loadMap");
			}
			if (newMap.intersectsMapName(mouse)) {
				sound.playButtonClick();
				newMap.setFocusMapName();
			}
			if (newMap.intersectsMapAuthor(mouse)) {
				sound.playButtonClick();
				newMap.setFocusMapAuthor();
			}
			if (newMap.intersectsMapDescription(mouse)) {
				sound.playButtonClick();
				newMap.setFocusMapDescription();
			}
			if (newMap.intersectsTerrainSelect(mouse)) {
				sound.playButtonClick();
				showScreen("terrainSelect");
			}
			if (newMap.intersectsSizeLarge(mouse)) {
				sound.playButtonClick();
				newMap.setSizeLarge();
			}
			if (newMap.intersectsSizeMedium(mouse)) {
				sound.playButtonClick();
				newMap.setSizeMedium();
			}
			if (newMap.intersectsSizeSmall(mouse)) {
				sound.playButtonClick();
				newMap.setSizeSmall();
			}
			if (newMap.intersectsSizeEmpty(mouse)) {
				sound.playButtonClick();
				newMap.setSizeEmpty();
			}
			// Only hit while the form is valid: the button is drawn disabled otherwise.
			if (newMap.intersectsCreateMap(mouse)) {
				sound.playButtonClick();
				SaveModule.newMap(newMap.getMapName(), newMap.getMapAuthor(), newMap.getMapDescription(),
						newMap.getBaseTerrain(), newMap.getMapSize());
				MapEditorState.setMap(newMap.getMapName());
				transition.startTransition("mapEditorState", 15, false);
			}
		} else if (screen.equals("terrainSelect")) {
			// The names are the tile sets the map is generated from.
			if (terrainSelect.intersectsTerrainGrassGreen(mouse)) {
				selectTerrain("terrainGrassGreen");
			}
			if (terrainSelect.intersectsTerrainGrassYellowBrown(mouse)) {
				selectTerrain("terrainGrassYellowBrown");
			}
			if (terrainSelect.intersectsTerrainGrassEmeraldGreen(mouse)) {
				selectTerrain("terrainGrassEmeraldGreen");
			}
			if (terrainSelect.intersectsTerrainDirtLightBrown(mouse)) {
				selectTerrain("terrainDirtLightBrown");
			}
			if (terrainSelect.intersectsTerrainDirtBrown(mouse)) {
				selectTerrain("terrainDirtBrown");
			}
			if (terrainSelect.intersectsTerrainDirtDarkBrown(mouse)) {
				selectTerrain("terrainDirtDarkBrown");
			}
			if (terrainSelect.intersectsTerrainGravelGray(mouse)) {
				selectTerrain("terrainGravelGray");
			}
			if (terrainSelect.intersectsTerrainGravelBlue(mouse)) {
				selectTerrain("terrainGravelBlue");
			}
			if (terrainSelect.intersectsTerrainGravelRed(mouse)) {
				selectTerrain("terrainGravelRed");
			}
			if (terrainSelect.intersectsTerrainBricks(mouse)) {
				selectTerrain("terrainBricks");
			}
			if (terrainSelect.intersectsTerrainTiles(mouse)) {
				selectTerrain("terrainTiles");
			}
			if (terrainSelect.intersectsTerrainSandTan(mouse)) {
				selectTerrain("terrainSandTan");
			}
			if (terrainSelect.intersectsTerrainSandBlack(mouse)) {
				selectTerrain("terrainSandBlack");
			}
			if (terrainSelect.intersectsTerrainSandRed(mouse)) {
				selectTerrain("terrainSandRed");
			}
		}
	}
	
	// A folder whose .mapData cannot be read is listed as "CORRUPTED MAP!" and has nothing to select.
	private boolean hasMapData(String folder) {
		return new File("maps/" + folder + "/" + folder + ".mapData").isFile();
	}
	
	private void selectTerrain(String terrain) throws SlickException {
		sound.playButtonClick();
		newMap.updateBaseTerrain(terrain);
		showScreen("newMap");
	}
	
	/**
	 * Hides the buttons of the screen left, so the next screen's clicks cannot reach them.
	 */
	private void showScreen(String next) throws SlickException {
		if (screen.equals("main")) {
			main.hideGUI();
		}
		if (screen.equals("disclaimer")) {
			disclaimer.hideGUI();
		}
		if (screen.equals("playSelectMap")) {
			playSelectMap.hideGUI();
		}
		if (screen.equals("newMap")) {
			newMap.hideGUI();
		}
		if (screen.equals("loadMap")) {
			loadMap.hideGUI();
		}
		if (screen.equals("terrainSelect")) {
			terrainSelect.hideGUI();
		}
		screen = next;
	}
	
	@Override
	public int getID() {
		return 1;
	}
}
