/*
 * Shows the shared clock time as text through the base counter. The user format string is turned
 * once into a String.format pattern, and each draw fills that pattern with the current date and
 * time. Without a font, a space is put after each digit or separator.
 */
package com.ralvavex.screen.objects.clock;

import com.ralvavex.engine.graphics.g2d.SpriteBatch;
import com.ralvavex.screen.json.JSONObject;

public class DigitalClock extends Clock {
    private String format;
    /**
     * By default hours above 12 are folded into the 12-hour range.
     */
    private TimeFormat mTimeFormat = TimeFormat._12;
    /**
     * When true, fields are zero-padded (year to 4 digits, the rest to 2). When false they are
     * printed unpadded.
     */
    private boolean mFixed = true;
    /**
     * Set when the config has a font; it turns off the per-character spacing in DrawClock.
     */
    private boolean withFont = false;
    public static final String DIGITAL_SPAN = "digital_span";

    /**
     * The config must hold an integer digital_span. createFromConfig supplies a default when it is
     * missing or zero.
     */
    public DigitalClock(JSONObject conf) throws Exception {
        super(conf);
        if (conf.has("font"))
            withFont = true;
        setCharSpan(conf.getInt(DIGITAL_SPAN));
        gennerateFormat();
    }

    /**
     * Each placeholder letter becomes a positional specifier that matches the argument order in
     * DrawClock: Y=1, M=2, D=3, H=4, F=5, S=6, W=7. For example, "H:F" becomes "%4$02d:%5$02d",
     * which prints 9:05 as "09:05". Every occurrence of a letter is replaced, including in literal
     * text. The inserted specifiers hold no capital letters, so later passes leave them alone.
     */
    private void gennerateFormat() {
        format = mFormatStr;
        if (mFixed) {
            format = format.replace("Y", "%1$04d");
            format = format.replace("M", "%2$02d");
            format = format.replace("D", "%3$02d");
            format = format.replace("H", "%4$02d");
            format = format.replace("F", "%5$02d");
            format = format.replace("S", "%6$02d");
            format = format.replace("W", "%7$02d");
        } else {
            format = format.replace("Y", "%1$d");
            format = format.replace("M", "%2$d");
            format = format.replace("D", "%3$d");
            format = format.replace("H", "%4$d");
            format = format.replace("F", "%5$d");
            format = format.replace("S", "%6$d");
            format = format.replace("W", "%7$d");
        }
    }

    @Override
    protected void DrawClock(SpriteBatch batch) {
        int hour = getHour();
        // For example, 13 becomes 1 and 23 becomes 11. An hour of 0 or 12 is left as it is.
        if(mTimeFormat == TimeFormat._12 && hour > 12)
            hour = hour % 12;
        // The argument order must stay in step with the positional indices chosen in
        // gennerateFormat.
        String s = String.format(format, getYear(), getMonth(), getDay(), hour, getMinute(), getSecond(), getDayofWeek());
        if (!withFont)
            s = s.replaceAll("([0-9/./:-])", "$1 ").trim();
        setCounter(s);
    }

    public void setCharSpan(int gap) {
        setCounterEmptySpan(gap);
    }

    /**
     * The pattern is cached, so it is rebuilt here right away.
     */
    public void setFixed(boolean fixed) {
        mFixed = fixed;
        gennerateFormat();
    }

    /**
     * Takes effect on the next draw; no cached state depends on it.
     */
    public void setTimeFormat(TimeFormat fmt) {
        mTimeFormat = fmt;
    }
}
