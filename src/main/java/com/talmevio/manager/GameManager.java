/*
 * Runs a tile-matching board game on a fixed 480 by 800 design canvas: two equal tiles are removed
 * when a path of up to three straight segments through empty cells joins them. A static gameState
 * drives everything: update() advances timers and moves between states, draw(canvas) picks the
 * screen to paint, and each onTouchEvent variant serves one screen. The grid in map, the shared
 * path list filled by link(), and the static time, hint and refresh counters are read and changed
 * by drawing, touch handling and the RefreshHandler alike. regUICallback must run before touches
 * or update reach the callback, and startGame must build the prop and selection holders before any
 * board screen is drawn.
 */
package com.talmevio.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;

import com.talmevio.Activity.BaseActivity;
import com.talmevio.Utils.Cocos2dxHelper;
import com.talmevio.Utils.GameMapData;
import com.talmevio.Utils.ScreenUtils;
import com.talmevio.mmdllk.R;
import com.talmevio.view.GameView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GameManager {
	/**
	 * Codes passed to UICallback.OnStateChanged; they are a separate numbering from the gameState
	 * values this class switches on.
	 */
	public static final int WIN = 1;
	public static final int LOSE = 2;
	public static final int PAUSE = 3;
	public static final int PLAY = 4;
	public static final int QUIT =5;
	public static final int ADDTIME=6;
	public static final int REFRESH = 7;
	public static final int HINT = 8;
	public static final int LIBAO=9;
	public static final int XINSHOU=10;
	public static final int DIALOG_ABOUT = 11;
	public static final int MOREGAME = 12;
	/**
	 * Message id posted by RefreshHandler.sleep and checked in handleMessage.
	 */
	private static final int REFRESH_VIEW = 0x01;
	private RefreshHandler refreshHandler = new RefreshHandler();

	/**
	 * Runs the win and deadlock checks after each update tick in the play state, so the board is
	 * examined once per frame rather than once per touch.
	 */
	class RefreshHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == REFRESH_VIEW) {
				// The message can arrive after the state has changed, so the checks only run while
				// the board is in play.
				if (gameState == 2) {
					if (win()) {
						Cocos2dxHelper.playEffect("sound/game_success.ogg", false);
						// Clearing a board grants 10 extra seconds and moves to the next level;
						// leftTime carries into the new level because startGame does not reset it.
						leftTime += 10;
						guanka++;
						startGame();
						// State 1 replays the ready-go animation, and startGame has just made a
						// fresh ReadyGoEntity so the start sound plays again.
						gameState = 1;
					} else {
						// die() is true when no remaining pair can be linked; change() then
						// reshuffles the remaining tiles until at least one pair can be linked.
						if (die()) {
							change();
						}
					}
				}
			}
		}

		/**
		 * Posts a REFRESH_VIEW message to this handler after delayTime milliseconds; update()
		 * calls it with 0 each tick in the play state.
		 */
		public void sleep(int delayTime) {
			this.removeMessages(0);
			Message message = new Message();
			message.what = REFRESH_VIEW;
			sendMessageDelayed(message, delayTime);
		}
	}

	/**
	 * Width and height in design pixels of one board cell; every cell rectangle and the board
	 * origin are computed from these.
	 */
	public static int iconX = 70;
	public static int iconY = 68;
	/**
	 * Remaining uses of the refresh, hint and add-time props; each use decrements the count and
	 * writes it to BaseActivity.sp under "Refresh", "Hint" or "Time".
	 */
	public static int Refresh = 2;
	public static int Tips = 2;
	public static int Times = 2;
	public static int Fuhuo = 0;
	/**
	 * totalTime is the starting countdown in seconds that initGame restores; leftTime is the live
	 * countdown that update() lowers once per second.
	 */
	public static int totalTime = 40;
	public static int leftTime=40;
	/**
	 * Values seen here: -1 lobby, 0 and 2 board with effects, 1 ready-go, 3 paused, 4 lose
	 * transition, -2 after a loss, 5 result screen, 6 request for a new game from level 1.
	 */
	public static int gameState = 0;
	public static boolean musicState = true;
	/**
	 * Digit counts for the badges; the matching arrays hold the digits least significant first,
	 * filled by the setXxxNum methods each frame.
	 */
	private int refreshNums;
	/**
	 * Number of distinct tile images used on the current level, from 5 on level 1 up to 9.
	 */
	protected int iconCounts = 9;
	private int tipNums;
	private int timesNums;
	/**
	 * Current level, starting at 1; it chooses the grid size, the background layout and iconCounts
	 * in startGame.
	 */
	private int guanka=1;
	/**
	 * Grid size in cells including a one-cell empty border on every side; tiles only occupy
	 * indices 1 to count minus 2, so link paths may run around the edge through the border.
	 */
	public static int yCount = 8;
	public static int xCount = 9;
	/**
	 * Tile grid indexed [row][column]; 0 means empty and 1 to iconCounts names the image
	 * items[value - 1].
	 */
	private int[][] map; // 初始地图
	private int[] refreshNum = new int[9];
	private int[] tipNum = new int[9];
	private int[] timesNum = new int[9];
	private boolean startBtn_checked=false;
	/**
	 * Background layout for the current level taken from GameMapData; cells holding 1 or 2 get one
	 * of the two cell background images.
	 */
	private int[][] mapData; // 地图区域
	/**
	 * Design-pixel origin of the board's first tile cell, recomputed per level so the tile area is
	 * centred horizontally.
	 */
	public static int leftside;
	public static int topside;
	
	private Point[] Ppath=null;

	private Context mContext;
	/**
	 * Time value that represents a full progress bar; it is reset whenever time is granted through
	 * startGame or the time buttons.
	 */
	private int currentMaxTime = 40;

	/**
	 * Pixel size of one density-independent pixel on this device, used to scale the ready-go band,
	 * start button inset and combo label.
	 */
	private int dp_1;

	/**
	 * Minutes and seconds split into four digits for the countdown display.
	 */
	private int timeNum[] = new int[4]; // 0,1-分；2,3-秒；
	/**
	 * Current score, raised by comboManage and reset to 0 by initGame.
	 */
	private int grade = 0; // 游戏分数
	private int gradeNums;
	private int[] gradeNum = new int[9];
	private Bitmap mBmpBg,clounds_1,clounds_2,clounds_3;
	private Bitmap timeBmp, hintBmp, refreshBmp,small_ball,small_ball_shandow;
	private Bitmap[] blink = new Bitmap[2];
	private Bitmap[] items = new Bitmap[9];
	private Bitmap[] itembg = new Bitmap[2];
	private Bitmap[] selectedBmp = new Bitmap[5];
	private Bitmap[] hintedBmp = new Bitmap[5];
	private Bitmap[] bombBmp = new Bitmap[6];
	private Bitmap[] lightning = new Bitmap[3];
	private Bitmap[] line_heng = new Bitmap[3];
	private Bitmap[] line_shu = new Bitmap[3];
	private Bitmap[] timeeffectBmp = new Bitmap[10];
	private Bitmap[] time_progressBmp = new Bitmap[2];
	private Bitmap time_progress_num;
	private Bitmap more_game_icon;
	private Bitmap[] pauseBmp = new Bitmap[3];
	private Bitmap[] musicBmp = new Bitmap[3];
	private Bitmap daojuNumBg;
	private Bitmap daojuNumBmp;
	private Bitmap time_devide_icon;
	private Bitmap start_go;
	private Bitmap score_num;
	private Bitmap[] btn_sheen = new Bitmap[5];
	private Bitmap game_start_another;
	private Bitmap flaunt_time_icon;
	private Bitmap game_result_despite;
	private Bitmap game_result_curr_round_score;
	private Bitmap game_result_di_txt;
	private Bitmap game_result_ming_txt;
	private Bitmap game_result_rank_num;
	private Bitmap game_beat_person_txt;
	private Bitmap game_result_beat_num;
	private Bitmap game_result_back;
	private Bitmap game_pause_quit;
	private Bitmap game_resume_add_time;
	private Bitmap game_resume;
	private Bitmap game_result_light;
	private Bitmap gift_package;
	private Bitmap get_gify_pack;
	private Bitmap lobby_bg;
	private Bitmap lobby_music_open;
	private Bitmap lobby_music_close;
	private Bitmap start_game_btn;
	private Bitmap menu_about;
	private Bitmap title_txt;
	private Bitmap start_hint_bg;
	private Random mRandom = new Random();
	/**
	 * Path of the most recent successful link(), from the first point to the second; drawLine and
	 * autoClear both read it.
	 */
	private List<Point> path = new ArrayList<Point>();
	/**
	 * Explosion animations of matched pairs; finished entries stay in the list until the next
	 * drawLine removes them.
	 */
	private List<BombEntity> bombPoint = new ArrayList<BombEntity>();
	private int maxtop;
	private int maxbottom;
	private ReadyGoEntity mReadyGoEntity;
	private GameResult gameResult;
	Yun yun = new Yun();
	Eye eye = new Eye();
	SmallBall smallBall = new SmallBall();
	private Matrix matrix1 = new Matrix();
    private Matrix matrix2 = new Matrix();
	/**
	 * Digits of the rank number and the two-digit beaten percentage shown on the result screen,
	 * least significant first.
	 */
	private int[] ming = new int[6];
	private int[] percent = new int[2];
	/**
	 * Which pause-screen button is held down: 0 none, 1 quit, 2 gift, 3 resume, 4 add time.
	 */
	private int pauseBtnState = 0;

	private Bitmap comboBmp;
	private Bitmap combo_num;
	ComboEntity comboEntity;
	/**
	 * Milliseconds allowed between matches for the combo count to keep rising.
	 */
	private int COMBOTIME = 1000;
	private long lastComboTime;
	private int comboNum;

	/**
	 * Reusable point lists filled by expandX and expandY during the two-turn search in link().
	 */
	List<Point> p1E = new ArrayList<Point>();
	List<Point> p2E = new ArrayList<Point>();

	private Bitmap noTimeHintBmp;

	long currentTime;
	private long lastTime;
	/**
	 * Blink phase and last toggle time of the low-time warning bar.
	 */
	private boolean notimehint_Type;
	private long notimehint_lastTime;

	/**
	 * Fixed design size; getScreenSize sets 480 by 800, and touch coordinates are scaled into this
	 * space with GameView.scaleX and scaleY.
	 */
	private int mScreenWidth;
	private int mScreenHeight;

	/**
	 * 构造方法.
	 * 
	 * @param context
	 *            上下文.
	 */
	public GameManager(Context context) {
		this.mContext = context;
		// Lobby bitmaps are loaded now; the far larger game set is loaded later by initGame.
		this.dp_1 = ScreenUtils.dip2px(context, 1);
		this.initStartBmp(context);
		this.getScreenSize(context);
	}

	/**
	 * Prepares a fresh run from level 1, loading the game bitmaps only on first use, with mBmpBg
	 * serving as the loaded marker; update() calls this before startGame when gameState is 6.
	 */
	public void initGame() {
		if(mBmpBg==null){
			this.initBmp(mContext);
		}
		guanka = 1;
		grade = 0;
		leftTime=totalTime;
	}

	/**
	 * Lets the hosting screen react to events: OnStateChanged receives the constants declared
	 * above, and showAdv is called when play is paused.
	 */
	public interface UICallback {

		void OnStateChanged(int state);
		
		public void showAdv();
	}

	public void regUICallback(UICallback uiCallback) {
		this.mUICallback = uiCallback;

	}

	private UICallback mUICallback;
	
	protected SelectPoint mSelectPoint;
	protected HintPoint mHintPoint;
	protected TimeProp mTimeProp;
	protected HintProp mHintProp;
	protected RefreshProp mRefreshProp;

	/**
	 * 开始游戏.
	 */
	public void startGame() {
		// Explosions from the previous level are discarded so none are drawn on the new board.
		this.bombPoint.clear();
		// Levels past 3 all reuse the fourth layout with a 9 by 8 grid.
		if (guanka > 3) {
			mapData = GameMapData.sData[3];
			xCount = 9;
			yCount = 8;
		} else {
			mapData = GameMapData.sData[guanka - 1];
			if (guanka == 1) {
				xCount = 6;
				yCount = 6;
			} else if (guanka == 2) {
				xCount = 8;
				yCount = 7;
			} else if (guanka == 3) {
				xCount = 8;
				yCount = 8;
			}
		}
		// Centres the inner columns in the 480-pixel width; level 1 has yCount 6, so 4 columns
		// give (480 - 4 * 70) / 2 = 100.
		leftside=(480-(yCount-2)*iconX)/2;
		// Pushes smaller boards down from 170; level 1 gives 170 + (7 - 6 + 2) * 68 / 2 = 272,
		// while a 9-row grid starts at 170.
		topside=170+(7-xCount+2)*iconY/2 ;
		this.mSelectPoint = new SelectPoint();
		// (0, 0) lies in the empty border, so it is used as the marker for no tile selected.
		this.mSelectPoint.point = new Point(0, 0);
		this.mSelectPoint.num = 0;
		this.mHintPoint = new HintPoint();
		this.mHintPoint.type = 0;
		this.mHintPoint.lastTime = System.currentTimeMillis();
		this.mTimeProp = new TimeProp();
		this.mTimeProp.timeBmp = this.timeBmp;
		this.mTimeProp.num = 0;
		this.mTimeProp.lastTime = System.currentTimeMillis();
		// rect is the normal area and also the touch target; rect1 grows it by 7 pixels on each
		// side and is drawn while the prop is held down.
		this.mTimeProp.rect = new Rect(360, 35,
				360 + this.timeBmp.getWidth(), 35 + this.timeBmp.getHeight());
		this.mTimeProp.rect1 = new Rect(353, 28,
				367 + this.timeBmp.getWidth(), 42 + this.timeBmp.getHeight());
		this.mHintProp = new HintProp();
		this.mHintProp.hintBmp = this.hintBmp;
		this.mHintProp.rect = new Rect(102, 665,
				102 + this.hintBmp.getWidth(), 665 + this.hintBmp.getHeight());
		this.mHintProp.rect1 = new Rect(95, 658,
				109 + this.hintBmp.getWidth(), 672 + this.hintBmp.getHeight());
		this.mRefreshProp = new RefreshProp();
		this.mRefreshProp.refreshBmp = this.refreshBmp;
		this.mRefreshProp.rect = new Rect(270, 665,
				270 + this.refreshBmp.getWidth(), 665
						+ this.refreshBmp.getHeight());
		this.mRefreshProp.rect1 = new Rect(263, 658,
				277 + this.refreshBmp.getWidth(), 672
						+ this.refreshBmp.getHeight());
		// The previous level's grid is replaced, so no tile carries over between levels.
		this.map = new int[xCount][yCount];
		// Level plus 4 image kinds, capped at 9 for the nine item bitmaps; level 1 uses 5 and
		// level 5 and above use 9.
		iconCounts = (guanka + 4 >= 9 ? 9 : guanka + 4);
		this.initMap(); // 初始化游戏地图
		lastTime = System.currentTimeMillis();
		this.comboNum = 0;
		this.comboEntity = new ComboEntity();
		this.notimehint_lastTime = System.currentTimeMillis();
		this.notimehint_Type = true;
		// Makes the progress bar start full for whatever time carried over from the previous
		// level.
		this.currentMaxTime = this.leftTime;
		mReadyGoEntity = new ReadyGoEntity();
	}

	/**
	 * 绘图方法.
	 * 
	 * @param canvas
	 *            画布.
	 */
	public void draw(Canvas canvas) {
		// Digit arrays are rebuilt every frame from the counters, so the badges follow changes
		// made anywhere.
		this.setTimeNum(); // 更新时间
		this.setRefreshNum(); // 更新刷新次数
		this.setTipNum(); // 更新提示次数
		this.setTimesNum(); // 更新加时次数
		this.setGradeNum(); // 更新分数

		// The lobby is drawn alone; every other state first draws the board screen and then its
		// overlay on top.
		if (gameState == -1) {
			this.startJiemian(canvas);
		} else {
			this.jibenjiemian(canvas);
			if(gameState==1){
				this.readygo(canvas);
			}else if (gameState == 2) {
				this.xiaoguo(canvas);
			}else if(gameState==0){
				this.xiaoguo(canvas);
			}else if (gameState == 3) {
				this.pausejiemian(canvas);
			} else if (gameState == 5) {
				this.gameResultJiemian(canvas);
			}
		}

		
	}

	/**
	 * Lobby screen, with animation state advanced on each call, so motion speed depends on how
	 * often draw runs.
	 */
	private void startJiemian(Canvas canvas) {
		canvas.drawBitmap(lobby_bg, null, new Rect(0, 0, mScreenWidth,
				mScreenHeight), null);
		canvas.drawBitmap(clounds_1,null,new Rect(yun.leftside1,230,yun.leftside1+clounds_1.getWidth(),230+clounds_1.getHeight()),null);
		// Clouds drift right 1, 1 and 8 pixels per frame and re-enter from the left edge at minus
		// their width once past x 480.
		yun.leftside1++;
		if(yun.leftside1>480){
			yun.leftside1=-clounds_1.getWidth();
		}
		canvas.drawBitmap(clounds_2,null,new Rect(yun.leftside2,280,yun.leftside2+clounds_2.getWidth(),280+clounds_2.getHeight()),null);
		yun.leftside2++;
		if(yun.leftside2>480){
			yun.leftside2=-clounds_2.getWidth();
		}
		canvas.drawBitmap(clounds_3,null,new Rect(yun.leftside3,260,yun.leftside3+clounds_3.getWidth(),260+clounds_3.getHeight()),null);
		yun.leftside3+=8;
		if(yun.leftside3>480){
			yun.leftside3=-clounds_3.getWidth();
		}
		canvas.drawBitmap(title_txt, null, new Rect(0, 10 * dp_1,
				mScreenWidth, 10 * dp_1 + title_txt.getHeight()), null);
		// While the start button is held it is drawn 10 dp smaller on every side to look pressed.
		if (startBtn_checked) {
			canvas.drawBitmap(start_game_btn, null,
					new Rect(mScreenWidth/2-start_game_btn.getWidth()/2+10*dp_1,mScreenHeight/2-start_game_btn.getHeight()/2+10*dp_1,mScreenWidth/2+start_game_btn.getWidth()/2-10*dp_1,mScreenHeight/2+start_game_btn.getHeight()/2-10*dp_1),
					null);
		} else {
			canvas.drawBitmap(start_game_btn, null,
					new Rect(mScreenWidth/2-start_game_btn.getWidth()/2,mScreenHeight/2-start_game_btn.getHeight()/2,mScreenWidth/2+start_game_btn.getWidth()/2,mScreenHeight/2+start_game_btn.getHeight()/2),
					null);
		}
		if (musicState) {
			canvas.drawBitmap(lobby_music_open, null, new Rect(10, 4, 71, 70), null);
		} else {
			canvas.drawBitmap(lobby_music_close, null, new Rect(10, 4, 71, 70), null);
		}
		canvas.drawBitmap(menu_about, null, new Rect(80, 4,141,70), null);
		if(BaseActivity.isMoreGame){
			canvas.drawBitmap(more_game_icon,null,new Rect(280,710,465,767),null);
		}

		// Inset that shrinks the shadow around its centre; at scale 70 a shadow of width W loses
		// (W - 0.7W) / 2, about 15 percent, per side.
		int xx1=(small_ball_shandow.getWidth()-small_ball_shandow.getWidth()*smallBall.bili[smallBall.type]/100)/2;
		int yy1=(small_ball_shandow.getHeight()-small_ball_shandow.getHeight()*smallBall.bili[smallBall.type]/100)/2;
		
		currentTime = System.currentTimeMillis();
		if(!smallBall.stop){
			canvas.drawBitmap(small_ball_shandow,null,new Rect(xx1+60,710-small_ball_shandow.getHeight()+yy1,small_ball_shandow.getWidth()+60-xx1,710-yy1),null);
			canvas.drawBitmap(small_ball,null,new Rect(50,smallBall.top[smallBall.type],small_ball.getWidth()+50,smallBall.top[smallBall.type]+small_ball.getHeight()),null);
			// The ball steps through three heights every 200 ms, and its shadow shrinks as it
			// rises.
			if(currentTime-smallBall.lastTime>200){
				smallBall.type++;
				smallBall.lastTime=currentTime;
			}
			// After the third height it rests on the ground for 2000 ms before the next hop.
			if(smallBall.type>2){
				smallBall.stop = true;
				smallBall.type = 0;
			}
		}else{
			canvas.drawBitmap(small_ball_shandow,null,new Rect(60,710-small_ball_shandow.getHeight(),small_ball_shandow.getWidth()+60,710),null);
			canvas.drawBitmap(small_ball,null,new Rect(50,smallBall.top[0],small_ball.getWidth()+50,smallBall.top[0]+small_ball.getHeight()),null);
			if(currentTime-smallBall.lastTime>2000){
				smallBall.stop = false;
				smallBall.lastTime = System.currentTimeMillis();
			}
		}
	}

	/**
	 * Result screen shown after a loss: score counting up, spinning light rays, rank and beaten
	 * percentage, and three buttons.
	 */
	private void gameResultJiemian(Canvas canvas) {
		canvas.drawBitmap(start_hint_bg, null, new Rect(0, 0,
				mScreenWidth, mScreenHeight), null);
		// Unlike the pause screen, a held button here is drawn 7 pixels larger on each side.
		if(gameResult.onClickItem==2){
			canvas.drawBitmap(game_start_another, null,
					new Rect(133, 678, 147 + game_start_another.getWidth(),
							685 + 7 + game_start_another.getHeight()), null);
		}else{
			canvas.drawBitmap(game_start_another, null,
					new Rect(140, 685, 140 + game_start_another.getWidth(),
							685 +  game_start_another.getHeight()), null);
		}
		if(gameResult.onClickItem==3){
			canvas.drawBitmap(game_result_back, null,
					new Rect(28, 678, 35+7 + game_result_back.getWidth(),
							685 + 7 + game_result_back.getHeight()), null);
		}else{
			canvas.drawBitmap(game_result_back, null,
					new Rect(35, 685, 35  + game_result_back.getWidth(),
							685 +  game_result_back.getHeight()), null);
		}
		currentTime = System.currentTimeMillis();
		if(gameResult.onClickItem==1){
			canvas.drawBitmap(flaunt_time_icon, null, new Rect(mScreenWidth / 2
					- flaunt_time_icon.getWidth() / 2 - 7, 548, mScreenWidth
					/ 2 + flaunt_time_icon.getWidth() / 2 + 7, 555
							+ flaunt_time_icon.getHeight() + 7), null);
			canvas.drawBitmap(btn_sheen[gameResult.btn_light], null, new Rect(mScreenWidth / 2
					- flaunt_time_icon.getWidth() / 2 - 7, 548, mScreenWidth
					/ 2 + flaunt_time_icon.getWidth() / 2 + 7, 555
							+ flaunt_time_icon.getHeight() + 7), null);
		}else{
			canvas.drawBitmap(flaunt_time_icon, null, new Rect(mScreenWidth / 2
					- flaunt_time_icon.getWidth() / 2, 555, mScreenWidth
					/ 2 + flaunt_time_icon.getWidth() / 2, 555
							+ flaunt_time_icon.getHeight()), null);
			canvas.drawBitmap(btn_sheen[gameResult.btn_light], null, new Rect(mScreenWidth / 2
					- flaunt_time_icon.getWidth() / 2, 555, mScreenWidth
					/ 2 + flaunt_time_icon.getWidth() / 2, 555
							+ flaunt_time_icon.getHeight()), null);
		}
		
		// The sheen over the middle button cycles through five frames, one step every 70 ms.
		if(currentTime - gameResult.lastTime>70){
			gameResult.btn_light++;
			gameResult.btn_light = gameResult.btn_light % 5;
			gameResult.lastTime=currentTime;
		}
		

		// Both light rays rotate around the bitmap's bottom centre and are then shifted to centre
		// horizontally at the top of the screen.
		matrix1.reset();
		matrix1.postScale(1f, 1f);
		matrix1.postRotate(gameResult.angle1,game_result_light.getWidth()/2,game_result_light.getHeight());
		matrix1.postTranslate(mScreenWidth / 2 - game_result_light.getWidth() / 2, 0);
		canvas.drawBitmap(game_result_light, matrix1, null);
		matrix2.reset();
		matrix2.postScale(1f, 1f);
		matrix2.postRotate(gameResult.angle2,game_result_light.getWidth()/2,game_result_light.getHeight());
		matrix2.postTranslate(mScreenWidth / 2 - game_result_light.getWidth() / 2, 0);
		canvas.drawBitmap(game_result_light, matrix2, null);
		// Ray 1 swings from 90 down to -90 degrees and ray 2 from 270 up to 450, and each jumps
		// back to its start to loop.
		gameResult.angle1--;
		gameResult.angle2++;
		if(gameResult.angle1==-91){
			gameResult.angle1=90;
		}
		if(gameResult.angle2==451){
			gameResult.angle2=270;
		}
		
		canvas.drawBitmap(game_result_despite, null,
				new Rect(0, 0, mScreenWidth, game_result_despite.getHeight()),
				null);
		canvas.drawBitmap(game_result_curr_round_score, null, new Rect(
				mScreenWidth / 2 - game_result_curr_round_score.getWidth()
						/ 2, 30, mScreenWidth / 2
						+ game_result_curr_round_score.getWidth() / 2, 30
						+ game_result_curr_round_score.getHeight()), null);
		int x0 = mScreenWidth / 2;
		int i = 0;
		// Each score glyph is a 58-pixel cell in the score_num strip; the row is centred on x0,
		// drawing the most significant digit leftmost.
		int totleLength = gameResult.tempGradeNums * 58;
		for (i = gameResult.tempGradeNums - 1; i >= 0; --i) {
			canvas.drawBitmap(score_num,
					new Rect(gameResult.gradeNum[i] * 58, 0, gameResult.gradeNum[i]
							* 58 + 58, 67), new Rect(x0 - totleLength / 2
							+ 58 * (gameResult.tempGradeNums - i - 1), 90, x0 - totleLength / 2
							+ 58 * (gameResult.tempGradeNums - i), 90 + score_num.getHeight()), null);
		}
		// The shown score climbs by 137 per frame and is capped at the real score; a grade of 500
		// shows 137, 274, 411, then 500.
		if(gameResult.tempGrade<grade){
			gameResult.tempGrade+=137;
			if(gameResult.tempGrade>grade){
				gameResult.tempGrade=grade;
			}
			setTempGradeNum();
		}
		getMingAndPercent();
		canvas.drawBitmap(game_result_di_txt, null, new Rect(10, 395,
				game_result_di_txt.getWidth() + 10, 395
						+ game_result_di_txt.getHeight()), null);
		canvas.drawBitmap(game_result_ming_txt, null, new Rect(390, 395,
				game_result_ming_txt.getWidth() + 390, 395
						+ game_result_ming_txt.getHeight()), null);
		for (i = 5; i >= 0; --i) {
			canvas.drawBitmap(game_result_rank_num, new Rect(ming[i] * 49, 0,
					ming[i] * 49 + 49, 77), new Rect(x0 - 147 + 49
					* (6 - i - 1), 405, x0 - 147 + 49 * (6 - i), 405
					+ game_result_rank_num.getHeight()), null);
		}
		canvas.drawBitmap(game_beat_person_txt, null, new Rect(20, 500,
				game_beat_person_txt.getWidth() + 20, 500
						+ game_beat_person_txt.getHeight()), null);
		canvas.drawBitmap(game_result_beat_num, new Rect(percent[0] * 20, 0,
				percent[0] * 20 + 20, 30), new Rect(325, 505,325+20, 505+game_result_beat_num.getHeight()), null);
		canvas.drawBitmap(game_result_beat_num, new Rect(percent[1] * 20, 0,
				percent[1] * 20 + 20, 30), new Rect(305, 505,305+20, 505+game_result_beat_num.getHeight()), null);
	}

	/**
	 * Derives the rank and beaten percentage from the score alone: rank = 100000 + (grade / 4000)
	 * * 12341, so grade 9000 gives 124682; the percentage is 10, or 10 + (grade / 8000) * 5, so
	 * 9000 gives 15.
	 */
	private void getMingAndPercent() {
		percent[0] = 0;
		percent[1] = 1;
		int sum = 100000;
		sum += grade / 4000 * 12341;
		int k = 0;
		while (sum != 0) {
			// Stores the rank digits least significant first, so 124682 becomes 2, 8, 6, 4, 2, 1,
			// and the result screen draws ming[5] leftmost.
			ming[k] = sum % 10;
			sum = sum / 10;
			k++;
		}
		sum = 10;
		if (grade / 8000 > 0) {
			sum += grade / 8000 * 5;
			// percent[0] is the ones digit drawn at x 325 and percent[1] the tens digit drawn at x
			// 305.
			percent[0] = sum % 10;
			percent[1] = sum / 10;
		}
	}

	/**
	 * Pause overlay; here a held button is drawn at its exact size and released buttons 7 pixels
	 * larger on each side.
	 */
	private void pausejiemian(Canvas canvas) {
		canvas.drawBitmap(start_hint_bg, null, new Rect(0, 0,
				mScreenWidth, mScreenHeight), null);
		if (pauseBtnState == 1) {
			canvas.drawBitmap(game_pause_quit,null,new Rect(415, 25, 448, 58), null);
		} else {
			canvas.drawBitmap(game_pause_quit,null,new Rect(415 - 7, 25 - 7, 448 + 7, 58 + 7), null);
		}

		if (pauseBtnState == 3) {
			canvas.drawBitmap(game_resume,null,
					new Rect(25, 645, 25 + game_resume.getWidth(), 645
							+ game_resume.getHeight()), null);
		} else {
			canvas.drawBitmap(game_resume,null,
					new Rect(25 - 7, 645 - 7, 25 + 7 + game_resume.getWidth(),
							645 + 7 + game_resume.getHeight()), null);
		}
		if (pauseBtnState == 4) {
			canvas.drawBitmap(game_resume_add_time, null, new Rect(255, 645,
					255 + game_resume_add_time.getWidth(), 645
							+ game_resume_add_time.getHeight()), null);
		} else {
			canvas.drawBitmap(
					game_resume_add_time,
					null,
					new Rect(255 - 7, 645 - 7, 255 + 7
							+ game_resume_add_time.getWidth(), 645 + 7
							+ game_resume_add_time.getHeight()), null);
		}

		// The gift panel and its button appear only while BaseActivity.isLiBao is set.
		if (BaseActivity.isLiBao) {
			canvas.drawBitmap(gift_package, null, new Rect(0, 0, mScreenWidth,
					gift_package.getHeight()), null);
			if (pauseBtnState == 2) {
				canvas.drawBitmap(get_gify_pack, null,
						(new Rect(mScreenWidth / 2 - get_gify_pack.getWidth()
								/ 2, 475, mScreenWidth / 2
								+ get_gify_pack.getWidth() / 2, 475
								+ get_gify_pack.getHeight())), null);
			} else {
				canvas.drawBitmap(get_gify_pack, null,
						(new Rect(mScreenWidth / 2 - get_gify_pack.getWidth()
								/ 2 - 7, 468, mScreenWidth / 2
								+ get_gify_pack.getWidth() / 2 + 7, 475
								+ get_gify_pack.getHeight() + 7)), null);
			}

		}
	}

	/**
	 * Ready-go overlay: a strip of start_hint_bg opens from the screen centre by 2 dp per step on
	 * each side until step 30, and the GO image appears from step 20; update() ends the state once
	 * num passes 30.
	 */
	private void readygo(Canvas canvas) {
		currentTime = System.currentTimeMillis();
		if(mReadyGoEntity.num<=30){
			canvas.drawBitmap(start_hint_bg,null,new Rect(0,mScreenHeight/2-mReadyGoEntity.num*dp_1*2,mScreenWidth,mScreenHeight/2+mReadyGoEntity.num*dp_1*2),null);
		}else{
			canvas.drawBitmap(start_hint_bg,null,new Rect(0,mScreenHeight/2-30*dp_1*2,mScreenWidth,mScreenHeight/2+30*dp_1*2),null);
		}
		
		if(currentTime-mReadyGoEntity.lastTime>200){
			mReadyGoEntity.num++;
		}
		if(mReadyGoEntity.num>=20){
			canvas.drawBitmap(start_go, null, new Rect(mScreenWidth / 2 - start_go.getWidth() / 2,
					 mScreenHeight / 2 - start_go.getHeight() / 2, mScreenWidth
					/ 2 + start_go.getWidth() / 2, mScreenHeight / 2
					+ start_go.getHeight() / 2), null);
		}
		
	}

	/**
	 * Main board screen: top buttons, prop badges, score, countdown bar and time, cell backgrounds
	 * and tiles.
	 */
	private void jibenjiemian(Canvas canvas) {
		canvas.drawBitmap(mBmpBg, null, new Rect(0, 0, 480, 800), null);
		canvas.drawBitmap(pauseBmp[0], null, new Rect(25, 30, 81, 88), null);
		// The pause button shows the pause face while paused and the start face otherwise.
		if (gameState == 3) {
			canvas.drawBitmap(pauseBmp[2], null, new Rect(25, 30,81, 88), null);
		} else {
			canvas.drawBitmap(pauseBmp[1], null, new Rect(25, 30,81, 88), null);
		}
		canvas.drawBitmap(musicBmp[0], null, new Rect(105, 30, 161, 88), null);
		if (musicState) {
			canvas.drawBitmap(musicBmp[1], null, new Rect(105, 30, 161, 88), null);
		} else {
			canvas.drawBitmap(musicBmp[2], null, new Rect(105, 30, 161, 88), null);
		}
		if (mTimeProp.onClick == false) {
			canvas.drawBitmap(mTimeProp.timeBmp, null, mTimeProp.rect, null);
			canvas.drawBitmap(timeeffectBmp[mTimeProp.num], null, mTimeProp.rect,
					null);
			currentTime = System.currentTimeMillis();
			// The add-time prop loops through ten shine frames, one every 100 ms, whether or not
			// it is held.
			if (currentTime - mTimeProp.lastTime > 100) {
				mTimeProp.num++;
				mTimeProp.num = mTimeProp.num % 10;
				mTimeProp.lastTime = currentTime;
			}
		} else {
			canvas.drawBitmap(mTimeProp.timeBmp, null, mTimeProp.rect1, null);
			canvas.drawBitmap(timeeffectBmp[mTimeProp.num], null,
					mTimeProp.rect1, null);
			currentTime = System.currentTimeMillis();
			if (currentTime - mTimeProp.lastTime > 100) {
				mTimeProp.num++;
				mTimeProp.num = mTimeProp.num % 10;
				mTimeProp.lastTime = currentTime;
			}

		}

		// Badge centred at x 450 with 19 pixels per digit plus 10 pixels padding each side; Times
		// 12 gives digits 2, 1, x0 431, with '1' drawn at 431 and '2' at 450.
		int x0 = 450 - timesNums * 19 / 2;
		canvas.drawBitmap(daojuNumBg, null, new Rect(x0 - 10, 70, x0 + 10
				+ timesNums * 19, 70 + 39), null);
		int i = 0;
		for (i = timesNums - 1; i >= 0; --i) {
			canvas.drawBitmap(daojuNumBmp,
					new Rect(timesNum[i] * 19, 0, timesNum[i] * 19 + 19, 17),
					new Rect(19 * (timesNums - i - 1) + x0, 80, 19
							* (timesNums - i) + x0, 97), null);
		}

		if (mHintProp.onClick == false) {
			canvas.drawBitmap(hintBmp, null, mHintProp.rect, null);
		} else {
			canvas.drawBitmap(hintBmp, null, mHintProp.rect1, null);
		}

		if (mRefreshProp.onClick == false) {
			canvas.drawBitmap(refreshBmp, null, mRefreshProp.rect, null);
		} else {
			canvas.drawBitmap(refreshBmp, null, mRefreshProp.rect1, null);
		}

		x0 = 200 - tipNums * 19 / 2;
		canvas.drawBitmap(daojuNumBg, null, new Rect(x0 - 10, 710, x0 + 10
				+ tipNums * 19, 710 + 39), null);
		for (i = tipNums - 1; i >= 0; --i) {
			canvas.drawBitmap(daojuNumBmp,
					new Rect(tipNum[i] * 19, 0, tipNum[i] * 19 + 19, 17),
					new Rect(19 * (tipNums - i - 1) + x0, 720, 19
							* (tipNums - i) + x0, 720 + 17), null);
		}

		x0 = 370 - refreshNums * 19 / 2;
		canvas.drawBitmap(daojuNumBg, null, new Rect(x0 - 10, 710, x0 + 10
				+ refreshNums * 19, 710 + 39), null);
		for (i = refreshNums - 1; i >= 0; --i) {
			canvas.drawBitmap(daojuNumBmp,
					new Rect(refreshNum[i] * 19, 0, refreshNum[i] * 19 + 19, 17),
					new Rect(19 * (refreshNums - i - 1) + x0, 720, 19
							* (refreshNums - i) + x0, 720 + 17), null);
		}

		x0 = mScreenWidth / 2 - gradeNums * 41 / 2;
		// setGradeNum yields no digits for a score of 0, so a single 0 glyph from the combo digit
		// strip is drawn centred instead.
		if (gradeNums == 0) {
			canvas.drawBitmap(combo_num,new Rect(0, 0, 41, 47), 
					new Rect(mScreenWidth / 2 - 20, 85,  mScreenWidth / 2 + 20,85+47), null);
		} else {
			for (i = gradeNums - 1; i >= 0; --i) {
				canvas.drawBitmap(combo_num,
						new Rect(gradeNum[i] * 41, 0, gradeNum[i] * 41 + 41,
								47), new Rect(41 * (gradeNums - i - 1) + x0, 85,
								41  * (gradeNums - i )  + x0, 85 + 47), null);
			}
		}

		canvas.drawBitmap(time_progressBmp[0], null, new Rect(20, 135,
				20 + time_progressBmp[0].getWidth(), 135
						+ time_progressBmp[0].getHeight()), null);
		// 进度条源图宽度与绘制宽度分别按剩余时间比例计算
		int wwidth = 0;
		int dwidth = 0;
		// Source width is a share of 433 pixels of the fill image and destination a share of the
		// frame width; 20 of 40 seconds draws about half of each.
		if (currentMaxTime > 0) {
			wwidth = 433 * leftTime / currentMaxTime;
			dwidth = time_progressBmp[0].getWidth() * leftTime / currentMaxTime;
		}
		canvas.drawBitmap(time_progressBmp[1], new Rect(0, 0, wwidth, 32),
				new Rect(20, 135, 20 + dwidth,
						135 + time_progressBmp[0].getHeight()), null);
		canvas.drawBitmap(time_devide_icon, null, new Rect(mScreenWidth / 2
				- time_devide_icon.getWidth() / 2, 140, mScreenWidth / 2
				+ time_devide_icon.getWidth() / 2, 140 + time_devide_icon.getHeight()), null);
		
		
		canvas.drawBitmap(time_progress_num, new Rect(timeNum[0] * 19, 0,
				timeNum[0] * 19 + 19, 17), new Rect(190, 140, 209, 157),
				null);
		canvas.drawBitmap(time_progress_num, new Rect(timeNum[1] * 19, 0,
				timeNum[1] * 19 + 19, 17), new Rect(209, 140, 228, 157),
				null);
		canvas.drawBitmap(time_progress_num, new Rect(timeNum[2] * 19, 0,
				timeNum[2] * 19 + 19, 17), new Rect(250, 140, 269, 157),
				null);
		canvas.drawBitmap(time_progress_num, new Rect(timeNum[3] * 19, 0,
				timeNum[3] * 19 + 19, 17), new Rect(269, 140, 288, 157),
				null);
		// update() only ends play once leftTime drops below 0, and -1 % 60 gives a negative
		// seconds digit, so the last slot is overdrawn with the 0 glyph.
		if(leftTime<=0){
			canvas.drawBitmap(time_progress_num, new Rect(0, 0,
					19, 17), new Rect(269, 140, 288, 157),
					null);
		}
		

		// Cell (x, y) is drawn from (leftside + iconX * (y - 1), topside + iconY * (x - 1)); on
		// level 1 cell (1, 1) spans 100,272 to 170,340.
		for (int x = 1; x < xCount - 1; x++) {
			for (int y = 1; y < yCount - 1; y++) {
				if (mapData[x][y] == 1) {
					canvas.drawBitmap(itembg[1], null,
							new Rect(leftside + iconX*(y-1), topside + iconY*(x-1),
									leftside + iconX*y,
									topside + iconY*x), null);

				} else if (mapData[x][y] == 2) {
					canvas.drawBitmap(itembg[0], null,
							new Rect(leftside + iconX*(y-1), topside + iconY*(x-1),
									leftside + iconX*y,
									topside + iconY*x), null);

				}
			}
		}

		for (int x = 1; x < xCount - 1; x++) {
			for (int y = 1; y < yCount - 1; y++) {
				if (map[x][y] != 0) {
					canvas.drawBitmap(items[map[x][y]-1], null,
							new Rect(leftside + iconX*(y-1), topside + iconY*(x-1),
									leftside + iconX*y,
									topside + iconY*x), null);
				}
			}
		}
	}

	/**
	 * Effect layer drawn over the board during play: selection frame, hint marks, match explosions
	 * with connecting lines, the low-time warning and the rising combo label.
	 */
	private void xiaoguo(Canvas canvas) {
		// Selection is drawn only when both coordinates are non-zero, so the (0, 0) marker shows
		// nothing.
		if (mSelectPoint.point != null
				&& (mSelectPoint.point.x != 0 && mSelectPoint.point.y != 0)) {
			canvas.drawBitmap(
					selectedBmp[mSelectPoint.num],
					null,
					new Rect(leftside + iconX*(mSelectPoint.point.y-1)-35,
							topside + iconY*(mSelectPoint.point.x-1)-35,
							leftside + iconX*mSelectPoint.point.y+35,
							topside + iconY*mSelectPoint.point.x+35), null);
			currentTime = System.currentTimeMillis();
			if (currentTime - mSelectPoint.lastTime > 200) {
				mSelectPoint.num++;
				mSelectPoint.num = mSelectPoint.num % 5;
				mSelectPoint.lastTime = currentTime;
			}
		}
		// Hint marks are drawn around both end cells of the pair found by autoClear until the next
		// touch down clears type.
		if (mHintPoint.type == 1) {
			canvas.drawBitmap(
					hintedBmp[mHintPoint.num],
					null,
					new Rect(leftside+iconX*(mHintPoint.p1.y-1)-20,
							topside+iconY*(mHintPoint.p1.x-1)-20,leftside+iconX*mHintPoint.p1.y+20,topside+mHintPoint.p1.x*iconY+20), null);
			canvas.drawBitmap(
					hintedBmp[mHintPoint.num],
					null,
					new Rect(leftside+iconX*(mHintPoint.p2.y-1)-20,
							topside+iconY*(mHintPoint.p2.x-1)-20,leftside+iconX*mHintPoint.p2.y+20,topside+mHintPoint.p2.x*iconY+20), null);
			currentTime = System.currentTimeMillis();
			if (currentTime - mHintPoint.lastTime > 200) {
				mHintPoint.num++;
				mHintPoint.num = mHintPoint.num % 5;
				mHintPoint.lastTime = currentTime;
			}
		}

		for (int i = bombPoint.size() - 1; i >= 0; --i) {
			BombEntity bombEntity = bombPoint.get(i);
			// Entities past their sixth frame are skipped here and pruned later by drawLine.
			if (bombEntity.bombNum > 5) {
				continue;
			}
			
			canvas.drawBitmap(
					bombBmp[bombEntity.bombNum],
					null,
					new Rect(leftside + iconX*(bombEntity.p1.y-1)-35,
							topside + iconY*(bombEntity.p1.x-1)-28,leftside + iconX*bombEntity.p1.y+35,topside + iconY*bombEntity.p1.x+28),
					null);
			canvas.drawBitmap(
					bombBmp[bombEntity.bombNum],
					null,
					new Rect(leftside + iconX*(bombEntity.p2.y-1)-35,
							topside + iconY*(bombEntity.p2.x-1)-28,leftside + iconX*bombEntity.p2.y+35,topside + iconY*bombEntity.p2.x+28),
					null);
			// circle
			canvas.drawBitmap(
					lightning[bombEntity.bombNum % 3],
					null,
					new Rect(leftside + iconX*(bombEntity.p1.y-1),
							topside + iconY*(bombEntity.p1.x-1),leftside + iconX*bombEntity.p1.y,topside + iconY*bombEntity.p1.x), null);
			canvas.drawBitmap(
					lightning[bombEntity.bombNum % 3],
					null,
					new Rect(leftside + (bombEntity.p2.y-1)*iconX,
							topside + iconY*(bombEntity.p2.x-1),leftside + iconX*bombEntity.p2.y,topside + iconY*bombEntity.p2.x), null);
			Point[] Tpath = bombEntity.Ppath;
			// Each path segment lies along one row or one column; the ends are ordered so the line
			// image stretches from the centre of the lower-index cell to the centre of the higher
			// one.
			for (int j = 0; j < (Tpath.length - 1); j++) {
				Point p1 = Tpath[j];
				Point p2 = Tpath[j + 1];
				if (p1.x == p2.x) {
					if (p1.y > p2.y) {
						Point tp = p1;
						p1 = p2;
						p2 = tp;
					}
					canvas.drawBitmap(line_heng[bombEntity.bombNum % 3],
							null,
							new Rect(leftside + (p1.y-1)*iconX + iconX/2,
									topside + iconY*(p1.x-1)+23, leftside + iconX*p2.y-iconX/2,
									topside + iconY*p2.x-23), null);
				} else if (p1.y == p2.y) {
					if (p1.x > p2.x) {
						Point tp = p1;
						p1 = p2;
						p2 = tp;
					}
					canvas.drawBitmap(line_shu[bombEntity.bombNum % 3],
							null,
							new Rect(leftside + iconX*(p1.y-1)+23,
									topside + iconY*(p1.x-1)+iconX/2, leftside + iconX*p2.y-23,
									topside + iconY*p2.x-iconX/2), null);
				}
			}

			currentTime = System.currentTimeMillis();
			// Each explosion advances one of its six frames every 80 ms, about half a second in
			// all.
			if (currentTime - bombEntity.lastTime > 80) {
				bombEntity.bombNum++;
				bombEntity.lastTime = currentTime;
				bombPoint.set(i, bombEntity);
			}
		}
		// In the last five seconds the warning bar toggles on or off every 90 ms.
		if (leftTime <= 5&&leftTime>0) {
			if (notimehint_Type) {
				canvas.drawBitmap(noTimeHintBmp, null, new Rect(0, 128, 480,
						noTimeHintBmp.getHeight() + 128), null);
			}
			currentTime = System.currentTimeMillis();
			if (currentTime - notimehint_lastTime > 90) {
				if (notimehint_Type) {
					notimehint_Type = false;
				} else {
					notimehint_Type = true;
				}
				notimehint_lastTime = currentTime;
			}

		}

		// The combo label rises 4 dp per step of N; digits sit right to left leftward of the
		// screen centre, with the ones digit nearest it and the icon to its right.
		if (comboEntity.nums != 0) {
			canvas.drawBitmap(comboBmp, null, new Rect(mScreenWidth / 2,
					mScreenHeight / 2 - dp_1 * 15- comboEntity.N * dp_1 * 4, mScreenWidth
							/ 2 + 60 * dp_1, mScreenHeight / 2
							+ 15 * dp_1- comboEntity.N * dp_1 * 4), null);
			for (int i = comboEntity.nums - 1; i >= 0; --i) {
				canvas.drawBitmap(combo_num, new Rect(comboEntity.num[i] * 41, 0,
						comboEntity.num[i] * 41 + 41, 47), new Rect(mScreenWidth/ 2 - 20 * dp_1
						* (i + 1), mScreenHeight/2 - dp_1 * 15
						- comboEntity.N * dp_1 * 4,  mScreenWidth/2 - 20 * dp_1 * i,  mScreenHeight/2 + 15
						* dp_1 - comboEntity.N * dp_1 * 4), null);
			}
			currentTime = System.currentTimeMillis();
			// Only the time of the latest combo is stored, so after the first 30 ms N grows once
			// per frame until the next match.
			if (currentTime - comboEntity.lastTime > 30) {
				comboEntity.N++;
			}
		}
	}

	/**
	 * 触摸事件函数.
	 * 
	 * @param event
	 *            MotionEvent.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		// Board-screen touches: press picks or links tiles and arms props, drag links tiles,
		// release fires props, pause and music.
		int actionId = event.getAction(); // 获取事件类型

		int x = (int) event.getX(); // 获取触摸区域 x 坐标
		int y = (int) event.getY(); // 获取触摸区域 y 坐标
		// Converts view pixels to the 480 by 800 design space so they can be compared with the
		// fixed rectangles below.
		x = (int) (x * GameView.scaleX);
		y = (int) (y * GameView.scaleY);
		Log.i("XXX+YYY", "" + x + "xxxx" + y);
		Point p = ScreenUtils.screenToindex(x, y); // 将触碰坐标转换为地图矩阵坐标

		Log.i("(X+Y)", "" + p.x + "xxxx" + p.y);
		 
		
		if (actionId == MotionEvent.ACTION_DOWN) {
			// Any new press hides the hint marks.
			mHintPoint.type = 0;
			if (map[p.x][p.y] > 0) {
				Cocos2dxHelper.playEffect("sound/game_conn_1.ogg", false);
				// With no selection the touched tile becomes the first end of a pair.
				if (mSelectPoint.point.x == 0 && mSelectPoint.point.y == 0) {
					mSelectPoint.point = p;
					mSelectPoint.num = 0;
					mSelectPoint.lastTime = System.currentTimeMillis();
				} else if (mSelectPoint.point != p) { // 与上次点击的不是同一个点
					// On success link() has filled path, which drawLine turns into an explosion
					// before the tiles are cleared and the selection reset.
					if (link(mSelectPoint.point, p)) {
						drawLine(path.toArray(new Point[0]));
						mSelectPoint.point = new Point(0, 0);
						Cocos2dxHelper.playEffect("sound/game_conn_3.ogg", false);
					} else {
						mSelectPoint.point = p;
						mSelectPoint.num = 0;
						mSelectPoint.lastTime = System.currentTimeMillis();
					}
				}
			} else {
				// A press outside any tile only marks a prop as held so it draws enlarged; the
				// prop acts on release.
				if (x >= mTimeProp.rect.left && x <= mTimeProp.rect.right
						&& y >= mTimeProp.rect.top && y <= mTimeProp.rect.bottom) {
					Cocos2dxHelper.playEffect("sound/game_conn_4.ogg", false);
					mTimeProp.onClick = true;
				}
				if (x >= mHintProp.rect.left && x <= mHintProp.rect.right
						&& y >= mHintProp.rect.top && y <= mHintProp.rect.bottom) {
					Cocos2dxHelper.playEffect("sound/game_conn_4.ogg", false);
					mHintProp.onClick = true;
				}
				if (x >= mRefreshProp.rect.left && x <= mRefreshProp.rect.right
						&& y >= mRefreshProp.rect.top
						&& y <= mRefreshProp.rect.bottom) {
					Cocos2dxHelper.playEffect("sound/game_conn_4.ogg", false);
					mRefreshProp.onClick = true;
				}
			}
		} else if (actionId == MotionEvent.ACTION_MOVE) {
			// Dragging over tiles selects or links them like presses, but a failed link keeps the
			// first selection instead of moving it.
			if (map[p.x][p.y] > 0) {
				if (mSelectPoint.point.x == 0 && mSelectPoint.point.y == 0) {
					mSelectPoint.point = p;
					mSelectPoint.num = 0;
					mSelectPoint.lastTime = System.currentTimeMillis();
				} else if (mSelectPoint.point != p) { // 与上次点击的不是同一个点
					if (link(mSelectPoint.point, p)) {
						drawLine(path.toArray(new Point[0]));
						mSelectPoint.point = new Point(0, 0);
						Cocos2dxHelper.playEffect("sound/game_conn_1.ogg", false);
					}
				}
			}
		} else if (actionId == MotionEvent.ACTION_UP) {
			// All held states are cleared first, so releasing outside a prop cancels its press
			// look.
			mTimeProp.onClick = false;
			mHintProp.onClick = false;
			mRefreshProp.onClick = false;
			if (x >= mTimeProp.rect.left && x <= mTimeProp.rect.right
					&& y >= mTimeProp.rect.top && y <= mTimeProp.rect.bottom) {
				if (Times > 0) {
					// Adds 10 seconds and treats the new total as a full bar.
					leftTime += 10;
					currentMaxTime = leftTime;
					Times--;
					BaseActivity.sp.putInt("Time", Times);
					BaseActivity.sp.commit();
				} else {
					// With no uses left the host screen is asked to offer more.
					mUICallback.OnStateChanged(ADDTIME);
				}
			}
			if (x >= mHintProp.rect.left && x <= mHintProp.rect.right
					&& y >= mHintProp.rect.top && y <= mHintProp.rect.bottom) {
				if (Tips > 0) {
					// Marks the ends of the pair in path; the handler's die() call each tick
					// leaves the last linkable pair it found there.
					autoClear();
					Tips--;
					BaseActivity.sp.putInt("Hint", Tips);
				} else {
					mUICallback.OnStateChanged(HINT);
				}
			}
			if (x >= mRefreshProp.rect.left && x <= mRefreshProp.rect.right
					&& y >= mRefreshProp.rect.top
					&& y <= mRefreshProp.rect.bottom) {
				if (Refresh > 0) {
					change();
					Refresh--;
					BaseActivity.sp.putInt("Refresh", Refresh);
				} else {
					mUICallback.OnStateChanged(REFRESH);
				}
			}
			// Pause button area; pausing also asks the host to show an advertisement.
			if (x >= 25 && x <= 81 && y >= 30 && y <= 88) {
				
				gameState = 3;
				mUICallback.showAdv();
			}
			if (x >= 105 && x <= 161 && y >= 30 && y <= 88) {
				if (!musicState) {
					musicState = true;
					Cocos2dxHelper.setSound(musicState);
					Cocos2dxHelper.resumeBackgroundMusic();
				} else {
					musicState = false;
					Cocos2dxHelper.setSound(musicState);
					Cocos2dxHelper.pauseBackgroundMusic();
				}
				BaseActivity.sp.putBoolean("music", musicState);
			}
			// One commit writes the counters and music flag changed above, after which
			// BaseActivity.refreshData runs.
			BaseActivity.sp.commit();
			BaseActivity.refreshData();
		}

		return true;
	}
	
	/**
	 * update() does nothing while this is true, and it starts true, so setStop(false) must be
	 * called before the game advances.
	 */
	private static boolean isStop = true;
	public static void setStop(boolean stop) {
		isStop = stop;
	}

	/**
	 * Pause-screen touches: press records the held button for drawing, release acts on the button
	 * under the finger.
	 */
	public boolean onPauseTouchEvent(MotionEvent event) {
		int actionId = event.getAction(); // 获取事件类型
		int x = (int) event.getX(); // 获取触摸区域 x 坐标
		int y = (int) event.getY(); // 获取触摸区域 y 坐标
		x = (int) (x * GameView.scaleX);
		y = (int) (y * GameView.scaleY);
		// The grid index is computed but not used on this screen; only the raw design coordinates
		// matter.
		ScreenUtils.screenToindex(x, y); // 将触碰坐标转换为地图矩阵坐标
		if (actionId == MotionEvent.ACTION_DOWN) {
			if (x > 415 && x < 448 && y > 25 && y < 58) {
				pauseBtnState = 1;
			} else if (x > mScreenWidth / 2 - get_gify_pack.getWidth() / 2
					&& x < mScreenWidth / 2 + get_gify_pack.getWidth() / 2
					&& y > 475 && y < 475 + get_gify_pack.getHeight()) {
				pauseBtnState = 2;
			} else if (x > 25 && x < 25 + game_resume.getWidth() && y > 645
					&& y < 645 + game_resume.getHeight()) {
				pauseBtnState = 3;
			} else if (x > 255 && x < 255 + game_resume_add_time.getWidth()
					&& y > 645 && y < 645 + game_resume_add_time.getHeight()) {
				pauseBtnState = 4;
			}
			Log.i("pauseBtnState", "" + pauseBtnState);
		} else if (actionId == MotionEvent.ACTION_UP) {
			pauseBtnState = 0;
			if (x > 415 && x < 448 && y > 25 && y < 58) {
				mUICallback.OnStateChanged(QUIT);

			} else if (x > mScreenWidth / 2 - get_gify_pack.getWidth() / 2
					&& x < mScreenWidth / 2 + get_gify_pack.getWidth() / 2
					&& y > 475 && y < 475 + get_gify_pack.getHeight()) {
				if (BaseActivity.isLiBao) {
					mUICallback.OnStateChanged(LIBAO);
				}
			} else if (x > 25 && x < 25 + game_resume.getWidth() && y > 645
					&& y < 645 + game_resume.getHeight()) {
				// Resuming returns straight to play without the ready-go animation.
				gameState = 2;
			} else if (x > 255 && x < 255 + game_resume_add_time.getWidth()
					&& y > 645 && y < 645 + game_resume_add_time.getHeight()) {
				// Same add-time rule as the board's time prop, and a granted extension also
				// resumes play.
				if (Times > 0) {
					leftTime += 10;
					currentMaxTime = leftTime;
					Times--;
					gameState = 2;
					BaseActivity.sp.putInt("Time", Times);
					BaseActivity.sp.commit();
				} else {
					mUICallback.OnStateChanged(ADDTIME);
				}
			}
		}
		return true;
	}

	/**
	 * Result-screen touches: press highlights a button, release restarts, returns to the lobby or
	 * buys time to continue.
	 */
	public boolean onGameResultTouchEvent(MotionEvent event) {
		int actionId = event.getAction(); // 获取事件类型
		int x = (int) event.getX(); // 获取触摸区域 x 坐标
		int y = (int) event.getY(); // 获取触摸区域 y 坐标
		x = (int) (x * GameView.scaleX);
		y = (int) (y * GameView.scaleY);
		ScreenUtils.screenToindex(x, y); // 将触碰坐标转换为地图矩阵坐标
		if (actionId == MotionEvent.ACTION_DOWN) {
			if (x > 140 && x < 140 + game_start_another.getWidth() && y > 685
					&& y < 685 + game_start_another.getHeight()) {
				gameResult.onClickItem = 2;
			} else if (x > 35 && x < 35 + game_result_back.getWidth()
					&& y > 685 && y < 685 + game_result_back.getHeight()) {
				gameResult.onClickItem = 3;
			} else if (x > mScreenWidth / 2 - flaunt_time_icon.getWidth() / 2
					&& x < mScreenWidth / 2 + flaunt_time_icon.getWidth() / 2
					&& y > 555 && y < 555 + flaunt_time_icon.getHeight()) {
				gameResult.onClickItem = 1;
			}
		} else if (actionId == MotionEvent.ACTION_UP) {
			gameResult.onClickItem = 0;
			if (x > 140 && x < 140 + game_start_another.getWidth() && y > 685
					&& y < 685 + game_start_another.getHeight()) {
				// State 6 makes update() call initGame and startGame, restarting from level 1 with
				// score 0.
				gameState = 6;

			} else if (x > 35 && x < 35 + game_result_back.getWidth()
					&& y > 685 && y < 685 + game_result_back.getHeight()) {
				// Back to the lobby; update() there only checks BaseActivity.sDengluLibao.
				gameState = -1;
			} else if (x > mScreenWidth / 2 - flaunt_time_icon.getWidth() / 2
					&& x < mScreenWidth / 2 + flaunt_time_icon.getWidth() / 2
					&& y > 555 && y < 555 + flaunt_time_icon.getHeight()) {
				// Continuing adds 10 seconds and resumes the same board, while currentMaxTime
				// keeps its earlier value.
				if (Times > 0) {
					leftTime += 10;
					Times--;
					gameState = 2;
					BaseActivity.sp.putInt("Time", Times);
					BaseActivity.sp.commit();
				} else {
					mUICallback.OnStateChanged(ADDTIME);
				}
			}
		}
		return true;
	}

	/**
	 * Lobby touches: the start button tracks press and drag for its look, and release handles
	 * music, start, about and more-games.
	 */
	public boolean onStartTouchEvent(MotionEvent event) {
		int actionId = event.getAction(); // 获取事件类型
		int x = (int) event.getX(); // 获取触摸区域 x 坐标
		int y = (int) event.getY(); // 获取触摸区域 y 坐标
		x = (int) (x * GameView.scaleX);
		y = (int) (y * GameView.scaleY);
		if (actionId == MotionEvent.ACTION_DOWN) {
			if (x > 125 && x < 350 && y > 280 && y < 495) {
				startBtn_checked = true;
			}
		} else if (actionId == MotionEvent.ACTION_MOVE) {
			if (x > 125 && x < 350 && y > 280 && y < 495) {
				startBtn_checked = true;
			}else{
				startBtn_checked = false;
			}
		} else if (actionId == MotionEvent.ACTION_UP) {
			startBtn_checked = false;
			if (x > 10 && x < 71 && y > 10 && y < 70) {
				if (!musicState) {
					musicState = true;
					Cocos2dxHelper.setSound(musicState);
					Cocos2dxHelper.resumeBackgroundMusic();
				} else {
					musicState = false;
					Cocos2dxHelper.setSound(musicState);
					Cocos2dxHelper.pauseBackgroundMusic();
				}
				BaseActivity.sp.putBoolean("music", musicState);
			}
			if (x > 125 && x < 350 && y > 280 && y < 495) {
				// The start request is set from a separate thread after a 50 ms pause, so the
				// pressed look can be drawn before the game begins.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(50);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						gameState = 6;
					}
				}).start();
			}
			if (x > 80 && x < 141 && y > 10 && y < 70) {
				
				mUICallback.OnStateChanged(DIALOG_ABOUT);
				
			}
			if(BaseActivity.isMoreGame){
				if (x > 280 && x < 465 && y > 710 && y < 767) {
					mUICallback.OnStateChanged(MOREGAME);
				}
			}
			BaseActivity.sp.commit();

		}
		return true;
	}

	/**
	 * Shows a hint from the current contents of path, so it relies on a successful link() having
	 * left a pair there.
	 */
	public void autoClear() {
		Point[] Hpath = path.toArray(new Point[0]);
		mHintPoint.type = 1;
		mHintPoint.num = 0;
		mHintPoint.p1 = Hpath[0];
		mHintPoint.p2 = Hpath[Hpath.length - 1];
	}

	/**
	 * 更新游戏状态.
	 */
	public void update() {
		// Nothing advances until setStop(false) has been called.
		if (isStop) {
			return;
		}
		if (gameState == -1) {
			// In the lobby the host is asked on every tick to handle XINSHOU until
			// BaseActivity.sDengluLibao is set.
			if (BaseActivity.sDengluLibao) {
				return;
			} else {
				mUICallback.OnStateChanged(XINSHOU);
				return;
			}

		}

		if(gameState==6){
			initGame();
			startGame();
			gameState=1;
		}
		
		// Leaves ready-go once its counter passes 30, resetting the counter; the start sound plays
		// once per ReadyGoEntity.
		if(gameState == 1){
			if(mReadyGoEntity.num>30){
				gameState = 2;
				Cocos2dxHelper.playEffect("sound/game_go.wav", false);
				mReadyGoEntity.num = 1;
			}
			if(!mReadyGoEntity.gamestart){
				Cocos2dxHelper.playEffect("sound/game_start.ogg", false);
				mReadyGoEntity.gamestart = true;
			}
		}

		long currentTime = System.currentTimeMillis();
		if (gameState == 2) {
			// Whole seconds are counted against lastTime, which only moves when a second is taken
			// off.
			if (currentTime - lastTime >= 1000) {
				leftTime--; // 更新倒计时
				lastTime = currentTime;
				if(leftTime<10){
					Cocos2dxHelper.playEffect("sound/time_leave.ogg", false);
				}
			}
			// leftTime 0 still counts as playing; the loss comes when it reaches -1.
			if (leftTime < 0) {
				Log.i("失败！！！", "1");
				gameState = 4;
				Cocos2dxHelper.playEffect("sound/time_over.mp3", false);
			}
			// Queues the win and deadlock check handled by RefreshHandler.
			refreshHandler.sleep(0);
		}

		// The loss is reported once, the result animation is reset, and the state moves to -2 so
		// this block does not repeat.
		if (gameState == 4) {
			mUICallback.OnStateChanged(LOSE);
			gameResult = new GameResult();
			gameResult.lastTime = System.currentTimeMillis();
			gameResult.onClickItem = 0;
			gameResult.tempGrade = 0;
			gameResult.angle1 = 90;
			gameResult.angle2 = 270;
			setTempGradeNum();
			gameState = -2;
		}
	}

	/**
	 * 设置倒计时.
	 */
	private void setTimeNum() {
		// Splits seconds into mm:ss digits; 75 seconds gives 0, 1, 1, 5.
		int m = leftTime / 60;
		int s = leftTime % 60;
		timeNum[0] = m / 10;
		timeNum[1] = m % 10;
		timeNum[2] = s / 10;
		timeNum[3] = s % 10;
	}

	private void setRefreshNum() {
		refreshNums = 0;
		// The loop body runs before the exit test, so a count of 0 still yields one 0 digit.
		for (int s = Refresh;; s /= 10) {
			refreshNum[refreshNums] = s % 10;
			refreshNums++;
			if (s / 10 == 0) {
				break;
			}
		}
		if (refreshNums == 0) {
			refreshNums = 1;
			refreshNum[0] = 0;
		}
	}

	private void setTipNum() {
		tipNums = 0;
		for (int s = Tips;; s /= 10) {
			tipNum[tipNums] = s % 10;
			tipNums++;
			if (s / 10 == 0) {
				break;
			}
		}
		if (tipNums == 0) {
			tipNums = 1;
			tipNum[0] = 0;
		}
	}

	private void setTimesNum() {
		timesNums = 0;
		for (int s = Times;; s /= 10) {
			timesNum[timesNums] = s % 10;
			timesNums++;
			if (s / 10 == 0) {
				break;
			}
		}
		if (timesNums == 0) {
			timesNums = 1;
			timesNum[0] = 0;
		}
	}

	private void setGradeNum() {
		gradeNums = 0;
		// Unlike the other counters, a score of 0 yields no digits; jibenjiemian draws a lone 0
		// for that case.
		for (int s = grade; s != 0; s /= 10) {
			gradeNum[gradeNums] = s % 10;
			gradeNums++;
		}
	}
	private void setTempGradeNum() {
		gameResult.tempGradeNums = 0;
		for (int s = gameResult.tempGrade;; s /= 10) {
			gameResult.gradeNum[gameResult.tempGradeNums] = s % 10;
			gameResult.tempGradeNums++;
			if (s / 10 == 0) {
				break;
			}
		}
		if(gameResult.tempGradeNums==0){
			gameResult.tempGradeNums=1;
			gameResult.gradeNum[0]=0;
		}
	}

	/**
	 * Consumes a link path: prunes finished explosions, adds one for this pair, updates score and
	 * combo, then empties both end cells in map.
	 */
	public void drawLine(Point[] path) {
		Ppath = path;
		// With fewer than two points there is no pair to remove, so only the sound plays.
		if (Ppath == null || Ppath.length < 2) {
			Cocos2dxHelper.playEffect("sound/game_conn_shine.ogg", false);
			return;
		}
		for (int i = bombPoint.size() - 1; i >= 0; --i) {
			BombEntity bombEntity = bombPoint.get(i);
			if (bombEntity.bombNum > 5) {
				bombPoint.remove(i);
			}
		}
		BombEntity bombEntity = new BombEntity();
		bombEntity.Ppath = Ppath;
		bombEntity.p1 = Ppath[0];
		bombEntity.p2 = Ppath[Ppath.length - 1];
		
		bombEntity.bombNum = 0;
		bombEntity.lastTime = System.currentTimeMillis();
		bombPoint.add(bombEntity);
		comboManage();
		Point p = Ppath[0];
		map[p.x][p.y] = 0;
		p = Ppath[Ppath.length - 1];
		map[p.x][p.y] = 0;
		Ppath=null;
		Cocos2dxHelper.playEffect("sound/game_conn_shine.ogg", false);
	}

	/**
	 * Scores the match with the combo count from before this match, then updates the count;
	 * matches at 0, 800 and 2500 ms add 0, then 37, then 74, leaving the combo at 1, 2, then 1.
	 */
	private void comboManage() {
		grade += comboNum * 37;
		currentTime = System.currentTimeMillis();
		Log.i("currentTime", "" + (currentTime - lastComboTime));
		// The first match after startGame always starts the combo at 1.
		if (comboNum == 0) {
			comboNum++;
		} else {
			if (currentTime - lastComboTime <= COMBOTIME) {
				comboNum++;
			} else {
				comboNum = 1;
			}
		}
		Log.i("comboNum", "" + comboNum);

		int temp = comboNum;
		int i2 = 0;
		// Splits the combo count into digits least significant first for the label.
		while (temp != 0) {
			comboEntity.num[i2] = temp % 10;
			temp /= 10;
			i2++;
		}
		comboEntity.nums = i2;
		comboEntity.lastTime = currentTime;
		// Resets the rise so the label starts again from its base height.
		comboEntity.N = 0;
		lastComboTime=currentTime;
	}

	/**
	 * Loads the lobby bitmaps needed before any game bitmaps exist.
	 */
	private void initStartBmp(Context context) {
		lobby_bg = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.lobby_bg);
		title_txt = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.title_txt);
		lobby_music_open = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.lobby_music_open);
		lobby_music_close = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.lobby_music_close);
		menu_about = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.menu_about);
		start_game_btn = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.start_game_btn);
		clounds_1 = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.clounds_1);
		clounds_2 = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.clounds_2);
		clounds_3 = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.clounds_3);

		blink[0] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.blink_1);
		blink[1] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.blink_2);

		small_ball = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.small_ball);
		small_ball_shandow = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.small_ball_shandow);
		more_game_icon = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.more_game_icon_start);
	}

	/**
	 * Loads every bitmap used by the board, pause and result screens; startGame reads timeBmp,
	 * hintBmp and refreshBmp from here.
	 */
	private void initBmp(Context context) {
		mBmpBg = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.game_bg);
		items[0] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.item1);
		items[1] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.item2);
		items[2] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.item3);
		items[3] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.item4);
		items[4] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.item5);
		items[5] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.item6);
		items[6] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.item7);
		items[7] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.item8);
		items[8] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.item9);

		itembg[0] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.item_bg1);
		itembg[1] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.item_bg2);

		selectedBmp[0] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.select_bg_1);
		selectedBmp[1] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.select_bg_2);
		selectedBmp[2] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.select_bg_3);
		selectedBmp[3] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.select_bg_4);
		selectedBmp[4] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.select_bg_5);

		hintedBmp[0] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.hint_bg1);
		hintedBmp[1] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.hint_bg2);
		hintedBmp[2] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.hint_bg3);
		hintedBmp[3] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.hint_bg4);
		hintedBmp[4] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.hint_bg5);

		bombBmp[0] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.bomb_1);
		bombBmp[1] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.bomb_2);
		bombBmp[2] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.bomb_3);
		bombBmp[3] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.bomb_4);
		bombBmp[4] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.bomb_5);
		bombBmp[5] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.bomb_6);
		lightning[0] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.conn_circle_1);
		lightning[1] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.conn_circle_2);
		lightning[2] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.conn_circle_3);
		line_heng[0] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.conn_line_h_1);
		line_heng[1] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.conn_line_h_2);
		line_heng[2] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.conn_line_h_3);
		line_shu[0] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.conn_line_v_1);
		line_shu[1] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.conn_line_v_2);
		line_shu[2] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.conn_line_v_3);
		hintBmp = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.bottom_hint_normal);
		refreshBmp = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.bottom_refresh_normal);
		timeBmp = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.bottom_time_normal);
		timeeffectBmp[0] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.add_time_shine_bg_1);
		timeeffectBmp[1] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.add_time_shine_bg_2);
		timeeffectBmp[2] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.add_time_shine_bg_3);
		timeeffectBmp[3] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.add_time_shine_bg_4);
		timeeffectBmp[4] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.add_time_shine_bg_5);
		timeeffectBmp[5] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.add_time_shine_bg_6);
		timeeffectBmp[6] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.add_time_shine_bg_7);
		timeeffectBmp[7] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.add_time_shine_bg_8);
		timeeffectBmp[8] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.add_time_shine_bg_9);
		timeeffectBmp[9] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.add_time_shine_bg_10);

		daojuNumBg = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.prop_num_bg);
		daojuNumBmp = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.prop_num);

		time_progressBmp[0] = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.time_progress_bg);
		time_progressBmp[1] = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.time_progress_icon);
		time_progress_num = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.time_progress_num);
		time_devide_icon = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.time_devide_icon);
		score_num = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.game_result_score_num);
		musicBmp[0] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.music_bg_normal);
		musicBmp[1] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.music_open);
		musicBmp[2] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.music_close);

		pauseBmp[0] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.music_bg_normal);
		pauseBmp[1] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.top_game_start);
		pauseBmp[2] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.top_game_pause);

		combo_num = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.game_conn_txt);
		comboBmp = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.game_conn_icon);

		noTimeHintBmp = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.no_time_hint);
		start_hint_bg = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.start_hint_bg);
		start_go = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.start_go);
		gift_package = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.gift_package);
		get_gify_pack = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.get_gify_pack);
		game_resume = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.game_resume);
		game_resume_add_time = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.game_resume_add_time);
		game_pause_quit = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.game_pause_quit);
		game_start_another = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.game_start_another);
		flaunt_time_icon = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.flaunt_time_icon);
		game_result_despite = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.game_result_despite);
		btn_sheen[0] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.btn_sheen_1);
		btn_sheen[1] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.btn_sheen_2);
		btn_sheen[2] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.btn_sheen_3);
		btn_sheen[3] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.btn_sheen_4);
		btn_sheen[4] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.btn_sheen_5);
		game_result_light = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.game_result_light);
		game_result_curr_round_score = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.game_result_curr_round_score);
		game_result_di_txt = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.game_result_di_txt);
		game_result_ming_txt = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.game_result_ming_txt);
		game_result_rank_num = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.game_result_rank_num);
		game_result_beat_num = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.game_result_beat_num);
		game_beat_person_txt = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.game_beat_person_txt);
		game_result_back = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.game_result_back);
	}

	/**
	 * 初始化地图.
	 */
	public void initMap() {
		// Fills inner cells row by row, each image index twice in a row and cycling through 1 to
		// iconCounts; level 1 yields 1,1,2,2,3,3,4,4,5,5,1,1,2,2,3,3, so every index appears an
		// even number of times.
		int a = 1;
		int b = 0;
		for (int i = 1; i < xCount - 1; i++) { // 每个图片索引连续放两次
			for (int j = 1; j < yCount - 1; j++) {
				map[i][j] = a; // 图片索引
				if (b == 1) {
					b = 0;
					a++;
					if (a > iconCounts) { // 重置a的值
						a = 1;
					}
				} else {
					b = 1;
				}
			}
		}
		change(); // 随机交换图片索引
	}

	/**
	 * Shuffles by swapping each inner cell with a randomly chosen occupied inner cell, which keeps
	 * the set of tiles unchanged and lets empty cells move too.
	 */
	private void change() {
		// 打乱图片顺序
		Random r = new Random();
		for (int i = 1; i < xCount - 1; i++) {
			for (int j = 1; j < yCount - 1; j++) {
				int x, y;
				// Only occupied cells are chosen as swap partners, so the loop needs at least one
				// tile on the board.
				do {
					x = r.nextInt(xCount - 2) + 1;
					y = r.nextInt(yCount - 2) + 1;
				} while (map[x][y] == 0);
				// 将map[i][j]与map[x][y]交换
				int v = map[i][j];
				map[i][j] = map[x][y];
				map[x][y] = v;
			}
		}
		// Reshuffles again until some pair can be linked.
		if (die()) { // 如果交换后的图片索引不可消除
			change(); // 则再重新随机
		}
	}

	/**
	 * Returns true when no two equal tiles can be linked; each occupied cell is compared only with
	 * later cells in column order, so each pair is tested once.
	 */
	private boolean die() { // 判断图片是否可消除
		for (int j = 1; j < yCount - 1; j++) {
			for (int i = 1; i < xCount - 1; i++) {
				if (map[i][j] == 0) { // 若图片索引为 0 ，即为空,则跳过
					continue;
				}
				for (int b = j; b < yCount - 1; b++) { // 从基点所在列开始向后逐列判断
					if (b == j) { // 基点所在列只判断基点之后的图片
						for (int a = i + 1; a < xCount - 1; a++) {
							if (map[a][b] != map[i][j]) { // 若其图片索引与基点图片索引不同，则继续下一次循环
								continue;
							}
							// A found pair ends the search; because link() fills path, the pair
							// stays there for autoClear to use.
							if (link(new Point(i, j), new Point(a, b))) { // 判断是否连通
								return false;
							}
						}
					} else { // 若 b 不是基点的当前列
						for (int a = 1; a < xCount - 1; a++) {
							if (map[a][b] != map[i][j]) { // 若其图片索引与基点图片索引不同，则继续下一次循环
								continue;
							}
							if (link(new Point(i, j), new Point(a, b))) { // 判断是否连通
								return false;
							}
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * Scans the whole grid, border included, and reports a win only when every cell is empty.
	 */
	private boolean win() { // 判断游戏是否胜利
		for (int i = 0; i < xCount; i++) {
			for (int j = 0; j < yCount; j++) {
				if (map[i][j] != 0) {
					return false; // 地图中有不为空的图片索引，则游戏未胜利
				}
			}
		}
		return true;
	}

	/**
	 * Tries the paths in order: a straight line, one turn at either corner cell, then two turns
	 * via cells reached from each end; on success path holds the turn points from p1 to p2.
	 */
	private boolean link(Point p1, Point p2) { // 判断两个点是否连通
		if (p1.equals(p2)) { // 若两个点为同一点，则返回flase
			return false;
		}
		// path is cleared before the index test, so any failed attempt leaves it empty.
		path.clear(); // 清空路径集合
		if (map[p1.x][p1.y] != map[p2.x][p2.y]) { // 若两个图片索引不同，则返回flase
			return false;
		}

		if (linkD(p1, p2)) { // 判断是否可直连消除
			path.add(p1);
			path.add(p2);
			return true;
		}

		// Corner in p1's row and p2's column; it must be empty for the path to bend there.
		Point p = new Point(p1.x, p2.y); // 创建一个点
		if (map[p.x][p.y] == 0) { // 若点没有图片
			if (linkD(p1, p)) { // 若可以与p1点直连
				if (linkD(p, p2)) { // 若p点可以与p2点直连
					path.add(p1);
					path.add(p);
					path.add(p2);
					return true;
				}
			}
		}
		p = new Point(p2.x, p1.y); // 创建一个点
		if (map[p.x][p.y] == 0) { // 若点没有图片
			if (linkD(p1, p)) { // 若可以与p1点直连
				if (linkD(p, p2)) { // 若p点可以与p2点直连
					path.add(p1);
					path.add(p);
					path.add(p2);
					return true;
				}
			}
		}
		// Collects empty cells straight along the first index from each end, stopping at the first
		// tile and reaching the border, so every collected cell is directly reachable from its
		// end.
		expandX(p1, p1E); // p1往左右扩
		expandX(p2, p2E); // p2往左右扩
		for (Point pt1 : p1E) { // 遍历p1往左右扩的点
			for (Point pt2 : p2E) { // 遍历p2往左右扩的点
				// Two such cells that share a row and see each other complete a two-turn path p1,
				// pt1, pt2, p2.
				if (pt1.x == pt2.x && linkD(pt1, pt2)) { // 若pt1,pt2同在一列且可以直连
					path.add(p1);
					path.add(pt1);
					path.add(pt2);
					path.add(p2);
					return true;
				}
			}
		}
		// Same search along the second index, matching cells that share a column.
		expandY(p1, p1E); // p1上下扩
		expandY(p2, p2E); // p2上下扩
		for (Point pt1 : p1E) { // 遍历p1上下扩的点
			for (Point pt2 : p2E) { // 遍历p2上下扩的点
				if (pt1.y == pt2.y && linkD(pt1, pt2)) { // 若pt1,pt2同在一行且可以直连
					path.add(p1);
					path.add(pt1);
					path.add(pt2);
					path.add(p2);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * True when the points share a row or a column and every cell strictly between them is empty;
	 * the end cells themselves are not checked, so neighbours always link.
	 */
	private boolean linkD(Point p1, Point p2) { // 判断两点是否可以直连
		if (p1.x == p2.x) {
			int min = Math.min(p1.y, p2.y);
			int max = Math.max(p1.y, p2.y);
			boolean s = true;
			for (int i = min + 1; i < max; i++) {
				if (map[p1.x][i] != 0) {
					s = false;
					break;
				}
			}
			if (s) {
				return true;
			}
		}
		if (p1.y == p2.y) {
			int min = Math.min(p1.x, p2.x);
			int max = Math.max(p1.x, p2.x);
			boolean s = true;
			for (int i = min + 1; i < max; i++) {
				if (map[i][p1.y] != 0) {
					s = false;
					break;
				}
			}
			if (s) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Fills l with the empty cells below and then above p along the first index, stopping at the
	 * first tile in each direction and including border cells.
	 */
	private void expandX(Point p, List<Point> l) { // p点往左右扩
		l.clear();
		for (int i = p.x + 1; i < xCount; i++) {
			if (map[i][p.y] != 0) {
				break;
			}
			l.add(new Point(i, p.y));
		}
		for (int i = p.x - 1; i >= 0; i--) {
			if (map[i][p.y] != 0) {
				break;
			}
			l.add(new Point(i, p.y));
		}
	}

	/**
	 * Fills l with the empty cells right and then left of p along the second index, under the same
	 * stopping rule.
	 */
	private void expandY(Point p, List<Point> l) { // p点往上下扩
		l.clear();
		for (int i = p.y + 1; i < yCount; i++) {
			if (map[p.x][i] != 0) {
				break;
			}
			l.add(new Point(p.x, i));
		}
		for (int i = p.y - 1; i >= 0; i--) {
			if (map[p.x][i] != 0) {
				break;
			}
			l.add(new Point(p.x, i));
		}
	}
	

	private void getScreenSize(Context context) {
	
		// All layout uses this fixed design size rather than the device size.
		mScreenWidth =480 ;
		mScreenHeight =800;
	}

	/**
	 * Refresh prop button: rect is its normal area and touch target, and rect1 is the enlarged
	 * area drawn while held.
	 */
	private class RefreshProp {
		boolean onClick = false;
		Bitmap refreshBmp;
		Rect rect, rect1;
	}

	private class HintProp {
		boolean onClick = false;
		Bitmap hintBmp;
		Rect rect, rect1;
	}

	/**
	 * Add-time prop button, with num and lastTime driving its ten-frame shine.
	 */
	private class TimeProp {
		boolean onClick = false;
		Bitmap timeBmp;
		Rect rect, rect1;
		int num;
		long lastTime;

	}

	/**
	 * Hint marks: num and lastTime animate the five-frame highlight on p1 and p2.
	 */
	private class HintPoint {
		int type = 0; // 0是空，1是有连通点
		Point p1, p2;
		long lastTime;
		int num = 0;
	}

	/**
	 * Current selection, with (0, 0) meaning none; num and lastTime animate the five-frame frame.
	 */
	private class SelectPoint {
		Point point;
		int num;
		long lastTime;
	}

	/**
	 * Horizontal positions of the three lobby clouds.
	 */
	class Yun {
		int leftside1 = 150;
		int leftside2 = 300;
		int leftside3 = -173;
	}

	
	class Eye {
		int type = 0;
		long lastTime = 0;
		boolean prime = true;
	}
	
	
	/**
	 * Lobby ball hop: top holds the ball's y for each step, bili the shadow scale in percent, and
	 * stop the 2000 ms resting phase.
	 */
	class SmallBall {
		int[] top = {615,600,590};
		int[] bili = {100,70,50};
		int type = 0;
		boolean stop = true;
		long lastTime = 0;
	}
	
	
	/**
	 * Ready-go progress: num is the growth step and gamestart records that the start sound has
	 * played.
	 */
	class ReadyGoEntity{
		boolean gamestart = false;
		int num = 1;
		long lastTime=0;
	}
	
	
	/**
	 * One match explosion: p1 and p2 are the removed cells and Ppath the full link path drawn as
	 * lines.
	 */
	class BombEntity {
		int bombNum;//爆炸阶段,0-5
		long lastTime;
		Point p1, p2;
		Point Ppath[];
	}

	/**
	 * Combo label state: digits least significant first, with N the rise step since the last
	 * match.
	 */
	private class ComboEntity {
		int nums = 0; // 动态图的数字个数
		int num[] = new int[9]; // 动态图的每个数字
		int N;
		long lastTime;
	}
	/**
	 * Result screen state: the pressed button, the counting score and its digits, the sheen frame
	 * and the two ray angles.
	 */
	class GameResult{
		int onClickItem = 0;
		int tempGrade=0;
		int tempGradeNums=0;
		int[] gradeNum=new int[10];
		int btn_light=0;
		int angle1=90;
		int angle2=270;
		long lastTime;
	}
}
