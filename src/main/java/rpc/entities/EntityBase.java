package rpc.entities;

import java.util.ArrayList;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Rectangle;
import org.newdawn.slick.geom.Shape;

import rpc.FontModule;
import rpc.PathFinder;
import rpc.ResourceModule;
import rpc.SoundModule;
import rpc.launcher.Game;
import rpc.map.CollisionModule;
import rpc.map.MapModule;
import rpc.objects.ObjectModule;
import rpc.particles.BloodModule;
import rpc.utilities.OrderedPair;
import rpc.utilities.WorkAssignment;

public class EntityBase {
	
	protected MapModule map = MapModule.getState();
	protected BloodModule blood = BloodModule.getState();
	protected CollisionModule collision = CollisionModule.getState();
	protected ResourceModule resource = ResourceModule.getState();
	protected ObjectModule object = ObjectModule.getState();
	protected EntityModule entity = EntityModule.getState();
	protected SoundModule sound = SoundModule.getState();
	protected FontModule font = FontModule.getState();
	protected VillagerUtility villagerUtility;
	
	protected Image collisionImage;
	protected EntitySpriteSheet sprite;
	public boolean canMoveNorth;
	public boolean canMoveSouth;
	public boolean canMoveWest;
	public boolean canMoveEast;
	protected float entityX;
	protected float entityY;
	protected int tileX;
	protected int tileY;
	protected String position = "North";
	protected int decayTimer = 1;
	protected Rectangle entityBox;
	protected Rectangle entityBoxGUI;
	protected int entityID;
	protected ArrayList<Integer> relatedEntities = new ArrayList<Integer>();
	
	protected String fullName;
	protected String firstName;
	protected String lastName;
	protected String gender;
	protected String type;
	protected String groupType;
	protected String job = "Villager";
	
	protected int level;
	protected int experience;
	protected int strength;
	protected int dexterity;
	protected int intelligence;
	protected int hitPoints;
	protected int hitPointsMax;
	protected int hunger;
	protected int hungerMax;
	protected int energy;
	protected int energyMax;
	protected float speed;
	protected int happiness;
	protected int happinessMax;
	protected int buildSpeedReduction;
	protected int gatherSpeedReduction;
	protected int mateID;
	protected EntityBase mate;
	
	/**
	 * -1 has all bits set, which Slick reads as opaque white, so a sprite is drawn untinted until
	 * a colour is chosen.
	 */
	protected Color body = new Color(-1);
	protected Color hair = new Color(-1);
	protected Color outfit = new Color(-1);
	protected Color outfitAccent = new Color(-1);
	protected Color equipment = new Color(-1);

	protected int assignedWork = -1;
	protected int assignedHome = -1;
	protected WorkAssignment workAssignment;
	protected int resourceID;
	
	protected boolean gathering = false;
	protected boolean planting = false;
	protected boolean hasResource = false;
	protected boolean pickingUpResourceOnGround = false;
	protected boolean pickingUpResourceFromWork = false;
	protected boolean pickingUpResourceFromBuilding = false;
	protected boolean deliveringResource = false;
	protected boolean hideEntity = false;
	protected boolean passedOut = false;
	protected boolean foraging = false;
	protected boolean noSelect = false;
	protected boolean dead = false;
	protected boolean building = false;
	protected boolean hasMate = false;
	protected boolean followingMate = false;
	protected boolean pregnant = false;
	protected boolean attemptCoitus = false;
	protected boolean hasHome = false;
	protected boolean goingHome = false;
	protected boolean goingMateHome = false;
	protected boolean inHome = false;
	protected boolean sleeping = false;
	protected boolean eating = false;
	protected byte sleepDelay;
	protected byte eatDelay;
	protected int buildingDelay;
	protected int gatheringDelay;
	protected int forageDelay;
	protected int energyDecay;
	protected int hungerDecay;
	protected int happinessTicker;
	protected int starvationSearchDelay;
	protected int gestation;
	protected int healthRegen;
	protected int followingTicker;
	protected int statusIconTicker;
	
	protected ArrayList<OrderedPair> coordinatesPathFinding;
	protected PathFinder path;
	protected boolean pathFinding = false;
	protected boolean stuck = false;
	protected int pathStep = 0;
	protected boolean debug = false;
	
