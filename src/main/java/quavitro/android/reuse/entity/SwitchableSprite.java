package quavitro.android.reuse.entity;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

/**
 * AnimatedSprite that holds one frame grid per key and switches between them.
 */
public class SwitchableSprite extends AnimatedSprite {

	private HashMap<Object, TextureRegion[][]> sprites = new HashMap<Object, TextureRegion[][]>();

	/**
	 * Cut as setTexture does: rows divides the width and cols the height.
	 */
	public void addSprite(Object key, Texture tex, int rows, int cols) {
		sprites.put(key, TextureRegion.split(tex, tex.getWidth() / rows, tex.getHeight() / cols));
	}

	/**
	 * Stops any running animation, as setTextureRegions does.
	 */
	public void setSprite(Object key) {
		setTextureRegions(sprites.get(key));
	}
}
