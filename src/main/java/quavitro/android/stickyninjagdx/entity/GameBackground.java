/*
 * Builds a three-layer auto-scrolling parallax background with textures and speed chosen by screen
 * resolution. createResources must run before addToStage, or the layers are null. Each layer moves
 * at a multiple of SPEED, from the static back layer to the fastest front layer.
 */
package quavitro.android.stickyninjagdx.entity;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;

import quavitro.android.reuse.entity.AutoParallaxBackground;
import quavitro.android.reuse.entity.IGameEntity;
import quavitro.android.reuse.model.manager.TextureManager;
import quavitro.android.stickyninjagdx.util.GameResolutionController;

public class GameBackground implements IGameEntity {

	protected static float SPEED;
	static {
		switch( GameResolutionController.getInstance().getResolution() ){
		case HD:
			SPEED = -50.0f;
			break;
		case SD:
		default:
			SPEED = -25.0f;
			break;
		} 
	}
	
	private TextureRegion mParallaxLayerBack;
	private TextureRegion mParallaxLayerMid;
	private TextureRegion mParallaxLayerFront;
	
	@Override
	public void createResources(){
		
		final GameResolutionController.Resolution res = GameResolutionController.getInstance().getResolution();
		
		String resPrefix;
		// Picks the texture folder, bgs/hd/ or bgs/sd/, and each layer is loaded at the
		// resolution's width and height.
		switch( GameResolutionController.getInstance().getResolution() ){
			case HD:
				resPrefix = "bgs/hd/";
				break;
			case SD:
			default:
				resPrefix = "bgs/sd/";
		}		
		
		mParallaxLayerBack = TextureManager.getInstance().loadTextureRegion(resPrefix+"back.png", res.getWidth(), res.getHeight());
		mParallaxLayerMid = TextureManager.getInstance().loadTextureRegion(resPrefix+"middle.png", res.getWidth(), res.getHeight());
		mParallaxLayerFront= TextureManager.getInstance().loadTextureRegion(resPrefix+"front.png", res.getWidth(), res.getHeight());
	}
	
	@Override
	public void addToStage( Stage pStage ){
		
		final AutoParallaxBackground autoParallaxBackground = new AutoParallaxBackground();
		// The factors 0, 1 and 2 give layer speeds of 0, -25 and -50 at SD, so the back layer
		// stays still.
		autoParallaxBackground.attachParallaxEntity( 0.0f * SPEED , mParallaxLayerBack );
		autoParallaxBackground.attachParallaxEntity( 1.0f * SPEED , mParallaxLayerMid );
		autoParallaxBackground.attachParallaxEntity( 2.0f * SPEED , mParallaxLayerFront );
		
		pStage.addActor(autoParallaxBackground);
	}	
}
