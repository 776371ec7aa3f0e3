/*
 * Base for map buildings that cover a width-by-height block of 8-pixel tiles. It holds their
 * resource stores and the limits on them, their capability flags, their hired workers and the crop
 * tiles found under the footprint. initObject and updateObject pick a set of hooks by subType, and
 * subclasses override those hooks. Every store change or build step ends in updateObject, which
 * also rescans crops and the blocked state. Delivery decisions go through canAccept or canStore,
 * which then call hasRoom to count other entities already carrying the same resource here.
 */
package rpc.objects;

import java.util.ArrayList;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Rectangle;
import org.newdawn.slick.geom.Shape;

import rpc.FontModule;
import rpc.ResourceModule;
import rpc.SoundModule;
import rpc.entities.EntityBase;
import rpc.entities.EntityModule;
import rpc.entities.EntityVillager;
import rpc.launcher.Game;
import rpc.map.MapModule;
import rpc.utilities.WorkAssignment;

public class ObjectBase {

	/**
	 * Each instance fetches the shared module singletons once, when the object is created.
	 */
	protected MapModule 		map 			= MapModule.getState();
	protected EntityModule 		entity 			= EntityModule.getState();
	protected ResourceModule 	resource 		= ResourceModule.getState();
	protected ObjectModule		object			= ObjectModule.getState();
	protected FontModule 		font 			= FontModule.getState();
	protected SoundModule		sound 			= SoundModule.getState();
	
	// ---------------------- Globals --------------------------
	protected int buildingID;
	/**
	 * Tile coordinates of the top-left corner of the footprint; the footprint spans width by
	 * height tiles from here.
	 */
	protected int objectX, objectY;
	/**
	 * Screen-space hit box, rebuilt on every render call, so intersects only matches the position
	 * from the most recent frame.
	 */
	protected Rectangle intersectBox;
	protected int width;
	protected int height;
	/**
	 * When true, intersects always returns false, so mouse selection never picks this object.
	 */
	protected boolean noSelect = false;
	
	protected String 	jobTitle;
	
	/**
	 * Offsets from objectX and objectY; getRangeXOnMap and getRangeYOnMap add them to give map
	 * tiles.
	 */
	protected int rangeX;
	protected int rangeY;
	
	protected Color outfitColor;
	protected Color outfitAccentColor;
	
	protected int workersMax;
	/**
	 * Live list handed out by getWorkers; addWorker stops adding once its size reaches workersMax.
	 */
	protected ArrayList<EntityBase> 		workers 	= new ArrayList<EntityBase>();
	
	/**
	 * Filled by cropCheck with one entry per footprint tile whose map tile has the crops property,
	 * with duplicate coordinates skipped.
	 */
	protected ArrayList<ObjectBaseCropTile>	cropTiles	= new ArrayList<ObjectBaseCropTile>();
	
	protected ArrayList<EntityBase> 		occupants	= new ArrayList<EntityBase>();
	
	protected int baseRange;
	
	protected int objectID;
		
	protected String  baseType;
	/**
	 * Selects the lifecycle hooks: 0 runs the construction hooks, 1 the abandoned ones and 2 the
	 * built ones; any other value runs none.
	 */
	protected int	  subType;
	
	protected String name;
	protected int hitPoints;
	protected int hitPointsMax;
	protected int wood;
	protected int stone;
	protected int food;
	protected int crystal;
	/**
	 * Upper limits for each store; canAccept, canStore and hasRoom compare the matching current
	 * count against them, and build lowers them together with the stock.
	 */
	protected int woodMax;
	protected int stoneMax;
	protected int foodMax;
	protected int crystalMax;
	protected int occupantsMax;
	
	protected int gatheringSpeed;
	protected int buildingSpeed;
	
	/**
	 * Delivery point as an offset from objectX and objectY; both field setup and initReset give it
	 * -1.
	 */
	protected int returnX = -1;
	protected int returnY = -1;
	
