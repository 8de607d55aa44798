/*
 * Draws one texture region as a button actor that runs a Runnable when it is released. A touch
 * down on this actor darkens its tint and claims the event. The matching touch up restores the
 * tint and then runs the task.
 */
package quavitro.android.reuse.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

public class ExecutableSprite extends Actor {

	private TextureRegion region;

	private Runnable runnable;

	public ExecutableSprite(TextureRegion region, Runnable r) {
		this.region = region;
		this.runnable = r;

		setWidth(region.getRegionWidth());
		setHeight(region.getRegionHeight());

		addListener(new ButtonSpriteInputListener());
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if (region != null) {
			Color c = batch.getColor();
			batch.setColor(getColor());
			batch.draw(region, getX(), getY(), getOriginX(), getOriginY(),
					getWidth(), getHeight(), getScaleX(), getScaleY(),
					getRotation());
			batch.setColor(c);
		}
	}

	private class ButtonSpriteInputListener extends InputListener {

		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			if (event.getTarget() == ExecutableSprite.this && !event.isHandled()) {
				setColor(0.5f, 0.5f, 0.5f, getColor().a);
				event.handle();
				return true;
			}
			return false;
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			super.touchUp(event, x, y, pointer, button);
			setColor(1, 1, 1, getColor().a);

			// This runs on every touchUp the listener gets, including a release outside the
			// actor's bounds, because the pointer's final position is never checked.
			runnable.run();
		}
	}
}
