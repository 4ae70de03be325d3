/*
 * Builds an IDrawable from a JSON item: it tries a texture file under "path" first, then a skin
 * entry under "skin", and falls back to JoyEmptyDrawable when a file is missing, fails to load, or
 * neither key is present. A texture path that finds no file is retried with .etc1 and _alpha.etc1
 * names, and these are written into the item's nested path in place, so callers see the changed
 * JSON afterwards.
 */
package com.ralvavex.screen.drawable;

import com.ralvavex.engine.files.FileHandle;
import com.ralvavex.engine.graphics.Texture;
import com.ralvavex.engine.graphics.Texture.TextureFilter;
import com.ralvavex.screen.debug.JoyDebug;
import com.ralvavex.screen.json.JSONObject;
import com.ralvavex.screen.serialization.JoyFileIO;

public class DrawableFactory {

	public static IDrawable createDrawable(JSONObject item) {
		IDrawable rst = null;
		JoyDrawable drawable = new JoyDrawable();
		if (item.has("path")) {

			FileHandle file = JoyFileIO.readFile(item.getJSONObject("path"));
			if (file == null || !file.exists()) {// etc1
				String path = item.getJSONObject("path").getJSONObject("path").getString("path");
				// The extension after the last dot is removed; a name without a dot is kept whole.
				int index = path.lastIndexOf('.');
				if (index != -1) {
					path = path.substring(0, index);
				}
				// Example: "bg/sky.png" becomes "bg/sky.etc1". The write goes into the caller's
				// item.
				item.getJSONObject("path").getJSONObject("path").put("path", path + ".etc1");
				file = JoyFileIO.readFile(item.getJSONObject("path"));
				if (file == null || !file.exists()) {// etc1_alpha
					// The second fallback, for example "bg/sky_alpha.etc1", is built from the
					// stripped base name, not from the .etc1 name.
					item.getJSONObject("path").getJSONObject("path").put("path", path + "_alpha.etc1");
					file = JoyFileIO.readFile(item.getJSONObject("path"));
					if (file == null || !file.exists()) {
						//当找不到图片资源的时候返回空的图片
						return new JoyEmptyDrawable();
					}
				}
			}
			Texture t = JoyFileIO.getImg(file);
			t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			// loadDrawable reports whether the texture gave a usable drawable. On false, the
			// partly loaded drawable is released before the empty one is returned.
			boolean isValid = drawable.loadDrawable(t);
			if (!isValid) {
				drawable.ReleaseDrawable();
				rst = new JoyEmptyDrawable();
			} else {
				drawable.setResType(file.getReslutionType());
				rst = drawable;
			}
		} else if (item.has("skin")) {
			long startTime = System.currentTimeMillis();
			FileHandle file = JoyFileIO.readFile(item.getJSONObject("skin"));
			if (file == null || !file.exists()) {
				return new JoyEmptyDrawable();
			}
			JoyDebug.log("JoySpriteSt",
					"read skin handle use "
							+ (System.currentTimeMillis() - startTime));
			long loadStartTime = System.currentTimeMillis();
			// The skin region is looked up by draw_file without its extension, so "btn_ok.png"
			// gives "btn_ok".
			String name = getNameWithoutExtend(item.getString("draw_file"));
			boolean isValid = drawable.loadDrawable(JoyFileIO.getSkin(file),
					name);
			if (!isValid) {
				drawable.ReleaseDrawable();
				rst = new JoyEmptyDrawable();

			} else {
				drawable.setResType(file.getReslutionType());
				rst = drawable;
				JoyDebug.log(
						"JoySpriteSt",
						"load drawable from skin use "
								+ (System.currentTimeMillis() - loadStartTime));
			}
		} else {
			rst = new JoyEmptyDrawable();
		}
		return rst;
	}

	public static IDrawable createEmptyDrawable() {
		return new JoyEmptyDrawable();
	}

	/**
	 * Null or empty input is returned unchanged. Otherwise the text after the last dot is cut, so
	 * "ui/a.b.png" gives "ui/a.b", and a name with no dot stays whole.
	 */
	private static String getNameWithoutExtend(String path) {
		if (path == null || path.isEmpty())
			return path;
		String rst = path;
		int index = rst.lastIndexOf(".");
		if (index != -1) {
			rst = rst.substring(0, index);
		}
		return rst;
	}

}
