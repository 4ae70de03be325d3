/*
 * An inert render object. Most overrides do nothing or return a fixed neutral value: a zero box
 * and size, position and anchor at the origin, unit scale, full alpha, hidden and no parent. Code
 * holding one can call any member without effect. It matches no name, collides with nothing,
 * handles no action, and isNull returns true so callers can tell it apart.
 */
package com.ralvavex.screen.objects;

import com.ralvavex.engine.graphics.g2d.SpriteBatch;
import com.ralvavex.engine.graphics.glutils.ShapeRenderer;
import com.ralvavex.screen.base.JoyPoint;
import com.ralvavex.screen.base.JoyRectangle;
import com.ralvavex.screen.effect.EffectListener;
import com.ralvavex.screen.json.JSONObject;
import com.ralvavex.screen.util.TouchEvent;

public class NullObject extends RenderObject {

	@Override
	public boolean CheckCollide(final RenderObject pActor) {
		return false;
	}

	@Override
	public boolean CompareActor(String pActorName) {
		return false;
	}

	@Override
	public boolean DoAction(final TouchEvent pAction) {
		return false;
	}

	@Override
	public void DrawDebug(final ShapeRenderer mShpRender) {

	}

	@Override
	public JoyRectangle GetCollisonBox() {
		// A new zero rectangle is built on every call, so changing it does not affect later calls.
		return new JoyRectangle(0.0f, 0.0f, 0.0f, 0.0f);
	}

	@Override
	public void Hide() {

	}

	@Override
	protected void InitBox(String boxString) {

	}

	@Override
	public void Move(float x, float y) {

	}

	@Override
	public void MoveTo(float x, float y) {

	}

	@Override
	public void SetActorEffeect(String pEffect, EffectListener effectListener,	String effectDetail) {
		// This is the one override that reaches the base class; the name and listener pass
		// through, but the detail string is always replaced with null.
		super.SetActorEffeect(pEffect, effectListener, null);
	}

	@Override
	public void SetPositon(float x, float y) {

	}

	@Override
	public JSONObject ToJsonObject() {
		// Returns null, not an empty object.
		return null;
	}

	@Override
	public void UnHide() {

	}

	@Override
	public void addChild(RenderObject pChild) {

	}

	@Override
	public String getActorBox() {
		return "0,0,0,0";
	}

	@Override
	public String getActorName() {
		// The name is fixed, and CompareActor returns false even for this name.
		return "NUll Actor";
	}

	@Override
	public float getAlpha() {
		return 1.0f;
	}

	@Override
	public JoyPoint getAnchor() {
		// The anchor, bottom-left point and position are each new points at the origin on every
		// call.
		return new JoyPoint(0.0f,0.0f);
	}

	@Override
	protected JoyPoint getBlPos() {
		return new JoyPoint(0.0f,0.0f);
	}

	@Override
	public int getFollowType() {
		return 0;
	}

	@Override
	public float getHeight() {
		return 0;
	}

	@Override
	public RenderObject getParent() {
		return null;
	}

	@Override
	public JoyPoint getPositon() {
		return new JoyPoint(0.0f,0.0f);
	}

	@Override
	public float getRotation() {
		return 0.0f;
	}

	@Override
	public float getScaleX() {
		return 1f;
	}

	@Override
	public float getScaleY() {
		return 1f;
	}

	@Override
	public float getWidth() {
		return 0;
	}

	/**
	 * Does nothing, so no config is read and no base state is set up.
	 */
	@Override
	protected void initialize(JSONObject data) {

	}

	@Override
	public boolean isHide() {
		// Always reports hidden; UnHide does nothing, so it stays that way.
		return true;
	}

	@Override
	public boolean isInActorBox(String msg, float x, float y) {
		return false;
	}

	@Override
	public boolean isNull() {
		return true;
	}

	@Override
	protected void onAction(TouchEvent pAction) {

	}

	@Override
	public void onDraw(SpriteBatch spriteBatch,boolean isAbs) {

	}

	@Override
	public void release() {

	}

	@Override
	public void removeChild(RenderObject pChild) {

	}

	@Override
	public void reset() {

	}

	@Override
	public void setActorBox(float left, float top, float right, float bottom) {

	}

	@Override
	protected void setActorName(String name) {

	}

	@Override
	public void setActorTransform(float distanceX, float distanceY,	float scaleX, float scaleY, float angle) {

	}

	@Override
	public void setAlpha(float mAlpha) {

	}

	@Override
	public void setFocus(boolean focus) {

	}

	@Override
	public void setFollowType(int pFollowType) {

	}

	@Override
	protected void setPositon(JoyPoint p) {

	}

	@Override
	public void setRotation(float angle) {

	}

	@Override
	public void setScale(float u) {

	}

	@Override
	public void setScale(float x, float y) {

	}

	@Override
	public void stopActorTransform() {

	}

	@Override
	protected void transform() {

	}

	@Override
	protected void updateBox() {

	}

	@Override
	public void setParent(RenderObject current) {
		
	}

}
