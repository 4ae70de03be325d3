/*
 * Draws a target through a shader built from a JSON style. The vertex source comes from
 * vertex.glsl beside this class on the classpath, and the fragment source comes from the style's
 * fragmentShader string. Optional normalMap entries map uniform names to float values, and these
 * are uploaded on every Play.
 */
package com.ralvavex.screen.effect;

import com.ralvavex.engine.Gdx;
import com.ralvavex.engine.files.FileHandle;
import com.ralvavex.engine.graphics.g2d.SpriteBatch;
import com.ralvavex.engine.graphics.glutils.ShaderProgram;
import com.ralvavex.screen.json.JSONObject;
import com.ralvavex.screen.objects.RenderObject;
import com.ralvavex.screen.util.TouchEvent;

import java.util.HashMap;
import java.util.Map;

public class CustomEffect extends Effect {
	private HashMap<String, Float> normalMap;
	private static final String NORMALMAP = "normalMap";
	private static final String FRAGMENTSHADER = "fragmentShader";
	private ShaderProgram program;
	private RenderObject mTarget;


	/**
	 * With a null style, or a style lacking a key, program or normalMap stays null. Play then
	 * installs a null shader and skips the uniforms, and dispose does nothing.
	 */
	public CustomEffect(RenderObject target, EffectListener listener, String style) {
		mTarget = target;
		if (style != null) {
			FileHandle vertex = Gdx.files.classpath(CustomEffect.class.getPackage()
					.getName().replace('.', '\\') + "\\vertex.glsl");
			JSONObject config = new JSONObject(style);
			if (config.has(FRAGMENTSHADER))
				program = new ShaderProgram(vertex.readString(),
						config.getString(FRAGMENTSHADER));
			if (config.has(NORMALMAP)) {
				normalMap = new HashMap<String,Float>();
				JSONObject normalItem = config.getJSONObject(NORMALMAP);
				String[] keys = JSONObject.getNames(normalItem);
				for (int i = 0; i < keys.length; i++) {
					normalMap.put(keys[i], (float) normalItem.getDouble(keys[i]));
				}
			}
		}
	}

	@Override
	public void Play(SpriteBatch spriteBatch) {
		// Uniforms are set only after the program is installed on the batch. The shader is reset
		// to null after drawing so that later batch draws don't use it.
		spriteBatch.setShader(program);
		if (normalMap != null && program != null) {
			for (Map.Entry<String, Float> entry : normalMap.entrySet()) {
				program.setUniformf(entry.getKey(), entry.getValue());
			}
		}
		mTarget.onDraw(spriteBatch, true);
		spriteBatch.setShader(null);
	}

	@Override
	public void onAction(TouchEvent action) {

	}

	@Override
	public void dispose() {
		if (program != null)
			program.dispose();
	}

}
