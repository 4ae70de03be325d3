/*
 * Lets touches erase a render object. On the first Play the object is drawn into an off-screen
 * frame buffer, and touch strokes are then painted into that buffer's alpha channel as zero,
 * cutting transparent holes before the buffer is drawn to the screen. Touch events feed points
 * through beginBrush, drawBrush and endBrush, and Play consumes those points each frame. Without a
 * frame buffer the mode stays NULL, and Play draws nothing of its own.
 */
package com.ralvavex.screen.effect;

import com.ralvavex.engine.Gdx;
import com.ralvavex.engine.graphics.GL20;
import com.ralvavex.engine.graphics.Pixmap.Format;
import com.ralvavex.engine.graphics.g2d.SpriteBatch;
import com.ralvavex.engine.graphics.g2d.TextureRegion;
import com.ralvavex.engine.graphics.glutils.FrameBuffer;
import com.ralvavex.engine.graphics.glutils.ShapeRenderer;
import com.ralvavex.engine.graphics.glutils.ShapeRenderer.ShapeType;
import com.ralvavex.engine.math.Vector2;
import com.ralvavex.screen.JoyConfig;
import com.ralvavex.screen.base.JoyPoint;
import com.ralvavex.screen.objects.RenderObject;
import com.ralvavex.screen.util.TouchEvent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

public class EraserEffect extends Effect {
	/**
	 * Points queued by touch moves in frame-buffer mode, drained by Play in arrival order.
	 */
	Queue<JoyPoint> points2;
	/**
	 * Stencil mode keeps each stroke as its own point list, and all lists are redrawn every frame.
	 */
	ArrayList<ArrayList<JoyPoint>> pointsStencil;
	private ShapeRenderer renderer;
	FrameBuffer layerBuffer;
	TextureRegion region;
	/**
	 * Stroke diameter, replaced by 80 times the X scale during initialization.
	 */
	private float width = 1.0f;// 绘制笔触宽度
	/**
	 * Static flag. When it is false, the next frame-buffer Play clears the layer, redraws the
	 * object into it and sets the flag back to true, which restores every erased area.
	 */
	public static boolean isValid = true;
	/**
	 * Last drawn point of the current frame-buffer stroke. It is null between strokes, and Play
	 * draws only while it is set.
	 */
	JoyPoint startPoint = null;
	private static JoyPoint lastpoint = new JoyPoint(0, 0);
	ArrayList<JoyPoint> currentList;
	private Implementation implemention = Implementation.NULL;
	private RenderObject actor;
	private enum Implementation {
		FRAMEBUFFER, STENCILBUFFER, COLORBUFFER, NULL
	};
	private boolean isInitialzied = false;

	public EraserEffect(RenderObject actor,EffectListener listener,String style) {
		points2 = new LinkedList<JoyPoint>();
		pointsStencil = new ArrayList<ArrayList<JoyPoint>>();
		this.actor = actor;
	}

	/**
	 * Starts a stroke. A startPoint that is still set means the previous stroke never ended, and
	 * this is only logged.
	 */
	private void beginBrush(int x, int y) {
		if (startPoint != null)
			Gdx.app.log("EraserEffect", "Must Release StartPoint");
		switch (implemention) {
		case FRAMEBUFFER:
			startPoint = new JoyPoint(x, y);
			break;
		case STENCILBUFFER:
			if (currentList == null) {
				currentList = new ArrayList<JoyPoint>();
				pointsStencil.add(currentList);
			}
			currentList.add(new JoyPoint(x, y));
			break;
		}
	}

	private void drawBrush(int x, int y) {
		switch (implemention) {
		case FRAMEBUFFER:
			points2.offer(new JoyPoint(x, y));
			break;
		case STENCILBUFFER:
			JoyPoint curr = new JoyPoint(x, y);
			if ((curr.x - lastpoint.x > JoyConfig.GetScaleX() * 60.0f) | (curr.y - lastpoint.y > JoyConfig.GetScaleY() * 60.0f)) {
				currentList.add(curr);
			}
			break;
		}
	}

	private void endBrush() {
		switch (implemention) {
		case FRAMEBUFFER:
			startPoint = null;
			// Clearing the queue discards moves that Play has not drawn yet.
			points2.clear();
			break;
		case STENCILBUFFER:
			currentList = null;
			currentList.clear();
			break;
		}
	}

	/**
	 * Called from Play while the caller's batch is drawing, so the batch is ended before the
	 * frame-buffer work and begun again at the end to hand it back in the same state.
	 */
	private void initialzie(SpriteBatch batch) {
		renderer = new ShapeRenderer(100);
		batch.end();
		try {
			layerBuffer = new FrameBuffer(Format.RGBA8888,
					Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false);
			region = new TextureRegion(layerBuffer.getColorBufferTexture(), 0,
					0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			// Flipped vertically before drawing, because frame buffer textures are stored bottom
			// row first.
			region.flip(false, true);
			implemention = Implementation.FRAMEBUFFER;
			layerBuffer.begin();
			Gdx.gl20.glColorMask(true, true, true, true);
			Gdx.gl20.glClearColor(0, 0, 0, 0);
			Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);
			Gdx.gl20.glDepthMask(false);
			batch.begin();
			actor.onDraw(batch, true);
			batch.end();
			layerBuffer.end();
		} catch (Exception e) {
			// If the frame buffer cannot be created, implemention stays NULL and nothing is drawn.
			Gdx.app.log("EraserEffect",
					"Not support EaserEffect because No FrameBuffer Support!");
		}
		// Example: an X scale of 1.5 gives a width of 120, so circles of radius 60.
		width = 80 * JoyConfig.GetScaleX();
		isInitialzied = true;
		batch.begin();
	}

