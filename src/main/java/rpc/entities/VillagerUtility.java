package rpc.entities;

import java.util.ArrayList;

import org.newdawn.slick.SlickException;

import rpc.PathFinder;
import rpc.ResourceModule;
import rpc.launcher.Game;
import rpc.map.MapModule;
import rpc.objects.ObjectBase;
import rpc.objects.ObjectBaseCropTile;
import rpc.objects.ObjectModule;
import rpc.utilities.OrderedPair;
import rpc.utilities.WorkAssignment;

/**
 * Picks work assignments for villagers from the shared object, entity, map and resource module
 * states. Each public lookup returns null when no work fits.
 */
public class VillagerUtility {

	private ObjectModule object = ObjectModule.getState();
	private EntityModule entity = EntityModule.getState();
	private MapModule map = MapModule.getState();
	private ResourceModule resource = ResourceModule.getState();
	private ArrayList<ObjectBase> objectsList = object.getObjectList();
	private PathFinder path;
	
	public VillagerUtility(PathFinder p){
		path = p;
	}
	
	/**
	 * Linear scan by ID. Returns the first match, or null when no object has that ID.
	 */
	private ObjectBase getBuilding(int buildingID){
		for(int i = 0; i < object.getObjectList().size(); i++){
			if(object.getObjectList().get(i).getID() == buildingID){
				return object.getObjectList().get(i);
			}
		}	
		return null;
	}
	
	public WorkAssignment getBuildingWork(int assignedWork, EntityBase mob) throws SlickException{
		
		//Look up the assigned work building; without one there is no work
		ObjectBase workBuilding = getBuilding(assignedWork);
		if(workBuilding == null){return null;}
		if(!workBuilding.canBuild()){return null;}
		
		for(int i = 0; i < objectsList.size(); i++){
			ObjectBase objectCheck = objectsList.get(i);
			// A building that only builds itself restricts the search to the work building,
			// matched with equals.
			if(workBuilding.canOnlyBuildSelf() && !objectCheck.equals(workBuilding)){continue;}
			if(!objectCheck.isInRange()){continue;}
			if(!objectCheck.canBeBuilt()){continue;}
			
			//Check here for how many workers are already assigned to this work
			int workerCount = 0;
			for(int e = 0; e < entity.getEntity().size(); e++){
				if(entity.getEntity().get(e).getWorkAssignment() == null){continue;}
				// This is a reference comparison, so only assignments that point to this same
				// object instance are counted.
				if(entity.getEntity().get(e).getWorkAssignment().getBuilding() != objectCheck){continue;}
				workerCount++;
			}
			// The skip happens only at nine or more assigned workers, so an object with eight
			// still takes one more.
			if(workerCount > 8){continue;}
			// Each assigned worker is treated as taking one unit of what is left to build. With a
			// total of 3 and 2 workers the object stays open; with 3 workers it is skipped.
			if(objectCheck.getTotalResources() - workerCount <= 0){continue;} //If there are no more resources left, skip
			if(!path.canReach(mob.getTileX(), mob.getTileY(), objectCheck)){continue;}
			
			//Pick a random free tile on the object, or around it if the object is completely blocked
			int returnX, returnY;
			if(objectCheck.isCompletelyBlocked()){
				// The difference of two randomInt(2) draws lets the pick move past the footprint
				// on either side. A fully blocked object can then get a neighbouring tile instead
				// of one of its own.
				returnX = objectCheck.getObjectX() + Game.randomInt(objectCheck.getObjectWidth()) + (Game.randomInt(2) - Game.randomInt(2));
				returnY = objectCheck.getObjectY() + Game.randomInt(objectCheck.getObjectHeight()) + (Game.randomInt(2) - Game.randomInt(2));
			}else{
				returnX = objectCheck.getObjectX() + Game.randomInt(objectCheck.getObjectWidth());
				returnY = objectCheck.getObjectY() + Game.randomInt(objectCheck.getObjectHeight());
			}
			// Retries continue until the block map holds 0 at the picked tile. There is no retry
			// cap, so at least one candidate tile must be free.
			while (map.getBlockMap()[returnX][returnY] > 0){
				if(objectCheck.isCompletelyBlocked()){
					returnX = objectCheck.getObjectX() + Game.randomInt(objectCheck.getObjectWidth()) + (Game.randomInt(2) - Game.randomInt(2));
					returnY = objectCheck.getObjectY() + Game.randomInt(objectCheck.getObjectHeight()) + (Game.randomInt(2) - Game.randomInt(2));
				}else{
					returnX = objectCheck.getObjectX() + Game.randomInt(objectCheck.getObjectWidth());
					returnY = objectCheck.getObjectY() + Game.randomInt(objectCheck.getObjectHeight());
				}
			}
			
			// The first object in list order that passes every check wins. Candidates are not
			// ranked.
			return new WorkAssignment(objectCheck, returnX, returnY);
			
		}
		
		//If no buildings were assigned, assign nothing
		return null;
	}
	
