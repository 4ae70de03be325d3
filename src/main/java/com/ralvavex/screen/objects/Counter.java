/*
 * Renders a text value, either with a font built from the config or with one atlas image per
 * character, and keeps its measured width and height for the base class's box positioning. The
 * factory methods turn a short JSON description into the joy_actor_* config the base initializer
 * reads, falling back to the theme pack's shared atlas as the skin. setCounter, setScale and
 * setPositon re-measure or recompute the bottom-left draw position. The glyph path measures by
 * running Draw in a no-paint mode that only advances the x cursor.
 */
package com.ralvavex.screen.objects;

import com.ralvavex.engine.Gdx;
import com.ralvavex.engine.files.FileHandle;
import com.ralvavex.engine.graphics.g2d.Font;
import com.ralvavex.engine.graphics.g2d.SpriteBatch;
import com.ralvavex.engine.graphics.g2d.TextureAtlas;
import com.ralvavex.screen.JoyConfig;
import com.ralvavex.screen.JoyGame;
import com.ralvavex.screen.base.JoyPoint;
import com.ralvavex.screen.drawable.IDrawable;
import com.ralvavex.screen.drawable.JoyDrawable;
import com.ralvavex.screen.json.JSONObject;
import com.ralvavex.screen.serialization.JoyFileIO;

import java.util.HashMap;
import java.util.Map;

public class Counter extends RenderObject {

	/**
	 * Returns null instead of throwing when parsing fails or the skin or font file is missing.
	 */
	public static Counter createCounter(String jsonstring) {
		Counter counter;
		try {
			counter = new Counter(generateCounterConfig(jsonstring));
		} catch (Exception e) {
			counter = null;
		}
		return counter;
	}

	/**
	 * Copies pos, box and name into the base keys. When fontSize is given, the skin descriptor
	 * gains size, colour and shadow and is stored as font in place of skin, so the constructor
	 * takes the font path. An explicit font is passed through unchanged, and with neither the
	 * shared atlas becomes the skin.
	 */
	public static JSONObject generateCounterConfig(String jsonstring) {

		JSONObject config = new JSONObject(jsonstring);

		final String pos = config.getString("pos");
		final String box = config.getString("box");
		final String actor_name = config.getString("name");

		final JSONObject joyobject = new JSONObject();

		joyobject.put("joy_actor_box", box);
		joyobject.put("joy_actor_name", actor_name);
		joyobject.put("joy_actor_pos", pos);
		if (config.has("prefix"))
			joyobject.put("prefix", config.getString("prefix"));
		if (config.has("skin")) {
			joyobject.put("skin", config.getJSONObject("skin"));

			if (config.has("fontSize")) {
				final JSONObject fontobject = new JSONObject(config.getJSONObject("skin").toString());
				fontobject.put("fontSize", config.getInt("fontSize"));
				if (config.has("fontColor"))
					fontobject.put("fontColor",
							config.getString("fontColor"));
				if (config.has("fontShadow"))
					fontobject.put("fontShadow",
							config.getJSONObject("fontShadow"));
				joyobject.remove("skin");
				joyobject.put("font", fontobject);
			}
		} else if(config.has("font")){
			joyobject.put("font", config.getJSONObject("font"));
		}else {
			joyobject.put("skin",
					JoyFileIO.fromPackage(JoyGame
							.GetInstance()
							.getObserver()
							.getCurrentTheme(), "spinedata/Pic.atlas",
							JoyConfig.readFromPack, "out.dll"));
		}
		return joyobject;
	}

	/**
	 * Shared by all instances, so generated names run counter_0, counter_1 and so on, and are
	 * never reset.
	 */
	private static int genCounter = 0;

