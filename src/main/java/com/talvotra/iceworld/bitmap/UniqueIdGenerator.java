/*
 * Blank test and new ids for the app: isBlank is true for null or whitespace-only text, and
 * generate hands on to the SDK core's IdGenerator.
 */
package com.talvotra.iceworld.bitmap;

import device.oaid.IdGenerator;

public class UniqueIdGenerator {
	public static boolean isBlank(String s) {
		return s == null || s.trim().isEmpty();
	}

	public static String generate() {
		return IdGenerator.generate();
	}
}
