package quavitro.android.reuse.view.screen;

import com.badlogic.gdx.ApplicationListener;

import quavitro.android.stickyninjagdx.util.GameResolutionController;

/**
 * Screen whose stage has the size of the current game resolution.
 */
public abstract class AbstractVariableResolutionScreen <MyGame extends ApplicationListener> extends AbstractScreen<MyGame> {

	public AbstractVariableResolutionScreen(MyGame parent) {
		super(parent, GameResolutionController.getInstance().getResolution().getWidth(),
				GameResolutionController.getInstance().getResolution().getHeight());
	}
}