	public EntityBase(float x, float y, EntitySpriteSheet s) throws SlickException {
		// The entity lists its own ID as a related entity, and a mate's ID is added later.
		entityID = entity.assignID();
		relatedEntities.add(entityID);
		entityX = x;
		entityY = y;
		tileUpdate();
		// Every entity loads its own copy of the collision mask, and all four move checks test it.
		collisionImage = new Image("res/entityCollisionBox.png", false, Image.FILTER_NEAREST);
		sprite = s;
		entityBox = new Rectangle(0, 0, 6, 6);
		entityBoxGUI = new Rectangle(0, 0, 4, 6);
		path = new PathFinder();
	}
	
	// Draw an entity at the desired X and Y coordinates on the game map, utilizing sprites as required.
	public void render(Graphics g, boolean debug) throws SlickException {
		int displayWidth = Game.getWorldWidth();
		int displayHeight = Game.getWorldHeight();
		float mapX = map.getMapX();
		float mapY = map.getMapY();
		if (!hideEntity) {
			// Only draw the entity if it is inside the borders of the screen.
			if (entityX + mapX > -10 && entityX + mapX < displayWidth + 10 && entityY + mapY > -10 && entityY + mapY < displayHeight + 10) {
				sprite.render(entityX + mapX, entityY + mapY, body, outfit, outfitAccent, hair, equipment);
				if (hasResource) {
					resource.getResourceImage(resourceID).draw(entityX + mapX, entityY + mapY - 7);
				}
			}
		}
		// The hit box is updated even when the entity is hidden or off screen, so mouse tests use
		// its current screen position. It is scaled into the screen coordinates that intersects
		// compares against.
		entityBox.setBounds((entityX + mapX) * Game.getScalingDifference(), (entityY + mapY) * Game.getScalingDifference(), 4 * Game.getWorldScale(), 4 * Game.getWorldScale());
		if (debug) {
			// Debug drawing switches to the interface scale and then restores the world scale, so
			// callers must be drawing at world scale when they call this.
			g.resetTransform();
			g.scale(Game.getInterfaceScale(), Game.getInterfaceScale());
			g.setColor(Color.white);
			g.draw(entityBox);
			if (this.debug && coordinatesPathFinding != null) {
				path.render(g, mapX, mapY);
			}
			g.resetTransform();
			g.scale(Game.getWorldScale(), Game.getWorldScale());
		}		
	}
	
	// Render a sprite of the entity at the requested X and Y coordinates.
	// It does not affect the X and Y coordinates of the entity itself.
	public void renderSprite(Graphics g, float x, float y, boolean debug) throws SlickException {
		// Only the position is set here; the 4 by 6 size comes from the constructor. The offset
		// lines the GUI box up with the sprite body.
		entityBoxGUI.setX(x + 2);
		entityBoxGUI.setY(y + 1);
		sprite.render(x, y, body, outfit, outfitAccent, hair, equipment);
		if (this.hasResource) {
			this.resource.getResourceImage(this.resourceID).draw(x, y - 7);
		}
		if (debug) {
			g.setColor(Color.white);
			g.draw(entityBoxGUI);
		}
	}
	
	// Per-tick update of the entity, implemented by subclasses.
	public void update() throws SlickException {
		
	}
	
	// Abandon anything the entity is currently doing, including walking its pathfinding coordinates.
	public void abandonTasks() throws SlickException {
		building = false;
		attemptCoitus = false;
		followingMate = false;
		gathering = false;
		buildingDelay = 0;
		gatheringDelay = 0;
		planting = false;
		foraging = false;
		pickingUpResourceFromWork = false;
		pickingUpResourceOnGround = false;
		pickingUpResourceFromBuilding = false;
		deliveringResource = false;
		pathFinding = false;
		goingHome = false;
		goingMateHome = false;
		workAssignment = null;
		coordinatesPathFinding = null;
	}
	
	// Abandon mate related tasks such as trying to mate, or following their mate.
	public void abandonMateTasks() throws SlickException {
		attemptCoitus = false;
		followingMate = false;
		goingHome = false;
		goingMateHome = false;
		workAssignment = null;
		coordinatesPathFinding = null;
	}
	
