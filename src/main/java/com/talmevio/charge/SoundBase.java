/*
 * Default sound hooks whose every method returns false: exitGame, isSoundOpen and isAndGame.
 */
package com.talmevio.charge;

import android.content.Context;

public class SoundBase {
	public SoundBase(){	
	}
		

	public boolean exitGame(Context context){
		return false;
	}
	
	public boolean isSoundOpen(){
		return false;
	}
	
	public boolean isAndGame(){
		return false;
	}
}