	protected boolean inRange;
	protected boolean completelyBlocked;
	
	// --------- Behaviour --------------
	protected boolean canOnlyBuildSelf;
	protected boolean canEvenDistribute;
	protected boolean canDeliverWood;
	protected boolean canDeliverStone;
	protected boolean canDeliverCrystal;
	protected boolean canDeliverFood;
	protected boolean canAcceptWood;
	protected boolean canAcceptStone;
	protected boolean canAcceptCrystal;
	protected boolean canAcceptFood;
	protected boolean canGatherWood;
	protected boolean canGatherStone;
	protected boolean canGatherCrystal;
	protected boolean canGatherFood;
	protected boolean canStoreWood;
	protected boolean canStoreStone;
	protected boolean canStoreCrystal;
	protected boolean canStoreFood;
	protected boolean canBeBuiltWood;
	protected boolean canBeBuiltStone;
	protected boolean canBeBuiltCrystal;
	protected boolean canBeBuiltFood;
	protected boolean canBuildWood;
	protected boolean canBuildStone;
	protected boolean canBuildCrystal;
	protected boolean canBuildFood;
	
	// ------------------------- Methods ---------------------------
	public ObjectBase(int tileX, int tileY, int oW, int oH) throws SlickException {
		// The ID comes from the object module, and addWorker hands it to villagers as their work
		// building.
		objectID = object.assignID();
		objectX = tileX;
		objectY = tileY;
		width  = oW;
		height = oH;
				
		// Only the size matters here, because render sets the real position every frame; a 3 by 2
		// building gives a 24 by 16 box.
		intersectBox = new Rectangle(0, 0, width * 8, height * 8);
		
		// Runs after width and height are set, because cropCheck iterates over the footprint.
		cropCheck();
	}
	
	protected void render(Graphics g, boolean debug) throws SlickException {
		float mapX = map.getMapX();
		float mapY = map.getMapY();
		
		// Tile positions become pixels by multiplying by 8, are shifted by the map scroll offset,
		// then scaled. Example: objectX 3, mapX -16 and scaling 1 give x = -16 + 24 = 8, and width
		// 2 gives 2 * 8 = 16.
		intersectBox.setBounds((mapX + (objectX * 8)) * Game.getScalingDifference(), (mapY + (objectY * 8)) * Game.getScalingDifference(), (width * 8) * Game.getScalingDifference(), (height * 8) * Game.getScalingDifference());
		
		
		if (debug == true) {
			// The box is in screen space, so it is drawn under the interface scale, and afterwards
			// the world scale is restored for whatever renders next.
			g.resetTransform();	
			g.scale(Game.getInterfaceScale(), Game.getInterfaceScale());
			
			// Interception Box
			g.setColor(Color.orange);
			g.draw(intersectBox);
						
			g.resetTransform();	
			g.scale(Game.getWorldScale(), Game.getWorldScale());
		}
	}
	
	protected void initObject() throws SlickException {
		if      (subType == 0) initConstruction();
		else if (subType == 1) initAbandoned();
		else if (subType == 2) initBuilt();
		
		// Recomputed after every init or update hook, so isCompletelyBlocked reflects the state as
		// of the latest call.
		completelyBlockedCheck();
	}
	
	protected void updateObject() throws SlickException {
		if 		(subType == 0) updateConstruction();
		else if (subType == 1) updateAbandoned();
		else if (subType == 2) updateBuilt();
		
		// Rescanning on every update lets tiles that gain the crops property later join cropTiles;
		// existing entries are kept.
		cropCheck();
		completelyBlockedCheck();
	}
	
