/*
 * Stand-in for the CM billing library's entry activity, which is outside code and not to be had
 * here. It is an empty screen that IntegrateActivity can start.
 */
package cn.cmgame.billing.api;

import android.app.Activity;

public class GameOpenActivity extends Activity {
}
