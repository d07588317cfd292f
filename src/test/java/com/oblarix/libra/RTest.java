/*
 * Runs the shared R class checks, and also checks that each colour named
 * transparent_(black|white)_(hex|percent)_N resolves to pure black or white with an alpha taken
 * from N.
 */
package com.oblarix.libra;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import restable.RClassTest;

public class RTest extends RClassTest {
    private static final Pattern TRANSPARENT = Pattern.compile("transparent_(black|white)_(hex|percent)_(\\d+)");

    @Override
    protected Class<?> rClass() {
        return R.class;
    }

    @Test
    public void transparentColoursTakeTheirAlphaFromTheirName() throws Exception {
        int checked = 0;
        for (Field field : R.color.class.getFields()) {
            Matcher name = TRANSPARENT.matcher(field.getName());
            if (!name.matches()) {
                continue;
            }
            int n = Integer.parseInt(name.group(3));
            // A hex digit N becomes the byte 0xNN, so N=8 gives 136; a percent is scaled to 255
            // and rounded to nearest, so N=50 gives (12750+50)/100 = 128.
            int alpha = name.group(2).equals("hex") ? n * 0x11 : (n * 255 + 50) / 100;
            int rgb = name.group(1).equals("black") ? 0 : 255;
            assertEquals(field.getName(), Color.argb(alpha, rgb, rgb, rgb),
                    RuntimeEnvironment.getApplication().getColor(field.getInt(null)));
            checked++;
        }
        // The exact count makes the test fail if a matching colour is added, removed or renamed.
        assertEquals(68, checked);
    }
}