	private String randomDelivery(){
		// The four types map to draws 0 through 3. Any other draw returns null.
		int randomDelivery = Game.randomInt(4);
		switch(randomDelivery){
			case 0:
				return "wood";
			case 1:
				return "stone";
			case 2:
				return "crystal";
			case 3:
				return "food";
		}
		return null;
	}
	
	public WorkAssignment getDeliveryWork(int assignedWork, EntityBase mob) throws SlickException{
		
		//Look up the assigned work building; without one there is no work
		ObjectBase workBuilding = getBuilding(assignedWork);
		if(workBuilding == null){return null;}
		if(workBuilding.canOnlyBuildSelf()){return null;}
		int entityID = mob.getID();
		
		//If the work building doesn't have any resources in it, we can't deliver from that building
		if(workBuilding.getTotalResources() <= 0){return null;}
		
		//Do we have a path to the building?
		if(!path.canReach(mob.getTileX(), mob.getTileY(), workBuilding)){return null;}
		
		//Pick a random resource type to deliver.
		String deliveryType = randomDelivery();
		// A type is drawn again only while the building both cannot deliver it and holds zero or
		// less of it. A type passes once either condition fails, so an undeliverable type is still
		// chosen if the building has some in stock. The loop has no draw limit.
		while(!workBuilding.canDeliverWood() && deliveryType.equals("wood") && workBuilding.getWood() <= 0
			|| !workBuilding.canDeliverStone() && deliveryType.equals("stone") && workBuilding.getStone() <= 0
			|| !workBuilding.canDeliverCrystal() && deliveryType.equals("crystal") && workBuilding.getCrystal() <= 0
			|| !workBuilding.canDeliverFood() && deliveryType.equals("food") && workBuilding.getFood() <= 0){
				deliveryType = randomDelivery();
		}
		
		//In case nothing is found
		int returnX = -1;
		int returnY = -1;
		ObjectBase object = null;
		
		// 10000 means no target has been chosen yet, and the check after the loop relies on it. A
		// candidate whose load is 10000 or more can never be chosen.
		int resourceCurrent = 10000;
		int resourceNew = 0;
		
		for(int i = 0; i < objectsList.size(); i++){
			ObjectBase objectCheck = objectsList.get(i);
			
			//Check if we're checking the object we're working with 
			if(objectCheck.getID() == workBuilding.getID()){continue;}
			//Check if object in range
			if(!objectCheck.isInRange()){continue;}
			//Check if object can accept this resource type
			if(deliveryType.equals("wood") && (!objectCheck.canAcceptWood() || objectCheck.getWood() >= objectCheck.getWoodMax())){continue;}
			if(deliveryType.equals("stone") && (!objectCheck.canAcceptStone() || objectCheck.getStone() >= objectCheck.getStoneMax())){continue;}
			if(deliveryType.equals("crystal") && (!objectCheck.canAcceptCrystal() || objectCheck.getCrystal() >= objectCheck.getCrystalMax())){continue;}
			if(deliveryType.equals("food") && (!objectCheck.canAcceptFood() || objectCheck.getFood() >= objectCheck.getFoodMax())){continue;}
			if(!objectCheck.canAccept(deliveryType, entityID)){continue;}
			
			// Make sure each object gets an even amount of resources.
			if(workBuilding.canEvenDistribute()){
				if(deliveryType.equals("wood")) resourceNew = objectCheck.getWood();
				else if(deliveryType.equals("stone")) resourceNew = objectCheck.getStone();
				else if(deliveryType.equals("crystal")) resourceNew = objectCheck.getCrystal();
				else if(deliveryType.equals("food")) resourceNew = objectCheck.getFood();
				
				int workerCount = 0;
				for(int e = 0; e < entity.getEntity().size(); e++){
					if(entity.getEntity().get(e).getWorkAssignment() == null){continue;}
					if(entity.getEntity().get(e).getWorkAssignment().getBuilding() != objectCheck){continue;}
					if(deliveryType.equals("wood") && entity.getEntity().get(e).getWorkAssignment().getResourceType().equals("wood")
						|| deliveryType.equals("stone") && entity.getEntity().get(e).getWorkAssignment().getResourceType().equals("stone")
						|| deliveryType.equals("crystal") && entity.getEntity().get(e).getWorkAssignment().getResourceType().equals("crystal")
						|| deliveryType.equals("food") && entity.getEntity().get(e).getWorkAssignment().getResourceType().equals("food")){
						workerCount++;
					}
				}
				// Load counts the target's stock plus workers already bound to it with the same
				// resource type. For example, stone 4 with 2 deliverers gives 6, which beats a
				// store holding 7 stone with no deliverers.
				resourceNew += workerCount;
				// The strict less-than keeps the earlier object in list order when two loads tie.
				if(resourceNew < resourceCurrent){
					resourceCurrent = resourceNew;
					// A return point of -1,-1 means the object has no fixed drop-off, so a free
					// tile is sampled. Otherwise the object's own return point on the map is used.
					if(objectCheck.getReturnX() == -1 && objectCheck.getReturnY() == -1){
						//Pick a random free tile on the object, or around it if the object is completely blocked
						if(objectCheck.isCompletelyBlocked()){
							returnX = objectCheck.getObjectX() + Game.randomInt(objectCheck.getObjectWidth()) + (Game.randomInt(2) - Game.randomInt(2));
							returnY = objectCheck.getObjectY() + Game.randomInt(objectCheck.getObjectHeight()) + (Game.randomInt(2) - Game.randomInt(2));
						}else{
							returnX = objectCheck.getObjectX() + Game.randomInt(objectCheck.getObjectWidth());
							returnY = objectCheck.getObjectY() + Game.randomInt(objectCheck.getObjectHeight());
						}
						while (map.getBlockMap()[returnX][returnY] > 0){
							if(objectCheck.isCompletelyBlocked()){
								returnX = objectCheck.getObjectX() + Game.randomInt(objectCheck.getObjectWidth()) + (Game.randomInt(2) - Game.randomInt(2));
								returnY = objectCheck.getObjectY() + Game.randomInt(objectCheck.getObjectHeight()) + (Game.randomInt(2) - Game.randomInt(2));
							}else{
								returnX = objectCheck.getObjectX() + Game.randomInt(objectCheck.getObjectWidth());
								returnY = objectCheck.getObjectY() + Game.randomInt(objectCheck.getObjectHeight());
							}
						}
						object = objectCheck;
					}else{
						returnX = objectCheck.getReturnOnMapX();
						returnY = objectCheck.getReturnOnMapY();
						object = objectCheck;
					}
				}
				
			}
			//Otherwise take the first matching target
			else{
				if(objectCheck.getReturnX() == -1 && objectCheck.getReturnY() == -1){
					//Pick a random free tile on the object, or around it if the object is completely blocked
					if(objectCheck.isCompletelyBlocked()){
						returnX = objectCheck.getObjectX() + Game.randomInt(objectCheck.getObjectWidth()) + (Game.randomInt(2) - Game.randomInt(2));
						returnY = objectCheck.getObjectY() + Game.randomInt(objectCheck.getObjectHeight()) + (Game.randomInt(2) - Game.randomInt(2));
					}else{
						returnX = objectCheck.getObjectX() + Game.randomInt(objectCheck.getObjectWidth());
						returnY = objectCheck.getObjectY() + Game.randomInt(objectCheck.getObjectHeight());
					}
					while (map.getBlockMap()[returnX][returnY] > 0){
						if(objectCheck.isCompletelyBlocked()){
							returnX = objectCheck.getObjectX() + Game.randomInt(objectCheck.getObjectWidth()) + (Game.randomInt(2) - Game.randomInt(2));
							returnY = objectCheck.getObjectY() + Game.randomInt(objectCheck.getObjectHeight()) + (Game.randomInt(2) - Game.randomInt(2));
						}else{
							returnX = objectCheck.getObjectX() + Game.randomInt(objectCheck.getObjectWidth());
							returnY = objectCheck.getObjectY() + Game.randomInt(objectCheck.getObjectHeight());
						}
					}
					object = objectCheck;
				}else{
					returnX = objectCheck.getReturnOnMapX();
					returnY = objectCheck.getReturnOnMapY();
					object = objectCheck;
				}
				// Without even distribution, the first object that passes every check is returned
				// at once, and later objects are not compared.
				return new WorkAssignment(object, returnX, returnY, deliveryType);
			}	
			
		}
		
		// resourceCurrent leaves 10000 only when some candidate set object and the coordinates
		// together. The -1 defaults therefore never reach a WorkAssignment.
		if(resourceCurrent != 10000) {
			return new WorkAssignment(object, returnX, returnY, deliveryType);
		}else {
			//If no buildings were assigned, assign nothing
			return null;
		}
		
	}
	