	// Recalculate derived statistics, implemented by subclasses.
	protected void updateStatistics() {

	}
	
	protected void statusIcons() throws SlickException {

	}
	
	protected void goHome() throws SlickException {

	}
	
	protected void goMateHome() throws SlickException {
		
	}
	
	protected void enterHome() throws SlickException {

	}
	
	protected void enterMateHome() throws SlickException {
		
	}
	
	// Method for entities that are inside a home tile.
	protected void inHome() throws SlickException {

	}
	
	protected void findMate() throws SlickException {

	}
	
	protected void assignHome(int newHome) {

	}
	
	protected void goToAssignedMate() throws SlickException {

	}
	
	// Method for entities that have set a mate and are currently following their mate.
	protected void followingMate() throws SlickException {

	}
	
	// Attempt sexual intercourse with the entities assigned mate.
	protected void attemptCoitus() throws SlickException {

	}
	
	// Run calculations for sexual reproduction between two entities.
	protected void coitus() throws SlickException {

	}
	
	// Birth of a new entity when gestation has finished.
	protected void birth() throws SlickException {
		
	}
	
	// Method for a non-passed out entity who is currently sleeping.
	protected void sleep() {

	}
	
	// Method for a non-passed out entity who is currently eating.
	protected void eat() throws SlickException {

	}
	
	protected int getAssignedHomeID() {
		return -1;
	}
	
	protected int getAssignedWorkID() {
		return -1;
	}
	
	protected int getCurrentBuildingID() {
		return -1;
	}
	
	protected void passOut() throws SlickException {

	}
	
	protected void findHome() throws SlickException {

	}
	
	// Pick up resources from the assigned work.
	protected void pickUpResourcesFromWork() throws SlickException {

	}
	
	protected void pickUpResourcesFromBuilding() throws SlickException {

	}
	
	// Deliver picked up resources to the assigned building.
	protected void deliverResource() throws SlickException {

	}
	
	protected void deliverResourceNewAssignment(int workID) throws SlickException {
		
	}
	
	// Pick up resources from the ground.
	protected void pickUpResourceOnGround() throws SlickException {

	}
	
	// Method for having picked up resources ready to deliver to assigned work buildings.
	protected void hasResource() throws SlickException {
		
	}

	protected void death() throws SlickException {
		
	}
	
	/**
	 * The mate loses 75 happiness before the link is cleared on both sides, so the mate still sees
	 * this entity as its mate at that moment.
	 */
	protected void unassignEntity() {
		int workID = this.getAssignedWorkID();
		if (workID != -1) {
			this.object.getObjectList().get(workID).getWorkers().remove(this);
		}
		int homeID = this.getAssignedHomeID();
		if (homeID != -1) {
			this.object.getObjectList().get(homeID).getOccupants().remove(this);
		}
		if (this.mate != null) {
			this.mate.decreaseHappiness(75);
			this.mate.removeMate();
			this.removeMate();
		}
	}
	
	// Lower the HP of the entity.
	protected void takeDamage(int amount) {
		// Ten blood particles are spawned at the entity's (4, 6) offset for every hit, whatever
		// the amount.
		for (int i = 0; i < 10; i++) {
			this.blood.newBlood(this.entityX + 4, this.entityY + 6, 1, "North");
		}
		this.decreaseHitPoints(amount);
	}
	
	protected void plant() throws SlickException {
		
	}
	
	protected void gather() throws SlickException {

	}
	
	protected void forage() throws SlickException {

	}
	
	protected String randomResource() {
		return null;
	}
	
	// Build the current building, implemented by subclasses.
	protected void build() throws SlickException {

	}
	
	/**
	 * findPath takes the goal tile first and the start tile second. The walk starts at the last
	 * index and counts down to the goal at index 0. With no path, every task is dropped, including
	 * the path list.
	 */
	protected void setPathFinder(int goalX, int goalY) throws SlickException {
		// Set the coordinates list for the requested goal X and Y tile coordinates, starting from the entities current tile position.
		coordinatesPathFinding = path.findPath(goalX, goalY, this.getTileX(), this.getTileY());
		if (coordinatesPathFinding != null) {
			pathStep = coordinatesPathFinding.size() - 1;
			pathFinding = true;
		} else {
			this.abandonTasks();
		}
	}
	
