/*
 * Floating label that shows text, an icon or both at a map-relative point, drifts upward with a
 * slight random sideways slant, and fades out over repeated update calls. FontModule creates these
 * and calls update and render on each one every frame. The label removes itself from that module's
 * list once its fade reaches zero.
 */
package rpc;

import org.newdawn.slick.Image;

import rpc.launcher.Game;
import rpc.map.MapModule;

public class FloaterObject {

	FontModule font = FontModule.getState();
	MapModule map = MapModule.getState();

	String text;
	Image icon;

	int fade = 255;
	int fadeSpeed = 3;

	int red = 255, green = 255, blue = 255;

	float xPos;
	float yPos;

	float randomX;
	float randomY;

	public FloaterObject(String text, float x, float y) {
		this(null, text, x, y, 255, 255, 255);
	}
	public FloaterObject(String text, float x, float y, int red, int green, int blue) {
		this(null, text, x, y, red, green, blue);
	}
	public FloaterObject(Image icon, String text, float x, float y) {
		this(icon, text, x, y, 255, 255, 255);
	}

	public FloaterObject(Image icon, float x, float y) {
		this(icon, null, x, y, 255, 255, 255);
	}
	public FloaterObject(Image icon, String text, float x, float y, int red, int green, int blue) {
		// A copy of the shared icon, so this floater's fade leaves the others' alpha alone.
		this.icon = icon == null ? null : icon.copy();
		// Each drift is the difference of two random draws, so it can lean either way. The
		// vertical one is divided by 5 instead of 10, which gives it twice the spread of the
		// horizontal one.
		randomX = (Game.randomFloat() - Game.randomFloat()) / 10;
		randomY = (Game.randomFloat() - Game.randomFloat()) / 5;
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.text = text;
		xPos = x;
		yPos = y;
	}

	public void render() {
		if (icon != null && text != null) {
			// With both parts shown, the icon moves 5 left and the text centre moves 5 right so
			// they sit side by side. Adding the map origin means xPos and yPos are map
			// coordinates.
			icon.draw(map.getMapX() + xPos - 5, map.getMapY() + yPos);
			font.drawStringCentered(map.getMapX() + xPos + 5, map.getMapY() + yPos, text, red, green, blue, fade, "float");
		}
		if (icon != null && text == null) {
			icon.draw(map.getMapX() + xPos - 4, map.getMapY() + yPos);
		}
		if (icon == null && text != null) {
			font.drawStringCentered(map.getMapX() + xPos, map.getMapY() + yPos, text, red, green, blue, fade, "float");
		}
	}

	public void update() {
		xPos += randomX;
		yPos -= randomY + 0.3f;
		// Starting at 255 and dropping 3 per call, fade reaches 0 on the 85th update, and that
		// update removes the floater.
		fade -= fadeSpeed;
		if (icon != null)
			icon.setAlpha(fade / 255f);
		if (fade <= 0)
			font.removeFloater(this);
	}

}
