/*
 * Stand-in for the device's GL thread (stubs/device): the GLSurfaceView gets no surface under
 * Robolectric, so this thread creates and sizes the surface for libGDX's AndroidGraphics, then draws
 * about 60 frames a second in real time until it is stopped. The GL10 it hands over answers
 * glGetString and does nothing else.
 */
package quavitro.android.stickyninja.device;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

public class GLThread extends Thread {

	private final AndroidGraphics graphics;
	private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, new InvocationHandler() {
				@Override
				public Object invoke(Object proxy, Method method, Object[] args) {
					return method.getName().equals("glGetString") ? "stand-in" : null;
				}
			});
	private volatile boolean running = true;
	private volatile long frames = 0;

	public GLThread(AndroidApplication app) {
		graphics = (AndroidGraphics) app.getGraphics();
		setDaemon(true);
	}

	@Override
	public void run() {
		graphics.onSurfaceCreated(gl, null);
		graphics.onSurfaceChanged(gl, 800, 480);
		while (running) {
			graphics.onDrawFrame(gl);
			frames++;
			try {
				Thread.sleep(16);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Waits until n more frames have been drawn. */
	public void awaitFrames(int n) throws InterruptedException {
		long target = frames + n;
		while (frames < target && isAlive()) {
			Thread.sleep(5);
		}
	}

	public void finish() throws InterruptedException {
		running = false;
		join();
	}
}
