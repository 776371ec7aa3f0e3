/*
 * Draws text in three bitmap font sizes, chosen by the strings "float", "small" and "large", and
 * runs the list of floating labels built on those fonts and on icons loaded from a folder.
 * Instances are registered per value of Game.getCS(), so getState returns the one for the current
 * state. The constructor only registers the instance. initController must run before any drawing
 * or newFloater call, because the fonts and icons are null until then. Each frame the owner calls
 * update, which moves, fades and drops floaters, and render, which draws them.
 */
package rpc;

import gnu.trove.map.hash.THashMap;

import java.io.File;
import java.util.ArrayList;
import java.util.WeakHashMap;

import org.newdawn.slick.AngelCodeFont;
import org.newdawn.slick.Color;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;

import rpc.launcher.Game;

public class FontModule {

	/**
	 * Keyed by the id from Game.getCS(). The constructor adds an entry and removeState drops one.
	 */
	private static WeakHashMap<Integer, FontModule> stateInstance =
			new WeakHashMap<Integer, FontModule>();

	/**
	 * Floaters stay here until FloaterObject.update calls removeFloater after they fade out.
	 */
	private ArrayList<FloaterObject> floaters =
			new ArrayList<FloaterObject>();

	/**
	 * Scratch colours that the draw methods rebuild on every call.
	 */
	private Color color;
	private Color shadow;

	/**
	 * Icon images keyed by file name with its extension, such as a name plus ".png", which is why
	 * the newFloater methods add that suffix.
	 */
	private THashMap<String, Image> floatIcon =
			new THashMap<String, Image>();

	private AngelCodeFont fontFloat, fontSmall, fontLarge;
	private Image fontImageFloat, fontImageSmall, fontImageLarge;

	public FontModule()
			throws SlickException {
		stateInstance.put(Game.getCS(), this);
	}

	public void initController()
			throws SlickException {
		shadow = new Color(0, 0, 0);
		// Every atlas uses nearest filtering, so glyph pixels are sampled without smoothing.
		fontImageFloat = new Image("res/font/fontFloat.png", false, Image.FILTER_NEAREST);
		fontImageSmall = new Image("res/font/fontSmall.png", false, Image.FILTER_NEAREST);
		fontImageLarge = new Image("res/font/fontLarge.png", false, Image.FILTER_NEAREST);
		fontFloat = new AngelCodeFont("res/font/fontFloat.fnt", fontImageFloat);
		fontSmall = new AngelCodeFont("res/font/fontSmall.fnt", fontImageSmall);
		fontLarge = new AngelCodeFont("res/font/fontLarge.fnt", fontImageLarge);
		File iconFolder = new File("res/GUI/icon/");
		File[] listOfFiles = iconFolder.listFiles();
		// Every plain file in the folder becomes an icon whatever its type, and subfolders are
		// skipped.
		for (int i = 0; i < listOfFiles.length; i++) {
			if (listOfFiles[i].isFile()) {
				floatIcon.put(
						listOfFiles[i].getName(),
						new Image("res/GUI/icon/" + listOfFiles[i].getName(), false, Image.FILTER_NEAREST));
			}
		}
	}

	public void render() {
		// Drawing removes nothing from the list, so a forward walk is enough here.
		for (int i = 0; i < floaters.size(); i++)
			floaters.get(i).render();
	}

	/**
	 * Floaters remove themselves from this list once faded, so it is walked from the end and a
	 * removal skips none.
	 */
	public void update() {
		for (int i = floaters.size() - 1; i >= 0; i--)
			floaters.get(i).update();
	}

	public void newFloater(String text, float x, float y) {
		// If the text names a loaded icon, the floater shows that icon alone and the text is not
		// drawn. Otherwise the text is shown in white.
		if (floatIcon.containsKey(text + ".png"))
			floaters.add(new FloaterObject(floatIcon.get(text + ".png"), x, y));
		else
			floaters.add(new FloaterObject(text, x, y, 255, 255, 255));
	}

