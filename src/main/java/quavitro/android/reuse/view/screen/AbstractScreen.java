package quavitro.android.reuse.view.screen;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import quavitro.android.reuse.model.manager.PlatformRevolver;
import quavitro.android.stickyninjagdx.entity.overlay.MenuButtonOverlay;
import quavitro.android.stickyninjagdx.model.manager.InputProcessorManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base screen owning one stage; batch, skin and table are created on first use and released in
 * dispose.
 */
public abstract class AbstractScreen <MyGame extends ApplicationListener> implements Screen {

	protected final MyGame parent;
	
	/**
	 * Nothing acts or draws until screenCreated sets this; dispose resets it, so the screen only
	 * clears to black afterwards.
	 */
	protected boolean isReady = false; //Wait for the first call...
	/**
	 * isPaused is atomic, while isReady is a plain field.
	 */
	protected AtomicBoolean isPaused = new AtomicBoolean(false);
	protected boolean renderBackgroundWhenPaused = true; //If you override this to false, make sure to clear the screen or else
	                                                                                   //the screen contents will not be purged.
	protected final Stage stage;
	
	private SpriteBatch batch;
	private Skin skin;
	private Table table;
	
	public AbstractScreen(MyGame parent, int width, int height) {
		this.parent = parent;
		stage = new Stage(width, height, false);
	}
	
	protected String getName() {
		return getClass().getSimpleName();
	}

	

	protected SpriteBatch getSpriteBatch() {
		//This allows you to use a sprite batch
		//without the need to create it in the
		//child. It then naturally gets used and gc by this instance of the class.
		if (batch == null)
			batch = new SpriteBatch();
		
		return batch;
	}
	
	protected Skin getSkin() {
		if(skin == null) {
		  FileHandle skinFile = Gdx.files.internal("skin/uiskin.json");   
		  skin = new Skin(skinFile);
		}
		return skin;
	}
	
	protected Table getTable() {
		//This allows you to use a floating table
		//without the need to create it in the
		//child. It then naturally gets used and gc by this instance of the class.
		if (table == null) {
			// The table fills the stage and is added to it once; later calls return the same
			// actor.
			table = new Table(getSkin());
			table = table.debugTable();
			table.setFillParent(true);
			stage.addActor(table);
		}
		
	    return table;
	}
	
	/**
	 * Draw the contents of the stage and invoke the act method on it.
	 */
	@Override
	public void render(float delta) {
		
		// Frames longer than 0.2 s are replaced by a 0.02 s step, a looser cap than the game
		// screen's.
		if (delta > .2) { //Replace long frame times with a fixed step
			delta = .02f;
		}
		// A paused screen still draws, but its actors stop acting.
		if (isReady && !isPaused.get()) { //Make sure the first draw is complete
			stage.act(delta);
		}
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		if (isReady) { //Make sure you don't draw until the first update cycle occurs.
			stage.draw();
		}
		
	}

	/**
	 * Left empty, so the stage keeps the size given in the constructor.
	 */
	@Override
	public void resize(int width, int height) {
		
	}

	public boolean isPaused() {
		return isPaused.get();
	}
	
	public void screenCreated() {
		isReady = true;
	}
	
	@Override
	public void pause() {
		isPaused.set(true);
		InputProcessorManager.getInstance().removeProcessor(stage);
	}

	@Override
	public void resume() {
		isPaused.set(false);
		InputProcessorManager.getInstance().registerProcessor(stage);
	}
	
	@Override
	public void show() {
		// Showing clears the pause flag and registers the stage for input.
		resume();
	}
	
	@Override
	public void hide() {
		// Hiding disposes: batch, skin and table are rebuilt on next use, but the stage stays
		// empty and isReady stays false until screenCreated is called again.
		dispose();
	}
	
	@Override
	public void dispose() {
		isReady = false; //Don't allow any updates while the screen is disposed
		
		if (batch != null) {
			batch.dispose();
			batch = null;
		}
		
		if (skin != null) {
			skin.dispose();
			skin = null;
		}
		
		if (table != null) {
			table.clear();
			table = null;
		}
		
		stage.clear();
	}
	
	public void addMainMenuButton() {
		// The overlay is added only on IOS; Android and the fallback report other types.
		if (PlatformRevolver.getInstance().getPlatform() == PlatformRevolver.PlatformType.IOS) {
			MenuButtonOverlay menuOverlay = new MenuButtonOverlay();
			menuOverlay.createResources();
			menuOverlay.addToStage(stage);
		}
	}
}
