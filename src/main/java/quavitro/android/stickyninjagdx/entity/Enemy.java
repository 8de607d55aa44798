/*
 * Enemy ninja that spawns at the stage's right edge and runs left toward the hero. It takes a
 * fixed or random attack type, and a random type may be disguised in blue. attack fires once per
 * reset, when the enemy is close enough or no longer ahead of the hero. Its fields are saved,
 * loaded and removed in Preferences under keys made from the ninja tag.
 */
package quavitro.android.stickyninjagdx.entity;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;

import quavitro.android.stickyninjagdx.model.state.GameProgress;
import quavitro.android.stickyninjagdx.util.RandomGenerator;

public class Enemy extends Ninja {

	/**
	 * Suffixes added to the ninja tag, so tag "enemy0" gives keys such as "enemy0.AttackType".
	 */
	private static final class StateConstants {
        private static final String ATTACK_TYPE = ".AttackType";
        private static final String RANDOM_ATTACK = ".RandomAttack";
        private static final String HAS_ATTACKED = ".HasAttacked";
        private static final String HAS_COMBATED = ".HasCombated";
        private static final String ALPHA = ".alpha";
    }
	
	/**
	 * Disguised random attacks appear only from this level on.
	 */
	private static final int MIN_RANDOM_LEVEL = 16;
	
	protected State attackState = State.WALKING;
	protected boolean unknownColor = false;
	protected boolean hasAttacked = false;
	protected boolean hasCombated = false;
		
	@Override
	protected void initializeNinja( Stage pStage ) {
		// The Y offset scales with the sprite. Z index 99 draws the enemy above actors with lower
		// indices.
		origPosX = pStage.getWidth();
		origPosY = -10 * sprite.getScaleY();
		sprite.setZIndex(99);
	}
	
	public void reset(){
		hasAttacked = false;
		hasCombated = false;
	}
		
	public void setAttackType( State pState ){
		attackState = pState;
		if( sprite != null ){
			sprite.setColor(pState.getColor());
			// Punch, kick and slide clear the disguise flag, so only walking and jumping attacks
			// can stay blue. The blue override replaces the state colour.
			if( attackState == State.PUNCHING || attackState == State.KICKING || attackState == State.SLIDING ){
				unknownColor = false;
			}
			if( unknownColor ){
				sprite.setColor(Color.BLUE);
			}
		}
	}
	
	public void setRandomAttackType(){
		// The disguise happens when the random value beats the threshold, so a threshold of 0.8
		// gives about a 20% chance, and only at level 16 or above.
		unknownColor = Math.random() > GameProgress.getInstance().getRandomCrueltyThreshold();
		unknownColor &= GameProgress.getInstance().getLevel() >= MIN_RANDOM_LEVEL;
		if( unknownColor ){
			setAttackType( RandomGenerator.nextInt( 0 , 2 ) == 0 ? State.JUMPING : State.WALKING );
		}
		else{
			// The generator's result indexes State.values(), so it must stay below the number of
			// constants.
			setAttackType( State.values()[ RandomGenerator.nextInt( 0 , 5 ) ] );
		}
	}
	
	public boolean isUnknownAttackType(){
		return unknownColor;
	}
	
	public State getAttackType(){
		return attackState;
	}
	
	public boolean hasAttacked(){
		return hasAttacked;
	}
	
	public boolean hasCombated(){
		return hasCombated;
	}
	
	public void setCombated( boolean pValue ){
		hasCombated = pValue;
	}
	
	public void attack( Ninja pHero ){
		if( !hasAttacked ){
			final float dist =  getDistanceFrom( pHero );
			final boolean isAhead = sprite.getX() > pHero.sprite.getX();
			// The margin is one third of the scaled width. A width of 90 at scale 1 gives 30, then
			// 37.5 for walking, punch or kick and 75 for jump or slide.
			float atkMargin = sprite.getWidth() * sprite.getScaleX() * 0.33f;
			switch ( attackState ) {
			case WALKING:
			case PUNCHING:
			case KICKING:
				atkMargin *= 1.25;
				break;
			case JUMPING:
			case SLIDING:
				atkMargin *= 2.5;
				break;
			default:
				break;
			}
			// The attack also fires when the enemy is level with or behind the hero, so one that
			// moved past between frames still attacks. It then snaps to the margin distance in
			// front of the hero.
			if( dist <= atkMargin || !isAhead ){
				sprite.setVelocityX(GROUND_SPEED*-2);
				sprite.setX(pHero.sprite.getX()+atkMargin);
				setNextState( attackState );
				hasAttacked = true;
				if( GameProgress.getInstance().isDemoMode() ){
					// demo mode: the hero answers each attack automatically
					switch (attackState) {
					case WALKING:
						pHero.setNextState( State.PUNCHING );
						break;
					case PUNCHING:
						pHero.setNextState( State.KICKING );
						break;
					case KICKING:
						pHero.setNextState( State.JUMPING );
						break;
					case JUMPING:
						pHero.setNextState( State.SLIDING );
						break;
					case SLIDING:
						pHero.setNextState( State.JUMPING );
						break;
					default:
						break;
					}
				}
			}
		}
	}
	
