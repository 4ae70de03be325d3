/*
 * Covers clocks and counters. It tests the shared clock tick and its restart through
 * ViewProxy.updateTimer, and the digits of a digital clock in 12 and 24 hour format. It also tests
 * clock type selection from user JSON, and counters that draw atlas regions, separators or font
 * text. Drawn output is read back from SpriteBatch's per-frame draw records, so assertions compare
 * region names and sizes, not pixels.
 */
package com.ralvavex.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvavex.engine.graphics.g2d.SpriteBatch;
import com.ralvavex.screen.JoyGame;
import com.ralvavex.screen.base.JoyPoint;
import com.ralvavex.screen.objects.Counter;
import com.ralvavex.screen.objects.clock.AnalogClock;
import com.ralvavex.screen.objects.clock.Clock;
import com.ralvavex.screen.objects.clock.DigitalClock;
import com.ralvavex.screen.objects.clock.TimeFormat;
import com.ralvavex.screen.serialization.JoyFileIO;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClockAndCounterTest extends EngineTestSupport {

    /** What the counter draws, as region names or text. */
    private static List<String> draw(Counter counter) {
        SpriteBatch batch = new SpriteBatch(10);
        batch.begin();
        int before = SpriteBatch.getFrameDraws().size();
        counter.onDraw(batch, false);
        batch.end();
        List<String> names = new ArrayList<>();
        for (SpriteBatch.Draw draw : SpriteBatch.getFrameDraws().subList(before, SpriteBatch.getFrameDraws().size())) {
            names.add(draw.what);
        }
        return names;
    }

    /**
     * Polls up to 40 times at 50 ms, about two seconds, for the tick to reach that hour and
     * minute. On timeout it returns silently and leaves the asserts that follow to fail.
     */
    private static void waitFor(int hour, int minute) throws InterruptedException {
        for (int i = 0; i < 40 && !(Clock.getHour() == hour && Clock.getMinute() == minute); i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void tickSetsTheClocksToNowAndUpdateTimerRestartsIt() throws Exception {
        start();
        Calendar now = Calendar.getInstance();
        waitFor(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        assertEquals(now.get(Calendar.YEAR), Clock.getYear());
        // Calendar months start at 0, hence + 1. The weekday maps Calendar's Sunday 1 to (1 + 5) %
        // 7 + 1 = 7 and Monday 2 to (2 + 5) % 7 + 1 = 1.
        assertEquals(now.get(Calendar.MONTH) + 1, Clock.getMonth());
        assertEquals((now.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1, Clock.getDayofWeek());

        stopTick();
        // Sets the year to 2000 while the tick is stopped, so only a tick restarted through
        // updateTimer can bring the year back to now.
        Clock.SetTime(2000, 1, 1, 1, 25, 61, 0);
        ViewProxy.updateTimer();
        now = Calendar.getInstance();
        waitFor(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        assertEquals(now.get(Calendar.YEAR), Clock.getYear());
    }

    @Test
    public void digitalClockShowsTheTimeInItsFormat() throws Exception {
        start();
        stopTick();
        // 2026-12-13 is a Sunday: weekday 7
        JoyGame.GetInstance().updateTime(2026, 12, 13, 21, 7, 3, 0);
        DigitalClock clock = (DigitalClock) Clock.createFromUser(
                "{\"pos\": \"0.5,0.5\", \"box\": \"-0.2,-0.05,0.2,0.05\", \"name\": \"c\", \"format\": \"H:F W\", \"type\": 0, \"prefix\": \"digit\"}");
        // In fixed width each field takes two digits. Hour 21 in 12 hour form becomes 09, minute 7
        // becomes 07 and weekday 7 becomes 07, the colon draws the split region and the space
        // draws nothing.
        clock.setTimeFormat(TimeFormat._12);
        assertEquals(Arrays.asList("digit0", "digit9", "digitsplit", "digit0", "digit7", "digit0", "digit7"), draw(clock));
        // Without fixed width the padding goes. Hour 21 in 24 hour form stays 21, while the minute
        // and the weekday each shrink to a single 7.
        clock.setFixed(false);
        clock.setTimeFormat(TimeFormat._24);
        assertEquals(Arrays.asList("digit2", "digit1", "digitsplit", "digit7", "digit7"), draw(clock));
    }

    @Test
    public void clockTypesFromUserJson() throws Exception {
        start();
        String user = "{\"pos\": \"0.5,0.5\", \"box\": \"-0.1,-0.1,0.1,0.1\", \"name\": \"c\", \"format\": \"\", \"prefix\": \"hand_\", \"type\": ";
        // Type 1 gives an analog clock and 0 a digital one, while another number, here 7, gives
        // null.
        assertTrue(Clock.createFromUser(user + "1}") instanceof AnalogClock);
        assertTrue(Clock.createFromUser(user + "0}") instanceof DigitalClock);
        assertNull(Clock.createFromUser(user + "7}"));
    }

    @Test
    public void countersDrawAtlasDigitsSeparatorsOrFontText() throws Exception {
        start();
        Counter counter = Counter.createCounter("digit", new JoyPoint(100, 100));
        // Each digit draws as prefix plus digit, and '-' draws the prefix's split region.
        counter.setCounter("12-3");
        assertEquals(Arrays.asList("digit1", "digit2", "digitsplit", "digit3"), draw(counter));
        Counter other = Counter.createCounter("digit", new JoyPoint(100, 100));
        // Two counters made from the same prefix must not share one actor name object.
        assertNotSame(counter.getActorName(), other.getActorName());

        Counter fromJson = Counter.createCounter(
                "{\"pos\": \"0.5,0.5\", \"box\": \"-0.1,-0.1,0.1,0.1\", \"name\": \"n\", \"prefix\": \"digit\"}");
        fromJson.setCounter("40");
        assertEquals(Arrays.asList("digit4", "digit0"), draw(fromJson));
        // the same prefix on another atlas draws that atlas's digits
        File dir = Files.createTempDirectory("atlas").toFile();
        // The page file the atlas names: "PKM " followed by zero bytes, 16 bytes in all.
        Files.write(new File(dir, "big.pkm").toPath(), Arrays.copyOf("PKM ".getBytes(), 16));
        // The atlas gives region digit4 a size of 32 by 48. The last draw's width of 32 therefore
        // shows that the counter drew from this atlas.
        Files.write(new File(dir, "big.atlas").toPath(), "\nbig.pkm\nsize: 64,64\ndigit4\n  xy: 0, 0\n  size: 32, 48\n".getBytes());
        Counter big = Counter.createCounter("{\"pos\": \"0.5,0.5\", \"box\": \"-0.1,-0.1,0.1,0.1\", \"name\": \"b\", \"prefix\": \"digit\", \"skin\": "
                + JoyFileIO.fromAbsolute(dir + "/big.atlas") + "}");
        big.setCounter("4");
        draw(big);
        assertEquals(32, SpriteBatch.getFrameDraws().get(SpriteBatch.getFrameDraws().size() - 1).width, 0);

        // The skin is a one-byte .ttf file. A counter with a font skin, fontSize and fontColor
        // draws its whole string as a single text record.
        File font = File.createTempFile("placeholder", ".ttf");
        Files.write(font.toPath(), new byte[] { 0 });
        String skin = JoyFileIO.fromAbsolute(font.getPath()).toString();
        // The %d is filled with 18 and then 36 to compare measured sizes.
        String fontCounter = "{\"pos\": \"0.5,0.5\", \"box\": \"-0.1,-0.1,0.1,0.1\", \"name\": \"t\", \"skin\": "
                + skin + ", \"fontSize\": %d, \"fontColor\": \"#ffffff\"}";
        Counter text = Counter.createCounter(String.format(fontCounter, 18));
        text.setCounter("harbor 7");
        assertEquals(Arrays.asList("text \"harbor 7\""), draw(text));
        Counter larger = Counter.createCounter(String.format(fontCounter, 36));
        larger.setCounter("harbor 7");
        draw(larger);
        // measured from the font: twice the size is about twice as wide and high
        assertTrue(text.getWidth() > 8 && text.getHeight() > 0);
        assertTrue(larger.getWidth() > 1.5f * text.getWidth() && larger.getHeight() > 1.5f * text.getHeight());

        // A font path that does not exist makes createCounter return null instead of throwing.
        assertNull(Counter.createCounter("{\"pos\": \"0.5,0.5\", \"box\": \"0,0,0,0\", \"name\": \"x\", \"font\": "
                + JoyFileIO.fromAbsolute("/no/such/font.ttf") + ", \"fontSize\": 20, \"fontColor\": \"#ffffff\"}"));
    }
}
