package quavitro.android.reuse.entity;

import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * An entity that loads its resources once, then puts its actors on a stage.
 */
public interface IGameEntity {
	public void createResources();
	public void addToStage(Stage stage);
}