	/**
	 * Setting stuck turns off the blocked-step check in pathFind until the final step is reached.
	 */
	protected void setUnstickPathFinder() throws SlickException {
		// Set the coordinates list for a path that frees the entity, starting from the entities current tile position.
		coordinatesPathFinding = path.findUnstickPath(getTileX(), getTileY());
		if (coordinatesPathFinding != null) {
			pathStep = coordinatesPathFinding.size() - 1;
			pathFinding = true;
			stuck = true;
		} else {
			this.abandonTasks();
		}
	}
	
	// The pathFind method utilizes the stored coordinates found during a findPath calculation and follows that pathway.
	protected void pathFind() throws SlickException {
		boolean arrivedAtFinalDestination = false;
		// Check if there is a pathway for the entity to follow. If not, set booleans back to false to reset their task.
		if (coordinatesPathFinding == null) {
			pathFinding = false;
			stuck = false;
			this.abandonTasks();
			return;
		} else {
			int stepX = coordinatesPathFinding.get(pathStep).getX();
			int stepY = coordinatesPathFinding.get(pathStep).getY();
			// Check if a pathway was set before the terrain was updated, creating pathways that are no longer available.
			if (!stuck) {
				// The blocked-path check is skipped while following an unstick path, since that
				// path starts inside blocked tiles. Otherwise a step counts as blocked if its own
				// tile is blocked, or if it lies diagonally from the current tile and both tiles
				// beside it on the way are blocked, so a diagonal cannot squeeze between two
				// corners.
				if (map.getBlockMap()[stepX][stepY] > 0 || (getTileX() < stepX && getTileY() < stepY && map.getBlockMap()[stepX + 1][stepY] > 0 && map.getBlockMap()[stepX][stepY + 1] > 0) || (getTileX() > stepX && getTileY() > stepY && map.getBlockMap()[stepX - 1][stepY] > 0 && map.getBlockMap()[stepX][stepY - 1] > 0) || (getTileX() > stepX && getTileY() < stepY && map.getBlockMap()[stepX - 1][stepY] > 0 && map.getBlockMap()[stepX][stepY + 1] > 0) || (getTileX() < stepX && getTileY() > stepY && map.getBlockMap()[stepX + 1][stepY] > 0 && map.getBlockMap()[stepX][stepY - 1] > 0)) {
					// Current pathway is now blocked, so calculate a new pathway to the final goal stored at index 0.
					int goalX = coordinatesPathFinding.get(0).getX();
					int goalY = coordinatesPathFinding.get(0).getY();
					this.setPathFinder(goalX, goalY);
					return;
				}
			}
			// Check if the entity has arrived at a pathfinding coordinate step set up before moving to the next step.
			if (getTileX() == stepX && getTileY() == stepY) {
				if (pathStep <= 0) {
					pathFinding = false;
					stuck = false;
					arrivedAtFinalDestination = true;
				} else {
					// If not at path end, decrease the path step counter.
					pathStep--;
				}
			}
		}
		// Each axis is checked on its own, so a diagonal step moves the entity on both axes in one
		// tick. Once it arrives at index 0 nothing moves.
		if (!arrivedAtFinalDestination) {
			// Move the entity in the direction of each coordinate step until arriving at the final destination step.
			if (getTileY() > coordinatesPathFinding.get(pathStep).getY()) {
				this.moveEntityNorth();
			} 
			if (getTileY() < coordinatesPathFinding.get(pathStep).getY()) {
				this.moveEntitySouth();
			}
			if (getTileX() < coordinatesPathFinding.get(pathStep).getX()) {
				this.moveEntityEast();
			} 
			if (getTileX() > coordinatesPathFinding.get(pathStep).getX()) {
				this.moveEntityWest();
			}
		}
	}
	
	protected void wanderAround() throws SlickException {

	}
	
	protected void goToAssignedWork() throws SlickException {

	}
	