	public WorkAssignment getDeliveryWorkInHand(int assignedWork, EntityBase mob, String resourceInHand) throws SlickException{
		
		//Look up the assigned work building
		ObjectBase workBuilding = getBuilding(assignedWork);
		if(workBuilding == null){return null;}
		int entityID = mob.getID();
		
		//In case nothing is found
		int returnX = 0;
		int returnY = 0;
		ObjectBase object = null;
		
		int resourceCurrent = 10000;
		int resourceNew = 0;
		
		for(int i = 0; i < objectsList.size(); i++){
			ObjectBase objectCheck = objectsList.get(i);
			
			//Check if building only builds itself
			if(workBuilding.canOnlyBuildSelf() && !objectCheck.equals(workBuilding)){continue;}
			//Check if object can accept this resource type
			if(resourceInHand.equals("wood") && (!objectCheck.canAcceptWood() || objectCheck.getWood() >= objectCheck.getWoodMax())){continue;}
			if(resourceInHand.equals("stone") && (!objectCheck.canAcceptStone() || objectCheck.getStone() >= objectCheck.getStoneMax())){continue;}
			if(resourceInHand.equals("crystal") && (!objectCheck.canAcceptCrystal() || objectCheck.getCrystal() >= objectCheck.getCrystalMax())){continue;}
			if(resourceInHand.equals("food") && (!objectCheck.canAcceptFood() || objectCheck.getFood() >= objectCheck.getFoodMax())){continue;}
			if(!objectCheck.isInRange()){continue;}
			// canAccept also receives the entity ID, so acceptance can differ between villagers
			// carrying the same type.
			if(!objectCheck.canAccept(resourceInHand, entityID)){continue;}
			if(!path.canReach(mob.getTileX(), mob.getTileY(), objectCheck)){continue;}
			
			// Make sure each object gets an even amount of resources.
			if(workBuilding.canEvenDistribute()){
				if(resourceInHand.equals("wood")) resourceNew = objectCheck.getWood();
				else if(resourceInHand.equals("stone")) resourceNew = objectCheck.getStone();
				else if(resourceInHand.equals("crystal")) resourceNew = objectCheck.getCrystal();
				else if(resourceInHand.equals("food")) resourceNew = objectCheck.getFood();
				
				int workerCount = 0;
				for(int e = 0; e < entity.getEntity().size(); e++){
					if(entity.getEntity().get(e).getWorkAssignment() == null){continue;}
					if(entity.getEntity().get(e).getWorkAssignment().getBuilding() != objectCheck){continue;}
					if(resourceInHand.equals("wood") && entity.getEntity().get(e).getWorkAssignment().getResourceType().equals("wood")
						|| resourceInHand.equals("stone") && entity.getEntity().get(e).getWorkAssignment().getResourceType().equals("stone")
						|| resourceInHand.equals("crystal") && entity.getEntity().get(e).getWorkAssignment().getResourceType().equals("crystal")
						|| resourceInHand.equals("food") && entity.getEntity().get(e).getWorkAssignment().getResourceType().equals("food")){
						workerCount++;
					}
				}
				resourceNew += workerCount;
				if(resourceNew < resourceCurrent){
					resourceCurrent = resourceNew;
					if(objectCheck.getReturnX() == -1 && objectCheck.getReturnY() == -1){
						//Pick a random free tile on the object, or around it if the object is completely blocked
						if(objectCheck.isCompletelyBlocked()){
							returnX = objectCheck.getObjectX() + Game.randomInt(objectCheck.getObjectWidth()) + (Game.randomInt(2) - Game.randomInt(2));
							returnY = objectCheck.getObjectY() + Game.randomInt(objectCheck.getObjectHeight()) + (Game.randomInt(2) - Game.randomInt(2));
						}else{
							returnX = objectCheck.getObjectX() + Game.randomInt(objectCheck.getObjectWidth());
							returnY = objectCheck.getObjectY() + Game.randomInt(objectCheck.getObjectHeight());
						}
						while (map.getBlockMap()[returnX][returnY] > 0){
							if(objectCheck.isCompletelyBlocked()){
								returnX = objectCheck.getObjectX() + Game.randomInt(objectCheck.getObjectWidth()) + (Game.randomInt(2) - Game.randomInt(2));
								returnY = objectCheck.getObjectY() + Game.randomInt(objectCheck.getObjectHeight()) + (Game.randomInt(2) - Game.randomInt(2));
							}else{
								returnX = objectCheck.getObjectX() + Game.randomInt(objectCheck.getObjectWidth());
								returnY = objectCheck.getObjectY() + Game.randomInt(objectCheck.getObjectHeight());
							}
						}
						object = objectCheck;
					}else{
						returnX = objectCheck.getReturnOnMapX();
						returnY = objectCheck.getReturnOnMapY();
						object = objectCheck;
					}
				}
				
			}
			//Otherwise take the first matching target
			else{
				//Check return position
				if(objectCheck.getReturnX() == -1 && objectCheck.getReturnY() == -1){
					//Pick a random free tile on the object, or around it if the object is completely blocked
					if(objectCheck.isCompletelyBlocked()){
						returnX = objectCheck.getObjectX() + Game.randomInt(objectCheck.getObjectWidth()) + (Game.randomInt(2) - Game.randomInt(2));
						returnY = objectCheck.getObjectY() + Game.randomInt(objectCheck.getObjectHeight()) + (Game.randomInt(2) - Game.randomInt(2));
					}else{
						returnX = objectCheck.getObjectX() + Game.randomInt(objectCheck.getObjectWidth());
						returnY = objectCheck.getObjectY() + Game.randomInt(objectCheck.getObjectHeight());
					}
					while (map.getBlockMap()[returnX][returnY] > 0){
						if(objectCheck.isCompletelyBlocked()){
							returnX = objectCheck.getObjectX() + Game.randomInt(objectCheck.getObjectWidth()) + (Game.randomInt(2) - Game.randomInt(2));
							returnY = objectCheck.getObjectY() + Game.randomInt(objectCheck.getObjectHeight()) + (Game.randomInt(2) - Game.randomInt(2));
						}else{
							returnX = objectCheck.getObjectX() + Game.randomInt(objectCheck.getObjectWidth());
							returnY = objectCheck.getObjectY() + Game.randomInt(objectCheck.getObjectHeight());
						}
					}
					object = objectCheck;
				}else{
					returnX = objectCheck.getReturnOnMapX();
					returnY = objectCheck.getReturnOnMapY();
					object = objectCheck;
				}
				return new WorkAssignment(object, returnX, returnY, resourceInHand);				
			}	
			
		}
		
		if(resourceCurrent != 10000) {
			return new WorkAssignment(object, returnX, returnY, resourceInHand);		
		}else{
			//If we couldn't find an object with resources; is this building able to store resources
			if(workBuilding.canStore(resourceInHand, entityID) && path.canReach(mob.getTileX(), mob.getTileY(), workBuilding)){
				return new WorkAssignment(workBuilding, workBuilding.getReturnOnMapX(), workBuilding.getReturnOnMapY(), resourceInHand);
			}
			//If there is no access to the assigned building, assign nothing
			return null;
		}
		
		
	}
	
