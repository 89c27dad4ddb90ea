package com.calvelix.skt.core.proto;

import android.support.v7.app.AppCompatActivity;

public class DetailsActivity extends AppCompatActivity {
	public static DetailsActivity instance;
}
