/*
 * Shows a short red message near a point left of centre, moved by a random offset each time, that
 * fades out over two seconds. A single AlphaAction created in createResources is reused, so each
 * new message interrupts any fade still running and starts it again. Calls must go
 * createResources, then addToStage, then setMessage, since each uses what the one before it
 * created.
 */
package quavitro.android.stickyninjagdx.entity.overlay;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;

import quavitro.android.reuse.entity.IGameEntity;
import quavitro.android.reuse.entity.TextActor;
import quavitro.android.reuse.model.manager.FontManager;
import quavitro.android.stickyninjagdx.util.GameResolutionController;
import quavitro.android.stickyninjagdx.util.RandomGenerator;

public class ScoreEventOverlay implements IGameEntity {
    private static float fontScale;
    private static int RANDOM_AREA;
    static {
        // HD uses font scale 2/3 and a random range of 150 stage units; SD and any other
        // resolution use 1/3 and 75.
        switch (GameResolutionController.getInstance().getResolution()) {
            case HD:
                fontScale = 2f / 3f;
                RANDOM_AREA = 150;
                break;
            case SD:
                // fall through
            default:
                fontScale = 1f / 3f;
                RANDOM_AREA = 75;
                break;
        }
    }

    private TextActor scoreEventText;
    private BitmapFont mScoreEventFont;

    private AlphaAction fader;

    private float levelAnchorX;
    private float levelAnchorY;

    @Override
    public void createResources() {
        mScoreEventFont = FontManager.getInstance().getFont("font/Game96.fnt");
        // Fades alpha to 0 over 2 seconds.
        fader = Actions.alpha(0, 2f);
    }

    @Override
    public void addToStage(Stage stage) {
        scoreEventText = new TextActor("---", mScoreEventFont);
        // Alpha 0 keeps the placeholder text invisible until the first message.
        scoreEventText.setColor(1, 0, 0, 0);
        scoreEventText.setScale(fontScale);
        scoreEventText.setPosition(stage.getWidth() / 2f, stage.getHeight() * 0.66f + scoreEventText.getScaledHeight() / 2f);
        scoreEventText.setAlignment(TextActor.Align.CENTER);
        stage.addActor(scoreEventText);
        // Messages are placed relative to this anchor, a third across and two thirds up, not at
        // the initial centred spot.
        levelAnchorX = stage.getWidth() * 0.33f;
        levelAnchorY = stage.getHeight() * 0.66f;
        update();
    }

    public void setMessage(String message) {
        scoreEventText.setText(message);
        // Random horizontal offset within ±RANDOM_AREA, e.g. HD stage 1280 wide gives anchor 422.4
        // and x roughly between 272 and 572.
        scoreEventText.setX(levelAnchorX + RandomGenerator.nextFloat(-RANDOM_AREA, RANDOM_AREA));
        // Subtracting the scaled height drops the text below the anchor line before the random
        // vertical offset.
        scoreEventText.setY(levelAnchorY - scoreEventText.getScaledHeight() + RandomGenerator.nextFloat(-RANDOM_AREA, RANDOM_AREA));
        resetFader();
    }

    public void update() {
    }

    private void resetFader() {
        scoreEventText.setColor(1, 0, 0, 0.75f);
        // Detaching first keeps the shared action from being attached twice; restart clears its
        // elapsed time, so on its next act it takes the 0.75 alpha set above as its start.
        scoreEventText.removeAction(fader);
        fader.restart();
        scoreEventText.addAction(fader);
    }
}
