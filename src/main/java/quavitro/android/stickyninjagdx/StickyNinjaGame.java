package quavitro.android.stickyninjagdx;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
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

	@Override
	public void create() {
		Gdx.input.setCatchBackKey(true);
		// Registered first, so the Back key reaches it whichever screen is shown.
		InputProcessorManager.getInstance().registerProcessor(new InputAdapter() {
			@Override
			public boolean keyUp(int keycode) {
				if (keycode != Input.Keys.BACK) {
					return false;
				}
				if (screenType == ScreenType.MAIN_MENU) {
					PlatformRevolver.getInstance().userInitiatedShutdown();
					Gdx.app.exit();
				} else {
					setScreen(ScreenType.MAIN_MENU);
				}
				return true;
			}
		});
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
		setScreen(screen);
	}
}
