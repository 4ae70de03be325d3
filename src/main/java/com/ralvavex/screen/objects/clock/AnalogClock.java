package com.ralvavex.screen.objects.clock;

import com.ralvavex.engine.graphics.g2d.SpriteBatch;
import com.ralvavex.screen.drawable.IDrawable;
import com.ralvavex.screen.json.JSONObject;

/**
 * A clock with hands: the atlas regions prefix + "h", "m" and "s" are drawn from the clock's
 * position, each turned clockwise about its bottom centre by the time.
 */
public class AnalogClock extends Clock {

	public AnalogClock(JSONObject conf) throws Exception {
		super(conf);
	}

	@Override
	protected void DrawClock(SpriteBatch batch) {
		// The hour hand moves 30 degrees per hour and the others 6 per unit. E.g. 3:30 puts the
		// hour hand at (3 + 0.5) * 30 = 105 degrees.
		drawHand(batch, 'h', (getHour() % 12 + getMinute() / 60f) * 30f);
		drawHand(batch, 'm', (getMinute() + getSecond() / 60f) * 6f);
		drawHand(batch, 's', getSecond() * 6f);
	}

	private void drawHand(SpriteBatch batch, char hand, float degrees) {
		IDrawable drawable = getSprite(hand);
		if (drawable == null) {
			return;
		}
		drawable.setScale(getScaleX(), getScaleY());
		float width = drawable.GetWidth();
		// Turning about the bottom centre keeps the hand's foot on the clock's position.
		drawable.setOrigin(width / 2, 0);
		drawable.setAlpha(getAlpha());
		// angles turn counter-clockwise
		drawable.setAngle(-degrees);
		drawable.Draw(batch, getPositon().x - width / 2, getPositon().y);
	}
}
