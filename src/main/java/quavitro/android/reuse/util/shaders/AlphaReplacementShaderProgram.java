package quavitro.android.reuse.util.shaders;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * Keeps the batch colour and takes the alpha from the texel's brightness times the batch alpha: a
 * glow.
 */
public class AlphaReplacementShaderProgram {

	private static final String FRAGMENT_SHADER = DefaultSpriteBatchShaderProgram.FRAGMENT_HEADER
			+ "void main() {\n"
			+ "  vec4 texel = texture2D(u_texture, v_texCoords);\n"
			+ "  float brightness = (texel.r + texel.g + texel.b) / 3.0;\n"
			+ "  gl_FragColor = vec4(v_color.rgb, brightness * v_color.a);\n"
			+ "}\n";

	private static ShaderProgram instance;

	public static ShaderProgram getInstance() {
		if (instance == null) {
			instance = new ShaderProgram(DefaultSpriteBatchShaderProgram.VERTEX_SHADER, FRAGMENT_SHADER);
		}
		return instance;
	}
}
