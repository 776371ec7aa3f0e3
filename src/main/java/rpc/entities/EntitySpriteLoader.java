/*
 * Loads the entity atlas once and cuts one SpriteSheet of 8 by 8 cells per entity type; getSheet
 * wraps the stored sheet in a fresh EntitySpriteSheet on each call.
 */
package rpc.entities;

import gnu.trove.map.hash.THashMap;

import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.SpriteSheet;

public class EntitySpriteLoader {
	
	private Image entitySheet;
	private THashMap<String, SpriteSheet> spriteSheets = new THashMap<String, SpriteSheet>();

	
	public EntitySpriteLoader() throws SlickException {
		
		//Load entity sprite sheet
		entitySheet = new Image("res/entities/entities.png", false, Image.FILTER_NEAREST);
			
		//Load entity sprite sub sheets
		loadEntity( 0, 0, "villager", 5 );
		loadEntity( 0, 1, "child", 5 );
	}
	
	private void loadEntity(int posX, int posY, String type, int layers) {
		// Each row band is 136 pixels tall, so for child, posY=1 gives a sub-image at y=136 with
		// width 5*32=160.
		spriteSheets.put(type, new SpriteSheet(entitySheet.getSubImage( posX*32*5, posY*32*4+posY*8, layers*32, 32*4+8), 8, 8));
	}
	
	public EntitySpriteSheet getSheet(String type) throws SlickException {
		return new EntitySpriteSheet( spriteSheets.get(type) );
	}

}
