/*
 * Reads settings.properties into one static Properties set, fills in a default for each missing
 * key, writes the whole set back to disk and parses it into static fields that the getters return.
 * The constructor must run first: until then the fields hold zero or false and the properties are
 * empty. Each setter changes the shared properties and then calls refreshProperties, which
 * rewrites the file and parses every field again. All state is static, so every instance and
 * caller shares one set of values.
 */
package rpc;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.lwjgl.input.Keyboard;

/**
 * Reads/logs settings to file.  Sets static variables for usage.
 */
public class SettingsParser {

    /**
     * LWJGL key indexes parsed from key names in the properties. The name is upper-cased before
     * lookup, so the default "w" is looked up as "W".
     */
    private static int KEY_UP;
    private static int KEY_DOWN;
    private static int KEY_LEFT;
    private static int KEY_RIGHT;
    private static int KEY_MINIMAP;
    private static int KEY_ACCENT_MODE_TOGGLE;
    private static int KEY_MAIN_MENU;
    private static int KEY_CANCEL;
    private static int KEY_DEBUG;
    private static int KEY_SCREENSHOT;
    private static int KEY_FULL_SCREEN;
    private static int KEY_ERASE;
    private static int KEY_PATCH;
    private static int KEY_HOLE;
    private static int KEY_GRID;
    private static int KEY_SELECT;
    private static int KEY_ZOOM_IN;
    private static int KEY_ZOOM_OUT;

    /**
     * Parsed with Boolean.parseBoolean, so any stored text other than "true" (in any case) reads
     * as false.
     */
    private static boolean FULL_SCREEN;
    private static boolean VSYNC;

    /**
     * Parsed with Integer.parseInt. A non-numeric stored value throws NumberFormatException out of
     * refreshProperties, after the file has already been written.
     */
    private static int INTERFACE_SCALE;

    /**
     * Shared by the constructor and every static method. Keys loaded earlier stay in it, because
     * nothing but settingsReset clears it.
     */
    private static Properties properties = new Properties();
    private static File settings = new File("settings.properties");
    private static InputStream in;
    private static FileOutputStream out;
    /**
     * Looked up once, when the class loads. checkSettings uses it only to size the default
     * windowed display.
     */
    private static GraphicsDevice gd = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();

    /**
     * Constructor.  Sets values to default if the settings file doesn't exist
     */
    public SettingsParser() {

        // A missing file makes the FileInputStream constructor throw FileNotFoundException, an
        // IOException. The catch below then fills in every default, so a first run still ends with
        // a full set of values.
        try {
            // try and load the properties
            in = new FileInputStream(settings);
            // Loaded keys are merged into the static set. Keys that are not in the file keep
            // whatever they held before.
            properties.load(in);
            in.close();

            // check to see if potential new values are missing
            checkSettings();

        } catch (IOException ioe) {
            // loads default properties values because the file can't be found...
            checkSettings();
            // checkSettings has already run before this message prints, so the defaults are in
            // place.
            System.out.println("Failed to load properties file!");
        }

        // sets or refreshes values from the properties file
        refreshProperties();

    }

