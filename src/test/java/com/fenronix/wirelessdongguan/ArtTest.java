/*
 * Checks every drawable and mipmap resource that has an XML or PNG file in the source folders.
 * Each must pass a size check, then draw into a bitmap that differs from an empty one. A state
 * list must also differ when set to selected. draw and blank size their bitmaps alike, so sameAs
 * compares them pixel for pixel.
 */
package com.fenronix.wirelessdongguan;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's own pictures and icons show: none is a blank or a single pixel, and a selector's states look different. */
@RunWith(RobolectricTestRunner.class)
public class ArtTest {
    private final Resources res = RuntimeEnvironment.getApplication().getResources();

    @Test
    public void everyPictureShowsAndASelectedStateLooksDifferent() throws Exception {
        // 8dp in pixels; at density 2.0 this is 16.
        int min = (int) (8 * res.getDisplayMetrics().density);
        for (Class<?> type : new Class<?>[]{R.drawable.class, R.mipmap.class}) {
            List<String> own = Arrays.asList(new File("src/main/res/" + type.getSimpleName()).list());
            for (Field f : type.getFields()) {
                // The R field name is matched against file names in src/main/res, so resources
                // merged in from libraries are skipped; a file named like x.9.png does not match
                // and is skipped too.
                if (!own.contains(f.getName() + ".xml") && !own.contains(f.getName() + ".png")) continue;   // a library's
                Drawable d = res.getDrawable(f.getInt(null), null);
                // A negative intrinsic width, as a colour or a sizeless shape gives, skips the
                // size rule.
                assertTrue(f.getName() + " is too small to see", d.getIntrinsicWidth() < 0 || d.getIntrinsicWidth() >= min && d.getIntrinsicHeight() >= min);
                Bitmap plain = draw(d);
                assertFalse(f.getName() + " shows nothing", plain.sameAs(blank(d)));
                if (d instanceof StateListDrawable) {
                    d.setState(new int[]{android.R.attr.state_selected});
                    assertFalse(f.getName() + " looks the same when selected", draw(d).sameAs(plain));
                }
            }
        }
    }

    private static Bitmap draw(Drawable d) {
        Bitmap b = blank(d);
        d.setBounds(0, 0, b.getWidth(), b.getHeight());
        d.draw(new Canvas(b));
        return b;
    }

    private static Bitmap blank(Drawable d) {
        // At least 48 pixels each way, so a drawable without an intrinsic size (-1) still gets a
        // canvas; a 20x100 one gets 48x100.
        return Bitmap.createBitmap(Math.max(d.getIntrinsicWidth(), 48), Math.max(d.getIntrinsicHeight(), 48), Bitmap.Config.ARGB_8888);
    }
}
