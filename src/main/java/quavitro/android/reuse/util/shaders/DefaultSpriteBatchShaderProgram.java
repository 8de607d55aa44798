/*
 * Holds the shader sources that the sprite-batch programs share, and the shared default program.
 * VERTEX_SHADER passes each vertex's colour and texture coordinates on as v_color and v_texCoords.
 * FRAGMENT_HEADER declares the same two varyings plus u_texture, so a fragment body appended to it
 * links with this vertex shader, as the alpha and colour replacement programs do. getInstance
 * makes the batch's default program once and then hands out that object.
 */
package quavitro.android.reuse.util.shaders;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * The SpriteBatch's own default program, shared; its vertex shader serves the other programs.
 */
public class DefaultSpriteBatchShaderProgram {

	static final String VERTEX_SHADER = "attribute vec4 " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
			+ "attribute vec4 " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
			+ "attribute vec2 " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
			+ "uniform mat4 u_projTrans;\n"
			+ "varying vec4 v_color;\n"
			+ "varying vec2 v_texCoords;\n"
			+ "void main() {\n"
			+ "  v_color = " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
			+ "  v_texCoords = " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
			+ "  gl_Position = u_projTrans * " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
			+ "}\n";

	/**
	 * The precision line is compiled only under GL ES, where fragment shaders need a default float
	 * precision.
	 */
	static final String FRAGMENT_HEADER = "#ifdef GL_ES\n"
			+ "precision mediump float;\n"
			+ "#endif\n"
			+ "varying vec4 v_color;\n"
			+ "varying vec2 v_texCoords;\n"
			+ "uniform sampler2D u_texture;\n";

	private static ShaderProgram instance;

	public static ShaderProgram getInstance() {
		if (instance == null) {
			instance = SpriteBatch.createDefaultShader();
		}
		return instance;
	}
}
