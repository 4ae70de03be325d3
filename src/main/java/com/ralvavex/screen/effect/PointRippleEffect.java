/*
 * Draws a render object with a water ripple. Each Play renders the object into a screen-sized
 * frame buffer, and that texture is laid over a grid of 10-pixel tiles held in a SpriteCache and
 * drawn through a ripple shader. Up to ten drops live in a fixed array. Touches place a drop, and
 * each frame uploads every drop's position, amplitude and spread as u_Drops uniforms before
 * advancing them. The first Play only builds the tile cache and draws nothing to the screen.
 */
package com.ralvavex.screen.effect;

import com.ralvavex.engine.Gdx;
import com.ralvavex.engine.files.FileHandle;
import com.ralvavex.engine.graphics.Color;
import com.ralvavex.engine.graphics.GL20;
import com.ralvavex.engine.graphics.Pixmap.Format;
import com.ralvavex.engine.graphics.g2d.SpriteBatch;
import com.ralvavex.engine.graphics.g2d.SpriteCache;
import com.ralvavex.engine.graphics.glutils.FrameBuffer;
import com.ralvavex.engine.graphics.glutils.ShaderProgram;
import com.ralvavex.engine.math.Vector2;
import com.ralvavex.screen.JoyConfig;
import com.ralvavex.screen.objects.RenderObject;
import com.ralvavex.screen.util.TouchEvent;

public class PointRippleEffect extends Effect {

	private static final String TAG = "WaterEffect";
	private final int RESOLUTION = 48;// 水波纹格子精度
	private static final float MESH_STEP = 10.0f;
	private final int MeshWidth, MeshHeight;
	private ShaderProgram _program;
	private FrameBuffer _layerFBO;
	private boolean _initialize = false;
	private int _cacheID = 0;
	private static final int MaxDrop = 10;
	private SpriteCache _cache;
	private RenderObject _actor;
	private final int startE = 2;
	/**
	 * Seconds since the last drop was placed. It is static, so all instances share it.
	 */
	private static float passTime = 10;
	private int sDropInterval;

	public PointRippleEffect(RenderObject renderObject, EffectListener listener,
			String style) {
		_layerFBO = new FrameBuffer(Format.RGBA8888, Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight(), false);

		FileHandle vertex = Gdx.files.classpath(BlindEffect.class.getPackage()
				.getName().replace('.', '\\') + "\\ripple.glsl");

		FileHandle fragment = Gdx.files.classpath(BlindEffect.class.getPackage()
				.getName().replace('.', '\\') + "\\fragment.glsl");

		_program = new ShaderProgram(vertex, fragment);

		_actor = renderObject;

		// 生成Mesh网格
		_cache = new SpriteCache((int) (Math.ceil(Gdx.graphics.getHeight()
				/ MESH_STEP)
				* Math.ceil(Gdx.graphics.getWidth() / MESH_STEP)), false);
		// The cache holds one sprite per tile, for example ceil(720/10)*ceil(1280/10) = 72*128 =
		// 9216 on a 1280x720 screen. MeshWidth is RESOLUTION plus 3, and MeshHeight follows the
		// screen's aspect: 720*48/1280 = 27, plus 3 gives 30. Touch positions are scaled into this
		// grid.
		MeshWidth = 51;
		MeshHeight = (int) ((float) (Gdx.graphics.getHeight() * RESOLUTION) / Gdx.graphics
				.getWidth()) + 3;
		for (int i = 0; i < MaxDrop; i++) {
			drops[i] = new Drop();
			drops[i].x = -1.0f;
			drops[i].y = -1.0f;
		}
		// Minimum spacing between drop origins. A 1080-pixel-wide screen gives 108.
		sDropInterval = Gdx.graphics.getWidth() / MaxDrop;
	}

