package rpc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import rpc.states.MapEditorState;

/**
 * The time of day as the editor and play build it: the clock, its save with the map, and the
 * lighting that follows it.
 */
public class ClockModuleTest {

	private static final String NAME = "ClockModuleTest" + System.currentTimeMillis() % 1000000;

	@AfterAll
	public static void tearDown() {
		TestContainer.deleteMaps(NAME);
	}

	private static void openEditor() throws Exception {
		MapEditorState.setMap(NAME);
		TestContainer.get().enter(2);
	}

	// The day advances minute by minute through update, and the hour wraps at midnight both ways.
	@Test
	public void dayAdvancesAndWrapsAtMidnight() throws Exception {
		SaveModule.newMap(NAME, "Tester", "", "terrainGrassGreen", "empty");
		openEditor();
		ClockModule clock = ClockModule.getState();
		int hour = clock.getHour();
		assertEquals(0, clock.getMinute());
		for (int i = 0; i < 100000 && clock.getMinute() == 0; i++) {
			clock.update();
		}
		assertEquals(1, clock.getMinute());
		while (clock.getHour() == hour) {
			clock.update();
		}
		assertEquals((hour + 1) % 24, clock.getHour());
		assertEquals(0, clock.getMinute());

		while (clock.getHour() != 23) {
			clock.setHourUp();
		}
		while (clock.getHour() == 23) {
			clock.update();
		}
		assertEquals("0:00", clock.getTime());
		clock.setHourDown();
		assertEquals(23, clock.getHour());
	}

	// The editor's Save writes the time of day with the map, and loading the map restores it;
	// lighting is darker at that night hour than at noon.
	@Test
	public void timeOfDaySurvivesSaveAndLightingFollowsIt() throws Exception {
		SaveModule.newMap(NAME, "Tester", "", "terrainGrassGreen", "empty");
		openEditor();
		ClockModule clock = ClockModule.getState();
		while (clock.getHour() != 12) {
			clock.setHourUp();
		}
		LightingModule.getState().update();
		int noon = LightingModule.getState().getLightLevel();
		while (clock.getHour() != 2) {
			clock.setHourDown();
		}
		SaveModule.getState().initSave();
		TestContainer.waitForSave(NAME);
		assertTrue(new File("maps/" + NAME + "/" + NAME + ".clockData").exists());

		TestContainer.get().enter(1);
		openEditor();
		assertEquals(2, ClockModule.getState().getHour());
		LightingModule.getState().update();
		assertTrue(LightingModule.getState().getLightLevel() < noon);
	}

}
