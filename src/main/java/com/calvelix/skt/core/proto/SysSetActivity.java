package com.calvelix.skt.core.proto;

import android.support.v7.app.AppCompatActivity;

public class SysSetActivity extends AppCompatActivity {
	public static SysSetActivity instance;
}
