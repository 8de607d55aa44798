/*
 * Scrolls texture layers sideways across the stage, each at its own speed. act moves each layer's
 * offset and wraps it to the stage width. draw then tiles each region along the bottom edge,
 * starting from that offset. Layers are drawn in the order they were attached, so later layers
 * cover earlier ones.
 */
package quavitro.android.reuse.entity;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.concurrent.ConcurrentLinkedQueue;

public class AutoParallaxBackground extends Actor {

	private class ParallaxEntity {
		protected TextureRegion region;

		protected float speed;

		protected float pos;

		public ParallaxEntity(float s, TextureRegion r) {
			region = r;
			speed = s;
			pos = 0;
		}
	}

	private ConcurrentLinkedQueue<ParallaxEntity> layers;
	
	public AutoParallaxBackground(){
		layers = new ConcurrentLinkedQueue<AutoParallaxBackground.ParallaxEntity>();
	}

	public void attachParallaxEntity(float speed, TextureRegion region) {
		layers.add(new ParallaxEntity(speed, region));
	}

	@Override
	public void act(float delta) {
		float width = getStage().getWidth();

		for (ParallaxEntity layer : layers) {
			// Float % keeps the sign of the dividend, so a negative speed gives offsets in
			// (-width, 0]. Example: width 800, pos 790, speed 50 and delta 0.5 give 815 % 800 =
			// 15.
			layer.pos = (layer.pos + layer.speed * delta) % width;
		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		float width = getStage().getWidth();

		for (ParallaxEntity layer : layers) {
			// Copies are drawn one stage width apart, from one width left of a positive position,
			// until the next start passes the right edge.
			int i = layer.pos > 0 ? -1 : 0;
			while (layer.pos + i * width <= width) {
				batch.draw(layer.region, (layer.pos + i * width), 0);
				i++;
			}
		}
	}

}
