package quavitro.android.reuse.util.shaders;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * Paints every texel in the batch colour and keeps the texel's alpha: a solid silhouette.
 */
public class ColorReplacementShaderProgram {

	private static final String FRAGMENT_SHADER = DefaultSpriteBatchShaderProgram.FRAGMENT_HEADER
			+ "void main() {\n"
			+ "  gl_FragColor = vec4(v_color.rgb, v_color.a * texture2D(u_texture, v_texCoords).a);\n"
			+ "}\n";

	private static ShaderProgram instance;

	public static ShaderProgram getInstance() {
		if (instance == null) {
			instance = new ShaderProgram(DefaultSpriteBatchShaderProgram.VERTEX_SHADER, FRAGMENT_SHADER);
		}
		return instance;
	}
}
