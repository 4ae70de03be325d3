/* Stand-in for the engine fork's scene2d Skin: resources by name and type. */
package com.ralvavex.engine.scenes.scene2d.ui;

import java.util.HashMap;
import java.util.Map;

public class Skin {
	private final Map<Class<?>, Map<String, Object>> resources = new HashMap<Class<?>, Map<String, Object>>();

	public void add(String name, Object resource) {
		add(name, resource, resource.getClass());
	}

	public void add(String name, Object resource, Class<?> type) {
		Map<String, Object> named = resources.get(type);
		if (named == null) {
			named = new HashMap<String, Object>();
			resources.put(type, named);
		}
		named.put(name, resource);
	}

	/** The resource named "default" of that type. */
	public <T> T get(Class<T> type) {
		return get("default", type);
	}

	public <T> T get(String name, Class<T> type) {
		// Only exact-type registrations are found, whereas the engine's Skin can also build
		// drawables and regions from related resources.
		Map<String, Object> named = resources.get(type);
		Object resource = named == null ? null : named.get(name);
		if (resource == null) {
			throw new IllegalArgumentException("No " + type.getName() + " registered with name: " + name);
		}
		return type.cast(resource);
	}
}
