package rpc.entities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import rpc.PathFinder;
import rpc.ResourceModule;
import rpc.SaveModule;
import rpc.TestContainer;
import rpc.map.MapModule;
import rpc.objects.ObjectBase;
import rpc.objects.ObjectModule;
import rpc.particles.BloodModule;
import rpc.states.MapEditorState;
import rpc.states.PlayState;
import rpc.utilities.OrderedPair;

/**
 * Play on a map saved by the editor, with patches of trees and rock all over its island: the
 * villagers as PlayState spawns and runs them.
 */
public class EntityVillagerTest {

	private static final String NAME = "EntityVillagerTest" + System.currentTimeMillis() % 1000000;

	private static TestContainer container;

	@BeforeAll
	public static void setUp() throws Exception {
		container = TestContainer.get();
		SaveModule.newMap(NAME, "Tester", "", "terrainGrassGreen", "small");
		MapEditorState.setMap(NAME);
		container.enter(2);
		MapModule map = MapModule.getState();
		map.setBrushModeSquare();
		map.setBrushSize(3);
		for (int x = 200; x < 320; x += 20) {
			for (int y = 200; y < 320; y += 20) {
				map.drawToMap(x, y, (x + y) % 40 == 0 ? "terrainTreesGreen" : "terrainRock");
			}
		}
		SaveModule.getState().initSave();
		TestContainer.waitForSave(NAME);
	}

	@AfterAll
	public static void tearDown() {
		TestContainer.deleteMaps(NAME);
	}

	private static void play() throws Exception {
		PlayState.setMap(NAME);
		container.enter(3);
	}

	// Updates without drawing, as the long runs below need many.
	private static void update(int count) throws Exception {
		for (int i = 0; i < count; i++) {
			container.getGame().update(container, 16);
		}
	}

	// Start. The villagers appear together on a walkable tile, then walk off while the
	// game draws them.
	@Test
	public void villagersSpawnOnAWalkableTileAndMove() throws Exception {
		play();
		EntityModule entity = EntityModule.getState();
		assertEquals(24, entity.getEntityVillagers().size());
		EntityVillager first = entity.getEntityVillagers().get(0);
		int x = first.getTileX();
		int y = first.getTileY();
		assertEquals(0, MapModule.getState().getBlockMap()[x][y]);

		container.frames(300);
		int moved = 0;
		for (EntityVillager villager : entity.getEntityVillagers()) {
			if (villager.getTileX() != x || villager.getTileY() != y) {
				moved++;
			}
		}
		assertTrue(moved > 0);
	}

	// Life. A wound and a death spray blood, which settles and fades away.
	@Test
	public void deathSpillsBloodThatFades() throws Exception {
		play();
		EntityVillager villager = EntityModule.getState().getEntityVillagers().get(0);
		int before = liveBlood();
		villager.takeDamage(villager.getHitPoints());
		villager.update();
		assertTrue(villager.isDead());
		assertEquals(before + 60, liveBlood());

		for (int i = 0; i < 3000; i++) {
			BloodModule.getState().update();
		}
		assertEquals(0, liveBlood());
	}

	private static int liveBlood() throws Exception {
		Field alpha = BloodModule.class.getDeclaredField("alpha");
		alpha.setAccessible(true);
		int live = 0;
		for (float a : (float[])alpha.get(BloodModule.getState())) {
			if (a > 0) live++;
		}
		return live;
	}

	// Start and work. A village centre placed as a construction site next to the spawn,
	// given workers from the bottom panel and the trees and rock around marked for gathering, is
	// gathered for, hauled to and built.
	@Test
	public void villageCenterIsGatheredForAndBuilt() throws Exception {
		play();
		MapModule map = MapModule.getState();
		ObjectModule object = ObjectModule.getState();
		EntityVillager first = EntityModule.getState().getEntityVillagers().get(0);
		for (int r = 0; r < 1600 && object.getObjectList().isEmpty(); r++) {
			map.placeObject(first.getTileX() + r % 40 - 20, first.getTileY() + r / 40 - 20, "objectVillageCenter", 0, true);
		}
		ObjectBase center = object.getObjectList().get(0);
		for (int i = 0; i < 24; i++) {
			center.addWorker();
		}
		ResourceModule resource = ResourceModule.getState();
		for (int x = 200; x < 320; x += 20) {
			for (int y = 200; y < 320; y += 20) {
				resource.selectResources(x, y, "wood");
				resource.selectResources(x, y, "stone");
			}
		}

		for (int i = 0; i < 60000 && object.objectCount("objectVillageCenter", 2) == 0; i++) {
			update(1);
		}
		assertEquals(1, object.objectCount("objectVillageCenter", 2));

		// The next game starts with the tabs locked again, until its own centre is built.
		update(1);
		play();
		Field built = PlayState.class.getDeclaredField("villageCenterBuilt");
		built.setAccessible(true);
		assertFalse((Boolean)built.get(container.getGame().getState(3)));
	}

