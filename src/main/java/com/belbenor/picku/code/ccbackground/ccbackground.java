package com.belbenor.picku.code.ccbackground;

import android.app.Activity;

// SKELETON: to be written.
public class ccbackground extends Activity {
}