	public void newFloater(String text, float x, float y, int red, int green, int blue) {
		// Same icon lookup as above, so a name that matches an icon loses the given colour as well
		// as the text.
		if (floatIcon.containsKey(text + ".png"))
			floaters.add(new FloaterObject(floatIcon.get(text + ".png"), x, y));
		else
			floaters.add(new FloaterObject(text, x, y, red, green, blue));
	}

	public void newFloater(String icon, String text, float x, float y)
			throws SlickException {
		// An unknown icon name gets null from the map, which makes a text-only floater.
		floaters.add(new FloaterObject(floatIcon.get(icon + ".png"), text, x, y));
	}

	public void newFloater(String icon, String text, float x, float y, int red, int green, int blue)
			throws SlickException {
		floaters.add(new FloaterObject(floatIcon.get(icon + ".png"), text, x, y, red, green, blue));
	}

	public void removeFloater(FloaterObject floater) {
		floaters.remove(floater);
	}

	public void drawString(float x, float y, String text, String size) {
		// Float-size text gets no shadow. Small and large first draw a near-black copy one pixel
		// down and right, and the main text is drawn over it.
		shadow = new Color(10, 10, 10);
		if (size.equals("float"))
			fontFloat.drawString(x, y, text);
		if (size.equals("small")) {
			fontSmall.drawString(x + 1, y + 1, text, shadow);
			fontSmall.drawString(x, y, text);
		}
		if (size.equals("large")) {
			fontLarge.drawString(x + 1, y + 1, text, shadow);
			fontLarge.drawString(x, y, text);
		}
	};

	public void drawStringCentered(float x, float y, String text, String size) {
		shadow = new Color(10, 10, 10);
		if (size.equals("float"))
			fontFloat.drawString(x - fontFloat.getWidth(text) / 2, y, text);
		if (size.equals("small")) {
			fontSmall.drawString(x - fontSmall.getWidth(text) / 2 + 1, y + 1, text, shadow);
			fontSmall.drawString(x - fontSmall.getWidth(text) / 2, y, text);
		}
		if (size.equals("large")) {
			fontLarge.drawString(x - fontLarge.getWidth(text) / 2 + 1, y + 1, text, shadow);
			fontLarge.drawString(x - fontLarge.getWidth(text) / 2, y, text);
		}
	};

	public void drawString(float x, float y, String text, int red, int green, int blue, String size) {
		// The shadow is the text colour at one sixth strength, so 255, 120, 0 gives a shadow of
		// 42, 20, 0.
		shadow = new Color(red / 6, green / 6, blue / 6);
		color = new Color(red, green, blue);
		if (size.equals("float"))
			fontFloat.drawString(x, y, text, color);
		if (size.equals("small")) {
			fontSmall.drawString(x + 1, y + 1, text, shadow);
			fontSmall.drawString(x, y, text, color);
		}
		if (size.equals("large")) {
			fontLarge.drawString(x + 1, y + 1, text, shadow);
			fontLarge.drawString(x, y, text, color);
		}

	}

	public void drawStringCentered(float x, float y, String text, int red, int green, int blue, String size) {
		shadow = new Color(red / 6, green / 6, blue / 6);
		color = new Color(red, green, blue);
		if (size.equals("float"))
			fontFloat.drawString(x - fontFloat.getWidth(text) / 2, y, text, color);
		if (size.equals("small")) {
			fontSmall.drawString(x - fontSmall.getWidth(text) / 2 + 1, y + 1, text, shadow);
			fontSmall.drawString(x - fontSmall.getWidth(text) / 2, y, text, color);
		}
		if (size.equals("large")) {
			fontLarge.drawString(x - fontLarge.getWidth(text) / 2 + 1, y + 1, text, shadow);
			fontLarge.drawString(x - fontLarge.getWidth(text) / 2, y, text, color);
		}

	}

