package com.cocos.lib;

import android.app.Activity;

/**
 * Stand-in for the Cocos engine's activity, which no registry here serves. The engine itself is
 * not rebuilt: this is a plain Activity that the game's AppActivity extends, so that the project's
 * code runs on Android (here Robolectric).
 */
public class CocosActivity extends Activity {
}
