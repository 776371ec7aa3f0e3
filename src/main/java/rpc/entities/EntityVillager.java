/*
 * Simulates one villager. The constructors either roll a new identity, stats and colors or copy
 * them from another entity, and update() runs once per tick. Each tick, update() ages the
 * villager's needs, handles death, birth and starvation, then runs the handler of the first task
 * flag that is set. When no flag is set, it draws random idle actions. The boolean task flags,
 * workAssignment (the current target) and resourceID (the carried resource, 0 for none) are shared
 * by all handlers. Each handler clears its own flag when it finishes or fails. assignedHome and
 * assignedWork store object IDs, which getAssignedHomeID and getAssignedWorkID turn back into list
 * indexes on every call.
 */
package rpc.entities;

import java.util.ArrayList;

import org.newdawn.slick.Color;
import org.newdawn.slick.SlickException;

import rpc.launcher.Game;
import rpc.objects.ObjectBase;
import rpc.utilities.OrderedPair;
import rpc.utilities.WorkAssignment;

public class EntityVillager extends EntityBase {

	/**
	 * Set to the mate at the moment of conception in coitus() and passed to newChild() in birth();
	 * it is not cleared afterwards.
	 */
	EntityBase father;

	/**
	 * Builds a brand-new villager with a random gender and name, random base stats and random
	 * colors, and starts it with full hit points and slightly reduced needs.
	 */
	public EntityVillager(float x, float y, EntitySpriteSheet spriteSheet) throws SlickException {

		super(x, y, spriteSheet);

		// The helper is built on this entity's path object and answers the work queries made in
		// getWork(), hasResource() and deliverResourceNewAssignment().
		villagerUtility = new VillagerUtility(path);
				
		type = "villager";
		groupType = "villager";
		
		job = "Villager";

		// The gender chosen here decides the name pool below, and later whether coitus() can make
		// this villager pregnant.
		gender = Game.randomInt(2) == 0 ? "male" : "female";

		if (gender.equals("male")) {
			
			firstName = entity.getRandomMaleName();
			
		} else {
			
			firstName = entity.getRandomFemaleName();
			
		}
		
		lastName = entity.getRandomLastName();

		fullName = firstName + " " + lastName;

		level = 1;
		// Each base stat is 5 plus one roll of randomInt(5); a roll of 3 gives a stat of 8.
		strength = Game.randomInt(5) + 5;
		dexterity = Game.randomInt(5) + 5;
		intelligence = Game.randomInt(5) + 5;

		// Determine body color

		switch (Game.randomInt(3)) {

		case 0:

			body = new Color(-1728397);

			break;

		case 1:

			body = new Color(-4559799);

			break;

		case 2:

			body = new Color(-9420487);

			break;
		}

		// Determine hair color

		switch (Game.randomInt(23)) {

		case 0:

			hair = new Color(-16185338);

			break;

		case 1:

			hair = new Color(-13884885);

			break;

		case 2:

			hair = new Color(-9346214);

			break;

		case 3:

			hair = new Color(-4741474);

			break;

		case 4:

			hair = new Color(-2702142);

			break;

		case 5:

			hair = new Color(-3489871);

			break;

		case 6:

			hair = new Color(-2305862);

			break;

		case 7:

			hair = new Color(-1651032);

			break;

		case 8:

			hair = new Color(-1718104);

			break;

		case 9:

			hair = new Color(-2179943);

			break;

		case 10:

			hair = new Color(-4679816);

			break;

		case 11:

			hair = new Color(-5936314);

			break;

		case 12:

			hair = new Color(-4894151);

			break;

		case 13:

			hair = new Color(-7517629);

			break;

		case 14:

			hair = new Color(-7252675);

			break;

		case 15:

			hair = new Color(-11322062);

			break;

		case 16:

			hair = new Color(-12898268);

			break;

		case 17:

			hair = new Color(-11188168);

			break;

		case 18:

			hair = new Color(-11648193);

			break;

		case 19:

			hair = new Color(-11516860);

			break;

		case 20:

			hair = new Color(-9810366);

			break;

		case 21:

			hair = new Color(-5798550);

			break;

		case 22:

			hair = new Color(-6850207);

			break;
		}

		// The same two outfit colors are used by the copy constructor and unassignBuilding(), so
		// they mark a villager with no work building.
		outfit = new Color(-16512890);
		outfitAccent = new Color(-16748426);

		// Runs before hitPointsMax and the other maxima are read on the following lines.
		calculateStats();

		hitPoints = hitPointsMax;

		// Needs start a random amount below their maximum; a roll of 7 leaves energy 7 below
		// energyMax, and happiness can start further down because its roll uses 50.
		energy = energyMax - Game.randomInt(20);
		hunger = hungerMax - Game.randomInt(20);
		happiness = happinessMax - Game.randomInt(50);

	}

	/**
	 * Rebuilds another entity as a plain villager. Tile, facing, identity, stats, home, body and
	 * hair colors and current vitals are kept, while job and outfit return to the defaults.
	 */
	public EntityVillager(EntityBase self, EntitySpriteSheet spriteSheet) throws SlickException {

		super(self.getEntityX(), self.getEntityY(), spriteSheet);

		tileX = self.getTileX();
		tileY = self.getTileY();
		position = self.getPosition();
				
		villagerUtility = new VillagerUtility(path);
				
		type = "villager";
		groupType = "villager";
		
		job = "Villager";

		gender = self.getGender();
		firstName = self.getFirstName();
		lastName = self.getLastName();

		fullName = firstName + " " + lastName;

		level = self.getLevel();
		strength = self.getStrength();
		dexterity = self.getDexterity();
		intelligence = self.getIntelligence();

		// Goes through assignHome() so this new object is added to the home's occupant list; a
		// homeless source leaves hasHome untouched.
		if (self.getAssignedHomeID() != -1)
			assignHome(self.getAssignedHomeID());

		body = self.getBody();
		hair = self.getHair();
		outfit = new Color(-16512890);
		outfitAccent = new Color(-16748426);

		// Recomputes the maxima for the copied stats before the current hit points and needs are
		// copied over them.
		calculateStats();

		hitPoints = self.getHitPoints();

		energy = self.getEnergy();
		hunger = self.getHunger();
		happiness = self.getHappiness();

	}

