/*
 * Checks BitmapUtil's decoding, scaling, rotation, saving and raw pixel format on real pixel data,
 * which is why the class runs in NATIVE graphics mode. image builds solid red bitmaps of a chosen
 * size and config. Sizes are compared as "WxH" strings, so a failure shows both dimensions at
 * once. Files go into a TemporaryFolder that is removed after each test. Several calls recycle
 * their input, so later steps only use sources that nothing has recycled yet.
 */
package com.talvotra.iceworld.bitmap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.ExifInterface;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapUtilTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static Bitmap image(int w, int h, Bitmap.Config config) {
        Bitmap b = Bitmap.createBitmap(w, h, config);
        b.eraseColor(Color.RED);
        return b;
    }

    /**
     * Comparing one combined string reports width and height together, for example "20x40" against
     * "40x20" when a rotation was missed.
     */
    private static void assertSize(int w, int h, Bitmap b) {
        assertEquals(w + "x" + h, b.getWidth() + "x" + b.getHeight());
    }

    // A JPEG is decoded with its sample size and turned by its EXIF orientation.
    @Test
    public void loadsWithSampleSizeAndExifRotation() throws Exception {
        String path = folder.newFile("photo.jpg").getPath();
        // Format code 5 writes a JPEG file, which starts with 0xFF as the loop further down
        // checks. Only then can the EXIF orientation be set on the file.
        BitmapUtil.saveBitmap(path, image(40, 20, Bitmap.Config.ARGB_8888), 5);
        ExifInterface exif = new ExifInterface(path);
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        // With the fourth argument false the stored 40x20 comes back unrotated. With it true the
        // 90° EXIF tag turns it into 20x40. Passing 200 and a true fifth argument halves each side
        // of that result to 10x20.
        assertSize(40, 20, BitmapUtil.loadBitmapWithRotation(path, -1, -1, false, false, null));
        assertSize(20, 40, BitmapUtil.loadBitmapWithRotation(path, -1, -1, true, false, null));
        assertSize(10, 20, BitmapUtil.loadBitmapWithRotation(path, -1, 200, true, true, null));
        // A missing file and a file with text content both give null rather than an exception.
        assertNull(BitmapUtil.loadBitmapWithRotation(path + ".missing", -1, -1, true, false, null));
        File text = folder.newFile("note.jpg");
        Files.write(text.toPath(), "not an image".getBytes());
        assertNull(BitmapUtil.loadBitmapWithRotation(text.getPath(), -1, -1, true, false, null));
    }

    // Fill covers the box, fit stays inside it, each recycles the source only when asked.
    @Test
    public void scalesToTheSizesTheyPromise() {
        Bitmap tall = image(100, 200, Bitmap.Config.ARGB_8888);
        // Fill scales 100x200 by the larger ratio, 50/100 = 0.5, giving 50x100 so the 50x50 box is
        // covered. The source stays alive with the flag false.
        assertSize(50, 100, BitmapUtil.scaleFillBitmap(tall, 50, 50, false));
        assertFalse(tall.isRecycled());
        Bitmap wide = image(200, 100, Bitmap.Config.RGB_565);
        // Fit scales 200x100 by the smaller ratio, 50/200 = 0.25, giving 50x25. scaleFitBitmap
        // returns ARGB_8888, while fitBitmap keeps the source's RGB_565.
        Bitmap fit = BitmapUtil.scaleFitBitmap(wide, 50, 50, false);
        assertSize(50, 25, fit);
        assertEquals(Bitmap.Config.ARGB_8888, fit.getConfig());
        Bitmap kept = BitmapUtil.fitBitmap(wide, 50, 50, false);
        assertSize(50, 25, kept);
        assertEquals(Bitmap.Config.RGB_565, kept.getConfig());
        assertNull(BitmapUtil.fitBitmap(null, 50, 50, false));
        float[] rate = new float[1];
        // The applied ratio, 0.25, is written into rate[0]. The true flag then recycles wide, so
        // wide is not used again.
        assertSize(50, 25, BitmapUtil.fitBitmapWithRate(wide, 50, 50, rate, true));
        assertEquals(0.25f, rate[0], 0f);
        assertTrue(wide.isRecycled());
        assertSize(50, 100, BitmapUtil.scaleFillBitmap(tall, 50, 50, true));
        assertTrue(tall.isRecycled());
    }

    // Rotation, saving by format code, the raw format and its header bytes.
    @Test
    public void rotatesSavesAndRoundTripsRawPixels() throws Exception {
        Bitmap src = image(40, 20, Bitmap.Config.ARGB_8888);
        // A zero-degree rotation returns the same instance. A 90-degree rotation returns a new
        // 20x40 bitmap and recycles the source.
        assertSame(src, BitmapUtil.rotateBitmap(src, 0));
        assertSize(20, 40, BitmapUtil.rotateBitmap(src, 90));
        assertTrue(src.isRecycled());

        Bitmap b = image(40, 20, Bitmap.Config.ARGB_8888);
        // Codes 1, 3 and 5 give files starting with the JPEG byte 0xFF, and code 2 gives the PNG
        // byte 0x89. All four decode back to 40x20.
        for (int code : new int[] {1, 2, 3, 5}) {
            File file = new File(folder.getRoot(), "saved" + code);
            BitmapUtil.saveBitmap(file.getPath(), b, code);
            byte[] head = Files.readAllBytes(file.toPath());
            assertEquals(code == 2 ? (byte) 0x89 : (byte) 0xFF, head[0]);
            assertSize(40, 20, BitmapFactory.decodeByteArray(head, 0, head.length));
        }
        File unknown = new File(folder.getRoot(), "saved4");
        // Unknown code 4 still creates the file but writes nothing to it.
        BitmapUtil.saveBitmap(unknown.getPath(), b, 4);
        assertTrue(unknown.exists());
        assertEquals(0, unknown.length());

        // A 3x2 bitmap with six distinct colours lets sameAs catch any swapped rows or columns in
        // the raw round trip.
        Bitmap raw = Bitmap.createBitmap(new int[] {Color.RED, Color.GREEN, Color.BLUE, Color.WHITE, Color.BLACK, Color.YELLOW},
                3, 2, Bitmap.Config.ARGB_8888);
        String rawPath = new File(folder.getRoot(), "raw").getPath();
        assertTrue(BitmapUtil.saveRawBitmap(rawPath, raw));
        Bitmap back = BitmapUtil.loadRawBitmap(rawPath);
        assertTrue(back.sameAs(raw));
        assertNull(BitmapUtil.loadRawBitmap(rawPath + ".missing"));
        // A parent directory that does not exist makes the save return false rather than throw.
        assertFalse(BitmapUtil.saveRawBitmap(new File(folder.getRoot(), "missing/raw").getPath(), raw));

        // Integers are stored big-endian: 500 is 0x000001F4, giving 0, 0, 1, 0xF4, and 0xF4 as a
        // signed byte is -12. The negative 0x89ABCDEF shows the sign bit survives the round trip.
        assertArrayEquals(new byte[] {0, 0, 1, -12}, BitmapUtil.intToBytes(500));
        assertEquals(500, BitmapUtil.bytesToInt(new byte[] {0, 0, 1, -12}));
        assertEquals(0x89ABCDEF, BitmapUtil.bytesToInt(BitmapUtil.intToBytes(0x89ABCDEF)));
    }

    // The scale arithmetic, filling a rectangle and recycling.
    @Test
    public void scaleValuesFillAndRecycle() {
        // The larger of the two ratios is chosen: 50/100 = 0.5 beats 50/200 = 0.25 in either
        // orientation. A zero width gives 1.0, meaning no scaling.
        assertEquals(0.5f, BitmapUtil.computeScale(100, 200, 50, 50), 0f);
        assertEquals(0.5f, BitmapUtil.computeScale(200, 100, 50, 50), 0f);
        assertEquals(1.0f, BitmapUtil.computeScale(0, 200, 50, 50), 0f);
        float[] values = new float[3];
        // The values array receives the fitted width, height and the smaller ratio: 200x100 gives
        // 50, 25 and 0.25, and 100x200 gives 25, 50 and 0.25.
        assertTrue(BitmapUtil.computeScaleValues(200, 100, 50, 50, values));
        assertArrayEquals(new float[] {50, 25, 0.25f}, values, 0f);
        assertTrue(BitmapUtil.computeScaleValues(100, 200, 50, 50, values));
        assertArrayEquals(new float[] {25, 50, 0.25f}, values, 0f);

        Bitmap canvas = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // The right and bottom edges are exclusive. Pixel (3,3) takes the fill colour 0x110000FF,
        // while (5,5), just outside, stays transparent.
        assertTrue(BitmapUtil.fillWithColor(canvas, new Rect(2, 2, 5, 5)));
        assertEquals(0x110000FF, canvas.getPixel(3, 3));
        assertEquals(0, canvas.getPixel(5, 5));
        // A bitmap created from an int array is immutable, so filling it throws
        // IllegalStateException.
        Bitmap fixed = Bitmap.createBitmap(new int[100], 10, 10, Bitmap.Config.ARGB_8888);
        assertThrows(IllegalStateException.class, () -> BitmapUtil.fillWithColor(fixed, new Rect(0, 0, 2, 2)));

        // Recycling returns true only the first time; an already recycled bitmap or null gives
        // false.
        assertTrue(BitmapUtil.recycleBitmap(canvas));
        assertFalse(BitmapUtil.recycleBitmap(canvas));
        assertFalse(BitmapUtil.recycleBitmap(null));
    }
}
