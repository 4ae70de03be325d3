/*
 * Stand-in for the engine fork's Files: handles on the classpath, on disk, in a package's assets,
 * and in a zip pack kept in a package's assets (or, with no package name, a pack file on disk).
 */
package com.ralvavex.engine.files;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Files {
	private final Context context;
	/** Entries of each pack read by initResPack, keyed by package name and pack file. */
	private final Map<String, Map<String, byte[]>> packs = new HashMap<String, Map<String, byte[]>>();

	public Files(Context context) {
		this.context = context;
	}

	/** A classpath resource; either '/' or '\' separates the path's parts. */
	public FileHandle classpath(String path) {
		String name = path.replace('\\', '/');
		while (name.startsWith("/")) {
			name = name.substring(1);
		}
		return FileHandle.classpath(name);
	}

	public FileHandle absolute(String path) {
		return FileHandle.absolute(new File(path));
	}

	/** A file of the package: an entry of its pack when isPack, else one of its assets. */
	public FileHandle internal(String path, String packageName, String packFile, boolean isPack) {
		if (isPack) {
			Map<String, byte[]> pack = packs.get(packKey(packageName, packFile));
			return FileHandle.packEntry(path, pack == null ? new HashMap<String, byte[]>() : pack);
		}
		return FileHandle.asset(path, assets(packageName));
	}

	/** Reads the pack once: from the package's assets, or from the file base + packFile when packageName is empty. */
	public void initResPack(String base, String packFile, String packageName) {
		String key = packKey(packageName, packFile);
		if (packs.containsKey(key)) {
			return;
		}
		Map<String, byte[]> entries = new HashMap<String, byte[]>();
		try {
			InputStream in = packageName.isEmpty() ? new FileInputStream(base + packFile)
					: assets(packageName).open(base + packFile);
			ZipInputStream zip = new ZipInputStream(in);
			try {
				for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
					if (!entry.isDirectory()) {
						entries.put(entry.getName(), readAll(zip));
					}
				}
			} finally {
				zip.close();
			}
			packs.put(key, entries);
		} catch (Exception e) {
			// a missing pack leaves its files missing; it is tried again next time
		}
	}

	private static String packKey(String packageName, String packFile) {
		return packageName + "|" + packFile;
	}

	private AssetManager assets(String packageName) {
		if (packageName == null || packageName.isEmpty() || packageName.equals(context.getPackageName())) {
			return context.getAssets();
		}
		try {
			return context.createPackageContext(packageName, 0).getAssets();
		} catch (Exception e) {
			return context.getAssets();
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
