/*
 * Runs breadth-first searches over the tile grid for entity movement, each growing outward one
 * wave at a time from a start tile and stopping at the first tile that passes its test. Tiles are
 * marked in the static tileCheck grid, with walls as value 1 copied from the map's block data, 2
 * for reached and 4 for goal; sweepList holds the wave being expanded and setList gathers the next
 * one. findPath and findUnstickPath also record in direction the step back to each tile's parent,
 * and buildPath follows those codes from the hit tile back to the start to produce a route. The
 * other searches give only a yes or no, the hit tile, or a WorkAssignment, and the bounded ones
 * stop after a given number of waves. Each public search begins with pathReset (canReachSearch
 * through canReach), and render draws the marks the last search left behind.
 */
package rpc;

import java.util.ArrayList;
import java.util.Arrays;

import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.SpriteSheet;

import rpc.entities.EntityBase;
import rpc.entities.EntityModule;
import rpc.launcher.Game;
import rpc.map.MapModule;
import rpc.objects.ObjectBase;
import rpc.utilities.OrderedPair;
import rpc.utilities.WorkAssignment;

/**
 * This class handles all of the pathfinding for entities.
 */
public class PathFinder {
    protected MapModule map;
    protected ResourceModule resource;
    protected EntityModule entity;
    /**
     * Debug only: the arrow image to draw on each tile, indexed [x][y] like the map; it is created
     * only when debug is true as the constructor runs.
     */
    protected Image[][] arrows;

    //tileCheck indicates if this tile has been marked by the pathfinding algorithm.
    protected static byte[][] tileCheck = new byte[512][512];
    //direction indicates which direction to go to get to this tile
    protected static byte[][] direction = new byte[512][512];
    /**
     * Set when a search hits its target and cleared by pathReset; the while loops of findPath,
     * findUnstickPath and canReachSearch keep running until it is true or a wave comes up empty.
     */
    protected boolean foundPath;
    /**
     * Loop flag for buildPath alone: it turns true when the walk reads stop code 4 and goes back
     * to false before buildPath returns, so the next call starts its loop again.
     */
    protected boolean builtPath = false;
    /**
     * The tile at which the last search stopped; buildPath starts its walk here, and the bounded
     * searches hand it back as their result.
     */
    protected int backTrackX;
    protected int backTrackY = 0;
    /**
     * Map size read once at construction; render and the debug reset loop use these, while the
     * searches ask map for its size on every bounds test.
     */
    protected int mapWidth;
    protected int mapHeight;
    /**
     * The wave being expanded in the current round; at the end of each round it is emptied and
     * refilled from setList.
     */
    protected ArrayList<OrderedPair> sweepList = new ArrayList<>();
    /**
     * Tiles first marked during the current round, which form the next wave; if it is still empty
     * after a round, no unmarked tile is left to reach and the search gives up.
     */
    protected ArrayList<OrderedPair> setList = new ArrayList<>();
    /**
     * The route buildPath fills and returns as it is, goal end first; pathReset clears this same
     * list, so a caller keeping a returned route sees it emptied by the next search on this
     * object.
     */
    protected ArrayList<OrderedPair> coordinatesList = new ArrayList<>();
    /**
     * When true, searches set an arrow per reached tile, buildPath marks the route, searches print
     * a tile count, and render draws the overlay; otherwise all of that is skipped.
     */
    protected boolean debug = false;
    protected SpriteSheet arrowSheet;
    protected Image center;
    protected Image north;
    protected Image south;
    protected Image east;
    protected Image west;
    protected Image northWest;
    protected Image northEast;
    protected Image southWest;
    protected Image southEast;

    /**
     * Constructor. Sets up the module, as well as debugging aids
     */
    public PathFinder() throws SlickException {
        map = MapModule.getState();
        resource = ResourceModule.getState();
        entity = EntityModule.getState();
        mapWidth = map.getMapWidth();
        mapHeight = map.getMapHeight();
        if (debug) {
            // Cells are 8 by 8 pixels with no spacing, the same size render uses for one tile.
            arrowSheet = new SpriteSheet("res/pathFindingArrows.png", 8, 8, 0);
            // Each arrow is named for the way it points, toward the tile the marked tile was
            // reached from; center is left on tiles no search reached.
            north = arrowSheet.getSprite(1,2);
            northEast = arrowSheet.getSprite(0,2);
            east = arrowSheet.getSprite(0,1);
            southEast = arrowSheet.getSprite(0,0);
            south = arrowSheet.getSprite(1,0);
            southWest = arrowSheet.getSprite(2,0);
            west = arrowSheet.getSprite(2,1);
            northWest = arrowSheet.getSprite(2,2);
            center = arrowSheet.getSprite(1,1);
            // Sized to the map, so render and pathReset only index it inside mapWidth by
            // mapHeight.
            arrows = new Image[mapWidth][mapHeight];
        }
    }
    /**
     * Debug overlay: draws the arrow of each tile marked 2 or 3 and of the goal tile marked 4,
     * placing tile x, y at x * 8 + mapX, y * 8 + mapY on screen.
     */
    public void render(Graphics g, float mapX, float mapY) throws SlickException {
        if (debug) {
            // The world size from Game sets the right and bottom edges of the area tested below.
            int displayWidth = Game.getWorldWidth();
            int displayHeight = Game.getWorldHeight();
            for (int x = 0; x < mapWidth; x++) {
                for(int y = 0; y < mapHeight; y++) {
                    //if this tile might be in the view, draw it
                    if ((x * 8 + mapX) > -10.0F && (x * 8 + mapX) < (displayWidth + 10) && (y * 8 + mapY) > -10.0F && (y * 8 + mapY) < (displayHeight + 10)) {
                        // Reaching here means the tile's top-left corner is no more than 10 pixels
                        // outside the view: with mapX at -40, tile x 3 lands at 24 - 40 = -16 and
                        // is skipped, while tile x 4 lands at -8 and is drawn.
                        if (tileCheck[x][y] == 2 || tileCheck[x][y] == 3) {
                            arrows[x][y].draw((x * 8 + mapX), (y * 8 + mapY));
                        }
                        //special draw for the goal tile
                        if (tileCheck[x][y] == 4) {
                            arrows[x][y].draw((x * 8 + mapX), (y * 8 + mapY));
                        }
                    }
                }
            }
        }
    }

