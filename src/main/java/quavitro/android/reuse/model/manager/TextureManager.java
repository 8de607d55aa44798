package quavitro.android.reuse.model.manager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

/**
 * Loads each internal texture once and keeps it for the process.
 */
public class TextureManager {

	private static TextureManager instance;

	private HashMap<String, Texture> textures = new HashMap<String, Texture>();

	public static TextureManager getInstance() {
		if (instance == null) {
			instance = new TextureManager();
		}
		return instance;
	}

	private TextureManager() {
	}

	public Texture getTexture(String path) {
		Texture tex = textures.get(path);
		if (tex == null) {
			tex = new Texture(Gdx.files.internal(path));
			textures.put(path, tex);
		}
		return tex;
	}

	/**
	 * The region (0, 0, width, height) of the texture.
	 */
	public TextureRegion loadTextureRegion(String path, int width, int height) {
		return new TextureRegion(getTexture(path), 0, 0, width, height);
	}

	/**
	 * The texture cut into a [row][col] grid of equal tiles.
	 */
	public TextureRegion[][] loadTiledTexture(String path, int rows, int cols) {
		Texture tex = getTexture(path);
		return TextureRegion.split(tex, tex.getWidth() / cols, tex.getHeight() / rows);
	}
}
