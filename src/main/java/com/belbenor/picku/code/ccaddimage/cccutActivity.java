package com.belbenor.picku.code.ccaddimage;

import android.app.Activity;

// SKELETON: to be written.
public class cccutActivity extends Activity {
}
