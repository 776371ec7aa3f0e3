package rpc.entities;

import org.newdawn.slick.Color;
import org.newdawn.slick.SpriteSheet;

// SKELETON: to be written.
public class EntitySpriteSheet {
	public EntitySpriteSheet(SpriteSheet sheet) {}
	public void setPosition(String position) {}
	public void render(float x, float y, Color body, Color outfit, Color outfitAccent, Color hair, Color equipment) {}
}
