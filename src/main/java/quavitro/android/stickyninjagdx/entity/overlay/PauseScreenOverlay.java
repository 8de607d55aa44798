/*
 * Shows a centred "GAME PAUSED" heading with a smaller hint beneath it, plus a button that sends
 * TOGGLE_STYLE to NinjaController. Font scales and the button scalar are fixed once at class load
 * from the resolution. createResources loads the inverted font and splits Buttons.png into tiles,
 * and addToStage builds the actors from them, so the two must run in that order. setMessage
 * replaces both texts and works only after addToStage, which creates the text actors.
 */
package quavitro.android.stickyninjagdx.entity.overlay;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;

import quavitro.android.reuse.entity.ControlSprite;
import quavitro.android.reuse.entity.IGameEntity;
import quavitro.android.reuse.entity.TextActor;
import quavitro.android.reuse.model.manager.FontManager;
import quavitro.android.reuse.model.manager.PlatformRevolver;
import quavitro.android.reuse.model.manager.TextureManager;
import quavitro.android.stickyninjagdx.control.NinjaController;
import quavitro.android.stickyninjagdx.util.GameResolutionController;

public class PauseScreenOverlay implements IGameEntity {
    private static float fontScaleLarge;
    private static float fontScaleTiny;
    private static float RESOLUTION_SCALAR;
    static {
        // HD uses large 1, tiny 0.5 and scalar 1.25; SD and any other resolution use half of each.
        switch (GameResolutionController.getInstance().getResolution()) {
            case HD:
                fontScaleLarge = 1f;
                fontScaleTiny = 0.5f;
                RESOLUTION_SCALAR = 1.25f;
                break;
            case SD:
                // fall through
            default:
                fontScaleLarge = 0.5f;
                fontScaleTiny = 0.25f;
                RESOLUTION_SCALAR = 0.625f;
                break;
        }
    }
    /**
     * Follows the static block, so it reads the scalar already set: 18.75 for HD, 9.375 otherwise.
     */
    private static final float PADDING = 15f * RESOLUTION_SCALAR;

    private TextActor mSmallStatusText;
    private TextActor mLargeStatusText;
    private BitmapFont fontInv;

    private ControlSprite<NinjaController.Action> styleButton;

    private TextureRegion mTextureRegion[][];

    @Override
    public void createResources() {
        fontInv = FontManager.getInstance().getFont("font/Game96inv.fnt");
        Texture tex = TextureManager.getInstance().getTexture("gfx/Buttons.png");
        mTextureRegion = TextureRegion.split(tex, tex.getWidth() / 2, tex.getHeight() / 3);
    }

    @Override
    public void addToStage(Stage stage) {
        mLargeStatusText = new TextActor("GAME PAUSED", fontInv);
        mLargeStatusText.setScale(fontScaleLarge);
        // Centred horizontally at two thirds of the stage height, raised by half the scaled text
        // height.
        mLargeStatusText.setPosition(stage.getWidth() / 2f, stage.getHeight() * 0.66f + mLargeStatusText.getScaledHeight() / 2f);
        mLargeStatusText.setAlignment(TextActor.Align.CENTER);
        stage.addActor(mLargeStatusText);

        mSmallStatusText = new TextActor("Touch To Continue", fontInv);
        mSmallStatusText.setScale(fontScaleTiny);
        // One scaled heading height below the heading's y, so the hint keeps its place under the
        // heading at either font scale; the heading must be positioned first.
        mSmallStatusText.setPosition(stage.getWidth() / 2f, mLargeStatusText.getY() - mLargeStatusText.getScaledHeight());
        mSmallStatusText.setAlignment(TextActor.Align.CENTER);
        stage.addActor(mSmallStatusText);

        float halfControlWidth = mTextureRegion[0][0].getRegionWidth() * RESOLUTION_SCALAR;
        float halfControlHeight = mTextureRegion[0][0].getRegionHeight() * RESOLUTION_SCALAR;
        // On iOS the button shifts right by a third of a tile plus padding, e.g. HD tile 100 wide
        // gives 125 / 3 + 18.75 ≈ 60.4; other platforms use 0.
        float backButtonX = PlatformRevolver.getInstance().getPlatform() == PlatformRevolver.PlatformType.IOS ? halfControlWidth / 3f + PADDING : 0;
        // Split returns [row][column], so [2][0] is the bottom-left tile of the three-by-two
        // sheet.
        styleButton = new ControlSprite<NinjaController.Action>(mTextureRegion[2][0], NinjaController.getInstance(), NinjaController.Action.TOGGLE_STYLE);
        styleButton.setScale(RESOLUTION_SCALAR);
        // Same height as the MenuButtonOverlay button: two scaled tile heights plus two paddings.
        styleButton.setPosition(backButtonX + PADDING, 2f * halfControlHeight + 2f * PADDING);
        stage.addActor(styleButton);
        update();
    }

    /**
     * Both text actors exist only after addToStage.
     */
    public void setMessage(String primaryMessage, String secondaryMessage) {
        mLargeStatusText.setText(primaryMessage);
        mSmallStatusText.setText(secondaryMessage);
    }

    public void update() {
    }
}
