/*
 * Base for schema upgrade steps; each step may hold a previous step, which forms a chain that
 * update can walk.
 */
package com.quaviro.yytv.tvbox.util.download;

abstract class DatabaseUpdater {
	private DatabaseUpdater mUpdater;

	public void setUpdater(DatabaseUpdater updater) {
		mUpdater = updater;
	}

	public DatabaseUpdater getUpdater() {
		return mUpdater;
	}

	abstract void update();
}
