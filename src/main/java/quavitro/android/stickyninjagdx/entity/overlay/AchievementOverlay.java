/*
 * Loads one image per Achievement value and lays them out on a stage as a two-row grid, then lets
 * callers show only a given set or hide the whole grid. createResources must run before
 * addToStage, which reads the loaded regions for cell size. The visibility methods do nothing
 * until addToStage has filled the images array. Images are stored by enum ordinal, so
 * setShownAchievements finds each one with achievement.ordinal().
 */
package quavitro.android.stickyninjagdx.entity.overlay;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import quavitro.android.reuse.entity.IGameEntity;
import quavitro.android.reuse.model.manager.TextureManager;
import quavitro.android.stickyninjagdx.model.state.Achievement;
import quavitro.android.stickyninjagdx.util.GameResolutionController;

import java.util.Set;

public class AchievementOverlay implements IGameEntity {
    /**
     * Scales both image size and padding: 1 for HD, 0.5 for SD and any other resolution; the
     * resolution is read once, when the class is loaded.
     */
    static float RESOLUTION_SCALAR;
    static {
        switch (GameResolutionController.getInstance().getResolution()) {
            case HD:
                RESOLUTION_SCALAR = 1f;
                break;
            case SD:
            default:
                RESOLUTION_SCALAR = 0.5f;
                break;
        }
    }
    /**
     * Declared after the static block, so it sees the scalar already set: 15 for HD, 7.5
     * otherwise.
     */
    private static final float PADDING = 15 * RESOLUTION_SCALAR;

    private TextureRegion[] textures;
    Image[] images;

    @Override
    public void createResources() {
        textures = new TextureRegion[Achievement.values().length];
        int i = 0;
        // values() iterates in declaration order, so each texture's index equals its achievement's
        // ordinal.
        for (Achievement achievement : Achievement.values()) {
            TextureRegion tr = TextureManager.getInstance().loadTextureRegion("gfx/achievements/" + achievement.name() + ".png", 128, 128);
            textures[i++] = tr;
        }
    }

    @Override
    public void addToStage(Stage stage) {
        // Every cell uses the first region's scaled size.
        float textureHeight = textures[0].getRegionHeight() * RESOLUTION_SCALAR;
        float textureWidth = textures[0].getRegionWidth() * RESOLUTION_SCALAR;
        int numRows = 2;
        int numColumns = textures.length / numRows;
        // Centres the grid horizontally, e.g. stage width 800, six achievements (three columns) of
        // 128 at scale 1 gives 400 - 1.5 * 128 = 208.
        float horizontalPadding = (stage.getWidth() / 2f) - (numColumns / 2f * textureWidth);
        float verticalPadding = PADDING;

        images = new Image[textures.length];
        for (int y = 0; y < numRows; y++) {
            for (int x = 0; x < numColumns; x++) {
                // Row y = 0 is the bottom row, so rows are flipped: with three columns the bottom
                // row gets indices 3 to 5 and the top row 0 to 2, putting the first achievements
                // on top.
                int imageIndex = x + (numRows - y - 1) * numColumns;
                Image img = new Image(textures[imageIndex]);
                img.setScale(RESOLUTION_SCALAR);
                img.setPosition(x * textureWidth + horizontalPadding, y * textureHeight + verticalPadding);
                stage.addActor(img);
                images[imageIndex] = img;
            }
        }
    }

    public void setShownAchievements(Set<Achievement> achievements) {
        if (images == null) {
            return;
        }
        for (Achievement achievement : Achievement.values()) {
            // Slots the grid loop never filled stay null and are skipped.
            if (images[achievement.ordinal()] != null)
                images[achievement.ordinal()].setVisible(achievements.contains(achievement));
        }
    }

    public void setVisible(boolean show) {
        if (images == null) {
            return;
        }
        for (Image img : images) {
            if (img != null)
                img.setVisible(show);
        }
    }

}
