package rpc.states;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import rpc.SaveModule;
import rpc.TestContainer;
import rpc.entities.EntityBase;
import rpc.entities.EntityModule;
import rpc.guielements.play.Interface;
import rpc.launcher.Game;
import rpc.map.CollisionModule;
import rpc.map.MapModule;
import rpc.objects.ObjectModule;

/**
 * Inspecting in play: a player's clicks (XTest events) on a villager and on the
 * population list, in play on a new small map. Positions are interface pixels; the top bar is
 * centred, at x = 120 in a 640-wide interface.
 */
public class PlayStateTest {

	private static final String NAME = "PlayStateTest" + System.currentTimeMillis() % 1000000;

	@AfterAll
	public static void tearDown() {
		TestContainer.deleteMaps("PlayStateTest");
	}

	private static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	// A click on a villager puts it in the bottom panel; the 24 villagers fill two pages of the
	// population list, turned by "+" and "-" only while the list is open.
	@Test
	public void aClickSelectsAVillagerAndThePopulationListTurnsPages() throws Exception {
		TestContainer container = TestContainer.get();
		SaveModule.newMap(NAME, "Tester", "", "terrainGrassGreen", "small");
		PlayState.setMap(NAME);
		container.enter(3);
		Object play = container.getGame().getState(3);
		MapModule map = MapModule.getState();

		// The villagers spawn on one tile and walk apart; one with no other within 8 pixels, clear
		// of the panels, is clicked in the middle.
		container.frames(150);
		ArrayList<EntityBase> all = EntityModule.getState().getEntity();
		float scale = Game.getScalingDifference();
		for (EntityBase villager : all) {
			int clickX = (int) ((villager.getEntityExactLocationXAsInt() + map.getMapX()) * scale) + 4;
			int clickY = (int) ((villager.getEntityExactLocationYAsInt() + map.getMapY()) * scale) + 4;
			boolean alone = clickX > 40 && clickX < 360 && clickY > 40 && clickY < 300;
			for (EntityBase other : all) {
				alone &= other == villager
						|| Math.abs(other.getEntityExactLocationXAsInt() - villager.getEntityExactLocationXAsInt()) > 8
						|| Math.abs(other.getEntityExactLocationYAsInt() - villager.getEntityExactLocationYAsInt()) > 8;
			}
			if (alone) {
				container.click(clickX, clickY);
				assertSame(villager, field(field(play, "bottomPopOut"), "selectedEntity"));
				break;
			}
		}
		assertNotNull(field(field(play, "bottomPopOut"), "selectedEntity"));

		Object top = field(play, "centerTopGUI");
		int x = Game.getInterfaceWidth() / 2 - 200;
		container.click(x + 210, 0);	// the closed list's "+", hidden above the top bar
		container.click(x + 95, 14);	// Population
		container.frames(20);			// the list slides down
		assertEquals(1, field(top, "populationPage"));
		container.click(x + 210, 170);	// "+"
		assertEquals(2, field(top, "populationPage"));
		container.click(x + 210, 60);	// "-"
		assertEquals(1, field(top, "populationPage"));
	}

	// At the map's edge: placing the village centre shows the range outline, red on range cells in
	// the map's first and last rows and columns too (no map made in the game lets a range reach
	// its water edge, so the cells are set on the range map itself); the collision overlay draws
	// with the view scrolled as far as it goes, to the map's corner.
	@Test
	public void rangeOutlineAndCollisionOverlayDrawAtTheMapsEdge() throws Exception {
		TestContainer container = TestContainer.get();
		SaveModule.newMap(NAME + "r", "Tester", "", "terrainGrassGreen", "small");
		PlayState.setMap(NAME + "r");
		container.enter(3);
		container.frames(20);			// the village centre drop down slides down
		container.click(Game.getInterfaceWidth() / 2 + 125, 90);	// Village centre
		assertTrue(((Interface) field(container.getGame().getState(3), "interfaceGUI")).isModeObject());

		byte[][] range = ObjectModule.getState().getRangeMap();
		int last = range.length - 1;
		range[0][10] = range[last][10] = range[10][0] = range[10][last] = 2;
		container.frames(2);

		MapModule map = MapModule.getState();
		map.centerMap(Game.getWorldWidth() - 32 - map.getMapFullWidth(), Game.getWorldHeight() - 32 - map.getMapFullHeight());
		CollisionModule.getState().render();
	}

}