    /**
     * Sets or refreshes values from the properties file
     */
    private static void refreshProperties() {
        // refreshes the properties file to disk
        try {
            // The whole set is stored each time, including defaults that checkSettings just filled
            // in. After the first run, the file therefore lists every key.
            out = new FileOutputStream(settings);
            properties.store(out, "settings");
            out.close();
        } catch (IOException ioe) {
            System.out.println("Failed to save properties file!");
        }

        // assign settings values
        // Keyboard
        KEY_UP = Keyboard.getKeyIndex(properties.getProperty("key_up").toUpperCase());
        KEY_DOWN = Keyboard.getKeyIndex(properties.getProperty("key_down").toUpperCase());
        KEY_LEFT = Keyboard.getKeyIndex(properties.getProperty("key_left").toUpperCase());
        KEY_RIGHT = Keyboard.getKeyIndex(properties.getProperty("key_right").toUpperCase());
        KEY_MINIMAP = Keyboard.getKeyIndex(properties.getProperty("key_minimap").toUpperCase());
        KEY_MAIN_MENU = Keyboard.getKeyIndex(properties.getProperty("key_mainMenu").toUpperCase());
        KEY_CANCEL = Keyboard.getKeyIndex(properties.getProperty("key_cancel").toUpperCase());
        KEY_DEBUG = Keyboard.getKeyIndex(properties.getProperty("key_debug").toUpperCase());
        KEY_SCREENSHOT = Keyboard.getKeyIndex(properties.getProperty("key_screenShot").toUpperCase());
        KEY_FULL_SCREEN = Keyboard.getKeyIndex(properties.getProperty("key_fullScreen").toUpperCase());
        KEY_ZOOM_IN = Keyboard.getKeyIndex(properties.getProperty("key_zoomIn").toUpperCase());
        KEY_ZOOM_OUT = Keyboard.getKeyIndex((properties.getProperty("key_zoomOut").toUpperCase()));
        KEY_ACCENT_MODE_TOGGLE = Keyboard.getKeyIndex(properties.getProperty("key_accentModeToggle").toUpperCase());
        KEY_ERASE = Keyboard.getKeyIndex(properties.getProperty("key_erase").toUpperCase());
        KEY_HOLE = Keyboard.getKeyIndex(properties.getProperty("key_hole").toUpperCase());
        KEY_PATCH = Keyboard.getKeyIndex(properties.getProperty("key_patch").toUpperCase());
        KEY_GRID = Keyboard.getKeyIndex(properties.getProperty("key_grid").toUpperCase());
        KEY_SELECT = Keyboard.getKeyIndex(properties.getProperty("key_select").toUpperCase());

        // other values
        FULL_SCREEN = Boolean.parseBoolean(properties.getProperty("fullScreen"));
        VSYNC = Boolean.parseBoolean(properties.getProperty("vSync"));
        // interfaceScale defaults to "2", which parses to 2.
        INTERFACE_SCALE = Integer.parseInt(properties.getProperty("interfaceScale"));

    }

    /**
     * Fills in default values for any missing settings
     */
    private static void checkSettings() {
        // Only absent keys are set. A value the user has already stored is never replaced here.
        if (!properties.containsKey("key_up")) {
            properties.setProperty("key_up", "w");
        }
        if (!properties.containsKey("key_down")) {
            properties.setProperty("key_down", "s");
        }
        if (!properties.containsKey("key_left")) {
            properties.setProperty("key_left", "a");
        }
        if (!properties.containsKey("key_right")) {
            properties.setProperty("key_right", "d");
        }
        if (!properties.containsKey("key_minimap")) {
            properties.setProperty("key_minimap", "tab");
        }
        if (!properties.containsKey("key_mainMenu")) {
            properties.setProperty("key_mainMenu", "m");
        }
        if (!properties.containsKey("key_cancel")) {
            properties.setProperty("key_cancel", "escape");
        }
        if (!properties.containsKey("key_debug")) {
            properties.setProperty("key_debug", "f3");
        }
        if (!properties.containsKey("key_screenShot")) {
            properties.setProperty("key_screenShot", "f2");
        }
        if (!properties.containsKey("key_fullScreen")) {
            properties.setProperty("key_fullScreen", "f12");
        }

        if (!properties.containsKey("key_zoomIn")) {
            properties.setProperty("key_zoomIn", "add");
        }
        if (!properties.containsKey("key_zoomOut")) {
            properties.setProperty("key_zoomOut", "subtract");
        }

        if (!properties.containsKey("key_accentModeToggle")) {
            properties.setProperty("key_accentModeToggle", "lcontrol");
        }
        if (!properties.containsKey("key_erase")) {
            properties.setProperty("key_erase", "e");
        }
        if (!properties.containsKey("key_hole")) {
            properties.setProperty("key_hole", "h");
        }
        if (!properties.containsKey("key_patch")) {
            properties.setProperty("key_patch", "p");
        }
        if (!properties.containsKey("key_grid")) {
            properties.setProperty("key_grid", "g");
        }
        if (!properties.containsKey("key_select")) {
            properties.setProperty("key_select", "q");
        }

        // The fullscreen size defaults to a fixed 1280 by 720.
        if (!properties.containsKey("displayWidthFullScreen")) {
            properties.setProperty("displayWidthFullScreen", "1280");
        }
        if (!properties.containsKey("displayHeightFullScreen")) {
            properties.setProperty("displayHeightFullScreen", "720");
        }
        if (!properties.containsKey("displayWidthWindowed")) {
            // The windowed size is the desktop size minus 256 on each axis. For example, a 1920 by
            // 1080 desktop gives a default of 1664 by 824.
            properties.setProperty("displayWidthWindowed", Integer.toString(gd.getDisplayMode().getWidth() - 256));
        }
        if (!properties.containsKey("displayHeightWindowed")) {
            properties.setProperty("displayHeightWindowed", Integer.toString(gd.getDisplayMode().getHeight() - 256));
        }
        if (!properties.containsKey("fullscreenUseNative")) {
            properties.setProperty("fullscreenUseNative", "true");
        }
        if (!properties.containsKey("fullScreen")) {
            properties.setProperty("fullScreen", "false");
        }
        if (!properties.containsKey("vSync")) {
            properties.setProperty("vSync", "true");
        }
        if (!properties.containsKey("interfaceScale")) {
            properties.setProperty("interfaceScale", "2");
        }

    }

