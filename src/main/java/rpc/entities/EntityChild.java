/*
 * A child villager: it takes its name, stats, skin and hair from two parents, then on every tick
 * ages, wears down its needs and picks one activity. The helpers talk through flags kept on
 * EntityBase (pathFinding, foraging, goingHome, inHome, passedOut, hasResource and others). One
 * method sets a flag and starts a walk, and on a later tick the dispatch chain in update sees the
 * flag and calls the handler that finishes the job. Buildings are stored by ID but read by list
 * index, so every building lookup first scans the object list and gets -1 when nothing matches.
 * Once growth passes 30000 ticks, growUp replaces the child with an adult.
 */
package rpc.entities;

import java.util.ArrayList;

import org.newdawn.slick.Color;
import org.newdawn.slick.SlickException;

import rpc.launcher.Game;
import rpc.objects.ObjectBase;
import rpc.utilities.OrderedPair;
import rpc.utilities.WorkAssignment;

public class EntityChild extends EntityBase {

	/**
	 * Counts ticks of life. updateStatistics adds one per update, and update calls growUp once it
	 * exceeds 30000.
	 */
	int growth;
	/**
	 * Both parents are read only in the constructor. The father must be non-null because his last
	 * name is copied.
	 */
	EntityBase father;
	EntityBase mother;
	
	public EntityChild(float x, float y, EntitySpriteSheet spriteSheet, EntityBase mother, EntityBase father) throws SlickException {
		super(x, y, spriteSheet);
		villagerUtility = new VillagerUtility(path);
		type = "child";
		groupType = "child";
		job = "Child";
		this.mother = mother;
		this.father = father;
		
		gender = Game.randomInt(2) == 0 ? "male" : "female";
		if (gender.equals("male"))
			firstName = entity.getRandomMaleName();
		else
			firstName = entity.getRandomFemaleName();
		lastName = father.getLastName();
		fullName = firstName + " " + lastName;
				
		// Parents whose levels sum past 5 pass on a quarter of their summed level and stats, using
		// integer division. For example, levels 3 and 4 give 7/4 = 1, and strengths 10 and 12 give
		// 5. Weaker parents give level 1 and stats of 5 plus a random draw.
		if (mother.getLevel() + father.getLevel() > 5) {
			level = (mother.getLevel() + father.getLevel()) / 4;
			strength = (mother.getStrength() + father.getStrength()) / 4;
			dexterity = (mother.getDexterity() + father.getDexterity()) / 4;
			intelligence = (mother.getIntelligence() + father.getIntelligence()) / 4;
		} else {
			level = 1;
			strength = Game.randomInt(5) + 5;
			dexterity = Game.randomInt(5) + 5;
			intelligence = Game.randomInt(5) + 5;
		}
		
		// Skin and hair are drawn separately, so a child can have one parent's body and the other
		// parent's hair.
		int randomSkin = Game.randomInt(2);
		switch (randomSkin) {
			case 0:	body = mother.getBody(); break;
			case 1:	body = father.getBody(); break;
		}
		int randomHair = Game.randomInt(2);
		switch (randomHair) {
			case 0: hair = mother.getHair(); break;
			case 1: hair = father.getHair(); break;
		}
		// These are the child outfit colors. assignWorkBuilding replaces them with the building's
		// colors, and unassignBuilding sets a different fixed pair.
		outfit = new Color(0xff6e71d8);
		outfitAccent = new Color(0xff2f315d);
		
		// calculateStats runs before hitPointsMax is read, so the starting hit points see whatever
		// it sets from the inherited stats.
		calculateStats();
		hitPoints = hitPointsMax;

		// Each need starts below its maximum by a random amount.
		energy = energyMax - Game.randomInt(20);
		hunger = hungerMax - Game.randomInt(20);
		happiness = happinessMax - Game.randomInt(50);
	}

