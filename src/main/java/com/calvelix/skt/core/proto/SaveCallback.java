/*
 * Each shown saver calls one of these for each save it completes, never both.
 */
package com.calvelix.skt.core.proto;

/**
 * Told whether a picture was written to its file.
 */
public interface SaveCallback {
	void onSaveSuccess();

	void onSaveFailed();
}
