/*
 * Wraps one audio file for playback. The constructor loads it as streamed Music and routes that
 * Music's completion events to whichever SoundListener was last given to PlaySound. If PlaySound
 * is called while the Music is still playing, the Music is disposed and the same file is reloaded
 * as a Sound, and every later play goes through that Sound. No completion listener is set on the
 * Sound, so callbacks only ever come from the Music. StopSound and ReleaseSound act on whichever
 * of the two objects exists.
 */
package com.ralvavex.screen.sound;

import com.ralvavex.engine.Gdx;
import com.ralvavex.engine.audio.Music;
import com.ralvavex.engine.audio.Sound;
import com.ralvavex.engine.files.FileHandle;
import com.ralvavex.screen.debug.JoyDebug;

public class JoySound {
	String mSoundName = "";
	/**
	 * Streamed playback object; becomes null once playback has switched to mSecondSound.
	 */
	private Music mSound = null;
	/**
	 * Created only by PlaySound when a replay is requested while the Music is still playing.
	 */
	private Sound mSecondSound = null;
	/**
	 * Kept so the Sound can later be built from the same file.
	 */
	private FileHandle soundHandle = null;
	SoundListener mListener;

	public JoySound(FileHandle file, String name) {
		soundHandle = file;
		mSoundName = name;
		// Start time for the load-duration log below.
		long startTime = System.currentTimeMillis();
		mSound = Gdx.audio.newMusic(file);
		// default listener, replaced by the one passed to PlaySound
		mListener = new SoundListener(){ 
            	public void notify(Music music) { 
            	}			
		};
		
		// forwards completion to the current listener
		mSound.setOnCompletionListener(new Music.OnCompletionListener() {
			public void onCompletion(Music music) {
				if (mListener != null) {
					mListener.notify(music);
				}
			}
		});
		
		JoyDebug.log("JoySound", "load sound: " + name + "use " + (System.currentTimeMillis() - startTime));		
			
	}

	public String GetSoundName() {
		return mSoundName;
	}
	
	/**
	 * A null callback keeps the previous listener, which at first is the no-op one from the
	 * constructor.
	 */
	public void PlaySound(boolean looping, SoundListener callback) {
		if (callback != null) {
			mListener = callback;
		}
		try {
			if (mSound != null)
			{
				// Example: the first call plays the Music; a second call while it still plays
				// disposes it, builds a Sound and plays that; all calls after that use the Sound
				// branch.
				if (mSound.isPlaying()){
					mSound.dispose();
					mSound = null;
					mSecondSound = Gdx.audio.newSound(soundHandle); 
					
				}
			}
			if (mSecondSound != null) {
				if (looping) {
					mSecondSound.loop();
				} else {
					// The id returned by play is only logged, not kept.
					JoyDebug.log("JoySound Stream ID: ", String.valueOf(mSecondSound.play()) );
				}
			} else {
				mSound.play();
				// Looping is applied after play has started, so the first pass starts before the
				// flag is set.
				mSound.setLooping(looping);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public void ReleaseSound() {
		try {
			if (mSound != null)
				mSound.dispose();
			if (mSecondSound != null)
				mSecondSound.dispose();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void StopSound() {
		try {
			if (mSound != null)
				mSound.stop();
			if (mSecondSound != null)
				mSecondSound.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