	public void drawString(float x, float y, String text, int red, int green, int blue, int alpha, String size) {
		// Shadow and text get the same alpha, so a fading small or large string loses its shadow
		// at the same rate.
		shadow = new Color(red / 6, green / 6, blue / 6, alpha);
		color = new Color(red, green, blue, alpha);
		if (size.equals("float"))
			fontFloat.drawString(x, y, text, color);
		if (size.equals("small")) {
			fontSmall.drawString(x + 1, y + 1, text, shadow);
			fontSmall.drawString(x, y, text, color);
		}
		if (size.equals("large")) {
			fontLarge.drawString(x + 1, y + 1, text, shadow);
			fontLarge.drawString(x, y, text, color);
		}

	}

	public void drawStringCentered(float x, float y, String text, int red, int green, int blue, int alpha, String size) {
		shadow = new Color(red / 6, green / 6, blue / 6, alpha);
		color = new Color(red, green, blue, alpha);
		if (size.equals("float"))
			fontFloat.drawString(x - fontFloat.getWidth(text) / 2, y, text, color);
		if (size.equals("small")) {
			fontSmall.drawString(x - fontSmall.getWidth(text) / 2 + 1, y + 1, text, shadow);
			fontSmall.drawString(x - fontSmall.getWidth(text) / 2, y, text, color);
		}
		if (size.equals("large")) {
			fontLarge.drawString(x - fontLarge.getWidth(text) / 2 + 1, y + 1, text, shadow);
			fontLarge.drawString(x - fontLarge.getWidth(text) / 2, y, text, color);
		}

	}

	public void drawString(float x, float y, String text, Color color, String size) {
		// The shadow is a darkened copy of the given colour. The next line copies the parameter
		// into itself, not into the color field, so that field keeps its last value.
		shadow = new Color(color.darker(0.8f));
		color = new Color(color);
		if (size.equals("float"))
			fontFloat.drawString(x, y, text, color);
		if (size.equals("small")) {
			fontSmall.drawString(x + 1, y + 1, text, shadow);
			fontSmall.drawString(x, y, text, color);
		}
		if (size.equals("large")) {
			fontLarge.drawString(x + 1, y + 1, text, shadow);
			fontLarge.drawString(x, y, text, color);
		}

	}

	public void drawStringCentered(float x, float y, String text, Color color, String size) {
		shadow = new Color(color.darker(0.8f));
		color = new Color(color);
		if (size.equals("float"))
			fontFloat.drawString(x - fontFloat.getWidth(text) / 2, y, text, color);
		if (size.equals("small")) {
			fontSmall.drawString(x - fontSmall.getWidth(text) / 2 + 1, y + 1, text, shadow);
			fontSmall.drawString(x - fontSmall.getWidth(text) / 2, y, text, color);
		}
		if (size.equals("large")) {
			fontLarge.drawString(x - fontLarge.getWidth(text) / 2 + 1, y + 1, text, shadow);
			fontLarge.drawString(x - fontLarge.getWidth(text) / 2, y, text, color);
		}

	}

	public int getHeight(String text, String size) {
		// An unknown size gives 0 here and in getWidth and null from getFont, while the draw
		// methods draw nothing for it.
		if (size.equals("float"))
			return fontFloat.getHeight(text);
		if (size.equals("small"))
			return fontSmall.getHeight(text);
		if (size.equals("large"))
			return fontLarge.getHeight(text);
		return 0;
	}

	public int getWidth(String text, String size) {
		if (size.equals("float"))
			return fontFloat.getWidth(text);
		if (size.equals("small"))
			return fontSmall.getWidth(text);
		if (size.equals("large"))
			return fontLarge.getWidth(text);
		return 0;
	}

	public AngelCodeFont getFont(String size) {
		if (size.equals("float"))
			return fontFloat;
		if (size.equals("small"))
			return fontSmall;
		if (size.equals("large"))
			return fontLarge;
		return null;
	}

	public static FontModule getState() {
		// Returns null when no FontModule was built for the current state id or its entry was
		// removed.
		return stateInstance.get(Game.getCS());
	}

	public static void removeState(int state) {
		// After this, getState for that id returns null until a new FontModule is constructed
		// while that id is current.
		stateInstance.remove(state);
	}
}
