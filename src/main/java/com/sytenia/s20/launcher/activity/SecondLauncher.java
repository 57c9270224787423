/*
 * An Activity subclass with no members of its own.
 */
package com.sytenia.s20.launcher.activity;

import android.app.Activity;

public class SecondLauncher extends Activity {
}
