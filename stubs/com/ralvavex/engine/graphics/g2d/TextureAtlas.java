/*
 * Stand-in for the engine fork's TextureAtlas: reads the usual text atlas (a page image line,
 * the page's "key: value" lines, then each region's name with indented "xy" and "size") and finds
 * regions by name.
 */
package com.ralvavex.engine.graphics.g2d;

import com.ralvavex.engine.files.FileHandle;
import com.ralvavex.engine.graphics.Texture;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class TextureAtlas {
	public static class AtlasRegion extends TextureRegion {
		public final String name;

		AtlasRegion(Texture texture, String name, int x, int y, int width, int height) {
			super(texture, x, y, width, height);
			this.name = name;
		}

		@Override
		public String describe() {
			return name;
		}
	}

	private final List<Texture> textures = new ArrayList<Texture>();
	private final List<AtlasRegion> regions = new ArrayList<AtlasRegion>();

	public TextureAtlas(FileHandle packFile) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(packFile.read(), "UTF-8"));
			try {
				Texture page = null;
				String region = null;
				int[] xy = null, size = null;
				for (String line; (line = reader.readLine()) != null;) {
					if (line.trim().isEmpty()) {
						add(page, region, xy, size);
						page = null;
						region = null;
					} else if (page == null) {
						// Page settings such as format and filter contain a colon and are skipped,
						// so none of them are applied to the texture.
						page = new Texture(packFile.sibling(line.trim()));
						textures.add(page);
					} else if (!Character.isWhitespace(line.charAt(0)) && line.indexOf(':') < 0) {
						add(page, region, xy, size);
						region = line.trim();
						xy = size = null;
					} else if (region != null && line.trim().startsWith("xy:")) {
						xy = ints(line);
					} else if (region != null && line.trim().startsWith("size:")) {
						size = ints(line);
					}
				}
				add(page, region, xy, size);
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			throw new RuntimeException("Error reading atlas: " + packFile, e);
		}
	}

	private void add(Texture page, String name, int[] xy, int[] size) {
		if (page != null && name != null && xy != null && size != null) {
			regions.add(new AtlasRegion(page, name, xy[0], xy[1], size[0], size[1]));
		}
	}

	private static int[] ints(String line) {
		String[] parts = line.substring(line.indexOf(':') + 1).split(",");
		return new int[] { Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()) };
	}

	/** The first region with this name, or null. */
	public AtlasRegion findRegion(String name) {
		for (AtlasRegion region : regions) {
			if (region.name.equals(name)) {
				return region;
			}
		}
		return null;
	}

	public void dispose() {
		for (Texture texture : textures) {
			texture.dispose();
		}
	}
}
