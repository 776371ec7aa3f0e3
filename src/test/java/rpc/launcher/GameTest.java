package rpc.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import rpc.TestContainer;

public class GameTest {

	// The start: the states are made, the splash opens and its countdown moves on to the main menu.
	@Test
	public void splashMovesOnToTheMainMenu() throws Exception {
		TestContainer container = TestContainer.get();
		Game game = container.getGame();
		assertEquals(4, game.getStateCount());
		// Other tests may have run first in this JVM and moved the game on.
		if (game.getCurrentStateID() != 0) {
			container.enter(0);
		}
		assertEquals(0, game.getCurrentStateID());
		for (int i = 0; i < 600 && game.getCurrentStateID() != 1; i++) {
			container.frame();
		}
		assertEquals(1, game.getCurrentStateID());
		container.frames(5);
	}

}