	// Rule of hauling: a pile on a tile that becomes blocked moves to a free tile, and the ground
	// list holds it once, at its new place.
	@Test
	public void aPileOnATileThatBecomesBlockedMoves() throws Exception {
		play();
		MapModule map = MapModule.getState();
		ResourceModule resource = ResourceModule.getState();
		int piles = resource.getResourcesOnGroundList().size();
		resource.setResourcesOnGround(250, 250, 1);
		map.setBrushModeSquare();
		map.setBrushSize(1);
		map.drawToMap(250, 250, "terrainWater");
		assertEquals(0, resource.getResourcesOnGround()[250][250]);
		assertEquals(piles + 1, resource.getResourcesOnGroundList().size());
		assertFalse(resource.getResourcesOnGroundList().contains(OrderedPair.getOrderedPair(250, 250)));

		// From the middle of a wide lake the search still ends, on the shore.
		map.setBrushSize(30);
		map.drawToMap(280, 180, "terrainWater");
		resource.setResourcesOnGround(280, 180, 1);
		assertTimeoutPreemptively(Duration.ofSeconds(20), () -> resource.updateResourcesOnGround(280, 180));
		assertEquals(0, resource.getResourcesOnGround()[280][180]);
		assertEquals(piles + 2, resource.getResourcesOnGroundList().size());
	}

	// Rule of walking: the way out from an open tile walled in on all sides but its upper corners
	// leads to an open tile, not back through its own.
	@Test
	public void theWayOutOfAWalledInTileEndsOnAnOpenOne() throws Exception {
		play();
		byte[][] block = MapModule.getState().getBlockMap();
		block[250][250] = 0;
		block[249][250] = block[251][250] = block[250][249] = block[250][251] = 1;
		block[249][251] = block[251][251] = 1;
		ArrayList<OrderedPair> path = assertTimeoutPreemptively(Duration.ofSeconds(20),
				() -> new PathFinder().findUnstickPath(250, 250));
		assertEquals(0, block[path.get(0).getX()][path.get(0).getY()]);
		assertFalse(path.get(0).equals(OrderedPair.getOrderedPair(250, 250)));
	}

	// A built tent on the first free spot of the 40 by 40 tiles around (x, y).
	private static ObjectBase tent(int x, int y) throws Exception {
		ArrayList<ObjectBase> objects = ObjectModule.getState().getObjectList();
		int count = objects.size();
		for (int r = 0; objects.size() == count; r++) {
			MapModule.getState().placeObject(x + r % 40 - 20, y + r / 40 - 20, "objectTent", 2, true);
		}
		return objects.get(count);
	}

	// Rule of homes: a building taken off the map is gone for those who used it. A villager whose
	// home it was moves in with its mate, or heads home hungry no more and is homeless; a delivery
	// for it as work building finds none.
	@Test
	public void aRemovedBuildingIsGoneForItsVillagers() throws Exception {
		play();
		ArrayList<EntityVillager> villagers = EntityModule.getState().getEntityVillagers();
		EntityVillager hungry = villagers.get(0), a = villagers.get(1), b = villagers.get(2);
		ArrayList<ObjectBase> objects = ObjectModule.getState().getObjectList();
		ObjectBase removed = tent(hungry.getTileX(), hungry.getTileY());
		ObjectBase kept = tent(hungry.getTileX(), hungry.getTileY());
		hungry.assignHome(objects.indexOf(removed));
		a.assignHome(objects.indexOf(removed));
		b.assignHome(objects.indexOf(kept));
		a.setMate(b.getID());
		b.setMate(a.getID());
		MapModule.getState().removeObject(objects.indexOf(removed));

		a.updateStatistics();
		assertEquals(objects.indexOf(kept), a.getAssignedHomeID());

		hungry.hunger = 15;
		for (int i = 0; i < 5000 && hungry.hasHome(); i++) {
			hungry.update();
		}
		assertFalse(hungry.hasHome());

		assertNull(hungry.villagerUtility.getDeliveryWorkInHand(removed.getID(), hungry, "food"));
	}

	// Life. A villager on its way to its mate's home stops going there when the mate dies.
	@Test
	public void theWalkToADeadMatesHomeEnds() throws Exception {
		play();
		EntityVillager a = EntityModule.getState().getEntityVillagers().get(0);
		EntityVillager b = EntityModule.getState().getEntityVillagers().get(1);
		b.assignHome(ObjectModule.getState().getObjectList().indexOf(tent(a.getTileX(), a.getTileY())));
		a.setMate(b.getID());
		b.setMate(a.getID());
		a.goMateHome();
		b.takeDamage(b.getHitPoints());
		b.update();

		for (int i = 0; i < 5000 && a.goingMateHome; i++) {
			a.update();
		}
		assertFalse(a.goingMateHome);
	}

	// Life. A starving child fetches food from a building's store and eats it.
	@Test
	public void aStarvingChildEatsFoodFromAStore() throws Exception {
		play();
		EntityModule entity = EntityModule.getState();
		EntityVillager mother = entity.getEntityVillagers().get(0);
		entity.newChild(mother.getTileX(), mother.getTileY(), mother, entity.getEntityVillagers().get(1));
		EntityChild child = entity.getEntityChildren().get(0);
		ObjectBase store = tent(child.getTileX(), child.getTileY());
		store.increaseStores("food");
		ResourceModule.getState().update();
		child.hunger = 5;

		child.findFood();
		for (int i = 0; i < 5000 && child.foraging; i++) {
			child.update();
		}
		assertEquals(0, store.getFood());
		assertTrue(child.getHunger() > 20);
	}

}
