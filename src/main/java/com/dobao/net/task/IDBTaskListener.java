/*
 * Hooks that DBTask calls before, during (off the UI thread) and after its work.
 */
package com.dobao.net.task;

public interface IDBTaskListener {

	public void onPreExcute();

	public void onDoInBackground();

	public void onPostExcute();
}
