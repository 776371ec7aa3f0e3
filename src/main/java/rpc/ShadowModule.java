/*
 * Casts time-of-day terrain shadows for map tiles flagged with a "shadow" property on layers 6 and
 * 7. initController needs MapModule and ClockModule already registered for the current state. It
 * turns the terrain shadow sheet into per-pixel height indices, marks which cells of each layer
 * cast shadows, and loads or generates a 20-frame shadow strip per tile id. update fades the
 * shadow alpha by clock minute and picks the frame from the hour. renderBottom and renderTop draw
 * that frame of every flagged visible tile into a shared off-screen image, then draw that image
 * over the map in one call.
 */
package rpc;

import gnu.trove.map.hash.TIntObjectHashMap;

import java.io.File;
import java.util.WeakHashMap;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.ImageBuffer;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.imageout.ImageOut;

import rpc.launcher.Game;
import rpc.map.MapModule;
import rpc.utilities.OrderedPair;

public class ShadowModule {

    /**
     * One instance per game state id, registered by the constructor under Game.getCS() and looked
     * up the same way by getState.
     */
    private static WeakHashMap<Integer, ShadowModule> stateInstance = new WeakHashMap<Integer, ShadowModule>();

    private MapModule map;
    private ClockModule clock;
    /**
     * Tile id to its 20 shadow frames, each 64 by 32 pixels; the frame drawn is picked by
     * shadowPosition.
     */
    private TIntObjectHashMap<Image[]> shadowImages = new TIntObjectHashMap<Image[]>();
    /**
     * Gray levels used to decode the shadow sheet: entry c has red, green and blue of c*10 out of
     * 255, so the 25 entries cover 0 to 240.
     */
    private Color[] heightLayers = new Color[25];
    private int mapHeight;
    private int mapWidth;
    /**
     * shadowCastX and shadowCastY are per-frame step vectors set inside generateShadow;
     * shadowCastA is the shadow opacity that update fades.
     */
    private float shadowCastX, shadowCastY, shadowCastA;
    private int minuteTracker;
    /**
     * Scratch render target sized to the world plus 32 pixels, which is the 4-tile margin at 8
     * pixels per tile; renderBottom and renderTop both clear and reuse it.
     */
    private Image shadowFBO = new Image(Game.getWorldWidth() + 32,
                                        Game.getWorldHeight() + 32);

    /**
     * Per-cell flags indexed [x][y] by tile: 1 where layer 6 (bottom) or layer 7 (top) holds a
     * shadow-casting tile.
     */
    private byte shadowMapBottom[][];
    private byte shadowMapTop[][];
    /**
     * Height index per pixel of the terrain shadow sheet, indexed [x][y] in pixels; 0 means the
     * pixel casts nothing.
     */
    private byte shadowByteArray[][];

    private int shadowPosition;

    private boolean forceShadowGen = false;

    public ShadowModule() throws SlickException {
        stateInstance.put(Game.getCS(), this);
    }

    /**
     * Every other method reads the fields filled here, so this must run before update or either
     * render.
     */
    public void initController() throws SlickException {
        this.map = MapModule.getState();
        clock = ClockModule.getState();

        shadowCastA = 0.2f;

        mapHeight = map.getMapHeight();
        mapWidth = map.getMapWidth();
        for (int x = 0; x < heightLayers.length; x++) {
            heightLayers[x] = new Color( (x * 10), (x * 10), (x * 10), 255);
        }

        Image shadowSheet = map.getTerrainShadows();
        shadowByteArray =
                new byte[shadowSheet.getWidth()][shadowSheet.getHeight()];

        for (int w = 0; w < shadowSheet.getWidth(); w++) {
            for (int h = 0; h < shadowSheet.getHeight(); h++) {
                Color colorCheck = shadowSheet.getColor(w, h);
                // Transparent pixels keep height 0. For an opaque pixel the red channel is matched
                // against each gray level, so red 30/255 gives index 3, and a red that matches no
                // level also leaves 0.
                if (colorCheck.a > 0) {
                    for (int c = 0; c < heightLayers.length; c++) {
                        if (colorCheck.r == heightLayers[c].r) {
                            shadowByteArray[w][h] = (byte) c;
                        }
                    }
                }
            }
        }
        shadowSheet.flushPixelData();

        // Runs only when forceShadowGen is true; it then writes a PNG for every shadow-flagged
        // tile id whose file is missing under res/shadows.
        if (forceShadowGen) {
            TIntObjectHashMap<Image> tiles =
                    map.getMapTileLoader().getTiles();
            for (int x = 0; x < tiles.size(); x++) {
                File shadowFile =
                        new File("res/shadows/" + tiles.keys()[x] + ".png");
                if (!shadowFile.exists() && (map.getTileProperty(tiles.keys()[x],
                                                                 "shadow",
                                                                 "false").equals("true") ||
                                             map.getTileSetPropertyByID(tiles.keys()[x],
                                                                        "shadow",
                                                                        "false").equals("true"))) {
                    System.out.println("Generating shadow: " +
                                       tiles.keys()[x]);
                    generateShadow(tiles.keys()[x]);
                }
            }
        }

        shadowMapBottom = new byte[mapWidth][mapHeight];
        shadowMapTop = new byte[mapWidth][mapHeight];
        // Layer 6 feeds renderBottom and layer 7 feeds renderTop; both arrays must be allocated
        // first because updateShadowMap writes into them.
        buildShadowMap(6);
        buildShadowMap(7);
    }