	public WorkAssignment getResourcesOnGround(int assignedWork, EntityBase mob) throws SlickException{
		
		//Look up the assigned work building; without one there is no work
		ObjectBase workBuilding = getBuilding(assignedWork);
		if(workBuilding == null){return null;}
		
		ArrayList<OrderedPair> pickUpList = resource.getResourcesOnGroundList();
		
		//If we have nothing on the ground, then return null
		if(pickUpList.size() == 0){return null;}
		
		//Get our ID and initialize our status for resources to determine if there is a free to accept our resources
		int entityID = mob.getID();
		boolean noWood = false, noStone = false, noCrystal = false, noFood = false;
		
		//Find a building we can place resources at and assign the work to pick those resources up
		pickUpLoop:
		for(int i = 0; i < pickUpList.size(); i++){
			// Need to find the X and Y on Map
			int checkX = pickUpList.get(i).getX();
			int checkY = pickUpList.get(i).getY();
			
			//If this is a blocking tile, skip
			if(map.getBlockMap()[checkX][checkY] > 0){continue;}
			
			//Resource type
			String resourceType = resource.getResourceType(checkX, checkY);
			
			//If the resource type was already found to have nowhere to go, skip
			if(noWood && resourceType.equals("wood")){continue;}
			if(noStone && resourceType.equals("stone")){continue;}
			if(noCrystal && resourceType.equals("crystal")){continue;}
			if(noFood && resourceType.equals("food")){continue;}
			if(!workBuilding.canDeliverWood() && resourceType.equals("wood")){continue;}
			if(!workBuilding.canDeliverStone() && resourceType.equals("stone")){continue;}
			if(!workBuilding.canDeliverCrystal() && resourceType.equals("crystal")){continue;}
			if(!workBuilding.canDeliverFood() && resourceType.equals("food")){continue;}
			
			boolean isAssigned = false;
			for(int e = 0; e < entity.getEntity().size(); e++){
				if(entity.getEntity().get(e).getWorkAssignment() == null){continue;}
				// A pile counts as taken when any assignment's X and Y match it, so only one
				// worker picks up each pile.
				if(entity.getEntity().get(e).getWorkAssignment().getX() == checkX && entity.getEntity().get(e).getWorkAssignment().getY() == checkY){
					// If a single person is assigned to this ore, you can't pick it up
					isAssigned = true;
					break;
				}
			}
			if(isAssigned){continue;} 
			
			// We have made it here: Search and see if anyone can take any ore, if so assign
			for(int o = 0; o < objectsList.size(); o++){
				ObjectBase objectCheck = objectsList.get(o);
				
				//If this building only builds itself, make sure we are checking the building we are working with 
				if(workBuilding.canOnlyBuildSelf() && !objectCheck.equals(workBuilding)){continue;}
				//If the distance is too long, continue
				if(!objectCheck.isInRange()){continue;}
				//Check if object can accept this resource type
				if(!objectCheck.canAccept(resourceType, entityID)){continue;}
				// An unreachable pile jumps straight to the next pile without flagging its type.
				// Other piles of the same type may still be reachable.
				if(path.canReach(mob.getTileX(), mob.getTileY(), checkX, checkY)){
					//If it can accept it, then assign the resource pickup to this work assignment
					if(path.canReach(mob.getTileX(), mob.getTileY(), objectCheck)){
						if(resourceType.equals("wood") && objectCheck.getWood() < objectCheck.getWoodMax()) return new WorkAssignment(pickUpList.get(i), objectCheck, "wood");
						if(resourceType.equals("stone") && objectCheck.getStone() < objectCheck.getStoneMax()) return new WorkAssignment(pickUpList.get(i), objectCheck, "stone");
						if(resourceType.equals("crystal") && objectCheck.getCrystal() < objectCheck.getCrystalMax()) return new WorkAssignment(pickUpList.get(i), objectCheck, "crystal");
						if(resourceType.equals("food") && objectCheck.getFood() < objectCheck.getFoodMax()) return new WorkAssignment(pickUpList.get(i), objectCheck, "food");
					}
				}else{
					//The resource itself can't be reached; try the next one
					continue pickUpLoop;
				}
			}
			
			//If this next point is reached, no building could take this resource. Add it to the false list so we don't continue to check it.
			if(resourceType.equals("wood")) noWood = true;
			if(resourceType.equals("stone")) noStone = true;
			if(resourceType.equals("crystal")) noCrystal = true;
			if(resourceType.equals("food")) noFood = true;
		}
		
		//If we get here that means that there is not an available resource building to go work on; see if the work building can store the resources 
		noWood = false; noStone = false; noCrystal = false; noFood = false;
		
		//Find a resource the work building can store and assign the work to pick it up
		for(int i = 0; i < pickUpList.size(); i++){
			// Need to find the X and Y on Map
			int checkX = pickUpList.get(i).getX();
			int checkY = pickUpList.get(i).getY();
			
			//If this is a blocking tile, skip
			if(map.getBlockMap()[checkX][checkY] > 0){continue;}
			
			//Resource type
			String resourceType = resource.getResourceType(checkX, checkY);
			
			//If the resource type was already found to be unable to store, skip
			if(noWood && resourceType.equals("wood")){continue;}
			if(noStone && resourceType.equals("stone")){continue;}
			if(noCrystal && resourceType.equals("crystal")){continue;}
			if(noFood && resourceType.equals("food")){continue;}
			if(!workBuilding.canStoreWood() && resourceType.equals("wood")){continue;}
			if(!workBuilding.canStoreStone() && resourceType.equals("stone")){continue;}
			if(!workBuilding.canStoreCrystal() && resourceType.equals("crystal")){continue;}
			if(!workBuilding.canStoreFood() && resourceType.equals("food")){continue;}
			
			boolean isAssigned = false;
			for(int e = 0; e < entity.getEntity().size(); e++){
				if(entity.getEntity().get(e).getWorkAssignment() == null){continue;}
				if(entity.getEntity().get(e).getWorkAssignment().getX() == checkX && entity.getEntity().get(e).getWorkAssignment().getY() == checkY){
					// If a single person is assigned to this ore, you can't pick it up
					isAssigned = true;
					break;
				}
			}
			if(isAssigned){continue;} 
			
			if(workBuilding.canStore(resourceType, entityID)){
				//If it can accept it, then assign the resource pickup to this work assignment
				if(path.canReach(mob.getTileX(), mob.getTileY(), checkX, checkY)){
					
					//See if we can actually reach the workbuilding
					if(!path.canReach(mob.getTileX(), mob.getTileY(), workBuilding)){return null;}
					
					if(resourceType.equals("wood") && workBuilding.getWood() < workBuilding.getWoodMax()) return new WorkAssignment(pickUpList.get(i), workBuilding, "wood");
					if(resourceType.equals("stone") && workBuilding.getStone() < workBuilding.getStoneMax()) return new WorkAssignment(pickUpList.get(i), workBuilding, "stone");
					if(resourceType.equals("crystal") && workBuilding.getCrystal() < workBuilding.getCrystalMax()) return new WorkAssignment(pickUpList.get(i), workBuilding, "crystal");
					if(resourceType.equals("food") && workBuilding.getFood() < workBuilding.getFoodMax()) return new WorkAssignment(pickUpList.get(i), workBuilding, "food");
				}else{
					// An unreachable pile leaves its type unflagged, so another pile of that type
					// can still be tried.
					continue;
				}

			}else{
				//The work building can't store this resource. Add it to the false list so we don't continue to check it.
				if(resourceType.equals("wood")) noWood = true;
				if(resourceType.equals("stone")) noStone = true;
				if(resourceType.equals("crystal")) noCrystal = true;
				if(resourceType.equals("food")) noFood = true;
			}
			
		}
		
		return null;
		
	}
	
