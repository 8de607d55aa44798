package quavitro.android.reuse.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import quavitro.android.reuse.util.shaders.DefaultSpriteBatchShaderProgram;

/**
 * Actor that plays frame sequences from a grid of regions and moves itself each act using its own
 * velocity and acceleration.
 */
public class AnimatedSprite extends Actor {

	/**
	 * STARTING lasts one act: it reports a frame change without spending time, then becomes
	 * ANIMATING.
	 */
	private enum AnimationState {
		STARTING, ANIMATING, STOPPED;
		
		public boolean isAnimating() {
			return this == STARTING || this == ANIMATING;
		}
	}

	private AnimationState animationState = AnimationState.STOPPED;

	private TextureRegion[][] regions = null;

	private long[] delays;

	private int[] frames;

	private int frameCounter;

	private long timeRemaining;

	private IAnimationListener animationListener = null;

	private boolean loop = false;
	private boolean flippedHorizontal = false;

	private ShaderProgram shader = null;

	/** Physics Setup */
	private Vector2 velocity;
	private Vector2 acceleration;

	public AnimatedSprite(Texture tex, int rows, int cols) {
		setTexture(tex, rows, cols);
		velocity = new Vector2();
		acceleration = new Vector2();
	}

	public AnimatedSprite() {
		velocity = new Vector2();
		acceleration = new Vector2();
	}

	/**
	 * The grid is the texture split into equal cells, e.g. a 256x128 texture with rows 4 and cols
	 * 2 gives 64x64 cells.
	 */
	public final void setTexture(Texture tex, int rows, int cols) {
		int width = tex.getWidth() / rows;
		int height = tex.getHeight() / cols;

		setTextureRegions(TextureRegion.split(tex, width, height));
	}