	/**
	 * Bookkeeping runs first, then the death and decay checks, then need-driven interrupts. After
	 * that comes a chain in which the first set flag handles the tick and returns, and only when
	 * no flag is set does it fall through to random idle choices.
	 */
	public void update() throws SlickException {
		
		tileUpdate();
		updateAnimation();
		updateStatistics();
		statusIcons();
		
		// The decay check comes before the decrement, so a corpse is removed on the tick after the
		// countdown started in death reaches zero.
		if (decayTimer == 0)
			entity.removeEntity(this);
		if (dead) {
			decayTimer--;
			return;
		}
		// A starving child has a 1 in 100 chance each tick of losing one hit point.
		if (hunger <= 0 && Game.randomInt(100) == 0)
			takeDamage(1);
		if (hitPoints <= 0) {
			death();
			return;
		}
		
		canMoveReset();
		
		// The child returns right after growUp, so it does no more work on the tick it is
		// replaced.
		if (growth > 30000) {
			growUp();
			return;
		}
		
		// Exhaustion is latched only once: tasks are dropped and the passedOut branch of the
		// dispatch chain below takes over until passOut clears it.
		if (energy <= 0 && passedOut == false) {
			passedOut = true;
			abandonTasks();
		}
		// A child standing on a blocked tile drops everything and walks off it before doing
		// anything else.
		if (stuck == false && map.getBlockMap()[getTileX()][getTileY()] > 0) {
			abandonTasks();
			setUnstickPathFinder();
			return;
		}
		
		// A tired, idle child with a home has a 1 in 50 chance per tick of heading home.
		if (energy <= 20 && foraging == false && hasHome == true && hasResource == false && goingHome == false && passedOut == false && inHome == false && Game.randomInt(50) == 0) {
			goHome();
			return;
		}
		// A hungry child heads home on the same terms, but only if home still exists and has food.
		// The -1 check must come before the list lookup.
		if (hunger <= 20 && foraging == false && hasHome == true && hasResource == false && goingHome == false && passedOut == false && inHome == false && Game.randomInt(50) == 0 && getAssignedHomeID() != -1 && object.getObjectList().get(getAssignedHomeID()).getFood() > 0) {
			goHome();
			return;
		}
		// When hunger is critical, the search is retried only after the delay counter reaches
		// 1000. It is then reset to a small random value, not zero.
		if (hunger <= 10 && foraging == false && goingHome == false && passedOut == false && inHome == false) {
			starvationSearchDelay++;
			if (starvationSearchDelay >= 1000) {
				findFood();
				starvationSearchDelay = Game.randomInt(100);
			}
		}
		
		// Order matters. Walking comes first, so arrival handlers run only after the path is done.
		// findFood sets both pickingUpResourceFromBuilding and foraging, and the building handler
		// is checked first, so it wins.
		if (pathFinding) { pathFind(); return; }
		if (hasResource) { hasResource(); return; }
		if (pickingUpResourceFromBuilding) { pickUpResourcesFromBuilding(); return; }
		if (foraging) { forage(); return; }
		if (pickingUpResourceOnGround) { pickUpResourceOnGround(); return; }
		if (passedOut) { passOut(); return; }
		if (goingHome) { enterHome(); return; }
		if (inHome) { inHome(); return; }
		
		if (pathFinding == false) {
			
			// Idle choices are tried in order, each with its own chance. The first one that fires
			// ends the tick.
			if (Game.randomInt(10) == 0) {
				getWork();
				if (workAssignment != null) return;
			}
			if (hasHome == false && Game.randomInt(100) == 0) { findHome(); return; }
			if (Game.randomInt(500) == 0) { goToAssignedHome(); return; }
			if (Game.randomInt(100) == 0) { wanderAround(); return; }
			// A child with assigned work is not sent home by this idle roll.
			if (hasHome == true && Game.randomInt(1000) == 0) {
				if (assignedWork != -1) return;
				goHome(); return;
			}
		}
	}
	
