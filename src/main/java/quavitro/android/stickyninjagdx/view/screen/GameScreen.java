/*
 * Runs one play session: an actor on the stage steps the fight each frame, while pause, resume and
 * game-over switch overlays and save or clear progress in Preferences. Each frame the handler
 * locks the player and enemies, respawns gone or dead enemies, lets enemies attack, and settles
 * each new collision into points, level progress, kills or achievements. Score and level live in
 * the GameProgress singleton, and gameExecutionState selects the menu action a touch or control
 * triggers. The constructor must run before show(), which picks the Preferences file, loads
 * progress, builds the HUD, pause screen and game, wires touches, then lets handleResumeEvent pick
 * the opening state.
 */
package quavitro.android.stickyninjagdx.view.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import quavitro.android.reuse.model.manager.PlatformRevolver;
import quavitro.android.reuse.util.shaders.AlphaReplacementShaderProgram;
import quavitro.android.reuse.util.shaders.ColorReplacementShaderProgram;
import quavitro.android.reuse.util.shaders.DefaultSpriteBatchShaderProgram;
import quavitro.android.reuse.view.screen.AbstractGameScreen;
import quavitro.android.stickyninjagdx.StickyNinjaGame;
import quavitro.android.stickyninjagdx.control.NinjaController;
import quavitro.android.stickyninjagdx.entity.Enemy;
import quavitro.android.stickyninjagdx.entity.GameBackground;
import quavitro.android.stickyninjagdx.entity.Ninja;
import quavitro.android.stickyninjagdx.entity.Player;
import quavitro.android.stickyninjagdx.entity.overlay.AchievementOverlay;
import quavitro.android.stickyninjagdx.entity.overlay.ControlOverlay;
import quavitro.android.stickyninjagdx.entity.overlay.MenuButtonOverlay;
import quavitro.android.stickyninjagdx.entity.overlay.PauseScreenOverlay;
import quavitro.android.stickyninjagdx.entity.overlay.ScoreEventOverlay;
import quavitro.android.stickyninjagdx.entity.overlay.StatusOverlay;
import quavitro.android.stickyninjagdx.model.state.Achievement;
import quavitro.android.stickyninjagdx.model.state.GameProgress;
import quavitro.android.stickyninjagdx.model.state.GameSettings;
import quavitro.android.stickyninjagdx.util.GameResolutionController;

/**
 * As a NinjaControllerListener it gets control actions through onControlAction; it registers in
 * buildHUD and handleResumeEvent and unregisters on a system pause.
 */
