/*
 * Tabulates Player.calculateCombat for every pair of attack states and for a few special cases.
 * Each combat uses a new player and enemy whose states are set directly, with the player's queued
 * state given separately. The resolution is set once before any ninja is built here.
 */
package quavitro.android.stickyninjagdx;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import quavitro.android.stickyninjagdx.entity.Enemy;
import quavitro.android.stickyninjagdx.entity.Ninja.CombatResult;
import quavitro.android.stickyninjagdx.entity.Ninja.State;
import quavitro.android.stickyninjagdx.entity.Player;
import quavitro.android.stickyninjagdx.util.GameResolutionController;

public class NinjaCombatTest {

	/**
	 * This order sets both the rows and the columns of the expected table.
	 */
	private static final State[] ATTACKS = { State.WALKING, State.PUNCHING, State.KICKING, State.JUMPING, State.SLIDING };

	@BeforeClass
	public static void setResolution() {
		GameResolutionController.getInstance().setResolution(GameResolutionController.Resolution.HD);
	}

	private CombatResult combat(State self, State queued, State other) {
		Player player = new Player();
		Enemy enemy = new Enemy();
		player.currentState = self;
		player.setNextState(queued);
		enemy.currentState = other;
		return player.calculateCombat(enemy);
	}

	@Test
	public void eachAttackAgainstEachAttack() {
		// Rows are the player's current state and columns the enemy's, both in ATTACKS order; for
		// example, PUNCHING against WALKING is WIN, and JUMPING against SLIDING is AVOID.
		String[] expected = {
				"DRAW LOSE LOSE LOSE DRAW",
				"WIN DRAW LOSE DRAW DRAW",
				"WIN WIN DRAW LOSE DRAW",
				"WIN DRAW WIN DRAW AVOID",
				"DRAW DRAW DRAW AVOID DRAW" };
		for (int self = 0; self < ATTACKS.length; self++) {
			StringBuilder row = new StringBuilder();
			for (State other : ATTACKS) {
				row.append(row.length() == 0 ? "" : " ").append(combat(ATTACKS[self], State.WALKING, other));
			}
			// The row's state name is the failure message, so a mismatch names the player state it
			// belongs to.
			assertEquals(ATTACKS[self].name(), expected[self], row.toString());
		}
	}

	@Test
	public void aQueuedAttackCountsAndADyingNinjaIsAvoided() {
		// A walking player with a queued punch wins against a walking enemy, just as a punching
		// player does in the table.
		assertEquals(CombatResult.WIN, combat(State.WALKING, State.PUNCHING, State.WALKING));
		// A dying ninja on either side gives AVOID, whatever the other ninja does.
		assertEquals(CombatResult.AVOID, combat(State.PUNCHING, State.WALKING, State.DYING));
		assertEquals(CombatResult.AVOID, combat(State.DYING, State.WALKING, State.PUNCHING));
	}
}