	/**
	 * Every counter steps once per tick, and each effect fires when its counter passes a
	 * threshold.
	 */
	protected void updateStatistics() {
		healthRegen++;
		energyDecay++;
		hungerDecay++;
		happinessTicker++;
		growth++;
		// One hit point is regained every 5001 ticks.
		if (healthRegen > 5000) {
			increaseHitPoints(1);
			healthRegen = 0;
		}
		// Carrying, gathering or planting costs one extra energy point. The counter resets to a
		// random value rather than zero.
		if (energyDecay > 1000) {
			if (hasResource || gathering || planting) decreaseEnergy(1);
			decreaseEnergy(1);
			energyDecay = Game.randomInt(100);
		}
		if (hungerDecay > 1000) {
			decreaseHunger(1);
			hungerDecay = Game.randomInt(100);
		}
		
		// About every 101 ticks there is a 1 in 3 chance to apply the mood rules, and they add up.
		// A passed-out child who is also tired and hungry loses 1 + 1 + 3 = 5.
		if (happinessTicker > 100) {
			if (Game.randomInt(3) == 0) {
				if (energy < 20) decreaseHappiness(1);
				if (hunger < 20) decreaseHappiness(1);
				if (gathering || planting || hasResource || pickingUpResourceFromWork || pickingUpResourceOnGround || deliveringResource) decreaseHappiness(1);
				if (passedOut) decreaseHappiness(3);
				if (goingHome) increaseHappiness(1);
				if (inHome) increaseHappiness(2);
				if (hunger >= hungerMax - 10 && Game.randomInt(10) == 0) increaseHappiness(1);
				if (energy >= energyMax - 10 && Game.randomInt(10) == 0) increaseHappiness(1);
			}
			happinessTicker = 0;
		}
	}
	/**
	 * Tasks are dropped before newAdult receives this child, and the child is removed from the
	 * entity list and from its buildings afterwards.
	 */
	private void growUp() throws SlickException {
		abandonTasks();
		font.newFloater("ADULT", entityX + 4, entityY);
		awardXP(Game.randomInt(10) + 10);
		entity.newAdult(this);
		entity.removeEntity(this);
		unassignEntity();
	}
	