	protected void cropCheck() {
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				// The label lets a tile already in cropTiles skip its remaining layers. It also
				// stops a tile marked as crops on several layers from being added twice: the first
				// such layer adds the tile, and the next one finds it and breaks.
				layers:
				for (int l = 0; l < map.getMapLayers(); l++) {
					int tileID = map.getTileId(objectX + x, objectY + y, l);
					
					if (map.getTileProperty(tileID, "crops", "false").equals("true")) {
						for (int i = 0; i < cropTiles.size(); i++) {
							if (cropTiles.get(i).getX() == (objectX + x) && cropTiles.get(i).getY() == (objectY + y)) {
								// If we already have this crop, skip this tile
								break layers;
							}
						}

						cropTiles.add(new ObjectBaseCropTile(objectX + x, objectY + y));
					}
				}
			}
		}
	}
	
	/**
	 * Clears capacities, speeds, the return point and every behaviour flag, but leaves current
	 * stores, hit points, workers, crop tiles, name and colours unchanged.
	 */
	protected void initReset() {
		// Reset to an unregistered building.
				
		rangeX = 0;
		rangeY = 0;
		workersMax = 0;
		baseRange = 0;
		hitPointsMax = 0;
		woodMax = 0;
		stoneMax = 0;
		foodMax = 0;
		crystalMax = 0;
		occupantsMax = 0;
		gatheringSpeed = 0;
		buildingSpeed = 0;
		
		returnX = -1;
		returnY = -1;
		
		// ---------- Behaviour ----------
		canOnlyBuildSelf = false;
		canEvenDistribute = false;
		canDeliverWood = false;
		canDeliverStone = false;
		canDeliverCrystal = false;
		canDeliverFood = false;
		canAcceptWood = false;
		canAcceptStone = false;
		canAcceptCrystal = false;
		canAcceptFood = false;
		canGatherWood = false;
		canGatherStone = false;
		canGatherCrystal = false;
		canGatherFood = false;
		canStoreWood = false;
		canStoreStone = false;
		canStoreCrystal = false;
		canStoreFood = false;
		canBeBuiltWood = false;
		canBeBuiltStone = false;
		canBeBuiltCrystal = false;
		canBeBuiltFood = false;
		canBuildWood = false;
		canBuildStone = false;
		canBuildCrystal = false;
		canBuildFood = false;
	}

	/**
	 * Advances every crop tile by one tick; unlike updateObject, it does not run the sub-type
	 * hooks.
	 */
	public void update() throws SlickException {
		for (int x = 0; x < cropTiles.size(); x++)
			cropTiles.get(x).update();
	}
	
	/**
	 * The floater appears at the footprint centre in pixels, using integer halving: objectX 10 and
	 * width 3 give (10 + 1) * 8 = 88. An unrecognised type changes no store but still plays the
	 * sound and runs updateObject.
	 */
	public void increaseStores(String type) throws SlickException {
		if (type.equals("wood")) {
			wood++;
			font.newFloater("iconWood", "+1", (objectX + (width/2)) * 8, (objectY + (height/2))  * 8);
		} else if (type.equals("stone")) {
			stone++;
			font.newFloater("iconStone", "+1", (objectX + (width/2))  * 8, (objectY + (height/2))  * 8);
		} else if (type.equals("food")) {
			food++;
			font.newFloater("iconFood", "+1", (objectX + (width/2))  * 8, (objectY + (height/2))  * 8);
		} else if (type.equals("crystal")) {
			crystal++;
			font.newFloater("iconCrystal", "+1", (objectX + (width/2))  * 8, (objectY + (height/2))  * 8);
		}
		
		// The sound is placed at the return point, so with the default offset of -1 it plays one
		// tile left of and above the corner.
		sound.playStoreItem(getReturnOnMapX() * 8, getReturnOnMapY() * 8);
		
		updateObject();
	}
	
	/**
	 * Mirror of increaseStores, with the same four types, floater position, sound and update, but
	 * showing -1.
	 */
	public void decreaseStores(String type) throws SlickException {
		if (type.equals("wood")) {
			wood--;
			font.newFloater("iconWood", "-1", (objectX + (width/2))  * 8, (objectY + (height/2))  * 8);
		} else if (type.equals("stone")) {
			stone--;
			font.newFloater("iconStone", "-1", (objectX + (width/2))  * 8, (objectY + (height/2))  * 8);
		} else if (type.equals("food")) {
			food--;
			font.newFloater("iconFood", "-1", (objectX + (width/2))  * 8, (objectY + (height/2))  * 8);
		} else if (type.equals("crystal")) {
			crystal--;
			font.newFloater("iconCrystal", "-1", (objectX + (width/2))  * 8, (objectY + (height/2))  * 8);
		}
		
		sound.playStoreItem(getReturnOnMapX() * 8, getReturnOnMapY() * 8);
		
		updateObject();
	}
	
	/**
	 * Tests against the box set by the last render, so before the first render the box still sits
	 * at the origin.
	 */
	protected boolean intersects(Shape mouse) {
		if(noSelect)
			return false;
		
		return mouse.intersects(intersectBox);
	}
	
	// --------------------------------- Worker Control --------------------------------
	public void addWorker() throws SlickException {
		// A full building adds nobody, and the method gives no sign of whether a worker was added.
		if (workers.size() >= workersMax)
			return;
		
		// Find a suitable villager
		ArrayList<EntityVillager> villagers = new ArrayList<EntityVillager>();
		
		// Candidates are living villagers whose job is still the plain Villager job; the list is
		// rebuilt on every call.
		for (int x = 0; x < entity.getEntityVillagers().size(); x++)
			// Must be of type villager, Job is Villager and not Dead
			if (entity.getEntityVillagers().get(x).getType().equals("villager") && entity.getEntityVillagers().get(x).getJob().equals("Villager") && !entity.getEntityVillagers().get(x).isDead())
				villagers.add(entity.getEntityVillagers().get(x));
		
		// return if no villagers of suitable kind exist
		if (villagers.size() <= 0)
			return;
		
		// One candidate is picked at random, given this building's ID and jobTitle, and then
		// recorded in workers so that removal can find it.
		int randomVillagers = Game.randomInt(villagers.size());
		
		// Set the selected villager's building to this building
		villagers.get(randomVillagers).assignWorkBuilding(objectID, jobTitle);
		
		// Add villager to workers that work in this building
		workers.add(villagers.get(randomVillagers));
	}
	
	/**
	 * The chosen worker is unassigned before it is removed from the list; an empty list does
	 * nothing.
	 */
	public void removeRandomWorker() throws SlickException {
		if (workers.size() == 0)
			return;
		
		int randomWorker = Game.randomInt(workers.size());
		
		// Unassign building
		workers.get(randomWorker).unassignBuilding();
		
		// Remove worker from list
		workers.remove(randomWorker);
	}
	
	/**
	 * Every worker is unassigned first, and the list is emptied only afterwards, because clearing
	 * first would leave nothing to iterate.
	 */
	public void removeAllVillagers() throws SlickException {
		for (int i = 0; i < workers.size(); i++)
			workers.get(i).unassignBuilding();
		
		workers.clear();
	}
	
	// ------------------------------- Getters and Setters -----------------------------
	public int getWorkersMax() { return workersMax; }
	
	public ArrayList<EntityBase> getWorkers() { return workers; }
	
	public int getBaseRange() { return baseRange; }
	
	/**
	 * rangeX is an offset, so objectX 10 with rangeX 3 gives map column 13.
	 */
	public int getRangeXOnMap() {
		return objectX + rangeX;
	}
	
	public int getRangeYOnMap() {
		return objectY + rangeY;
	}
	
	public Color getOutfitColor() { return outfitColor; }
	
	public Color getOutfitAccentColor() { return outfitAccentColor; }
	
	public Rectangle getIntersectBox() { return intersectBox; }
	
	public int getObjectWidth() { return width; }
	
	public int getObjectHeight() { return height; }
	
	public int getObjectX() { return objectX; }
	
	public int getObjectY() { return objectY; }
	
	public int getReturnX() { return returnX; }
	
	public int getReturnY() { return returnY; }
	
	/**
	 * With the default returnX of -1, objectX 10 gives column 9.
	 */
	public int getReturnOnMapX() { return objectX + returnX; }
	
	public int getReturnOnMapY() { return objectY + returnY; }
	
	public int getID() { return objectID; }
	
	public String getName() { return name; }
	
	public int getHitPoints() { return hitPoints; }
	
	public int getSubType() { return subType; }
	
	public String getBaseType() { return baseType; }
	
	public ArrayList<ObjectBaseCropTile> getCropLocations() { return cropTiles; }
	
	/**
	 * Returns the first unplanted crop tile, in cropTiles order, that no entity's work assignment
	 * points at, or null when none is free. This keeps two planters from being sent to the same
	 * tile.
	 */
	public WorkAssignment getPlantingWork() throws SlickException {
		for (int i = 0; i < cropTiles.size(); i++) {
			if (!cropTiles.get(i).isPlanted()) {
				int checkX = cropTiles.get(i).getX();
				int checkY = cropTiles.get(i).getY();
				
				if (!isAssigned(checkX, checkY))
					return new WorkAssignment(checkX, checkY);
			}
		}
		
		return null;
	}
	
	/**
	 * Checks every entity, not only this building's workers, and matches on tile coordinates
	 * alone.
	 */
	public boolean isAssigned(int checkX, int checkY) {
		// Loop through entities to see if they are assigned to this tile
		for (int e = 0; e < entity.getEntity().size(); e++) {
			if (entity.getEntity().get(e).getWorkAssignment() != null) {
				if (entity.getEntity().get(e).getWorkAssignment().getX() == checkX &&
					entity.getEntity().get(e).getWorkAssignment().getY() == checkY)
					return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Only an unplanted tile at the assignment's coordinates is changed; an already planted tile,
	 * or coordinates outside cropTiles, are ignored.
	 */
	public void plantCrop(WorkAssignment plant, int resourceID) {
		for (int i = 0; i < cropTiles.size(); i++) {
			if (!cropTiles.get(i).isPlanted()) {
				if (cropTiles.get(i).getX() == plant.getX() && cropTiles.get(i).getY() == plant.getY()) {
					cropTiles.get(i).setCropType(resourceID);
				}
			}
		}
	}
	
	/**
	 * Returns the grown state of the first tile matching both coordinates, or false when no tile
	 * matches.
	 */
	public boolean isCropGrown(WorkAssignment plant) {
		// Find this crop tile
		for (int i = 0; i < cropTiles.size(); i++) {
			if (cropTiles.get(i).getX() == plant.getX()) {
				if (cropTiles.get(i).getY() == plant.getY())
					return cropTiles.get(i).isGrown();
			}
		}
		
		// If by some chance we have not found the tile
		return false;
	}
	
	public boolean isCrop(WorkAssignment plant) {
		return isCrop(plant.getX(), plant.getY());
	}
	
	public boolean isCrop(int x, int y) {
		for (int i = 0; i < cropTiles.size(); i++) {
			if (cropTiles.get(i).getX() == x) {
				if (cropTiles.get(i).getY() == y) return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Harvests every tile at the matching coordinates; since cropCheck skips duplicates, that is
	 * at most one.
	 */
	public void harvestCrop(WorkAssignment plant) {
		// Find this crop tile
		for (int i = 0; i < cropTiles.size(); i++) {
			if (cropTiles.get(i).getX() == plant.getX()) {
				if (cropTiles.get(i).getY() == plant.getY())
					cropTiles.get(i).harvest();
			}
		}
	}
	
	/**
	 * Both the stock and its limit drop by one, so the free space (limit minus stock) stays the
	 * same: woodMax 10 and wood 4 become 9 and 3. An unrecognised type changes nothing but still
	 * shows the floater and runs updateObject.
	 */
	public void build(String buildWith) throws SlickException {
		if (buildWith.equals("wood")) {
			wood--;
			woodMax--;
		} else if (buildWith.equals("stone")) {
			stone--;
			stoneMax--;
		} else if (buildWith.equals("crystal")) {
			crystal--;
			crystalMax--;
		} else if (buildWith.equals("food")) {
			food--;
			foodMax--;
		}
		
		font.newFloater("iconWorkers", "+1", (objectX + (width/2))  * 8, (objectY + (height/2))  * 8);
		updateObject();
	}
	
	// --------------------------------- Sub-Type Methods -------------------------------
	// These should be overridden
	protected void initConstruction() throws SlickException { }

	protected void updateConstruction() throws SlickException { }

	protected void initAbandoned() throws SlickException { }

	protected void updateAbandoned() throws SlickException { }

	protected void initBuilt() throws SlickException { }

	protected void updateBuilt() throws SlickException { }
	
	// ----------------------------- Behaviour Getters and Setters -----------------------
	
	public int getWoodMax() { return woodMax; }
	
	public int getWood() { return wood; }
	
	public int getFoodMax() { return foodMax; }
	
	public int getFood() { return food; }
	
	public int getStoneMax() { return stoneMax; }
	
	public int getStone() { return stone; }
	
	public int getCrystalMax() { return crystalMax; }
	
	public int getCrystal() { return crystal; } 
	
	public int getTotalResources() { return wood + stone + crystal + food; }
	
	public ArrayList<ObjectBaseCropTile> getCropTiles() {
		return cropTiles;
	}
	
	public int getGatheringSpeed() { return gatheringSpeed; }
	
	public int getBuildingSpeed() { return buildingSpeed; }
	
	public int getOccupantsMax() { return occupantsMax; }
	
	public ArrayList<EntityBase> getOccupants() { return occupants; }
	
	public boolean canOnlyBuildSelf() { return canOnlyBuildSelf; }
	
	public boolean canEvenDistribute() { return canEvenDistribute; }
	
	public boolean canDeliverWood() { return canDeliverWood; }

	public boolean canDeliverStone() { return canDeliverStone; }

	public boolean canDeliverCrystal() { return canDeliverCrystal; }

	public boolean canDeliverFood() { return canDeliverFood; }

	public boolean canAcceptWood() { return canAcceptWood; }

	public boolean canAcceptStone() { return canAcceptStone; }

	public boolean canAcceptCrystal() { return canAcceptCrystal; }

	public boolean canAcceptFood() { return canAcceptFood; }

	public boolean canGatherWood() { return canGatherWood; }

	public boolean canGatherStone() { return canGatherStone; }

	public boolean canGatherCrystal() { return canGatherCrystal; }

	public boolean canGatherFood() { return canGatherFood; }

	public boolean canStoreWood() { return canStoreWood; }

	public boolean canStoreStone() { return canStoreStone; }

	public boolean canStoreCrystal() { return canStoreCrystal; }

	public boolean canStoreFood() { return canStoreFood; }

	public boolean canBeBuiltWood() { return canBeBuiltWood; }

	public boolean canBeBuiltStone() { return canBeBuiltStone; }

	public boolean canBeBuiltCrystal() { return canBeBuiltCrystal; }

	public boolean canBeBuiltFood() { return canBeBuiltFood; }

	/**
	 * True when at least one of the four canBeBuilt material flags is set.
	 */
	public boolean canBeBuilt() { if (canBeBuiltWood || canBeBuiltStone || canBeBuiltCrystal || canBeBuiltFood) return true; else return false; }

	public boolean canBuildWood() { return canBuildWood; }

	public boolean canBuildStone() { return canBuildStone; }

	public boolean canBuildCrystal() { return canBuildCrystal; }

	public boolean canBuildFood() { return canBuildFood; }

	/**
	 * True when at least one of the four canBuild material flags is set.
	 */
	public boolean canBuild() { if (canBuildWood || canBuildStone || canBuildCrystal || canBuildFood) return true; else return false; }
	
	/**
	 * Requires the accept flag for the type and a stock below its limit. It then defers to
	 * hasRoom, so loads already on their way also count. An unrecognised type returns false.
	 */
	public boolean canAccept(String resourceType, int entityID) {
		// If it falls under what type this certain building can hold
		if ((resourceType.equals("wood") && canAcceptWood && wood < woodMax) ||
		    (resourceType.equals("stone") && canAcceptStone && stone < stoneMax) ||
		    (resourceType.equals("crystal") && canAcceptCrystal && crystal < crystalMax) ||
		    (resourceType.equals("food") && canAcceptFood && food < foodMax)) {
			return hasRoom(resourceType, entityID);
		}
		    
		// Else it is not a resource type it can accept, so return false
		return false;
	}
	
	/**
	 * Same test as canAccept, but gated by the store flags instead of the accept flags.
	 */
	public boolean canStore(String resourceType, int entityID) {
		if ((resourceType.equals("wood") && canStoreWood && wood < woodMax) ||
		    (resourceType.equals("stone") && canStoreStone && stone < stoneMax) ||
		    (resourceType.equals("crystal") && canStoreCrystal && crystal < crystalMax) ||
		    (resourceType.equals("food") && canStoreFood && food < foodMax)) {
			return hasRoom(resourceType, entityID);
		}
		
		return false;
	}
	
	/**
	 * Counts other entities whose work assignment targets this building with the same resource,
	 * and refuses once that count fills the free space. Example: woodMax 10, wood 8 and two other
	 * carriers give 2 >= 2, so the result is false. The asking entity is skipped so its own run
	 * does not count against it, and an unrecognised type returns true.
	 */
	public boolean hasRoom(String resourceType, int entityID) {
		// Find out if this building has the room for an additional resource, taking ongoing supply runs into account
		int delivererCount = 0;
		
		for (int e = 0; e < entity.getEntity().size(); e++) {
			// Ensure the work assignment isn't null as well as not the current entity
			if (entity.getEntity().get(e).getWorkAssignment() == null || entity.getEntity().get(e).getID() == entityID)
				continue;
			
			// Get the building in the assignment, and what resource is being handled
			ObjectBase building = entity.getEntity().get(e).getWorkAssignment().getBuilding();
			String resource     = entity.getEntity().get(e).getWorkAssignment().getResourceType();
			
			// Reference comparison, so only assignments that point at this exact instance count.
			if (building == this && resource.equals(resourceType))
				delivererCount++;
		}
		
		// If wood is being taken, and wood has reached max bounds
		if ((resourceType.equals("wood") && delivererCount >= woodMax - wood)           ||
			(resourceType.equals("stone") && delivererCount >= stoneMax - stone )       ||
			(resourceType.equals("crystal") && delivererCount >= crystalMax - crystal ) ||
			(resourceType.equals("food") && delivererCount >= foodMax - food)           )
			return false;
		else
			return true;
	}
	
	public boolean isCompletelyBlocked() {
		return completelyBlocked;
	}
	
	/**
	 * Stores the result in completelyBlocked and returns it; a footprint of zero width or height
	 * reports true.
	 */
	public boolean completelyBlockedCheck() {
		// Check to see if every tile is blocked
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				// If any tile is not blocked, will return false
				if (map.getBlockMap()[objectX + x][objectY + y] == 0) {
					completelyBlocked = false;
					return false;
				}
			}
		}
		
		// All tiles registered as blocked
		completelyBlocked = true;
		return true;
	}
	
	/**
	 * Only stores the flag; this class never reads inRange itself.
	 */
	public void setInRange(boolean b) {
		inRange = b;
	}
	
	public boolean isInRange() {
		return inRange;
	}

	/**
	 * Same result as checking that tileX lies in objectX to objectX + width - 1 and tileY lies in
	 * objectY to objectY + height - 1.
	 */
	public boolean isWithin(int tileX, int tileY) {
		// Is a tile one of the tiles the object is on?
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				if ((objectX + x) == tileX && (objectY + y) == tileY)
					return true;
			}
		}
		
		return false;
	}
}
