/*
 * Hooks with empty bodies: reportEvent and noOp do nothing, getPlaceholder always returns an empty
 * string, and adPresent is only declared as native.
 */
package com.talvotra.iceworld;

import android.os.Handler;

public class umHelper extends Handler {

	public static void reportEvent(String s,String value) {

	}
	public static String getPlaceholder(String s){
		return "";
	}
	public static void noOp() {
	}

	public static native void adPresent();
}
