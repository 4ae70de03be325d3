/* Stand-in for the engine fork's Audio: makes Music and Sound objects and disposes them all. No sound output. */
package com.ralvavex.engine.audio;

import com.ralvavex.engine.files.FileHandle;

import java.util.ArrayList;
import java.util.List;

public class Audio {
	private final List<Music> musics = new ArrayList<Music>();
	private final List<Sound> sounds = new ArrayList<Sound>();

	public Music newMusic(FileHandle file) {
		Music music = new Music(file.name());
		musics.add(music);
		return music;
	}

	public Sound newSound(FileHandle file) {
		Sound sound = new Sound(file.name());
		sounds.add(sound);
		return sound;
	}

	/** The music made so far, for a run to show what plays. */
	public List<Music> getMusics() {
		return new ArrayList<Music>(musics);
	}

	public List<Sound> getSounds() {
		return new ArrayList<Sound>(sounds);
	}

	public void dispose() {
		for (Music music : musics) {
			music.dispose();
		}
		for (Sound sound : sounds) {
			sound.dispose();
		}
		musics.clear();
		sounds.clear();
	}
}
