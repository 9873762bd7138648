/*
 * Single shared decoder used by BitmapUtil; it hands the decode on to BitmapFactory.
 */
package com.talvotra.iceworld.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileDescriptor;

public class BitmapDecoder {
	private static final BitmapDecoder INSTANCE = new BitmapDecoder();

	public static BitmapDecoder getInstance() {
		return INSTANCE;
	}

	public Bitmap decodeFileDescriptor(FileDescriptor fd, BitmapFactory.Options options) {
		return BitmapFactory.decodeFileDescriptor(fd, null, options);
	}
}
