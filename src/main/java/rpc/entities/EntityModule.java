/*
 * Holds every entity of one game state. The constructor registers the module per state in a static
 * map, and initController loads the name lists and sprite sheets. A master list plus separate
 * villager and child lists are kept in step by the create and remove methods. Each update sorts
 * the master list by Y and then updates each entity, and render walks that same list, so entities
 * with larger Y are drawn later. Mouse picking, counts and averages all read the master list.
 */
package rpc.entities;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Scanner;
import java.util.WeakHashMap;

import org.newdawn.slick.Graphics;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Shape;

import rpc.launcher.Game;
import rpc.map.MapModule;

public class EntityModule {

	/**
	 * Maps a state ID from Game.getCS to that state's module; the constructor fills it and
	 * getState reads it, so a module is only found while its state is current.
	 */
	private static WeakHashMap<Integer, EntityModule> stateInstance = new WeakHashMap<Integer, EntityModule>();
	
	//Link to Map
	private MapModule map;
	
	//Load Sprite Sheets
	private EntitySpriteLoader spriteLoader;
	
	//Entity information
	private ArrayList<EntityBase> entityArray = new ArrayList<EntityBase>();
	private ArrayList<EntityVillager> entityArrayVillagers = new ArrayList<EntityVillager>();
	private ArrayList<EntityChild> entityArrayChildren = new ArrayList<EntityChild>();
	/**
	 * Next ID handed out by assignID; starts at 0.
	 */
	private int entityIDCount;
	
	//List of names
	private ArrayList<String> namesMale = new ArrayList<String>();
	private ArrayList<String> namesFemale = new ArrayList<String>();
	private ArrayList<String> namesLast = new ArrayList<String>();
	
	//Debug
	private boolean debug = false;
	
	//Register this module for the current state
	public EntityModule(){
		stateInstance.put(Game.getCS(), this);
	}
	
	/**
	 * Must run before any entity is created, since the create methods use spriteLoader and the
	 * random name getters read the lists filled here.
	 */
	public void initController() throws SlickException{
		map = MapModule.getState();
		
		spriteLoader = new EntitySpriteLoader();
		
		loadNames("namesMale");
		loadNames("namesFemale");
		loadNames("namesLast");
	}
	
	/**
	 * Reads res/<names>.txt line by line into the list whose name matches the argument; a missing
	 * file prints a stack trace and leaves that list empty.
	 */
	private void loadNames(String names){
		File nameFile = new File("res/"+names+".txt");
		try {
			Scanner nameScanner = new Scanner(nameFile);
			while (nameScanner.hasNextLine()) {
	    		if(names.equals("namesMale"))
	    			namesMale.add(nameScanner.nextLine());
	    		if(names.equals("namesFemale"))
	    			namesFemale.add(nameScanner.nextLine());
	    		if(names.equals("namesLast"))
	    			namesLast.add(nameScanner.nextLine());
	        }
			nameScanner.close();
		} 
		catch (FileNotFoundException e) {
			e.printStackTrace();
		}	
	}
	
	/**
	 * Picks the entry at an index from Game.randomInt, bounded by the list size.
	 */
	public String getRandomMaleName() { return namesMale.get(Game.randomInt(namesMale.size())); }
	public String getRandomFemaleName() { return namesFemale.get(Game.randomInt(namesFemale.size())); }
	public String getRandomLastName() { return namesLast.get(Game.randomInt(namesLast.size())); }
	/**
	 * Only the type "villager" creates anything; other types are ignored. Coordinates are scaled
	 * by 8, so x=3, y=5 places the villager at 24, 40.
	 */
	public void newEntity(float x, float y, String type) throws SlickException{
		if (type.equals("villager")) {
			EntityVillager newEntity = new EntityVillager( x*8, y*8, spriteLoader.getSheet(type));
			entityArray.add(newEntity);
			entityArrayVillagers.add(newEntity);
		}
	}
	/**
	 * Builds a villager from an existing entity and adds it to the master and villager lists; this
	 * method does not remove the entity it was built from.
	 */
	public void newAdult(EntityBase child) throws SlickException{
		EntityVillager newEntity = new EntityVillager(child, spriteLoader.getSheet("villager"));
		entityArray.add(newEntity);
		entityArrayVillagers.add(newEntity);
	}
	/**
	 * Children go into the master and child lists, with m and f passed on to the new entity; the
	 * position is scaled by 8 as in newEntity.
	 */
	public void newChild(float x, float y, EntityBase m, EntityBase f) throws SlickException{
		EntityChild newEntity = new EntityChild( x*8, y*8, spriteLoader.getSheet("child"), m, f );
		entityArray.add(newEntity);
		entityArrayChildren.add(newEntity);
	}
		/**
		 * Removes from all three lists so they stay in step; a list that lacks the entity is left
		 * unchanged.
		 */
		public void removeEntity(EntityBase e){
			entityArray.remove(e);
			entityArrayVillagers.remove(e);
			entityArrayChildren.remove(e);
		}
	/**
	 * Sorting first means that update and the render that follows both walk the entities in
	 * ascending Y order.
	 */
	public void update() throws SlickException{
		//Sort entities using comparator 
		Collections.sort(entityArray, new Comparator<EntityBase>(){
		     @Override
			public int compare(EntityBase e1, EntityBase e2){
		    	 if (e1 == e2) {
		    		 return e1.getEntityExactLocationYAsInt();
		    	 }
		         // Ascending Y: e1 at 10 and e2 at 30 gives -20, so e1 comes first.
		         return e1.getEntityExactLocationYAsInt() - e2.getEntityExactLocationYAsInt();
		     }
		});

		//Update entities current locations
		for (int i = 0; i < entityArray.size(); i++) {
			entityArray.get(i).update();
		}
	}

