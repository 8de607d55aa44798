/*
 * Shows the in-game HUD: score and high score top-left, level and best level top-right, and two
 * translucent centred status messages near the upper third. Font scales and padding are fixed once
 * per class load from the current resolution. createResources must run before addToStage, because
 * addToStage passes the loaded fonts into the text actors. setMessage and update write to those
 * actors, so they need addToStage to have run first. update reads the latest values from
 * GameProgress each time it is called.
 */
package quavitro.android.stickyninjagdx.entity.overlay;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;

import quavitro.android.reuse.entity.IGameEntity;
import quavitro.android.reuse.entity.TextActor;
import quavitro.android.reuse.model.manager.FontManager;
import quavitro.android.stickyninjagdx.model.state.GameProgress;
import quavitro.android.stickyninjagdx.util.GameResolutionController;

public class StatusOverlay implements IGameEntity {

  /**
   * These are set only by the static block, and each HD value is twice its SD counterpart (for
   * example, HD large 1.0 and SD large .5).
   */
  private static float fontScaleLarge;
  private static float fontScaleSmall;
  private static float fontScaleTiny;
  private static float PADDING;

  static {
    // This runs once, when the class is initialised, so a later change of resolution does not
    // rescale the overlay. Any resolution other than HD falls through to the SD values.
    switch (GameResolutionController.getInstance().getResolution()) {
    case HD:
      fontScaleLarge = 1.0f;
      fontScaleSmall = .6666667f;
      fontScaleTiny = .5f;
      PADDING = 25;
      break;
    default:
    case SD:
      fontScaleLarge = .5f;
      fontScaleSmall = .33333334f;
      fontScaleTiny = .25f;
      PADDING = 10;
      break;
    }
  }

  /** font for drawing text */
  BitmapFont font;
  /**
   * Only the two centred status messages use this font.
   */
  BitmapFont fontInv;

  private TextActor scoreText;
  private TextActor highScoreText;
  private TextActor levelText;
  private TextActor highLevelText;

  private TextActor mLargeStatusText;
  private TextActor mSmallStatusText;

  @Override
  public void createResources() {
    // get the fonts that we'll need
    font = FontManager.getInstance().getFont("font/Game96.fnt");
    fontInv = FontManager.getInstance().getFont("font/Game96inv.fnt");
  }

  @Override
  public void addToStage(Stage stage) {
    scoreText = new TextActor("Score 0", font);
    scoreText.setColor(Color.YELLOW);
    scoreText.setScale(fontScaleLarge);
    // The text sits PADDING below the top edge; on a 720-high stage at HD this is y = 695.
    scoreText.setPosition(PADDING, stage.getHeight() - PADDING);
    stage.addActor(scoreText);

    highScoreText = new TextActor("High 0", font);
    highScoreText.setColor(Color.WHITE);
    highScoreText.setScale(fontScaleSmall);
    // This stacks the high score just under the score, so the score's scale must already be set
    // for getScaledHeight to give the right offset.
    highScoreText.setPosition(PADDING, scoreText.getY() - scoreText.getScaledHeight());
    stage.addActor(highScoreText);

    levelText = new TextActor("Level 1", font);
    levelText.setColor(Color.YELLOW);
    levelText.setScale(fontScaleLarge);
    // With right alignment, x marks the text's right edge, so it ends PADDING in from the right
    // side.
    levelText.setPosition(stage.getWidth() - PADDING, stage.getHeight() - PADDING);
    levelText.setAlignment(TextActor.Align.RIGHT);
    stage.addActor(levelText);

    highLevelText = new TextActor("Best 1", font);
    highLevelText.setColor(Color.WHITE);
    highLevelText.setScale(fontScaleSmall);
    highLevelText.setPosition(stage.getWidth() - PADDING, levelText.getY() - levelText.getScaledHeight());
    highLevelText.setAlignment(TextActor.Align.RIGHT);
    stage.addActor(highLevelText);

    // mLargeStatusText
    mLargeStatusText = new TextActor("", fontInv);
    mLargeStatusText.setColor(1f, 1f, 1f, .5f);
    mLargeStatusText.setScale(fontScaleLarge);
    // The large message is centred horizontally and sits at two-thirds of the stage height plus
    // half its scaled height; on a 480-high stage that is 316.8 plus half the text height.
    mLargeStatusText.setPosition(stage.getWidth() / 2, (stage.getHeight() * .66f) + (mLargeStatusText.getScaledHeight() / 2));
    mLargeStatusText.setAlignment(TextActor.Align.CENTER);
    stage.addActor(mLargeStatusText);

    // mSmallStatusText
    mSmallStatusText = new TextActor("", fontInv);
    mSmallStatusText.setColor(1f, 1f, 1f, .5f);
    mSmallStatusText.setScale(fontScaleTiny);
    // This reads the large message's final position, so the large message must be placed first.
    mSmallStatusText.setPosition(stage.getWidth() / 2, mLargeStatusText.getY() - mLargeStatusText.getScaledHeight());
    mSmallStatusText.setAlignment(TextActor.Align.CENTER);
    stage.addActor(mSmallStatusText);

    // This fills the four HUD texts with the current progress values straight away.
    update();
  }

  /**
   * sets the primary and secondary game messages to use.
   * 
   * @param primaryMessage the large primary game message to display
   * @param secondaryMessage the smaller secondary game message to display
   */
  public void setMessage(String primaryMessage, String secondaryMessage) {
    mLargeStatusText.setText(primaryMessage);
    mSmallStatusText.setText(secondaryMessage);
    // This also refreshes the score and level texts.
    update();
  }

  public void update() {
    /** figure out the score text */
    final long score = GameProgress.getInstance().getScore();
    final long highScore = GameProgress.getInstance().getHighScore();

    String scoreString;
    // A score exactly equal to Integer.MAX_VALUE shows as MAX; larger long scores go on to the
    // branches below. For example, 1234567 becomes "1.235M" and 2500000000 becomes "2.500B".
    // String.format uses the default locale, so the decimal separator may differ.
    if (score == Integer.MAX_VALUE) {
      scoreString = "MAX";
    } else if (score < 1000000) {
      // less than a million, just write the number
      scoreString = Long.toString(score);
    } else if (score < 1000000000) {
      // less than a billion, so write millions
      scoreString = String.format("%.3fM", score / 1000000d);
    } else if (score < 1000000000000l) {
      // less than a trillion, so write billions
      scoreString = String.format("%.3fB", score / 1000000000d);
    } else {
      // more than a trillion, so write trillions
      scoreString = String.format("%.5fT", score / 1000000000000d);
    }
    scoreText.setText("Score " + scoreString);
    // The high score is never abbreviated; it shows either the full number or MAX.
    highScoreText.setText("High " + (highScore == Integer.MAX_VALUE ? "MAX" : Long.toString(highScore)));

    levelText.setText("Level " + GameProgress.getInstance().getLevel());
    highLevelText.setText("Best " + GameProgress.getInstance().getHighLevel());
  }

}