public class GameScreen extends 	  AbstractGameScreen<StickyNinjaGame> 
						implements NinjaController.NinjaControllerListener {
	/**
	 * Keys of the saved game in the Preferences file; each enemy saves under "enemy" plus its
	 * array index and the player under "player".
	 */
	private static final class StateConstants {
		private static final String ENEMY_TAG             = "enemy";
		private static final String PLAYER_TAG            = "player";
		private static final String GAME_IN_PROGRESS      = "gameInProgress";
		private static final String CURRENT_LEVEL         = "currentLevel";
		private static final String PARTIAL_LEVEL         = "partialLevel";
		private static final String CURRENT_SCORE         = "currentScore";
		private static final String CURRENT_ACHIEVEMENTS  = "currentAchievements";
		private static final String EXPERT_MODE           = "expertMode";
	}
	
	private static final String NORMAL_PREF = "DATA";
	private static final String EXPERT_PREF = "EXPDATA";
	/**
	 * Name of the Preferences file used for saved games and settings; show() switches it to
	 * EXPERT_PREF in expert mode so the two modes keep separate saves.
	 */
	private String pref = NORMAL_PREF;

	private static final int   MAX_DEMO_LEVEL;
	private static final float ENEMY_GAP;
	private static int         ENEMIES;
	
	static {
		MAX_DEMO_LEVEL = 64;
		
		// Enemy count depends on screen resolution, 5 on HD and 4 on SD; any other value leaves
		// ENEMIES at 0.
		switch( GameResolutionController.getInstance().getResolution() ) {
		case HD :
			ENEMIES = 5; 
			break;
		case SD :
			ENEMIES = 4; 
			break;
		}
		
		// Base enemy gap is 40% of the resolution width, e.g. 320 for a width of 800.
		ENEMY_GAP = 0.4f * GameResolutionController.getInstance().getResolution().getWidth();
	}
	
	private InputListener 	   		listener;
	
	private GameBackground     		background;
	protected Player	       		player;
	protected Enemy[]          		enemy;
	
	private AchievementOverlay		achievementOverlay;
	private ControlOverlay     		controlOverlay;
	private StatusOverlay      		statusOverlay;
	private ScoreEventOverlay  		scoreOverlay;
	private MenuButtonOverlay  		menuButtonOverlay;
	private PauseScreenOverlay 		pauseOverlay;
	
	/**
	 * Actor added to the game stage so its act() runs on every stage update and drives the fight
	 * logic.
	 */
	private class StickyNinjaGameUpdateHandler extends Actor {

		@Override
		public void act( float delta ) {
			// In demo mode, reaching level 64 ends the game as "End of Demo" without recording a
			// score or showing an ad.
			if( !GameProgress.getInstance().isDemoMode() || GameProgress.getInstance().getLevel() < MAX_DEMO_LEVEL ) {
				// Every enemy and the player are locked before handleUpdate and unlocked after it,
				// so the whole respawn and combat pass runs between these calls.
				for( int i = 0; i < enemy.length; i++ ) {
					enemy[i].lockState();
				}
				player.lockState();
				
				handleUpdate();
				
				for( int i = 0; i < enemy.length; i++ ) {
					enemy[i].unlockState();
				}
				player.unlockState();
			}
			else {
				endGame( "End of Demo", false, false );
			}
		}
		
		/**
		 * Respawns finished enemies, lets live enemies attack, then settles collisions; once the
		 * player is dead it ends the game with score recorded and an ad.
		 */
		private void handleUpdate() {		
			// Stop enemies from regenerating because of death if player is animating towards death screen
			if( !player.isDying() && !player.willBeDying() ) {
				for( int i = 0; i < enemy.length; i++ ) {
					if( enemy[i].isGone() || enemy[i].isDead() )
						regenerateEnemy( i, true );
				}
			}
				
			if( !player.isDead() ) {
				for( int i = 0; i < enemy.length; i++ ) {
					enemy[i].attack( player );
				}
				
				for( int i = 0; i < enemy.length; i++ ) {	
					// If not combated and collision, calculate resolution
					if( !enemy[i].hasCombated() && player.detectCollision( enemy[i], true ) ) {
						Ninja.CombatResult cr = player.calculateCombat( enemy[i] );
						// WIN scores and kills the enemy; LOSE kills only the player; DRAW scores
						// but both die; AVOID scores while the enemy lives on.
						switch( cr ) {
						case WIN :
							GameScreen.this.handleWin( i );
							enemy[i].kill();
							GameScreen.this.handleDefeatEnemyAchievement( i );
							break;
						case LOSE :
							player.kill();
							break;
						case DRAW :
							GameScreen.this.handleWin( i );
							player.kill();
							enemy[i].kill();
							break;
						case AVOID :
							GameScreen.this.handleAvoid( i );
							GameScreen.this.handleDefeatEnemyAchievement( i );
							break;
						}
						// Mark combat resolution so enemy doesn't calculate it twice
						enemy[i].setCombated( true );
					}
				}
	
			}
			else { 
				GameScreen.this.endGame( "Game Over", true, true );
			}
		}
	}
	
	/**
	 * Gives level times 250 points, e.g. 1000 at level 4, or for an unknown-type enemy the larger
	 * of 3000 and a third of the score (10000 at score 30000), plus 0.1 level progress.
	 */
	private void handleAvoid( int targetEnemy ) {
		long points = GameProgress.getInstance().getLevel() * 250;
		if( enemy[targetEnemy].isUnknownAttackType() ) points = Math.max( 3000, GameProgress.getInstance().getScore() / 3 );
		
		GameProgress.getInstance().addPoints( points );
		scoreOverlay.setMessage( "Avoid\n+" + points );
		GameProgress.getInstance().incrementLevel( 0.1f );
		statusOverlay.update();
	}
	
	/**
	 * Points start as the level times a factor for the player's move, e.g. level 3 punching gives
	 * 3000; a walking player gets nothing and no progress, and if no move matches, the level
	 * itself is awarded with an empty label.
	 */
	private void handleWin( int targetEnemy ) {
		long points = GameProgress.getInstance().getLevel();
		String attack = "";
		
		if( player.isPunching() )      { points *= 1000; attack = "Punch"; }
		else if( player.isKicking() )  { points *= 100;  attack = "Kick";  }
		else if( player.isJumping() )  { points *= 75;   attack = "Jump";  }
		else if( player.isSliding() )  { points *= 75;   attack = "Slide"; }
		else if( player.isWalking() )  return;
		
		// Beating an unknown-type enemy overrides the points: a punch gives at least 10000 or the
		// whole current score, doubling it, anything else the larger of 3000 and a third of the
		// score.
		if( enemy[targetEnemy].isUnknownAttackType() ) {
			if( player.isPunching() ) points = Math.max( 10000, GameProgress.getInstance().getScore() );
			else      				  points = Math.max( 3000 , GameProgress.getInstance().getScore() / 3 );
		}
		
		GameProgress.getInstance().addPoints( points );
		scoreOverlay.setMessage( attack + "\n+" + points );
		GameProgress.getInstance().incrementLevel( 0.34f );
		statusOverlay.update();
	}
	
	/**
	 * Only the first matching enemy state gives an achievement, with the unknown attack type
	 * checked first.
	 */
	private void handleDefeatEnemyAchievement( int targetEnemy ) {
		Enemy defeatedEnemy = enemy[targetEnemy];
		
		if( defeatedEnemy.isUnknownAttackType() )               GameProgress.getInstance().registerAchievement( Achievement.DEFEAT_RANDOM_NINJA    );
		else if( defeatedEnemy.isPunching() )           		GameProgress.getInstance().registerAchievement( Achievement.DEFEAT_PUNCHING_NINJA   );
		else if( defeatedEnemy.isKicking() )            	    GameProgress.getInstance().registerAchievement( Achievement.DEFEAT_KICKING_NINJA    );
		else if( defeatedEnemy.isJumping() )  					GameProgress.getInstance().registerAchievement( Achievement.DEFEAT_JUMPING_NINJA    );
		else if( defeatedEnemy.isSliding() )  					GameProgress.getInstance().registerAchievement( Achievement.DEFEAT_SLIDING_NINJA    );
		else if( defeatedEnemy.isWalking() )  					GameProgress.getInstance().registerAchievement( Achievement.DEFEAT_STEALTH_NINJA    );
	}
	
	/**
	 * Awards achievements from the current score and level; GET_MAX_SCORE needs the score to equal
	 * Integer.MAX_VALUE exactly, and REACH_LEVEL_16 counts only outside expert mode.
	 */
	private void handleGameAchievements() {
		GameProgress gp = GameProgress.getInstance();
		
		gp.registerAchievement( Achievement.PLAY_GAME         );
		if( gp.getScore() > 0 )          gp.registerAchievement( Achievement.SCORE_POINTS 		  );
		if( gp.getScore() >= 1000000 )   gp.registerAchievement( Achievement.SCORE_MILLION  	  );
		if( gp.getScore() == Integer.MAX_VALUE)  gp.registerAchievement( Achievement.GET_MAX_SCORE 	  );
		if( gp.getLevel() >= 16 && !gp.isExpertMode()) gp.registerAchievement( Achievement.REACH_LEVEL_16 );
		if( gp.getLevel() >= 20 )        gp.registerAchievement( Achievement.REACH_LEVEL_20 );
		if( gp.getLevel() >= 25 )        gp.registerAchievement( Achievement.REACH_LEVEL_25 );
		if( gp.getLevel() >= 30 )        gp.registerAchievement( Achievement.REACH_LEVEL_30 );
		if( gp.getLevel() >= 35 )        gp.registerAchievement( Achievement.REACH_LEVEL_35 );
		if( gp.getLevel() >= 40 )        gp.registerAchievement( Achievement.REACH_LEVEL_40 );
	}
	
	/**
	 * Spacing grows with speed as gap times (1 + speed/2), e.g. gap 320 and speed scalar 1 give
	 * 480.
	 */
	private float calculateEnemySpacing() {
		return ENEMY_GAP + ( ENEMY_GAP / 2.0f ) * GameProgress.getInstance().getSpeedScalar();
	}
	
	/**
	 * Gives the enemy a new random attack and restarts it; with enforceGap it is moved one spacing
	 * past the furthest live enemy, the loop including this enemy at its reset position.
	 */
	private void regenerateEnemy( int targetEnemy, boolean enforceGap ) {
		enemy[targetEnemy].setRandomAttackType();
		enemy[targetEnemy].reset();
		enemy[targetEnemy].start();
		
		if( enforceGap ) {
			// Starting at 0 keeps the placed X from going negative when no live enemy is further
			// right.
			float maxX = 0;
			float spacing = calculateEnemySpacing();
			for( int i = 0; i < enemy.length; i++ ) {
				float calcX = enemy[i].getX() + spacing;
				if( !enemy[i].isDead() && !enemy[i].isDying() && calcX > maxX )
					maxX = calcX;
			}
			enemy[targetEnemy].setX( maxX );
		}
	}
	
	/**
	 * resumeGame runs first so a non-demo restart also clears any saved game before progress is
	 * reset.
	 */
	private void restartGame() {
		resumeGame();
		GameProgress.getInstance().reset();
		statusOverlay.update();
		
		player.start();
		
		float spacing = calculateEnemySpacing();
		// Enemies are lined up i spacings past their reset X so they arrive one after another.
		for( int i = 0; i < enemy.length; i++ ) {
			regenerateEnemy( i, false );
			enemy[i].setX( enemy[i].getX() + i * spacing );
		}
	}
	
	/**
	 * Marks the game OVER, settles achievements before the overlay shows them, and pauses the
	 * stage; with showAd the progress is also written to the current Preferences file before the
	 * ad event.
	 */
	private void endGame( String endGameString, boolean recordScore, boolean showAd ) {
		gameExecutionState = GameExecutionState.OVER;
		
		handleGameAchievements();
		
		if( showAd ) GameProgress.getInstance().storeState( Gdx.app.getPreferences( pref ), "" );
		
		statusOverlay.setMessage( "", "" );
		statusOverlay.update();
		
		achievementOverlay.setShownAchievements( GameProgress.getInstance().getAchievements() );
		controlOverlay.setVisible( false );
		pauseOverlay.setMessage( endGameString, "Touch to Start New Game" );
		
		doPause();
		
		if( showAd ) PlatformRevolver.getInstance().registerAdEvent();
	}
	
	/**
	 * Sets PAUSED and shows the pause overlay with message and the achievements earned so far,
	 * hiding the controls.
	 */
	private void pauseGame( String message ) {
		gameExecutionState = GameExecutionState.PAUSED;
		
		statusOverlay.setMessage( "", "" );
		
		pauseOverlay.setMessage( message, "Touch to Continue" );
		
		controlOverlay.setVisible( false );
		
		handleGameAchievements();
		achievementOverlay.setShownAchievements( GameProgress.getInstance().getAchievements() );

		doPause();
	}
	
	/**
	 * Outside demo mode resuming clears the saved game, so a stored game lasts only until play
	 * continues.
	 */
	private void resumeGame() {
		gameExecutionState = GameExecutionState.RUNNING;
		
		if( GameProgress.getInstance().isDemoMode() )
			statusOverlay.setMessage( "Demo Mode", "Touch to Pause" );
		else
			clearState();
		
		controlOverlay.setVisible( !GameProgress.getInstance().isDemoMode() );
		achievementOverlay.setVisible( false );
		
		doResume();
	}
	
	/**
	 * Cycles BLOB, GLOW, STROKE and back to BLOB, saves the settings in the current Preferences
	 * file and applies the matching shader.
	 */
	public void toggleGameStyle()  {
		switch( GameSettings.getInstance().getGameStyle() ) {
		case BLOB   : GameSettings.getInstance().setGameStyle( GameSettings.GameStyle.GLOW   ); break;
		case GLOW   : GameSettings.getInstance().setGameStyle( GameSettings.GameStyle.STROKE ); break;
		case STROKE : GameSettings.getInstance().setGameStyle( GameSettings.GameStyle.BLOB   ); break;
		}
		
		GameSettings.getInstance().storeState( Gdx.app.getPreferences( pref ), "" );
		applyGameStyle();
	}
	
	/**
	 * BLOB uses the color replacement shader, GLOW the alpha replacement one, STROKE the default
	 * sprite batch one, on the player and every enemy.
	 */
	private void applyGameStyle() {
		ShaderProgram shader = null;
		switch( GameSettings.getInstance().getGameStyle() ) {
		case BLOB   : shader = ColorReplacementShaderProgram .getInstance(); break;
		case GLOW   : shader = AlphaReplacementShaderProgram .getInstance(); break;
		case STROKE : shader = DefaultSpriteBatchShaderProgram.getInstance(); break;
		}
		 
		player.setShaderProgram( shader );
		for( Enemy foe : enemy ) {
			foe.setShaderProgram( shader );
		}
	}

	
	/**
	 * Creates entities and overlays without graphics resources; those are made in show(), and the
	 * menu button overlay exists only on iOS.
	 */
	public GameScreen( StickyNinjaGame parent ) {
		super( parent );
		
		GameProgress.getInstance().reset();
		
		background = new GameBackground();
		
		player = new Player(); 
		enemy  = new Enemy[ENEMIES]; for( int i = 0; i < enemy.length; i++ ) {
			enemy[i] = new Enemy();
			enemy[i].setRandomAttackType();
		}
				
		controlOverlay    = new ControlOverlay();
		achievementOverlay= new AchievementOverlay();
		statusOverlay     = new StatusOverlay();
		scoreOverlay      = new ScoreEventOverlay();
		pauseOverlay      = new PauseScreenOverlay();
		
		if( PlatformRevolver.getInstance().getPlatform() == PlatformRevolver.PlatformType.IOS ) {
			menuButtonOverlay = new MenuButtonOverlay();
		}
		
		// A touch not handled by another actor acts as a user pause event; returning true claims
		// the touch.
		listener = new InputListener() {		
			@Override
			public boolean touchDown( InputEvent event, float x, float y, int pointer, int button ) {
		        if( !event.isHandled() ) handlePauseEvent( false );
				return true;
			}
			
		};
	}
	
	@Override
	public void show() {
		super.show();
		
		gameExecutionState = GameExecutionState.CREATED;
		
		// The file must be chosen before progress is loaded, since both read from it.
		pref = (GameProgress.getInstance().isExpertMode()) ? EXPERT_PREF : NORMAL_PREF;
		
		GameProgress.getInstance().reset();
		GameProgress.getInstance().loadState( Gdx.app.getPreferences( pref ), "" );
		
		buildHUD();
		buildPauseScreen();
		buildGame();
		wireEvents();

		// While the state is still CREATED this picks the first state: demo, reloaded game or a
		// new run.
		handleResumeEvent();
		
		screenCreated();
	}
	
	public void buildGame() {
		background.createResources();
		background.addToStage( stage );
		
		// Drives the per-frame fight logic described in the handler.
		stage.addActor( new StickyNinjaGameUpdateHandler() );
		
		float spacing = calculateEnemySpacing();
		// Each enemy gets resources, a random attack and a reset, then sits i spacings past its
		// reset X.
		for( int i = 0; i < enemy.length; i++ ) {
			enemy[i].createResources();
			enemy[i].addToStage( stage );
			enemy[i].setRandomAttackType();
			enemy[i].reset();
			enemy[i].setX( enemy[i].getX() + i * spacing ); 
		}
		
		player.createResources();
		player.addToStage( stage );
	}
	
	private void buildHUD() {
		scoreOverlay.createResources();
		scoreOverlay.addToStage( hud );
		
		if( menuButtonOverlay != null ) { 
			menuButtonOverlay.createResources();
			menuButtonOverlay.addToStage( hud );
			menuButtonOverlay.addToStage( pauseScreen );
		}
		
		controlOverlay.createResources();
		controlOverlay.addToStage( hud );
		// Outside demo mode the controls start hidden; resumeGame sets their final visibility.
		if( !GameProgress.getInstance().isDemoMode() ) controlOverlay.setVisible( false );
		
		achievementOverlay.setVisible( false );
		achievementOverlay.createResources();
		achievementOverlay.addToStage( hud );
		
		NinjaController.getInstance().registerListener( this );
		
		statusOverlay.createResources();
		statusOverlay.addToStage( hud );
	}
	
	private void buildPauseScreen() {
		pauseOverlay.createResources();
		pauseOverlay.addToStage( pauseScreen );
	}
	
	private void wireEvents() {
		stage.addListener( listener );
		pauseScreen.addListener( listener );
	}
	
	@Override
	public void handleResumeEvent() {
		GameSettings.getInstance().loadState( Gdx.app.getPreferences( pref ), "" );
		applyGameStyle();
		
		NinjaController.getInstance().registerListener( this );
		
		if( GameProgress.getInstance().isDemoMode() ) {
			resumeGame();
		}
		else if( gameExecutionState == GameExecutionState.CREATED && gameInProgress() ) {
			endGame( "", false, false );
			loadState();
			statusOverlay.update();
			pauseGame( "Game Reloaded" );
		}
		else if( gameExecutionState == GameExecutionState.CREATED ) {
			resumeGame();
		}
		else if( gameExecutionState == GameExecutionState.PAUSED ) {
			pauseGame( "Game Paused" );
		}
		else if( gameExecutionState == GameExecutionState.OVER ) {
			endGame( "Game Over", false, false );
		}
	}
	
	@Override
	public boolean isPaused() {
		return gameExecutionState == GameExecutionState.PAUSED;
	}
	
	
	@Override
	public void handlePauseEvent( boolean fromSystem ) {
		if( fromSystem ) {	
			NinjaController.getInstance().removeListener( this );
			
			if( GameProgress.getInstance().isDemoMode() ) {
				pauseGame( "Game Paused" );
			}
			else if( !player.isDead() && !player.isDying() && gameExecutionState != GameExecutionState.OVER ){
				pauseGame( "Game Paused" );
				storeState();
			}
			else {
				endGame( "Game Over", true, false );
			}
		}
		else {
			// A user touch pauses a running game, or ends it if the player is dying; it resumes a
			// paused game and restarts from any other state.
			switch( gameExecutionState ) {
			case RUNNING :
				if( !player.isDying() && !player.isDead() ) pauseGame( "Game Paused" );
				else										endGame( "Game Over", true, true );
				break;
			case PAUSED  :   resumeGame(); break;
			default		 :   restartGame();  break; // Handles case where you Start New Game
			}
		}
	}
	
	@Override
	public void onControlAction( NinjaController.Action action ) {
		if( action == NinjaController.Action.TOGGLE_STYLE) {
			toggleGameStyle();
		}
		else if( GameProgress.getInstance().isDemoMode() || 
				 gameExecutionState == GameExecutionState.PAUSED || 
				 gameExecutionState == GameExecutionState.OVER ) {
			handlePauseEvent( false );
		}
		else if( !player.isDead() && !player.isDying() && !player.willBeDying() ) {
			switch( action ) {
			case PUNCH :
				player.setNextState( Ninja.State.PUNCHING );
				break;
			case KICK :
				player.setNextState( Ninja.State.KICKING );
				break;
			case JUMP :
				player.setNextState( Ninja.State.JUMPING );
				break;
			case SLIDE :
				player.setNextState( Ninja.State.SLIDING );
				break;
			}
		}
	}
	
	/**
	 * Reads the saved-game flag, false when no game was stored.
	 */
	public boolean gameInProgress() {
		return Gdx.app.getPreferences( pref ).getBoolean( StateConstants.GAME_IN_PROGRESS, false );
	}
	
	private void storeState() {
		storeState( Gdx.app.getPreferences( pref ), "" );
	}
	
	/**
	 * Saves only a live non-demo game; the tag is ignored, and achievements are joined as names
	 * each followed by a comma, e.g. "PLAY_GAME,SCORE_POINTS,".
	 */
	public void storeState( Preferences data, String tag ) {
		if( !GameProgress.getInstance().isDemoMode() && !player.isDead() && !player.isDying() ) {
			data.putBoolean( StateConstants.GAME_IN_PROGRESS, true );
			data.putInteger( StateConstants.CURRENT_LEVEL   , GameProgress.getInstance().getLevel()      );	
			data.putFloat  ( StateConstants.PARTIAL_LEVEL   , GameProgress.getInstance().getPartialLevel());
			data.putLong   ( StateConstants.CURRENT_SCORE   , GameProgress.getInstance().getScore()       );
			String achievements = "";
			for( Achievement achievement : GameProgress.getInstance().getAchievements() ) {
				achievements += achievement.name() + ",";
			}
			data.putString ( StateConstants.CURRENT_ACHIEVEMENTS, achievements                               );
			data.putBoolean( StateConstants.EXPERT_MODE     , GameProgress.getInstance().isExpertMode() );
			
			data.flush();
			
			for( int i = 0; i < enemy.length; i++ ){
				enemy[i].storeState( data, StateConstants.ENEMY_TAG + i );
			}
			player.storeState( data, StateConstants.PLAYER_TAG );
		}
	}
	
	private void loadState() {
		loadState( Gdx.app.getPreferences( pref ), "" );
	}
	
	/**
	 * Rebuilds progress from a reset: the level is stepped up one at a time to the saved level
	 * (default 1), then partial level and score are added.
	 */
	public void loadState( Preferences data, String tag ) {
		GameProgress.getInstance().reset();
		
		int currentLevel = data.getInteger( StateConstants.CURRENT_LEVEL, 1 );
		for( int i = GameProgress.getInstance().getLevel(); i < currentLevel; i++ ) {
			GameProgress.getInstance().incrementLevel();
		}
		
		GameProgress.getInstance().incrementLevel( data.getFloat( StateConstants.PARTIAL_LEVEL, 0 ) );
		
		long currentScore = data.getLong( StateConstants.CURRENT_SCORE, 0 );
		GameProgress.getInstance().addPoints( currentScore );
		
		// Empty parts, such as from an empty string, are skipped; a name not in Achievement makes
		// valueOf throw.
		String[] parts = data.getString( StateConstants.CURRENT_ACHIEVEMENTS, "" ).split( "," );
		for( String part : parts ) {
			if( part.length() > 0 ) {
				Achievement achievement = Achievement.valueOf( part );
				GameProgress.getInstance().registerAchievement( achievement );
			}
		}
		
		// Without a default this reads false when the key is missing.
		GameProgress.getInstance().setExpertMode( data.getBoolean( StateConstants.EXPERT_MODE  ) );
		
		player.start();
		// Enemies are regenerated first so any value not saved keeps a fresh start before their
		// own saved state loads.
		for( int i = 0; i < enemy.length; i++ ) {
			regenerateEnemy( i, false );
			enemy[i].loadState( data, StateConstants.ENEMY_TAG + i );
		}
		
		player.loadState( data, StateConstants.PLAYER_TAG );
	}
	
	private void clearState() {
		clearState( Gdx.app.getPreferences( pref ), "" );
	}
	
	/**
	 * Removes every saved-game key and flushes, then clears each enemy's and the player's own
	 * tagged entries.
	 */
	public void clearState( Preferences data, String tag ) {
		data.remove( StateConstants.GAME_IN_PROGRESS      );
		data.remove( StateConstants.CURRENT_LEVEL         );
		data.remove( StateConstants.PARTIAL_LEVEL         );
		data.remove( StateConstants.CURRENT_SCORE         );
		data.remove( StateConstants.CURRENT_ACHIEVEMENTS  );
		data.remove( StateConstants.EXPERT_MODE           );
		data.flush();
		
		for( int i = 0; i < enemy.length; i++ ){
			enemy[i].clearState( data, StateConstants.ENEMY_TAG + i );
		}
		player.clearState( data, StateConstants.PLAYER_TAG );
	}
}
