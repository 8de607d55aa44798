/*
 * Shows a string in a BitmapFont as a scene2d actor. Setting the text or a uniform scale measures
 * the string again and stores the result as the actor's width and height. setPosition and draw
 * both apply the actor's scale to the font for a moment and then restore it. draw also swaps the
 * font colour the same way. Alignment moves the draw x to the left by the scaled width or by half
 * of it.
 */
package quavitro.android.reuse.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class TextActor extends Actor {

	public static enum Align {
		LEFT, CENTER, RIGHT
	}

	private BitmapFont font;

	private String text;

	private Align align = Align.LEFT;

	public TextActor(String text, BitmapFont font) {
		super();
		this.font = font;
		setText(text);
	}

	public TextActor(String text) {
		this(text, new BitmapFont());
	}

	@Override
	public void setScale(float scale) {
		setScaleX(scale);
		setScaleY(scale);

		calculateSize();
	}

	public void setText(String text) {
		this.text = text;

		calculateSize();
	}

	private void calculateSize() {
		// Measures at the font's own scale, because draw and setPosition restore it.
		// getScaledWidth and getScaledHeight then apply the actor's scale.
		BitmapFont.TextBounds tb = font.getBounds(text);

		setWidth(tb.width);
		setHeight(tb.height);
	}

	public void setAlignment(Align align) {
		this.align = align;
	}

	/**
	 * Located at the top-left corner in the basic setting.
	 */
	@Override
	public void setPosition(float x, float y) {
		// Have to do this due to the way alignment works and positions are set.
		float scaleOrigX = font.getScaleX();
		float scaleOrigY = font.getScaleY();

		font.setScale(getScaleX(), getScaleY());
		// Offsets y by the font's ascent measured at the actor's scale, not at the font's own
		// scale.
		super.setPosition(x, y - font.getAscent());

		font.setScale(scaleOrigX, scaleOrigY);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		Color c = font.getColor();
		float scaleOrigX = font.getScaleX();
		float scaleOrigY = font.getScaleY();

		font.setColor(getColor());
		font.setScale(getScaleX(), getScaleY());

		float x = 0, y = 0;
		switch (align) {
		case LEFT:
			x = getX() - getOriginX();
			y = getY() - getOriginY();
			break;
		case RIGHT:
			x = getX() - getOriginX() - getScaledWidth();
			y = getY() - getOriginY();
			break;
		case CENTER:
			x = getX() - getOriginX() - getScaledWidth() / 2;
			y = getY() - getOriginY();
			break;
		}

		font.draw(batch, text, x, y);

		font.setScale(scaleOrigX, scaleOrigY);
		font.setColor(c);
	}
	
	public float getScaledHeight(){
		return getHeight() * getScaleY();
	}
	
	public float getScaledWidth(){
		return getWidth() * getScaleX();
	}
}