    /**
     * This method resets the search state (tileCheck is copied from the block map) before performing a new search
     */
    protected void pathReset() throws SlickException {
        // Drops any wave a search left behind, including the lists searchFor with a goal tile
        // returns without emptying, and the route a previous findPath handed out.
        sweepList.clear();
        setList.clear();
        coordinatesList.clear();
        byte blockMap[][] = map.getBlockMap();
        for (int i = 0; i < blockMap.length; i++) {
            // Arrays.copyOf gives each row its own array, so writes of marks 2 and 4 and
            // findUnstickPath's zero fill change only these copies and never the map's block data.
            tileCheck[i] = Arrays.copyOf(blockMap[i], blockMap[i].length);
        }
        // Every code goes back to 0, which buildPath reads as a step of +1, +1, so a walk must
        // only start on a tile a search gave a code to.
        for (int i = 0; i < direction.length; i++) Arrays.fill(direction[i], (byte)0);
        // Cleared so the while (!foundPath) loops run again on the next search.
        foundPath = false;
        if (debug) {
            // Puts the center image on every tile before the new search sets its arrows.
            for (int x = 0; x < mapWidth; x++) for(int y = 0; y < mapHeight; y++) arrows[x][y] = center;
        }
    }

    /**
     * Searches outward from the start tile until the goal tile is reached, then builds the path.
     *
     * @param goalX The x coordinate the entity is trying to reach
     * @param goalY The y coordinate the entity is trying to reach
     * @param startX The x tile the entity is starting from
     * @param startY The y tile the entity is starting from
     * @return ArrayList of OrderedPairs containing the path from start to finish, or null if no path was found
     */
    public ArrayList<OrderedPair> findPath(int goalX, int goalY, int startX, int startY) throws SlickException {
        // Reset runs before the bounds test, so marks and lists from any earlier search are gone
        // whatever this call returns.
        pathReset();
        // A goal outside the map returns null at once; the start is indexed below with no test, so
        // callers must pass a tile inside the map.
        if(goalX < 0 || goalX > map.getMapWidth() - 1 || goalY < 0 || goalY > map.getMapHeight() - 1) return null;
        //special case for when the entity is trying to go to the tile it is currently occupying
        if (startX == goalX && startY == goalY) {
            // Stop code 4 on the start makes buildPath end its walk on this tile.
            direction[startX][startY] = 4;
            return buildPath(startX, startY);
        }
        // A goal with block value 1 can never be entered, so null returns without a search; any
        // other goal value is replaced by the goal mark 4.
        if (tileCheck[goalX][goalY] == 1) {
            return null;
        } else {
            tileCheck[goalX][goalY] = 4;
        }
        // The start gets stop code 4 so buildPath halts here, and mark 2 so no later wave queues
        // it again.
        direction[startX][startY] = 4;
        tileCheck[startX][startY] = 2;
        // Only counted in debug mode, once per swept interior tile in the diagonal pass, and
        // printed when the search ends.
        int activeTiles = 0;
        sweepList.add(OrderedPair.getOrderedPair(startX,startY));
        // Each round expands the whole current wave, first by straight steps and then by diagonal
        // ones, so each tile in setList is one step farther from the start than the wave that
        // found it.
        searching:
        while (!foundPath) {
            //first pass: straight neighbours of every swept tile
            for (int x = 0; x < sweepList.size(); x++) {
                int thisX = sweepList.get(x).getX();
                int thisY = sweepList.get(x).getY();

                // Only tiles at least one in from every edge are expanded, which keeps thisX ± 1
                // and thisY ± 1 inside the map; for a width of 64, swept x runs 1 to 62 and
                // neighbours reach 0 to 63, so edge tiles can be marked but are never expanded.
                if ((thisX < map.getMapWidth() - 1) && (thisX > 0) && (thisY < map.getMapHeight() - 1) && (thisY > 0)) {
                    // An open neighbour (0) is marked 2 so this round's other tiles and later
                    // rounds skip it, queued for the next wave, and given the code that leads back
                    // to this tile.
                    if (tileCheck[thisX][thisY + 1] == 0) {
                        setList.add(OrderedPair.getOrderedPair(thisX, thisY + 1));
                        tileCheck[thisX][thisY + 1] = 2;
                        direction[thisX][thisY + 1] = 7;
                        if (debug) arrows[thisX][thisY + 1] = north;
                    }
                    if (tileCheck[thisX][thisY - 1] == 0) {
                        setList.add(OrderedPair.getOrderedPair(thisX, thisY - 1));
                        tileCheck[thisX][thisY - 1] = 2;
                        direction[thisX][thisY - 1] = 1;
                        if (debug) arrows[thisX][thisY - 1] = south;
                    }
                    // Codes follow a 3 by 3 layout, code = (1 - dx) + 3 * (1 - dy) for the step
                    // dx, dy back to the parent; this neighbour steps back +1, 0, giving 0 + 3 =
                    // 3.
                    if (tileCheck[thisX - 1][thisY] == 0) {
                        setList.add(OrderedPair.getOrderedPair(thisX - 1, thisY));
                        tileCheck[thisX - 1][thisY] = 2;
                        direction[thisX - 1][thisY] = 3;
                        if (debug) arrows[thisX - 1][thisY] = east;
                    }
                    if (tileCheck[thisX + 1][thisY] == 0) {
                        setList.add(OrderedPair.getOrderedPair(thisX + 1, thisY));
                        tileCheck[thisX + 1][thisY] = 2;
                        direction[thisX + 1][thisY] = 5;
                        if (debug) arrows[thisX + 1][thisY] = west;
                    }
                    // The goal holds mark 4 rather than 0, so it is never queued above; it is
                    // caught here, given its code back to this tile, and the search stops with
                    // backTrack on the goal. Straight hits are tested for each swept tile right
                    // after its expansion, before any diagonal of this round.
                    if (tileCheck[thisX - 1][thisY] == 4) {
                        direction[thisX - 1][thisY] = 3;
                        backTrackX = thisX - 1;
                        backTrackY = thisY;
                        foundPath = true;
                        break searching;
                    }
                    if (tileCheck[thisX + 1][thisY] == 4) {
                        direction[thisX + 1][thisY] = 5;
                        backTrackX = thisX + 1;
                        backTrackY = thisY;
                        foundPath = true;
                        break searching;
                    }
                    if (tileCheck[thisX][thisY - 1] == 4) {
                        direction[thisX][thisY - 1] = 1;
                        backTrackX = thisX;
                        backTrackY = thisY - 1;
                        foundPath = true;
                        break searching;
                    }
                    if (tileCheck[thisX][thisY + 1] == 4) {
                        direction[thisX][thisY + 1] = 7;
                        backTrackX = thisX;
                        backTrackY = thisY + 1;
                        foundPath = true;
                        break searching;
                    }
                }
            }
            //second pass: diagonal neighbours, only if neither adjacent straight tile is blocked
            for (int x = 0; x < sweepList.size(); x++) {
                int thisX = sweepList.get(x).getX();
                int thisY = sweepList.get(x).getY();

                if ((thisX < map.getMapWidth() - 1) && (thisX > 0) && (thisY < map.getMapHeight() - 1) && (thisY > 0)) {
                    // A diagonal is taken only when neither straight tile beside it is a wall, so
                    // no step cuts a blocked corner; tiles the straight pass already marked 2 are
                    // no longer 0, so a tile reachable both ways keeps the straight step and its
                    // code.
                    if (tileCheck[thisX + 1][thisY + 1] == 0 && tileCheck[thisX + 1][thisY] != 1  && tileCheck[thisX][thisY + 1] != 1) {
                        setList.add(OrderedPair.getOrderedPair(thisX + 1, thisY + 1));
                        tileCheck[thisX + 1][thisY + 1] = 2;
                        // The step back is -1, -1, so the code is (1 + 1) + 3 * (1 + 1) = 8.
                        direction[thisX + 1][thisY + 1] = 8;
                        if (debug) arrows[thisX + 1][thisY + 1] = northWest;
                    }
                    if (tileCheck[thisX - 1][thisY - 1] == 0 && tileCheck[thisX - 1][thisY] != 1  && tileCheck[thisX][thisY - 1] != 1) {
                        setList.add(OrderedPair.getOrderedPair(thisX - 1, thisY - 1));
                        tileCheck[thisX - 1][thisY - 1] = 2;
                        // The step back is +1, +1, so the code is (1 - 1) + 3 * (1 - 1) = 0.
                        direction[thisX - 1][thisY - 1] = 0;
                        if (debug) arrows[thisX - 1][thisY - 1] = southEast;
                    }
                    if (tileCheck[thisX + 1][thisY - 1] == 0 && tileCheck[thisX + 1][thisY] != 1  && tileCheck[thisX][thisY - 1] != 1) {
                        setList.add(OrderedPair.getOrderedPair(thisX + 1, thisY - 1));
                        tileCheck[thisX + 1][thisY - 1] = 2;
                        direction[thisX + 1][thisY - 1] = 2;
                        if (debug) arrows[thisX + 1][thisY - 1] = southWest;
                    }
                    if (tileCheck[thisX - 1][thisY + 1] == 0 && tileCheck[thisX - 1][thisY] != 1 && tileCheck[thisX][thisY + 1] != 1) {
                        setList.add(OrderedPair.getOrderedPair(thisX - 1, thisY + 1));
                        tileCheck[thisX - 1][thisY + 1] = 2;
                        direction[thisX - 1][thisY + 1] = 6;
                        if (debug) arrows[thisX - 1][thisY + 1] = northEast;
                    }
                    // A diagonal goal needs the same two non-wall sides as a diagonal step; a goal
                    // behind a blocked corner is left for a straight approach in a later round.
                    if (tileCheck[thisX + 1][thisY + 1] == 4 && tileCheck[thisX + 1][thisY] != 1  && tileCheck[thisX][thisY + 1] != 1) {
                        direction[thisX + 1][thisY + 1] = 8;
                        backTrackX = thisX + 1;
                        backTrackY = thisY + 1;
                        foundPath = true;
                        break searching;
                    }
                    if (tileCheck[thisX - 1][thisY - 1] == 4 && tileCheck[thisX - 1][thisY] != 1  && tileCheck[thisX][thisY - 1] != 1) {
                        direction[thisX - 1][thisY - 1] = 0;
                        backTrackX = thisX - 1;
                        backTrackY = thisY - 1;
                        foundPath = true;
                        break searching;
                    }
                    if (tileCheck[thisX + 1][thisY - 1] == 4 && tileCheck[thisX + 1][thisY] != 1 && tileCheck[thisX][thisY - 1] != 1) {
                        direction[thisX + 1][thisY - 1] = 2;
                        backTrackX = thisX + 1;
                        backTrackY = thisY - 1;
                        foundPath = true;
                        break searching;
                    }
                    if (tileCheck[thisX - 1][thisY + 1] == 4 && tileCheck[thisX - 1][thisY] != 1 && tileCheck[thisX][thisY + 1] != 1) {
                        direction[thisX - 1][thisY + 1] = 6;
                        backTrackX = thisX - 1;
                        backTrackY = thisY + 1;
                        foundPath = true;
                        break searching;
                    }
                    if (debug) activeTiles++;
                }
            }
            // Swaps waves: when no tile was newly marked, every tile reachable from the start has
            // been swept and null returns, which is what ends the loop for an unreachable goal;
            // otherwise setList becomes the next sweepList.
            sweepList.clear();
            if (setList.size() == 0) return null;
            for (int i = 0; i < setList.size(); i++) sweepList.add(setList.get(i));
            setList.clear();
        }
        // Only the lists are emptied; marks and codes stay for buildPath and for render.
        sweepList.clear();
        setList.clear();
        if (debug) System.out.println("" + activeTiles + " tiles");
        // buildPath starts from the goal tile where the search stopped and walks back to the
        // start.
        if (foundPath) return buildPath(backTrackX, backTrackY);
        return null;
    }
    /**
     * Searches by straight steps only, crossing walls as well as open tiles, for the nearest tile
     * whose block value is 0 other than the start, and returns the buildPath route to it, goal
     * first.
     */
    public ArrayList<OrderedPair> findUnstickPath(int startX, int startY) throws SlickException {
        pathReset();
        // Zeroing every mark lets the waves pass through walls; the block values are read
        // separately below for the hit test.
        for (int i = 0; i < tileCheck.length; i++) Arrays.fill(tileCheck[i], (byte)0);
        tileCheck[startX][startY] = 2;
        // Stop code 4 ends buildPath's walk here and also keeps the start from counting as a hit
        // in the test below.
        direction[startX][startY] = 4;
        // Read for the hit test, since tileCheck no longer holds any wall values.
        byte[][] blockMap = map.getBlockMap();
        int activeTiles = 0;
        sweepList.add(OrderedPair.getOrderedPair(startX,startY));
        searching:
        while (!foundPath) {
            // Same straight expansion and codes as findPath, with no diagonal pass, so each round
            // adds one straight step.
            for (int x = 0; x < sweepList.size(); x++) {
                int thisX = sweepList.get(x).getX();
                int thisY = sweepList.get(x).getY();
                if ((thisX < map.getMapWidth() - 1) && (thisX > 0) && (thisY < map.getMapHeight() - 1) && (thisY > 0)) {
                    if (tileCheck[thisX][thisY + 1] == 0) {
                        setList.add(OrderedPair.getOrderedPair(thisX, thisY + 1));
                        tileCheck[thisX][thisY + 1] = 2;
                        direction[thisX][thisY + 1] = 7;
                        if (debug) arrows[thisX][thisY + 1] = north;
                    }
                    if (tileCheck[thisX][thisY - 1] == 0) {
                        setList.add(OrderedPair.getOrderedPair(thisX, thisY - 1));
                        tileCheck[thisX][thisY - 1] = 2;
                        direction[thisX][thisY - 1] = 1;
                        if (debug) arrows[thisX][thisY - 1] = south;
                    }
                    if (tileCheck[thisX - 1][thisY] == 0) {
                        setList.add(OrderedPair.getOrderedPair(thisX - 1, thisY));
                        tileCheck[thisX - 1][thisY] = 2;
                        direction[thisX - 1][thisY] = 3;
                        if (debug) arrows[thisX - 1][thisY] = east;
                    }
                    if (tileCheck[thisX + 1][thisY] == 0) {
                        setList.add(OrderedPair.getOrderedPair(thisX + 1, thisY));
                        tileCheck[thisX + 1][thisY] = 2;
                        direction[thisX + 1][thisY] = 5;
                        if (debug) arrows[thisX + 1][thisY] = west;
                    }
                    // The hit test reads blockMap, not tileCheck, so any open neighbour counts,
                    // reached or not, except the start (direction 4), whose link must stay for
                    // buildPath to stop. Because every interior tile can be entered, null comes
                    // back only after the whole interior is swept without finding one.
                    if (blockMap[thisX - 1][thisY] == 0 && direction[thisX - 1][thisY] != 4) {
                        direction[thisX - 1][thisY] = 3;
                        backTrackX = thisX - 1;
                        backTrackY = thisY;
                        foundPath = true;
                        break searching;
                    }
                    if (blockMap[thisX + 1][thisY] == 0 && direction[thisX + 1][thisY] != 4) {
                        direction[thisX + 1][thisY] = 5;
                        backTrackX = thisX + 1;
                        backTrackY = thisY;
                        foundPath = true;
                        break searching;
                    }
                    if (blockMap[thisX][thisY - 1] == 0 && direction[thisX][thisY - 1] != 4) {
                        direction[thisX][thisY - 1] = 1;
                        backTrackX = thisX;
                        backTrackY = thisY - 1;
                        foundPath = true;
                        break searching;
                    }
                    if (blockMap[thisX][thisY + 1] == 0 && direction[thisX][thisY + 1] != 4) {
                        direction[thisX][thisY + 1] = 7;
                        backTrackX = thisX;
                        backTrackY = thisY + 1;
                        foundPath = true;
                        break searching;
                    }
                }
            }
            // Swaps waves as in findPath; an empty setList means every interior tile has been
            // swept.
            sweepList.clear();
            if (setList.size() == 0) return null;
            for (int i = 0; i < setList.size(); i++) sweepList.add(setList.get(i));
            setList.clear();
        }
        sweepList.clear();
        setList.clear();
        if (debug) System.out.println("" + activeTiles + " tiles");
        // The route ends at the first open tile found and leads back to the start.
        if (foundPath) return buildPath(backTrackX, backTrackY);
        return null;
    }
    /**
     * Marks every tile the object covers, from its top-left tile across its width and height, as
     * goal 4, walls included, then asks canReachSearch; a 2 by 2 object at 10, 5 marks x 10 to 11
     * and y 5 to 6. The footprint is indexed without a bounds test, so it must lie inside the map.
     */
    public boolean canReach(int startX, int startY, ObjectBase targetObject) throws SlickException {
        pathReset();
        for (int w = 0; w < targetObject.getObjectWidth(); w++) {
            for (int h = 0; h < targetObject.getObjectHeight(); h++) {
                tileCheck[targetObject.getObjectX() + w][targetObject.getObjectY() + h] = 4;
            }
        }
        return canReachSearch(startX, startY);
    }
    /**
     * Unlike findPath, a goal on a wall is still marked 4 and counts as reached when a straight
     * neighbour of it is reached; a goal off the map gives false.
     */
    public boolean canReach(int startX, int startY, int goalX, int goalY) throws SlickException {
        pathReset();
        if(goalX < 0 || goalX > map.getMapWidth() - 1 || goalY < 0 || goalY > map.getMapHeight() - 1) {
            return false;
        } else {
            tileCheck[goalX][goalY] = 4;
        }
        return canReachSearch(startX, startY);
    }
    /**
     * Needs pathReset and the goal marks first, as both canReach methods do: it neither empties
     * the lists nor resets foundPath, and it writes no direction codes, so no route can be built
     * afterwards.
     */
    public boolean canReachSearch(int startX, int startY) throws SlickException {
        // The start is marked reached but gets no code, because this search only answers yes or
        // no.
        tileCheck[startX][startY] = 2;
        int activeTiles = 0;
        sweepList.add(OrderedPair.getOrderedPair(startX,startY));
        searching:
        while (!foundPath) {
            // Straight and diagonal steps are expanded together for each swept tile, with the same
            // corner rule as findPath, and only then are the four straight neighbours tested for a
            // goal mark.
            for (int x = 0; x < sweepList.size(); x++) {
                int thisX = sweepList.get(x).getX();
                int thisY = sweepList.get(x).getY();

                if ((thisX < map.getMapWidth() - 1) && (thisX > 0) && (thisY < map.getMapHeight() - 1) && (thisY > 0)) {
                    if (tileCheck[thisX][thisY + 1] == 0) {
                        setList.add(OrderedPair.getOrderedPair(thisX, thisY + 1));
                        tileCheck[thisX][thisY + 1] = 2;
                        if (debug) arrows[thisX][thisY + 1] = north;
                    }
                    if (tileCheck[thisX][thisY - 1] == 0) {
                        setList.add(OrderedPair.getOrderedPair(thisX, thisY - 1));
                        tileCheck[thisX][thisY - 1] = 2;
                        if (debug) arrows[thisX][thisY - 1] = south;
                    }
                    if (tileCheck[thisX - 1][thisY] == 0) {
                        setList.add(OrderedPair.getOrderedPair(thisX - 1, thisY));
                        tileCheck[thisX - 1][thisY] = 2;
                        if (debug) arrows[thisX - 1][thisY] = east;
                    }
                    if (tileCheck[thisX + 1][thisY] == 0) {
                        setList.add(OrderedPair.getOrderedPair(thisX + 1, thisY));
                        tileCheck[thisX + 1][thisY] = 2;
                        if (debug) arrows[thisX + 1][thisY] = west;
                    }
                    if (tileCheck[thisX + 1][thisY + 1] == 0 && tileCheck[thisX + 1][thisY] != 1  && tileCheck[thisX][thisY + 1] != 1) {
                        setList.add(OrderedPair.getOrderedPair(thisX + 1, thisY + 1));
                        tileCheck[thisX + 1][thisY + 1] = 2;
                        if (debug) arrows[thisX + 1][thisY + 1] = northWest;
                    }
                    if (tileCheck[thisX - 1][thisY - 1] == 0 && tileCheck[thisX - 1][thisY] != 1  && tileCheck[thisX][thisY - 1] != 1) {
                        setList.add(OrderedPair.getOrderedPair(thisX - 1, thisY - 1));
                        tileCheck[thisX - 1][thisY - 1] = 2;
                        if (debug) arrows[thisX - 1][thisY - 1] = southEast;
                    }
                    if (tileCheck[thisX + 1][thisY - 1] == 0 && tileCheck[thisX + 1][thisY] != 1 && tileCheck[thisX][thisY - 1] != 1) {
                        setList.add(OrderedPair.getOrderedPair(thisX + 1, thisY - 1));
                        tileCheck[thisX + 1][thisY - 1] = 2;
                        if (debug) arrows[thisX + 1][thisY - 1] = southWest;
                    }
                    if (tileCheck[thisX - 1][thisY + 1] == 0 && tileCheck[thisX - 1][thisY] != 1 && tileCheck[thisX][thisY + 1] != 1) {
                        setList.add(OrderedPair.getOrderedPair(thisX - 1, thisY + 1));
                        tileCheck[thisX - 1][thisY + 1] = 2;
                        if (debug) arrows[thisX - 1][thisY + 1] = northEast;
                    }
                    // A goal that touches reached tiles only diagonally does not count yet; it is
                    // found once one of its straight neighbours is swept.
                    if (tileCheck[thisX - 1][thisY] == 4) {
                        foundPath = true;
                        break searching;
                    }
                    if (tileCheck[thisX + 1][thisY] == 4) {
                        foundPath = true;
                        break searching;
                    }
                    if (tileCheck[thisX][thisY - 1] == 4) {
                        foundPath = true;
                        break searching;
                    }
                    if (tileCheck[thisX][thisY + 1] == 4) {
                        foundPath = true;
                        break searching;
                    }
                }
            }
            // An empty next wave means every reachable tile was swept without touching a goal, so
            // the answer is false.
            sweepList.clear();
            if (setList.size() == 0) return false;
            for (int i = 0; i < setList.size(); i++) sweepList.add(setList.get(i));
            setList.clear();
        }
        sweepList.clear();
        setList.clear();
        if (debug) System.out.println("" + activeTiles + " tiles");
        // True only when a goal mark sat next to a swept tile.
        if (foundPath) return true;
        return false;
    }
    /**
     * Bounded straight-step search for an entity from entityList standing on a non-wall tile next
     * to a reached one; returns a WorkAssignment of that tile and the entity there, or null when
     * none is found in time.
     */
    public WorkAssignment searchForEntity(int startX, int startY, int distance, ArrayList<EntityBase> entityList) throws SlickException {
        pathReset();
        tileCheck[startX][startY] = 2;
        int activeTiles = 0;
        sweepList.add(OrderedPair.getOrderedPair(startX,startY));
        searching:
        for (int d = 0; d < distance; d++) {
            for (int x = 0; x < sweepList.size(); x++) {
                int thisX = sweepList.get(x).getX();
                int thisY = sweepList.get(x).getY();
                if ((thisX < map.getMapWidth() - 1) && (thisX > 0) && (thisY < map.getMapHeight() - 1) && (thisY > 0)) {
                    if (tileCheck[thisX][thisY + 1] == 0) {
                        setList.add(OrderedPair.getOrderedPair(thisX, thisY + 1));
                        tileCheck[thisX][thisY + 1] = 2;
                        if (debug) arrows[thisX][thisY + 1] = north;
                    }
                    if (tileCheck[thisX][thisY - 1] == 0) {
                        setList.add(OrderedPair.getOrderedPair(thisX, thisY - 1));
                        tileCheck[thisX][thisY - 1] = 2;
                        if (debug) arrows[thisX][thisY - 1] = south;
                    }
                    if (tileCheck[thisX - 1][thisY] == 0) {
                        setList.add(OrderedPair.getOrderedPair(thisX - 1, thisY));
                        tileCheck[thisX - 1][thisY] = 2;
                        if (debug) arrows[thisX - 1][thisY] = east;
                    }
                    if (tileCheck[thisX + 1][thisY] == 0) {
                        setList.add(OrderedPair.getOrderedPair(thisX + 1, thisY));
                        tileCheck[thisX + 1][thisY] = 2;
                        if (debug) arrows[thisX + 1][thisY] = west;
                    }

                    //if any of the adjacent tiles contain a thing we are looking for, stop searching.
                    if (tileCheck[thisX - 1][thisY] != 1 && entityLoop(entityList,thisX - 1,thisY)) {
                        backTrackX = thisX - 1;
                        backTrackY = thisY;
                        foundPath = true;
                        break searching;
                    }
                    if (tileCheck[thisX + 1][thisY] != 1 && entityLoop(entityList,thisX + 1,thisY)) {
                        backTrackX = thisX + 1;
                        backTrackY = thisY;
                        foundPath = true;
                        break searching;
                    }
                    if (tileCheck[thisX][thisY - 1] != 1 && entityLoop(entityList,thisX,thisY - 1)) {
                        backTrackX = thisX;
                        backTrackY = thisY - 1;
                        foundPath = true;
                        break searching;
                    }
                    if (tileCheck[thisX][thisY + 1] != 1 && entityLoop(entityList,thisX,thisY + 1)) {
                        backTrackX = thisX;
                        backTrackY = thisY + 1;
                        foundPath = true;
                        break searching;
                    }
                }
            }
            sweepList.clear();
            // Ends early with null when the reachable area runs out before distance waves.
            if (setList.size() == 0) return null;
            for (int i = 0; i < setList.size(); i++) sweepList.add(setList.get(i));
            setList.clear();
        }
        sweepList.clear();
        setList.clear();
        if (debug) System.out.println("" + activeTiles + " tiles");
        // entityFetch repeats entityLoop's test on the same tile, so after a hit it returns the
        // first entity in list order standing there.
        if (foundPath) return new WorkAssignment(OrderedPair.getOrderedPair(backTrackX, backTrackY), entityFetch(entityList, backTrackX,backTrackY));
        return null;
    }
    /**
     * True as soon as any entity in the list stands on tile x, y; an empty list gives false.
     */
    public boolean entityLoop(ArrayList<EntityBase> entityList, int x, int y) throws SlickException {
        for (int i = 0; i < entityList.size(); i++) {
            EntityBase entity = entityList.get(i);
            if (entity.getTileX() == x && entity.getTileY() == y) return true;
        }
        return false;
    }

