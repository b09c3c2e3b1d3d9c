package com.duowan.yyh5new;

import android.app.Activity;

/**
 * The game page that the splash opens.
 */
public class MainActivity extends Activity {
}