	public static Counter createCounter(String prefix, JoyPoint pos) {
		final JSONObject joyobject = new JSONObject();

		joyobject.put("joy_actor_name", "counter_" + (genCounter++));
		// Position is divided by the screen size, so it is stored as a fraction of the screen.
		joyobject.put("joy_actor_pos", pos.x / JoyConfig.screenWidth + "," + pos.y / JoyConfig.screenHeight);
		joyobject.put("joy_actor_box", "-0.05, -0.05, 0.05, 0.05");
		joyobject.put("prefix", prefix);

		joyobject.put("skin",
				JoyFileIO.fromPackage(JoyGame
						.GetInstance()
						.getObserver()
						.getCurrentTheme(), "spinedata/Pic.atlas",
						JoyConfig.readFromPack, "out.dll"));

		Counter counter = null;

		try {
			counter = new Counter(joyobject);
		} catch (Exception e) {
		}
		return counter;
	}

	private float mWidth;
	private float mHeight;
	private float mSpan = 0;

	private String mMsg = "";

	private FileHandle.ResourceReslutionType type = FileHandle.ResourceReslutionType.DEFAULT;

	/**
	 * Font mode and glyph mode exclude each other. With a font entry, no prefix or skin is read;
	 * otherwise prefix is required and a missing skin file aborts construction. The base
	 * initializer runs after the drawing resources exist.
	 */
	public Counter(JSONObject config) throws Exception {
		if(config.has("font")){
			mFont = createFontfromConfig(config.getJSONObject("font"));
			// measure() will called when set text
		}else{
			mPrefix = config.getString("prefix");
			final FileHandle file = JoyFileIO.readFile(config
					.getJSONObject("skin"));

			if (file == null || !file.exists())
				throw new Exception("selected Skin not exist!");

			skin = JoyFileIO.getSkin(file);
			type = file.getReslutionType();
		}
		super.initialize(config);
	}
	
	private Font mFont;
	
	private int defaultFontSize;
	
	/**
	 * Needs fontSize and fontColor; a shadow entry also needs a radius, both offsets and a colour.
	 */
	private Font createFontfromConfig(JSONObject config) throws Exception {
		final FileHandle file = JoyFileIO.readFile(config);
		if (file == null || !file.exists())
			throw new Exception("selected Font not exist!");
		Font font = Gdx.app.createFont(file);
		defaultFontSize = config.getInt("fontSize");
		font.setFontSize(defaultFontSize);
		font.setFontColor(config.getString("fontColor"));
		if(config.has("fontShadow")){
			JSONObject shadow = config.getJSONObject("fontShadow");
			font.setShadow((float)shadow.getDouble("fontShadowRadius"),
					(float)shadow.getDouble("fontShadowDx"), (float)shadow.getDouble("fontShadowDy"), 
					shadow.getString("fontShadowColor"));
		}
		return font;
	}

	@Override
	public float getHeight() {
		return mHeight;
	}

	@Override
	public float getWidth() {
		return mWidth;
	}

	/**
	 * In glyph mode the width is how far the cursor moves during a no-paint Draw that starts at
	 * the position, cut to whole units, so 47.6 becomes 47. The batch is passed as null because
	 * that pass paints nothing.
	 */
	private void measure(SpriteBatch spriteBatch) {
		if(mFont != null){
			//calculate size by the Font;
			mWidth = mFont.getWidth();
			mHeight = mFont.getHeight();
		}else{
			// walk through Draw without drawing to accumulate the width
			mIsMeasure = true;
			mDrawX = getPositon().x;
			Draw(spriteBatch);
			mWidth = (int) (mDrawX - getPositon().x);
			mIsMeasure = false;
		}
	}

	private boolean mIsMeasure;

	private float mDrawX;
	private String mPrefix;

	private boolean isSplitChar(char c) {
		return c == '.' || c == ':' || c == '-';
	}

	private String specialKey(char c) {
		return isSplitChar(c) ? "split" : "";
	}

	@Override
	public void onDraw(SpriteBatch mSpriteBatch, boolean isAbs) {
		// The cursor is reset to the left edge every frame, because Draw advances mDrawX across
		// the characters.
		mDrawX = mDrawPosition.x;

		Draw(mSpriteBatch);
	}

