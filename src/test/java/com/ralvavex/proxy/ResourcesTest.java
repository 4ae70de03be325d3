/*
 * Checks how drawables, sprites and JoyFileIO find and share image, atlas and data files taken
 * from the theme package, from absolute paths and from ETC1 files. The pkm helper writes a 16-byte
 * ETC1 header into a temporary directory, which gives a texture of a known size without real image
 * data. image and region wrap a file reference in a JSONObject in the form DrawableFactory reads.
 * Because each asserted width or height is the one the texture reports, a passing value also shows
 * which file was picked. The last test follows the reference counts of cached textures and atlases
 * until they are disposed.
 */
package com.ralvavex.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ralvavex.engine.files.FileHandle;
import com.ralvavex.engine.graphics.Texture;
import com.ralvavex.engine.graphics.g2d.TextureAtlas;
import com.ralvavex.screen.drawable.DrawableFactory;
import com.ralvavex.screen.drawable.IDrawable;
import com.ralvavex.screen.json.JSONObject;
import com.ralvavex.screen.objects.JoySpriteSt;
import com.ralvavex.screen.serialization.JoyFileIO;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest extends EngineTestSupport {

    /** An ETC1 file's header (PKM), which gives the texture its size. */
    private static File pkm(File dir, String name, int width, int height) throws Exception {
        // Bytes 0 to 5 hold the magic and version, and the width and height go in bytes 12-13 and
        // 14-15 with the high byte first. A width of 32 becomes 0 then 32. All other bytes stay
        // zero.
        byte[] data = new byte[16];
        System.arraycopy("PKM 10".getBytes(StandardCharsets.US_ASCII), 0, data, 0, 6);
        data[12] = (byte) (width >> 8);
        data[13] = (byte) width;
        data[14] = (byte) (height >> 8);
        data[15] = (byte) height;
        File file = new File(dir, name);
        Files.write(file.toPath(), data);
        return file;
    }

    /**
     * The item holds only a path, which the tests below show DrawableFactory loads as a single
     * image.
     */
    private static IDrawable image(JSONObject path) {
        JSONObject item = new JSONObject();
        item.put("path", path);
        return DrawableFactory.createDrawable(item);
    }

    /**
     * Names an atlas under skin and one region in it under draw_file.
     */
    private static IDrawable region(String atlas, String drawFile) {
        JSONObject item = new JSONObject();
        item.put("skin", JoyFileIO.fromPackage(THEME, atlas, true, "out.dll"));
        item.put("draw_file", drawFile);
        return DrawableFactory.createDrawable(item);
    }

    @Test
    public void drawablesFromImagesEtc1RetriesAndAtlasRegions() throws Exception {
        start();
        // The packaged star.png is 24 wide.
        assertEquals(24, image(JoyFileIO.fromPackage(THEME, "spinedata/star.png", true, "out.dll")).GetWidth(), 0);
        File dir = Files.createTempDirectory("images").toFile();
        // Only .etc1 files are written. a.png and b.png do not exist, so the widths 32 and 8 below
        // show the lookup moving from the .png name to a.etc1, and for b to b_alpha.etc1.
        pkm(dir, "a.etc1", 32, 16);
        pkm(dir, "b_alpha.etc1", 8, 8);
        assertEquals(32, image(JoyFileIO.fromAbsolute(dir + "/a.png")).GetWidth(), 0);
        assertEquals(8, image(JoyFileIO.fromAbsolute(dir + "/b.png")).GetWidth(), 0);
        // c has no file at all, and broken.png exists but is not an image. Both give a null
        // drawable instead of throwing.
        assertTrue(image(JoyFileIO.fromAbsolute(dir + "/c.png")).isNull());
        Files.write(new File(dir, "broken.png").toPath(), "not an image".getBytes(StandardCharsets.US_ASCII));
        assertTrue(image(JoyFileIO.fromAbsolute(dir + "/broken.png")).isNull());
        // Region digit5.png in Pic.atlas is 24 high. An unknown region, an unknown atlas or an
        // empty item each give a null drawable.
        assertEquals(24, region("spinedata/Pic.atlas", "digit5.png").GetHeight(), 0);
        assertTrue(region("spinedata/Pic.atlas", "nothing.png").isNull());
        assertTrue(region("spinedata/None.atlas", "digit5.png").isNull());
        assertTrue(DrawableFactory.createDrawable(new JSONObject()).isNull());
    }

    @Test
    public void spriteFallsBackFromThePackToAnAbsolutePathToTheAtlas() throws Exception {
        start();
        File dir = Files.createTempDirectory("sprites").toFile();
        pkm(dir, "x.etc1", 12, 10);
        // The actors differ only in draw_file, which String.format fills in: a plain pack name, an
        // absolute path whose .etc1 twin exists, and two further names.
        String actor = "{\"joy_actor_name\": \"s\", \"joy_actor_pos\": \"0.5,0.5\", \"joy_actor_box\": \"-0.1,-0.1,0.1,0.1\", "
                + "\"joy_actor_init\": {\"draw_file\": \"%s\"}}";
        assertEquals(24, new JoySpriteSt(new JSONObject(String.format(actor, "star.png"))).getWidth(), 0);
        assertEquals(12, new JoySpriteSt(new JSONObject(String.format(actor, dir + "/x.png"))).getWidth(), 0);
        // curtain.png still resolves, with a width of 40. none.png resolves nowhere and leaves the
        // sprite's drawable null.
        assertEquals(40, new JoySpriteSt(new JSONObject(String.format(actor, "curtain.png"))).getWidth(), 0);
        assertTrue(new JoySpriteSt(new JSONObject(String.format(actor, "none.png"))).drawable.isNull());
    }

    @Test
    public void fileIoCachesHandlesAndCountsReferences() throws Exception {
        start();
        JSONObject data = JoyFileIO.fromPackage(THEME, "game.data", true, "out.dll");
        FileHandle handle = JoyFileIO.readFile(data);
        assertTrue(handle.readString().contains("\"actors\""));
        // A second reference to the same package file returns the very same cached FileHandle.
        assertSame(handle, JoyFileIO.readFile(JoyFileIO.fromPackage(THEME, "game.data", true, "out.dll")));
        assertTrue(JoyFileIO.readFile(JoyFileIO.fromPackage(THEME, "sounds/tick.wav", false, "")).exists());
        // The same path exists when read with false and an empty name, but not with true and
        // out.dll, so those two arguments change where the file is looked for.
        assertFalse(JoyFileIO.readFile(JoyFileIO.fromPackage(THEME, "sounds/tick.wav", true, "out.dll")).exists());
        assertTrue(JoyFileIO.readFile(JoyFileIO.fromInternal("out.dll")).exists());

        File dir = Files.createTempDirectory("files").toFile();
        FileHandle image = JoyFileIO.readFile(JoyFileIO.fromAbsolute(pkm(dir, "t.etc1", 64, 64).getPath()));
        Texture texture = JoyFileIO.getImg(image);
        // Each getImg call counts one reference. Two gets need two releases, only the second of
        // which disposes the texture, and a get after that builds a new texture.
        assertSame(texture, JoyFileIO.getImg(image));
        JoyFileIO.releaseImg(texture);
        assertFalse(texture.isDisposed());
        JoyFileIO.releaseImg(texture);
        assertTrue(texture.isDisposed());
        assertNotSame(texture, JoyFileIO.getImg(image));

        // An atlas text whose page is t.etc1 and whose single region, named one, is 8 by 8.
        Files.write(new File(dir, "t.atlas").toPath(), "\nt.etc1\nsize: 64,64\none\n  xy: 0, 0\n  size: 8, 8\n".getBytes());
        FileHandle atlasFile = JoyFileIO.readFile(JoyFileIO.fromAbsolute(dir + "/t.atlas"));
        TextureAtlas atlas = JoyFileIO.getSkin(atlasFile);
        assertSame(atlas, JoyFileIO.getSkin(atlasFile));
        Texture page = atlas.findRegion("one").getTexture();
        // The atlas is disposed only by a second release, matching the two getSkin calls, and that
        // disposal takes the page texture with it.
        JoyFileIO.releaseSkin(atlas);
        assertFalse(page.isDisposed());
        JoyFileIO.releaseSkin(atlas);
        assertTrue(page.isDisposed());

        // One frame runs first so that the scene holds its files when the game is disposed.
        frames(1);
        // disposing the game releases the scene's files and empties the cache
        ViewProxy.Pause(true);
        // data is the same reference as before, but its cached handle is gone, so a new FileHandle
        // comes back.
        assertNotSame(handle, JoyFileIO.readFile(data));
    }
}
