/*
 * Caches fonts by internal path so each .fnt file is read only once. The first getFont call for a
 * path loads the font, and every later call returns that same BitmapFont through the shared
 * instance.
 */
package quavitro.android.reuse.model.manager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import java.util.HashMap;

/**
 * Loads each internal .fnt font once and keeps it for the process.
 */
public class FontManager {

	private static FontManager instance;

	private HashMap<String, BitmapFont> fonts = new HashMap<String, BitmapFont>();

	public static FontManager getInstance() {
		if (instance == null) {
			instance = new FontManager();
		}
		return instance;
	}

	private FontManager() {
	}

	public BitmapFont getFont(String path) {
		BitmapFont font = fonts.get(path);
		if (font == null) {
			// The false argument leaves the glyphs unflipped on the y axis.
			font = new BitmapFont(Gdx.files.internal(path), false);
			fonts.put(path, font);
		}
		return font;
	}
}
