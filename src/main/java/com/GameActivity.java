/*
 * Launcher activity that hands every lifecycle step, the back key and activity results to one
 * GameJavaHelper built in onCreate. Every later callback dereferences helper, so each assumes
 * onCreate has already run.
 */
package com;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher activity: builds GameJavaHelper and hands it the activity's lifecycle.
 */
public class GameActivity extends Cocos2dxActivity {
    private GameJavaHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built after super.onCreate, so the Cocos2dx base activity is set up before the helper is
        // given it.
        helper = new GameJavaHelper(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        helper.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        helper.onResume();
    }

    @Override
    protected void onPause() {
        // Teardown steps reach the helper before super, while the activity is still live. Start-up
        // steps run super first.
        helper.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        helper.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        helper.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The default back handling, which finishes the activity, runs only when the helper
        // reports that it did not use the key.
        if (!helper.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        helper.onActivityResult(requestCode, resultCode, data);
    }
}
