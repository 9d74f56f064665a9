/*
 * An empty Sherlock activity that declares no members of its own.
 */
package com.bravaro.pctechandroid.discarded;

import com.actionbarsherlock.app.SherlockActivity;

public class FontActivity extends SherlockActivity{
}
