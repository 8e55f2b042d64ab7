package org.egram.aepslib.aeps;

/** The default bank's mobile verification screen. */
public class MobileVerActivity extends MobileVerifyActivity {
}