    /**
     * Sets the FullScreen value
     */
    public static void setFullScreen(boolean state) {
        // Stores "true" or "false". The refresh then rewrites the file and sets FULL_SCREEN from
        // the stored text.
        properties.setProperty("fullScreen", Boolean.toString(state));
        refreshProperties();
    }

    /**
     * Resets all settings to their defaults
     */
    public static void settingsReset() {
        // Order matters here. clear removes every key so that checkSettings restores all defaults,
        // and checkSettings must run before refreshProperties, which would otherwise read missing
        // keys.
        settings.delete();
        properties.clear();
        checkSettings();
        refreshProperties();
    }

    /**
     * Sets a setting
     * @param setting
     * @param setTo
     */
    public static void setSetting(String setting, String setTo) {
        // Any key is accepted, including ones no field reads, and it is saved to the file. Every
        // field is then parsed again, not only the one that changed.
        properties.setProperty(setting, setTo);
        refreshProperties();
    }

    public static int getKeyUp() {
        return KEY_UP;
    }
    public static int getKeyDown() {
        return KEY_DOWN;
    }
    public static int getKeyLeft() {
        return KEY_LEFT;
    }
    public static int getKeyRight() {
        return KEY_RIGHT;
    }
    public static int getKeyMiniMap() {
        return KEY_MINIMAP;
    }
    public static int getKeyMainMenu() {
        return KEY_MAIN_MENU;
    }
    public static int getKeyCancel() {
        return KEY_CANCEL;
    }
    public static int getKeyDebug() {
        return KEY_DEBUG;
    }
    public static int getKeyScreenShot() {
        return KEY_SCREENSHOT;
    }
    public static int getKeyFullScreen() {
        return KEY_FULL_SCREEN;
    }
    public static int getKeyZoomIn() {
        return KEY_ZOOM_IN;
    }
    public static int getKeyZoomOut() {
        return KEY_ZOOM_OUT;
    }
    public static int getKeyAccentModeToggle() {
        return KEY_ACCENT_MODE_TOGGLE;
    }
    public static int getKeyErase() {
        return KEY_ERASE;
    }
    public static int getKeyHole() {
        return KEY_HOLE;
    }
    public static int getKeyPatch() {
        return KEY_PATCH;
    }
    public static int getKeyGrid() { return KEY_GRID;}
    /**
     * Returns the index parsed from "key_select", whose default is "q".
     */
    public static int getKeyGrab() { return KEY_SELECT;}
    public static int getInterfaceScale() { return INTERFACE_SCALE;}
    public static boolean getFullScreen() {
        return FULL_SCREEN;
    }
    public static boolean getVSync() {
        return VSYNC;
    }

    /**
     * The result is upper-cased. A key with no value throws NullPointerException.
     */
    public static String getProperty(String key) { return properties.getProperty(key).toUpperCase(); }


}