    /**
     * Returns the first entity in list order whose tile is x, y, or null when none is.
     */
    public EntityBase entityFetch(ArrayList<EntityBase> entityList, int x, int y) throws SlickException {
        for (int i = 0; i < entityList.size(); i++) {
            EntityBase entity = entityList.get(i);
            if (entity.getTileX() == x && entity.getTileY() == y) return entity;
        }
        return null;
    }

    /**
     * Bounded straight-step search that returns the goal tile itself once it is a straight
     * neighbour of a reached tile within distance waves, or null otherwise.
     */
    public OrderedPair searchFor(int startX, int startY, int distance, final int goalX, final int goalY) throws SlickException {
        pathReset();
        // The goal mark 4 is written without a bounds test and over any wall value, so the goal
        // must lie in the map, and a blocked goal can be reached from beside it.
        tileCheck[goalX][goalY] = 4;
        tileCheck[startX][startY] = 2;
        int activeTiles = 0;
        sweepList.add(OrderedPair.getOrderedPair(startX, startY));
        searching:
        for (int d = 0; d < distance; d++) {
            for (int x = 0; x < sweepList.size(); x++) {
                int thisX = sweepList.get(x).getX();
                int thisY = sweepList.get(x).getY();
                if ((thisX < map.getMapWidth() - 1) && (thisX > 0) && (thisY < map.getMapHeight() - 1) && (thisY > 0)) {
                    if (tileCheck[thisX][thisY + 1] == 0) {
                        setList.add(OrderedPair.getOrderedPair(thisX, thisY + 1));
                        tileCheck[thisX][thisY + 1] = 2;
                        if (debug) arrows[thisX][thisY + 1] = north;
                    }
                    if (tileCheck[thisX][thisY - 1] == 0) {
                        setList.add(OrderedPair.getOrderedPair(thisX, thisY - 1));
                        tileCheck[thisX][thisY - 1] = 2;
                        if (debug) arrows[thisX][thisY - 1] = south;
                    }
                    if (tileCheck[thisX - 1][thisY] == 0) {
                        setList.add(OrderedPair.getOrderedPair(thisX - 1, thisY));
                        tileCheck[thisX - 1][thisY] = 2;
                        if (debug) arrows[thisX - 1][thisY] = east;
                    }
                    if (tileCheck[thisX + 1][thisY] == 0) {
                        setList.add(OrderedPair.getOrderedPair(thisX + 1, thisY));
                        tileCheck[thisX + 1][thisY] = 2;
                        if (debug) arrows[thisX + 1][thisY] = west;
                    }
                    if (tileCheck[thisX - 1][thisY] == 4) {
                        backTrackX = thisX - 1;
                        backTrackY = thisY;
                        foundPath = true;
                        break searching;
                    }
                    if (tileCheck[thisX + 1][thisY] == 4) {
                        backTrackX = thisX + 1;
                        backTrackY = thisY;
                        foundPath = true;
                        break searching;
                    }
                    if (tileCheck[thisX][thisY - 1] == 4) {
                        backTrackX = thisX;
                        backTrackY = thisY - 1;
                        foundPath = true;
                        break searching;
                    }
                    if (tileCheck[thisX][thisY + 1] == 4) {
                        backTrackX = thisX;
                        backTrackY = thisY + 1;
                        foundPath = true;
                        break searching;
                    }
                }
            }
            sweepList.clear();
            if (setList.size() == 0) return null;
            for (int i = 0; i < setList.size(); i++) sweepList.add(setList.get(i));
            setList.clear();
        }
        // Unlike the other searches the lists are not emptied here; the next pathReset clears
        // them.
        if (debug) System.out.println("" + activeTiles + " tiles");
        // The result is always goalX, goalY, since only the goal mark sets backTrack in this
        // method.
        if (foundPath) return OrderedPair.getOrderedPair(backTrackX, backTrackY);
        return null;
    }

