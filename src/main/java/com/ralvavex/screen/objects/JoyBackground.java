/*
 * Draws a full-screen static image. It reports the display size as its width and height and
 * stretches its drawable from (0,0) to the configured screen size, printing any drawing error
 * instead of passing it on.
 */
package com.ralvavex.screen.objects;

import com.ralvavex.engine.Gdx;
import com.ralvavex.engine.graphics.g2d.SpriteBatch;
import com.ralvavex.screen.JoyConfig;
import com.ralvavex.screen.json.JSONObject;
import com.ralvavex.screen.util.JoyException;

public class JoyBackground extends JoySpriteSt {
	
	public JoyBackground(JSONObject config) throws JoyException {
		super(config);
	}

	@Override
	public float getHeight() {
		return Gdx.graphics.getHeight();
	}

	@Override
	public float getWidth() {
		return Gdx.graphics.getWidth();
	}

	@Override
	public void onDraw(final SpriteBatch mSpriteBatch,final boolean isAbs) {
		try {
			Play(mSpriteBatch, "", 0, 0, JoyConfig.screenWidth, JoyConfig.screenHeight);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
