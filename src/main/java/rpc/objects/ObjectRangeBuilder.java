package rpc.objects;

import java.util.ArrayList;
import java.util.Arrays;

import org.newdawn.slick.SlickException;

import rpc.map.MapModule;
import rpc.utilities.OrderedPair;

/**
 * class for builder of objects range
 */
public class ObjectRangeBuilder {

    // modules
    private MapModule map = MapModule.getState();
    private ObjectModule object = ObjectModule.getState();
    
    //ranges
    /**
     * 2d array for range map
     * 0=cant build/gather on
     * 1=can gather
     * 2=can build and gather
     */
    private byte[][] range;

    /**
     * 2d array for temp map
     * for checking adjacent tiles
     */
    private byte[][] tileCheck;

    /**
     * height of map
     */
    private int mapHeight;
    
    /**
     * width of map
     */
    private int mapWidth;

    /**
     * check time counter
     */
    private int rangeDelay;

    /**
     * list of tile (x,y) coords to sweep in single range checker
     */
    private ArrayList<OrderedPair> sweepList = new ArrayList<>();

    /**
     * list of tile (x,y) coords to sweep next round in single range checker
     */
    private ArrayList<OrderedPair> setList = new ArrayList<>();

    /**
     * constructor
     * @throws SlickException from range building
     */
    public ObjectRangeBuilder() throws SlickException {
        // The dimensions are read only once, so every range map built later has the size the map
        // had at construction.
        mapHeight = map.getMapHeight();
        mapWidth = map.getMapWidth();
        tileCheck = new byte[mapWidth][mapHeight];

        buildRangeMap(); //build initial range map
    }

    /**
     * copy the terrain block map into the temp map
     */
    private void buildBlockMap() throws SlickException {

        //fill blocked map with basic terrain blocking
        byte[][] blockMap = map.getBlockMap();
        // Each row is copied, so marking visited tiles with 2 never writes into the array returned
        // by getBlockMap. Every new range therefore starts from terrain blocking alone.
        for (int i = 0; i < blockMap.length; i++) {
            tileCheck[i] = Arrays.copyOf(blockMap[i], blockMap[i].length);
        }
    }

    /**
     * method called during runGame, rebuilds the range map every 200 calls
     * @throws SlickException from range building
     */
    public void update() throws SlickException {

        // rangeDelay passes 200 on the 201st call, so the rebuild happens once every 201 calls.
        rangeDelay++;
        if (rangeDelay > 200) {

            buildRangeMap();

            rangeDelay = 0;
        }
    }

    /**
     * method to build a map of all the ranges of all the objects
     * called at start and periodically from update
     * @throws SlickException from range building
     */
    public void buildRangeMap() throws SlickException {

        //blank range map
        range = new byte[mapWidth][mapHeight];

        //loop through and set all ranges
        for (int i = 0; i < object.getObjectList().size(); i++) {

            // Objects with baseRange 0, such as a shell, add no range. All ranges write into the
            // same freshly allocated array, so they can overlap. A tile set to 2 by one object is
            // never lowered to 1 by another.
            if (object.getObjectList().get(i).getBaseRange() > 0) {

                int rangeXOnMap = object.getObjectList().get(i).getRangeXOnMap();
                int rangeYOnMap = object.getObjectList().get(i).getRangeYOnMap();
                int distance = object.getObjectList().get(i).getBaseRange();    // the distance objects range
                this.createSingleRange(rangeXOnMap, rangeYOnMap, distance);
            }
        }

        //check object based on the new range map
        for (int i = 0; i < object.getObjectList().size(); i++) {
            // This loop runs only after every range is drawn, so each object is tested against the
            // complete map.
            this.checkObjectRange(object.getObjectList().get(i));
        }
    }

    /**
     * method to check if an object lies on any range tile, sets its in range flag
     * called from buildRangeMap
     * @param object to check for range
     */
    public void checkObjectRange (ObjectBase object) {

        //loop through all tiles / check bordering tiles if object is compleatly blocked

        //set variables to help loop through object map
        int startX = object.getObjectX();
        int startY = object.getObjectY();
        int maxMapX = object.getObjectWidth();
        int maxMapY = object.getObjectHeight();

        //check objects complete blocking
        object.completelyBlockedCheck();
        // A completely blocked object is scanned over its own tiles plus a one-tile ring, minus
        // the four corners, so only edge-adjacent tiles count. For example, a 2x2 object scans a
        // 4x4 area less 4 corners, which is 12 tiles.
        if (object.isCompletelyBlocked()) {

            //if blocked add one to each side to check the border tiles
            maxMapX = maxMapX + 2; //includes the +1 to keep the for statement < and not <=
            maxMapY = maxMapY + 2; //includes the +1 to keep the for statement < and not <=

            //adjust the x and y pos by -1 to start at the border
            startX = startX - 1;
            startY = startY - 1;
        }

        //loop through object blocks
        for (int checkX = 0; checkX < maxMapX; checkX++) {
            for (int checkY = 0; checkY < maxMapY; checkY++) {

                //skip corner if completely blocked
                if (maxMapX == object.getObjectWidth()+2 &&
                        maxMapY == object.getObjectHeight()+2 &&
                        checkX == 0 && checkY == 0) {
                    continue;
                }
                //skip corner if completely blocked
                if (maxMapX == object.getObjectWidth()+2 &&
                        maxMapY == object.getObjectHeight()+2 &&
                        checkX == maxMapX - 1 && checkY == maxMapY - 1) {
                    continue;
                }
                //skip corner if completely blocked
                if (maxMapX == object.getObjectWidth()+2 &&
                        maxMapY == object.getObjectHeight()+2 &&
                        checkX == maxMapX - 1 && checkY == 0) {
                    continue;
                }
                //skip corner if completely blocked
                if (maxMapX == object.getObjectWidth()+2 &&
                        maxMapY == object.getObjectHeight()+2 &&
                        checkX == 0 && checkY == maxMapY - 1) {
                    continue;
                }

                //precheck object
                if (range[startX + checkX][startY + checkY] >= 1) {
                    // Any tile at 1 or 2 qualifies, and the first hit ends the scan.
                    object.setInRange(true);
                    return;
                }

            }
        }
        //set this object as not in range of any ranges
        object.setInRange(false);
    }

