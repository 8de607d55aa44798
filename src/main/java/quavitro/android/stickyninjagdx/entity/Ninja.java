/*
 * An abstract fighter whose sprite animation drives a small state machine: setNextState queues a
 * move, and the private animation listener applies it on frame, loop-end or finish callbacks, also
 * running the jump impulse, per-frame speed hooks and the death sequence. calculateCombat compares
 * two ninjas' states to decide a fight, while loadState, storeState and clearState keep position,
 * physics, frame and both states in Preferences under a group prefix. createResources must run
 * before addToStage, which creates the listener and fade action and reads the subclass's start
 * position before calling start. Subclasses supply that position and the start, death and speed
 * hooks.
 */
package quavitro.android.stickyninjagdx.entity;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;

import quavitro.android.reuse.entity.AnimatedSprite;
import quavitro.android.reuse.entity.IAnimationListener;
import quavitro.android.reuse.entity.IGameEntity;
import quavitro.android.reuse.entity.SwitchableSprite;
import quavitro.android.reuse.model.manager.TextureManager;
import quavitro.android.stickyninjagdx.util.GameResolutionController;
import quavitro.android.stickyninjagdx.util.IStateStorable;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class Ninja implements IGameEntity, IStateStorable {
	public enum CombatResult { WIN, LOSE, DRAW, AVOID };
	public enum State {
		/**
		 * Each state carries its frame order, per-frame delays, texture path and colour; the index
		 * argument only picks which pause pattern the constructor applies.
		 */
		WALKING(0, STANDARD_DELAY, "gfx/Walking.png", new Color(0, 0, 0, 0.25f)),
		PUNCHING(1, STANDARD_DELAY, "gfx/Punching.png", Color.RED),
		KICKING(2, STANDARD_DELAY, "gfx/Kicking.png", new Color(0, 0.9f, 0.1f, 1)),
		JUMPING(3, STANDARD_DELAY, "gfx/Jumping.png", Color.YELLOW),
		SLIDING(4, STANDARD_DELAY, "gfx/Sliding.png", new Color(1, 0, 1, 1)),
		/**
		 * Dying frames last 1000 / 15 = 66 ms each, slower than the 33 ms standard.
		 */
		DYING(5, 1000 / 15, "gfx/Dying.png", new Color(1, 1, 1, 1));
		
		/**
		 * 13 entries, one per frame index 0 to 12; the constant can be read here despite being
		 * declared later because it is a compile-time constant.
		 */
		private final int[] frames = new int[STANDARD_FINAL_FRAME + 1];
		private final long[] delays = new long[STANDARD_FINAL_FRAME + 1];
		private final String filename;
		private final Color colorCode;
		
		private State(int index, int defaultDelay, String filename, Color colorCode) {
			this.filename = filename;
			this.colorCode = colorCode;
			for (int i = 0; i <= STANDARD_FINAL_FRAME; i++) {
				frames[i] = i;
				delays[i] = defaultDelay;
			}
			
			// Pause frames for short attacks
			if (index == 1 || index == 2) {
				// Punch and kick hold frames 5 to 10 at 55 ms instead of 33 ms.
				for (int i = 5; i <= 10; i++) {
					delays[i] = Ninja.HOLD_DELAY;
				}
			}
			
			// Pause for long attacks
			else if (index == 3 || index == 4) { // jump or slide
				// Jump and slide freeze on frame 7 for half a second.
				delays[7] = Ninja.FREEZE_DELAY;
			}
		}

		public String getFilename() {
			return filename;
		}
		/**
		 * These getters return the enum's own arrays, so changing an element changes that state
		 * for every ninja.
		 */
		public int[] getFrames() {
			return frames;
		}
		public long[] getDelays() {
			return delays;
		}
		public Color getColor() {
			return colorCode;
		}
	}
	
	/**
	 * Suffixes appended to the caller's group prefix, so group "player" stores the x position
	 * under "player.PosX".
	 */
	private static final class StateConstants {
		private static final String POS_X = ".PosX";
		private static final String POS_Y = ".PosY";
		private static final String VEL_X = ".VelX";
		private static final String VEL_Y = ".VelY";
		private static final String ACC_X = ".AccX";
		private static final String ACC_Y = ".AccY";
		
		private static final String CURRENT_FRAME = ".currentFrame";
		private static final String CURRENT_STATE = ".currentState";
		private static final String NEXT_STATE = ".nextState";
	}
	
	protected static float SCALE = 1;
	protected static final int STANDARD_FINAL_FRAME = 12;
	protected static final int STANDARD_DELAY = 1000 / 30;
	protected static final int HOLD_DELAY = 1000 / 18;
	protected static final int FREEZE_DELAY = 500;
	protected static final float DEFAULT_ALPHA = 0.85f;
	protected static final float COLLISION_THRESHOLD = 0.33f;
	/**
	 * One tenth of the resolution width, e.g. 128 for a width of 1280; jump, death and drift
	 * speeds are multiples of it.
	 */
	protected static final int GROUND_SPEED = GameResolutionController.getInstance().getResolution().getWidth() / 10;
	
	protected NinjaAnimationListener animationListener;
	/**
	 * Reentrant, so setCurrentState can still lock while outside code holds the lock through
	 * lockState.
	 */
	protected Lock currentStateLock = new ReentrantLock();
	
	protected SwitchableSprite sprite = null;
	protected float origPosX;
	protected float origPosY;
	protected AlphaAction decomposer;
	
	public State currentState = State.WALKING;
	protected State nextState = State.WALKING;
	/**
	 * Last frame index seen by the listener; setNextState only accepts a new attack once it
	 * reaches 7.
	 */
	private int lastFrame;
	
	static {
		switch(GameResolutionController.getInstance().getResolution()) {
			case HD: SCALE = 2f;
			break;
		
			default: SCALE = 1f;
		}
	}
	
	@Override
	public void createResources() {
		sprite = new SwitchableSprite();
		sprite.setScale(SCALE); 

		for (State s : State.values()) {
			sprite.addSprite(s, TextureManager.getInstance().getTexture(s.getFilename()), 4, 4);
		}
	}

	@Override
	public void addToStage(Stage stage) {
		// Both the listener and the fade, which takes alpha to 0 over 2 seconds, must exist before
		// start, which removes the fade and passes the listener to animate.
		animationListener = new NinjaAnimationListener();
		stage.addActor(sprite);
		sprite.setSprite(State.WALKING);
		
		initializeNinja(stage);
		decomposer = Actions.alpha(0, 2);
		
		start();
	}
	
	public void lockState() {
		currentStateLock.lock();
	}
	
	public void unlockState() {
		currentStateLock.unlock();
	}
	
	/**
	 * Only swaps the sprite sheet; callers must call animate themselves to restart the frames.
	 */
	protected void setCurrentState(State newState) {
		try {
			currentStateLock.lock();
			currentState = newState;
			sprite.setSprite(currentState);
		} finally {
			currentStateLock.unlock();
		}
	}
	
	/**
	 * Dying and walking are always accepted; other moves only while walking or from frame 7 on,
	 * e.g. a kick asked for at frame 5 of a punch is dropped, at frame 8 it is queued.
	 */
	public void setNextState(State newState) {
		if (newState == State.DYING || newState == State.WALKING  ||
				currentState == State.WALKING || lastFrame >= 7) {
			nextState = newState;
		}
	}
	
	public void start() {
		// Cancels any running fade so a restarted ninja is not left fading out.
		sprite.resetPhysics();
		sprite.removeAction(decomposer);
		
		setCurrentState(State.WALKING);
		setNextState(State.WALKING);
		sprite.setAlpha(DEFAULT_ALPHA);
		sprite.setPosition(origPosX, origPosY);
		onStart();
		sprite.animate(currentState.getDelays(), currentState.getFrames(), true, animationListener);
	}
	
	public void kill() {
		// Only queues dying; die() runs later from the listener's handleFinalFrame.
		setNextState(State.DYING);
		onKill();
	}
	
	public boolean isWalking() {
		return currentState == State.WALKING;
	}
	
	public boolean isPunching() {
		return currentState == State.PUNCHING;
	}
	
	public boolean isKicking() {
		return currentState == State.KICKING;
	}
	
	public boolean isJumping() {
		return currentState == State.JUMPING;
	}
	
	public boolean isSliding() {
		return currentState == State.SLIDING;
	}
	
	public boolean isDying() {
		return currentState == State.DYING;
	}
	
	public boolean willBeDying() {
		return nextState == State.DYING;
	}
	
	public boolean isDead() {
		return currentState == State.DYING && sprite.getAlpha() == 0;
	}
	
	public boolean isGone() {
		// True once the right edge, x plus scaled width, has moved left of 0.
		return sprite.getX() + sprite.getWidth() * sprite.getScaleX() < 0;
	}
	
	protected void die() {
		State lastState = currentState;
		setCurrentState(State.DYING);
		// A sliding ninja shows only the last dying frame, so it skips the fall; other states play
		// the whole dying animation once.
		if (lastState != State.SLIDING) {
			sprite.animate(currentState.getDelays(), currentState.getFrames(), false, animationListener);
		} else {
			sprite.animate(new long[] { STANDARD_DELAY }, new int[] { State.DYING.getFrames()[State.DYING.getFrames().length - 1] }, false, animationListener);
		}
		sprite.resetPhysics();
		// Corpse is thrown left at twice ground speed.
		sprite.setVelocityX(GROUND_SPEED * -2);
		onDie();
		
		sprite.setAlpha(DEFAULT_ALPHA);
		sprite.removeAction(decomposer);
		// The fade may already have run, so it is restarted and re-added after removal, which also
		// avoids adding it twice.
		decomposer.restart();
		sprite.addAction(decomposer);
	}
	
	protected void decompose() {
		sprite.setVelocityX(-GROUND_SPEED);
	}
	
	public float getDistanceFrom(Ninja other) {
		return Math.abs(other.sprite.getX() - this.sprite.getX());
	}
	
	public boolean detectCollision(Ninja other, boolean inFront) {
		float dist = getDistanceFrom(other);
		boolean ahead = other.sprite.getX() > this.sprite.getX();
		// A third of the scaled width, e.g. 64 × 2 × 0.33 = 42.24, and the other must be on the
		// side given by inFront.
		float threshold = sprite.getWidth() * sprite.getScaleX() * COLLISION_THRESHOLD;
		
		return dist < threshold && ahead == inFront;
	}
	
	public CombatResult calculateCombat(Ninja other) {
		CombatResult result = CombatResult.DRAW;
		
		if (other.isDying() || this.isDying()) {
			return CombatResult.AVOID;
		}
		
		// A walking ninja with a queued move is judged by that move, since the listener switches
		// on the next frame; the other side is judged by its current state only.
		State tempSelfState = currentState;
		if (currentState == State.WALKING && nextState != State.WALKING) {
			tempSelfState = nextState;
		}
		
		// Punch beats walking, kick beats walking and punch, jump beats walking and kick and
		// avoids a slide, slide never wins, and walking loses to anything but walking or sliding;
		// a queued dying state falls to default and gives DRAW.
		switch (tempSelfState) {
			case WALKING:
				if (other.isWalking() || other.isSliding()) {
					result = CombatResult.DRAW;
				} else {
					result = CombatResult.LOSE;
				}
			break;
			
			case PUNCHING:
				if (other.isWalking()) {
					result = CombatResult.WIN;
				} else if (other.isPunching() || other.isJumping() || other.isSliding()) {
					result = CombatResult.DRAW;
				} else {
					result = CombatResult.LOSE;
				}
			break;
			
			case KICKING:
				if (other.isWalking() || other.isPunching()) {
					result = CombatResult.WIN;
				} else if (other.isKicking() || other.isSliding()) {
					result = CombatResult.DRAW;
				} else {
					result = CombatResult.LOSE;
				}
			break;
			
			case JUMPING:
				if (other.isWalking() || other.isKicking()) {
					result = CombatResult.WIN;
				} else if (other.isPunching() || other.isJumping()) {
					result = CombatResult.DRAW;
				} else if (other.isSliding()) {
					result = CombatResult.AVOID;
				} else {
					assert(false);
					result = CombatResult.LOSE;
				}
			break;
			
			case SLIDING:
				if (other.isWalking() || other.isPunching() || other.isKicking() || other.isSliding()) {
					result = CombatResult.DRAW;
				} else if (other.isJumping()) {
					result = CombatResult.AVOID;
				} else {
					assert(false);
					result = CombatResult.LOSE;
				}
			break;
	
			default: break;
		}
		
		return result;
	}
	
	public void resetToOriginalPosition() {
		sprite.setPosition(origPosX, origPosY);
	}
	
	public float getX() {
		return sprite.getX();
	}
	
	public float getY() {
		return sprite.getY();
	}
	
	public void setX(float x) {
		sprite.setX(x);
	}
	
	public void setY(float y) {
		sprite.setY(y);
	}
	
	public void setShaderProgram(ShaderProgram sp) {
		sprite.setShaderProgram(sp);
	}
	
	@Override
	public void loadState(Preferences data, String group) {
		// Every key defaults to the current value, so a missing key leaves that value as it is.
		sprite.setX(data.getFloat(group + StateConstants.POS_X, sprite.getX()));
		sprite.setY(data.getFloat(group + StateConstants.POS_Y, sprite.getY()));
		
		sprite.resetPhysics();
		sprite.setAccelerationX(data.getFloat(group + StateConstants.ACC_X, sprite.getAccelerationX()));
		sprite.setAccelerationY(data.getFloat(group + StateConstants.ACC_Y, sprite.getAccelerationY()));
		sprite.setVelocityX(data.getFloat(group + StateConstants.VEL_X, sprite.getVelocityX()));
		sprite.setVelocityY(data.getFloat(group + StateConstants.VEL_Y, sprite.getVelocityY()));

		setCurrentState(State.valueOf(data.getString(group + StateConstants.CURRENT_STATE, currentState.name())));
		lastFrame = data.getInteger(group + StateConstants.CURRENT_FRAME, lastFrame);
		// Restored after currentState and lastFrame because the acceptance rule in setNextState
		// reads both.
		setNextState(State.valueOf(data.getString(group + StateConstants.NEXT_STATE, nextState.name())));
		
		// animate() starts from the first frame, so the saved frame index has to be set
		// afterwards. Dying plays once, as in die().
		sprite.animate(currentState.getDelays(), currentState.getFrames(), currentState != State.DYING, animationListener);
		sprite.setFrameIndex(lastFrame);
	}
	
	@Override
	public void storeState(Preferences data, String group) {
		data.putFloat(group + StateConstants.POS_X, sprite.getX());
		data.putFloat(group + StateConstants.POS_Y, sprite.getY());
		data.putFloat(group + StateConstants.VEL_X, sprite.getVelocityX());
		data.putFloat(group + StateConstants.VEL_Y, sprite.getVelocityY());
		data.putFloat(group + StateConstants.ACC_X, sprite.getAccelerationX());
		data.putFloat(group + StateConstants.ACC_Y, sprite.getAccelerationY());
		
		data.putInteger(group + StateConstants.CURRENT_FRAME, lastFrame);
		data.putString(group + StateConstants.CURRENT_STATE, currentState.name());
		data.putString(group + StateConstants.NEXT_STATE, nextState.name());
		// Each store writes the preferences out at once.
		data.flush();
	}
	
	@Override
	public void clearState(Preferences data, String group) {
		data.remove(group + StateConstants.POS_X);
		data.remove(group + StateConstants.POS_Y);
		data.remove(group + StateConstants.ACC_X);
		data.remove(group + StateConstants.ACC_Y);
		data.remove(group + StateConstants.VEL_X);
		data.remove(group + StateConstants.VEL_Y);
		data.remove(group + StateConstants.CURRENT_STATE);
		data.remove(group + StateConstants.NEXT_STATE);
		data.remove(group + StateConstants.CURRENT_FRAME);
		data.flush();
	}

	protected abstract void initializeNinja(Stage stage);
	protected abstract void onStart();
	protected abstract void onDie();
	protected abstract void onKill();
	
	protected abstract void setWalkSpeedNormal();
	protected abstract void setLongAttackSpeedFast();
	protected abstract void setLongAttackSpeedNormal();
	
	private class NinjaAnimationListener implements IAnimationListener {
		/**
		 * Stops vertical motion and puts the sprite back on its ground line.
		 */
		private void resetVertical() {
			sprite.setVelocityY(0);
			sprite.setAccelerationY(0);
			sprite.setPosition(sprite.getX(), origPosY);
		}
		
		@Override
		public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {
			// A queued move interrupts walking at the next frame instead of waiting for the walk
			// loop to end; a slide is cut short the same way when dying is queued.
			if (currentState == State.WALKING && nextState != State.WALKING) {
				handleFinalFrame();
			} else if (currentState == State.SLIDING && nextState == State.DYING) {
				handleFinalFrame();
			} else {
				lastFrame = pNewFrameIndex;
				// With the standard final frame of 12 this is frame 0: the jump launches at 3.5 ×
				// ground speed with −4 × ground speed gravity, e.g. 448 and −512 for a ground
				// speed of 128.
				if (isJumping() && pNewFrameIndex == sprite.getFinalFrame() - 12) {
					sprite.setVelocityY(3.5f * GROUND_SPEED);
					sprite.setAccelerationY(-4 * GROUND_SPEED);
				}
				
				if (isJumping() || isSliding()) {
					// Frames 6 to 10 of a 12-frame jump or slide, which include the frozen frame
					// 7, use the fast speed.
					if (pNewFrameIndex >= sprite.getFinalFrame() - 6 && pNewFrameIndex < sprite.getFinalFrame() - 1) {
						setLongAttackSpeedFast();
					} else {
						setLongAttackSpeedNormal();
					}
				} else if (isWalking()) {
					setWalkSpeedNormal();
				}
			}
		}

		@Override
		public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite) {
			handleFinalFrame();
		}

		@Override
		public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
			handleFinalFrame();
		}
		
		private void handleFinalFrame() {
			// Order matters: a finished death starts the drift, a queued death lands the ninja
			// first, otherwise the queued state starts looping.
			if (currentState == State.DYING) {
				decompose();
			} else if (nextState == State.DYING) {
				resetVertical();
				die();
			} else {
				// Animation is restarted on a state change, or when the sprite's final frame is
				// not the standard 12.
				if (currentState != nextState || sprite.getFinalFrame() != STANDARD_FINAL_FRAME) {
					setCurrentState(nextState);
					sprite.animate(currentState.getDelays(), currentState.getFrames(), true, animationListener);
				}
				
				lastFrame = 0;
				resetVertical();
				// Queuing walking means each attack plays one loop and then returns to walking
				// unless another move is queued.
				setNextState(State.WALKING);
			}
		}
	}
}