	public void Draw(SpriteBatch mSpriteBatch) {
		if (mMsg == null || mMsg.isEmpty())
			return;
		if(mFont != null){
			mFont.draw(mDrawPosition.x, mDrawPosition.y, mSpriteBatch);
		}else{
			for (int i = 0; i < mMsg.length(); ++i) {
				char c = mMsg.charAt(i);
				// A space has no image and moves the cursor by the span set through
				// setCounterEmptySpan, which is 0 by default.
				if (c == ' ') {
					mDrawX += mSpan;
					continue;
				}

				IDrawable draw = getSprite(c);
				if (draw != null) {
					// Every visible glyph overwrites mHeight, so the height ends up as that of the
					// last glyph.
					mHeight = draw.GetHeight();
					if (!mIsMeasure) {
						// split characters are centered vertically against the digit height
						float middle = 0;
						// For example, a digit 40 high and a colon 10 high give middle = 20 - 5 =
						// 15, which lifts the colon by 15.
						if (isSplitChar(c)) {
							draw = getSprite('2');
							middle = draw.GetHeight() / 2;
							draw = getSprite(c);
							middle -= draw.GetHeight() / 2;
						}

						// Each glyph's origin is set to the counter's position point, measured
						// from where that glyph is drawn.
						draw.setOrigin(getPositon().x - mDrawX, getPositon().y
								- (mDrawPosition.y + middle));
						draw.setScale(getScaleX(), getScaleY());
						draw.setAngle(getRotation());
						draw.setAlpha(getAlpha());
						
						draw.Draw(mSpriteBatch, mDrawX, mDrawPosition.y
								+ middle);
					}

					mDrawX += draw.GetWidth();
				}
			}
		}
	}

	@Override
	public void release() {
		// Empties the glyph cache, returns the skin through JoyFileIO and disposes the font if
		// there is one.
		cache.clear();
		if (skin != null) {
			JoyFileIO.releaseSkin(skin);
		}
		if(mFont != null) mFont.dispose();
	}

	private Map<String, JoyDrawable> cache = new HashMap<String, JoyDrawable>();
	private TextureAtlas skin;

	/**
	 * Looks up the image by prefix plus character, so prefix num_ and '7' gives num_7. If that
	 * fails it tries prefix plus split for '.', ':' and '-', or the bare prefix for other
	 * characters. Whatever loaded is cached under the character's key, so each character is
	 * resolved once.
	 */
	protected IDrawable getSprite(char identify) {
		JoyDrawable drawable = null;
		try {
			drawable = cache.get(mPrefix + identify);
			if (drawable != null)
				return drawable;
			drawable = new JoyDrawable();

			if (!drawable.loadDrawable(skin, mPrefix + identify))
				drawable.loadDrawable(skin, mPrefix + specialKey(identify));
			drawable.setResType(type);
			cache.put(mPrefix + identify, drawable);
		} catch (Exception e) {
			drawable = null;
		}
		return drawable;
	}

	@Override
	public void setAlpha(float mAlpha) {
		super.setAlpha(mAlpha);
		if(mFont != null) mFont.setFontAlpha(mAlpha);
	}

	public void setCounter(String str) {
		// Null or unchanged text returns early and skips re-measuring.
		if (str == null || str.equals(mMsg))
			return;
		mMsg = str;
		if(mFont != null) {
			mFont.setText(mMsg);
		}
		measure(null);
		// The draw position is refreshed only after measure has updated the size.
		mDrawPosition = getBlPos();
	}

	@Override
	protected void setPositon(JoyPoint p) {
		super.setPositon(p);
		mDrawPosition = getBlPos();
	}

	public void setCounterEmptySpan(float span) {
		mSpan = span;
	}

	@Override
	public void setScale(float x, float y) {
		super.setScale(x, y);
		measure(null);
		mDrawPosition = getBlPos();
	}

}