	/**
	 * The array should be of [row][col] where the row is the "animation row" -
	 * so each row would be a separate animation. It's really only useful to use
	 * more than one row if you are going to animate them.
	 */
	protected void setTextureRegions(TextureRegion[][] regions) {
		// Any running animation and its listener are dropped before the grid is replaced.
		stopAnimation();

		// A null or empty grid leaves the sprite at zero size, and draw then renders nothing.
		if (regions != null && regions.length != 0
				&& regions[0].length != 0) {
			this.regions = regions;

			// The actor's size is taken from region [0][0] only.
			setWidth(regions[0][0].getRegionWidth());
			setHeight(regions[0][0].getRegionHeight());
		} else {
			this.regions = null;

			setWidth(0);
			setHeight(0);
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		boolean frameChanged = false;
		boolean loopFinished = false;
		boolean animationFinished = false;

		int oldFrameIndex = frameCounter;

		// A gap over 0.1 s is replaced by a fixed 0.01 s step rather than applied in full.
		if (delta > 0.1) {
			delta = 0.01f;
		}

		// Velocity is updated before position, so the move already uses the new velocity, e.g.
		// acceleration 10 over 0.01 s adds 0.1 first.
		velocity.add(acceleration.x * delta, acceleration.y * delta);
		setPosition(getX() + (velocity.x * delta), getY()
				+ (velocity.y * delta));

		if (animationState.isAnimating()) {
			if (animationState == AnimationState.STARTING) {
				// just start it up (again, incase it was used before)
				frameChanged = true;
				animationState = AnimationState.ANIMATING;
			} else {
				// Delays are in milliseconds, so a 0.016 s step removes 16 ms.
				timeRemaining -= (1000.0f * delta);
			}

			// At most one frame advances per act, and any overrun is discarded when the next full
			// delay is loaded.
			if (timeRemaining <= 0) {
				frameCounter++;

				if (frameCounter >= frames.length) {
					// Any looping stuff needs to be done here.

					if (loop) {
						frameCounter = 0;
						timeRemaining = delays[frameCounter];

						// need to report the loop finishing before possibly
						// moving onto another frame.
						loopFinished = true;

						// Going back to STARTING makes the next act report frame 0 before any time
						// is spent on it.
						animationState = AnimationState.STARTING;
					} else {
						// keeps the final frame going forever
						frameCounter = frames.length - 1;
						timeRemaining = delays[frameCounter];
						animationState = AnimationState.STOPPED;

						// report the final frame finishing - only once
						animationFinished = true;
					}
				} else {
					// stop the time remaining getting too out of hand
					timeRemaining = delays[frameCounter];

					frameChanged = true;
				}
			}
		}

		// Only one callback fires per act: finished beats loop finished, which beats frame
		// changed.
		if (animationListener != null) {
			if (animationFinished) {
				animationListener.onAnimationFinished(this);
			} else if (loopFinished) {
				animationListener.onAnimationLoopFinished(this);
			} else if (frameChanged) {
				animationListener.onAnimationFrameChanged(this, oldFrameIndex,
						frameCounter);
			}
		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if (frames != null && regions != null && frameCounter >= 0 && frameCounter < frames.length) {
			int frame = frames[frameCounter];

			int row = frame / regions[0].length;
			int col = frame % regions[0].length;

			// The batch tint is saved and restored so other actors drawn after this one are not
			// affected.
			Color oColor = batch.getColor();

			/** Flip the texture if different */
			if (isFlippedHorizontal() != regions[row][col].isFlipX()) {
				regions[row][col].flip(true, false);
			}
			
			/** Switch shader */
			if(shader != null){
				batch.setShader(shader);
			}
			
			batch.setColor(getColor());
			batch.draw(regions[row][col], getX(), getY(), getOriginX(),
					getOriginY(), getWidth(), getHeight(), getScaleX(),
					getScaleY(), getRotation());
			batch.setColor(oColor);
			
			/** Switch back to default shader program */
			if(shader != null){
				// The batch is reset to the shared default program, not to whichever shader it
				// held before.
				batch.setShader(DefaultSpriteBatchShaderProgram.getInstance());
			}
		} else if (regions != null) {
			// draw the default image with no animation - so it is still visible
			batch.draw(regions[0][0], getX(), getY());
		}
	}

	/**
	 * Needs a prior animate call, and frameIndex must be a valid index into the delays array.
	 */
	public void setFrameIndex(int frameIndex) {
		this.frameCounter = frameIndex;
		this.timeRemaining = delays[frameIndex];
	}

	public boolean isAnimating() {
		return animationState.isAnimating();
	}

	public void animate(long[] delays, int[] frames, boolean loop) {
		animate(delays, frames, loop, null);
	}

	/**
	 * The listener will only be used for this animation. It will be overridden
	 * afterwards.
	 */
	public void animate(long[] delays, int[] frames, boolean loop,
			IAnimationListener animationListener) {
		// stopAnimation clears the listener, so the new one must be set after this call.
		stopAnimation();

		this.delays = delays;
		this.frames = frames;
		this.loop = loop;
		this.animationListener = animationListener;

		this.frameCounter = 0;
		// Delays are indexed by frame position, so delays must be at least as long as frames.
		this.timeRemaining = delays[frameCounter];

		this.animationState = AnimationState.STARTING;
	}

	public void stopAnimation() {
		animationState = AnimationState.STOPPED;
		animationListener = null;

		// Both counters stay at Integer.MIN_VALUE until animate sets them again.
		frameCounter = Integer.MIN_VALUE;
		timeRemaining = Integer.MIN_VALUE;
	}

	public void setFlippedHorizontal(boolean flipped) {
		flippedHorizontal = flipped;
	}

	public boolean isFlippedHorizontal() {
		return flippedHorizontal;
	}

	public void setAlpha(float a) {
		Color c = getColor();
		setColor(c.r, c.g, c.b, a);
	}

	public float getAlpha() {
		return getColor().a;
	}

	public void resetPhysics() {
		velocity.set(0, 0);
		acceleration.set(0, 0);
	}

	public void setVelocityX(float f) {
		velocity.x = f;
	}

	public void setVelocityY(float f) {
		velocity.y = f;
	}

	public void setAccelerationX(float f) {
		acceleration.x = f;
	}

	public void setAccelerationY(float f) {
		acceleration.y = f;
	}

	public float getVelocityX() {
		return velocity.x;
	}

	public float getVelocityY() {
		return velocity.y;
	}

	public float getAccelerationX() {
		return acceleration.x;
	}

	public float getAccelerationY() {
		return acceleration.y;
	}

	/**
	 * Needs a prior animate call.
	 */
	public int getFinalFrame() {
		return frames.length - 1;
	}
	
	public void setShaderProgram(ShaderProgram sp){
		shader = sp;
	}
	
	public float getScaledWidth() {
		return getWidth() * getScaleX();
	}
	
	public float getScaledHeight() {
		return getHeight() * getScaleY();
	}
}
