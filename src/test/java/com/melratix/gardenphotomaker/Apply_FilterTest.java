/*
 * Builds a 2×1 bitmap from two fixed colours and checks each effect's output against hand-worked
 * pixels. This tests every rule on a dark opaque pixel and a light half-transparent one. Tint and
 * flea are checked by a property rather than an exact value.
 */
package com.melratix.gardenphotomaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Apply_FilterTest {

    static final int[] PHOTO = {0xFF102030, 0x80F0E0D0};

    static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[2];
        // Stride 2 and a 2×1 region read both pixels of the single row.
        bitmap.getPixels(pixels, 0, 2, 0, 0, 2, 1);
        return pixels;
    }

    /** The effect rules on a dark opaque pixel and a light half-transparent one. */
    @Test
    public void effectsFollowTheirPixelRulesAndKeepAlpha() {
        Bitmap photo = Bitmap.createBitmap(PHOTO, 2, 1, Bitmap.Config.ARGB_8888);

        assertArrayEquals(new int[] {0xFF607080, 0x80FFFFFF}, pixels(Apply_Filter.applyBrightnessEffect(photo, 80)));
        assertArrayEquals(new int[] {0xFF162030, 0x80FFE0D0}, pixels(Apply_Filter.applyBoostEffect(photo, 1, 40)));
        assertArrayEquals(new int[] {0xFF100000, 0x80F00000}, pixels(Apply_Filter.applyColorFilterEffect(photo, 255, 0, 0)));
        assertArrayEquals(new int[] {0xFF000C1F, 0x80FFF4E1}, pixels(Apply_Filter.applyContrastEffect(photo, 10)));
        assertArrayEquals(new int[] {0xFF102000, 0x80F0E000}, pixels(Apply_Filter.applyShadingFilter(photo, Color.YELLOW)));
        assertArrayEquals(new int[] {0xFF002020, 0x80E0E0C0}, pixels(Apply_Filter.applyDecreaseColorDepthEffect(photo, 32)));

        int[] tinted = pixels(Apply_Filter.applyTintEffect(photo, 100));
        float[] hsv = new float[3];
        Color.colorToHSV(tinted[1], hsv);
        // The light pixel's hue is 60 × (0xE0 − 0xD0) / (0xF0 − 0xD0) = 30, so a turn of 100 gives
        // 130; the tolerance of 1 allows for the float round trip through HSV.
        assertEquals(130, hsv[0], 1);
        assertEquals(0x80, Color.alpha(tinted[1]));

        int[] flea = pixels(Apply_Filter.applyFleaEffect(photo));
        for (int i = 0; i < 2; i++) {
            // The flea effect only ORs bits in, so every bit of the original must still be set;
            // the random bits themselves are never compared.
            assertEquals(PHOTO[i], flea[i] & PHOTO[i]);
            assertEquals(Color.alpha(PHOTO[i]), Color.alpha(flea[i]));
        }
    }
}
