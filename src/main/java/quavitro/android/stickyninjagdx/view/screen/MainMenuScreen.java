/*
 * Builds the main menu when the screen is shown. Each button goes into the screen's table on a row
 * of its own, and a click on a button runs its Runnable. The three game buttons set the expert and
 * demo flags on GameProgress and then switch to the game screen. The other buttons open the
 * leaderboard or achievements through the platform, or switch to the credits screen.
 */
package quavitro.android.stickyninjagdx.view.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import quavitro.android.reuse.model.manager.PlatformRevolver;
import quavitro.android.reuse.view.screen.AbstractSDScreen;
import quavitro.android.stickyninjagdx.StickyNinjaGame;
import quavitro.android.stickyninjagdx.model.state.GameProgress;

/**
 * The way to the game in each mode, the credits and the Play games screens.
 */
public class MainMenuScreen extends AbstractSDScreen<StickyNinjaGame> {

  public MainMenuScreen(StickyNinjaGame parent) {
    super(parent);
  }

  private void addButton(String text, final Runnable action) {
    TextButton button = new TextButton(text, getSkin());
    button.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        action.run();
      }
    });
    getTable().add(button);
    // row() ends the table row, so the buttons stack one above another.
    getTable().row();
  }

  private void addGameButton(String text, final boolean expertMode, final boolean demoMode) {
    addButton(text, new Runnable() {
      @Override
      public void run() {
        // Both flags are set on every click, so a mode chosen on an earlier visit does not carry
        // over into this game.
        GameProgress.getInstance().setExpertMode(expertMode);
        GameProgress.getInstance().setDemoMode(demoMode);
        parent.setScreen(StickyNinjaGame.ScreenType.GAME);
      }
    });
  }

  @Override
  public void show() {
    super.show();

    addGameButton("Play", false, false);
    addGameButton("Expert", true, false);
    addGameButton("Demo", false, true);
    addButton("Leaderboards", new Runnable() {
      @Override
      public void run() {
        PlatformRevolver.getInstance().showLeaderboard();
      }
    });
    addButton("Achievements", new Runnable() {
      @Override
      public void run() {
        PlatformRevolver.getInstance().showAchievements();
      }
    });
    addButton("Credits", new Runnable() {
      @Override
      public void run() {
        parent.setScreen(StickyNinjaGame.ScreenType.CREDITS);
      }
    });

    screenCreated();
  }

}
