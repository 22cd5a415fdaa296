/*
 * Settings screen that builds all its preference entries from an XML resource when created.
 */
package com.telnovio.fmc12;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.telnovio.fmc12j.R;

public class Preference extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preference);
	}

}
