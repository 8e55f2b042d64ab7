package org.egram.aepslib.aeps;

import android.app.Activity;

/** A screen that mobile verification opens; its own work is not part of this code. */
public class CustomerRegisterActivity extends Activity {
}