    public void update() {

        //fade the shadow in and out
        if (minuteTracker != clock.getMinute()) {
            // Steps happen at most once per changed clock minute. From 20:00 the alpha falls 0.001
            // per step toward 0, and up to 04:59 it rises toward 0.25. Starting at 0.2, sixty
            // minutes after 20:00 leaves about 0.14.
            if (clock.getHour() >= 20 && shadowCastA > 0) {
                shadowCastA -= 0.001f;
            }
            if (clock.getHour() <= 4 && shadowCastA < 0.25f) {
                shadowCastA += 0.001f;
            }
            minuteTracker = clock.getMinute();
        }

        // Hours 0 to 19 select frames 0 to 19 directly, hours 20 to 23 keep the last frame set,
        // and an hour above 23 resets to frame 0.
        if (clock.getHour() > 23) {
            shadowPosition = 0;
        }
        if (clock.getHour() >= 0 && clock.getHour() <= 19) {
            shadowPosition = clock.getHour();
        }
    }

    /**
     * Rebuilds the render target at the current world size plus the 32-pixel margin that the
     * render offsets assume.
     */
    public void updateFBO() throws SlickException {
        shadowFBO.destroy();
        shadowFBO = new Image(Game.getWorldWidth() + 32,
                              Game.getWorldHeight() + 32);
        System.gc();
    }

    private void buildShadowMap(int layer) throws SlickException {
        for (int x = 0; x < mapWidth; x++) {
            for (int y = 0; y < mapHeight; y++) {
                updateShadowMap(x, y, layer);
            }
        }
    }

    /**
     * Refreshes one cell after its tiles change: clears both flags, then re-evaluates layers 6 and
     * 7, loading the tile's frames if they are not yet cached.
     */
    public void updateShadowMap(int tileX, int tileY) throws SlickException {
        shadowMapBottom[tileX][tileY] = 0;
        shadowMapTop[tileX][tileY] = 0;
        updateShadowMap(tileX, tileY, 6);
        updateShadowMap(tileX, tileY, 7);
    }

    private void updateShadowMap(int tileX, int tileY,
                                 int layer) throws SlickException {
        int tileID = map.getTileId(tileX, tileY, layer);
        // Id 0 is an empty cell. A tile casts a shadow if either its own "shadow" property or its
        // tileset's is "true".
        if (tileID != 0 &&
            (map.getTileProperty(tileID, "shadow", "false").equals("true") ||
             map.getTileSetPropertyByID(tileID, "shadow",
                                        "false").equals("true"))) {
            if (layer == 6) {
                shadowMapBottom[tileX][tileY] = 1;
            }
            if (layer == 7) {
                shadowMapTop[tileX][tileY] = 1;
            }

            //create shadow image array

            if (!shadowImages.containsKey(tileID)) {
                try {
                    Image loadShadow =
                            new Image("res/shadows/" + tileID + ".png", false,
                                      Image.FILTER_NEAREST);
                    shadowImages.put(tileID, new Image[20]);
                    for (int a = 0; a < 20; a++) {
                        shadowImages.get(tileID)[a] =
                                loadShadow.getSubImage(64 * a, 0, 64, 32);
                    }
                } catch (Exception e) {
                    System.out.println("Failed to load a shadow: res/shadows/" +
                                       tileID + ".png, regenerating");
                    generateShadow(tileID);
                }
            }
        }
    }

