/*
 * Single-method callback; MainActivity.showAdMob calls onAction once.
 */
package com.dobao.net.task;

public interface IDBCallback {

	public void onAction();
}
