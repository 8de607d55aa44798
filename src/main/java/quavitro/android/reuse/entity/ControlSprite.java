/*
 * Draws one texture region as a tappable actor that passes a fixed action value to a controller.
 * The constructor sizes the actor from the region and adds an input listener. A touch down on this
 * actor calls controller.onAction(action) at once and darkens the tint. The matching touch up
 * brings back full brightness and keeps alpha.
 */
package quavitro.android.reuse.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import quavitro.android.reuse.control.IEntityController;

public class ControlSprite<Action> extends Actor {

	private TextureRegion region;
	private IEntityController<Action> controller;
	private Action action;

	public ControlSprite(TextureRegion region,
			IEntityController<Action> controller, Action action) {
		this.region = region;
		this.controller = controller;
		this.action = action;

		setWidth(region.getRegionWidth());
		setHeight(region.getRegionHeight());

		addListener(new ControlSpriteInputListener());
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

	private class ControlSpriteInputListener extends InputListener {

		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			// Acts only when this actor is the event target and nothing has handled the event yet.
			// Returning true makes scene2d send the matching touchUp to this listener.
			if (event.getTarget() == ControlSprite.this && !event.isHandled()) {
				controller.onAction(action);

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
		}
	}
}
