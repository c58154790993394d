/*
 * Game screen built on BaseActivity: it registers itself as the charge callback of the shared
 * helper and as the UI callback of GameView's GameManager, loads music and effects, and reacts to
 * GameManager state codes. Loss, item and gift states open either a revive dialog or a purchase
 * dialog through requestPay, and both dialogs receive this activity. pay turns an offer into an
 * item code for chargePay. onSuccess adds ten items and saves them, and both result callbacks move
 * GameManager.gameState on. The back key and the QUIT state share the same exit choice.
 */
package com.talmevio.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.talmevio.Config.ConfigManager;
import com.talmevio.Dialog.DialogAbout;
import com.talmevio.Dialog.FuhuoDialog;
import com.talmevio.Dialog.OutGameDialog;
import com.talmevio.Dialog.PayDialog1;
import com.talmevio.Utils.Cocos2dxHelper;
import com.talmevio.Utils.ReportManager;
import com.talmevio.charge.IChargePayListener;
import com.talmevio.manager.GameManager;
import com.talmevio.mmdllk.R;
import com.talmevio.view.GameView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.Random;

public class PlayGameActivity extends BaseActivity implements IChargePayListener,GameManager.UICallback{

	private GameView gameview;
	private OutGameDialog outGameDialog = null;
	private FuhuoDialog fuhuoDialog = null; 
	private PayDialog1 payDialog1 = null;
	private DialogAbout mDialogAbout = null;
	private Handler mHandler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityHelper.setChargeCallback(this);
		setContentView(R.layout.playgame_layout);