    /**
     * grid is indexed [x][y] like the map and must cover every tile the search tests. A wall
     * never matches, even if its cell holds value.
     */
    public OrderedPair searchFor(int startX, int startY, int distance, int[][] grid, int value) throws SlickException {
        pathReset();
        // The start is marked reached; the grid value at the start itself is not tested in the
        // first wave.
        tileCheck[startX][startY] = 2;
        int activeTiles = 0;
        sweepList.add(OrderedPair.getOrderedPair(startX,startY));
        searching:
        for (int d = 0; d < distance; d++) {
            for (int x = 0; x < sweepList.size(); x++) {
                int thisX = sweepList.get(x).getX();
                int thisY = sweepList.get(x).getY();
                if ((thisX < map.getMapWidth() - 1) && (thisX > 0) && (thisY < map.getMapHeight() - 1) && (thisY > 0)) {
                    if (tileCheck[thisX][thisY + 1] == 0) {
                        setList.add(OrderedPair.getOrderedPair(thisX, thisY + 1));
                        tileCheck[thisX][thisY + 1] = 2;
                        if (debug) arrows[thisX][thisY + 1] = north;
                    }
                    if (tileCheck[thisX][thisY - 1] == 0) {
                        setList.add(OrderedPair.getOrderedPair(thisX, thisY - 1));
                        tileCheck[thisX][thisY - 1] = 2;
                        if (debug) arrows[thisX][thisY - 1] = south;
                    }
                    if (tileCheck[thisX - 1][thisY] == 0) {
                        setList.add(OrderedPair.getOrderedPair(thisX - 1, thisY));
                        tileCheck[thisX - 1][thisY] = 2;
                        if (debug) arrows[thisX - 1][thisY] = east;
                    }
                    if (tileCheck[thisX + 1][thisY] == 0) {
                        setList.add(OrderedPair.getOrderedPair(thisX + 1, thisY));
                        tileCheck[thisX + 1][thisY] = 2;
                        if (debug) arrows[thisX + 1][thisY] = west;
                    }

                    // grid is read for each straight neighbour of a swept tile whether newly
                    // reached or not, so distance N covers cells up to N straight steps away, as
                    // in searchForEntity.
                    if (tileCheck[thisX - 1][thisY] != 1 && grid[thisX - 1][thisY] == value) {
                        backTrackX = thisX - 1;
                        backTrackY = thisY;
                        foundPath = true;
                        break searching;
                    }
                    if (tileCheck[thisX + 1][thisY] != 1 && grid[thisX + 1][thisY] == value) {
                        backTrackX = thisX + 1;
                        backTrackY = thisY;
                        foundPath = true;
                        break searching;
                    }
                    if (tileCheck[thisX][thisY - 1] != 1 && grid[thisX][thisY - 1] == value) {
                        backTrackX = thisX;
                        backTrackY = thisY - 1;
                        foundPath = true;
                        break searching;
                    }
                    if (tileCheck[thisX][thisY + 1] != 1 && grid[thisX][thisY + 1] == value) {
                        backTrackX = thisX;
                        backTrackY = thisY + 1;
                        foundPath = true;
                        break searching;
                    }
                }
            }
            sweepList.clear();
            // Returns null early when no unmarked tile is left to reach.
            if (setList.size() == 0) return null;
            for (int i = 0; i < setList.size(); i++) sweepList.add(setList.get(i));
            setList.clear();
        }
        sweepList.clear();
        setList.clear();
        if (debug) System.out.println("" + activeTiles + " tiles");
        // Returns the first matching cell, in wave order and then in neighbour order x - 1, x + 1,
        // y - 1, y + 1.
        if (foundPath) return OrderedPair.getOrderedPair(backTrackX,backTrackY);
        return null;
    }

