/*
 * Stand-in for the device's OpenGL ES 2.0 (stubs/device): a Robolectric shadow of libGDX's
 * AndroidGL20 that skips its native library, hands out object ids and reports every shader as
 * compiled and every program as linked. Every other GL call is a no-op, so nothing is drawn.
 */
package quavitro.android.stickyninja.device;

import com.badlogic.gdx.backends.android.AndroidGL20;
import com.badlogic.gdx.graphics.GL20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.IntBuffer;

@Implements(AndroidGL20.class)
public class ShadowAndroidGL20 {

	private static int nextId = 1;

	@Implementation
	protected static void __staticInitializer__() {
	}

	private static synchronized int newId() {
		return nextId++;
	}

	@Implementation
	protected int glCreateProgram() {
		return newId();
	}

	@Implementation
	protected int glCreateShader(int type) {
		return newId();
	}

	@Implementation
	protected void glGenTextures(int n, IntBuffer textures) {
		for (int i = 0; i < n; i++) {
			textures.put(textures.position() + i, newId());
		}
	}

	@Implementation
	protected void glGetShaderiv(int shader, int pname, IntBuffer params) {
		params.put(0, pname == GL20.GL_COMPILE_STATUS ? 1 : 0);
	}

	@Implementation
	protected void glGetProgramiv(int program, int pname, IntBuffer params) {
		params.put(0, pname == GL20.GL_LINK_STATUS ? 1 : 0);
	}
}
