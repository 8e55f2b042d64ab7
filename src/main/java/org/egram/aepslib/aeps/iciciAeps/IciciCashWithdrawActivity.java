package org.egram.aepslib.aeps.iciciAeps;

import android.app.Activity;

/** A screen that mobile verification opens; its own work is not part of this code. */
public class IciciCashWithdrawActivity extends Activity {
}