	/**
	 * Runs once per tick. The order is bookkeeping, death and decay, survival checks, a single
	 * task handler, and finally idle choices. Each early return ends the tick, so at most one
	 * handler acts per tick.
	 */
	@Override
	public void update() throws SlickException {

		tileUpdate();
		updateAnimation();
		updateStatistics();
		statusIcons();

		// The removal check comes before the decrement below, so a corpse is removed on the tick
		// after its timer has counted down to zero.
		if (decayTimer == 0)
			entity.removeEntity(this);

		if (dead) {

			decayTimer--;

			return;
		}

		// A starving villager has a 1 in 100 chance each tick to lose one hit point.
		if (hunger <= 0) {

			if (Game.randomInt(100) == 0) {

				takeDamage(1);

			}

		}

		// Checked before any task logic, so a villager at zero hit points never acts again;
		// death() sets dead, and later ticks only count down decay.
		if (hitPoints <= 0) {

			death();

			return;

		}

		canMoveReset();

		// passedOut is set here before the check can repeat, so tasks are abandoned once. The
		// villager then falls through to passOut() in the dispatch below until its energy
		// recovers.
		if (energy <= 0 && !passedOut) {

			passedOut = true;

			abandonTasks();
		}

		// gestation is counted in updateStatistics() only while pregnant, so birth comes about
		// 20000 ticks after conception.
		if (gestation > 20000) {

			birth();

			return;
		}

		// A blockMap value above zero marks a blocked tile. A villager standing on one drops
		// everything and is given a path to free ground.
		if (!stuck && map.getBlockMap()[getTileX()][getTileY()] > 0) { // Becomes stuck

			abandonTasks();

			setUnstickPathFinder();

			return;

		}

		// A tired villager that owns a home and is not busy with food, carrying or travel has a 1
		// in 50 chance each tick to head home.
		if (energy <= 20 && !foraging && hasHome && !hasResource && !goingHome && !goingMateHome && !passedOut
				&& !inHome) {

			if (Game.randomInt(50) == 0) { // Checks energy and if has a home, goes home

				goHome();

				return;
			}
		}

		// Hunger alone only sends the villager home when that home still holds food; otherwise the
		// deeper-hunger search below takes over.
		if (hunger <= 20 && !foraging && hasHome && !hasResource && !goingHome && !goingMateHome && !passedOut
				&& !inHome) {

			if (Game.randomInt(50) == 0)

				if (getAssignedHomeID() != -1 && object.getObjectList().get(getAssignedHomeID()).getFood() > 0) {

					goHome();

					return;

				}
		}

		// The counter advances each tick while hunger stays at 10 or less. At 1000 the villager
		// searches for food, and the counter restarts at a random value below 100, which varies
		// the wait before the next search.
		if (hunger <= 10 && !foraging && !goingHome && !goingMateHome && !passedOut && !inHome) {

			starvationSearchDelay++;

			if (starvationSearchDelay >= 1000) {

				findFood();

				starvationSearchDelay = Game.randomInt(100);

			}
		}

		// Task dispatch. Path following comes first, so a task handler only runs once no path is
		// active. Order matters: pickup handlers run before foraging, and delivering runs before
		// hasResource, so a carried item is not dropped in the middle of a delivery.
		if (pathFinding) {

			pathFind();

			return;
		}

		if (followingMate) {

			followingMate();

			return;
		}

		if (pickingUpResourceFromWork) {

			pickUpResourcesFromWork();

			return;
		}

		if (pickingUpResourceFromBuilding) {

			pickUpResourcesFromBuilding();

			return;
		}

		if (deliveringResource) {

			deliverResource();

			return;
		}

		if (planting) {

			plant();

			return;
		}

		if (hasResource) {

			hasResource();

			return;
		}

		if (gathering) {

			gather();

			return;
		}

		if (building) {

			build();

			return;
		}

		// findFood() sets this flag together with foraging. The pickup therefore runs first, and
		// on the next tick hasResource() sees foraging and eats the food.
		if (pickingUpResourceOnGround) {

			pickUpResourceOnGround();

			return;
		}

		if (foraging) {

			forage();

			return;
		}

		if (passedOut) {

			passOut();

			return;
		}

		if (goingHome) {

			enterHome();

			return;
		}

		if (goingMateHome) {

			enterMateHome();

			return;
		}

		if (inHome) {

			inHome();

			return;
		}

		// Idle choices, reached only when no task flag is set.
		if (!pathFinding) {

			// Work is sought on 1 tick in 10. When getWork() leaves an assignment, the tick ends
			// so the new task starts cleanly.
			if (Game.randomInt(10) == 0) {

				getWork();

				if (workAssignment != null) {

					return;
				}
			}

			if (!hasMate)
				if (Game.randomInt(10000) == 0)
					findMate();

			if (!hasHome) {

				if (Game.randomInt(100) == 0) {

					findHome();

					return;
				}
			}

			// On 1 tick in 500 the villager takes a short trip: to its work building with chance 1
			// in 5, else to its mate with chance 1 in 5, else to a random tile of its home.
			if (Game.randomInt(500) == 0) {

				if (assignedWork != -1 && Game.randomInt(5) == 0) {

					goToAssignedWork();

				} else if (hasMate && Game.randomInt(5) == 0) {

					goToAssignedMate();

				} else {

					goToAssignedHome();

				}

				return;
			}

			if (Game.randomInt(100) == 0) {

				wanderAround();

				return;
			}

			// A villager with an assigned work building never takes this rare trip home; that
			// return also keeps it out of the wander roll already passed.
			if (hasHome && Game.randomInt(1000) == 0) {

				if (assignedWork != -1)
					return;

				goHome();

				return;
			}
		}
	}

	/**
	 * Advances the per-tick counters and turns them into changes in health, needs and happiness.
	 * It also keeps mates under one roof.
	 */
	@Override
	protected void updateStatistics() {

		healthRegen++;
		energyDecay++;
		hungerDecay++;
		happinessTicker++;

		if (pregnant)
			gestation++;

		// If mates live apart, the one whose home has a free place takes the other in. This
		// villager's own home is tried first, and hasHome is tested before its index is used.
		if (hasMate)
			if (mate.getAssignedHomeID() != getAssignedHomeID()) {

				if (hasHome && object.getObjectList().get(getAssignedHomeID()).getOccupantsMax() > object
						.getObjectList().get(getAssignedHomeID()).getOccupants().size()) {

					mate.assignHome(getAssignedHomeID());

				} else if (mate.hasHome() && object.getObjectList().get(mate.getAssignedHomeID())
						.getOccupantsMax() > object.getObjectList().get(mate.getAssignedHomeID()).getOccupants()
								.size()) {

					assignHome(mate.getAssignedHomeID());

				}
			}

		// Regains one hit point each time the counter passes 5000 ticks.
		if (healthRegen > 5000) {

			increaseHitPoints(1);

			healthRegen = 0;
		}

		// Energy drops by 1 per cycle, or by 2 while carrying, gathering or planting. The counter
		// restarts at a random offset: a restart at 40 means the next drop comes 961 ticks later,
		// when the counter first exceeds 1000.
		if (energyDecay > 1000) {

			if (hasResource || gathering || planting)
				decreaseEnergy(1);

			decreaseEnergy(1);

			energyDecay = Game.randomInt(100);
		}

		if (hungerDecay > 1000) {

			decreaseHunger(1);

			hungerDecay = Game.randomInt(100);
		}

		// About every 100 ticks, one time in three, mood is adjusted. A passed-out villager with
		// energy and hunger both under 20 loses 1 + 1 + 3 = 5 points; one resting at home gains 2.
		if (happinessTicker > 100) {

			if (Game.randomInt(3) == 0) {

				if (energy < 20)
					decreaseHappiness(1);

				if (hunger < 20)
					decreaseHappiness(1);

				if (gathering || planting || hasResource || pickingUpResourceFromWork || pickingUpResourceOnGround
						|| deliveringResource)
					decreaseHappiness(1);

				if (passedOut)
					decreaseHappiness(3);

				if (goingHome)
					increaseHappiness(1);

				if (inHome)
					increaseHappiness(2);

				if (hunger >= hungerMax - 10)
					if (Game.randomInt(10) == 0)
						increaseHappiness(1);

				if (energy >= energyMax - 10)
					if (Game.randomInt(10) == 0)
						increaseHappiness(1);
			}

			happinessTicker = 0;

		}

	}

