/*
 * Shares one Resolution choice for the process through a lazily made instance. The resolution
 * stays null until setResolution is called, so it has to be set before anything reads it.
 */
package quavitro.android.stickyninjagdx.util;

/**
 * Holds the resolution the game is built for; set before any screen or entity reads it.
 */
public class GameResolutionController {

	public static enum Resolution {
		/**
		 * HD is twice SD in each dimension: 1600 × 960 against 800 × 480.
		 */
		HD(1600, 960), SD(800, 480);

		private final int width;
		private final int height;

		private Resolution(int width, int height) {
			this.width = width;
			this.height = height;
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}
	}

	private static GameResolutionController instance;

	private Resolution resolution;

	public static GameResolutionController getInstance() {
		if (instance == null) {
			instance = new GameResolutionController();
		}
		return instance;
	}

	private GameResolutionController() {
	}

	public Resolution getResolution() {
		return resolution;
	}

	public void setResolution(Resolution resolution) {
		this.resolution = resolution;
	}
}
