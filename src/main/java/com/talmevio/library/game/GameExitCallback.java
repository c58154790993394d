/*
 * Receives the player's choice on an exit screen: leave or stay.
 */
package com.talmevio.library.game;

/**
 * 退出界面回调
 */
public interface GameExitCallback {
	void onExit();
	void onCancel();
}
