/*
 * Blank test and new ids for the app: isBlank is true for null or whitespace-only text, and
 * generate makes a new random unique id.
 */
package com.talvotra.iceworld.bitmap;

import java.util.UUID;

public class UniqueIdGenerator {
	public static boolean isBlank(String s) {
		return s == null || s.trim().isEmpty();
	}

	public static String generate() {
		return UUID.randomUUID().toString();
	}
}
