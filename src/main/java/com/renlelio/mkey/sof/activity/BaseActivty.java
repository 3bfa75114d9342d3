package com.renlelio.mkey.sof.activity;

import android.app.Activity;

/** The base of the SDK's PIN screens. */
public class BaseActivty extends Activity {
}
