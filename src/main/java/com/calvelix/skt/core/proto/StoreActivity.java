package com.calvelix.skt.core.proto;

import android.support.v7.app.AppCompatActivity;

public class StoreActivity extends AppCompatActivity {
	public static StoreActivity instance;
}