	@Override
	public void Play(SpriteBatch spriteBatch) {
		// The batch is flushed before binding the frame buffer so that pending sprites go to the
		// screen. It is ended afterwards so that the object's sprites land in the frame buffer,
		// and it is begun again at the end of Play.
		spriteBatch.flush();
		_layerFBO.begin();

		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		_actor.onDraw(spriteBatch, true);
		spriteBatch.end();
		_layerFBO.end();

		if (!_initialize) {
			_cache.beginCache();
			float tx = 0.f;
			float ty = 0.f;
			float sx = 1.f;
			float sy = 1.f;
			float sHeight = Gdx.graphics.getHeight();
			float sWidth = Gdx.graphics.getWidth();
			// Tiles start at 0.01 and step 10 pixels. Each tile's texture coordinates are its
			// position divided by the screen size, so together the tiles map the whole frame
			// buffer texture once.
			for (float h = 0.01f; h < sWidth; h += MESH_STEP) {
				for (float v = 0.01f; v < sHeight; v += MESH_STEP) {
					_cache.add(_layerFBO.getColorBufferTexture(), h, v,
							(int) MESH_STEP, (int) MESH_STEP, h / sWidth * sx + tx, v
									/ sHeight * sy + ty, (MESH_STEP + h)
									/ sWidth * sx + tx, (MESH_STEP + v) / sHeight
									* sy + ty, Color.WHITE.toFloatBits());
				}
			}
			_cacheID = _cache.endCache();
			_initialize = true;
		} else {
			// Later frames draw the cached tiles with alpha blending through the ripple shader.
			// The drop uniforms are set after begin so that the program is bound.
			Gdx.gl.glEnable(GL20.GL_BLEND);
			Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			_cache.setShader(_program);
			_cache.begin();
			_program.setUniformf("res", new Vector2(JoyConfig.screenWidth, JoyConfig.screenHeight));
			PlaywaterRipple();
			_cache.draw(_cacheID);
			_cache.end();
			Gdx.gl.glDisable(GL20.GL_BLEND);
		}
		spriteBatch.begin();
	}

	@Override
	public void onAction(TouchEvent action) {
		addDrop(action.actionPos.x, action.actionPos.y);
	}

	@Override
	public void dispose() {
		_layerFBO.dispose();
		_program.dispose();
		_cache.dispose();
	}

	private static class Drop {
		float x, y, ampS, ampE, spread;
		int orgX, orgY;

		Drop() {
			ampS = 0;
			ampE = 0;
		}
	}

	private Drop[] drops = new Drop[MaxDrop];

	private void updateDrop(int i) {

		// spread grows by 15 per second, and amplitude falls with the square of spread. With ampS
		// 2, one 1/60 s frame gives spread 0.25 and ampE 2/0.0625*40 = 1280. Drops never placed
		// have ampS 0 and stay at 0.
		drops[i].spread += 15.0f * Gdx.graphics.getDeltaTime();
		drops[i].ampE = drops[i].ampS / (drops[i].spread * drops[i].spread)
				* 40.0f;
	}

	private void PlaywaterRipple() {
		passTime += Gdx.graphics.getDeltaTime();
		for (int i = 0; i < MaxDrop; i++) {
			Drop drop = drops[i];
			// Uniforms are uploaded before updateDrop, so the shader sees each drop's state from
			// the previous step.
			_program.setUniformf("u_Drops[" + i + "]", drop.x, drop.y,
					drop.ampE * 0.12f, drop.spread);
		}

		for (int i = 0; i < MaxDrop; i++) {
			updateDrop(i);
		}
	}

	/**
	 * A touch is ignored if it lies within sDropInterval of a drop's origin on both axes less than
	 * 0.06 s after the last drop. Otherwise the drop with the lowest current amplitude is reused,
	 * taking the first on ties and slot 0 if every amplitude is at least 10000. The reused drop
	 * restarts with amplitude 2 at the touch's grid cell.
	 */
	private void addDrop(int px, int py) {
		int x = (int) ((float) px / JoyConfig.screenWidth * MeshWidth);
		int y = (int) ((float) py / JoyConfig.screenHeight * MeshHeight);
		int elem = 0;
		float minAmp = 10000;
		for (int i = 0; i < MaxDrop; i++) {
			if (Math.abs(px - drops[i].orgX) < sDropInterval
					&& Math.abs(py - drops[i].orgY) < sDropInterval
					&& passTime < 0.06) {
				return;
			}
			if (drops[i].ampE < minAmp) {
				elem = i;
				minAmp = drops[i].ampE;
			}
		}
		drops[elem].ampS = startE;
		drops[elem].spread = 0;
		drops[elem].x = x;
		drops[elem].y = y;
		drops[elem].orgX = px;
		drops[elem].orgY = py;
		updateDrop(elem);
		passTime = 0;
	}

}