    /**
     * Searches a certain radius around a starting position, looking for a tile with certain properties.
     * The search stops at the first tile found that has those properties.
     *
     * @param startX The starting position
     * @param startY The starting position
     * @param distance The maximum number of search steps outward from the start
     * @param property The name of the property we are searching for
     * @param value the required value of that property
     * @return The coordinates of the location, or null if nothing was found
     */
    public WorkAssignment searchFor(int startX, int startY, int distance, String property, String value) throws SlickException {
        pathReset();
        // Marks the start as reached so no wave queues it again.
        tileCheck[startX][startY] = 2;
        int activeTiles = 0;
        sweepList.add(OrderedPair.getOrderedPair(startX,startY));
        searching:
        for (int d = 0; d < distance; d++) {
            for (int x = 0; x < sweepList.size(); x++) {
                int thisX = sweepList.get(x).getX();
                int thisY = sweepList.get(x).getY();
                if ((thisX < map.getMapWidth() - 1) && (thisX > 0) && (thisY < map.getMapHeight() - 1) && (thisY > 0)) {
                    if (tileCheck[thisX][thisY + 1] == 0) {
                        setList.add(OrderedPair.getOrderedPair(thisX, thisY + 1));
                        tileCheck[thisX][thisY + 1] = 2;
                        if (debug) arrows[thisX][thisY + 1] = north;
                    }
                    if (tileCheck[thisX][thisY - 1] == 0) {
                        setList.add(OrderedPair.getOrderedPair(thisX, thisY - 1));
                        tileCheck[thisX][thisY - 1] = 2;
                        if (debug) arrows[thisX][thisY - 1] = south;
                    }
                    if (tileCheck[thisX - 1][thisY] == 0) {
                        setList.add(OrderedPair.getOrderedPair(thisX - 1, thisY));
                        tileCheck[thisX - 1][thisY] = 2;
                        if (debug) arrows[thisX - 1][thisY] = east;
                    }
                    if (tileCheck[thisX + 1][thisY] == 0) {
                        setList.add(OrderedPair.getOrderedPair(thisX + 1, thisY));
                        tileCheck[thisX + 1][thisY] = 2;
                        if (debug) arrows[thisX + 1][thisY] = west;
                    }

                    //if any of the adjacent tiles has the property value we are looking for, stop searching.
                    if (tileCheck[thisX - 1][thisY] != 1 && map.findPropertyAtCoords(thisX - 1, thisY, property, value).equals(value)) {
                        // The string map.findPropertyAtCoords returns is compared with equals, so
                        // a tile matches only when that string equals value exactly; neighbours
                        // are tried in the order x - 1, x + 1, y - 1, y + 1.
                        backTrackX = thisX - 1;
                        backTrackY = thisY;
                        foundPath = true;
                        break searching;
                    }
                    if (tileCheck[thisX + 1][thisY] != 1 && map.findPropertyAtCoords(thisX + 1, thisY, property, value).equals(value)) {
                        backTrackX = thisX + 1;
                        backTrackY = thisY;
                        foundPath = true;
                        break searching;
                    }
                    if (tileCheck[thisX][thisY - 1] != 1 && map.findPropertyAtCoords(thisX, thisY - 1, property, value).equals(value)) {
                        backTrackX = thisX;
                        backTrackY = thisY - 1;
                        foundPath = true;
                        break searching;
                    }
                    if (tileCheck[thisX][thisY + 1] != 1 && map.findPropertyAtCoords(thisX, thisY + 1, property, value).equals(value)) {
                        backTrackX = thisX;
                        backTrackY = thisY + 1;
                        foundPath = true;
                        break searching;
                    }
                }
            }
            sweepList.clear();
            if (setList.size() == 0) return null;
            // Gives up early with null when the reachable area runs out before distance waves.
            for (int i = 0; i < setList.size(); i++) sweepList.add(setList.get(i));
            setList.clear();
        }
        sweepList.clear();
        setList.clear();
        if (debug) System.out.println("" + activeTiles + " tiles");
        // Only the tile is returned; this WorkAssignment is built from coordinates alone, with no
        // entity.
        if (foundPath) return new WorkAssignment(OrderedPair.getOrderedPair(backTrackX,backTrackY));
        return null;
    }

