/*
 * Runs the game's screens and the Back key. create catches Back and registers the Back processor
 * with the shared InputProcessorManager. It then makes that manager the input processor and shows
 * the splash screen. setScreen(ScreenType) builds each screen the first time its type is asked
 * for, keeps it and records the type. The Back processor reads that type: on the main menu it
 * shuts the platform down and exits, and anywhere else it returns to the main menu.
 */
package quavitro.android.stickyninjagdx;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;

import quavitro.android.reuse.model.manager.PlatformRevolver;
import quavitro.android.stickyninjagdx.model.manager.InputProcessorManager;
import quavitro.android.stickyninjagdx.view.screen.CreditsScreen;
import quavitro.android.stickyninjagdx.view.screen.GameScreen;
import quavitro.android.stickyninjagdx.view.screen.MainMenuScreen;
import quavitro.android.stickyninjagdx.view.screen.SplashScreen;

import java.util.EnumMap;

public class StickyNinjaGame extends Game {

	public static enum ScreenType {
		SPLASH, MAIN_MENU, GAME, CREDITS
	}

	/**
	 * One screen of each type, made when it is first shown.
	 */
	private EnumMap<ScreenType, Screen> screens = new EnumMap<ScreenType, Screen>(ScreenType.class);
	private ScreenType screenType;

	/**
	 * Registered first, so the Back key reaches it whichever screen is shown.
	 */
	private InputProcessor backKeyProcessor = new InputAdapter() {
		@Override
		public boolean keyUp(int keycode) {
			if (keycode != Input.Keys.BACK) {
				return false;
			}
			// screenType holds the type last passed to setScreen(ScreenType).
			if (screenType == ScreenType.MAIN_MENU) {
				PlatformRevolver.getInstance().userInitiatedShutdown();
				Gdx.app.exit();
			} else {
				setScreen(ScreenType.MAIN_MENU);
			}
			// Returning true stops the manager from handing the key to the processors registered
			// after this one.
			return true;
		}
	};

	@Override
	public void create() {
		Gdx.input.setCatchBackKey(true);
		InputProcessorManager.getInstance().registerProcessor(backKeyProcessor);
		Gdx.input.setInputProcessor(InputProcessorManager.getInstance());
		setScreen(ScreenType.SPLASH);
	}

	public void setScreen(ScreenType type) {
		Screen screen = screens.get(type);
		if (screen == null) {
			switch (type) {
			case SPLASH:
				screen = new SplashScreen(this);
				break;
			case MAIN_MENU:
				screen = new MainMenuScreen(this);
				break;
			case GAME:
				screen = new GameScreen(this);
				break;
			case CREDITS:
				screen = new CreditsScreen(this);
				break;
			}
			screens.put(type, screen);
		}
		screenType = type;
		// Game.setScreen hides the screen shown before and shows this one; a cached screen is
		// shown again, not rebuilt.
		setScreen(screen);
	}

	/**
	 * The manager outlives the game, so a game made again does not meet this one's Back key.
	 */
	@Override
	public void dispose() {
		super.dispose();
		InputProcessorManager.getInstance().removeProcessor(backKeyProcessor);
	}
}