	public WorkAssignment getGatheringWork(int assignedWork, EntityBase mob) throws SlickException{
		
		//Look up the assigned work building; without one there is no work
		ObjectBase workBuilding = getBuilding(assignedWork);
		if(workBuilding == null){return null;}
		
		ArrayList<OrderedPair> resourceList = resource.getSelectionMapPriorityList();
		// Crop tiles come from the work building, while selected resource tiles come from the
		// shared resource state.
		ArrayList<ObjectBaseCropTile> cropTiles = workBuilding.getCropTiles();
		
		// A grown crop lets a building with no selected resource tiles get past the early exit and
		// reach the harvest loop.
		boolean hasGrownCrop = false;
		for(int i = 0; i < cropTiles.size(); i++){
			if(cropTiles.get(i).isGrown()){
				hasGrownCrop = true;
			}
		}
		
		if(resourceList.size() == 0 && !hasGrownCrop){return null;}

		// Do we have access to workplace?
		if(!path.canReach(mob.getTileX(), mob.getTileY(), workBuilding )){return null;}
		
		//Find a selected resource tile to gather
		for(int i = 0; i < resourceList.size(); i++){
			// Need to find the X and Y on Map
			int checkX = resourceList.get(i).getX();
			int checkY = resourceList.get(i).getY();
			
			//If no neighbouring tile is free, skip
			if(map.getBlockMap()[checkX][checkY - 1] != 0 && map.getBlockMap()[checkX - 1][checkY] != 0 && map.getBlockMap()[checkX + 1][checkY] != 0 && map.getBlockMap()[checkX][checkY + 1] != 0){continue;}
			
			// Skip resource types this building can't gather
			if(!workBuilding.canGatherWood() && map.findPropertyAtCoordsTrue(checkX, checkY, "resource", "wood" )){continue;}
			if(!workBuilding.canGatherStone() && map.findPropertyAtCoordsTrue(checkX, checkY, "resource", "stone" )){continue;}
			if(!workBuilding.canGatherCrystal() && map.findPropertyAtCoordsTrue(checkX, checkY, "resource", "crystal" )){continue;}
			if(!workBuilding.canGatherFood() && map.findPropertyAtCoordsTrue(checkX, checkY, "resource", "food" )){continue;}
			
			
			boolean isAssigned = false;
			for(int e = 0; e < entity.getEntity().size(); e++){
				if(entity.getEntity().get(e).getWorkAssignment() == null){continue;}
				// Gathering claims are matched on the gather coordinates. Pickups and harvests are
				// matched on the assignment's X and Y.
				if(entity.getEntity().get(e).getWorkAssignment().getGatherX() == checkX && entity.getEntity().get(e).getWorkAssignment().getGatherY() == checkY){
					// If a single person is assigned to this ore, you can't pick it up
					isAssigned = true;
					break;
				}
			}
			if(isAssigned){continue;} 
			
			OrderedPair validPath = getValidPathToGather(checkX, checkY);
			
			//We can gather this resource; may not be able to find a path
			if(validPath != null){
				//If the resource and the work building can both be reached, go to gather the resource
				if(path.canReach(validPath.getX(), validPath.getY(), mob.getTileX(), mob.getTileY()) && path.canReach(mob.getTileX(), mob.getTileY(), workBuilding)){
					return new WorkAssignment(validPath, resourceList.get(i));
				}
			}
			
		}
		
		//Find a grown crop to harvest
		for(int i = 0; i < cropTiles.size(); i++){
			if(cropTiles.get(i).isGrown()){
				// Need to find the X and Y on Map
				int checkX = cropTiles.get(i).getX();
				int checkY = cropTiles.get(i).getY();
				
				boolean isAssigned = false;
				for(int e = 0; e < entity.getEntity().size(); e++){
					if(entity.getEntity().get(e).getWorkAssignment() == null){continue;}
					if(entity.getEntity().get(e).getWorkAssignment().getX() == checkX && entity.getEntity().get(e).getWorkAssignment().getY() == checkY){
						// If a single person is assigned to this crop, you can't pick it up
						isAssigned = true;
						break;
					}
				}
				if(isAssigned){continue;}
				
				//We can harvest this crop; may not be able to find a path
				if(path.canReach( mob.getTileX(), mob.getTileY(), checkX, checkY)){
					//If the work building can also be reached, go to harvest the crop
					if(path.canReach( mob.getTileX(), mob.getTileY(), workBuilding)){
						return new WorkAssignment(OrderedPair.getOrderedPair(checkX, checkY));
					}
				}
			}
		}
		
		return null;
		
	}

	/**
	 * Returns the first free orthogonal neighbour, tried in the order y-1, x-1, x+1, y+1, or null
	 * if none is free. The same tile therefore always gives the same standing spot while the block
	 * map is unchanged.
	 */
	public OrderedPair getValidPathToGather(int checkX, int checkY){
		
		// Fetch the block map once
		byte[][] blockMap = map.getBlockMap();
		
		//Check all directions, this could probably be run as a loop
		if(blockMap[checkX][checkY - 1] == 0){
			return OrderedPair.getOrderedPair(checkX, checkY - 1);
		}
		if(blockMap[checkX - 1][checkY] == 0){
			return OrderedPair.getOrderedPair(checkX - 1, checkY);
		}
		if(blockMap[checkX + 1][checkY] == 0){
			return OrderedPair.getOrderedPair(checkX + 1, checkY);
		}
		if(blockMap[checkX][checkY + 1] == 0){
			return OrderedPair.getOrderedPair(checkX, checkY + 1);
		}
		return null;
		
	}
	
}
