/*
 * Adds only a static helper, so any context can build the dialog.
 */
package com.xinlan.imageeditlibrary;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class BaseActivity extends AppCompatActivity {

	/** A dialog that shows the message while work runs. */
	public static Dialog createProgressDialog(Context context, int message, boolean cancelable) {
		Dialog dialog = new Dialog(context);
		TextView text = new TextView(context);
		text.setText(message);
		// The padding is 40 raw pixels, not dp.
		text.setPadding(40, 40, 40, 40);
		dialog.setContentView(text);
		dialog.setCancelable(cancelable);
		// Returned unshown: the caller shows and dismisses it.
		return dialog;
	}
}
