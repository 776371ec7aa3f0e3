package rpc.entities;

import org.newdawn.slick.Color;
import org.newdawn.slick.SpriteSheet;

/**
 * One entity's animation on its type's shared sheet of 8x8 cells. The sheet holds five colour
 * layers side by side (body, outfit, outfit accent, hair, equipment), each four columns wide and
 * seventeen rows tall. Within a layer the column is the direction (North, East, South, West) and
 * the rows are: 0 face, 4-7 walk, 8-11 carry (hold is carry's first frame), 12-15 gather, and 16
 * death, East in column 1 and West in column 3.
 */
public class EntitySpriteSheet {

	// Ticks that each walk, carry or gather frame shows.
	private static final int ticksPerFrame = 8;
	private SpriteSheet sheet;
	private String position = "faceNorth";
	private int ticks = 0;
	private int column = 0;
	private int row = 0;

	public EntitySpriteSheet(SpriteSheet sheet) {
		this.sheet = sheet;
	}

	/**
	 * Called once per tick with the same string while the action lasts: the frame advances here and
	 * starts over only when the string changes.
	 */
	public void setPosition(String position) {
		if (!position.equals(this.position)) {
			this.position = position;
			ticks = 0;
		}
		else {
			ticks++;
		}
		int frame = (ticks / ticksPerFrame) % 4;
		if (position.startsWith("death")) {
			column = position.endsWith("East") ? 1 : 3;
			row = 16;
			return;
		}
		if (position.endsWith("North")) column = 0;
		else if (position.endsWith("East")) column = 1;
		else if (position.endsWith("South")) column = 2;
		else column = 3;
		if (position.startsWith("walk")) row = 4 + frame;
		else if (position.startsWith("carry")) row = 8 + frame;
		else if (position.startsWith("hold")) row = 8;
		else if (position.startsWith("gather")) row = 12 + frame;
		else row = 0;
	}

	/**
	 * Draws the five layers back to front, each tinted with its colour. The shared images are left
	 * untouched, as one entity is drawn several times a frame.
	 */
	public void render(float x, float y, Color body, Color outfit, Color outfitAccent, Color hair, Color equipment) {
		Color[] colors = {body, outfit, outfitAccent, hair, equipment};
		for (int layer = 0; layer < colors.length; layer++) {
			sheet.getSprite(layer * 4 + column, row).draw(x, y, colors[layer]);
		}
	}

}
