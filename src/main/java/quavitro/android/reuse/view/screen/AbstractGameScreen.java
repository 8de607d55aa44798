package quavitro.android.reuse.view.screen;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;

import quavitro.android.stickyninjagdx.model.manager.InputProcessorManager;

/**
 * This class facilitate the transition between game play state and pause states. It also make sure that the appropriate input processors
 * get used by keeping an instance of the input processor manager as friend.
 * 
 *
 * @param <MyGame>
 */
public abstract class AbstractGameScreen <MyGame extends ApplicationListener> extends AbstractVariableResolutionScreen<MyGame> {

	/**
	 * CREATED draws like RUNNING but does not act the game stage; only the hud and pause stage
	 * act.
	 */
	protected static enum GameExecutionState {CREATED, PAUSED, RUNNING, OVER};
	
	protected GameExecutionState gameExecutionState = GameExecutionState.CREATED; //State of the game
	
	//Game screens
	protected final Stage hud; //H.U.D
	protected final Stage pauseScreen; //Stage that will hold any elements that need to be displayed when pause state is entered.
	
	public AbstractGameScreen(MyGame parent) {
		super(parent);
		// Hud and pause stages take the main stage's size, so all three share one coordinate
		// space.
		hud = new Stage(stage.getWidth(), stage.getHeight(), false);
		pauseScreen = new Stage(stage.getWidth(), stage.getHeight(), false);
	}

	@Override
	public void render(float delta) {
		
		// A frame longer than 0.1 s, for example after a resume, advances the game by only 0.016 s
		// so actors do not jump.
		if (delta > .1) { //Replace long frame times with a fixed step
			delta = .016f;
		}
		if (isReady) { //Make sure the first draw is complete
			hud.act(delta);
			//Only animate the background stage when the game is in normal mode.
			if (gameExecutionState == GameExecutionState.RUNNING) { 
				stage.act(delta);
			} else {
				pauseScreen.act(delta);
			}
		}
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		//Draw based on the state of the game.
		if (isReady) { //Make sure you don't draw until the first update cycle occurs.
			switch (gameExecutionState) {
				case CREATED:
				case RUNNING: 
					stage.draw();
					hud.draw();
					break;
				case PAUSED: //If user paused, the actual game would not be running. So, throw a pause overlay on top of the game. 
					if (renderBackgroundWhenPaused) {
						stage.draw();
						hud.draw();
					}
					pauseScreen.draw();
					break;
				// OVER always draws the game under the pause overlay, whatever
				// renderBackgroundWhenPaused says.
				case OVER:
					stage.draw();
					hud.draw();
					pauseScreen.draw();
					break;
				default:
					break;
			}
		}
	}
	
	@Override
	public void pause() {
		handlePauseEvent(true);
	}
	
	/**
	 * Mirror of doResume and show: the pause stage and the hud/game stages swap places in the two
	 * arrays.
	 */
	protected void doPause() {
		InputProcessorManager.getInstance().cycleProcessors(new InputProcessor[]{pauseScreen}, new InputProcessor[]{hud, stage});
	}

	@Override
	public void resume() {
		handleResumeEvent();
	}
	
	public void doResume() {
		InputProcessorManager.getInstance().cycleProcessors(new InputProcessor[]{hud, stage}, new InputProcessor[]{pauseScreen});
	}
	
	@Override
	public void show() {
		InputProcessorManager.getInstance().cycleProcessors(new InputProcessor[]{hud, stage}, new InputProcessor[]{pauseScreen});
	};
	
	@Override
	public void hide() {
		// The subclass pause handling runs first, because super.hide disposes the screen and
		// clears its stages.
		handlePauseEvent(true);
		super.hide();
	};
	
	abstract public void handlePauseEvent(boolean userInitiated);
	abstract public void handleResumeEvent(); 

	//Clean up any resources and then respond.
	@Override
	public void dispose() {
		// super.dispose clears the game stage and resets isReady before the processors are
		// removed.
		super.dispose();
		InputProcessorManager.getInstance().removeProcessor(hud);
		InputProcessorManager.getInstance().removeProcessor(stage);
		InputProcessorManager.getInstance().removeProcessor(pauseScreen);
		hud.clear();
		pauseScreen.clear();
	}



}