	@Override
	public void Play(SpriteBatch spriteBatch) {
		if (!isInitialzied)
			initialzie(spriteBatch);
		// Play ends the caller's batch for its own passes and begins it again at the end, so the
		// caller's begin/end pairing still holds.
		spriteBatch.end();
		switch (implemention) {
		case FRAMEBUFFER:
			// The layer is not cleared between frames, so earlier erasures persist and each Play
			// paints only the newly queued points.
			layerBuffer.begin();
			if(!isValid){
				region = new TextureRegion(layerBuffer.getColorBufferTexture(), 0,
				0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
				region.flip(false, true);
				Gdx.gl20.glColorMask(true, true, true, true);
				Gdx.gl20.glClearColor(0, 0, 0, 0);
				Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);
				Gdx.gl20.glDepthMask(false);
				spriteBatch.begin();
				actor.onDraw(spriteBatch, true);
				spriteBatch.end();
				isValid = true;
			}
			Gdx.gl20.glDepthMask(false);
			// Only alpha is written, and the brush color's alpha is 0. Every shape therefore sets
			// the layer's alpha to 0 and leaves RGB alone, which erases those pixels.
			Gdx.gl20.glColorMask(false, false, false, true);// A为透明值
			renderer.begin(ShapeType.Filled);
			renderer.setColor(1.F, 0.F, 0.f, 0.f);
			// Each queued point is joined to the previous one by a rectangle made of two
			// triangles, using v turned 90 degrees, (-v.y, v.x), as the half-width offset. A
			// circle at each point gives round joins. v is capped at width/2, and startPoint
			// advances so the next frame continues from the last point.
			if (startPoint != null) {
				synchronized (points2) {
					renderer.circle(startPoint.x, startPoint.y, width / 2.0f);
					while (true) {
						JoyPoint p = points2.poll();
						if (p == null) {
							renderer.circle(startPoint.x, startPoint.y, width / 2.0f);
							break;
						}
						Vector2 v = new Vector2(p.x - startPoint.x, p.y
								- startPoint.y);
						v.limit(width / 2);
						renderer.triangle(startPoint.x - v.y, startPoint.y
								+ v.x, p.x + v.y, p.y - v.x, p.x - v.y, p.y
								+ v.x);
						renderer.triangle(startPoint.x + v.y, startPoint.y
								- v.x, startPoint.x - v.y, startPoint.y + v.x,
								p.x + v.y, p.y - v.x);
						startPoint = p;
						renderer.circle(startPoint.x, startPoint.y, width / 2.0f);
					}
				}
			}
			renderer.end();
			layerBuffer.end();
			Gdx.gl20.glColorMask(true, true, true, true);
			spriteBatch.begin();
			spriteBatch.draw(region,0,0);
			spriteBatch.end();
			break;
		case STENCILBUFFER:
			// Stencil mode: stroke shapes are drawn with color writes off, then the object is
			// drawn with a stencil test that passes only where the stencil's low bit differs from
			// 1. Lists of fewer than three points are skipped.
			Gdx.gl.glClearStencil(0);
			Gdx.gl.glClear(GL20.GL_STENCIL_BUFFER_BIT);
			Gdx.gl.glEnable(GL20.GL_STENCIL_TEST);
			Gdx.gl.glColorMask(false, false, false, false);// 阻止RGBA颜色缓存区
			Gdx.gl.glStencilFunc(GL20.GL_ALWAYS, 1, 255);
			renderer.begin(ShapeType.Filled);
			renderer.setColor(1.F, 0.F, 0.f, 1.f);
			synchronized (pointsStencil) {
				for (int i = 0; i < pointsStencil.size(); i++) {
					ArrayList<JoyPoint> list = pointsStencil.get(i);
					if (list.size() > 2) {
						JoyPoint t = list.get(0);
						renderer.circle(t.x, t.y, width / 2.0f);
						for (int j = 1; j < list.size(); j++) {
							JoyPoint current = list.get(j);
							Vector2 v = new Vector2(current.x - t.x, current.y
									- t.y);
							v.limit(width / 2);
							renderer.triangle(t.x - v.y, t.y + v.x, current.x
									+ v.y, current.y - v.x, current.x - v.y,
									current.y + v.x);
							renderer.triangle(t.x + v.y, t.y - v.x, t.x - v.y,
									t.y + v.x, current.x + v.y, current.y - v.x);
							renderer.circle(current.x, current.y, width / 2.0f);
							t = current;
						}
						renderer.circle(t.x, t.y, width / 2.0f);
					}
				}
			}
			renderer.end();
			Gdx.gl.glDepthMask(false);
			Gdx.gl.glColorMask(true, true, true, true);
			Gdx.gl.glStencilOp(GL20.GL_KEEP, GL20.GL_KEEP, GL20.GL_KEEP);
			Gdx.gl.glStencilFunc(GL20.GL_NOTEQUAL, 1, 1);
			spriteBatch.begin();
			actor.onDraw(spriteBatch, true);
			spriteBatch.end();
			break;
		}
		spriteBatch.begin();
	}

	@Override
	public void dispose() {
		points2.clear();
		// Before the first Play, or without a frame buffer, there is nothing to dispose.
		if (layerBuffer != null)
			layerBuffer.dispose();
		if (renderer != null)
			renderer.dispose();
	}

	@Override
	public void onAction(TouchEvent action) {
		// Touch down, move and up map to beginning, drawing and ending a stroke. Other actions are
		// ignored.
		if(action.isTouchDown()){
			beginBrush((int) action.actionPos.x, (int) action.actionPos.y);
		}else if(action.isTouchMove()){
			drawBrush((int) action.actionPos.x, (int) action.actionPos.y);
		}else if(action.isTouchUp()){
			endBrush();
		}
	}
}
