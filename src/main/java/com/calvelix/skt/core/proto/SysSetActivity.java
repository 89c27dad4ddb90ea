/*
 * Reads the version name from the package manager and formats it into the settings_version string.
 */
package com.calvelix.skt.core.proto;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

/**
 * Settings: a back control and the app's version name.
 */
public class SysSetActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sys_set);
		findViewById(R.id.sys_set_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// If the lookup fails, the exception is only logged and the version text keeps whatever
		// the layout set.
		try {
			String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			((TextView) findViewById(R.id.sys_set_version)).setText(getString(R.string.settings_version, version));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