    /**
     * Bounded straight-step search like searchFor by property, matching the first non-wall
     * neighbour whose ground resource type from the resource module equals resourceType, and
     * returning that tile in a WorkAssignment, or null.
     */
    public WorkAssignment searchForResourceOnGround(int startX, int startY, int distance, String resourceType) throws SlickException {
        pathReset();
        tileCheck[startX][startY] = 2;
        int activeTiles = 0;
        sweepList.add(OrderedPair.getOrderedPair(startX,startY));
        searching:
        for (int d = 0; d < distance; d++) {
            for (int x = 0; x < sweepList.size(); x++) {
                int thisX = sweepList.get(x).getX();
                int thisY = sweepList.get(x).getY();
                if ((thisX < map.getMapWidth() - 1) && (thisX > 0) && (thisY < map.getMapHeight() - 1) && (thisY > 0)) {
                    if (tileCheck[thisX][thisY + 1] == 0) {
                        setList.add(OrderedPair.getOrderedPair(thisX, thisY + 1));
                        tileCheck[thisX][thisY + 1] = 2;
                        if (debug) arrows[thisX][thisY + 1] = north;
                    }
                    if (tileCheck[thisX][thisY - 1] == 0) {
                        setList.add(OrderedPair.getOrderedPair(thisX, thisY - 1));
                        tileCheck[thisX][thisY - 1] = 2;
                        if (debug) arrows[thisX][thisY - 1] = south;
                    }
                    if (tileCheck[thisX - 1][thisY] == 0) {
                        setList.add(OrderedPair.getOrderedPair(thisX - 1, thisY));
                        tileCheck[thisX - 1][thisY] = 2;
                        if (debug) arrows[thisX - 1][thisY] = east;
                    }
                    if (tileCheck[thisX + 1][thisY] == 0) {
                        setList.add(OrderedPair.getOrderedPair(thisX + 1, thisY));
                        tileCheck[thisX + 1][thisY] = 2;
                        if (debug) arrows[thisX + 1][thisY] = west;
                    }

                    //if any of the adjacent tiles contain a thing we are looking for, stop searching.
                    if (tileCheck[thisX - 1][thisY] != 1 && resource.getResourceType(thisX - 1, thisY).equals(resourceType)) {
                        // Ties within one wave go to the first swept tile in queue order and then
                        // to the neighbour order x - 1, x + 1, y - 1, y + 1.
                        backTrackX = thisX - 1;
                        backTrackY = thisY;
                        foundPath = true;
                        break searching;
                    }
                    if (tileCheck[thisX + 1][thisY] != 1 && resource.getResourceType(thisX + 1, thisY).equals(resourceType)) {
                        backTrackX = thisX + 1;
                        backTrackY = thisY;
                        foundPath = true;
                        break searching;
                    }
                    if (tileCheck[thisX][thisY - 1] != 1 && resource.getResourceType(thisX,thisY - 1).equals(resourceType)) {
                        backTrackX = thisX;
                        backTrackY = thisY - 1;
                        foundPath = true;
                        break searching;
                    }
                    if (tileCheck[thisX][thisY + 1] != 1 && resource.getResourceType(thisX,thisY + 1).equals(resourceType)) {
                        backTrackX = thisX;
                        backTrackY = thisY + 1;
                        foundPath = true;
                        break searching;
                    }
                }
            }
            sweepList.clear();
            // Returns null once no new tile was reached in a round, even if distance waves are not
            // used up.
            if (setList.size() == 0) return null;
            for (int i = 0; i < setList.size(); i++) sweepList.add(setList.get(i));
            setList.clear();
        }
        sweepList.clear();
        setList.clear();
        if (debug) System.out.println("" + activeTiles + " tiles");
        // Only coordinates are passed to the WorkAssignment; the caller finds the resource at that
        // tile itself.
        if (foundPath) return new WorkAssignment(OrderedPair.getOrderedPair(backTrackX, backTrackY));
        return null;
    }

