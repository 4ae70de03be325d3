package com.ralvavex.screen.drawable;

import com.ralvavex.engine.files.FileHandle.ResourceReslutionType;
import com.ralvavex.engine.graphics.Texture;
import com.ralvavex.engine.graphics.g2d.SpriteBatch;
import com.ralvavex.engine.graphics.g2d.TextureAtlas;
import com.ralvavex.engine.graphics.g2d.TextureRegion;
import com.ralvavex.screen.serialization.JoyFileIO;

/**
 * An image: a whole texture or an atlas region. It keeps the texture or atlas it was given, whose
 * reference from JoyFileIO it gives back on release, even when loading failed.
 */
public class JoyDrawable implements IDrawable {
	private Texture texture;
	private TextureAtlas atlas;
	private TextureRegion region;
	private float originX, originY;
	private float scaleX = 1, scaleY = 1;
	private float angle;
	private float alpha = 1;

	/** False when the texture has no image. */
	public boolean loadDrawable(Texture texture) {
		// The texture is kept before the check, so one with no image is still given back on
		// release.
		this.texture = texture;
		if (texture == null || texture.getWidth() <= 0 || texture.getHeight() <= 0) {
			return false;
		}
		region = new TextureRegion(texture, 0, 0, texture.getWidth(), texture.getHeight());
		return true;
	}

	/** False when the atlas has no region of that name. */
	public boolean loadDrawable(TextureAtlas atlas, String name) {
		// The atlas is kept even when the region is missing, so release still gives it back.
		this.atlas = atlas;
		region = atlas == null ? null : atlas.findRegion(name);
		return region != null;
	}

	/** Only DEFAULT files exist, made at the screen's resolution: they are drawn unscaled. */
	public void setResType(ResourceReslutionType type) {
	}

	public void Draw(SpriteBatch batch, float x, float y) {
		if (region != null) {
			// The alpha is set for this draw only and then reset to opaque, so later draws in the
			// batch aren't faded.
			batch.setColor(1, 1, 1, alpha);
			// E.g. a 100-pixel-wide region at scaleX 0.5 is drawn 50 pixels wide, turned about the
			// origin.
			batch.draw(region, x, y, originX, originY, region.getRegionWidth(), region.getRegionHeight(),
					scaleX, scaleY, angle);
			batch.setColor(1, 1, 1, 1);
		}
	}

	public void Draw(SpriteBatch batch, float x, float y, float width, float height) {
		if (region != null) {
			batch.setColor(1, 1, 1, alpha);
			// Width and height are already the drawn size, so the scale passed is 1.
			batch.draw(region, x, y, originX, originY, width, height, 1, 1, angle);
			batch.setColor(1, 1, 1, 1);
		}
	}

	public float GetWidth() {
		// This is 0 when loading failed and after release.
		return region == null ? 0 : region.getRegionWidth() * scaleX;
	}

	public float GetHeight() {
		return region == null ? 0 : region.getRegionHeight() * scaleY;
	}

	public void setOrigin(float originX, float originY) {
		this.originX = originX;
		this.originY = originY;
	}

	public void setScale(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public void ReleaseDrawable() {
		if (texture != null) {
			JoyFileIO.releaseImg(texture);
			texture = null;
		}
		if (atlas != null) {
			JoyFileIO.releaseSkin(atlas);
			atlas = null;
		}
		// Without a region, later draws do nothing and the sizes are 0.
		region = null;
	}

	public boolean isNull() {
		// Even a failed load answers false here.
		return false;
	}
}