	protected void goToAssignedHome() throws SlickException {

	}
	
	
	
	// North.
	protected void moveEntityNorth() {
		// The collision test looks 2 pixels ahead whatever the speed, and carrying a resource
		// scales the step by 0.8. With speed 0.4 the step is 0.32.
		position = "North";
		if (collision.checkCollision(getEntityX(), getEntityY() - 2, collisionImage))
			canMoveNorth = false;
		else
			canMoveNorth = true;
		if (canMoveNorth()) {
			// A move that works on one axis also clears a block left over from another axis.
			canMoveReset(); //reset boolean to allow movement
			//movement north
			if (hasResource) {
				entityY -= speed * 0.8f; //slow down movement while carrying resources
			} else {
				entityY -= speed;
			}
		}		
	}
	
	// South.
	protected void moveEntitySouth() {
		position = "South";
		if (collision.checkCollision(getEntityX(), getEntityY() + 2, collisionImage))
			canMoveSouth = false;
		else
			canMoveSouth = true;
		if (canMoveSouth()) {
			canMoveReset(); //reset boolean to allow movement
			//movement south
			if (hasResource) {
				entityY += speed * 0.8f; //slow down movement while carrying resources
			} else {
				entityY += speed;
			}
		}		
	}
	
	// West.
	protected void moveEntityWest() {
		position = "West";
		if (collision.checkCollision(getEntityX() - 2, getEntityY(), collisionImage))
			canMoveWest = false;
		else
			canMoveWest = true;
		if (canMoveWest()) {
			canMoveReset(); //reset boolean to allow movement
			//movement west
			if (hasResource) {
				entityX -= speed * 0.8f; //slow down movement while carrying resources
			} else {
				entityX -= speed;
			}
		}		
	}
	
	// East.
	protected void moveEntityEast() {
		position = "East";
		if (collision.checkCollision(getEntityX() + 2, getEntityY(), collisionImage))
			canMoveEast = false;
		else
			canMoveEast = true;
		if (canMoveEast()) {
			canMoveReset(); //reset boolean to allow movement
			//movement east
			if (hasResource) {
				entityX += speed * 0.8f; //slow down movement while carrying resources
			} else {
				entityX += speed;
			}
		}		
	}
	
	// Reset these boolean values to true once a move is allowed in each of the previous methods.
	protected void canMoveReset() {
		canMoveWest = true;
		canMoveEast = true;
		canMoveNorth = true;
		canMoveSouth = true;
	}
	
	// Get the current X and Y coordinates float values of the entity.
	public Float getEntityX() {
		return entityX;
	}
	
	public Float getEntityY() {
		return entityY;
	}
	
	// Set the X and Y coordinates of the entity to these specific float values.
	public void setEntityX(float x) {
		entityX = x;
	}
	
	public void setEntityY(float y) {
		entityY = y;
	}
	
