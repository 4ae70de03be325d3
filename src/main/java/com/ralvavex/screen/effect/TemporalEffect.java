/*
 * Base for effects that run for a fixed duration. The constructor reads the duration and an
 * optional easing name from a JSON detail string. Each Play call adds the frame delta to the
 * elapsed time and turns it into a progress fraction from 0 to 1. It eases that fraction when an
 * interpolation was given, then hands it to the subclass's update. On the frame where time reaches
 * the duration, update runs with progress 1 and the end is signalled; after that, Play does
 * nothing.
 */
package com.ralvavex.screen.effect;

import com.ralvavex.engine.Gdx;
import com.ralvavex.engine.graphics.g2d.SpriteBatch;
import com.ralvavex.engine.math.Interpolation;
import com.ralvavex.screen.json.JSONObject;
import com.ralvavex.screen.objects.RenderObject;

public abstract class TemporalEffect extends Effect {

	/**
	 * 持续时间
	 */
	private static final String DURATION = "duration";

	/**
	 * 插值类型
	 */
	private static final String INTERPOLATION = "interpolation";

	/**
	 * 持续时间
	 */
	private final float mDuration;

	/**
	 * 作用对象
	 */
	private final RenderObject mTarget;

	/**
	 * 插值
	 */
	private Interpolation mInter=null;

	/**
	 * 效果特效监听器
	 */
	private final EffectListener mListener;

	/**
	 * 动画经过时间
	 */
	private float time=0f;
	
	/**
	 *动画是否结束
	 */
	private boolean complete=false;
	
	public TemporalEffect(RenderObject target,EffectListener listener,String effectDetail){
		mTarget = target;
		mListener = listener;
		if(effectDetail != null){
			final JSONObject json = new JSONObject(effectDetail);
			mDuration = (float)json.getDouble(DURATION);
			if(json.has(INTERPOLATION)){
				mInter = Interpolation.getInterpolation(json.getString(INTERPOLATION));
			}
		} else {
			// With no detail string the duration is 2.0 and progress stays linear, because mInter
			// remains null.
			mDuration = 2.0f;
		}
	}

	@Override
	public void Play(SpriteBatch mSpriteBatch) {
		if(!complete){
			float dt = Gdx.graphics.getDeltaTime();
			time+=dt;
			if(time >= mDuration){
				// Clamping makes the last update see exactly 1: with duration 2.0, time 1.98 plus
				// delta 0.05 would give 1.015, but it becomes 1.0.
				time = mDuration;
				complete = true;
			}
			
			float progress = time / mDuration;
			if (mInter != null){
				progress = mInter.apply(progress);
			}
			update(mSpriteBatch, progress);
			
			if (complete){
				notifyEnd();
			}
		}
	}

	protected RenderObject getTarget(){
		return mTarget;
	}
	
	protected void notifyEnd(){
		// Before the listener is told, the target's effect is reset to this fixed name with no
		// listener and no detail.
		getTarget().SetActorEffeect("NeverExist-_-", null, null);
		if(mListener != null){
			mListener.onEnd();
		}
	}
	
	public abstract void update(SpriteBatch mSpriteBatch,float progress);
}
