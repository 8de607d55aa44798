/*
 * The player's ninja stands a third of the way across the stage, tinted blue, and is knocked back
 * when killed, unless it is sliding, until die() sets its own speed. Its speed hooks do nothing.
 */
package quavitro.android.stickyninjagdx.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class Player extends Ninja {
	
	@Override
	protected void initializeNinja(Stage scene) {
		// Centred on a third of the stage width, e.g. 1280 / 3 − 64 ≈ 362.7 for a scaled width of
		// 128.
		origPosX = scene.getWidth() / 3 - sprite.getScaledWidth() / 2;
		origPosY = -10 * sprite.getScaleY();
		sprite.setColor(Color.BLUE);
	}

	@Override
	protected void onStart() {
	}

	@Override
	protected void onDie() {
	}

	@Override
	protected void onKill() {
        switch(currentState) {
        	case WALKING:
        	case PUNCHING:
        	case KICKING:
        	case JUMPING:
        		sprite.setVelocityX(GROUND_SPEED * -2);
        	break;
        	
        	// A sliding player stops where it is.
        	case SLIDING:
        		sprite.setVelocityX(0);
        	break;
        	
        	default:
        	break;
        }
	}
	
	@Override
	protected void setWalkSpeedNormal() {
	}

	@Override
	protected void setLongAttackSpeedFast() {
	}

	@Override
	protected void setLongAttackSpeedNormal() {
	}
}