    /**
     * method to create one range based on coords
     * @param rangeX range x in tiles
     * @param rangeY range y in tiles
     * @param distance range length
     * @throws SlickException from map module
     */
    private void createSingleRange(int rangeX, int rangeY, int distance) throws SlickException {

        //fill temp map with object block map
        this.buildBlockMap();

        //mark start node as used
        tileCheck[rangeX][rangeY] = 2;

        //things that need iteration
        int buildDistance = distance / 2;
        // Tiles reached in rounds 0 to buildDistance get 2, and later ones get 1. With distance
        // 32, buildDistance is 16, so tiles 1 to 17 steps away become buildable and tiles 18 to 32
        // steps away are gather-only. This call sets no range value on the start tile itself.
        int mapDistance = distance;
        int x, y;

        //start node
        sweepList.add(OrderedPair.getOrderedPair(rangeX, rangeY)); //add node to array

        //loop through number of tiles
        for (int round = 0; round < mapDistance; round++) {
            //ask every connecting node
            for (int i = 0; i < sweepList.size(); i++) {

                //get (x,y) from from array
                x = sweepList.get(i).getX();
                y = sweepList.get(i).getY();

                //check if tile is out of border range
                if (x > rangeX + (mapDistance * 0.7) ||
                        x < rangeX - (mapDistance * 0.7) ||
                        y > rangeY + (mapDistance * 0.7) ||
                        y < rangeY - (mapDistance * 0.7)) {
                    // Tiles beyond 0.7 * distance from the start in x or y are not expanded, but
                    // they were already marked when they were added. With distance 32 the limit is
                    // 22.4, so a tile 22 away still expands and the range reaches 23.
                    continue;
                }

                //check if tiles is out of map
                if (x > map.getMapWidth()-1 || x < 0 || y > map.getMapHeight()-1 || y < 0) {
                    continue;
                }

                //check bottom
                if (tileCheck[x][y + 1] == 0) { //hit the check node function
                    // Only tiles at 0, meaning open and unvisited, are entered. Marking a tile as
                    // it is queued keeps it out of setList a second time.
                    setList.add(OrderedPair.getOrderedPair(x, y + 1));//add node to check next round
                    tileCheck[x][y + 1] = 2; //mark used
                    if (round <= buildDistance) {
                        range[x][y + 1] = 2; // set map
                    } else if (range[x][y + 1] == 0) {
                        range[x][y + 1] = 1;
                    }
                }

                //check top
                if (tileCheck[x][y - 1] == 0) { //hit the check node function
                    setList.add(OrderedPair.getOrderedPair(x, y - 1));//add node to check next round
                    tileCheck[x][y - 1] = 2; //mark used
                    if (round <= buildDistance) {
                        range[x][y - 1] = 2; // set map
                    } else if (range[x][y - 1] == 0) {
                        range[x][y - 1] = 1;
                    }
                }

                //check left
                if (tileCheck[x - 1][y] == 0) { //hit the check node function
                    setList.add(OrderedPair.getOrderedPair(x - 1, y));//add node to check next round
                    tileCheck[x - 1][y] = 2; //mark used
                    if (round <= buildDistance) {
                        range[x - 1][y] = 2; // set map
                    } else if (range[x - 1][y] == 0) {
                        range[x - 1][y] = 1;
                    }
                }

                //check right
                if (tileCheck[x + 1][y] == 0) { //hit the check node function
                    setList.add(OrderedPair.getOrderedPair(x + 1, y));//add node to check next round
                    tileCheck[x + 1][y] = 2; //mark used
                    if (round <= buildDistance) {
                        range[x + 1][y] = 2; // set map
                    } else if (range[x + 1][y] == 0) {
                        range[x + 1][y] = 1;
                    }
                }
            }

            //remove all points on sweeplist
            sweepList.clear();

            //move set list to sweep list
            sweepList.addAll(setList);
            // The next round gets a fresh list, since its elements were already copied into
            // sweepList. If a round adds no tiles, the remaining rounds do nothing.
            setList = new ArrayList<>();
        }

        // Both lists are fields reused by every call, so they are emptied before the next range is
        // built.
        sweepList.clear();
        setList.clear();

    }

    /**
     * getter for the range map
     * @return the range map
     */
    public byte[][] getRangeMap() {
        // Each rebuild replaces this array, so a reference taken before a rebuild keeps the old
        // ranges.
        return range;
    }

}
