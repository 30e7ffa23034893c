// Stand-in for cocos2d-x's Cocos2dxActivity (the game engine): a plain Activity. It has no GL
// thread, so runOnGLThread runs the task at once.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
