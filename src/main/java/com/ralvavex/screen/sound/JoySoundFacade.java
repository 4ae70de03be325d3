/*
 * Static registry of up to ten loaded sounds, each held in a numbered slot. InitSounds resolves
 * every listed name inside the current theme's "sounds/" folder, loads each found file into the
 * lowest free slot and maps the name to that slot. Callers then play or stop either by name,
 * through that map, or by slot index. Play requests go through only while the observer reports
 * sound as enabled. Releasing empties a slot so a later add can reuse it.
 */
package com.ralvavex.screen.sound;

import com.ralvavex.engine.files.FileHandle;
import com.ralvavex.screen.JoyGame;
import com.ralvavex.screen.json.JSONArray;
import com.ralvavex.screen.json.JSONObject;
import com.ralvavex.screen.serialization.JoyFileIO;

import java.util.HashMap;
import java.util.Map;

public class JoySoundFacade {


	/**
	 * Array index is the slot id; a null entry marks a free slot.
	 */
	private static JoySound mJoySounds[] = new JoySound[10];// support max 10 sounds 
	
	/**
	 * Filled only by InitSounds; sounds added through addSoundFromUser get no name entry. Release
	 * calls leave entries in place, so a name keeps its slot number after that slot is emptied or
	 * refilled.
	 */
	private static Map<String, Integer> soundSlots = new HashMap<String, Integer>();
	

	public static void InitSounds(JSONArray pSounds) {
		try {
			for (int i = 0; i < pSounds.length(); i++) {
				JSONObject item = new JSONObject();
				// The theme comes from the running game's observer, so the theme must be set
				// before InitSounds runs.
				final JSONObject soundPath = JoyFileIO.fromPackage(JoyGame.GetInstance().getObserver().getCurrentTheme(), "sounds/"+pSounds.getString(i), false, "");
				item.put("name",pSounds.getString(i));
				item.put("path", soundPath);
				int slotId = addSound(item);
				// A name whose file is missing, or that finds all ten slots taken, is never
				// mapped, so later play or stop calls for it do nothing.
				if (slotId == -1) continue;
				soundSlots.put(pSounds.getString(i), slotId);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Plays by name with no callback, so the sound keeps whatever listener it had before.
	 */
	public static void PlaySounds(String soundName, boolean repeat, float gain, float gridNumber) {
		playSound(soundName, repeat, null);
	}
	
	/**
	 * Empties every slot but leaves the name map unchanged.
	 */
	public static void ReleaseSounds() {
		try{
			for (int i = 0; i < mJoySounds.length; i++) {
				JoySound sound = mJoySounds[i];
				if (sound != null) {
					sound.ReleaseSound();
					mJoySounds[i] = null;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static void StopSound(String soundName) {
		Integer id = soundSlots.get(soundName);
		if (id != null && id != -1) {
			stopSound(id);
		}
	}
	
	/**
	 * Returns the slot id, or -1 when no slot is free or the file is missing. A missing "name" is
	 * stored as "". Example: with ten sounds loaded, getFreeSlot gives -1 and nothing is loaded.
	 */
	private static int addSound(JSONObject item) {
		FileHandle fh = JoyFileIO.readFile(item.getJSONObject("path"));
		int nSlotID = getFreeSlot();
		if (nSlotID != -1 && fh != null && fh.exists()) {
			if (!item.has("name")) {
				item.put("name", "");
				}
			mJoySounds[nSlotID] = new JoySound(fh, item.getString("name"));
		} else {
			nSlotID = -1;
		}
		return nSlotID ;
	}
	
	/**
	 * The argument is JSON text with a "path" object and an optional "name"; the returned id is
	 * then used with the index-based methods.
	 */
	public static int addSoundFromUser(String sounds) {
		return addSound(new JSONObject(sounds));
		
	}

	
	/**
	 * Scans from index 0, so freed low slots are refilled first.
	 */
	private static int getFreeSlot() {
		for (int i = 0; i< mJoySounds.length; i++) {
			if (mJoySounds[i] ==null) {
				return i;
			}
		}
		return -1;
	}

	 private static boolean isSoundEnable(){
	    	return JoyGame.GetInstance().getObserver().isSoundEnable();
		}


    /**
     * Does nothing when sound is disabled, the index is outside 0..9, or the slot is empty.
     */
    public static void playSound(int index, boolean looping, SoundListener callback) {
    	if (isSoundEnable()) {
	        if (index >= 0 && index < mJoySounds.length){
	        	JoySound sound = mJoySounds[index];
	        	if (sound != null) {
	        		sound.PlaySound(looping, callback);
	        	}
	        }
    	}
    }
    
    public static void playSound (String soundName, boolean looping, SoundListener callback) {
    	Integer id = soundSlots.get(soundName);
    	if (id != null && id != -1) {
    		playSound(id, looping,callback);
    	}
    }
    
    public static void release(int index) {
        if (index >= 0 && index < mJoySounds.length){
        	JoySound sound = mJoySounds[index];
        	if (sound != null) {
        		sound.ReleaseSound();
        		mJoySounds[index] = null;
        	}
        }
    }
    public static void stopSound(int index) {
        if (index >= 0 && index < mJoySounds.length){
        	JoySound sound = mJoySounds[index];
        	if (sound != null) {
        		sound.StopSound();
        	}
        }
    }
}
