package rpc;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.nio.channels.FileChannel;
import java.util.Properties;
import java.util.WeakHashMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.imageout.ImageOut;

import rpc.launcher.Game;
import rpc.map.MapModule;
import rpc.map.MiniMapModule;
import rpc.objects.ObjectModule;

/**
 * Handles map loading & saving
 */
public class SaveModule {

    /**
     * WeakHashMap for stateInstance
     */
    private static WeakHashMap<Integer, SaveModule> stateInstance = new WeakHashMap<Integer, SaveModule>();

    /**
     * Properties holding load data
     */

    private Properties mapData = new Properties();
    private Properties objectData = new Properties();
    private Properties clockData = new Properties();

    /**
     * Local access variables
     */
    private MapModule map;
    private MiniMapModule miniMap;
    private ObjectModule object;
    private ClockModule clock;

    /**
     * Internal file name for the loaded map
     */
    private String mapFileName;

    /**
     * Constructor - registers this instance in the WeakHashMap
     * @throws SlickException
     */
    public SaveModule() throws SlickException {
        stateInstance.put(Game.getCS(), this);
    }

    /**
     * Loads Properties data
     * @param name
     * @throws SlickException
     */
    public void initController(String name) throws SlickException{

        // strip the file name
        mapFileName = name.replaceAll("[^a-zA-Z0-9]", "");

        try {
            // try and load the property files
            try (FileInputStream in = new FileInputStream("maps/"+mapFileName+"/"+mapFileName+".mapData")) {
                mapData.load(in);
            }
            try (FileInputStream in = new FileInputStream("maps/"+mapFileName+"/"+mapFileName+".objectData")) {
                objectData.load(in);
            }
            try (FileInputStream in = new FileInputStream("maps/"+mapFileName+"/"+mapFileName+".clockData")) {
                clockData.load(in);
            }

        } catch (IOException ioe) {
            System.out.println("saveModule failed to load save file data!");
        }

        // cache the required handlers
        map = MapModule.getState();
        miniMap = MiniMapModule.getState();
        object = ObjectModule.getState();
        clock = ClockModule.getState();

    }

    /**
     * Returns the Map Properties
     * @return
     */
    public Properties getMapData() {
        return mapData;
    }

    /**
     * Returns Object Properties
     * @return
     */
    public Properties getObjectData() {
        return objectData;
    }

    /**
     * Returns Clock Properties
     * @return
     */
    public Properties getClockData() {
        return clockData;
    }

    /**
     * Loads terrain data from the map file.
     * @return mapLoad[x][y][layer]
     */
    public int[][][] getMap() {

        // set up temp array & the input stream
        int[][][] mapLoad = new int[512][512][8];
        ObjectInputStream in;

        try {
            // init the inputStream
            in = openMapStream(new BufferedInputStream(new GZIPInputStream(new FileInputStream("maps/" + mapFileName + "/" + mapFileName + ".rpc"))));

            // load the map file
            try {
                // openMapStream rejects any class other than int arrays before it is created. That
                // rejection is an InvalidClassException, caught here like any failed read, so the
                // stream is closed before null returns.
                mapLoad = (int[][][])  in.readObject();
                in.close();
                return mapLoad;
            } catch (ClassNotFoundException | IOException e) {
                System.out.println("There was an error loading the map!");
                in.close();
                return null;
            }

        } catch (IOException ioe) {

            System.out.println("There was an error loading the map!");
            return null;
        }

    }