    /**
     * This uses the direction mapping to find out how to get from the goal back to the start.
     *
     * @param backTrackX The x position of the goal tile
     * @param backTrackY The y position of the goal tile
     * @return ArrayList of OrderedPairs of the path coordinates
     */
    protected ArrayList<OrderedPair> buildPath(int backTrackX, int backTrackY) throws SlickException {
        // backTrackX and backTrackY here are the parameters, which hide the fields of the same
        // name, so the walk moves only these local values.
        int backTrackShiftX;
        int backTrackShiftY;
        //add the goal tile, then follow the directions back to the start tile
        coordinatesList.add(OrderedPair.getOrderedPair(backTrackX, backTrackY));
        // Walks parent codes until a tile with stop code 4 is read, adding the tile moved to in
        // each round, so the list runs from the goal to the start.
        while (!builtPath) {
            backTrackShiftX = 0;
            backTrackShiftY = 0;
            // In debug mode each tile on the route gets the sprite at cell 1, 3 so render shows
            // the route.
            if (debug) arrows[backTrackX][backTrackY] = arrowSheet.getSprite(1,3);
            // Code c means a step of dx = 1 - c % 3, dy = 1 - c / 3 back to the parent: code 5
            // gives dx = 1 - 2 = -1 and dy = 1 - 1 = 0.
            if (direction[backTrackX][backTrackY] == 0) {
                backTrackShiftX++;
                backTrackShiftY++;
            }
            if (direction[backTrackX][backTrackY] == 1) {
                backTrackShiftY++;
            }
            if (direction[backTrackX][backTrackY] == 2) {
                backTrackShiftX--;
                backTrackShiftY++;
            }
            if (direction[backTrackX][backTrackY] == 3) {
                backTrackShiftX++;
            }
            // Stop code 4 adds no shift and ends the loop after this round.
            if (direction[backTrackX][backTrackY] == 4) {
                builtPath = true;
            }
            if (direction[backTrackX][backTrackY] == 5) {
                backTrackShiftX--;
            }
            if (direction[backTrackX][backTrackY] == 6) {
                backTrackShiftX++;
                backTrackShiftY--;
            }
            if (direction[backTrackX][backTrackY] == 7) {
                backTrackShiftY--;
            }
            if (direction[backTrackX][backTrackY] == 8) {
                backTrackShiftX--;
                backTrackShiftY--;
            }
            backTrackX += backTrackShiftX;
            backTrackY += backTrackShiftY;
            coordinatesList.add(OrderedPair.getOrderedPair(backTrackX, backTrackY));
        }
        // Restored so the next call's loop runs; the returned list is this object's own
        // coordinatesList, which the next pathReset empties.
        builtPath = false;
        return coordinatesList;
    }
}
