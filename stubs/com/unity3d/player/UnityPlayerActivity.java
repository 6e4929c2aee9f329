// Stand-in for the Unity player's activity, which the engine provides and no registry serves:
// a plain Activity, so that MainActivity runs under Android without the engine.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
