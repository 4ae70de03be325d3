/*
 * Base of every scene actor: it keeps the pixel position, the collision box derived from it,
 * scale, rotation, alpha, visibility, focus, follow type, an effect and parent-child links, while
 * subclasses supply drawing and size. Every position change ends in setPositon, which rebuilds the
 * box; Move also shifts the children by the same delta. setActorTransform layers an offset, scale
 * and angle over a base state captured on its first call, until stopActorTransform restores that
 * state. initialize must run before reset or ToJsonObject, which reread the config it stores.
 */
package com.ralvavex.screen.objects;

import com.ralvavex.engine.graphics.g2d.SpriteBatch;
import com.ralvavex.engine.graphics.glutils.ShapeRenderer;
import com.ralvavex.screen.JoyConfig;
import com.ralvavex.screen.base.JoyPoint;
import com.ralvavex.screen.base.JoyRectangle;
import com.ralvavex.screen.effect.Effect;
import com.ralvavex.screen.effect.EffectListener;
import com.ralvavex.screen.json.JSONObject;
import com.ralvavex.screen.util.TouchEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * An actor of the scene. Its config's "joy_actor_pos" is "x,y" in fractions of the screen (y from
 * the bottom) and "joy_actor_box" is "left,top,right,bottom", offsets from the position in fractions
 * of the screen; position and box are kept in pixels.
 */
public abstract class RenderObject {
	protected JoyPoint mDrawPosition = new JoyPoint(0, 0);

	/**
	 * Kept as given to initialize, so reset can go back to the configured position and box.
	 */
	private JSONObject mConfig;
	private String mName = "";
	private JoyPoint mPosition = new JoyPoint(0, 0);
	/**
	 * Left, top, right, bottom as screen fractions relative to the position; kept so the pixel box
	 * can be rebuilt after every move.
	 */
	private float[] mBox = new float[4];
	/**
	 * Replaced by a new rectangle on each position or box change rather than shifted in place.
	 */
	private JoyRectangle mCollisionBox = new JoyRectangle(0, 0, 0, 0);
	private float mScaleX = 1, mScaleY = 1;
	private float mRotation = 0;
	private float mAlpha = 1;
	private boolean mHide = false;
	private RenderObject mParent;
	private final List<RenderObject> mChildren = new ArrayList<RenderObject>();
	/**
	 * Zero leaves the actor out of tilt following; otherwise the scene multiplies the tilt offset
	 * by it, so 2 moves twice as far as 1.
	 */
	private int mFollowType = 0;
	/**
	 * While set, DoAction takes touches anywhere, not only inside the box.
	 */
	private boolean mFocus = false;
	private Effect mEffect;

	/** The transform set over the base state, and that base state. */
	private float[] mTransform;
	/**
	 * Captured by the first setActorTransform and read by transform; only meaningful while
	 * mTransform is non-null.
	 */
	private JoyPoint mBasePosition;
	private float mBaseScaleX, mBaseScaleY, mBaseRotation;

	/**
	 * A pos without a comma or with a part that is not a number throws. For example, pos
	 * "0.5,0.25" on a 1080x1920 screen gives the pixel position 540, 480.
	 */
	protected void initialize(JSONObject data) {
		mConfig = data;
		setActorName(data.getString("joy_actor_name"));
		String[] pos = data.getString("joy_actor_pos").split(",");
		setPositon(new JoyPoint(Float.parseFloat(pos[0].trim()) * JoyConfig.GetScreenWidth(),
				Float.parseFloat(pos[1].trim()) * JoyConfig.GetScreenHeight()));
		InitBox(data.getString("joy_actor_box"));
		if (data.has("joy_actor_follow")) {
			setFollowType(data.getInt("joy_actor_follow"));
		}
	}

	/**
	 * Needs at least four comma-separated numbers; fewer throw and any extra parts are ignored.
	 */
	private static float[] parseBox(String boxString) {
		String[] parts = boxString.split(",");
		float[] box = new float[4];
		for (int i = 0; i < 4; i++) {
			box[i] = Float.parseFloat(parts[i].trim());
		}
		return box;
	}

	protected void InitBox(String boxString) {
		mBox = parseBox(boxString);
		updateBox();
	}

