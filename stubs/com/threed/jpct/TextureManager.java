// Stand-in for jPCT-AE's com.threed.jpct.TextureManager: the registry of textures by name.
package com.threed.jpct;

import java.util.HashMap;
import java.util.HashSet;

public class TextureManager {
	private static final TextureManager instance = new TextureManager();

	private final HashMap<String, Texture> textures = new HashMap<String, Texture>();

	public static TextureManager getInstance() {
		return instance;
	}

	public synchronized void addTexture(String name, Texture tex) {
		textures.put(name, tex);
	}

	public synchronized boolean containsTexture(String name) {
		return textures.containsKey(name);
	}

	public synchronized Texture getTexture(String name) {
		return textures.get(name);
	}

	public synchronized void removeTexture(String name) {
		textures.remove(name);
	}

	/** A copy of the names, so callers may remove while iterating. */
	public synchronized HashSet<String> getNames() {
		return new HashSet<String>(textures.keySet());
	}
}