	/**
	 * Every 600 or more ticks, spawns floating icons above the villager for each problem it has.
	 * The counter then restarts at a random offset.
	 */
	@Override
	protected void statusIcons() throws SlickException {

		if (dead)
			return;

		statusIconTicker++;

		if (statusIconTicker >= 600) {

			if (happiness < 10)
				font.newFloater("iconSad", entityX + 4, entityY, 0, 100, 255);

			if (hunger < 10)
				font.newFloater("iconStarving", entityX + 4, entityY);

			// While passed out, the energy and homeless icons are only shown if the villager is
			// also sleeping; the passed-out icon covers that case.
			if (energy < 10)
				if (!passedOut || sleeping)
					font.newFloater("iconEnergy", entityX + 4, entityY);

			if (!hasHome)
				if (!passedOut || sleeping)
					font.newFloater("iconHomeless", entityX + 4, entityY);

			if (passedOut) {

				font.newFloater("iconPassedOut", entityX + 4, entityY);
				font.newFloater("iconPassedOut", entityX + 4, entityY);
				font.newFloater("iconPassedOut", entityX + 4, entityY);

			}

			statusIconTicker = Game.randomInt(100);
		}

	}

	/**
	 * Drops current tasks and sets a path to the home's return tile. enterHome() later treats
	 * reaching that same tile as arrival.
	 */
	@Override
	protected void goHome() throws SlickException {

		int homeID = getAssignedHomeID();

		if (homeID == -1)
			return;

		abandonTasks();

		int x = object.getObjectList().get(homeID).getReturnOnMapX();
		int y = object.getObjectList().get(homeID).getReturnOnMapY();

		setPathFinder(x, y);

		goingHome = true;

	}

	/**
	 * Same as goHome() but targets the mate's home. Without a mate it only clears mate-related
	 * tasks.
	 */
	@Override
	protected void goMateHome() throws SlickException {

		if (mate == null) {

			abandonMateTasks();

			return;
		}

		int homeID = mate.getAssignedHomeID();

		if (homeID == -1)
			return;

		abandonTasks();

		int x = object.getObjectList().get(homeID).getReturnOnMapX();
		int y = object.getObjectList().get(homeID).getReturnOnMapY();

		setPathFinder(x, y);

		goingMateHome = true;

	}

	/**
	 * Called each tick while goingHome is set and no path is active. The villager counts as home
	 * only once its tile equals the home's return tile.
	 */
	@Override
	protected void enterHome() throws SlickException {

		int homeID = getAssignedHomeID();

		// The home no longer exists, so the trip is cancelled instead of looking up index -1.
		if (homeID == -1) {

			goingHome = false;

			return;
		}

		int homeX = object.getObjectList().get(homeID).getReturnOnMapX();
		int homeY = object.getObjectList().get(homeID).getReturnOnMapY();

		if (homeX == getTileX() && homeY == getTileY()) { // Checks when at home

			inHome = true;
			goingHome = false;

		}

	}

	/**
	 * Mirror of enterHome() for the mate's home, with the same arrival test on the return tile.
	 */
	@Override
	protected void enterMateHome() throws SlickException {

		if (mate == null) {

			abandonMateTasks();

			return;
		}

		int homeID = mate.getAssignedHomeID();

		if (homeID == -1) {

			goingMateHome = false;

			return;
		}

		int homeX = object.getObjectList().get(homeID).getReturnOnMapX();
		int homeY = object.getObjectList().get(homeID).getReturnOnMapY();

		if (homeX == getTileX() && homeY == getTileY()) { // Checks when at home

			inHome = true;
			goingMateHome = false;

		}

	}

	/**
	 * Runs while the villager is indoors and hidden. Waiting for the mate comes first, then
	 * sleeping, then eating; otherwise new sleep or meals start below 50, and there is a 1 in 1000
	 * chance each tick to leave.
	 */
	@Override
	protected void inHome() throws SlickException {

		hideEntity = true;

		if (attemptCoitus) {

			attemptCoitus();

			return;

		}

		if (sleeping) {

			sleep();

			return;
		}

		if (eating) {

			eat();

			return;
		}

		if (energy < 50) {

			sleeping = true;

			return;
		}

		// Food is taken from whatever building the villager is standing in, which may be the
		// mate's home rather than its own.
		if (hunger < 50)
			if (object.getObjectList().get(getCurrentBuildingID()).getFood() > 0) {

				eating = true;

				return;
			}

		if (Game.randomInt(1000) == 0) {

			inHome = false;
			hideEntity = false;
		}

	}

	/**
	 * Collects unpaired villagers of the other gender whose tiles lie fewer than 4 tiles away on
	 * each axis. It then lets the path search choose one within 6 tiles, pairs both sides, and
	 * walks toward the partner.
	 */
	@Override
	protected void findMate() throws SlickException {

		ArrayList<EntityBase> entityList = new ArrayList<EntityBase>();

		for (int i = 0; i < entity.getEntityVillagers().size(); i++) {

			EntityBase villager = entity.getEntityVillagers().get(i);

			if (villager.getID() != entityID)
				if (!villager.hasMate())
					if (!villager.getGender().equals(gender))
						if (Math.abs(getTileX() - villager.getTileX()) < 4)
							if (Math.abs(getTileY() - villager.getTileY()) < 4)

								entityList.add(villager);

		}

		if (entityList.size() > 0) {

			// workAssignment is used here only to carry the chosen entity back from the search.
			workAssignment = path.searchForEntity(getTileX(), getTileY(), 6, entityList);

			if (workAssignment != null) {

				setMate(workAssignment.getEntity().getID());

				workAssignment.getEntity().setMate(entityID);

				// The partner drops its own tasks so it stands still while this villager walks to
				// it.
				workAssignment.getEntity().abandonTasks();

				goToAssignedMate();

			}

		}

	}