	//Render entities
	public void render(Graphics g, boolean debug) throws SlickException{
		//Render in sorted order
		for (int x = 0; x < entityArray.size(); x++) {
			entityArray.get(x).render(g, debug);
		}
	}
	//Update the entities Path
	public void findPath(int goalX, int goalY) throws SlickException{
		// Gives every entity the same goal and prints the elapsed milliseconds to standard out.
		long startTime = System.currentTimeMillis();
		for (int x = 0; x < entityArray.size(); x++) {
			entityArray.get(x).setPathFinder(goalX, goalY);
		}
		long endTime = System.currentTimeMillis();
		System.out.println(endTime - startTime);
	}
	/**
	 * Returns the index of the first entity whose body or GUI shape hits the mouse, or null if
	 * none. The index is into the Y-sorted list, so it only stays valid until the next update
	 * re-sorts it.
	 */
	public Integer getEntityID(Shape mouse){
		for (int x = 0; x < entityArray.size(); x++) {
			if (entityArray.get(x).intersects(mouse) || entityArray.get(x).intersectsGUI(mouse) ) {
					return x;
			}
		}
		return null;
	}

	//Debug
	public int getEntityCount(String type) throws SlickException{
		// Any type other than "all", "villager" or "child" counts as 0.
		if (type.equals("all")) {
			return entityArray.size();
		}
		if (type.equals("villager")) {
			return entityArrayVillagers.size();
		}
		if (type.equals("child")) {
			return entityArrayChildren.size();
		}
		
		return 0;
	}
	/**
	 * Integer mean over living entities whose getType is "villager"; with no such villager it
	 * returns 0. Example: 50, 75 and 80 sum to 205, and 205/3 truncates to 68.
	 */
	public int getAverageHappiness() {
		int happiness = 0;
		int villagerCount = 0;
		
		for (int x = 0; x < entityArray.size(); x++) {
			if ( entityArray.get(x).getType().equals("villager") && !entityArray.get(x).isDead() ) {
				happiness += entityArray.get(x).getHappiness();
				villagerCount++;
			}
		}
		if (villagerCount != 0 && happiness != 0) {
			return happiness / villagerCount;
		}
		return 0;
	}
	/**
	 * Same rule as getAverageHappiness, applied to hunger.
	 */
	public int getAverageHunger() {
		int hunger = 0;
		int villagerCount = 0;
		
		for (int x = 0; x < entityArray.size(); x++) {
			if ( entityArray.get(x).getType().equals("villager") && !entityArray.get(x).isDead() ) {
				hunger += entityArray.get(x).getHunger();
				villagerCount++;
			}
		}
		if (villagerCount != 0 && hunger != 0) {
			return hunger / villagerCount;
		}
		return 0;
	}
	
	//Return the current Entity ID and increase the counter
	public int assignID(){
		int ID = entityIDCount;
		entityIDCount++;
		return ID;
	}
	/**
	 * Returns the live list, so changes made through it affect the module directly.
	 */
	public ArrayList<EntityBase> getEntity(){
		return entityArray;
	}
	public ArrayList<EntityVillager> getEntityVillagers(){
		return entityArrayVillagers;
	}
	public ArrayList<EntityChild> getEntityChildren(){
		return entityArrayChildren;
	}
	//Get Singleton method
	public static EntityModule getState(){
		return stateInstance.get(Game.getCS());
	}
	/**
	 * Drops the module registered for the given state.
	 */
	public static void removeState( int state ){
		stateInstance.remove(state);
	}

}
