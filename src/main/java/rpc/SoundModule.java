/*
 * Plays sound effects and music for one game state. initController loads the effect clips and the
 * splash and main themes for each instance. The first time it runs in the process, it also starts
 * a thread that fills the static playlist shared by all instances. Positional effects scale volume
 * by distance from the screen center and are rate-limited by counters that update drains. update
 * also now and then starts a random playlist track.
 */
package rpc;

import java.util.ArrayList;
import java.util.WeakHashMap;

import org.newdawn.slick.Music;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.Sound;

import rpc.launcher.Game;
import rpc.map.MapModule;

public class SoundModule implements Runnable {

    private static WeakHashMap<Integer, SoundModule> stateInstance = new WeakHashMap<Integer, SoundModule>();
    /**
     * Parallel lists: the title at index i names the track at index i, and only run fills them.
     */
    private static ArrayList<Music> musicPlaylist = new ArrayList<Music>();
    private static ArrayList<String> musicTitles = new ArrayList<String>();
    // Volatile, so the game thread that sees it set also sees the lists the loader filled.
    private static volatile boolean musicLoaded;
    /**
     * Set once the loader thread starts so later initController calls start no other; if loading
     * throws, it stays true and musicLoaded stays false.
     */
    private static boolean musicLoading;

    private MapModule map;
    private Sound buttonClick, placeObject;
    private Sound mining, storeItem, woodChop;
    private Music musicSplash, musicMain, musicCurrent;
    private String musicTitle;

    /**
     * Counts update calls; every 11th call drains each play counter by one.
     */
    private int soundBufferTick;
    /**
     * Recent plays per positional effect; a new play is refused once its counter reaches 5.
     */
    private int miningBuffer = 0;
    private int storeItemBuffer = 0;
    private int woodChopBuffer = 0;

    public SoundModule() throws SlickException {
        stateInstance.put(Game.getCS(), this);
    }

    public void initController(boolean loadMusic) throws SlickException {
        map = MapModule.getState();
        buttonClick = new Sound("res/sounds/click.ogg");
        mining = new Sound("res/sounds/mining.ogg");
        woodChop = new Sound("res/sounds/woodChop.ogg");
        placeObject = new Sound("res/sounds/placeObject.ogg");
        storeItem = new Sound("res/sounds/storeItem.ogg");

        musicSplash = new Music("res/music/sixtyGig.ogg");
        musicMain = new Music("res/music/mainTheme.ogg");
        musicCurrent = musicMain;

        //load all of the music in another thread
        if (!musicLoaded) {
            if (!musicLoading) {
                Thread t = new Thread(this, "music");
                t.start();
                musicLoading = true;
            }
        }
    }

    @Override
    public void run() {
        try {
            musicPlaylist.add(new Music("res/music/adventureBegins.ogg"));
            musicTitles.add("Adventure Begins");
            musicPlaylist.add(new Music("res/music/happyMeadows.ogg"));
            musicTitles.add("Happy Meadow");
            musicPlaylist.add(new Music("res/music/windAway.ogg"));
            musicTitles.add("Wind Away");
            musicPlaylist.add(new Music("res/music/darkSunshine.ogg"));
            musicTitles.add("Dark Sunshine");

            musicLoaded = true;
            musicLoading = false;

        } catch (SlickException e) {
            System.out.println("Music failed to load");
            e.printStackTrace();
        }

    }

    public void playButtonClick() {
        // Pitch and volume each get 0.9 plus a quarter of Game.randomFloat(), so repeated clicks
        // vary.
        float pitchVariance = (Game.randomFloat() / 4) + .9f;
        float volumeVariance = (Game.randomFloat() / 4) + .9f;
        this.buttonClick.play(pitchVariance, volumeVariance);
    }

