/*
 * Provides static helpers that decode, scale, rotate and save Android bitmaps, with no mutable
 * state shared between calls. The rotated-load path runs loadBitmapWithRotation, then
 * decodeFromFile, then decodeFromDescriptor, which sizes the decode with
 * computePowerOfTwoSampleSize and computeSampleSize. It then reads the EXIF angle through
 * getImageRotation and readExifRotation and turns the pixels with rotateBitmap. The fill and fit
 * scalers work out an aspect-preserving target size, hand the drawing to resizeBitmap, and recycle
 * the source when their flag asks. saveRawBitmap and loadRawBitmap share a header built with
 * intToBytes and read back with bytesToInt, and most failures come back as null rather than as
 * exceptions.
 */
package com.talvotra.iceworld.bitmap;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.ParcelFileDescriptor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;

/**
 * 本地图片操作类
 *
 */
public class BitmapUtil {
	public final static boolean VERBOSE = true;
	/**
	 * Always false, because it is combined with a literal false.
	 */
	public final static boolean DEBUG = VERBOSE && false;

	/**
	 * Returns a sample size before any rounding. lower is the smallest divisor that keeps the
	 * pixel count within maxNumOfPixels, and upper is the largest that keeps both sides at least
	 * minSideLength. For example, 4000x3000 with maxNumOfPixels 1,000,000 gives lower
	 * ceil(sqrt(12)) = 4. When upper < lower the two limits conflict, and the pixel limit (lower)
	 * wins.
	 */
	private final static int computeSampleSize(Options options, int minSideLength, int maxNumOfPixels) {
		int side;
		double w = options.outWidth;
		double h = options.outHeight;

		int lower = (maxNumOfPixels == UNSET) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upper = (minSideLength == UNSET) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));

		if (upper < lower) {
			side = lower;
		} else if (maxNumOfPixels == UNSET && minSideLength == UNSET) {
			side = 1;
		} else if (minSideLength == UNSET) {
			side = lower;
		} else {
			side = upper;
		}

		return side;
	}

	/**
	 * Decodes a bitmap from the file descriptor, downsampled by the sample size
	 * computed from minSideLength and maxNumOfPixels. When fd is null it is opened from the
	 * file; it is always closed afterwards.
	 *
	 * @param minSideLength The minimal side length for the sample size, or -1
	 * @param maxNumOfPixels The maximal number of pixels for the sample size, or -1
	 * @param file The file to open when fd is null
	 * @param contentResolver Not used for the decode
	 * @param fd The descriptor to decode from, may be null
	 * @param options The options to decode with, may be null
	 * @return The decoded bitmap, or null if it could not be decoded
	 */
	public static Bitmap decodeFromDescriptor(int minSideLength, int maxNumOfPixels, File file, ContentResolver contentResolver, ParcelFileDescriptor fd, BitmapFactory.Options options) {
		// The descriptor belongs to this method from here on: the finally block closes it on every
		// path, including a descriptor passed in by the caller.
		Bitmap b = null;
		try {
			try {
				if (fd == null) {
					fd = openDescriptor(file, contentResolver);
				}

				if (fd == null) {
					return null;
				}

				// A caller-supplied options object is changed in place; its sample size, bounds
				// flag, dither and config are all overwritten below.
				if (options == null) {
					options = new BitmapFactory.Options();
				}
				FileDescriptor actualFd = fd.getFileDescriptor();

				// The first pass reads only the dimensions, so the sample size can be chosen
				// before any pixel memory is allocated.
				options.inJustDecodeBounds = true;
				BitmapDecoder.getInstance().decodeFileDescriptor(actualFd, options);

				// A failed bounds decode leaves outWidth and outHeight at -1 (the same value as
				// UNSET), so the second decode is never tried.
				if (options.mCancel || options.outWidth == UNSET || options.outHeight == UNSET) {
					return null;
				}

				options.inSampleSize = computePowerOfTwoSampleSize(options, minSideLength, maxNumOfPixels);
				options.inJustDecodeBounds = false;

				options.inDither = false;
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;

				b = BitmapDecoder.getInstance().decodeFileDescriptor(actualFd, options);
			} catch (OutOfMemoryError error) {
				b = null;
			}
		} finally {
			closeQuietly(fd);
		}

		return b;
	}

	private final static ParcelFileDescriptor openDescriptor(File file, ContentResolver contentResolver) {
		try {
			return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Ignores a null argument and swallows anything thrown by close, so it can be called from
	 * finally blocks without masking another exception.
	 */
	public final static void closeQuietly(ParcelFileDescriptor pfd) {
		if (pfd == null) {
			return;
		}
		try {
			pfd.close();
		} catch (Throwable e) {}
	}

	/**
	 * Compute the sample size as a function of minSideLength and maxNumOfPixels.
	 * minSideLength is used to specify that minimal width or height of a bitmap.
	 * maxNumOfPixels is used to specify the maximal size in pixels that is tolerable in terms of memory usage.
	 *
	 * The function returns a sample size based on the constraints.
	 * Both size and minSideLength can be passed in as -1 which indicates no care of the corresponding constraint.
	 * The functions prefers returning a sample size that generates a smaller bitmap, unless minSideLength = -1.
	 *
	 * Also, the function rounds up the sample size to a power of 2 or multiple
	 * of 8 because BitmapFactory only honors sample size this way.
	 * For example, BitmapFactory downsamples an image by 2 even though the request is 3. So we round up the sample size to avoid OOM.
	 */

	static final int UNSET = -1;

	/**
	 * Rounds the raw size up to the next power of two while it is at most 8, and otherwise up to a
	 * multiple of 8. For example 3 becomes 4, 10 becomes 16 and 12 becomes 16.
	 */
	public static int computePowerOfTwoSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		int initialSize = computeSampleSize(options, minSideLength, maxNumOfPixels);

		int roundedSize;
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}

		return roundedSize;
	}

	/**
	 * Sets inPurgeable directly and sets inNativeAlloc through reflection. When that field is
	 * absent, the exception is printed and the options are returned with only inPurgeable set.
	 */
	public static BitmapFactory.Options createPurgeableOptions() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;

		try {
			Field inNativeAllocField = BitmapFactory.Options.class.getField("inNativeAlloc");
			inNativeAllocField.setBoolean(options, true);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		return options;
	}

	/**
	 * Scales so the result covers the whole dstWidth x dstHeight box, keeping the aspect ratio.
	 * The side that fits first is matched and the other side overflows. Example: a 100x200 source
	 * with a 50x50 target gives 100*50 < 200*50, so the rate is 0.5 and the result is 50x100. When
	 * recycleSource is true the source is recycled, and any exception gives null.
	 */
	public final static Bitmap scaleFillBitmap(Bitmap src, int dstWidth, int dstHeight, boolean recycleSource) {
		Bitmap bmpRet = null;
		try {
			int width = src.getWidth();
			int height = src.getHeight();
			float rateX = 1.0f;
			float rateY = 1.0f;
			if ((width * dstHeight) < (height * dstWidth)) {
				dstHeight = height * dstWidth / width;
				rateX = (float) dstWidth / (float) width;
				rateY = rateX;
			} else {
				dstWidth = width * dstHeight / height;
				rateX = (float) dstHeight / (float) height;
				rateY = rateX;
			}
			Matrix matrix = new Matrix();
			matrix.preScale(rateX, rateY);
			// A rate of exactly 1 means no resampling is needed, so a mutable copy in the source
			// config is returned instead.
			if (rateX == 1.0f) {
				bmpRet = src.copy(src.getConfig(), true);
			} else {
				bmpRet = resizeBitmap(src, dstWidth, dstHeight, src.getConfig());
			}
			if (recycleSource) {
				src.recycle();
			}
		} catch (Exception e) {
		}
		return bmpRet;
	}

	/**
	 * Returns null when the file does not exist or cannot be decoded. Rotation happens only for a
	 * non-null bitmap when rotate is set, and rotateBitmap may recycle the decoded bitmap and
	 * return a new one.
	 */
	public final static Bitmap loadBitmapWithRotation(String filepath, int minSideLength, int maxNumOfPixels, boolean rotate, boolean purgeable, ContentResolver cr) {
		Bitmap b = null;
		File file = new File(filepath);
		if(file.exists() == false) {
			return b;
		}
		b = decodeFromFile(minSideLength, maxNumOfPixels, file, cr, purgeable);

		int degree = 0;
		if (rotate && b != null) {
			degree = getImageRotation(filepath);
			b = rotateBitmap(b, degree);
		}

		return b;
	}

	/**
	 * Opens its own descriptor and passes it to decodeFromDescriptor, which closes it; the finally
	 * block here closes it again through closeQuietly. A null options argument leads
	 * decodeFromDescriptor to build default options, so purgeable only changes the options that
	 * are passed.
	 */
	public static Bitmap decodeFromFile(int minSideLength, int maxNumOfPixels, File file, ContentResolver cr, boolean purgeable) {
		ParcelFileDescriptor fd = null;
		try {
			fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
			Options options = null;
			if (purgeable) {
				options = createPurgeableOptions();
			}
			return decodeFromDescriptor(minSideLength, maxNumOfPixels, file, cr, fd, options);
		} catch (IOException e) {
			return null;
		} finally {
			closeQuietly(fd);
		}
	}

	/**
	 * Writes the width, the height (4 bytes each, big endian) and then the raw
	 * pixel data of the bitmap to the file.
	 */
	public static boolean saveRawBitmap(String filePath, Bitmap b) {
		// Allocates 4 bytes per pixel, the size of an ARGB_8888 pixel, and copies the pixels in
		// the bitmap's own memory layout.
		ByteBuffer bb = ByteBuffer.allocate(b.getWidth() * b.getHeight() * 4);
		b.copyPixelsToBuffer(bb);
		try (FileOutputStream fOutputStream = new FileOutputStream(filePath)) {
			fOutputStream.write(intToBytes(b.getWidth()));
			fOutputStream.write(intToBytes(b.getHeight()));
			fOutputStream.write(bb.array());
			fOutputStream.flush();
		} catch (IOException e) {
			return false;
		}
		return true;
	}

	/**
	 * Big-endian encoding; for example 500 becomes {0, 0, 1, -12}, where -12 is the byte 0xF4.
	 * bytesToInt reverses it.
	 */
	public static byte[] intToBytes(int value) {
		return new byte[] {(byte) (value >> 24 & 0xff), (byte) (value >> 16 & 0xff), (byte) (value >> 8 & 0xff), (byte) (value & 0xff)};
	}

	/**
	 * Format codes are 1 for JPEG at quality 95, 2 for PNG, 3 for JPEG at 75 and 5 for JPEG at
	 * 100. Any other code leaves an empty file, because the stream is opened before the code is
	 * checked. I/O errors are ignored.
	 */
	public static void saveBitmap(final String filePath, final Bitmap b, final int compressFormat) {
		File file = new File(filePath);
		try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
			if (compressFormat == 1) {
				b.compress(Bitmap.CompressFormat.JPEG, 95, bos);
			} else if (compressFormat == 2) {
				b.compress(Bitmap.CompressFormat.PNG, 100, bos);
			} else if (compressFormat == 3) {
				b.compress(Bitmap.CompressFormat.JPEG, 75, bos);
			} else if (compressFormat == 5) {
				b.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			}
			bos.flush();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
	}
	/**
	 * Multiplies both sides by ratio, truncating and clamping each side to at least 1. For
	 * example, 300x3 at 0.2 gives 60x0, which becomes 60x1. A ratio of exactly 1 returns a mutable
	 * copy, and recycleSource recycles the source.
	 */
	public static Bitmap scaleBitmap(Bitmap src, float ratio, boolean recycleSource) {
		Bitmap bmpRet = null;
		try {
			if (ratio == 1.0f) {
				bmpRet = src.copy(src.getConfig(), true);
			} else {
				int width = (int) (src.getWidth() * ratio);
				int height  = (int) (src.getHeight() * ratio);
				if (width < 1) {
					width = 1;
				}
				if (height < 1) {
					height = 1;
				}
				bmpRet = resizeBitmap(src, width, height, src.getConfig());
			}
			if (recycleSource) {
				src.recycle();
			}
		} catch (Exception e) {
		}
		return bmpRet;
	}

	/**
	 * Rotates about the centre; createBitmap sizes the output to the rotated bounds. When a new
	 * bitmap is produced the source is recycled, so callers must use only the returned bitmap. A
	 * zero angle, a null source or an out-of-memory failure returns the source unchanged.
	 */
	public static Bitmap rotateBitmap(Bitmap src, int degree) {
		Bitmap result = src;
		if (degree != 0 && src != null) {
			Matrix m = new Matrix();
			m.setRotate(degree, (float) src.getWidth() / 2, (float) src.getHeight() / 2);
			try {
				Bitmap dst = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
				if (src != dst) { // this is a rotated copy, recycle the original.
					src.recycle();
					result = dst;
				}
			} catch (OutOfMemoryError ex) {
				// Failed to rotate the src, keep the original instead.
			}
		}
		return result;
	}

	/**
	 * Draws the whole source into a new bitmap of exactly w x h with bilinear filtering, ignoring
	 * aspect ratio. Non-positive sizes are clamped to 1, a null config falls back to ARGB_8888,
	 * and any exception gives null.
	 */
	public static Bitmap resizeBitmap(final Bitmap bmp, final int w, final int h, final Bitmap.Config config) {
		Bitmap bmpRet = null;
		try {
			final Paint paint = new Paint();
			paint.setDither(false);
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
			int resizeWidth = (w > 0 ? w : 1);
			int resizeHeight = (h > 0 ? h : 1);
			bmpRet = Bitmap.createBitmap(resizeWidth, resizeHeight, config == null ? Bitmap.Config.ARGB_8888 : config);
			final Canvas canvas = new Canvas(bmpRet);
			canvas.drawBitmap(bmp, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), new Rect(0, 0, resizeWidth, resizeHeight), paint);
		} catch (Exception e) {
		}
		return bmpRet;
	}

	/**
	 * The suffix check is case-sensitive: ".PNG" still goes through EXIF reading.
	 */
	public static int getImageRotation(String filepath) {
		if (filepath.endsWith(".png") ||
			filepath.endsWith(".gif")) {
			return 0;
		} else {
			return readExifRotation(filepath);
		}
	}

	/**
	 * Returns 0 when the file cannot be opened, has no orientation tag, or has an orientation
	 * other than the three rotations, such as a flip.
	 */
	public static int readExifRotation(String filepath) {
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(filepath);
		} catch (IOException ex) {
		}
		if (null != exif) {
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
	        if (orientation != -1) {
	            switch(orientation) {
	                case ExifInterface.ORIENTATION_ROTATE_90:
	                    return 90;
	                case ExifInterface.ORIENTATION_ROTATE_180:
	                    return 180;
	                case ExifInterface.ORIENTATION_ROTATE_270:
	                    return 270;
	            }
	        }
		}
        return 0;
	}

	/**
	 * The opposite of scaleFillBitmap: the result fits inside the box. Example: a 200x100 source
	 * with a 50x50 target gives 200*50 > 100*50, so the rate is 0.25 and the result is 50x25. The
	 * output is always ARGB_8888, whatever the source config.
	 */
	public static Bitmap scaleFitBitmap(Bitmap src, int dstWidth, int dstHeight, boolean recycleSource) {
		Bitmap bmpRet = null;
		try {
			int width = src.getWidth();
			int height = src.getHeight();
			float rateX = 1.0f;
			float rateY = 1.0f;
			if ((width * dstHeight) > (height * dstWidth)) {
				dstHeight = height * dstWidth / width;
				rateX = (float) dstWidth / (float) width;
				rateY = rateX;
			} else {
				dstWidth = width * dstHeight / height;
				rateX = (float) dstHeight / (float) height;
				rateY = rateX;
			}
			Matrix matrix = new Matrix();
			matrix.reset();
			matrix.preScale(rateX, rateY);
			if (rateX == 1.0f) {
				bmpRet = src.copy(Bitmap.Config.ARGB_8888, true);
			} else {
				bmpRet = resizeBitmap(src, dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
			}
			if (recycleSource) {
				src.recycle();
			}
		} catch (Exception e) {}
		return bmpRet;
	}

	/**
	 * Fits the source inside the box like scaleFitBitmap, but keeps the source config. It copies
	 * instead of resizing only when the computed size equals the source size, and returns null for
	 * a null source.
	 */
	public static Bitmap fitBitmap(Bitmap src, int dstWidth, int dstHeight, boolean recycleSource) {
		Bitmap bmpRet = null;
		if (src == null) {
			return null;
		}
		try {
			int width = src.getWidth();
			int height = src.getHeight();
			float rate;
			if ((width * dstHeight) > (height * dstWidth)) {
				dstHeight = height * dstWidth / width;
				rate = (float) dstWidth / (float) width;
			} else {
				dstWidth = width * dstHeight / height;
				rate = (float) dstHeight / (float) height;
			}
			// truncate the rate to three decimals
			rate = ((int) (rate * 1000.0f)) / 1000.0f;
			Matrix matrix = new Matrix();
			matrix.reset();
			matrix.preScale(rate, rate);
			if (width == dstWidth && height == dstHeight) {
				bmpRet = src.copy(src.getConfig(), true);
			} else {
				bmpRet = resizeBitmap(src, dstWidth, dstHeight, src.getConfig());
			}
			if (recycleSource) {
				src.recycle();
			}
		} catch (Exception e) {}
		return bmpRet;
	}

	/**
	 * Same as fitBitmap without the null check. A null source throws inside the try block and so
	 * also returns null.
	 */
	public static Bitmap fitBitmapUnchecked(Bitmap src, int dstWidth, int dstHeight, boolean recycleSource) {
		Bitmap bmpRet = null;
		try {
			int width = src.getWidth();
			int height = src.getHeight();
			float rate;
			if ((width * dstHeight) > (height * dstWidth)) {
				dstHeight = height * dstWidth / width;
				rate = (float) dstWidth / (float) width;
			} else {
				dstWidth = width * dstHeight / height;
				rate = (float) dstHeight / (float) height;
			}
			// truncate the rate to three decimals
			rate = ((int) (rate * 1000.0f)) / 1000.0f;
			Matrix matrix = new Matrix();
			matrix.reset();
			matrix.preScale(rate, rate);
			if (width == dstWidth && height == dstHeight) {
				bmpRet = src.copy(src.getConfig(), true);
			} else {
				bmpRet = resizeBitmap(src, dstWidth, dstHeight, src.getConfig());
			}
			if (recycleSource) {
				src.recycle();
			}
		} catch (Exception e) {}
		return bmpRet;
	}

	/**
	 * Same as fitBitmapUnchecked, but stores the untruncated scale rate in rate[0].
	 */
	public static Bitmap fitBitmapWithRate(Bitmap src, int dstWidth, int dstHeight, float[] rate, boolean recycleSource) {
		Bitmap bmpRet = null;
		try {
			int width = src.getWidth();
			int height = src.getHeight();
			float scale;
			if ((width * dstHeight) > (height * dstWidth)) {
				dstHeight = height * dstWidth / width;
				scale = (float) dstWidth / (float) width;
			} else {
				dstWidth = width * dstHeight / height;
				scale = (float) dstHeight / (float) height;
			}
			rate[0] = scale;
			Matrix matrix = new Matrix();
			matrix.reset();
			matrix.preScale(scale, scale);
			if (width == dstWidth && height == dstHeight) {
				bmpRet = src.copy(src.getConfig(), true);
			} else {
				bmpRet = resizeBitmap(src, dstWidth, dstHeight, src.getConfig());
			}
			if (recycleSource) {
				src.recycle();
			}
		} catch (Exception e) {}
		return bmpRet;
	}

	/**
	 * Uses the same codes as saveBitmap, but code 1 writes JPEG at 75 instead of 95, and code 5 is
	 * not handled and leaves an empty file.
	 */
	public static void saveBitmapQuality(String filePath, final Bitmap b, final int compressFormat) {
		File file = new File(filePath);
		try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
			if (compressFormat == 1) {
				b.compress(Bitmap.CompressFormat.JPEG, 75, bos);
			} else if (compressFormat == 2) {
				b.compress(Bitmap.CompressFormat.PNG, 100, bos);
			} else if (compressFormat == 3) {
				b.compress(Bitmap.CompressFormat.JPEG, 75, bos);
			}
			bos.flush();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
	}

	/**
	 * Makes a bounds-only pass, then decodes with a power-of-two sample size chosen so both sides
	 * end up strictly below w and h.
	 */
	public static Bitmap loadBitmapFitted(String filepath, int w, int h, Bitmap.Config preferredConfig) {
		Bitmap b = null;
		File file = new File(filepath);
		try {
			Options opt = null;
			FileInputStream finputStream = null;
			FileInputStream fileInputStream = null;
			try {
				opt = new BitmapFactory.Options();
				opt.inJustDecodeBounds = true;
				fileInputStream = new FileInputStream(file);
				BitmapFactory.decodeStream(fileInputStream, null, opt);
			} catch(FileNotFoundException e) {
				return null;
			} finally {
				if (fileInputStream != null) {
					try {
						fileInputStream.close();
					} catch (IOException e) { }
				}
			}
			try {
				int width = opt.outWidth;
				int height = opt.outHeight;
				int inSampleSize = 1;
				// Halves until both sides are strictly smaller. Example: 3000x2000 with w = h =
				// 1200 goes to 1500x1000, then 750x500, giving a sample size of 4. A failed bounds
				// pass leaves -1 sizes, which stop the loop at once. w and h must be positive or
				// the sides never drop below them.
				while (true) {
					if (width < w && height < h) {
						break;
					}
					width /= 2;
					height /= 2;
					inSampleSize *= 2;
				}
				if (inSampleSize > 1) {
					opt = new BitmapFactory.Options();
					opt.inSampleSize = inSampleSize;
					opt.inJustDecodeBounds = false;
					opt.inDither = false;
					opt.inPreferredConfig = preferredConfig;
					finputStream = new FileInputStream(file);
					b = BitmapFactory.decodeStream(finputStream, null, opt);
				} else {
					opt = new BitmapFactory.Options();
					opt.inDither = false;
					opt.inPreferredConfig = preferredConfig;
					b = BitmapFactory.decodeFile(filepath, opt);
				}
			} catch (FileNotFoundException e) {
				return null;
			} finally {
				if (finputStream != null) {
					try {
						finputStream.close();
					} catch (IOException e) { }
				}
			}
		} catch (Throwable err) {
			throw err;
		}
		return b;
	}

    /**
     * Writes straight to the file stream with no buffering. Code 1 means JPEG at 85 and code 2
     * means PNG, and other codes leave an empty file.
     */
    public static void saveBitmapCompressed(String filePath, Bitmap b, int compressFormat) {
        File file = new File(filePath);
        try (FileOutputStream fOutputStream = new FileOutputStream(file)) {
            if (compressFormat == 1) {
                b.compress(Bitmap.CompressFormat.JPEG, 85, fOutputStream);
            } else if (compressFormat == 2) {
                b.compress(Bitmap.CompressFormat.PNG, 100, fOutputStream);
            }
            fOutputStream.flush();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
    }

    /**
     * Returns true only when this call performed the recycle, so a null or already recycled bitmap
     * gives false.
     */
    public static boolean recycleBitmap(final Bitmap bmp) {
    	if (bmp != null && bmp.isRecycled() == false) {
    		bmp.recycle();
    		return true;
    	}
    	return false;
    }

    /**
     * No inSampleSize is set, so the decode runs at the image's full size; null when decoding
     * fails.
     */
    public static Bitmap loadBitmapSized(String filepath, int width, int height) {
		Options opt = new BitmapFactory.Options();
		opt.outWidth = width;
		opt.outHeight = height;
		return BitmapFactory.decodeFile(filepath, opt);
	}

	public static Bitmap loadBitmap(String filepath) {
		Options opt = new BitmapFactory.Options();
		opt.inDither = false;
		return BitmapFactory.decodeFile(filepath, opt);
	}

	/**
	 * Same algorithm as loadBitmapFitted with the bound fixed at 1200x1200, so both decoded sides
	 * end up below 1200.
	 */
	public static Bitmap loadBitmapDownsampled(String filepath, Bitmap.Config preferredConfig) {
		Bitmap b = null;
		File file = new File(filepath);
		try {
			Options opt = null;
			FileInputStream finputStream = null;
			FileInputStream fileInputStream = null;
			try {
				opt = new BitmapFactory.Options();
				opt.inJustDecodeBounds = true;
				fileInputStream = new FileInputStream(file);
				BitmapFactory.decodeStream(fileInputStream, null, opt);
			} catch(FileNotFoundException e) {
				return null;
			} finally {
				if (fileInputStream != null) {
					try {
						fileInputStream.close();
					} catch (IOException e) { }
				}
			}
			try {
				final int w = 1200;
				final int h = 1200;
				int width = opt.outWidth;
				int height = opt.outHeight;
				int inSampleSize = 1;
				while (true) {
					if (width < w && height < h) {
						break;
					}
					width /= 2;
					height /= 2;
					inSampleSize *= 2;
				}
				if (inSampleSize > 1) {
					opt = new BitmapFactory.Options();
					opt.inSampleSize = inSampleSize;
					opt.inJustDecodeBounds = false;
					opt.inDither = false;
					opt.inPreferredConfig = preferredConfig;
					finputStream = new FileInputStream(file);
					b = BitmapFactory.decodeStream(finputStream, null, opt);
				} else {
					opt = new BitmapFactory.Options();
					opt.inDither = false;
					opt.inPreferredConfig = preferredConfig;
					b = BitmapFactory.decodeFile(filepath, opt);
				}
			} catch (FileNotFoundException e) {
				return null;
			} finally {
				if (finputStream != null) {
					try {
						finputStream.close();
					} catch (IOException e) { }
				}
			}
		} catch (Throwable err) {
			throw err;
		}
		return b;
	}

	/**
	 * Reads the first four bytes as a big-endian int. Adding 256 before a negative byte turns it
	 * into its unsigned value. Example: {0, 0, 1, -12} gives 256, then 256 + 256 - 12 = 500. Bytes
	 * after the fourth are ignored.
	 */
	public static int bytesToInt(byte[] bytes) {
		int i = 0;
		for (int j = 0; j < 3; j++) {
			if (bytes[j] >= 0) {
				i += bytes[j];
			} else {
				i = 256 + i;
				i += bytes[j];
			}
			i *= 256;
		}

		if (bytes[3] >= 0) {
			i += bytes[3];
		} else {
			i = 256 + i;
			i += bytes[3];
		}
		return i;
	}

	/**
	 * Reads the format written by saveRawBitmap: a 4-byte width, a 4-byte height, then everything
	 * that is still available as ARGB_8888 pixel data. Any exception, including too little pixel
	 * data for the stated size, returns null.
	 */
	public static Bitmap loadRawBitmap(String filePath) {
		Bitmap b;
		try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(filePath))) {
			byte buffer[] = new byte[40];
			bis.read(buffer, 0, 4);
			int width = bytesToInt(buffer);
			bis.read(buffer, 0, 4);
			int height = bytesToInt(buffer);
			int byteCount = bis.available();
			buffer = new byte[byteCount];
			bis.read(buffer, 0, byteCount);
			b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			ByteBuffer bb = ByteBuffer.wrap(buffer);
			b.copyPixelsFromBuffer(bb);
		} catch (Exception e) {
			b = null;
		}

		return b;
	}

    /**
     * Returns the fill scale used by scaleFillBitmap. Example: 100x200 into 50x50 gives 0.5. A
     * zero source width or height makes the integer division throw, and the caught exception
     * leaves the default 1.0.
     */
    public static float computeScale(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        float scale = 1.0f;
        int scaleSrcWidth = srcWidth * dstHeight;
        int scaleSrcHeight = srcHeight * dstWidth;
        try {
            if (scaleSrcWidth < scaleSrcHeight) {
                dstHeight = dstWidth * srcHeight / srcWidth;
                scale = ((float) dstWidth / (float) srcWidth);
            } else {
                dstWidth = srcWidth * dstHeight / srcHeight;
                scale = ((float) dstHeight / (float) srcHeight);
            }
        } catch (Exception e) {}
        return scale;
    }

    /**
     * The rect must lie inside a mutable bitmap; otherwise setPixels throws and the exception
     * reaches the caller. The method always returns true.
     */
    public static boolean fillWithColor(Bitmap dstBitmap, final Rect rect) {
        final int width = rect.width();
        final int height = rect.height();
        int[] pixel = new int[width * height];
        // translucent blue
        int color = 0x110000FF;
        for (int i = 0 ; i < width * height ; i++) {
            pixel[i] = color;
        }
        dstBitmap.setPixels(pixel, 0, width, rect.left, rect.top, width, height);
        return true;
    }

	/**
	 * Stores the fitted width, height and scale rate in values[0], values[1] and values[2].
	 */
	public static boolean computeScaleValues(int srcWidth, int srcHeight, int dstWidth, int dstHeight, float[] values) {
		// Uses the same fit rule as fitBitmap. Example: 200x100 into 50x50 gives values {50, 5000
		// / 200 = 25, 0.25}. The side that is not pinned is found by integer division. values
		// needs at least three elements, and the method returns true even when an exception is
		// swallowed.
		int scaleSrcWidth = srcWidth * dstHeight;
		int scaleSrcHeight = srcHeight * dstWidth;
		try {
			if (scaleSrcWidth > scaleSrcHeight) {
				values[0] = dstWidth;
				values[1] = scaleSrcHeight / srcWidth;
				values[2] = (float) dstWidth / (float) srcWidth;
			} else {
				values[1] = dstHeight;
				values[0] = scaleSrcWidth / srcHeight;
				values[2] = (float) dstHeight / (float) srcHeight;
			}
		} catch (Exception e) {}
		return true;
	}
}
