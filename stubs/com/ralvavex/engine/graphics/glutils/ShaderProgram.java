/* Stand-in for the engine fork's ShaderProgram (no GL): keeps its sources and the uniforms last set. */
package com.ralvavex.engine.graphics.glutils;

import com.ralvavex.engine.files.FileHandle;
import com.ralvavex.engine.math.Vector2;

import java.util.LinkedHashMap;
import java.util.Map;

public class ShaderProgram {
	private final String vertexShader;
	private final String fragmentShader;
	private final Map<String, float[]> uniforms = new LinkedHashMap<String, float[]>();

	/**
	 * Sources are kept but never compiled, so bad shader code is never reported as uncompiled, as
	 * it is by the engine's program.
	 */
	public ShaderProgram(String vertexShader, String fragmentShader) {
		if (vertexShader == null || fragmentShader == null) {
			throw new IllegalArgumentException("shaders must not be null");
		}
		this.vertexShader = vertexShader;
		this.fragmentShader = fragmentShader;
	}

	public ShaderProgram(FileHandle vertexShader, FileHandle fragmentShader) {
		this(vertexShader.readString(), fragmentShader.readString());
	}

	public String getVertexShaderSource() {
		return vertexShader;
	}

	public String getFragmentShaderSource() {
		return fragmentShader;
	}

	public void setUniformf(String name, float... values) {
		uniforms.put(name, values.clone());
	}

	public void setUniformf(String name, Vector2 values) {
		setUniformf(name, values.x, values.y);
	}

	/** A copy of the uniforms as last set. */
	public Map<String, float[]> getUniforms() {
		return new LinkedHashMap<String, float[]>(uniforms);
	}

	public void dispose() {
	}
}
