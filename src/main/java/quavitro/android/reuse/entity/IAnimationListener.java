package quavitro.android.reuse.entity;

/**
 * Told by AnimatedSprite.act of the animation's progress, at most one call per act.
 */
public interface IAnimationListener {
	public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex);
	public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite);
	public void onAnimationFinished(AnimatedSprite pAnimatedSprite);
}
