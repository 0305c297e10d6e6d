/*
 * Each effect builds a rule for a whole pixel or for one channel and hands it to eachPixel.
 * eachPixel reads the whole source into one int array, rewrites every entry and writes the array
 * into a fresh ARGB_8888 bitmap of the same size, so the source is only read. eachChannel splits
 * each colour, runs one rule a channel, clamps every result and rebuilds the colour with its old
 * alpha. The whole-pixel effects keep alpha by their own means.
 */
package com.melratix.gardenphotomaker;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Random;
import java.util.function.IntUnaryOperator;

/**
 * The photo effects. Each returns a new bitmap of the source's size and keeps every pixel's alpha.
 */
public class Apply_Filter {

    /** Runs the rule over every pixel of src, giving a new bitmap. */
    private static Bitmap eachPixel(Bitmap src, IntUnaryOperator rule) {
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        // The stride equals the width, so row r starts at index r * width and the rows lie back to
        // back in the array.
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = rule.applyAsInt(pixels[i]);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /** Runs one rule a colour channel, each result kept within 0..255. */
    private static Bitmap eachChannel(Bitmap src, IntUnaryOperator red, IntUnaryOperator green, IntUnaryOperator blue) {
        return eachPixel(src, c -> Color.argb(Color.alpha(c), clamp(red.applyAsInt(Color.red(c))),
                clamp(green.applyAsInt(Color.green(c))), clamp(blue.applyAsInt(Color.blue(c)))));
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }

    public static Bitmap applyInvertEffect(Bitmap src) {
        IntUnaryOperator invert = c -> 255 - c;
        return eachChannel(src, invert, invert, invert);
    }

    /** Turns each pixel's hue by degree degrees. */
    public static Bitmap applyTintEffect(Bitmap src, int degree) {
        return eachPixel(src, c -> {
            float[] hsv = new float[3];
            Color.colorToHSV(c, hsv);
            // A hue of 30 turned by 100 gives 130, and the remainder brings sums past 360 back
            // under it.
            hsv[0] = (hsv[0] + degree) % 360;
            return Color.HSVToColor(Color.alpha(c), hsv);
        });
    }

    public static Bitmap applyBrightnessEffect(Bitmap src, int value) {
        // Results may pass 255 here; the clamp in eachChannel cuts them, so 0xF0 plus 80 ends at
        // 0xFF.
        IntUnaryOperator brighten = c -> c + value;
        return eachChannel(src, brighten, brighten, brighten);
    }

    /** Raises one channel (type 1 red, 2 green, 3 blue) by percent per cent. */
    public static Bitmap applyBoostEffect(Bitmap src, int type, float percent) {
        // percent / 100 is float division: with percent 40, a red of 0x10 (16) becomes (int) 22.4
        // = 22, and 0xF0 (240) becomes 336, which the clamp cuts to 255.
        IntUnaryOperator boost = c -> (int) (c * (1 + percent / 100));
        IntUnaryOperator keep = IntUnaryOperator.identity();
        return eachChannel(src, type == 1 ? boost : keep, type == 2 ? boost : keep, type == 3 ? boost : keep);
    }

    /** Scales each channel by its value / 255. */
    public static Bitmap applyColorFilterEffect(Bitmap src, double red, double green, double blue) {
        return eachChannel(src, c -> (int) (c * red / 255), c -> (int) (c * green / 255), c -> (int) (c * blue / 255));
    }

    /** Moves each channel away from middle grey; value 0 leaves the picture as it is. */
    public static Bitmap applyContrastEffect(Bitmap src, double value) {
        // Value 10 gives a factor of 1.21: a channel of 0x20 (32) maps to 0.1255 - 0.5 = -0.3745,
        // which times 1.21 plus 0.5 is 0.0468, and times 255 that rounds to 12.
        double contrast = Math.pow((100 + value) / 100, 2);
        IntUnaryOperator stretch = c -> (int) Math.round(((c / 255.0 - 0.5) * contrast + 0.5) * 255);
        return eachChannel(src, stretch, stretch, stretch);
    }

    /** Keeps only the colour bits that the shading colour has. */
    public static Bitmap applyShadingFilter(Bitmap src, int shadingColor) {
        // OR-ing in 0xFF000000 keeps the alpha byte whatever shadingColor's alpha is; yellow
        // (0xFFFFFF00) zeroes blue, so 0xFF102030 becomes 0xFF102000.
        return eachPixel(src, c -> c & (shadingColor | 0xFF000000));
    }

    /** Rounds each channel down to a multiple of bitOffset. */
    public static Bitmap applyDecreaseColorDepthEffect(Bitmap src, int bitOffset) {
        // With bitOffset 32, 0x30 (48) drops to 32 and 0x10 (16) to 0; bitOffset must not be 0, as
        // c % 0 throws ArithmeticException.
        IntUnaryOperator roundDown = c -> c - c % bitOffset;
        return eachChannel(src, roundDown, roundDown, roundDown);
    }

    /** Sprinkles random noise over the pixels. */
    public static Bitmap applyFleaEffect(Bitmap src) {
        Random random = new Random();
        // The mask leaves the alpha byte out, and OR only sets bits, so every channel stays at or
        // above its old value.
        return eachPixel(src, c -> c | (random.nextInt() & 0x00FFFFFF));
    }
}
