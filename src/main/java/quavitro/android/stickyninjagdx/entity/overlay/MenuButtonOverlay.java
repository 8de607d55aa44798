/*
 * Places one button that, when executed, simulates a BACK key press through InputProcessorManager,
 * so tapping it acts like the device back key. The scalar is chosen in addToStage from the stage
 * width rather than in a static initializer, so it reflects the stage being filled.
 * createResources must run first, since it splits the button sheet the button is taken from.
 */
package quavitro.android.stickyninjagdx.entity.overlay;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;

import quavitro.android.reuse.entity.ExecutableSprite;
import quavitro.android.reuse.entity.IGameEntity;
import quavitro.android.reuse.model.manager.TextureManager;
import quavitro.android.stickyninjagdx.model.manager.InputProcessorManager;
import quavitro.android.stickyninjagdx.util.GameResolutionController;

public class MenuButtonOverlay implements IGameEntity {
    private static float RESOLUTION_SCALAR;
    private static float PADDING;

    /**
     * Writes both static fields, padding after the scalar it depends on; being static, the last
     * call wins for every instance.
     */
    private void initializeResolutionScalar(GameResolutionController.Resolution resolution) {
        switch (resolution) {
            case HD:
                RESOLUTION_SCALAR = 1.25f;
                break;
            case SD:
                // fall through
            default:
                RESOLUTION_SCALAR = 0.625f;
                break;
        }
        PADDING = 15f * RESOLUTION_SCALAR;
    }

    private ExecutableSprite menuButton;

    private TextureRegion mTextureRegion[][];

    @Override
    public void createResources() {
        Texture tex = TextureManager.getInstance().getTexture("gfx/Buttons.png");
        // Half the width and a third of the height give three rows of two tiles; split returns
        // [row][column], so [2][1] is the bottom-right tile.
        mTextureRegion = TextureRegion.split(tex, tex.getWidth() / 2, tex.getHeight() / 3);
    }

    @Override
    public void addToStage(Stage stage) {
        // Only a stage exactly as wide as the HD width counts as HD; any other width, larger or
        // smaller, gets SD scaling.
        initializeResolutionScalar(stage.getWidth() == GameResolutionController.Resolution.HD.getWidth()
                ? GameResolutionController.Resolution.HD
                : GameResolutionController.Resolution.SD);
        float halfControlHeight = mTextureRegion[0][0].getRegionHeight() * RESOLUTION_SCALAR;
        menuButton = new ExecutableSprite(mTextureRegion[2][1], new Runnable() {
            @Override
            public void run() {
                InputProcessorManager.getInstance().press(Input.Keys.BACK);
            }
        });
        menuButton.setScale(RESOLUTION_SCALAR);
        // x = -PADDING starts the button slightly past the left edge; y clears two scaled tile
        // heights plus two paddings.
        menuButton.setPosition(-PADDING, 2f * halfControlHeight + 2f * PADDING);
        stage.addActor(menuButton);
    }
}
