/*
 * Builds four semi-transparent touch buttons that send PUNCH, KICK, JUMP and SLIDE to the
 * NinjaController singleton: a staggered pair in the bottom-left corner and a mirrored pair in the
 * bottom-right. createResources loads the tiled button sheet that addToStage then indexes, so it
 * must run first. setVisible toggles all four together and skips any button not yet created.
 */
package quavitro.android.stickyninjagdx.entity.overlay;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;

import quavitro.android.reuse.entity.ControlSprite;
import quavitro.android.reuse.entity.IGameEntity;
import quavitro.android.reuse.model.manager.TextureManager;
import quavitro.android.stickyninjagdx.control.NinjaController;
import quavitro.android.stickyninjagdx.util.GameResolutionController;

public class ControlOverlay implements IGameEntity {
    /**
     * 1.25 for HD, 0.625 for SD and any other resolution, fixed once at class load.
     */
    static float RESOLUTION_SCALAR;
    static {
        switch (GameResolutionController.getInstance().getResolution()) {
            case HD:
                RESOLUTION_SCALAR = 1.25f;
                break;
            case SD:
                // fall through
            default:
                RESOLUTION_SCALAR = 0.625f;
                break;
        }
    }
    /**
     * 18.75 for HD, 9.375 otherwise.
     */
    private static final float PADDING = 15f * RESOLUTION_SCALAR;

    private ControlSprite<NinjaController.Action> punchButton;
    private ControlSprite<NinjaController.Action> kickButton;
    private ControlSprite<NinjaController.Action> jumpButton;
    private ControlSprite<NinjaController.Action> slideButton;

    private TextureRegion mTextureRegion[][];

    @Override
    public void createResources() {
        // addToStage reads cells [0][0], [0][1], [1][0] and [1][1] of this grid.
        mTextureRegion = TextureManager.getInstance().loadTiledTexture("gfx/Buttons.png", 3, 2);
    }

    @Override
    public void addToStage(Stage stage) {
        // Both values are the scaled size of one tile, used as the stagger offset between the two
        // buttons of each pair.
        float halfControlHeight = mTextureRegion[0][0].getRegionHeight() * RESOLUTION_SCALAR;
        float halfControlWidth = mTextureRegion[0][0].getRegionWidth() * RESOLUTION_SCALAR;

        punchButton = new ControlSprite<NinjaController.Action>(mTextureRegion[0][0], NinjaController.getInstance(), NinjaController.Action.PUNCH);
        punchButton.setScale(RESOLUTION_SCALAR);
        // Alpha 0.85 lets the game show faintly through the buttons.
        punchButton.setColor(1, 1, 1, 0.85f);
        // Punch sits one tile above the padding and kick half a tile to the right at the padding,
        // e.g. HD tile 100 high and wide gives punch (18.75, 143.75) and kick (68.75, 18.75).
        punchButton.setPosition(PADDING, PADDING + halfControlHeight);
        stage.addActor(punchButton);

        kickButton = new ControlSprite<NinjaController.Action>(mTextureRegion[0][1], NinjaController.getInstance(), NinjaController.Action.KICK);
        kickButton.setScale(RESOLUTION_SCALAR);
        kickButton.setColor(1, 1, 1, 0.85f);
        kickButton.setPosition(PADDING + 0.5f * halfControlWidth, PADDING);
        stage.addActor(kickButton);

        jumpButton = new ControlSprite<NinjaController.Action>(mTextureRegion[1][0], NinjaController.getInstance(), NinjaController.Action.JUMP);
        jumpButton.setScale(RESOLUTION_SCALAR);
        jumpButton.setColor(1, 1, 1, 0.85f);
        // Mirrors the left pair from the right edge: jump starts one tile plus padding in from the
        // stage width, and slide half a tile further left and one tile lower.
        jumpButton.setPosition(stage.getWidth() - halfControlWidth - PADDING, PADDING + halfControlHeight);
        stage.addActor(jumpButton);

        slideButton = new ControlSprite<NinjaController.Action>(mTextureRegion[1][1], NinjaController.getInstance(), NinjaController.Action.SLIDE);
        slideButton.setScale(RESOLUTION_SCALAR);
        slideButton.setColor(1, 1, 1, 0.85f);
        slideButton.setPosition(stage.getWidth() - 1.5f * halfControlWidth - PADDING, PADDING);
        stage.addActor(slideButton);
    }

    /**
     * Safe to call before addToStage; null buttons are skipped.
     */
    public void setVisible(boolean show) {
        if (punchButton != null)
            punchButton.setVisible(show);
        if (kickButton != null)
            kickButton.setVisible(show);
        if (jumpButton != null)
            jumpButton.setVisible(show);
        if (slideButton != null)
            slideButton.setVisible(show);
    }
}
