/*
 * Shows the about dialog: when it is created, two text views each get the whole UTF-8 text of one
 * raw resource.
 */
package com.telnovio.fmc12;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.telnovio.fmc12j.R;

import java.util.Scanner;

public class AboutDialog extends Dialog {

	public AboutDialog(Context context) {
		super(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.about);
		((TextView) findViewById(R.id.info_text)).setText(readRaw(R.raw.info));
		((TextView) findViewById(R.id.legal_text)).setText(readRaw(R.raw.legal));
	}

	private String readRaw(int id) {
		// The \\A delimiter matches only the start of input, so next() returns the entire
		// resource, and empty input throws.
		return new Scanner(getContext().getResources().openRawResource(id), "UTF-8").useDelimiter("\\A").next();
	}

}
