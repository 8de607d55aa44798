/*
 * Base class for the game's Robolectric tests. Before each test it clears the game's singletons,
 * builds the activity and starts a GLThread that runs frames, then waits for the main menu; after
 * each test it stops that thread. Tests act through helpers that turn stage coordinates into view
 * touches, send Back as key events, read private fields by reflection, and wait by polling
 * conditions while idling the main looper. touch, onGlThread and back each end by waiting two
 * frames, so the game has handled the input before the test reads its state.
 */
package quavitro.android.stickyninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import com.google.android.gms.games.GamesClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import quavitro.android.stickyninja.device.GLThread;
import quavitro.android.stickyninja.util.HeyZapAdController;
import quavitro.android.stickyninjagdx.StickyNinjaGame;
import quavitro.android.stickyninjagdx.control.NinjaController;
import quavitro.android.stickyninjagdx.entity.Enemy;
import quavitro.android.stickyninjagdx.entity.Player;
import quavitro.android.stickyninjagdx.model.manager.InputProcessorManager;
import quavitro.android.stickyninjagdx.model.state.GameProgress;
import quavitro.android.stickyninjagdx.model.state.GameSettings;
import quavitro.android.stickyninjagdx.view.screen.GameScreen;
import quavitro.android.stickyninjagdx.view.screen.MainMenuScreen;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Test helper: the game launched under Robolectric with the device's stand-ins, played through
 * touches, the Back key and the sign-in dialog. Each test starts at the main menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public abstract class GameSession {

	protected ActivityController<StickyNinjaActivity> controller;
	protected StickyNinjaActivity activity;
	protected GLThread glThread;
	/** The screen of the first frame, and the time from there to the main menu. */
	protected Screen firstScreen;
	protected long splashMillis;

	@Before
	public void launchToMainMenu() throws Exception {
		newProcess();
		launch();
		// Read right after the first frame, before the wait for the menu starts.
		firstScreen = screen();
		long shown = System.currentTimeMillis();
		awaitScreen(MainMenuScreen.class);
		splashMillis = System.currentTimeMillis() - shown;
	}

	/** Robolectric keeps classes, and so singletons, from one test to the next: as a new process. */
	protected void newProcess() throws Exception {
		// Nulling each static instance makes the next getInstance build a fresh object, as a new
		// process would.
		for (Class<?> singleton : new Class<?>[] { InputProcessorManager.class, NinjaController.class,
				GameProgress.class, GameSettings.class }) {
			Field instance = singleton.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		Field adCount = HeyZapAdController.class.getDeclaredField("adCount");
		adCount.setAccessible(true);
		// The ad controller's adCount is set to 2 for every new process, so each test starts from
		// the same count.
		adCount.set(HeyZapAdController.getInstance(), 2);
	}

	protected void launch() throws InterruptedException {
		// setup() takes the activity through create, start and resume, as a normal launch does.
		controller = Robolectric.buildActivity(StickyNinjaActivity.class).setup();
		activity = controller.get();
		glThread = new GLThread(activity);
		glThread.start();
		glThread.awaitFrames(1);
	}

	@After
	public void stopFrames() throws InterruptedException {
		glThread.finish();
	}

	protected StickyNinjaGame game() {
		return (StickyNinjaGame) activity.getApplicationListener();
	}

	protected Screen screen() {
		return game().getScreen();
	}

	protected void await(String what, Callable<Boolean> condition) throws Exception {
		// Polls for up to 20 seconds, and fails sooner if the GL thread has died, since the
		// condition could then never change.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end || !glThread.isAlive()) {
				fail("never came: " + what);
			}
			// Idling the main looper runs work posted to the main thread, such as dialogs and
			// activity results, between polls.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
	}

	protected void awaitScreen(final Class<? extends Screen> type) throws Exception {
		await(type.getSimpleName(), () -> type.isInstance(screen()));
		glThread.awaitFrames(2);
	}

	/** Runs on the GL thread, between two frames, and waits for it. */
	protected void onGlThread(Runnable runnable) throws InterruptedException {
		// postRunnable queues the code for the GL thread, and it has run once two frames have
		// passed.
		activity.postRunnable(runnable);
		glThread.awaitFrames(2);
	}

	/** A touch, down and up, at a point of the given stage. */
	protected void touch(Stage stage, float x, float y) throws InterruptedException {
		AndroidGraphics graphics = (AndroidGraphics) activity.getGraphics();
		// Stage coordinates are scaled to view pixels, and y is flipped because the view counts
		// down from the top: on an 800 × 480 stage and view, (800, 300) becomes (800, 179).
		float screenX = x * graphics.getWidth() / stage.getWidth();
		float screenY = graphics.getHeight() - 1 - y * graphics.getHeight() / stage.getHeight();
		long now = SystemClock.uptimeMillis();
		// Down and up share one timestamp and one position, so the pair is a tap with no drag.
		graphics.getView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, screenX, screenY, 0));
		graphics.getView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, screenX, screenY, 0));
		glThread.awaitFrames(2);
	}

	protected void tap(Actor actor) throws InterruptedException {
		// The actor's centre in its own coordinates, turned into stage coordinates through its
		// parents.
		Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		touch(actor.getStage(), centre.x, centre.y);
	}

	protected void tapMenuButton(String text) throws Exception {
		// The menu stage holds tables whose children are the buttons; the first TextButton whose
		// text matches exactly is tapped.
		awaitScreen(MainMenuScreen.class);
		Stage stage = field(screen(), "stage");
		for (Actor table : stage.getActors()) {
			for (Actor button : ((Group) table).getChildren()) {
				if (button instanceof TextButton && ((TextButton) button).getText().toString().equals(text)) {
					tap(button);
					return;
				}
			}
		}
		fail("no button " + text);
	}

	protected GameScreen startGame(String button) throws Exception {
		tapMenuButton(button);
		awaitScreen(GameScreen.class);
		return (GameScreen) screen();
	}

	/** "stage", "hud" or "pauseScreen" of the screen shown. */
	protected Stage stage(String name) {
		return field(screen(), name);
	}

	protected Player player() {
		return field(screen(), "player");
	}

	protected Enemy[] enemies() {
		return field(screen(), "enemy");
	}

	/** The text of a TextActor of one of the game screen's overlays. */
	protected String text(String overlay, String textActor) {
		return field(field(field(screen(), overlay), textActor), "text");
	}

	/** A touch on the game where no button is. */
	protected void touchGame() throws InterruptedException {
		touch(stage("stage"), 800, 300);
	}

	/** Presses the button that answers the enemy's attack as it comes close, and waits for the combat. */
	protected void answer(final Enemy enemy) throws Exception {
		await("enemy close", () -> enemy.getX() - player().getX() < 150);
		String button;
		// Each attack type has one answering button: walking is met with punchButton, punching
		// with kickButton, kicking and sliding with jumpButton, and any other type with
		// slideButton.
		switch (enemy.getAttackType()) {
		case WALKING: button = "punchButton"; break;
		case PUNCHING: button = "kickButton"; break;
		case KICKING: case SLIDING: button = "jumpButton"; break;
		default: button = "slideButton"; break;
		}
		tap(field(field(screen(), "controlOverlay"), button));
		// The helper returns only after the enemy has combated, so the score and level include the
		// answer.
		await("combat", () -> enemy.hasCombated());
	}

	/** Signs in through the sign-in dialog and the sign-in screen's OK. */
	protected void signInThroughDialog() {
		dialog().findViewById(R.id.dialogButtonSignIn).performClick();
		// The sign-in button is expected to start the games sign-in screen for a result; the
		// helper checks its action and answers it with RESULT_OK.
		IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(GamesClient.ACTION_SIGN_IN, signIn.intent.getAction());
		shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, null);
	}

	protected void back() throws InterruptedException {
		// Down and then up, because the game's Back processor acts on keyUp.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Frames let the GL thread handle the key; idling the looper then runs any work posted to
		// the main thread, such as finishing the activity.
		glThread.awaitFrames(2);
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected Dialog dialog() {
		// The looper is idled first, so a dialog posted to the main thread exists before the
		// latest dialog is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	protected SharedPreferences prefs(String name) {
		return activity.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	@SuppressWarnings("unchecked")
	protected static <T> T field(Object object, String name) {
		// Walks up from the object's class, so fields declared in a superclass are found; the
		// first class that declares the name wins, so a subclass's field hides its parent's.
		for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(object);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		// Reached only when no class in the chain declares the name.
		throw new AssertionError("no field " + name);
	}
}
