/*
 * Holds one wall-clock time shared by every clock and builds concrete clocks from JSON settings.
 * SetTime writes that shared time, and the static getters read it back. createFromConfig fills in
 * default settings and then picks DigitalClock or AnalogClock by the clock_type value.
 * createFromUser turns a user content string into such a config first. Each draw calls the
 * subclass's DrawClock before the base counter draws, so the counter shows the time as of that
 * frame.
 */
package com.ralvavex.screen.objects.clock;

import com.ralvavex.engine.graphics.g2d.SpriteBatch;
import com.ralvavex.screen.JoyConfig;
import com.ralvavex.screen.JoyGame;
import com.ralvavex.screen.json.JSONObject;
import com.ralvavex.screen.objects.Counter;
import com.ralvavex.screen.serialization.JoyFileIO;

public abstract class Clock extends Counter {
    public static final String DIGITAL_FORMAT_KEY = "digital_format";
    public static final String CLOCK_TYPE = "clock_type";
    public static final String TEXTURE_PREFIX = "texture_prefix";
    public static final String TAG = "Clock";
    protected String mFormatStr;
    /**
     * These fields are static, so a single SetTime call changes what every Clock instance shows on
     * its next draw; they read 0 until SetTime is first called.
     */
    protected static int mYear = 0, mMonth = 0, mDay = 0, mDayofWeek = 0, mHour = 0, mMinute = 0, mSecond = 0;
    protected int mType;

    /**
     * The weekday is shifted down by one and 0 wraps to 7, so an input of 1 is stored as 7, 2 as 1
     * and 7 as 6.
     */
    public static synchronized void SetTime(int year, int month, int day, int weekday, int hour, int minute, int second) {
        Clock.mYear = year;
        Clock.mMonth = month;
        Clock.mDay = day;
        weekday--;
        if (weekday == 0) weekday = 7;
        Clock.mDayofWeek = weekday;
        Clock.mHour = hour;
        Clock.mMinute = minute;
        Clock.mSecond = second;
    }

    /**
     * Changes the passed config in place before building the clock. Type 0 gives a DigitalClock
     * and type 1 an AnalogClock; any other type, or a constructor that throws, returns null.
     */
    public static Clock createFromConfig(JSONObject clockConfig) {
        int type = clockConfig.getInt(CLOCK_TYPE);
        // A default skin, the Pic.atlas of the current theme package, is added only when the
        // config has neither a skin nor a font.
        if (!clockConfig.has("skin") && !clockConfig.has("font"))
            clockConfig.put("skin",
                    JoyFileIO.fromPackage(JoyGame.GetInstance().getObserver().getCurrentTheme(), "spinedata/Pic.atlas", JoyConfig.readFromPack, "out.dll")
            );
        // The texture_prefix value is copied to the plain prefix key, which the subclasses read.
        if (clockConfig.has(TEXTURE_PREFIX))
            clockConfig.put("prefix", clockConfig.getString(TEXTURE_PREFIX));
        // A missing or zero character span becomes 5 times the horizontal scale.
        if (!clockConfig.has(DigitalClock.DIGITAL_SPAN) || clockConfig.getInt(DigitalClock.DIGITAL_SPAN) == 0)
            clockConfig.put(DigitalClock.DIGITAL_SPAN, 5 * JoyConfig.GetScaleX());
        switch (type) {
            case 0:
                try {
                    return new DigitalClock(clockConfig);
                } catch (Exception e) {
                    return null;
                }
            case 1:
                try {
                    return new AnalogClock(clockConfig);
                } catch (Exception e) {
                    return null;
                }
            default:
                break;
        }
        return null;
    }

    /**
     * Create clock from user data.
     *
     * @param counterContents : The content data.
     * @return Created clock, null if no clock supported.
     */
    public static Clock createFromUser(String counterContents) {
        // The user string must carry format and type. It is parsed here for those two values and
        // also passed whole to Counter.generateCounterConfig to build the base counter config.
        JSONObject userContents = new JSONObject(counterContents);
        String format = userContents.getString("format");
        int type = userContents.getInt("type");
        JSONObject clockConfig = Counter.generateCounterConfig(counterContents);
        clockConfig.put(CLOCK_TYPE, type);
        clockConfig.put(DIGITAL_FORMAT_KEY, format);
        // Stored under texture_prefix; createFromConfig then copies it to prefix.
        if (userContents.has("prefix")) clockConfig.put(TEXTURE_PREFIX, userContents.getString("prefix"));
        return createFromConfig(clockConfig);
    }

    /**
     * Called on every draw, before the base counter draws, to load the current time into the
     * counter.
     */
    protected abstract void DrawClock(SpriteBatch batch);

    /**
     * The config must hold clock_type and digital_format. createFromUser sets both.
     */
    public Clock(JSONObject conf) throws Exception {
        super(conf);
        mType = conf.getInt(CLOCK_TYPE);
        mFormatStr = conf.getString(DIGITAL_FORMAT_KEY);
    }


    @Override
    public void onDraw(SpriteBatch batch, boolean showHideImg) {
        // Runs DrawClock first so the base draw shows the text just set for this frame, not the
        // one from the previous frame.
        DrawClock(batch);
        super.onDraw(batch, showHideImg);
    }

    public static int getYear() {
        return mYear;
    }

    public static int getMonth() {
        return mMonth;
    }

    public static int getDay() {
        return mDay;
    }

    public static int getDayofWeek() {
        return mDayofWeek;
    }

    public static int getHour() {
        return mHour;
    }

    public static int getMinute() {
        return mMinute;
    }

    public static int getSecond() {
        return mSecond;
    }
}
