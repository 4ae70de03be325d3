/*
 * Checks under Robolectric that a TextButton picks its label colour from its state when drawn. It
 * also checks that a null state colour falls back to the next one, and that text and style changes
 * take effect. Each style colour is its own Color instance, so assertSame shows exactly which slot
 * the label got.
 */
package com.ralvavex.engine.scenes.scene2d.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.ralvavex.engine.graphics.Color;
import com.ralvavex.engine.graphics.g2d.Font;
import com.ralvavex.engine.graphics.g2d.SpriteBatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextButtonTest {
    private final Color base = new Color(1, 1, 1, 1), down = new Color(1, 0, 0, 1), over = new Color(0, 1, 0, 1),
            checked = new Color(0, 0, 1, 1), checkedOver = new Color(0, 1, 1, 1), disabled = new Color(.5f, .5f, .5f, 1);

    private TextButtonStyle style() {
        TextButtonStyle style = new TextButtonStyle();
        style.font = new Font(null);
        style.fontColor = base;
        style.downFontColor = down;
        style.overFontColor = over;
        style.checkedFontColor = checked;
        style.checkedOverFontColor = checkedOver;
        style.disabledFontColor = disabled;
        return style;
    }

    /**
     * Draws the button once in its own batch and then reads the label's font colour, since the
     * colour is chosen during draw.
     */
    private static Color drawn(TextButton button) {
        SpriteBatch batch = new SpriteBatch(10);
        batch.begin();
        button.draw(batch, 1);
        batch.end();
        return button.getLabel().getStyle().fontColor;
    }

    @Test
    public void labelColourFollowsTheStateInPriority() {
        Skin skin = new Skin();
        skin.add("default", style());
        TextButton button = new TextButton("OK", skin);
        assertEquals("OK", button.getText().toString());
        assertSame(base, drawn(button));
        button.setOver(true);
        assertSame(over, drawn(button));
        // Checked together with over gives checkedOver, ahead of both plain checked and over.
        button.setChecked(true);
        assertSame(checkedOver, drawn(button));
        button.setOver(false);
        assertSame(checked, drawn(button));
        // Pressed outranks checked, and disabling next outranks every other state.
        button.setPressed(true);
        assertSame(down, drawn(button));
        button.setDisabled(true);
        assertSame(disabled, drawn(button));
    }

    @Test
    public void nullStateColourFallsThrough() {
        Skin skin = new Skin();
        TextButtonStyle style = style();
        style.disabledFontColor = null;
        style.downFontColor = null;
        style.checkedOverFontColor = null;
        skin.add("plain", style);
        TextButton button = new TextButton("OK", skin, "plain");
        // All four states are on, but the disabled, down and checkedOver colours are null, so the
        // choice falls to checked. Clearing checked then leaves over.
        button.setDisabled(true);
        button.setPressed(true);
        button.setChecked(true);
        button.setOver(true);
        assertSame(checked, drawn(button));
        button.setChecked(false);
        assertSame(over, drawn(button));
    }

    @Test
    public void textAndStyleChange() {
        TextButton button = new TextButton("OK", style());
        button.setText("Cancel");
        assertEquals("Cancel", button.getText().toString());
        TextButtonStyle other = style();
        other.fontColor = down;
        button.setStyle(other);
        assertSame(other, button.getStyle());
        // setStyle recolours the label right away, with no draw needed.
        assertSame(down, button.getLabel().getStyle().fontColor);
        try {
            // A plain ButtonStyle lacks the text settings, so setStyle must reject it with
            // IllegalArgumentException.
            button.setStyle(new Button.ButtonStyle());
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
