package com.example.game;

import android.app.Activity;

/** The game's own launcher activity, named by g_class_name in example/res. */
public class GameActivity extends Activity {
}
