package com.belbenor.picku.code.ccfolder;

import android.app.Activity;

// SKELETON: to be written.
public class ccfoldActivity extends Activity {
}
