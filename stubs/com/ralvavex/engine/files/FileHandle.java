/* Stand-in for the engine fork's FileHandle: a file on the classpath, on disk, in assets or in a pack. */
package com.ralvavex.engine.files;

import android.content.res.AssetManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * A missing or unreadable file ends in a plain RuntimeException here, where libGDX throws its
 * GdxRuntimeException.
 */
public class FileHandle {
	public enum ResourceReslutionType {
		DEFAULT
	}

	private enum Kind {
		CLASSPATH, ABSOLUTE, ASSET, PACK
	}

	private final Kind kind;
	private final String path;
	private final AssetManager assets;
	private final Map<String, byte[]> pack;
	private ResourceReslutionType reslutionType = ResourceReslutionType.DEFAULT;

	private FileHandle(Kind kind, String path, AssetManager assets, Map<String, byte[]> pack) {
		this.kind = kind;
		this.path = path;
		this.assets = assets;
		this.pack = pack;
	}

	static FileHandle classpath(String path) {
		return new FileHandle(Kind.CLASSPATH, path, null, null);
	}

	static FileHandle absolute(File file) {
		return new FileHandle(Kind.ABSOLUTE, file.getPath(), null, null);
	}

	static FileHandle asset(String path, AssetManager assets) {
		return new FileHandle(Kind.ASSET, path, assets, null);
	}

	static FileHandle packEntry(String path, Map<String, byte[]> pack) {
		return new FileHandle(Kind.PACK, path, null, pack);
	}

	public String name() {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/** A file of the same kind in the same folder. */
	public FileHandle sibling(String name) {
		String folder = path.substring(0, path.lastIndexOf('/') + 1);
		return new FileHandle(kind, folder + name, assets, pack);
	}

	public boolean exists() {
		switch (kind) {
		case CLASSPATH:
			return FileHandle.class.getClassLoader().getResource(path) != null;
		case ABSOLUTE:
			return new File(path).isFile();
		case PACK:
			return pack.containsKey(path);
		default:
			try {
				assets.open(path).close();
				return true;
			} catch (IOException e) {
				return false;
			}
		}
	}

	public InputStream read() {
		try {
			switch (kind) {
			case CLASSPATH:
				InputStream in = FileHandle.class.getClassLoader().getResourceAsStream(path);
				if (in == null) {
					throw new IOException("not on the classpath");
				}
				return in;
			case ABSOLUTE:
				return new FileInputStream(path);
			case PACK:
				byte[] data = pack.get(path);
				if (data == null) {
					throw new IOException("not in the pack");
				}
				return new ByteArrayInputStream(data);
			default:
				return assets.open(path);
			}
		} catch (IOException e) {
			throw new RuntimeException("File not found: " + path + " (" + kind + ")", e);
		}
	}

	public byte[] readBytes() {
		InputStream in = read();
		try {
			return Files.readAll(in);
		} catch (IOException e) {
			throw new RuntimeException("Error reading file: " + path, e);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	public String readString() {
		try {
			return new String(readBytes(), "UTF-8");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public ResourceReslutionType getReslutionType() {
		return reslutionType;
	}

	public void setReslutionType(ResourceReslutionType type) {
		reslutionType = type;
	}

	@Override
	public String toString() {
		return path;
	}
}
