/*
 * Shows a full-screen splash image chosen for the current resolution. The image fades in over .75
 * s, holds for 1.75 s and fades out over .75 s, about 3.25 s in all. A final custom action then
 * switches to the main menu and initialises the leaderboard.
 */
package quavitro.android.stickyninjagdx.view.screen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;

import quavitro.android.reuse.model.manager.PlatformRevolver;
import quavitro.android.reuse.model.manager.TextureManager;
import quavitro.android.reuse.view.screen.AbstractVariableResolutionScreen;
import quavitro.android.stickyninjagdx.StickyNinjaGame;
import quavitro.android.stickyninjagdx.util.GameResolutionController;

public class SplashScreen extends AbstractVariableResolutionScreen<StickyNinjaGame> {

  private Image splashImage;

  public SplashScreen(StickyNinjaGame parent) {
    super(parent);
  }

  @Override
  public void show() {
    super.show();

    // setup the background
    GameResolutionController.Resolution res = GameResolutionController.getInstance().getResolution();
    String resPrefix;
    // Only HD uses the hd folder; every other resolution loads the sd image.
    switch (GameResolutionController.getInstance().getResolution()) {
    case HD:
      resPrefix = "bgs/hd/";
      break;
    case SD:
    default:
      resPrefix = "bgs/sd/";
      break;
    }

    // The region is loaded at the resolution's own width and height.
    TextureRegion splashRegion = TextureManager.getInstance().loadTextureRegion(resPrefix + "splash.png", res.getWidth(), res.getHeight());

    splashImage = new Image(splashRegion);
    splashImage.setScaling(Scaling.stretch);
    splashImage.setFillParent(true);
    // The image starts fully transparent so that fadeIn begins from invisible.
    splashImage.setColor(1f, 1f, 1f, 0f);
    // The sequence runs its steps in order, so the screen change waits until the fade-out ends.
    // Returning true marks the custom step as done, so it runs only once.
    splashImage.addAction(Actions.sequence(Actions.fadeIn(.75f), Actions.delay(1.75f), Actions.fadeOut(.75f), new Action() {
      @Override
      public boolean act(float delta) {
        parent.setScreen(StickyNinjaGame.ScreenType.MAIN_MENU);
        PlatformRevolver.getInstance().initLeaderboard();
        return true;
      }
    }));

    stage.addActor(splashImage);

    screenCreated();
  }

}
