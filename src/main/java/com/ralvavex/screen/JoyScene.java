package com.ralvavex.screen;

import com.ralvavex.engine.Gdx;
import com.ralvavex.engine.graphics.GL20;
import com.ralvavex.engine.graphics.g2d.SpriteBatch;
import com.ralvavex.engine.graphics.glutils.ShapeRenderer;
import com.ralvavex.engine.graphics.glutils.ShapeRenderer.ShapeType;
import com.ralvavex.screen.debug.JoyDebug;
import com.ralvavex.screen.effect.Effect;
import com.ralvavex.screen.effect.EffectListener;
import com.ralvavex.screen.effect.EraserEffect;
import com.ralvavex.screen.json.JSONArray;
import com.ralvavex.screen.json.JSONObject;
import com.ralvavex.screen.objects.JoyBackground;
import com.ralvavex.screen.objects.JoySpriteSt;
import com.ralvavex.screen.objects.RenderObject;
import com.ralvavex.screen.objects.clock.Clock;
import com.ralvavex.screen.script.IScript;
import com.ralvavex.screen.script.JoyScriptLua;
import com.ralvavex.screen.serialization.JoyFileIO;
import com.ralvavex.screen.sound.JoySoundFacade;
import com.ralvavex.screen.util.TouchEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * The theme's scene, built from its game.data: a background, actors (sprites and clocks) drawn in
 * order, the theme's sounds and its script, which gets touches, messages and effect events.
 */
public class JoyScene {
	private static final String TAG = "JoyScene";
	/** How far a follow actor moves, in screen fractions, per follow step at 90 degrees of tilt. */
	private static final float FOLLOW_RANGE = 0.05f;

	private RenderObject mBackground;
	private final List<RenderObject> mActors = new ArrayList<RenderObject>();
	private final List<String> mSounds = new ArrayList<String>();
	private IScript mScript;
	private SpriteBatch mBatch;
	private ShapeRenderer mRenderer;
	private boolean mTranslucent;

	public void initData(String theme, boolean translucent, SpriteBatch batch, ShapeRenderer renderer) {
		mTranslucent = translucent;
		mBatch = batch;
		mRenderer = renderer;
		// The script is loaded before the actors, since setEffect calls its event_start while each
		// actor is made.
		JSONObject data = new JSONObject(JoyFileIO.LoadGameData());
		if (data.has("script")) {
			JSONObject script = data.getJSONObject("script");
			mScript = new JoyScriptLua();
			mScript.LoadScript(script.getString("file"), name(script, "event"), name(script, "event_start"),
					name(script, "event_end"), name(script, "scene_init"));
		}
		if (data.has("background")) {
			mBackground = createActor(data.getJSONObject("background"), true);
		}
		if (data.has("actors")) {
			JSONArray actors = data.getJSONArray("actors");
			for (int i = 0; i < actors.length(); i++) {
				RenderObject actor = createActor(actors.getJSONObject(i), false);
				if (actor != null) {
					mActors.add(actor);
				}
			}
		}
		if (data.has("sounds")) {
			JSONArray sounds = data.getJSONArray("sounds");
			for (int i = 0; i < sounds.length(); i++) {
				mSounds.add(sounds.getString(i));
			}
			// mSounds keeps the names so that pause can stop each one.
			JoySoundFacade.InitSounds(sounds);
		}
		if (mScript != null) {
			// scene_init runs last, once the background, actors and sounds exist, and gets no
			// arguments.
			mScript.DoScript(mScript.scene_init, new float[0]);
		}
	}

	private static String name(JSONObject script, String key) {
		return script.has(key) ? script.getString(key) : "";
	}

	/** A background, sprite or clock from its config, with its effect; null when it can't be made. */
	private RenderObject createActor(JSONObject config, boolean background) {
		RenderObject actor = null;
		try {
			if (background) {
				actor = new JoyBackground(config);
			} else if ("clock".equals(config.getString("joy_actor_type"))) {
				actor = Clock.createFromConfig(config);
			} else if ("sprite".equals(config.getString("joy_actor_type"))) {
				actor = new JoySpriteSt(config);
			}
		} catch (Exception e) {
			// A bad config drops only this actor, and the rest of the scene still loads. An
			// unknown joy_actor_type gives null without a log line.
			JoyDebug.log(TAG, "actor not created: " + e);
		}
		if (actor != null && config.has("joy_actor_effect")) {
			setEffect(actor, config.getString("joy_actor_effect"),
					config.has("joy_actor_effect_detail") ? config.getString("joy_actor_effect_detail") : null);
		}
		return actor;
	}

	/** Sets the effect with a listener that calls the script's event_end; event_start is called at once. */
	private void setEffect(final RenderObject actor, final String effect, String detail) {
		actor.SetActorEffeect(effect, new EffectListener() {
			public void onEnd() {
				if (mScript != null) {
					mScript.DoCbScript(mScript.event_end, actor.getActorName(), effect);
				}
			}
		}, detail);
		// event_start is called only when the name made an effect, because an unknown effect name
		// leaves none.
		if (mScript != null && actor.getEffect() != null) {
			mScript.DoCbScript(mScript.event_start, actor.getActorName(), effect);
		}
	}

