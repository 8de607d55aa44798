package quavitro.android.reuse.view.screen;

import com.badlogic.gdx.ApplicationListener;

import quavitro.android.stickyninjagdx.util.GameResolutionController;

/**
 * Screen whose stage has the SD size, whatever the game resolution.
 */
public abstract class AbstractSDScreen <MyGame extends ApplicationListener> extends AbstractScreen<MyGame> {

	public AbstractSDScreen(MyGame parent) {
		super(parent, GameResolutionController.Resolution.SD.getWidth(),
				GameResolutionController.Resolution.SD.getHeight());
	}
}
