// Stand-in for the channel SDK's pay screen: a plain activity.
package com.weldatra.paysdk.activity;

import android.app.Activity;

public class MCHPayActivity extends Activity {
}
