/*
 * Wraps one drawable as a render object. The constructor builds the drawable from the
 * joy_actor_init section before the base initializer runs, then caches the bottom-left draw
 * position. The transform and alpha setters forward to the drawable, and moving recomputes the
 * draw position. After release, the drawable is replaced with an empty one so later calls still
 * have an object to act on.
 */
package com.ralvavex.screen.objects;

import com.ralvavex.engine.graphics.g2d.SpriteBatch;
import com.ralvavex.screen.JoyConfig;
import com.ralvavex.screen.JoyGame;
import com.ralvavex.screen.base.JoyPoint;
import com.ralvavex.screen.debug.JoyDebug;
import com.ralvavex.screen.drawable.DrawableFactory;
import com.ralvavex.screen.drawable.IDrawable;
import com.ralvavex.screen.json.JSONObject;
import com.ralvavex.screen.serialization.JoyFileIO;
import com.ralvavex.screen.util.JoyException;

/**
 * 静态的图像
 */
public class JoySpriteSt extends RenderObject {

	private static final String TAG = "JoySpriteStatic";
	public IDrawable drawable;

	public JoySpriteSt(JSONObject data) throws JoyException {
		long startTime = System.currentTimeMillis();
		boolean ret = Init(data.getJSONObject("joy_actor_init"));
		JoyDebug.log("JoySpriteSt", "load static drawable use "
				+ (System.currentTimeMillis() - startTime));
		if (!ret)
			throw new JoyException("Create Drawable Failed");

		super.initialize(data);

		mDrawPosition = this.getBlPos();
	}

	/**
	 * A path, a skin or an empty draw_file sends the data straight to the factory. Otherwise three
	 * lookups run in order: the draw file under spinedata in the current theme pack, then the draw
	 * file as an absolute path, then the pack's shared atlas with path removed. Each step runs
	 * only if the one before gave a null drawable. The data object is changed in place.
	 */
	public boolean Init(final JSONObject data) {

		IDrawable joyDrawable;
		if (data.has("path")
				|| data.has("skin")
				|| data.getString("draw_file").isEmpty())
			joyDrawable = DrawableFactory.createDrawable(data);
		else {
			// try the theme pack first, then an absolute path, then the shared atlas
			data.put("path", JoyFileIO.fromPackage(JoyGame.GetInstance()
					.getObserver().getCurrentTheme(),
					"spinedata/" + data.getString("draw_file"), JoyConfig.readFromPack,
					"out.dll"));

			joyDrawable = DrawableFactory.createDrawable(data);
			if(joyDrawable.isNull()) {
				data.put("path", JoyFileIO.fromAbsolute(data.getString("draw_file")));
				joyDrawable = DrawableFactory.createDrawable(data);
			}
			if(joyDrawable.isNull()) {
				data.remove("path");
				data.put("skin", JoyFileIO.fromPackage(JoyGame.GetInstance()
						.getObserver().getCurrentTheme(),
						"spinedata/Pic.atlas", JoyConfig.readFromPack,
						"out.dll"));
				joyDrawable = DrawableFactory.createDrawable(data);
			}
		}
		drawable = joyDrawable;

		return (drawable != null);
	}

	@Override
	protected void InitBox(final String boxString) {
		super.InitBox(boxString);
		// The origin is the offset from the bottom-left corner to the position: position (100,100)
		// with bottom-left (80,90) gives (20,10).
		setOrigin(this.getPositon().x - this.getBlPos().x, this.getPositon().y
				- this.getBlPos().y);
	}

	public void Play(SpriteBatch mSpriteBatch, String skinName, float x, float y,
			float w, float h) {
		drawable.Draw(mSpriteBatch, x, y, w, h);
	}

	@Override
	public float getHeight() {
		return drawable.GetHeight();
	}

	@Override
	public float getWidth() {
		return drawable.GetWidth();
	}

	@Override
	public void onDraw(final SpriteBatch mSpriteBatch,final boolean isAbs) {
		drawable.Draw(mSpriteBatch, mDrawPosition.x, mDrawPosition.y);
	}

	@Override
	public void release() {
		super.release();
		drawable.ReleaseDrawable();
		drawable = DrawableFactory.createEmptyDrawable();
	}

	@Override
	public void setAlpha(float mAlpha) {
		super.setAlpha(mAlpha);
		drawable.setAlpha(mAlpha);
	}

	/* 设置图片的座标点 */
	public void setOrigin(float originX, float originY) {
		drawable.setOrigin(originX, originY);
	}

	@Override
	protected void setPositon(JoyPoint p) {
		super.setPositon(p);
		mDrawPosition = getBlPos();
	}

	@Override
	public void setRotation(float angle) {
		super.setRotation(angle);
		drawable.setAngle(angle);
	}

	@Override
	public void setScale(float u) {
		super.setScale(u);
		drawable.setScale(u, u);
	}

	@Override
	public void setScale(float x, float y) {
		super.setScale(x, y);
		drawable.setScale(x, y);
	}
}