	/**
	 * newHome is a list index, but the stored value is the object's ID, because list positions can
	 * shift. The old home's occupant entry is removed first so occupant counts stay correct.
	 */
	@Override
	protected void assignHome(int newHome) {

		if (hasHome)
			object.getObjectList().get(getAssignedHomeID()).getOccupants().remove(this);

		assignedHome = object.getObjectList().get(newHome).getID();

		object.getObjectList().get(newHome).getOccupants().add(this);

		hasHome = true;

	}

	/**
	 * Starts following the mate only when its current tile is reachable; otherwise nothing
	 * changes.
	 */
	@Override
	protected void goToAssignedMate() throws SlickException {

		if (mate == null) {

			abandonMateTasks();

			return;
		}

		int mateX = mate.getTileX();
		int mateY = mate.getTileY();

		if (path.canReach(getTileX(), getTileY(), mateX, mateY)) {

			abandonTasks();

			setPathFinder(mateX, mateY);

			followingMate = true;

		}

	}

	/**
	 * Chases a moving mate by re-pathing to its tile every 50 ticks. If the mate is chasing too,
	 * the mate stops, so only one of them walks.
	 */
	@Override
	protected void followingMate() throws SlickException {

		if (mate == null) {

			abandonMateTasks();

			return;
		}

		int followX = mate.getTileX();
		int followY = mate.getTileY();

		followingTicker++;

		if (followingTicker >= 50) {

			setPathFinder(followX, followY);

			followingTicker = 0;

			if (mate.isFollowingMate())
				mate.abandonTasks();

		}

		// On meeting, both gain happiness. A trip home to mate follows for certain when combined
		// happiness is 200 or more; otherwise, with a combined 150, one roll of randomInt(50) must
		// come up 0.
		if (followX == getTileX() && followY == getTileY()) {

			if (mate.getTileX() == getTileX() && mate.getTileY() == getTileY()) {

				increaseHappiness(5);
				mate.increaseHappiness(5);
				followingMate = false;
				workAssignment = null;

				font.newFloater("iconHitPoints", entityX + 4, entityY);
				font.newFloater("iconHitPoints", mate.getEntityX() + 4, mate.getEntityY() - 8);

				if (!pregnant && !mate.isPregnant())
					if (happiness + mate.getHappiness() >= 200
							|| Game.randomInt(200 - (happiness + mate.getHappiness())) == 0)

						if (hasHome) {

							mate.goMateHome();

							goHome();

							mate.setAttemptCoitus(true);
							attemptCoitus = true;

						} else if (mate.hasHome()) {

							mate.goHome();

							goMateHome();

							mate.setAttemptCoitus(true);
							attemptCoitus = true;

						}

			} else {

				followX = mate.getTileX();
				followY = mate.getTileY();

				setPathFinder(followX, followY);

				followingTicker = 0;

			}
		}

	}

	/**
	 * Waits indoors until the mate stands on the same tile, then calls coitus() once.
	 */
	@Override
	protected void attemptCoitus() throws SlickException {

		if (mate == null) {

			abandonMateTasks();

			return;
		}

		if (mate.getTileX() == getTileX() && mate.getTileY() == getTileY()) {

			coitus();

			attemptCoitus = false;

		}

	}

	/**
	 * Only a female running this can become pregnant, with chance 1 in 3, so a male's call never
	 * changes his mate's state. Both partners gain happiness and experience.
	 */
	@Override
	protected void coitus() throws SlickException {

		if (mate == null) {

			abandonMateTasks();

			return;
		}

		for (int i = 0; i < 2; i++) {

			font.newFloater("iconHitPoints", entityX + 4, entityY);
			font.newFloater("iconHitPoints", mate.getEntityX() + 4, mate.getEntityY() - 8);

		}

		if (Game.randomInt(3) == 0)
			if (gender.equals("female")) {

				pregnant = true;

				father = mate;

				// Stats are recomputed with pregnant now set.
				calculateStats();

				font.newFloater("iconPregnant", entityX + 4, entityY);

			}

		attemptCoitus = false;

		increaseHappiness(10);

		awardXP(Game.randomInt(10) + 10);

	}

	/**
	 * Spawns the child on the mother's tile with both parents, then resets pregnancy and
	 * recomputes stats for the non-pregnant state.
	 */
	@Override
	protected void birth() throws SlickException {

		entity.newChild(getTileX(), getTileY(), this, father);

		pregnant = false;

		font.newFloater("BIRTH", entityX + 4, entityY, 0, 255, 0);

		calculateStats();

		gestation = 0;

	}

	/**
	 * Restores one energy every 31 ticks, because the counter must pass 30, and stops at
	 * energyMax.
	 */
	@Override
	protected void sleep() {

		sleepDelay++;

		if (sleepDelay > 30) {

			increaseEnergy(1);

			sleepDelay = 0;
		}

		if (energy >= energyMax)
			sleeping = false;

	}

	/**
	 * Every 101 ticks, eats one food from the current building for +20 hunger. Eating ends when
	 * that building runs out, with chance 1 in 3 per tick once hunger is over 75, or at full
	 * hunger, which is clamped to the maximum.
	 */
	@Override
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

		if (hunger > 75)
			if (Game.randomInt(3) == 0)
				eating = false;

