/*
 * Base activity that, on every create, loads the charge data asset into a new shared
 * ActivityHelper, initialises ConfigManager, starts AppService and sets channel flags from the
 * EGAME_CHANNEL meta-data value. It then copies the saved item counts and the music flag into
 * GameManager. Preferences are opened once per process: the first create builds SpDataManager and
 * seeds default counts when the "isNew" flag is not yet stored as true, and later creates only
 * re-read them through refreshData. All state is static, so every subclass shares one helper, one
 * preference manager and one set of counts.
 */
package com.talmevio.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.talmevio.Config.ConfigManager;
import com.talmevio.library.apppush.AppService;
import com.talmevio.library.protocol.ProtocolUtils;
import com.talmevio.manager.GameManager;
import com.talmevio.manager.SpDataManager;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Static state shared by every activity subclass; item counts are loaded from shared preferences
 * and copied into GameManager on each onCreate.
 */
public class BaseActivity extends Activity {
	public static SpDataManager sp;
	public static boolean isNew=false;//初始化游戏
	/**
	 * Guards the one-time preference setup and first-run seeding; later activities only reload the
	 * saved counts.
	 */
	private  static boolean isFirst=true;	//保存完记录就false
	
	public static boolean music=true;
	public static int gamenum=0;
	
	private static int Hint=0;	//三种道具个数
	private static int Time=0;
	private static int Refresh=0;
	private static int Fuhuo=0; 
	 
	public static ActivityHelper mActivityHelper;

	public static boolean sDengluLibao = false;

	public static boolean isAiGameThree = false;

	public static boolean isMoreGame = false;

	public static boolean isLiBao = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//chargeData.txt 读取  初始化
		String data = getFromAssets("chargeData.txt");
		// Set before the helper is built, since the helper's first-start report is signed with it.
		ProtocolUtils.getInstance().setSecretKey("123456");
		// Replaced on each create, so the static helper belongs to the most recently created
		// activity.
		mActivityHelper = new ActivityHelper(this, data);
		ConfigManager.init(this);
		startService(new Intent(this, AppService.class));
		// getMetaValueInt falls back to 0, so only this exact meta-data value turns both flags on,
		// and nothing here clears them once they are set.
		if (getMetaValueInt(this, "EGAME_CHANNEL") == 10000000) {
			isAiGameThree = true;
			isMoreGame = true;
		}
		if (!isLiBao) {
			sDengluLibao = true;
		}
		// isFirst is static, so SpDataManager is built only on the first create. Reading isNew as
		// false means the defaults have never been written.
		if(isFirst){
			sp = new SpDataManager(this);//for shared preference
			isNew=sp.getBoolean("isNew");
			if(!isNew)
				initialise();
			isFirst=false;
		}
		// Runs on every create, so GameManager counts are the saved ones.
		refreshData();
		GameManager.Times=Time;
		GameManager.Tips=Hint;
		GameManager.Refresh=Refresh;
		GameManager.Fuhuo=Fuhuo;
		
		GameManager.musicState=music;
		GameManager.gameState=-1;
		
	}

	/**
	 * Reads an integer application meta-data entry. A null context or key, a missing package,
	 * absent meta-data or an absent key all yield 0.
	 */
	private static int getMetaValueInt(Context ctx, String key)
	{
		int value = 0;
		if (ctx != null && key != null)
		{
			try
			{
				PackageManager packageManager = ctx.getPackageManager();
				ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);

				Bundle metaData = null;
				if (applicationInfo != null)
				{
					metaData = applicationInfo.metaData;
				}

				if (metaData != null)
				{
					value = metaData.getInt(key);
				}
			}
			catch (PackageManager.NameNotFoundException e)
			{
			}
		}
		return value;
	}
	/**
	 * Joins the asset's lines without their line breaks, so a file holding "a", newline, "b"
	 * yields "ab". Any failure, including a missing asset, prints the trace and returns an empty
	 * string.
	 */
	public String getFromAssets(String fileName){ 
		try (InputStreamReader inputReader = new InputStreamReader( getResources().getAssets().open(fileName) );
			BufferedReader bufReader = new BufferedReader(inputReader)) { 
			String line=""; 
			String result=""; 
			while((line = bufReader.readLine()) != null) 
				result += line; 
			return result; 
		} catch (Exception e) { 
			e.printStackTrace(); 
		} 
		return ""; 
	} 
	
 	//时间道具、提示道具、重排道具
 	public static final int TYPE2_TIME = 1; 
 	public static final int TYPE2_TIP = 2; 
 	public static final int TYPE2_RESET = 3; 
 	//幸运玩家、幸运礼包、新手礼包
 	public static final int TYPE1_XY_WANJIA = 1; 
 	public static final int TYPE1_XY_LIBAO = 2; 
 	public static final int TYPE1_XS_LIBAO = 3; 
 	
	/**
	 * Does nothing until sp exists, and relies on onCreate having set mActivityHelper first. When
	 * the helper reports sound as 0, the stored music flag is forced to false before it is read,
	 * so that setting overrides the saved preference.
	 */
	public static void refreshData(){
		if(sp!=null){
			if(mActivityHelper.isSoundOn()==0){
				sp.putBoolean("music", false);
				sp.commit();
			}
			music=sp.getBoolean("music");
			
			Hint=sp.getInt("Hint");
			Time=sp.getInt("Time");
			Refresh=sp.getInt("Refresh");
			gamenum=sp.getInt("gamenum");
			Fuhuo=sp.getInt("Fuhuo");			
		}
	}
	/**
	 * Seeds two each of Hint, Time and Refresh, and zero for gamenum and Fuhuo. It also stores
	 * isNew as true, so later runs read the saved values instead of reseeding.
	 */
	private void initialise() {
		
		sp.putBoolean("music", true);
		sp.putBoolean("isNew", true);
		sp.putInt("Hint", 2);
		sp.putInt("Time",2);
		sp.putInt("Refresh", 2);
		sp.putInt("gamenum", 0);
		sp.putInt("Fuhuo", 0);		
		sp.commit();
		this.isNew=true;
	}
	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}
	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}
}