	/**
	 * Needs are shown as floating icons about every 600 ticks. Passed-out children float three
	 * icons at once.
	 */
	protected void statusIcons() throws SlickException {
		if (dead) return;
		
		statusIconTicker++;
		if (statusIconTicker >= 600) {
			if (happiness < 10) font.newFloater("iconSad", entityX + 4, entityY, 0, 100, 255);
			if (hunger < 10) font.newFloater("iconStarving", entityX + 4, entityY);
			if (energy < 10 && (passedOut == false || sleeping)) font.newFloater("iconEnergy", entityX + 4, entityY);
			if (hasHome == false && (passedOut == false || sleeping)) font.newFloater("iconHomeless", entityX + 4, entityY);
			if (passedOut) {
				font.newFloater("iconPassedOut", entityX + 4, entityY);
				font.newFloater("iconPassedOut", entityX + 4, entityY);
				font.newFloater("iconPassedOut", entityX + 4, entityY);
			}
			statusIconTicker = Game.randomInt(100);
		}
	}
	/**
	 * This only starts the walk to the home's return tile. enterHome, called through the goingHome
	 * flag, checks for arrival.
	 */
	protected void goHome() throws SlickException {
		int homeID = getAssignedHomeID();
		if (homeID == -1) return;
		
		abandonTasks();
		int x = object.getObjectList().get(homeID).getReturnOnMapX();
		int y = object.getObjectList().get(homeID).getReturnOnMapY();
		setPathFinder(x,y);
		goingHome = true;
	}
	/**
	 * inHome is set only when the child stands exactly on the return tile. If home no longer
	 * exists, the trip is cancelled.
	 */
	protected void enterHome() throws SlickException {
		int homeID = getAssignedHomeID();
		if (homeID == -1) {
			goingHome = false;
			return;
		}
		
		int homeX = object.getObjectList().get(homeID).getReturnOnMapX();
		int homeY = object.getObjectList().get(homeID).getReturnOnMapY();
		if (homeX == getTileX() && homeY == getTileY()) {
			inHome = true;
			goingHome = false;
		}
	}
	/**
	 * While at home the child is hidden. Sleeping and eating take priority, and when neither is
	 * needed there is a 1 in 1000 chance per tick of leaving.
	 */
	protected void inHome() throws SlickException {
		hideEntity = true;
		if (sleeping) { sleep(); return; }
		if (eating) { eat(); return; }
		if (energy < 50) { sleeping = true; return; }
		if (hunger < 50 && object.getObjectList().get(getCurrentBuildingID()).getFood() > 0) { eating = true; return; }

		if (Game.randomInt(1000) == 0) {
			inHome = false;
			hideEntity = false;
		}
	}
	/**
	 * The child is taken out of the old home's occupant list before joining the new one, so it is
	 * never listed in two homes.
	 */
	protected void assignHome(int newHome) {
		if (hasHome) object.getObjectList().get(getAssignedHomeID()).getOccupants().remove(this);
		assignedHome = object.getObjectList().get(newHome).getID();
		object.getObjectList().get(newHome).getOccupants().add(this);
		hasHome = true;
	}
	/**
	 * One energy point comes back every 31 ticks, and sleep stops at full energy.
	 */
	protected void sleep() {
		sleepDelay++;
		if (sleepDelay > 30) {
			increaseEnergy(1);
			sleepDelay = 0;
		}
		if (energy >= energyMax) sleeping = false;
	}
	/**
	 * Every 101 ticks the child gains 20 hunger and one food leaves the building. Eating stops
	 * when the store is empty, randomly once hunger is above 75, or at the maximum, where hunger
	 * is clamped.
	 */
	protected void eat() throws SlickException {
		 if (object.getObjectList().get(getCurrentBuildingID()).getFood() <= 0) {
			eatDelay = 0;
			eating = false;
			return;
		}
		
		eatDelay++;
		if (eatDelay > 100) {
			increaseHunger(20);
			object.getObjectList().get(getCurrentBuildingID()).decreaseStores("food");
			eatDelay = 0;
		} 
		
		if (hunger > 75 && Game.randomInt(3) == 0) eating = false;
		if (hunger >= hungerMax) { hunger = hungerMax; eating = false; }
	}
	
	/**
	 * Returns the list index of the building whose ID equals assignedHome, or -1. Callers must
	 * check for -1 before indexing.
	 */
	protected int getAssignedHomeID() {
		for (int i = 0; i < object.getObjectList().size(); i++)
			if (object.getObjectList().get(i).getID() == assignedHome) return i;
		return -1;
	}
	protected int getAssignedWorkID() {
		for (int i = 0; i < object.getObjectList().size(); i++)
			if (object.getObjectList().get(i).getID() == assignedWork) return i;
		return -1;
	}	
	/**
	 * Returns the index of the first building whose footprint contains the child's tile. For
	 * example, a building at x 10 with width 3 covers x 10 to 12. Returns -1 when the child is
	 * outside every building.
	 */
	protected int getCurrentBuildingID() {
		for (int i = 0; i < object.getObjectList().size(); i++) {
			int objectX = object.getObjectList().get(i).getObjectX();
			int objectY = object.getObjectList().get(i).getObjectY();
			int width = object.getObjectList().get(i).getObjectWidth();
			int height = object.getObjectList().get(i).getObjectHeight();
			if (getTileX() >= objectX && getTileX() < objectX + width && getTileY() >= objectY && getTileY() < objectY + height)
				return i;
		}
		return -1;
	}
		
