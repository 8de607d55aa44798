/*
 * Runs the real activity on an 800x480 landscape display and plays the GL thread's part for a set
 * time, printing screen and dialog changes as they happen. The main loop lets the main looper run
 * queued work, watches the game's current screen and the latest dialog, and prints each change
 * once. The GL thread is started after the activity is set up and is stopped and joined at the
 * end.
 */
package quavitro.android.stickyninja;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.Button;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import quavitro.android.stickyninja.device.GLThread;

/**
 * The start: launches the game on an 800x480 landscape display, plays the GL thread's part for
 * -Dseconds=N seconds (8 by default) and prints the app's log. Not a test: run it by name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StickyNinjaStart {

	@Test
	public void start() throws Exception {
		// Sends each log line to standard output as it is logged.
		ShadowLog.stream = System.out;
		StickyNinjaActivity activity = Robolectric.buildActivity(StickyNinjaActivity.class).setup().get();
		GLThread glThread = new GLThread(activity);
		glThread.start();
		Screen screen = null;
		Dialog dialog = null;
		// The length comes from the "seconds" system property, 8 by default, so 8 gives 8000 ms.
		long end = System.currentTimeMillis() + 1000 * Long.getLong("seconds", 8);
		while (System.currentTimeMillis() < end) {
			// Runs whatever is queued on the main looper, so main-thread work such as showing
			// dialogs happens during the run.
			shadowOf(Looper.getMainLooper()).idle();
			Screen shown = ((Game) activity.getApplicationListener()).getScreen();
			// Screens are compared by reference, so a line is printed only when a different screen
			// instance appears.
			if (shown != screen) {
				screen = shown;
				System.out.println("screen shown: " + shown.getClass().getSimpleName());
			}
			if (ShadowDialog.getLatestDialog() != dialog) {
				dialog = ShadowDialog.getLatestDialog();
				// Both dialog buttons are read by id, so any new dialog must contain the sign-in
				// and cancel buttons.
				System.out.println("dialog shown: " + ((Button) dialog.findViewById(R.id.dialogButtonSignIn)).getText()
						+ " / " + ((Button) dialog.findViewById(R.id.dialogButtonCancel)).getText());
			}
			Thread.sleep(50);
		}
		// Clears the running flag and joins, so the thread's last frame ends before the test
		// returns.
		glThread.finish();
	}
}
