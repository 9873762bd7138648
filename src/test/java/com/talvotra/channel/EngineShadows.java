/*
 * Replaces two native engine entry points, PayHelper.bbs and ShareHelper.sdkExitGame, with
 * Robolectric shadows. Each shadow appends a readable line to one static list. Tests clear that
 * list before a run and compare it with lines such as "bbs true 7".
 */
package com.talvotra.channel;

import com.talvotra.iceworld.PayHelper;
import com.talvotra.iceworld.ShareHelper;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Records the engine's native calls the channel makes. */
public class EngineShadows {

    public static final List<String> calls = new ArrayList<>();

    @Implements(PayHelper.class)
    public static class Pay {
        @Implementation
        protected static void bbs(boolean isSuccess, int startPayLaunchCount) {
            calls.add("bbs " + isSuccess + " " + startPayLaunchCount);
        }
    }

    @Implements(ShareHelper.class)
    public static class Share {
        @Implementation
        protected static void sdkExitGame() {
            calls.add("sdkExitGame");
        }
    }
}
