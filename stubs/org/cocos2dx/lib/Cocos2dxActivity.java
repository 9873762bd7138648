/*
 * Stand-in for the Cocos2d-x game engine's activity; the engine is not rebuilt. It only gives
 * itself the engine's surface view as content, so the game activity has a view to run on.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new Cocos2dxGLSurfaceView(this));
    }
}
