/*
 * Resolves resource locators written as JSON nodes (absolute, internal or inside a theme package)
 * to FileHandles. It also keeps reference-counted caches of the Texture and TextureAtlas objects
 * loaded from them. readFile rewrites a type-keyed node into the resType form, and readFileNew
 * resolves that form. When DirSwitch is on, it tries resolution-specific suffixes and caches the
 * handle under the node's JSON text. Each getImg or getSkin call adds a reference that a matching
 * releaseImg or releaseSkin removes, and the object is disposed when the count reaches zero.
 */
package com.ralvavex.screen.serialization;

import com.ralvavex.engine.Gdx;
import com.ralvavex.engine.files.FileHandle;
import com.ralvavex.engine.files.FileHandle.ResourceReslutionType;
import com.ralvavex.engine.graphics.Texture;
import com.ralvavex.engine.graphics.g2d.TextureAtlas;
import com.ralvavex.screen.JoyConfig;
import com.ralvavex.screen.JoyGame;
import com.ralvavex.screen.base.JoyUtils;
import com.ralvavex.screen.debug.JoyDebug;
import com.ralvavex.screen.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JoyFileIO {
    /**
     * Keyed by the normalized node's JSON text. A stored null reads the same as a miss, so that
     * node is resolved again next time.
     */
    private static Map<String, FileHandle> handles = new HashMap<String, FileHandle>();
    private static final String PATH_KEY = "path";
    private static final String PACKFILE_KEY = "packFile";
    private static final String ABSOLUTE = "absolute";
    private static final String PACKAGE = "package";
    private static final String INTERNAL = "internal";
    private static final String TYPE_KEY = "resType";
    private static final String TYPE_ABSOLUTE = "absolute";
    private static final String TYPE_PACKAGE = "package";
    private static final String PACKAGENAME_KEY = "packageName";

    /**
     * skinHandles and skins are parallel lists: the atlas at index i was loaded from the handle at
     * index i, and skinReference counts its current users.
     */
    private static List<FileHandle> skinHandles = new ArrayList<FileHandle>();
    private static List<TextureAtlas> skins = new ArrayList<TextureAtlas>();
    private static Map<TextureAtlas, Integer> skinReference = new HashMap<TextureAtlas, Integer>();

    /**
     * Parallel lists and use counts for textures, kept in step the same way as the atlas cache.
     */
    private static List<FileHandle> imgHandles = new ArrayList<FileHandle>();
    private static List<Texture> imgs = new ArrayList<Texture>();
    private static Map<Texture, Integer> imgRefernce = new HashMap<Texture, Integer>();


    /**
     * Reads the whole game.data file of the current theme package as a string.
     */
    public static String LoadGameData() {
        JSONObject node = JoyFileIO.fromPackage(JoyGame.GetInstance().getObserver().getCurrentTheme(), "game.data",
                JoyConfig.readFromPack, "out.dll");
        FileHandle file = JoyFileIO.readFile(node);
        return file.readString();
    }


    /**
     * Builds a node that is already in the resType form. It has no type key, so readFile passes it
     * to readFileNew unchanged.
     */
    public static JSONObject fromAbsolute(String img) {
        JSONObject node = new JSONObject();
        node.put(TYPE_KEY, TYPE_ABSOLUTE);
        JSONObject path = new JSONObject();
        path.put(PATH_KEY, img);
        node.put(PATH_KEY, path);
        return node;
    }

    /**
     * Flat path form under the type key; readFile nests the path before it is resolved.
     */
    public static JSONObject fromInternal(String file) {
        JSONObject node = new JSONObject();
        node.put("type", INTERNAL);
        node.put("path", file);
        return node;
    }

    /**
     * The isPack flag decides whether readFile keeps packFile, and so whether the file is read
     * from inside a pack.
     */
    public static JSONObject fromPackage(String pkg, String file, boolean isPack, String packFile) {
        JSONObject node = new JSONObject();
        node.put("type", JoyFileIO.PACKAGE);
        JSONObject path = new JSONObject();
        path.put("isPack", isPack);
        path.put(PACKFILE_KEY, packFile);
        path.put(PACKAGENAME_KEY, pkg);
        path.put("path", file);
        node.put("path", path);
        return node;
    }

    /**
     * Finds the handle by a linear indexOf. A hit adds one to the texture's count; a miss loads a
     * new Texture with count 1. Each call needs a matching releaseImg.
     */
    public static Texture getImg(FileHandle handle) {
        int index = imgHandles.indexOf(handle);
        Texture pix = null;
        if (index != -1) {
            pix = imgs.get(index);
            int n = imgRefernce.get(pix);
            imgRefernce.put(pix, n + 1);
        } else {
            pix = new Texture(handle);
            imgRefernce.put(pix, 1);
            imgHandles.add(handle);
            imgs.add(pix);
        }
        return pix;
    }


    /**
     * Works like getImg but for atlases, using the skin lists and skinReference.
     */
    public static TextureAtlas getSkin(FileHandle handle) {
        int index = skinHandles.indexOf(handle);
        TextureAtlas skin = null;
        if (index != -1) {
            skin = skins.get(index);
            int n = skinReference.get(skin);
            skinReference.put(skin, n + 1);
        } else {
            skin = new TextureAtlas(handle);
            skinReference.put(skin, 1);
            skinHandles.add(handle);
            skins.add(skin);
        }
        return skin;
    }

    /**
     * Scripts are looked up under script/ in the current theme package.
     */
    public static FileHandle loadScript(String name) {
        JSONObject node = JoyFileIO.fromPackage(JoyGame.GetInstance().getObserver().getCurrentTheme(), "script/" + name,
                JoyConfig.readFromPack, "out.dll");
        return JoyFileIO.readFile(node);
    }

    /**
     * Rebuilds a type-keyed node into the resType form that readFileNew expects. Nodes without a
     * type key pass through unchanged.
     */
    public static FileHandle readFile(JSONObject node) {
        if (node.has("type")) {
            String type = node.getString("type");
            JSONObject check = new JSONObject();
            JSONObject checkPath = new JSONObject();
            if (type.equals(ABSOLUTE) || type.equals(INTERNAL)) {
                check.put(TYPE_KEY, type);
                checkPath.put(PATH_KEY, node.getString(PATH_KEY));
                check.put(PATH_KEY, checkPath);
            } else if (type.equals(PACKAGE)) {
                check.put(TYPE_KEY, PACKAGE);
                JSONObject pathNode = node.getJSONObject("path");
                boolean isPack = pathNode.getBoolean("isPack");
                checkPath.put("path", pathNode.getString("path"));
                // Without isPack the packFile is left out, so readFileWithSuffix takes the
                // loose-file branch.
                if (isPack) {
                    checkPath.put(PACKFILE_KEY, pathNode.getString(PACKFILE_KEY));
                }
                check.put(PATH_KEY, checkPath);
                // packageName moves from the nested path object to the top level, where
                // readFileWithSuffix reads it.
                check.put(PACKAGENAME_KEY, pathNode.getString(PACKAGENAME_KEY));
            }
            node = check;
        }
        return readFileNew(node);
    }

    /**
     * On a cache miss with DirSwitch on, it tries each resolution type from backupFor in order and
     * keeps the first handle that exists, tagged with that type. If none exists, the last handle
     * tried is kept and cached.
     */
    public static FileHandle readFileNew(JSONObject node) {
        FileHandle handle = handles.get(node.toString());
        if (handle == null) {
            if (JoyConfig.DirSwitch) {
                ResourceReslutionType type = JoyUtils.getResourceResType();
                ResourceReslutionType[] backup = JoyUtils.backupFor(type);
                for (ResourceReslutionType resType : backup) {
                    String appendName = JoyUtils.getSuffix(resType);
                    handle = readFileWithSuffix(node, appendName);
                    if (handle != null && handle.exists()) {
                        handle.setReslutionType(resType);
                        break;
                    }
                }
            } else {
                handle = readFileWithSuffix(node, "");
            }
            // Nodes with identical JSON text share one cached handle.
            handles.put(node.toString(), handle);
        }
        return handle;
    }

    /**
     * Builds a FileHandle from a node holding resType, path and, for packages,
     * packageName; the suffix is appended to the path. Internal files are the app's own assets.
     *
     * @param node
     * @param suffix
     * @return the handle, null if the resType is not recognized
     */
    private static FileHandle readFileWithSuffix(JSONObject node, String suffix) {
        FileHandle handle = null;
        String resKey = node.getString(TYPE_KEY);
        JSONObject path = node.getJSONObject(PATH_KEY);
        // The suffix goes after the whole path, extension included.
        String join = path.getString(PATH_KEY) + suffix;
        if (resKey.equals(PACKAGE)) {
            String packageName = node.getString(PACKAGENAME_KEY);
            if (path.has(PACKFILE_KEY)) {
                String packFileName = path.getString(PACKFILE_KEY);
                // The pack is initialized each time before a file inside it is opened.
                Gdx.files.initResPack("", packFileName, packageName);
                handle = Gdx.files.internal(join, packageName, packFileName, true);
            } else {
                handle = Gdx.files.internal(join, packageName, "", false);
            }
        } else if (resKey.equals(ABSOLUTE)) {
            if (path.has(PACKFILE_KEY)) {
                String packFileName = path.getString(PACKFILE_KEY);
                // An absolute node with a packFile is read through the pack with an empty package
                // name, not from the file system.
                Gdx.files.initResPack("", packFileName, "");
                handle = Gdx.files.internal(join, "", packFileName, true);
            } else {
                handle = Gdx.files.absolute(join);
            }
        } else if (resKey.equals(INTERNAL)) {
            handle = Gdx.files.internal(join, "", "", false);
        } else {
            // An unrecognized type is logged and gives a null handle.
            JoyDebug.log("JoyFileIO", "File Type: " + resKey + "not recongnized");
        }
        return handle;
    }

    /**
     * Clears the handle cache and disposes every cached atlas and texture, whatever their
     * reference counts.
     */
    public static void release() {
        handles.clear();
        for (TextureAtlas skin : skins) {
            skin.dispose();
        }
        skinHandles.clear();
        skins.clear();
        for (Texture img : imgs) {
            img.dispose();
        }
        imgHandles.clear();
        imgs.clear();
    }

    /**
     * The texture must have come from getImg; null is ignored. For example, after two getImg calls
     * on one handle, the first release leaves the count at 1 and the second disposes the texture.
     */
    public static void releaseImg(Texture pix) {
        if (pix != null) {
            int count = imgRefernce.get(pix);
            JoyDebug.log("JoyFileIO", "Img release Count: " + count);
            count = count - 1;
            if (count == 0) {
                imgRefernce.remove(pix);
                int index = imgs.indexOf(pix);
                // Removes the same index from both lists to keep them parallel.
                imgs.remove(index);
                imgHandles.remove(index);
                pix.dispose();
                JoyDebug.log("JoyFileIO", "Img release");
            } else {
                imgRefernce.put(pix, count);
            }
        }
    }

    /**
     * Same counting as releaseImg but for atlases: at zero the atlas is removed from both lists at
     * one index and disposed.
     */
    public static void releaseSkin(TextureAtlas skin) {
        if (skin != null) {
            int n = skinReference.get(skin);
            JoyDebug.log("JoyFileIO", "skin Release count: " + n);
            n = n - 1;
            if (n == 0) {
                JoyDebug.log("JoyFileIO", "Skin Release");
                skinReference.remove(skin);
                int index = skins.indexOf(skin);
                skins.remove(index);
                skinHandles.remove(index);
                skin.dispose();
            } else {
                skinReference.put(skin, n);
            }
        }
    }
}
