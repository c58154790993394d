/*
 * Converts dip values to pixels, fetches the default display, and maps between 1-based board cells
 * and screen coordinates using GameManager's grid layout and GameView's scale.
 */
package com.talmevio.Utils;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.talmevio.manager.GameManager;
import com.talmevio.view.GameView;

public class ScreenUtils {
    /**
     * dip转为PX
     */
    public static int dip2px(Context context, float dipValue)
    {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; e.g. 3 dip at density 1.5
        // gives 4.5 + 0.5 = 5.0, so 5.
        return (int) (dipValue * density + 0.5f);
    }
    
    /**
     * 获得屏幕的高宽
     */
    public static Display getScreenHW(Context context)
    {
    	WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
    	return wm.getDefaultDisplay();
    }
	
	/**
	 * ix is the row and iy the column: the column sets x and the row sets y, and the pixel result
	 * is then multiplied by GameView's scale.
	 */
	public static Point indextoScreen(int ix, int iy) {
		int x = (iy-1) * GameManager.iconX + GameManager.leftside;
    	int y = (ix-1) * GameManager.iconY + GameManager.topside;
    	
    	x = (int) (x*GameView.scaleX);
    	y = (int) (y*GameView.scaleY);
    	
    	return new Point(x,y);
	}
	
	/**
	 * Reverses indextoScreen without the scale step. A point strictly inside the inner (yCount-2)
	 * by (xCount-2) grid returns a 1-based (row, column); e.g. x = leftside + 2.5*iconX gives
	 * column 3. Anything outside returns (0, 0).
	 */
	public static Point screenToindex(int x, int y) {
		if ((x > GameManager.leftside) && (x < (GameManager.leftside + (GameManager.yCount-2)*GameManager.iconX)) &&
			(y > GameManager.topside) && (y < (GameManager.topside + (GameManager.xCount-2)*GameManager.iconY))) {

			Log.i("ixiy", GameManager.yCount + "xxxxxxxx" + GameManager.xCount);
			int xtmp = (x-GameManager.leftside)/GameManager.iconX;
			int ytmp = (y-GameManager.topside)/GameManager.iconY;
			
			Log.i("ixiy", ytmp + "   " + xtmp);
			Log.i("count", GameManager.xCount + "fff" + GameManager.yCount);
			
			if ((ytmp < GameManager.xCount) && (ytmp>= 0) && (xtmp < GameManager.yCount) && (xtmp>=0)) {
				return new Point(ytmp + 1, xtmp + 1);
			} else {
				return new Point(0, 0);
			}
		} else {
			return new Point(0, 0);
		}
	}

}
