package com.ralvavex.screen.effect;

import com.ralvavex.engine.Gdx;
import com.ralvavex.engine.graphics.GL20;
import com.ralvavex.engine.graphics.g2d.SpriteBatch;
import com.ralvavex.screen.base.JoyRectangle;
import com.ralvavex.screen.objects.RenderObject;
import com.ralvavex.screen.util.TouchEvent;

/**
 * Reveals its target like a blind: the target's box is cut into horizontal strips, and each strip
 * shows the part of the target from its bottom up to the progress.
 */
public class BlindEffect extends TemporalEffect {
	private static final int STRIPS = 8;

	public BlindEffect(RenderObject target, EffectListener listener, String effectDetail) {
		super(target, listener, effectDetail);
	}

	@Override
	public void update(SpriteBatch batch, float progress) {
		JoyRectangle box = getTarget().GetCollisonBox();
		float strip = box.height / STRIPS;
		// The scissor clips only what is drawn while it is set, so the batch is flushed before it
		// is turned on and after each strip.
		batch.flush();
		Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
		for (int i = 0; i < STRIPS; i++) {
			// E.g. a 400-high box gives 50-pixel strips, and at progress 0.5 each strip shows its
			// lower 25 pixels.
			Gdx.gl.glScissor((int) box.x, (int) (box.y + i * strip), (int) Math.ceil(box.width),
					(int) Math.ceil(strip * progress));
			getTarget().onDraw(batch, true);
			batch.flush();
		}
		Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
	}

	@Override
	public void onAction(TouchEvent action) {
	}

	@Override
	public void dispose() {
	}
}