		if (hunger >= hungerMax) {

			hunger = hungerMax;

			eating = false;

		}

	}

	/**
	 * Scans for the object whose ID matches assignedHome and returns its current list index, which
	 * is what callers pass to getObjectList().get().
	 */
	@Override
	protected int getAssignedHomeID() {

		for (int i = 0; i < object.getObjectList().size(); i++) {

			if (object.getObjectList().get(i).getID() == assignedHome) {

				return i;
			}

		}

		// The home is gone from the object list, so the villager is homeless again and looks for
		// a new one.
		hasHome = false;

		return -1;
	}

	/**
	 * Same ID-to-index lookup for the work building. It returns -1 when no object carries the ID,
	 * without changing any flag.
	 */
	@Override
	protected int getAssignedWorkID() {

		for (int i = 0; i < object.getObjectList().size(); i++) {

			if (object.getObjectList().get(i).getID() == assignedWork) {

				return i;
			}

		}

		return -1;
	}

	/**
	 * Returns the first object whose rectangle contains the villager's tile. Bounds are inclusive
	 * at the origin and exclusive at origin plus size, so an object at x 10 with width 3 covers
	 * tiles 10 to 12.
	 */
	@Override
	protected int getCurrentBuildingID() {

		for (int i = 0; i < object.getObjectList().size(); i++) {

			int objectX = object.getObjectList().get(i).getObjectX();
			int objectY = object.getObjectList().get(i).getObjectY();
			int width = object.getObjectList().get(i).getObjectWidth();
			int height = object.getObjectList().get(i).getObjectHeight();

			if (getTileX() >= objectX && getTileX() < objectX + width)
				if (getTileY() >= objectY && getTileY() < objectY + height) {

					return i;

				}
		}

		return -1;
	}

	/**
	 * Recovers energy more slowly than sleep, one point every 51 ticks. The villager wakes once
	 * energy exceeds 45.
	 */
	@Override
	protected void passOut() throws SlickException {

		passedOut = true;

		sleepDelay++;

		if (sleepDelay > 50) {

			increaseEnergy(1);

			sleepDelay = 0;
		}

		if (energy > 45)
			passedOut = false;

	}

	/**
	 * Picks the reachable object with the fewest occupants, skipping full ones. Ties keep the
	 * earlier index, so with occupant counts 2, 0 and 1 the second object wins if reachable. The
	 * value 1000 means nothing has been chosen yet.
	 */
	@Override
	protected void findHome() throws SlickException {

		int occupancyCurrent = 1000;
		int occupancyNew = 0;
		int objectSelected = 0;

		for (int i = 0; i < object.getObjectList().size(); i++) {

			ObjectBase objectCheck = object.getObjectList().get(i);

			if (objectCheck.getOccupants().size() == objectCheck.getOccupantsMax())

				continue;

			occupancyNew = objectCheck.getOccupants().size();

			if (occupancyNew < occupancyCurrent)
				if (path.canReach(getTileX(), getTileY(), objectCheck.getReturnOnMapX(), objectCheck.getReturnOnMapY())) {

					occupancyCurrent = occupancyNew;

					objectSelected = i;

				}
		}

		if (occupancyCurrent == 1000)

			return;

		assignedHome = object.getObjectList().get(objectSelected).getID();

		object.getObjectList().get(objectSelected).getOccupants().add(this);

		hasHome = true;

	}

	/**
	 * The villager first walks to its work building's return tile, which is the object origin plus
	 * its return offset. There it takes one unit of the assignment's resource and heads for the
	 * assignment's tile as a delivery.
	 */
	@Override
	protected void pickUpResourcesFromWork() throws SlickException {

		int workID = getAssignedWorkID();

		if (workID == -1)

			return;

		int workX = object.getObjectList().get(workID).getObjectX() + object.getObjectList().get(workID).getReturnX();
		int workY = object.getObjectList().get(workID).getObjectY() + object.getObjectList().get(workID).getReturnY();

		if (workX == getTileX() && workY == getTileY()) {

			// If the store of the wanted type is empty, the assignment is dropped and the villager
			// becomes idle again.
			if (workAssignment.getResourceType().equals("wood"))
				if (object.getObjectList().get(workID).getWood() <= 0) {

					pickingUpResourceFromWork = false;
					workAssignment = null;

					return;
				}

			if (workAssignment.getResourceType().equals("stone"))
				if (object.getObjectList().get(workID).getStone() <= 0) {

					pickingUpResourceFromWork = false;
					workAssignment = null;

					return;

				}

			if (workAssignment.getResourceType().equals("crystal"))
				if (object.getObjectList().get(workID).getCrystal() <= 0) {

					pickingUpResourceFromWork = false;
					workAssignment = null;

					return;

				}

			if (workAssignment.getResourceType().equals("food"))
				if (object.getObjectList().get(workID).getFood() <= 0) {

					pickingUpResourceFromWork = false;
					workAssignment = null;

					return;

				}

			String deliveryResource = workAssignment.getResourceType();

			pickingUpResourceFromWork = false;
			deliveringResource = true;
			hasResource = true;

			object.getObjectList().get(workID).decreaseStores(deliveryResource);

			resourceID = resource.getResourceID(deliveryResource);

			setPathFinder(workAssignment.getX(), workAssignment.getY());

			return;

		}

	}

	/**
	 * Used by findFood(): at the target tile, takes one unit from the building standing there.
	 * foraging stays set, so hasResource() eats it on the next tick.
	 */
	@Override
	protected void pickUpResourcesFromBuilding() throws SlickException {

		int pickupX = workAssignment.getX();
		int pickupY = workAssignment.getY();

		if (pickupX == getTileX() && pickupY == getTileY()) {

			ObjectBase objectAtLocation = object.getBuildAtLocation(getTileX(), getTileY());

			if (objectAtLocation == null) {

				abandonTasks();

				return;
			}

			if (workAssignment.getResourceType().equals("wood"))
				if (objectAtLocation.getWood() <= 0) {

					abandonTasks();

					return;
				}

			if (workAssignment.getResourceType().equals("stone"))
				if (objectAtLocation.getStone() <= 0) {

					abandonTasks();

					return;
				}

			if (workAssignment.getResourceType().equals("crystal"))
				if (objectAtLocation.getCrystal() <= 0) {

					abandonTasks();

					return;
				}

			if (workAssignment.getResourceType().equals("food"))
				if (objectAtLocation.getFood() <= 0) {

					abandonTasks();

					return;
				}

			String deliveryResource = workAssignment.getResourceType();

			pickingUpResourceFromBuilding = false;
			hasResource = true;

			objectAtLocation.decreaseStores(deliveryResource);

			resourceID = resource.getResourceID(deliveryResource);

			workAssignment = null;
		}

	}

	/**
	 * At the destination, adds the carried unit to the building's stores and awards experience. If
	 * that store is full, the villager asks for another destination instead.
	 */
	@Override
	protected void deliverResource() throws SlickException {

		int workID = getAssignedWorkID();

		if (workID == -1)

			return;

		int workX = workAssignment.getX();
		int workY = workAssignment.getY();
		ObjectBase deliveryBuilding = workAssignment.getBuilding();

		String resourceType = resource.getResourceType(resourceID);

		if (workX == getTileX() && workY == getTileY()) {

			if (resourceType.equals("wood"))
				if (deliveryBuilding.getWood() >= deliveryBuilding.getWoodMax()) {

					deliverResourceNewAssignment(workID);

					return;
				}

			if (resourceType.equals("stone"))
				if (deliveryBuilding.getStone() >= deliveryBuilding.getStoneMax()) {

					deliverResourceNewAssignment(workID);

					return;
				}

			if (resourceType.equals("crystal"))
				if (deliveryBuilding.getCrystal() >= deliveryBuilding.getCrystalMax()) {

					deliverResourceNewAssignment(workID);

					return;
				}

			if (resourceType.equals("food"))
				if (deliveryBuilding.getFood() >= deliveryBuilding.getFoodMax()) {

					deliverResourceNewAssignment(workID);

					return;
				}

			awardXP(Game.randomInt(5) + 5);

			deliveringResource = false;
			hasResource = false;

			deliveryBuilding.increaseStores(resourceType);

			resourceID = 0;

		}

	}

	/**
	 * When no other destination exists, only deliveringResource is cleared. hasResource stays set,
	 * so hasResource() decides next tick whether to plant, deliver or drop the item.
	 */
	@Override
	protected void deliverResourceNewAssignment(int workID) throws SlickException {

		workAssignment = null;

		workAssignment = villagerUtility.getDeliveryWork(assignedWork, this);

		if (workAssignment != null) {

			setPathFinder(workAssignment.getX(), workAssignment.getY());

			return;
		}

		deliveringResource = false;

	}

	/**
	 * The ground grid holds resource IDs, with 0 meaning an empty tile. A non-zero entry is picked
	 * up and the tile is cleared; either way the pickup task ends.
	 */
	@Override
	protected void pickUpResourceOnGround() throws SlickException {

		if (resource.getResourcesOnGround()[getTileX()][getTileY()] > 0) {

			hasResource = true;
			pickingUpResourceOnGround = false;
			resourceID = resource.getResourcesOnGround()[getTileX()][getTileY()];

			resource.setResourcesOnGround(getTileX(), getTileY(), 0);
		}

		else

			pickingUpResourceOnGround = false;

	}

	/**
	 * Decides what to do with a carried item. Food found while foraging is eaten; without a work
	 * building the item is dropped; otherwise it is planted if it can be, then delivered, then
	 * dropped.
	 */
	@Override
	protected void hasResource() throws SlickException {

		if (foraging)
			if (resource.getResourceType(resourceID).equals("food")) {

				increaseHunger(20);
				hasResource = false;
				resourceID = 0;
				foraging = false;

				return;
			}

		int workID = getAssignedWorkID();

		if (workID == -1) {

			// Drop resources on the ground, or move to a free tile nearby

			if (resource.getResourcesOnGround()[getTileX()][getTileY()] == 0) {

				resource.setResourcesOnGround(getTileX(), getTileY(), resourceID);
				hasResource = false;
				resourceID = 0;

			} else {

				OrderedPair dropResourcesSearch = path.searchFor(getTileX(), getTileY(), 512,
						resource.getResourcesOnGround(), 0);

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

		// Drop resources on the ground, or move to a free tile nearby

		if (resource.getResourcesOnGround()[getTileX()][getTileY()] == 0) {

			resource.setResourcesOnGround(getTileX(), getTileY(), resourceID);
			hasResource = false;
			resourceID = 0;

		} else {

			OrderedPair dropResourcesSearch = path.searchFor(getTileX(), getTileY(), 512,
					resource.getResourcesOnGround(), 0);

			setPathFinder(dropResourcesSearch.getX(), dropResourcesSearch.getY());

		}

	}

	/**
	 * Drops tasks and picks a corpse lifetime of 10000 plus a roll of randomInt(5000); a roll of
	 * 1200 keeps the body for 11200 ticks. It also picks a facing for the body, sprays blood and
	 * releases the villager's assignments.
	 */
	@Override
	protected void death() throws SlickException {

		abandonTasks();

		decayTimer = Game.randomInt(5000) + 10000;

		int randomDeath = Game.randomInt(2);

		switch (randomDeath) {

		case 0:

			setPosition("deathEast");

			break;

		case 1:

			setPosition("deathWest");

			break;

		}

		for (int i = 0; i < 50; i++) {

			blood.newBlood(entityX + 4, entityY + 6, 1.0f, "North");

		}

		dead = true;

		unassignEntity();

	}

	/**
	 * Plants the carried resource on arrival. If the villager is elsewhere, the planting task is
	 * dropped but the item is kept, so hasResource() chooses again.
	 */
	@Override
	protected void plant() throws SlickException {

		int workID = getAssignedWorkID();

		if (workID == -1)

			return;

		if (workAssignment.getX() == getTileX() && workAssignment.getY() == getTileY()) {

			awardXP(Game.randomInt(10) + 5);

			object.getObjectList().get(workID).plantCrop(workAssignment, resourceID);

			hasResource = false;
			resourceID = 0;
			workAssignment = null;

			planting = false;

			return;

		}

		workAssignment = null;
		planting = false;

	}

	/**
	 * Works the target while its crop is grown or the selection map still marks the gather tile.
	 * The villager stands on the assignment tile and faces the adjacent gather tile.
	 */
	@Override
	protected void gather() throws SlickException {

		int workID = getAssignedWorkID();

		if (workID == -1) {

			abandonTasks();

			return;

		}

		if (object.getObjectList().get(workID).isCropGrown(workAssignment)
				|| resource.getSelectionMap()[workAssignment.getGatherX()][workAssignment.getGatherY()] > 0) {

			if (workAssignment.getX() == getTileX() && workAssignment.getY() == getTileY()) {

				// Set position based on gather loc

				if (workAssignment.getGatherX() == getTileX() + 1 && workAssignment.getGatherY() == getTileY())
					position = "East";
				else if (workAssignment.getGatherX() == getTileX() - 1 && workAssignment.getGatherY() == getTileY())
					position = "West";
				else if (workAssignment.getGatherX() == getTileX() && workAssignment.getGatherY() == getTileY() + 1)
					position = "South";
				else if (workAssignment.getGatherX() == getTileX() && workAssignment.getGatherY() == getTileY() - 1)
					position = "North";

				gatheringDelay++;

				if (Game.randomInt(1000) == 0)
					decreaseEnergy(1);

				// Every 35th tick, each map layer's resource property at the gather tile decides
				// which work sound plays.
				if (gatheringDelay % 35 == 0) // Creates a sound every 35 ticks

					for (int layer = 0; layer < map.getMapLayers(); layer++) { // Checks the resource type on each layer

						String resourceType = map.getTileSetPropertyByID(map
								.getTileId(workAssignment.getGatherX(), workAssignment.getGatherY(), layer), "resource",
								"false");

						if (resourceType.equals("wood")) {

							sound.playWoodChop(entityX, entityY);

						}

						else if (resourceType.equals("stone")) {

							sound.playMining(entityX, entityY);

						}

					}

				// Finishes after the counter exceeds the building's gathering speed minus this
				// villager's reduction. With speed 300 and reduction 50 that takes 251 ticks; the
				// result becomes the carried resource, and a crop is harvested.
				if (gatheringDelay > object.getObjectList().get(workID).getGatheringSpeed() - gatherSpeedReduction) {

					awardXP(Game.randomInt(5) + 5);

					resourceID = resource.gatherResource(workAssignment.getGatherX(), workAssignment.getGatherY());

					if (object.getObjectList().get(workID).isCrop(workAssignment))
						object.getObjectList().get(workID).harvestCrop(workAssignment);

					workAssignment = null;
					hasResource = true;
					gathering = false;
					gatheringDelay = 0;

					return;

				}

				return;

			}

			workAssignment = null;
			gathering = false;
			gatheringDelay = 0;

			return;

		}

		workAssignment = null;
		gathering = false;
		gatheringDelay = 0;

	}

	/**
	 * Forages a food tile the villager stands on or next to. After 1001 ticks it gathers the tile:
	 * food is eaten at once for +20 hunger, anything else is kept as carried. If the tile is empty
	 * or out of reach, foraging ends.
	 */
	@Override
	protected void forage() throws SlickException {

		if (resource.getResourceValues()[workAssignment.getX()][workAssignment.getY()] > 0)
			if (workAssignment.getX() == getTileX() + 1 && workAssignment.getY() == getTileY()
					|| workAssignment.getX() == getTileX() - 1 && workAssignment.getY() == getTileY()
					|| workAssignment.getX() == getTileX() && workAssignment.getY() == getTileY() + 1
					|| workAssignment.getX() == getTileX() && workAssignment.getY() == getTileY() - 1
					|| workAssignment.getX() == getTileX() && workAssignment.getY() == getTileY()) {

				if (workAssignment.getX() == getTileX() + 1 && workAssignment.getY() == getTileY())
					position = "East";
				else if (workAssignment.getX() == getTileX() - 1 && workAssignment.getY() == getTileY())
					position = "West";
				else if (workAssignment.getX() == getTileX() && workAssignment.getY() == getTileY() + 1)
					position = "South";
				else if (workAssignment.getX() == getTileX() && workAssignment.getY() == getTileY() - 1)
					position = "North";

				forageDelay++;

				if (Game.randomInt(1000) == 0)

					decreaseEnergy(1);

				if (forageDelay > 1000) {

					awardXP(Game.randomInt(5) + 5);

					resourceID = resource.gatherResource(workAssignment.getX(), workAssignment.getY());

					hasResource = true;

					forageDelay = 0;

					if (resource.getResourceType(resourceID).equals("food")) {

						increaseHunger(20);
						hasResource = false;
						resourceID = 0;

					}

					workAssignment = null;
					foraging = false;

				}

				return;

			}

		workAssignment = null;
		foraging = false;

		forageDelay = 0;

	}

	/**
	 * Returns one of the four store types, indexed by a roll of randomInt(4).
	 */
	@Override
	protected String randomResource() {

		int randomDelivery = Game.randomInt(4);

		String buildWith = null;

		switch (randomDelivery) {

		case 0:

			buildWith = "wood";

			break;

		case 1:

			buildWith = "stone";

			break;

		case 2:

			buildWith = "crystal";

			break;

		case 3:

			buildWith = "food";

			break;

		}

		return buildWith;
	}

	/**
	 * Stands on the assignment tile facing a blocked neighbour that belongs to the building. After
	 * the work building's build speed minus this villager's reduction, it spends one resource on
	 * the building, and each assignment covers one such step.
	 */
	@Override
	protected void build() throws SlickException {

		int workID = getAssignedWorkID();
		int workX = workAssignment.getX();
		int workY = workAssignment.getY();

		if (workX == getTileX() && workY == getTileY()) {

			if (map.getBlockMap()[getTileX() + 1][getTileY()] > 0
					&& workAssignment.getBuilding().isWithin(getTileX() + 1, getTileY()))
				position = "East";
			else if (map.getBlockMap()[getTileX() - 1][getTileY()] > 0
					&& workAssignment.getBuilding().isWithin(getTileX() - 1, getTileY()))
				position = "West";
			else if (map.getBlockMap()[getTileX()][getTileY() + 1] > 0
					&& workAssignment.getBuilding().isWithin(getTileX(), getTileY() + 1))
				position = "South";
			else if (map.getBlockMap()[getTileX()][getTileY() - 1] > 0
					&& workAssignment.getBuilding().isWithin(getTileX(), getTileY() - 1))
				position = "North";

			buildingDelay++;

			if (Game.randomInt(1000) == 0)
				energy--;

			if (buildingDelay > object.getObjectList().get(workID).getBuildingSpeed() - buildSpeedReduction) {

				ObjectBase objectBeingBuilt = workAssignment.getBuilding();

				if (objectBeingBuilt.getTotalResources() > 0) {

					awardXP(Game.randomInt(5) + 5);

					String buildWith = randomResource();

					// Redraws the type until it names one the building still holds, so build() is
					// never called with an exhausted type.
					while (buildWith.equals("wood") && objectBeingBuilt.getWood() <= 0
							|| buildWith.equals("stone") && objectBeingBuilt.getStone() <= 0
							|| buildWith.equals("crystal") && objectBeingBuilt.getCrystal() <= 0
							|| buildWith.equals("food") && objectBeingBuilt.getFood() <= 0)

						buildWith = randomResource();

					objectBeingBuilt.build(buildWith);
				}

				workAssignment = null;
				building = false;
				buildingDelay = 0;

			}

		} else {

			workAssignment = null;
			building = false;
			buildingDelay = 0;

			return;

		}

	}

	/**
	 * With chance 1 in 5, walks to a random free tile inside a random reachable object. Otherwise
	 * it walks to a nearby offset made from the difference of two rolls of randomInt(8), so rolls
	 * of 5 and 2 move it 3 tiles.
	 */
	@Override
	protected void wanderAround() throws SlickException {

		ArrayList<ObjectBase> objectsList = object.getObjectList();
		if (objectsList.size() > 0) {

			ObjectBase objectCheck = objectsList.get(Game.randomInt(objectsList.size()));

			if (Game.randomInt(5) == 0) { // Gives a chance for the pathfinder to select a random room to go to

				if (objectCheck.isInRange()) // In range
					if (!objectCheck.isCompletelyBlocked()) // Not totally blocked
						if (path.canReach(getTileX(), getTileY(), objectCheck)) { // Reachable

							int randomX = objectCheck.getObjectX() + Game.randomInt(objectCheck.getObjectWidth());
							int randomY = objectCheck.getObjectY() + Game.randomInt(objectCheck.getObjectHeight());

							while (map.getBlockMap()[randomX][randomY] > 0) {

								// gets a valid location in a room

								randomX = objectCheck.getObjectX() + Game.randomInt(objectCheck.getObjectWidth());
								randomY = objectCheck.getObjectY() + Game.randomInt(objectCheck.getObjectHeight());

							}

							setPathFinder(randomX, randomY);

							return;

						}
			}
		}

		// Picks completely random location

		int randomX = getTileX() + (Game.randomInt(8) - Game.randomInt(8));
		int randomY = getTileY() + (Game.randomInt(8) - Game.randomInt(8));

		// A zero offset on both axes is redrawn, because a path to the current tile would not move
		// the villager.
		while (randomX == getTileX() && randomY == getTileY()) {

			randomX = getTileX() + (Game.randomInt(8) - Game.randomInt(8));
			randomY = getTileY() + (Game.randomInt(8) - Game.randomInt(8));

		}

		setPathFinder(randomX, randomY);

	}

	/**
	 * Walks to a random unblocked tile inside the work building, redrawing until the tile is free.
	 */
	@Override
	protected void goToAssignedWork() throws SlickException {

		int workID = getAssignedWorkID();

		if (workID == -1)

			return;

		int workX = object.getObjectList().get(workID).getObjectX()
				+ Game.randomInt(object.getObjectList().get(workID).getObjectWidth());
		int workY = object.getObjectList().get(workID).getObjectY()
				+ Game.randomInt(object.getObjectList().get(workID).getObjectHeight());

		while (map.getBlockMap()[workX][workY] > 0) {

			// gets a valid location in a room

			workX = object.getObjectList().get(workID).getObjectX()
					+ Game.randomInt(object.getObjectList().get(workID).getObjectWidth());
			workY = object.getObjectList().get(workID).getObjectY()
					+ Game.randomInt(object.getObjectList().get(workID).getObjectHeight());

		}

		setPathFinder(workX, workY);

	}

	@Override
	protected void goToAssignedHome() throws SlickException {

		int homeID = getAssignedHomeID();

		// As in wanderAround, a home with no free tile is not walked to, so the redraw below ends.
		if (homeID == -1 || object.getObjectList().get(homeID).isCompletelyBlocked())

			return;

		int homeX = object.getObjectList().get(homeID).getObjectX()
				+ Game.randomInt(object.getObjectList().get(homeID).getObjectWidth());
		int homeY = object.getObjectList().get(homeID).getObjectY()
				+ Game.randomInt(object.getObjectList().get(homeID).getObjectHeight());

		while (map.getBlockMap()[homeX][homeY] > 0) {

			// gets a valid location in a room

			homeX = object.getObjectList().get(homeID).getObjectX()
					+ Game.randomInt(object.getObjectList().get(homeID).getObjectWidth());
			homeY = object.getObjectList().get(homeID).getObjectY()
					+ Game.randomInt(object.getObjectList().get(homeID).getObjectHeight());

		}

		setPathFinder(homeX, homeY);

	}

	/**
	 * Skipped when hunger or energy is 10 or less. Otherwise it tries building, then delivery,
	 * then ground pickup, then gathering; the first three are taken only if their tile is
	 * reachable.
	 */
	@Override
	protected void getWork() throws SlickException {

		if (hunger <= 10 || energy <= 10)

			return;

		int workID = getAssignedWorkID();

		if (workID == -1)

			return;

		// get build Work

		workAssignment = villagerUtility.getBuildingWork(assignedWork, this);

		if (workAssignment != null)
			if (path.canReach(getTileX(), getTileY(), workAssignment.getX(), workAssignment.getY())) {

				setPathFinder(workAssignment.getX(), workAssignment.getY());

				building = true;

				return;
			}

		// get delivery work

		workAssignment = villagerUtility.getDeliveryWork(assignedWork, this);

		if (workAssignment != null)
			if (path.canReach(getTileX(), getTileY(), workAssignment.getX(), workAssignment.getY())) {

				// A delivery begins with a trip to the work building's return tile to collect the
				// goods, and workAssignment keeps the final destination.
				pickingUpResourceFromWork = true;

				int x = object.getObjectList().get(workID).getObjectX()
						+ object.getObjectList().get(workID).getReturnX();
				int y = object.getObjectList().get(workID).getObjectY()
						+ object.getObjectList().get(workID).getReturnY();

				setPathFinder(x, y);

				return;
			}

		// get resource on ground work

		workAssignment = villagerUtility.getResourcesOnGround(assignedWork, this);

		if (workAssignment != null)
			if (path.canReach(getTileX(), getTileY(), workAssignment.getX(), workAssignment.getY())) {

				setPathFinder(workAssignment.getX(), workAssignment.getY());

				pickingUpResourceOnGround = true;

				return;
			}

		// get resource gathering work

		workAssignment = villagerUtility.getGatheringWork(assignedWork, this);

		if (workAssignment != null) {

			setPathFinder(workAssignment.getX(), workAssignment.getY());

			gathering = true;

			return;
		}

	}

	/**
	 * Drops current tasks and, unless already carrying something, looks for food in order:
	 * building stores, then food on the ground within 32 tiles, then map tiles yielding food
	 * within 32 tiles.
	 */
	@Override
	protected void findFood() throws SlickException {

		abandonTasks();

		if (hasResource) {

			return;

		}

		if (resource.getFoodTotalAccessable() > 0) {

			// Searches for food in buildings

			workAssignment = object.searchForResource("food");

			if (workAssignment != null) {

				// Both flags are set so the pickup runs first and the later eating step in
				// hasResource() recognises the food as foraged.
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

		// search the map for tiles that yield food

		workAssignment = path.searchFor(getTileX(), getTileY(), 32, "resource", "food");

		if (workAssignment != null) {

			setPathFinder(workAssignment.getX(), workAssignment.getY());
			foraging = true;

			return;

		}

	}

	@Override
	public WorkAssignment getWorkAssignment() {

		return workAssignment;
	}

	@Override
	public int getResourceID() {

		return resourceID;
	}

	/**
	 * buildingID is stored as an object ID, since getAssignedWorkID() matches it against IDs. The
	 * outfit colors are taken from that building.
	 */
	@Override
	public void assignWorkBuilding(int buildingID, String jobTitle) {

		assignedWork = buildingID;
		job = jobTitle;

		outfit = object.getObjectList().get(getAssignedWorkID()).getOutfitColor();

		outfitAccent = object.getObjectList().get(getAssignedWorkID()).getOutfitAccentColor();

	}

	/**
	 * Returns the villager to the default job and outfit and drops any task tied to the old
	 * building.
	 */
	@Override
	public void unassignBuilding() throws SlickException {

		assignedWork = -1;
		job = "Villager";

		outfit = new Color(-16512890);
		outfitAccent = new Color(-16748426);

		abandonTasks();

	}

	/**
	 * A level needs 50 × level experience. At level 3 with 140, gaining 15 gives 155, which
	 * reaches 150, so the villager becomes level 4 with 5 left over. At most one level is gained
	 * per call, no experience is gained at level 100, and each level adds five random stat points
	 * and 25 happiness.
	 */
	@Override
	public void awardXP(int XP) throws SlickException {

		if (level == 100)

			return;

		increaseExperience(XP);

		if (experience >= 50 * level) {

			decreaseExperience(50 * level);

			increaseLevel(1);

			for (int x = 0; x < 5; x++) { // Randomly awards points to stats

				int randomStats = Game.randomInt(3);

				if (randomStats == 0)
					increaseStrength(1);

				if (randomStats == 1)
					increaseDexterity(1);

				if (randomStats == 2)
					increaseIntelligence(1);

			}

			increaseHappiness(25);

			return;

		}

	}
}