	/**
	 * Recovery while passed out is slower than sleep, one point every 51 ticks, and lasts until
	 * energy exceeds 45.
	 */
	protected void passOut() throws SlickException {
		passedOut = true;
		sleepDelay++;
		if (sleepDelay > 50) {
			increaseEnergy(1);
			sleepDelay = 0;
		}
		if (energy > 45) passedOut = false;
	}
	/**
	 * Chooses the reachable building with free room and the fewest occupants. Because the
	 * comparison is strict, ties keep the earlier building. For example, 2 of 4 beside 0 of 2
	 * picks the second. If occupancyCurrent is still 1000, nothing qualified and the child stays
	 * homeless.
	 */
	protected void findHome() throws SlickException {		
		int occupancyCurrent = 1000;
		int occupancyNew = 0;
		int objectSelected = 0;
		
		for (int i = 0; i < object.getObjectList().size(); i++) {
			ObjectBase objectCheck = object.getObjectList().get(i);
			if (objectCheck.getOccupants().size() != objectCheck.getOccupantsMax()) {
				occupancyNew = objectCheck.getOccupants().size();
				if (occupancyNew < occupancyCurrent && path.canReach(getTileX(), getTileY(), objectCheck.getReturnOnMapX(), objectCheck.getReturnOnMapY())) {
					occupancyCurrent = occupancyNew;
					objectSelected = i;
				}
			}
		}
		
		if (occupancyCurrent == 1000) return;
		assignedHome =  object.getObjectList().get(objectSelected).getID();
		object.getObjectList().get(objectSelected).getOccupants().add(this);
		hasHome = true;
	}
	/**
	 * Without a workplace, the resource is dropped on the current tile if that tile is empty.
	 * Otherwise the child walks to a tile found by path.searchFor, and the drop is retried on
	 * arrival. With a workplace, planting is tried first, then delivery, then the same drop.
	 */
	protected void hasResource() throws SlickException {
		int workID = getAssignedWorkID();
		if (workID == -1) {
			if (resource.getResourcesOnGround()[getTileX()][getTileY()] == 0) {
				resource.setResourcesOnGround(getTileX(), getTileY(), resourceID);
				hasResource = false;
				resourceID = 0;
			}
			else {
				OrderedPair dropResourcesSearch = path.searchFor(getTileX(), getTileY(), 512, resource.getResourcesOnGround(), 0);
				setPathFinder(dropResourcesSearch.getX(), dropResourcesSearch.getY());
			}
			return;
		}
		
		String resourceType = resource.getResourceType(resourceID);
		ObjectBase workBuilding = object.getObjectList().get(workID);
		if (resource.canPlant(resourceID)) {
			workAssignment = workBuilding.getPlantingWork();
			if (workAssignment != null) {
				setPathFinder(workAssignment.getX(), workAssignment.getY());
				planting = true;
				return;
			}
		}
		workAssignment = villagerUtility.getDeliveryWorkInHand(assignedWork, this, resourceType);
		if (workAssignment != null) {
			deliveringResource = true;
			setPathFinder(workAssignment.getX(), workAssignment.getY());
			return;
		}
		
		if (resource.getResourcesOnGround()[getTileX()][getTileY()] == 0) {
				resource.setResourcesOnGround(getTileX(), getTileY(), resourceID);
				hasResource = false;
				resourceID = 0;
		}
		else {
				OrderedPair dropResourcesSearch = path.searchFor(getTileX(), getTileY(), 512, resource.getResourcesOnGround(), 0);
				setPathFinder(dropResourcesSearch.getX(), dropResourcesSearch.getY());
		}
	}
	/**
	 * The corpse lasts 10000 ticks plus a random draw before update removes it. Fifty blood
	 * particles are spawned at once.
	 */
	protected void death() throws SlickException {
		
		abandonTasks();
		decayTimer = Game.randomInt(5000) + 10000;
		int randomDeath = Game.randomInt(2);
		switch (randomDeath) {
			case 0: setPosition("deathEast"); break;
			case 1: setPosition("deathWest"); break;
		}
		for (int i = 0; i < 50; i++)
		blood.newBlood(entityX + 4, entityY + 6, 1, "North");
		dead = true;
		unassignEntity();
	}
	/**
	 * Gathering goes on only while the target still holds a resource and lies on or right next to
	 * the child's tile, which it faces. After 1001 ticks the resource is taken. Food is eaten on
	 * the spot, adding 20 hunger with no clamp. In any other case the forage is cancelled.
	 */
	protected void forage() throws SlickException {
		if  (resource.getResourceValues()[workAssignment.getX()][workAssignment.getY()] > 0 &&
			(workAssignment.getX() == getTileX() + 1 && workAssignment.getY() == getTileY()  ||
			workAssignment.getX() == getTileX() - 1 && workAssignment.getY() == getTileY() ||
			workAssignment.getX() == getTileX() && workAssignment.getY() == getTileY() + 1 ||
			workAssignment.getX() == getTileX() && workAssignment.getY() == getTileY() - 1 ||
			workAssignment.getX() == getTileX() && workAssignment.getY() == getTileY())) {
				if (workAssignment.getX() == getTileX() + 1 && workAssignment.getY() == getTileY()) position = "East";
				else if (workAssignment.getX() == getTileX() - 1 && workAssignment.getY() == getTileY()) position = "West";
				else if (workAssignment.getX() == getTileX() && workAssignment.getY() == getTileY() + 1) position = "South";
				else if (workAssignment.getX() == getTileX() && workAssignment.getY() == getTileY() - 1) position = "North";
			
				forageDelay++;
				if (Game.randomInt(1000) == 0) decreaseEnergy(1);
				
				if (forageDelay > 1000) {
					awardXP(Game.randomInt(5) + 5);
					resourceID = resource.gatherResource(workAssignment.getX(), workAssignment.getY()); 
					hasResource = true;
					forageDelay = 0;
					if (resource.getResourceType(resourceID).equals("food")) {
						hunger += 20;
						hasResource = false;
						resourceID = 0;
					} 
					workAssignment = null;
					foraging = false;
				}
		}
		else {
				workAssignment = null;
				foraging = false;
				forageDelay = 0;
		}
	}
	/**
	 * Reached once the walk from findFood is over. Food from a building's store is eaten there at
	 * once, as foraged food is, and the trip ends either way.
	 */
	protected void pickUpResourcesFromBuilding() throws SlickException {
		// Food is eaten only if the child is on the target tile and the building there has some.
		// The trip ends through abandonTasks whether or not it ate.
		ObjectBase store = object.getBuildAtLocation(getTileX(), getTileY());
		if (workAssignment.getX() == getTileX() && workAssignment.getY() == getTileY() && store != null && store.getFood() > 0) {
			store.decreaseStores("food");
			increaseHunger(20);
		}
		abandonTasks();
	}
	/**
	 * Half the time the child aims for a random open tile inside a random reachable, in-range
	 * building that is not fully blocked. The tile is redrawn until it is unblocked. Otherwise it
	 * picks a nearby offset made from two random draws per axis, redrawn while it equals the
	 * current tile.
	 */
	protected void wanderAround() throws SlickException {
		
		ArrayList<ObjectBase> objectsList = object.getObjectList();
		if (objectsList.size() > 0) {
			ObjectBase objectCheck = objectsList.get(Game.randomInt(objectsList.size()));
			if (Game.randomInt(2) == 0) {
				if (objectCheck.isInRange() && objectCheck.isCompletelyBlocked() == false) {
					if (path.canReach(getTileX(), getTileY(), objectCheck)) {
						int randomX = objectCheck.getObjectX() + Game.randomInt(objectCheck.getObjectWidth());
						int randomY = objectCheck.getObjectY() + Game.randomInt(objectCheck.getObjectHeight());
						while (map.getBlockMap()[randomX][randomY] > 0) {
							randomX = objectCheck.getObjectX() + Game.randomInt(objectCheck.getObjectWidth());
							randomY = objectCheck.getObjectY() + Game.randomInt(objectCheck.getObjectHeight());
						}
						setPathFinder(randomX, randomY);
						return;
					}
				}
			}
		}
		
		int randomX = getTileX() + (Game.randomInt(8) - Game.randomInt(8));
		int randomY = getTileY() + (Game.randomInt(8) - Game.randomInt(8));
		while (randomX == getTileX() && randomY == getTileY()) {
			randomX = getTileX() + (Game.randomInt(8) - Game.randomInt(8));
			randomY = getTileY() + (Game.randomInt(8) - Game.randomInt(8));
		}
		setPathFinder(randomX, randomY);
	}
	protected void goToAssignedHome() throws SlickException {
		
		int homeID = getAssignedHomeID();
		// As in wanderAround, a home with no free tile is not walked to, so the redraw below ends.
		if (homeID == -1 || object.getObjectList().get(homeID).isCompletelyBlocked()) return;
		
		// A random tile in the home's footprint is redrawn until it is unblocked.
		int homeX = object.getObjectList().get(homeID).getObjectX() + Game.randomInt(object.getObjectList().get(homeID).getObjectWidth());
		int homeY = object.getObjectList().get(homeID).getObjectY() + Game.randomInt(object.getObjectList().get(homeID).getObjectHeight());
		while (map.getBlockMap()[homeX][homeY] > 0) {
			 homeX = object.getObjectList().get(homeID).getObjectX() + Game.randomInt(object.getObjectList().get(homeID).getObjectWidth());
			 homeY = object.getObjectList().get(homeID).getObjectY() + Game.randomInt(object.getObjectList().get(homeID).getObjectHeight());
		}
		setPathFinder(homeX, homeY);
	}
	protected void getWork() throws SlickException {
		
		if (hunger > 10 && energy > 10) {			
			int workID = getAssignedWorkID();
			if (workID == -1) return;
			return;
		}
	}
	/**
	 * Sources are tried in order: a building's food store, then food on the ground within 32, then
	 * a food resource to gather within 32. The first two are tried only while
	 * resource.getFoodTotalAccessable() is positive.
	 */
	protected void findFood() throws SlickException {
		abandonTasks();
		if (hasResource) return;
		
		if (resource.getFoodTotalAccessable() > 0) {
			workAssignment = object.searchForResource("food");
			if (workAssignment != null) {
				pickingUpResourceFromBuilding = true;
				foraging = true;
				setPathFinder(workAssignment.getX(), workAssignment.getY());
				return;
			}
			
			workAssignment = path.searchForResourceOnGround(getTileX(), getTileY(), 32, "food");
			if (workAssignment != null) {
				setPathFinder(workAssignment.getX(), workAssignment.getY());
				pickingUpResourceOnGround = true;
				foraging = true;
				return;
			}
		}
		
		workAssignment = path.searchFor(getTileX(), getTileY(), 32, "resource", "food");
		if (workAssignment != null) {
			setPathFinder(workAssignment.getX(), workAssignment.getY());
			foraging = true;
			return;
		}
	}
	public WorkAssignment getWorkAssignment() {
		return workAssignment;
	}
	public int getResourceID() {
		return resourceID;
	}
	/**
	 * buildingID is a building ID, not a list index. It must match an existing building, because
	 * the outfit colors are read through that lookup.
	 */
	public void assignWorkBuilding(int buildingID, String jobName) {
		assignedWork = buildingID;
		job = jobName;
		outfit = object.getObjectList().get(getAssignedWorkID()).getOutfitColor();
		outfitAccent = object.getObjectList().get(getAssignedWorkID()).getOutfitAccentColor();	
	}
	public void unassignBuilding() throws SlickException {
		assignedWork = -1;
		job = "Child";
		outfit = new Color(0xff040886);
		outfitAccent = new Color(0xff007076);
		abandonTasks();
	}
	
	/**
	 * A level-up happens at 50 times the level, and at most once per call. For example, level 2
	 * with 95 XP gaining 10 reaches 105, keeps 5 and becomes level 3, with five random stat points
	 * and 25 happiness. At level 100, XP stops being counted.
	 */
	public void awardXP(int XP) throws SlickException {
		if (level == 100) return;
		increaseExperience(XP);
		if (experience >= 50 * level) {
			decreaseExperience(50 * level);
			increaseLevel(1);
			for (int x = 0; x < 5; x++) {
				int randomStats = Game.randomInt(3);
				if (randomStats == 0) increaseStrength(1);
				if (randomStats == 1) increaseDexterity(1);
				if (randomStats == 2) increaseIntelligence(1);
			}
			increaseHappiness(25);
		}
	}
}