	// Check if the given shape, such as the mouse, intersects this entity.
	public boolean intersects(Shape mouse) {
		if (mouse.intersects(entityBox)) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean intersectsGUI(Shape mouse) {
		if (mouse.intersects(entityBoxGUI)) {
			return true;
		} else {
			return false;
		}
	}
	
	// Get the current move speed of this particular entity.
	public Float getEntitySpeed() {
		return speed;
	}
	
	public boolean canMoveNorth() {
		return canMoveNorth;
	}
	
	public boolean canMoveEast() {
		return canMoveEast;
	}
	
	public boolean canMoveSouth() {
		return canMoveSouth;
	}
	
	public boolean canMoveWest() {
		return canMoveWest;
	}
	
	public int getTileX() {
		return tileX;
	}
	
	public int getTileY() {
		return tileY;
	}
	
	// Update the tile coordinates only when the entity lies entirely within a single tile on that axis.
	protected void tileUpdate() {
		int topLeft = (int)Math.floor(entityX / 8);
		int botRight = (int)Math.floor((entityX + 7) / 8);
		if (topLeft == botRight)
			tileX = topLeft;
		topLeft = (int)Math.floor(entityY / 8);
		botRight = (int)Math.floor((entityY + 7) / 8);
		if (topLeft == botRight)
			tileY = topLeft;
	}
	
	public int getEntityExactLocationXAsInt() {
		return (int)entityX;
	}
	
	public int getEntityExactLocationYAsInt() {
		return (int)entityY;
	}
	
	public boolean isDead() {
		return dead;
	}
	
	public boolean isHome() {
		return inHome;
	}
	
	protected void getWork() throws SlickException {
		
	}

	protected void findFood() throws SlickException {
		
	}
	
	public WorkAssignment getWorkAssignment() {
		return null;
	}
	
	public int getResourceID() {
		return -1;
	}
	
	public void assignWorkBuilding(int b, String j) {
		
	}
	
	public void unassignBuilding() throws SlickException {
		
	}

	// Return the current facing direction of the entity, used for animation and rendering.
	protected String getPosition() {
		return position;
	}
	
	// Set a new sprite position for the entity, typically used for animation and rendering.
	protected void setPosition(String p) {
		sprite.setPosition(p);
	}
	
	// Run animation and rendering calculations for an entity. Depending on its current action or status, sprites may be updated or altered.
	protected void updateAnimation() {
		// Checks for death first, followed by checks for current involved actions.
		if (dead) {
			setPosition("deathEast");
		} else if (pathFinding && !hasResource) {
			setPosition("walk" + position);
		} else if (pathFinding && hasResource) {
			setPosition("carry" + position);
		} else if (passedOut) {
			// Lying down or sleeping.
			setPosition("deathEast");
		} else if (gathering || foraging || building) {
			setPosition("gather" + position);
		} else {
			if (hasResource) {
				setPosition("hold" + position);
			} else {
				setPosition("face" + position);
			}
		}
	}
	
	public void awardXP(int XP) throws SlickException {
		
	}
	
	public int getID() {
		return entityID;
	}
	
	public String getFullName() {
		return fullName;
	}
	
	public String getFirstName() {
		return firstName;
	}
	
	public String getLastName() {
		return lastName;
	}
	
	// Set the first name of the villager.
	public void setFirstName(String name) {
		firstName = name;
		fullName = firstName + " " + lastName;
	}
	
	// Set the last name of the villager.
	public void setLastName(String name) {
		lastName = name;
		fullName = firstName + " " + lastName;
	}
	
	public Color getBody() {
		return body;
	}
	
	public Color getHair() {
		return hair;
	}
	
	public Color getOutfit() {
		return outfit;
	}
	
	public Color getOutfitAccent() {
		return outfitAccent;
	}
	
	public Color getEquipment() {
		return equipment;
	}
	
	public String getGender() {
		return gender;
	}
	
	public String getJob() {
		return job;
	}
	
	public String getType() {
		return type;
	}
	
	protected boolean hasHome() {
		return hasHome;
	}
	
	public String getGroupType() {
		return groupType;
	}
	
	public boolean isPregnant() {
		return pregnant;
	}

	public boolean isFollowingMate() {
		return followingMate;
	}
	
	protected void setAttemptCoitus(boolean b) {
		attemptCoitus = b;
	}
	
	/**
	 * e must be the ID of an entity in the entity list, and mate should be null first, because
	 * getAssignedMate returns any stored mate before it looks up mateID. Calling this again for
	 * the same mate adds the IDs to relatedEntities a second time.
	 */
	protected void setMate(int e) {
		hasMate = true;
		mateID = e;
		mate = this.getAssignedMate();
		relatedEntities.add(e);
		this.getAssignedMate().getRelatedEntities().add(entityID);
		this.font.newFloater("iconMate", entityX + 4, entityY);
		// Inherit the last name of the spouse based on who has the lower entity assignment ID.
		if (e < entityID) {
			this.getAssignedMate().setLastName(lastName);
		} else {
			this.setLastName(this.getAssignedMate().getLastName());
		}
	}
	
	// If the entities mate is not stored locally, check every entity from the entity list for a match to return.
	public EntityBase getAssignedMate() {
		if (mate != null) {
			return mate;
		} else {
			for (int i = 0; i < entity.getEntity().size(); i++) {
				if (this.entity.getEntity().get(i).getID() == mateID) {
					return this.entity.getEntity().get(i);
				}
			}
		}
		return null;
	}
	
	protected void removeMate() {
		hasMate = false;
		mateID = -1;
		mate = null;
	}
	
	public ArrayList<OrderedPair> getCoordinatesPathfinding() {
		return coordinatesPathFinding;
	}
	
	public ArrayList<Integer> getRelatedEntities() {
		return relatedEntities;
	}
	
	public boolean hasMate() {
		return hasMate;
	}
	
	public int getLevel() {
		return level;
	}
	
	public void setLevel(int i) {
		level = i;
	}
	
	/**
	 * The floater shows the new level, not the amount added.
	 */
	public void increaseLevel(int i) throws SlickException {
		level += i;
		this.font.newFloater("iconLevel", "" + level, entityX + 4, entityY, 0, 255, 0);
	}
	
	/**
	 * Level never drops below 1.
	 */
	public void decreaseLevel(int i) {
		level -= i;
		if (level < 1) {
			level = 1;
		}
	}
	
	public int getExperience() {
		return experience;
	}
	
	public void setExperience(int i) {
		experience = i;
	}
	
	public void increaseExperience(int i) {
		experience += i;
		this.font.newFloater("XP +" + i, entityX + 4, entityY, 0, 100, 255);
	}
	
	/**
	 * Experience never drops below 0.
	 */
	public void decreaseExperience(int i) {
		experience -= i;
		if (experience < 0) {
			experience = 0;
		}
	}
	
	public int getStrength() {
		return strength;
	}
	
	public void setStrength(int i) {
		strength = i;
		this.calculateStats();
	}
	
	public void increaseStrength(int i) {
		strength += i;
		this.font.newFloater("STR +" + i, entityX + 4, entityY, 255, 0, 0);
		this.calculateStats();
	}
	
	/**
	 * Strength never drops below 1, but the floater still shows the full amount taken.
	 */
	public void decreaseStrength(int i) {
		strength -= i;
		if (strength < 1) {
			strength = 1;
		}
		this.font.newFloater("STR -" + i, entityX + 4, entityY, 255, 0, 0);
		this.calculateStats();
	}
	
	public int getDexterity() {
		return dexterity;
	}
	
	public void setDexterity(int i) {
		dexterity = i;
		this.calculateStats();
	}
	
	public void increaseDexterity(int i) {
		dexterity += i;
		this.font.newFloater("DEX +" + i, entityX + 4, entityY, 0, 255, 0);
		this.calculateStats();
	}
	
	public void decreaseDexterity(int i) {
		dexterity -= i;
		if (dexterity < 1) {
			dexterity = 1;
		}
		this.font.newFloater("DEX -" + i, entityX + 4, entityY, 0, 255, 0);
		this.calculateStats();
	}
	
	public int getIntelligence() {
		return intelligence;
	}
	
	public void setIntelligence(int i) {
		intelligence = i;
		this.calculateStats();
	}
	
	public void increaseIntelligence(int i) {
		intelligence += i;
		this.font.newFloater("INT +" + i, entityX + 4, entityY, 0, 0, 255);
		this.calculateStats();
	}
	
	public void decreaseIntelligence(int i) {
		intelligence -= i;
		if (intelligence < 1) {
			intelligence = 1;
		}
		this.font.newFloater("INT -" + i, entityX + 4, entityY, 0, 0, 255);
		this.calculateStats();
	}
	
	public int getHitPoints() {
		return hitPoints;
	}
	
	/**
	 * Setters do not clamp to the maximums, unlike the increase and decrease methods.
	 */
	public void setHitPoints(int i) {
		hitPoints = i;
	}
	
	/**
	 * Nothing happens when already at the maximum. The floater shows the amount requested, even if
	 * clamping added less.
	 */
	public void increaseHitPoints(int i) {
		if (hitPoints >= hitPointsMax) {
			return;
		}
		hitPoints += i;
		if (hitPoints > hitPointsMax) {
			hitPoints = hitPointsMax;
		}
		this.font.newFloater("HP +" + i, entityX + 4, entityY, 255, 0, 0);
	}
	
	/**
	 * An entity already at 0 gets no floater. As with healing, the floater shows the full amount
	 * requested.
	 */
	public void decreaseHitPoints(int i) {
		if (hitPoints <= 0) {
			return;
		}
		hitPoints -= i;
		if (hitPoints < 0) {
			hitPoints = 0;
		}
		this.font.newFloater("HP -" + i, entityX + 4, entityY, 255, 0, 0);
	}
	
	public int getHitPointsMax() {
		return hitPointsMax;
	}
	
	/**
	 * Strength 15 gives 25 + 7 = 32. The fraction is truncated.
	 */
	public void calculateHitPointsMax() {
		hitPointsMax = 25 + (int)(strength * 0.5f);
	}
	
	public int getHunger() {
		return hunger;
	}
	
	public void setHunger(int i) {
		hunger = i;
	}
	
	public void increaseHunger(int i) {
		if (hunger >= hungerMax) {
			return;
		}
		hunger += i;
		if (hunger > hungerMax) {
			hunger = hungerMax;
		}
	}
	
	public void decreaseHunger(int i) {
		if (hunger <= 0) {
			return;
		}
		hunger -= i;
		if (hunger < 0) {
			hunger = 0;
		}
	}
	
	public int getHungerMax() {
		return hungerMax;
	}
	
	public void calculateHungerMax() {
		// Strength 10 and dexterity 10 give 100 + 4 = 104.
		hungerMax = 100 + (int)((strength + dexterity) * 0.2f);
	}
	
	public int getEnergy() {
		return energy;
	}
	
	public void setEnergy(int i) {
		energy = i;
	}
	
	public void increaseEnergy(int i) {
		if (energy >= energyMax) {
			return;
		}
		energy += i;
		if (energy > energyMax) {
			energy = energyMax;
		}
	}
	
	public void decreaseEnergy(int i) {
		if (energy <= 0) {
			return;
		}
		energy -= i;
		if (energy < 0) {
			energy = 0;
		}
	}
	
	public int getEnergyMax() {
		return energyMax;
	}
	
	public void calculateEnergyMax() {
		energyMax = 100 + (int)((strength + dexterity + intelligence) * 0.1f);
	}
	
	public float getSpeed() {
		return speed;
	}
	
	/**
	 * Dexterity 50 gives 0.3 + 0.1 = 0.4, or 0.28 while pregnant. A change to pregnant only takes
	 * effect once this runs again.
	 */
	public void calculateSpeed() {
		speed = 0.3f + (dexterity * 0.002f);
		if (pregnant) {
			speed *= 0.7f;
		}
	}
	
	public int getHappiness() {
		return happiness;
	}
	
	public void setHappiness(int i) {
		happiness = i;
	}
	
	public void increaseHappiness(int i) {
		if (happiness >= happinessMax) {
			return;
		}
		happiness += i;
		if (happiness > happinessMax) {
			happiness = happinessMax;
		}
	}
	
	public void decreaseHappiness(int i) {
		if (happiness <= 0) {
			return;
		}
		happiness -= i;
		if (happiness < 0) {
			happiness = 0;
		}
	}
	
	public int getHappinessMax() {
		return happinessMax;
	}
	
	public void calculateHappinessMax() {
		happinessMax = 100 + (int)((strength + dexterity + intelligence) * 0.1f);
	}
	
	public int getBuildingSpeedReduction() {
		return buildSpeedReduction;
	}
	
	public void calculateBuildSpeedReduction() {
		buildSpeedReduction = (int)((strength + dexterity) * 0.5f);
	}
	
	public int getGatherSpeedReduction() {
		return gatherSpeedReduction;
	}
	
	public void calculateGatherSpeedReduction() {
		gatherSpeedReduction = (int)((strength + dexterity) * 0.5f);
	}
	
	/**
	 * Every stat setter and every increase or decrease of a stat calls this. The maximums are
	 * recalculated, but current hit points, hunger, energy and happiness are not clamped to them.
	 */
	protected void calculateStats() {
		this.calculateHitPointsMax();
		this.calculateHungerMax();
		this.calculateHappinessMax();
		this.calculateEnergyMax();
		this.calculateSpeed();
		this.calculateGatherSpeedReduction();
		this.calculateBuildSpeedReduction();
	}
}