	/** The box in pixels from the position and the box's fractions. */
	protected void updateBox() {
		// For example, position (540, 960) and box "-0.1,0.05,0.1,-0.05" on 1080x1920 give x
		// 432..648 and y 864..1056, so the rectangle is (432, 864, 216, 192); min and abs make the
		// corner order irrelevant.
		float x1 = mPosition.x + mBox[0] * JoyConfig.GetScreenWidth();
		float x2 = mPosition.x + mBox[2] * JoyConfig.GetScreenWidth();
		float y1 = mPosition.y + mBox[1] * JoyConfig.GetScreenHeight();
		float y2 = mPosition.y + mBox[3] * JoyConfig.GetScreenHeight();
		mCollisionBox = new JoyRectangle(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
	}

	public void setActorBox(float left, float top, float right, float bottom) {
		mBox = new float[] { left, top, right, bottom };
		updateBox();
	}

	public String getActorBox() {
		return mBox[0] + "," + mBox[1] + "," + mBox[2] + "," + mBox[3];
	}

	public JoyRectangle GetCollisonBox() {
		return mCollisionBox;
	}

	/**
	 * A new point at the bottom-left of the pixel box, not the actor's position.
	 */
	protected JoyPoint getBlPos() {
		return new JoyPoint(mCollisionBox.x, mCollisionBox.y);
	}

	public boolean isInActorBox(String msg, float x, float y) {
		return mCollisionBox.contains(x, y);
	}

	/**
	 * Uses the strict overlap test, so actors whose boxes only touch do not collide.
	 */
	public boolean CheckCollide(RenderObject pActor) {
		return mCollisionBox.overlaps(pActor.GetCollisonBox());
	}

	public boolean CompareActor(String pActorName) {
		return mName.equals(pActorName);
	}

	/** A visible actor takes a touch in its box, or anywhere while it has the focus. */
	public boolean DoAction(TouchEvent pAction) {
		// Hidden actors never take a touch, even while they have the focus.
		if (isHide() || !(mFocus || isInActorBox("", pAction.actionPos.x, pAction.actionPos.y))) {
			return false;
		}
		onAction(pAction);
		return true;
	}

	/**
	 * Forwards the touch to the current effect; an override drops that unless it calls super.
	 */
	protected void onAction(TouchEvent pAction) {
		if (mEffect != null) {
			mEffect.onAction(pAction);
		}
	}

	public abstract void onDraw(SpriteBatch spriteBatch, boolean isAbs);

	public void DrawDebug(ShapeRenderer mShpRender) {
		mShpRender.rect(mCollisionBox.x, mCollisionBox.y, mCollisionBox.width, mCollisionBox.height);
	}

	/** Disposes the current effect and sets the one of that name; an unknown name leaves none. */
	public void SetActorEffeect(String pEffect, EffectListener effectListener, String effectDetail) {
		// The old effect is disposed even when the new name yields no effect.
		if (mEffect != null) {
			mEffect.dispose();
		}
		mEffect = Effect.createEffectfromName(pEffect, this, effectListener, effectDetail);
	}

	public Effect getEffect() {
		return mEffect;
	}

	public void Hide() {
		mHide = true;
	}

	public void UnHide() {
		mHide = false;
	}

	public boolean isHide() {
		return mHide;
	}

	public boolean isNull() {
		return false;
	}

	protected void setActorName(String name) {
		mName = name;
	}

	public String getActorName() {
		return mName;
	}

	/**
	 * Returns a new point, so changing it does not move the actor.
	 */
	public JoyPoint getPositon() {
		return new JoyPoint(mPosition.x, mPosition.y);
	}

	public JoyPoint getAnchor() {
		return getPositon();
	}

	/**
	 * Rebuilds the pixel box but leaves the children where they are, unlike Move.
	 */
	protected void setPositon(JoyPoint p) {
		mPosition = new JoyPoint(p.x, p.y);
		updateBox();
	}

	/**
	 * Goes through MoveTo, so the children move too.
	 */
	public void SetPositon(float x, float y) {
		MoveTo(x, y);
	}

	/** Moves by x, y; the children move with it. */
	public void Move(float x, float y) {
		// Children get the same delta, not the same position: moving a parent at (100,100) with a
		// child at (150,100) by (10,0) puts them at (110,100) and (160,100).
		setPositon(new JoyPoint(mPosition.x + x, mPosition.y + y));
		for (RenderObject child : mChildren) {
			child.Move(x, y);
		}
	}

	public void MoveTo(float x, float y) {
		// Turned into a delta so that children keep their offset from this actor.
		Move(x - mPosition.x, y - mPosition.y);
	}

	public float getScaleX() {
		return mScaleX;
	}

	public float getScaleY() {
		return mScaleY;
	}

	public void setScale(float u) {
		mScaleX = mScaleY = u;
	}

	public void setScale(float x, float y) {
		mScaleX = x;
		mScaleY = y;
	}

	public float getRotation() {
		return mRotation;
	}

	public void setRotation(float angle) {
		mRotation = angle;
	}

	public float getAlpha() {
		return mAlpha;
	}

	public void setAlpha(float mAlpha) {
		this.mAlpha = mAlpha;
	}

	public abstract float getWidth();

	public abstract float getHeight();

	public RenderObject getParent() {
		return mParent;
	}

	/**
	 * Only sets the back link; addChild is what puts the child into the list.
	 */
	public void setParent(RenderObject current) {
		mParent = current;
	}

	/**
	 * A child is not taken out of a former parent's list.
	 */
	public void addChild(RenderObject pChild) {
		mChildren.add(pChild);
		pChild.setParent(this);
	}

	public void removeChild(RenderObject pChild) {
		// Clears the parent only when the child was in this actor's list.
		if (mChildren.remove(pChild)) {
			pChild.setParent(null);
		}
	}

	public int getFollowType() {
		return mFollowType;
	}

	public void setFollowType(int pFollowType) {
		mFollowType = pFollowType;
	}

	public void setFocus(boolean focus) {
		mFocus = focus;
	}

	/** Sets an offset, scale and angle over the base state; a new call replaces the last one. */
	public void setActorTransform(float distanceX, float distanceY, float scaleX, float scaleY, float angle) {
		// The base is captured only on the first call since the last stop, so repeated calls, such
		// as each tilt update, stay offsets from one base instead of piling up.
		if (mTransform == null) {
			mBasePosition = getPositon();
			mBaseScaleX = mScaleX;
			mBaseScaleY = mScaleY;
			mBaseRotation = mRotation;
		}
		mTransform = new float[] { distanceX, distanceY, scaleX, scaleY, angle };
		transform();
	}

	/** Back to the base state. */
	public void stopActorTransform() {
		// Applies the identity transform to restore the base, then clears mTransform so the next
		// call captures a fresh base.
		if (mTransform != null) {
			mTransform = new float[] { 0, 0, 1, 1, 0 };
			transform();
			mTransform = null;
		}
	}

	protected void transform() {
		// For example, base (540, 960), scale 1 and rotation 10 with the transform (54, -96, 2, 2,
		// 5) give position (594, 864), scale 2 and rotation 15.
		MoveTo(mBasePosition.x + mTransform[0], mBasePosition.y + mTransform[1]);
		setScale(mBaseScaleX * mTransform[2], mBaseScaleY * mTransform[3]);
		setRotation(mBaseRotation + mTransform[4]);
	}

	/** Back to the config's position and box, unscaled, unturned, opaque and shown. */
	public void reset() {
		// Clears any transform first, so a later setActorTransform captures the reset state rather
		// than the old base.
		stopActorTransform();
		String[] pos = mConfig.getString("joy_actor_pos").split(",");
		MoveTo(Float.parseFloat(pos[0].trim()) * JoyConfig.GetScreenWidth(),
				Float.parseFloat(pos[1].trim()) * JoyConfig.GetScreenHeight());
		// Rereads the configured box, undoing any setActorBox.
		InitBox(mConfig.getString("joy_actor_box"));
		setScale(1, 1);
		setRotation(0);
		setAlpha(1);
		UnHide();
	}

	/** The actor's config with its current name, position and box. */
	public JSONObject ToJsonObject() {
		JSONObject json = new JSONObject(mConfig.toString());
		json.put("joy_actor_name", mName);
		// Turned back into screen fractions: x 540 on a 1080-wide screen writes 0.5.
		json.put("joy_actor_pos", mPosition.x / JoyConfig.GetScreenWidth() + "," + mPosition.y / JoyConfig.GetScreenHeight());
		json.put("joy_actor_box", getActorBox());
		return json;
	}

	public void release() {
		if (mEffect != null) {
			mEffect.dispose();
			mEffect = null;
		}
		// Children are only dropped from this list, not released, and their parent links stay set.
		mChildren.clear();
	}
}