	@Override
	protected void onStart() {
		// Start speed is scaled by the progress speed scalar. setAttackType runs again so the
		// colour is applied now that the sprite exists.
		sprite.setVelocityX(GROUND_SPEED*-2*GameProgress.getInstance().getSpeedScalar());
		sprite.setFlippedHorizontal(true);
		setAttackType(attackState);
	}

	@Override
	protected void onKill() {
		// Only these states knock the enemy backward. Sliding and other states keep their
		// velocity.
		switch( currentState ){
			case WALKING:
			case PUNCHING:
			case KICKING:
			case JUMPING:
				sprite.setVelocityX((GROUND_SPEED*3));
				break;
			default:
				break;
		}
	}

	@Override
	protected void setWalkSpeedNormal() {
		// After attacking it moves at base speed. Before that, the progress speed scalar applies,
		// as in onStart.
		if( hasAttacked ){
			sprite.setVelocityX((GROUND_SPEED*-2));
		}
		else{
			sprite.setVelocityX((GROUND_SPEED*-2*GameProgress.getInstance().getSpeedScalar()));
		}
		
	}

	@Override
	protected void setLongAttackSpeedFast() {
		sprite.setVelocityX(GROUND_SPEED*-8);		
	}

	@Override
	protected void setLongAttackSpeedNormal() {
		sprite.setVelocityX(GROUND_SPEED*-2);		
	}

	@Override
	protected void onDie() {
		sprite.setVelocityX((GROUND_SPEED*4));		
	}
		
	@Override
    public void loadState( Preferences pStateData, String pNinjaTag ) {
        super.loadState( pStateData, pNinjaTag );
        // Missing keys keep the current values. A stored name that is not a State constant makes
        // valueOf throw IllegalArgumentException.
        attackState = Ninja.State.valueOf( pStateData.getString( pNinjaTag + StateConstants.ATTACK_TYPE, attackState.name() ));
        unknownColor = pStateData.getBoolean( pNinjaTag + StateConstants.RANDOM_ATTACK , unknownColor );
        // Runs after unknownColor is loaded so the blue disguise is applied again.
        setAttackType( attackState );
        sprite.setAlpha( pStateData.getFloat( pNinjaTag + StateConstants.ALPHA , sprite.getAlpha() ));
        // A dying enemy restarts the decomposer action so its death continues after a reload.
        if( currentState == Ninja.State.DYING ){
	    	decomposer.reset();
	    	sprite.addAction( decomposer );
	    }
        hasAttacked = pStateData.getBoolean( pNinjaTag + StateConstants.HAS_ATTACKED , hasAttacked );
        hasCombated = pStateData.getBoolean( pNinjaTag + StateConstants.HAS_COMBATED , hasCombated );
    }
	
	@Override
	public void storeState(Preferences pStateData, String pNinjaTag) {
	    super.storeState(pStateData, pNinjaTag);
	    pStateData.putString( pNinjaTag + StateConstants.ATTACK_TYPE , attackState.name() );
	    pStateData.putBoolean( pNinjaTag + StateConstants.RANDOM_ATTACK , unknownColor );
	    pStateData.putBoolean( pNinjaTag + StateConstants.HAS_ATTACKED , hasAttacked );
	    pStateData.putBoolean( pNinjaTag + StateConstants.HAS_COMBATED , hasCombated );
	    pStateData.putFloat( pNinjaTag + StateConstants.ALPHA , sprite.getAlpha() );
        pStateData.flush();
       
	}
 
    @Override
    public void clearState( Preferences pStateData, String pNinjaTag ) {
        super.clearState( pStateData, pNinjaTag );
        // Removes the five keys that storeState writes.
        pStateData.remove( pNinjaTag + StateConstants.ALPHA );
        pStateData.remove( pNinjaTag + StateConstants.ATTACK_TYPE );
        pStateData.remove( pNinjaTag + StateConstants.RANDOM_ATTACK );
        pStateData.remove( pNinjaTag + StateConstants.HAS_ATTACKED );
        pStateData.remove( pNinjaTag + StateConstants.HAS_COMBATED );
    }
}