    /**
     * Builds 20 frames from the tile's 8 by 8 pixel block in shadowByteArray. Each pixel of height
     * c plots c black points, starting at column w+32 of frame a and stepping by (shadowCastX,
     * shadowCastY). Frame 0 steps (-1.0, 0.3), frame 10 steps (0, 0.6) and frame 19 steps (0.9,
     * 0.87), so across the frames the shadow turns from leftward to rightward. For w=2, h=3, c=3
     * in frame 0, the points are (34,3), (33,3) and (32,3).
     */
    private void generateShadow(int tileID) throws SlickException {

        shadowImages.put(tileID, new Image[20]);
        OrderedPair shadowTileCoordinates =
                map.getTileCoordinates(tileID);
        int coordX = shadowTileCoordinates.getX() * 8;
        int coordY = shadowTileCoordinates.getY() * 8;
        ImageBuffer buffer = new ImageBuffer(64 * 20, 32);

        for (int a = 0; a < 20; a++) {
            for (int w = 0; w < 8; w++) {
                for (int h = 0; h < 8; h++) {
                    int colorCheck =
                            shadowByteArray[w + coordX][h + coordY];
                    if (colorCheck > 0) {
                        for (int x = 0; x < colorCheck; x++) {
                            shadowCastX = (a - 10) * 0.1f;
                            shadowCastY = (a + 10) * 0.03f;

                            buffer.setRGBA(
                                    (int) ( (w + 32) + (x * shadowCastX)) +
                                    (64 * a), (int) (h + (x * shadowCastY)),
                                    0, 0, 0, 255);
                        }
                    }
                }
            }
        }

        // The cache is cut from the same buffer that is written below, so it matches the PNG that
        // later runs load in updateShadowMap.
        for (int a = 0; a < 20; a++) {
            shadowImages.get(tileID)[a] =
                    buffer.getImage().getSubImage(64 * a, 0, 64, 32);
        }

        File shadowFolder = new File("res/shadows/");
        if (!shadowFolder.exists()) {
            shadowFolder.mkdirs();
        }
        File shadowFile =
                new File("res/shadows/" + tileID + ".png");
        Image shadowImage = buffer.getImage(Image.FILTER_NEAREST);

        ImageOut.write(shadowImage, shadowFile.toString(),
                       true);

        //clear any garbage just made
        shadowFile = null;
        shadowImage = null;
    }

    public void renderBottom() throws SlickException {
        renderBottom(true);
    }

    public void renderBottom(boolean hideTopography) throws SlickException {
        // Visible tile bounds are widened by 4 on each side, so shadows of off-screen tiles that
        // reach into view are still drawn.
        int startX = map.getMapRenderTileTopLeftX() - 4;
        int startY = map.getMapRenderTileTopLeftY() - 4;
        int endX = map.getMapRenderTileBottomRightX() + 4;
        int endY = map.getMapRenderTileBottomRightY() + 4;

        float mapX = map.getMapX();
        float mapY = map.getMapY();

        Graphics g = shadowFBO.getGraphics();
        g.clear();
        // Alpha applies to the whole target when it is drawn, so overlapping black shadows do not
        // darken each other.
        shadowFBO.setAlpha(shadowCastA);

        for (int x = startX; x < endX; x++) {
            for (int y = startY; y < endY; y++) {
                if (x >= 0 && x <= mapWidth - 1 && y >= 0 &&
                    y <= mapHeight - 1) {
                    if (shadowMapBottom[x][y] > 0) {
                        int tileID = map.getTileId(x, y, 6);
                        if (tileID != 0) {
                            // The tile sits at column 32 of its 64-pixel frame, so subtracting 32
                            // lines the tile up with its cell. With startX+4 = 10, cell 10 draws
                            // its frame at x = -32, and its own pixels land at 0 to 7.
                            g.drawImage(shadowImages.get(tileID)[shadowPosition],
                                        ( (x - startX - 4) * 8) - 32,
                                        ( (y - startY - 4) * 8));
                        }
                    }
                }
            }
        }

        // Flushing first puts every queued tile draw into the target, which is then placed at the
        // screen position of the first visible tile, the 0 origin used above.
        g.flush();
        shadowFBO.draw(mapX + ( (startX + 4) * 8),
                       mapY + ( (startY + 4) * 8));

    }

    /**
     * Same steps as renderBottom, using shadowMapTop and layer 7 tile ids.
     */
    public void renderTop() throws SlickException {
        int startX = map.getMapRenderTileTopLeftX() - 4;
        int startY = map.getMapRenderTileTopLeftY() - 4;
        int endX = map.getMapRenderTileBottomRightX() + 4;
        int endY = map.getMapRenderTileBottomRightY() + 4;

        float mapX = map.getMapX();
        float mapY = map.getMapY();

        Graphics g = shadowFBO.getGraphics();
        g.clear();
        shadowFBO.setAlpha(shadowCastA);

        for (int x = startX; x < endX; x++) {
            for (int y = startY; y < endY; y++) {
                if (x >= 0 && x <= mapWidth - 1 && y >= 0 &&
                    y <= mapHeight - 1) {
                    if (shadowMapTop[x][y] > 0) {
                        int tileID = map.getTileId(x, y, 7);
                        if (tileID != 0) {
                            g.drawImage(shadowImages.get(tileID)[shadowPosition],
                                        ( (x - startX - 4) * 8) - 32,
                                        ( (y - startY - 4) * 8));
                        }
                    }
                }
            }
        }

        g.flush();
        shadowFBO.draw(mapX + ( (startX + 4) * 8),
                       mapY + ( (startY + 4) * 8));

    }

    public static ShadowModule getState() {
        return stateInstance.get(Game.getCS());
    }

    public static void removeState(int state) {
        stateInstance.remove(state);
    }

}
