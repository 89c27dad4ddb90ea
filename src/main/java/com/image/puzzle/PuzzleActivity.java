package com.image.puzzle;

import android.support.v7.app.AppCompatActivity;

public class PuzzleActivity extends AppCompatActivity {
	public static PuzzleActivity instance;
}