    /**
     * Opens a stream for a map file that only reads the int arrays of the terrain data
     * @param source
     * @return the object stream
     * @throws IOException
     */
    private static ObjectInputStream openMapStream(InputStream source) throws IOException {
        // resolveClass runs for every class descriptor in the stream. Overriding it limits the
        // file to int[], int[][] and int[][][], which use the JVM names "[I", "[[I" and "[[[I". No
        // other class can be loaded from a map file.
        return new ObjectInputStream(source) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                String name = desc.getName();
                if (!name.equals("[[[I") && !name.equals("[[I") && !name.equals("[I")) {
                    throw new InvalidClassException(name, "Unexpected class in map file");
                }
                return super.resolveClass(desc);
            }
        };
    }

    /**
     * Saves map & data properties to files. Also handles deletion and folder creation.
     * @throws SlickException
     */
    public void initSave() throws SlickException {
        // check to see if we've changed maps.
        // We'll be using this for later checking.
        String newMapFileName = map.getFileName();

        // files of the old map, deleted below if the map changed
        File mapFolder = new File("maps/" + mapFileName + "/");
        File mapFileDelete = new File("maps/" + mapFileName + "/" + mapFileName + ".rpc");
        File mapPreviewDelete = new File("maps/" + mapFileName + "/" + mapFileName + ".png");
        File mapPreviewFullDelete = new File("maps/" + mapFileName + "/" + mapFileName + "Full.png");
        File mapPropertiesDelete = new File("maps/" + mapFileName + "/" + mapFileName + ".mapData");
        File mapObjectsDelete = new File("maps/" + mapFileName + "/" + mapFileName + ".objectData");
        File mapClockDelete = new File("maps/" + mapFileName + "/" + mapFileName + ".clockData");
        // File.delete on a directory only succeeds when it is empty. For that reason the folder is
        // deleted last, after the six known files.
        File mapFolderDelete = new File("maps/" + mapFileName + "/");

        boolean deleteFiles = false;

        // did we load a different map?  We'll have to delete a lot of this.
        if (!newMapFileName.equals(mapFileName)) {
            deleteFiles = true;
            // mapFileName is reassigned before the folder is created and the save thread starts.
            // This makes every write below target the new map's folder.
            mapFileName = newMapFileName;
        }

        // make a folder..
        mapFolder = new File("maps/" + mapFileName + "/");
        if (!mapFolder.exists()) {
            mapFolder.mkdirs();
        }

        // save the map in a new thread
        Thread threadSaveMap = new Thread(new Runnable() {
            @Override
            public void run() {
                threadSaveMap();
            }
        });

        // initSave does not wait for this thread. The thread reads mapFileName when it opens its
        // file, so the field must not change while a save is running.
        threadSaveMap.start();

        // format our properties file to save
        try {
            Properties mapProperties = map.saveProperties();
            FileOutputStream out = new FileOutputStream("maps/" + mapFileName + "/" + mapFileName + ".mapData");
            try {
                mapProperties.store(out, "maps/" + mapFileName + "/" + mapFileName + ".properties");
            } finally {
                out.close();
            }
        } catch (IOException ioe) {
            System.out.println("Failed to save map properties file!");
        }

        //save the map images
        mapWriter();

        // format our mapObjects file to save
        try {
            Properties objectProperties = object.saveProperties();
            FileOutputStream objectOut = new FileOutputStream("maps/" + mapFileName + "/" + mapFileName+".objectData");
            try {
                objectProperties.store(objectOut,"maps/" + mapFileName + "/" + mapFileName+".objectData");
            } finally {
                objectOut.close();
            }
        } catch (IOException ioe) {
            System.out.println("Failed to save object properties file!");
        }

        // format our clockData file to save
        try {
            Properties objectProperties = clock.saveProperties();
            FileOutputStream objectOut = new FileOutputStream("maps/" + mapFileName + "/" + mapFileName+".clockData");
            try {
                objectProperties.store(objectOut,"maps/" + mapFileName + "/" + mapFileName+".clockData");
            } finally {
                objectOut.close();
            }
        } catch (IOException ioe) {
            System.out.println("Failed to save clock properties file!");
        }

        // checks if we need to delete the folder
        if (deleteFiles) {
            mapFileDelete.delete();
            mapPreviewDelete.delete();
            mapPreviewFullDelete.delete();
            mapPropertiesDelete.delete();
            mapObjectsDelete.delete();
            mapClockDelete.delete();
            mapFolderDelete.delete();
            System.out.println("Deleting old map folder");
        }

        // System.gc only requests a collection; the JVM may ignore it.
        System.gc();

    }

    /**
     * Saves the map images, created by MiniMapModule
     * @throws SlickException
     */
    public void mapWriter() throws SlickException {

        File miniMapFile = new File("maps/" + mapFileName + "/" + mapFileName + "Full.png");
        Image miniMapImage = miniMap.getMap();

        ImageOut.write(miniMapImage, miniMapFile.toString());

        miniMapFile = null;
        miniMapImage = null;

        File mapPreviewFile = new File("maps/" + mapFileName + "/" + mapFileName + ".png");
        Image mapPreview = miniMap.getMapPreview();

        ImageOut.write(mapPreview, mapPreviewFile.toString());

        mapPreviewFile = null;
        mapPreview = null;

        System.gc();

    }

    /**
     * Saves the actual map file; run on a separate thread
     */
    public void threadSaveMap() {
        int[][][] mapArray = map.getMap();

        ObjectOutputStream out;
        try {
            // The layout written here must match getMap's reader: a GZIP stream holding one
            // Java-serialized int[][][].
            out = new ObjectOutputStream(new BufferedOutputStream(new GZIPOutputStream(new FileOutputStream("maps/" + mapFileName + "/" + mapFileName + ".rpc"))));
            // close also finishes the GZIP stream and writes its trailer. Without it, the file
            // cannot be read back. It runs on a failed write too, so the file is let go.
            try {
                out.writeObject(mapArray);
                out.flush();
            } finally {
                out.close();
            }

        } catch (IOException ioe) {
            System.out.println("There was an error saving the map.");
        }
    }

    /**
     * New map maker
     * @param mapName
     * @param mapAuthor
     * @param mapDescription
     * @param baseTerrain
     * @param mapSize
     */
    public static void newMap(String mapName, String mapAuthor, String mapDescription, String baseTerrain, String mapSize) {

        // map data
        String mapFileName = mapName.replaceAll("[^a-zA-Z0-9]", "");
        Properties mapProperties = new Properties();
        mapProperties.setProperty("mapName", mapName);
        mapProperties.setProperty("mapFileName", mapFileName);
        mapProperties.setProperty("mapAuthor", mapAuthor);
        mapProperties.setProperty("mapDescription", mapDescription);
        mapProperties.setProperty("baseTerrain", baseTerrain);
        mapProperties.setProperty("mapSize", mapSize);
        mapProperties.setProperty("mapX", "-2048");
        mapProperties.setProperty("mapY", "-2048");

        // create the map folder
        File mapFolder = new File("maps/" + mapFileName + "/");
        if (!mapFolder.exists()) {
            mapFolder.mkdirs();
        }

        // create properties file
        try {
            FileOutputStream out;
            out = new FileOutputStream("maps/" + mapFileName + "/" + mapFileName + ".mapData");
            try {
                mapProperties.store(out, "maps/" + mapFileName + "/" + mapFileName + ".properties");
            } finally {
                out.close();
            }
        } catch (IOException ioe) {
            System.out.println("Failed to save map properties file!");
        }

        FileChannel source = null;
        FileChannel destination = null;
        File sourceFile = new File("res/ungeneratedMap.png");
        File destFile = new File("maps/" + mapFileName + "/" + mapFileName + ".png");

        try {

            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();

            // copy the placeholder preview image
            destination.transferFrom(source, 0, source.size());

        } catch (IOException ioe) {
            System.out.println("Failed to save map preview image placeholder!");
        } finally {
            try {
                if (source != null) {
                    source.close();
                }
                if (destination != null) {
                    destination.close();
                }
            } catch (IOException e) {
                System.out.println("Failed to close input/outputs for the preview image placeholder!");
            }
        }



    }

    /**
     * Returns the active state instance
     * @return stateInstance
     */
    public static SaveModule getState() {
        // The lookup uses the current Game.getCS() value. It returns null if no SaveModule was
        // built under that state or it has been removed.
        return stateInstance.get(Game.getCS());
    }

    /**
     * Removes the active state instance
     * @param state
     */
    public static void removeState(int state) {
        stateInstance.remove(Integer.valueOf(state));
    }

}