		// Uses its own "new" key, separate from BaseActivity's isNew preference, so the "new"
		// report is sent only on the first launch that finds the key unset.
		boolean isFirst = Cocos2dxHelper.getBoolForKey("new", true, this);
		if (isFirst) {
			Cocos2dxHelper.setBoolForKey("new", false, this);
			ReportManager.report(this, "new", null, null, null, null, null);
		}
		// 自动更新------
		UmengUpdateAgent.update(this);
		MobclickAgent.onEvent(this, "VisitActivity", "游戏界面");
		initSound();
		initView();
	}



	private void initSound() {
		Cocos2dxHelper.init(getApplicationContext());
		Cocos2dxHelper.playBackgroundMusic("sound/bg_music.mp3", true);
		// When music is off, the track is still started and then paused at once, so onResume and
		// onPause only need to toggle it.
		if(!music){
			Cocos2dxHelper.pauseBackgroundMusic();
		}
		Cocos2dxHelper.setSound(music);
		Cocos2dxHelper.preloadEffect("sound/game_item_click.ogg");
		Cocos2dxHelper.preloadEffect("sound/game_conn_1.ogg");
		Cocos2dxHelper.preloadEffect("sound/game_conn_2.ogg");
		Cocos2dxHelper.preloadEffect("sound/game_conn_3.ogg");
		Cocos2dxHelper.preloadEffect("sound/game_conn_4.ogg");
		Cocos2dxHelper.preloadEffect("sound/game_conn_5.ogg");
		Cocos2dxHelper.preloadEffect("sound/game_start.ogg");
		Cocos2dxHelper.preloadEffect("sound/game_go.wav");//go
		Cocos2dxHelper.preloadEffect("sound/game_fail.wav");//fail
		Cocos2dxHelper.preloadEffect("sound/game_conn_shine.ogg");
		Cocos2dxHelper.preloadEffect("sound/game_success.ogg");//done
		Cocos2dxHelper.preloadEffect("sound/paddle_hit.wav");
		Cocos2dxHelper.preloadEffect("sound/pay_result_fail.ogg");//支付失败
		Cocos2dxHelper.preloadEffect("sound/pay_result_success.ogg");//支付成功
		Cocos2dxHelper.preloadEffect("sound/time_leave.ogg");//time not enough
		Cocos2dxHelper.preloadEffect("sound/time_over.mp3");
		
	}

	private void initView(){
		gameview=(GameView)findViewById(R.id.game_view);
		GameView.gameManager.regUICallback(this);
	}	
	
	@Override
	public void OnStateChanged(int StateMode) {
		// QUIT runs the exit flow on the handler's thread: channel flag and config "1007"
		// decide between direct exit and the exit dialog.
		if(StateMode==GameManager.QUIT){
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					if(isAiGameThree){
						mActivityHelper.exitGame("0");
					} else if (!ConfigManager.judgeConfig("1007", false)) {
						showCommonExitDialog();
					} else {
						mActivityHelper.exitGame("0");
					}
				}
			});
			
		}else if(StateMode==GameManager.LOSE){
			// Amount 2 is the revive case: requestPay opens FuhuoDialog and ignores both types.
			requestPay(2, -1, -1);	
		} else if (StateMode == GameManager.ADDTIME) {
			// ADDTIME, HINT and REFRESH each offer one fixed item; LIBAO and XINSHOU pick one of
			// the three items, since temp % 3 + 1 over 0..9 gives 1..3.
			requestPay(10, TYPE1_XY_WANJIA, TYPE2_TIME);
		} else if (StateMode == GameManager.HINT) {
			requestPay(10, TYPE1_XY_WANJIA, TYPE2_TIP);
		} else if (StateMode == GameManager.REFRESH) {
			requestPay(10, TYPE1_XY_WANJIA, TYPE2_RESET);
		} else if (StateMode == GameManager.LIBAO) {
			Random r = new Random();
			int temp = r.nextInt(10);
			requestPay(10, TYPE1_XY_LIBAO, temp % 3 + 1);
		} else if (StateMode == GameManager.XINSHOU) {
			sDengluLibao = true;
			if (!ConfigManager.judgeConfig("2001", false)) {
				// With config 2001 off, no gift is offered and gameState returns to -1, the value
				// onKeyDown checks before exiting.
				GameManager.gameState = -1;
			} else {
				Random r = new Random();
				int temp = r.nextInt(10);
				requestPay(10, TYPE1_XS_LIBAO, temp % 3 + 1);
			}
		} else if (StateMode == GameManager.DIALOG_ABOUT) {
			if (mDialogAbout == null) {
				mDialogAbout = new DialogAbout(this);
			}
			if (!mDialogAbout.isShowing()) {
				mDialogAbout.show();
			}
		} else if (StateMode == GameManager.MOREGAME) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mActivityHelper.showMore(null);
				}
			});
		}
	}
	

	// ===========================================================
	// Methods
	// ===========================================================
	public void requestPay(int amount, int type1, int type2) {
		if (amount == 2) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					if (fuhuoDialog == null) {
						fuhuoDialog = new FuhuoDialog(PlayGameActivity.this,
								PlayGameActivity.this);
					}
					if (!fuhuoDialog.isShowing()) {
						fuhuoDialog.show();
					
					}
				}
			});
		} else {
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					if (payDialog1 == null) {
						payDialog1 = new PayDialog1(PlayGameActivity.this,PlayGameActivity.this);
					}
					if (!payDialog1.isShowing()) {
						payDialog1.setType( type1, type2);
						payDialog1.show();
					
					}
				}
			});
		}
		

	}

	/**
	 * Amount 2 wins over both types. For new-player packs, TIP gets the reshuffle-item label and
	 * RESET gets the hint-item label, which matches pay's codes 3 and 2. An unknown type leaves
	 * only the prefix; for example, type1 1 with type2 9 gives the lucky-player label with no
	 * suffix.
	 */
	public String getGoodName(int amount, int type1, int type2) {
		String goodName = "";
		if (amount == 2) {
			goodName = "复活(马上复活！)";
		} else if (type1 == TYPE1_XS_LIBAO) {
			if (type2 == TYPE2_TIME) {
				goodName = "新手礼包(10个时间道具)";
			} else if (type2 == TYPE2_TIP) {
				goodName = "新手礼包(10个重排道具)";
			} else if (type2 == TYPE2_RESET) {
				goodName = "新手礼包(10个提示道具)";
			}
		} else {
			if (type1 == TYPE1_XY_WANJIA) {
				goodName = "幸运玩家";
			} else if (type1 == TYPE1_XY_LIBAO) {
				goodName = "幸运礼包";
			}
			if (type2 == TYPE2_TIME) {
				goodName = goodName + "(10个时间道具)";
			} else if (type2 == TYPE2_TIP) {
				goodName = goodName + "(10个提示道具)";
			} else if (type2 == TYPE2_RESET) {
				goodName = goodName + "(10个重置道具)";
			}
		}
		return goodName;
	}

	/**
	 * Revive is charged with code "-1". Otherwise type2 becomes item code 1 for time, 2 for hint
	 * or 3 for refresh, the codes onSuccess reads, while new-player packs map TIP to 3 and RESET
	 * to 2, and an unknown type2 sends 0. gamenum is decremented and saved right after chargePay
	 * returns, independent of onSuccess or onFailure.
	 */
	public void pay(int amount, int type1, int type2) {
		if (amount == 2) {
			mActivityHelper.chargePay("-1", "0");
		} else {
			int daojuType = 0;
			if (type1 == TYPE1_XS_LIBAO) {
				if (type2 == TYPE2_TIME) {
					daojuType = 1;
				} else if (type2 == TYPE2_TIP) {
					daojuType = 3;
				} else if (type2 == TYPE2_RESET) {
					daojuType = 2;
				}
			} else {
				
				if (type2 == TYPE2_TIME) {
					daojuType = 1;
				} else if (type2 == TYPE2_TIP) {
					daojuType = 2;
				} else if (type2 == TYPE2_RESET) {
					daojuType = 3;
				}
			}
			mActivityHelper.chargePay(daojuType + "", "0");// 1-10个时间道具
			BaseActivity.gamenum--;
			BaseActivity.sp.putInt("gamenum", BaseActivity.gamenum);// 游戏记录
			BaseActivity.sp.commit();
		}
	}

   public interface ExitCallBack {
      void exit();
      void cancel();
  }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mActivityHelper.activityResult(requestCode, resultCode, data);//支付完成后 
	}

	@Override
	protected void onResume() {
		// GameManager is unstopped here and stopped in onPause, matching the activity's
		// visibility.
		GameManager.setStop(false);
		super.onResume();
		Cocos2dxHelper.resumeBackgroundMusic();
	}

	@Override
	protected void onPause() {
		GameManager.setStop(true);
		super.onPause();
		Cocos2dxHelper.pauseBackgroundMusic();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed. From state -1 it runs the same exit choice as QUIT; from any
		// other state it only sets gameState to -1, so a second press exits.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(GameManager.gameState == -1)
			{
				if(isAiGameThree){
					mActivityHelper.exitGame("0");
				}else if (!ConfigManager.judgeConfig("1007", false)) {
					showCommonExitDialog();
				} else {
					mActivityHelper.exitGame("0");
				}
				
			}else
			GameManager.gameState = -1;
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
//退出弹框
	private void showCommonExitDialog() {
		// An SDK-handled exit or config 1006 exits directly; otherwise the exit dialog is created
		// once and reused.
		if (mActivityHelper.exitWithSdk()
				|| ConfigManager.judgeConfig("1006", false)) {
			mActivityHelper.exitGame("0");
		} else {

			if (outGameDialog == null) {
				outGameDialog = new OutGameDialog(this);
			}

			if (!outGameDialog.isShowing()) {
				outGameDialog.show();
			}
		}
	}

	@Override
	public void onSuccess(int type) {
		// Codes 1 and 4 add ten time items, 2 adds ten hints and 3 adds ten refreshes, each saved
		// under the key refreshData reads back. Then state 7 becomes 1, state -2 resets leftTime
		// to 21 and becomes 1, states -1, 5 and 3 are kept, and any other state becomes 2; for
		// example, a purchase from state 4 leaves state 2.
		if (type == 1
				|| type == 4) {
			GameManager.Times += 10;
			BaseActivity.sp.putInt("Time", GameManager.Times);// 保存个数
		} else if (type == 2) {
			GameManager.Tips += 10;
			BaseActivity.sp.putInt("Hint", GameManager.Tips);
		} else if (type == 3) {
			GameManager.Refresh += 10;
			BaseActivity.sp.putInt("Refresh", GameManager.Refresh);
		}
		BaseActivity.sp.commit();
		if (GameManager.gameState == -1) {
			GameManager.gameState = -1;
		} else if (GameManager.gameState == 7) {
			GameManager.gameState = 1;
		} else if (GameManager.gameState != 5) {
			if (GameManager.gameState == -2) {
				GameManager.leftTime = 21;
				GameManager.gameState = 1;
			} else {
				if (GameManager.gameState != 3) {
					GameManager.gameState = 2;
				}
			}
		}
	}

	@Override
	public void onFailure(int errorCode, String errorInfo) {
		// Follows onSuccess's state moves without adding items, except that -2 becomes 5 and shows
		// an ad. Unless the state was -1, GameManager is also unstopped.
		if (GameManager.gameState == -1) {
			GameManager.gameState = -1;
		} else {
			if (GameManager.gameState == 7) {
				GameManager.gameState = 1;
			} else if (GameManager.gameState != 5) {
				if (GameManager.gameState == -2) {
					GameManager.gameState = 5;
					mActivityHelper.showAdv(null);
				} else {
					if (GameManager.gameState != -1
							&& GameManager.gameState != 3) {
						GameManager.gameState = 2;
					}
				}
			}
			GameManager.setStop(false);
		}
	}

	@Override
	protected void onDestroy() {
		// Paired with Cocos2dxHelper.init in initSound.
		Cocos2dxHelper.end();
		super.onDestroy();
	}

	@Override
	public void showAdv() {
		mActivityHelper.showAdv(null);
	}
 
}
