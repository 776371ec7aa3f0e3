/*
 * Drives a black overlay that fades out before a game state switch and fades in after one, locking
 * input while either runs. startTransition arms a fade-out toward a named state. Each update
 * advances the fade, and once it reaches 300 the module switches state via Game.setCS and
 * enterState, exits, or in fade-only mode just raises fadeOutCheck. enter starts the fade-in from
 * full, and render draws the overlay across the whole frame.
 */
package rpc;

import java.util.WeakHashMap;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.state.StateBasedGame;

import rpc.launcher.Game;

public class TransitionModule {

    private static WeakHashMap<Integer, TransitionModule> stateInstance = new WeakHashMap<Integer, TransitionModule>();

    FontModule font;
    private GameContainer gc;
    private Color fade = new Color(0, 0, 0, 255);
    private boolean fadeIn = false;
    private boolean fadeOut = false;
    private boolean fadeOutComplete = false;
    private boolean fadeOutCheck = false;
    private boolean fadeOnly = false;
    /**
     * Overlay alpha in 0 to 255 color units, though fades run between 0 and 300.
     */
    private int fadeAmount = 0;
    private boolean controlLockout = false;
    private int stateID = 0;
    private int fadeOutSpeed;
    private int fadeInSpeed = 25;

    public TransitionModule() {
        stateInstance.put(Game.getCS(), this);
    }

    public void initController(GameContainer gc) throws SlickException {
        this.font = FontModule.getState();
        this.gc = gc;
    }

    public void enter(int speed) {
        fadeInSpeed = speed;
        fadeAmount = 300;
        fadeIn = true;
    }

    public void startTransition(String state, int speed, boolean fade) {
        fadeOutSpeed = speed;
        fadeOut = true;
        if (fade) {
            fadeOnly = true;
        }
        // Names map to state ids 0 to 3, and to 10 for exit; an unknown name keeps the previous
        // id.
        if (state.equals("splashState")) {
            stateID = 0;
        }
        if (state.equals("mainMenuState")) {
            stateID = 1;
        }
        if (state.equals("mapEditorState")) {
            stateID = 2;
        }
        if (state.equals("playState")) {
            stateID = 3;
        }
        if (state.equals("exit")) {
            stateID = 10;
        }
    }

    public void update(StateBasedGame sbg) {
        if (fadeOut) {
            controlLockout = true;
            fadeAmount += fadeOutSpeed;
            fade = new Color(0, 0, 0, fadeAmount);
        }
        // At speed 25 the fade-out takes 12 updates to reach 300.
        if (fadeOut && fadeAmount >= 300) {
            fadeOut = false;
            fadeOutComplete = true;
            if (fadeOnly) {
                fadeOutCheck = true;
            }
        }
        if (fadeIn) {
            controlLockout = true;
            fadeAmount -= fadeInSpeed;
            fade = new Color(0, 0, 0, fadeAmount);
        }
        if (fadeIn && fadeAmount <= 0) {
            controlLockout = false;
            fadeIn = false;
            fadeAmount = 0;
        }
        // Runs in the same update the fade-out finishes. The fade color keeps its last dark value,
        // so the overlay stays dark until enter starts a fade-in. Game.setCS runs before
        // enterState, so getState lookups during the switch use the new id.
        if (fadeOutComplete) {
            fadeOutComplete = false;
            fadeAmount = 0;
            controlLockout = false;
            if (!fadeOnly) {
                if (stateID == 10) {
                    gc.exit();
                } else {
                    Game.setCS(stateID);
                    sbg.enterState(stateID);
                }
            }
            fadeOnly = false;
        }
    }

    public void render(Graphics g) {
        int displayWidth = Game.getInterfaceWidth();
        int displayHeight = Game.getInterfaceHeight();

        g.setColor(fade);
        g.fillRect( -16, -16, displayWidth + 32, displayHeight + 32);
        if (fade.a >= 1) {
            font.drawStringCentered(displayWidth / 2, displayHeight / 2,
                                    "Loading", 0, 255, 0, "large");
        }
    }

    public boolean getControlLockout() {
        return controlLockout;
    }

    public boolean getFadeOutCheck() {
        // Once set in fade-only mode, nothing in this class clears it.
        return fadeOutCheck;
    }

    public static TransitionModule getState() {
        return stateInstance.get(Game.getCS());
    }

    public static void removeState() {
        // Removes the entry for the current state rather than for a given id.
        stateInstance.remove(Game.getCS());
    }

}