    public void playMining(float positionX, float positionY) {
        if (miningBuffer < 5) {
            float widthCenter = Game.getInterfaceWidth() / 2;
            float heightCenter = Game.getInterfaceHeight() / 2;
            float pitchVariance = (Game.randomFloat() / 4) + .9f;

            // Positions are shifted by the map offset into screen space, and each axis adds 0.5
            // minus its distance from the screen center divided by 500. A sound 250 pixels right
            // of center on the center row gives 0 + 0.5 = 0.5. At 600 pixels off on both axes the
            // sum is -0.2, which is clamped to 0.
            float volumeVariance = (float) (.5 - (Math.abs(widthCenter - (map.getMapX() + positionX)) / 500) + (.5 - (Math.abs(heightCenter - (map.getMapY() + positionY)) / 500)));
            if (volumeVariance < 0) {
                volumeVariance = 0;
            }
            this.mining.play(pitchVariance, volumeVariance);
            miningBuffer++;
        }
    }

    public void playWoodChop(float positionX, float positionY) {
        // Same distance-based volume and 5-play limit as playMining, with its own counter.
        if (woodChopBuffer < 5) {
            float widthCenter = Game.getInterfaceWidth() / 2;
            float heightCenter = Game.getInterfaceHeight() / 2;
            float pitchVariance = (Game.randomFloat() / 4) + .9f;
            float volumeVariance = (float) (.5 - (Math.abs(widthCenter - (map.getMapX() + positionX)) / 500) + (.5 - (Math.abs(heightCenter - (map.getMapY() + positionY)) / 500)));
            if (volumeVariance < 0) {
                volumeVariance = 0;
            }
            this.woodChop.play(pitchVariance, volumeVariance);
            woodChopBuffer++;
        }
    }

    public void playStoreItem(float positionX, float positionY) {
        // Same distance-based volume and 5-play limit as playMining, with its own counter.
        if (storeItemBuffer < 5) {
            float widthCenter = Game.getInterfaceWidth() / 2;
            float heightCenter = Game.getInterfaceHeight() / 2;
            float pitchVariance = (Game.randomFloat() / 4) + .9f;
            float volumeVariance = (float) (.5 - (Math.abs(widthCenter - (map.getMapX() + positionX)) / 500) + (.5 - (Math.abs(heightCenter - (map.getMapY() + positionY)) / 500)));
            if (volumeVariance < 0) {
                volumeVariance = 0;
            }
            this.storeItem.play(pitchVariance, volumeVariance);
            storeItemBuffer++;
        }
    }

    public void playPlaceObject() {
        float pitchVariance = (Game.randomFloat() / 2) + .9f;
        float volumeVariance = (Game.randomFloat() / 4) + .4f;
        this.placeObject.play(pitchVariance, volumeVariance);
    }

    public void playSplash() {
        musicCurrent = musicSplash;
        musicCurrent.play();
    }

    public void playMain() {
        musicCurrent = musicMain;
        musicCurrent.play();
    }

    public void update() throws SlickException {
        // Random chance per update to try a new track; playRandomTrack leaves a track that is
        // still playing alone.
        if (Game.randomInt(10000) == 0) {
            playRandomTrack();
        }
        soundBufferTick++;
        // Counters stop at 0. With the limit of 5, a burst plays at most 5 times, then about one
        // more play per 11 updates.
        if (soundBufferTick > 10) {
            miningBuffer--;
            if (miningBuffer < 0) {
                miningBuffer = 0;
            }
            storeItemBuffer--;
            if (storeItemBuffer < 0) {
                storeItemBuffer = 0;
            }
            woodChopBuffer--;
            if (woodChopBuffer < 0) {
                woodChopBuffer = 0;
            }
            soundBufferTick = 0;
        }
    }

    public void playRandomTrack() throws SlickException {
        if (musicLoaded) {
            // The index is picked first but used only when nothing is playing; musicTitle then
            // follows the chosen track.
            int trackNumber = Game.randomInt(musicPlaylist.size());
            if (!musicCurrent.playing()) {
                musicCurrent = musicPlaylist.get(trackNumber);
                musicTitle = musicTitles.get(trackNumber);
                musicCurrent.play();
            }
        }
    }

    public void fade(int duration, float endVolume, boolean stopAfterFade) {
        // Fades whichever track is current, which can also be the splash or main theme.
        musicCurrent.fade(duration, endVolume, stopAfterFade);
    }

    public static SoundModule getState() {
        return stateInstance.get(Game.getCS());
    }

    public static void removeState(int state) {
        stateInstance.remove(state);
    }
}
