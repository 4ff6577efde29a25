package com.cocos.game;

import android.os.Bundle;

import com.cocos.lib.CocosActivity;

/**
 * The activity that Android launches: it sets FirebaseHub and FacebookHub going, so that the
 * game's scripts can call their static methods.
 */
public class AppActivity extends CocosActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both hubs start only after super.onCreate, so they are handed an activity that Android
        // has already created.
        FirebaseHub.I().init(this);
        FacebookHub.I().init(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // FirebaseHub gets every permission answer, whatever its request code.
        FirebaseHub.I().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