	public void DrawSense() {
		// A translucent theme clears with alpha 0 instead of opaque black.
		Gdx.gl.glClearColor(0, 0, 0, mTranslucent ? 0 : 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		mBatch.begin();
		if (mBackground != null) {
			mBackground.onDraw(mBatch, false);
		}
		// A copy is walked, so actors added or removed while drawing don't throw
		// ConcurrentModificationException.
		for (RenderObject actor : new ArrayList<RenderObject>(mActors)) {
			if (actor.isHide()) {
				continue;
			}
			Effect effect = actor.getEffect();
			if (effect != null) {
				// An actor with an effect is drawn only through the effect, whose Play decides
				// what shows.
				effect.Play(mBatch);
			} else {
				actor.onDraw(mBatch, false);
			}
		}
		mBatch.end();
	}

	public void ShowDebug() {
		if (JoyConfig.isDebug) {
			mRenderer.begin(ShapeType.Line);
			for (RenderObject actor : mActors) {
				actor.DrawDebug(mRenderer);
			}
			mRenderer.end();
		}
	}

	/** Runs the script function that the message names, if the script has one. */
	public void processMsg(String msg) {
		if (mScript != null) {
			try {
				// A failing message is logged and dropped instead of reaching the caller.
				mScript.DoScript(msg);
			} catch (RuntimeException e) {
				JoyDebug.log(TAG, "message " + msg + " failed: " + e);
			}
		}
	}

	/** Gives the touch to the visible actors, front to back, then to the script's event function. */
	public void DoSceneAction(TouchEvent e) {
		String hit = "";
		int hits = 0;
		// This goes back to front: the last actor is drawn on top, so it is hit first and gets
		// named.
		for (int i = mActors.size() - 1; i >= 0; i--) {
			RenderObject actor = mActors.get(i);
			if (!actor.isHide() && actor.DoAction(e)) {
				// Every actor under the touch takes it, but only the frontmost is named, and hits
				// counts them all. With no hit the name is empty and hits is 0.
				if (hits == 0) {
					hit = actor.getActorName();
				}
				hits++;
			}
		}
		if (mScript != null) {
			mScript.DoScript(mScript.event, hit, e.getActionName(), e.action, e.pointer, e.actionPos.x,
					e.actionPos.y, e.distance.x, e.distance.y, hits);
		}
	}

	/** Moves the follow actors in proportion to the tilt, farther for a larger follow type. */
	public void OnOrientationChange(float pitch, float azimuth, float roll) {
		for (RenderObject actor : mActors) {
			int follow = actor.getFollowType();
			if (follow != 0) {
				// The offset replaces the last one instead of adding to it. E.g. follow 2 and roll
				// 45 on a 1080-wide screen give 2 * 0.05 * 0.5 * 1080 = 54 pixels.
				actor.setActorTransform(follow * FOLLOW_RANGE * roll / 90f * JoyConfig.GetScreenWidth(),
						follow * FOLLOW_RANGE * pitch / 90f * JoyConfig.GetScreenHeight(), 1, 1, 0);
			}
		}
	}

	public void pause() {
		for (String sound : mSounds) {
			// Only the sounds listed in game.data are stopped.
			JoySoundFacade.StopSound(sound);
		}
	}

	public void resume() {
		// GL buffers are lost while paused: the eraser layer is drawn again
		EraserEffect.isValid = false;
	}

	/** Moves the actors by the ratios of the new screen size to the old one. */
	public void resize(float rw, float rh) {
		for (RenderObject actor : mActors) {
			// E.g. going from 1080 to 720 wide gives rw 0.667, so an actor at x 540 moves to 360.
			actor.SetPositon(actor.getPositon().x * rw, actor.getPositon().y * rh);
		}
	}

	public void ReleaseSense() {
		for (RenderObject actor : mActors) {
			actor.release();
		}
		mActors.clear();
		if (mBackground != null) {
			mBackground.release();
		}
		if (mScript != null) {
			mScript.ReleaseScript();
		}
		JoySoundFacade.ReleaseSounds();
		// The file cache is released last, after the actors, background, script and sounds.
		JoyFileIO.release();
	}

	/** Sets the clocks' time; month counts from 1. */
	public static void UpdateTime(int year, int month, int day, int hour, int min, int sec, int lang) {
		// GregorianCalendar counts months from 0, hence month - 1. DAY_OF_WEEK is 1 for Sunday
		// through 7 for Saturday. lang is not used.
		int weekday = new GregorianCalendar(year, month - 1, day).get(Calendar.DAY_OF_WEEK);
		Clock.SetTime(year, month, day, weekday, hour, min, sec);
	}
}
