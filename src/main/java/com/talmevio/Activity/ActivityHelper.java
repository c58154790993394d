/*
 * Bridges a game's native calls to payment and advert SDK classes that are loaded by reflection,
 * plus analytics reporting through MobclickAgent and UMGameAgent. The constructor reads two
 * pipe-separated lists of SDK type keys from the manifest metadata and parses a JSON configuration
 * that maps each key to a class name, charge items and an online-config name. Payments walk the
 * payment types in manifest order, falling back to the next one on failure, and finish in
 * reportCharge, which calls the registered listener and sends analytics. Adverts pick the type
 * with the highest online-config weight and step down the weights on failure. Most public methods
 * post their work to the UI thread and return 0 at once.
 */
package com.talmevio.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talmevio.Utils.Cocos2dxHelper;
import com.talmevio.charge.IChargePayListener;
import com.talmevio.library.adv.AdvCallback;
import com.talmevio.Utils.ReportManager;
import com.talmevio.library.charge.ChargePayCallback;
import com.talmevio.library.game.GameExitCallback;
import com.talmevio.library.utils.Common;
import com.talmevio.ui.ChargeDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ActivityHelper {

    private static final String TAG = " ActivityHelper";
    /**
     * Name of a classpath resource that loadChannelID reads and parses as XML.
     */
    private static final String CHANNEL_FILE = "mmiap.xml";

    /**
     * Resolved only at run time through reflection. If the class is not packaged, calls to it
     * throw and are caught; showAdv checks whether it loads to choose between this helper and the
     * per-type advert SDKs.
     */
    private static final String CLASS_NAME_ADV_HELPER = "com.talmevio.adv.AdvHelper";

    /**
     * Stays null until setChargeCallback is called. reportCharge calls it with no null check, so
     * it must be set before any purchase can finish.
     */
    private IChargePayListener mChargePayListener;
    /**
     * Written by chargePay and read in reportCharge, so one value is shared by all purchases in
     * flight; a second chargePay before the first finishes changes which ID onSuccess reports. It
     * must parse as an int on the success path.
     */
    String mCurrentChargeID;

    protected LinearLayout m_webLayout;
    protected WebView m_webView;

    protected Activity mActivity;
    /**
     * Parsed JSON config keyed by SDK type, for example
     * {"typeA":{"className":"...","chargeInfo":{"<chargeID>":{"goodName":"...","price":"600"}},"config":"..."}}.
     * It stays null if the string passed to the constructor does not parse.
     */
    protected JSONObject mChargeData = null;
    /**
     * Payment type keys in the order fallback tries them. It is null when the PAY_SDK metadata is
     * missing.
     */
    protected String[] mArrayChargeType = null;

    /**
     * Advert type keys; the values in advPercent are index-aligned with this array.
     */
    protected String[] mArrayAdvType = null;
    
    
    
    /**
     * Order matters: the type arrays must be filled before callbackInit, because callbackInit
     * loops over mArrayChargeType to initialise each payment SDK.
     */
    public ActivityHelper(Activity activity, String strChargeData) {

        this.mActivity = activity;

        UmengUpdateAgent.update(mActivity.getApplicationContext());

        // The "new" install report is sent only on the first start, because the flag is cleared
        // before reporting.
        boolean isFirst = Common.getFirstStart(activity);
        if(isFirst){
            Common.setFirstStart(activity, false);
            ReportManager.report(activity, "new", null, null, null, null, null);
        }

        UMGameAgent.init(activity);
        MobclickAgent.updateOnlineConfig(activity);
        try {
            // Splits on a literal pipe, e.g. "A|B" gives {"A","B"}. Both lines share one try, so a
            // missing PAY_SDK key throws on split(null) and leaves both arrays null, even when
            // ADV_SDK is present.
            mArrayChargeType = getMetaValue(activity, "PAY_SDK").split("\\|");
            mArrayAdvType = getMetaValue(activity, "ADV_SDK").split("\\|");
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        //SDK初始化
        advInit();
        callbackInit(strChargeData);
    }

    // SDK初始化
    private void advInit() {
        try{
            // Calls the static init(Context) of the advert helper class; if that class is not
            // packaged, the exception is only logged.
            callMethod(CLASS_NAME_ADV_HELPER, "init", new Class<?>[]{Context.class}, new Object[]{mActivity});
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Call this before chargePay; every purchase result is delivered through the listener stored
     * here.
     */
    public void setChargeCallback(final IChargePayListener listener) {
        mChargePayListener = listener;
    }

    /**
     * Returns 1 (sound on) or 0. It returns 0 only when the first payment SDK that answers
     * isMusicEnabled replies false; SDKs whose call throws are skipped, and any other failure
     * leaves the default of 1.
     */
    public int isSoundOn(){
        int result = 1;
        try {

            final String packageName = mActivity.getPackageName();
            // Packages ending in any of these three suffixes skip the SDK query and always report
            // sound on.
            if(packageName.endsWith(".anzhi") || packageName.endsWith(".mi") || packageName.endsWith(".kugou")){
                return result;
            }

            for (int i=0 ; i<mArrayChargeType.length; i++){
                try{
                    Boolean ret = (Boolean)callMethod(mChargeData.getJSONObject(mArrayChargeType[i]).getString("className"),
                            "isMusicEnabled", new Class<?>[]{}, new Object[]{});
                    Log.i(TAG, "isSoundOn " + ret);
                    if(!ret)result = 0;
                    // Stops after the first SDK that answers without an exception, so later SDKs
                    // are never asked.
                    break;
                }
                catch (Exception e) {
                }
            }
        }
        catch (Exception e) {
        }
        return result;
    }


    /**
     * Reads an online-config parameter as an int and falls back to def when it is null or empty. A
     * non-numeric value throws NumberFormatException to the caller, because only the empty case is
     * handled.
     */
    public int getConfigValueInt(String key, int def){
        int value = def;
        String config = MobclickAgent.getConfigParams(mActivity, key);
        if(config != null && !"".equals(config)){
            value = Integer.parseInt(config);
        }
        return value;
    }

    /**
     * Expects {"key":...,"defaultValue":...} with the default given as a string. For example,
     * {"key":"k","defaultValue":"3"} with no online value gives 3; a missing field gives -1.
     */
    public int getConfigValueInt(JSONObject prms){
        int value = -1;
        try {
            final String key = prms.getString("key");
            final String defaultValue = prms.getString("defaultValue");
            value = getConfigValueInt(key, Integer.parseInt(defaultValue));
        }
        catch (JSONException e) {
        }

        return value;
    }
    
    /**
     * Same contract as the int version but returns the text. A null or empty online value gives
     * defaultValue, and a missing JSON field gives "".
     */
    public String getConfigValueString(JSONObject prms){
    	String value = "";
        try {
            final String key = prms.getString("key");
            final String defaultValue = prms.getString("defaultValue");
            value = MobclickAgent.getConfigParams(mActivity, key);
            if(!(value != null && !"".equals(value))){
                value = defaultValue;
            }
        }
        catch (JSONException e) {
        }

        return value;
    }

    /**
     * Metadata EXIT_WITH_SDK defaults to 1, so the SDK exit path is enabled unless it is set to 0.
     */
    public boolean exitWithSdk(){
        int result = getMetaValueInt(mActivity, "EXIT_WITH_SDK", 1);
        return result != 0;
    }

    /**
     * exit "0" first offers exit to the payment SDKs (when enabled), "2" uses the advert helper's
     * exit dialog, and any other value, or a failure on either path, ends the engine and kills the
     * process.
     */
    public int exitGame(final String exit){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{

                    // The first payment SDK whose exitGame call succeeds takes over, and its
                    // return skips the forced exit below. If every SDK throws, control falls
                    // through to the forced exit.
                    if("0".equals(exit) && exitWithSdk()){
                        for (int i=0; i<mArrayChargeType.length; i++) {
                            try{
                                callMethod(mChargeData.getJSONObject(mArrayChargeType[i]).getString("className"),
                                        "exitGame", new Class<?>[]{Context.class}, new Object[]{mActivity});
                                return;
                            } catch (Exception e) {
                            }
                        }
                    }

                    // 自有退出界面
                    if("2".equals(exit)){
                        // Only onExit shuts the game down; onCancel leaves it running, because the
                        // return after the reflective call skips the forced exit.
                        GameExitCallback exitcallback = new GameExitCallback() {
                            @Override
                            public void onExit() {
                                Cocos2dxHelper.end();
                                mActivity.finish();
                                System.exit(0);
                            }
                            @Override
                            public void onCancel() {
                            }
                        };
                        callMethod(CLASS_NAME_ADV_HELPER, "exitGame", new Class<?>[]{Context.class, GameExitCallback.class}, new Object[]{mActivity, exitcallback});
                        return;
                    }

                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                // Reached for unknown exit codes, after an exception, or when no payment SDK
                // handled "0"; it stops the engine, finishes the activity, then ends the process.
                Cocos2dxHelper.end();
                mActivity.finish();
                System.exit(0);
            }
        });
        // Returns before the exit work runs, since that work is only queued on the UI thread.
        return 0;
    }

    /**
     * Loads the resource from the root of the context class's class loader and returns null when
     * it is not found. Lines are joined with no separators, which is enough for the XML parse in
     * loadChannelID.
     */
    private static String getResFileContent(Context context, String aFilename) {
        String result = null;
        InputStream is = context.getClass().getClassLoader().getResourceAsStream(aFilename);
        if(is != null) {
            StringBuilder builder = new StringBuilder();
            String line = null;
            BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(is));
            try {
                // Reading stops when ready() reports false, as well as at end of stream.
                while (bufferedReader.ready() && (line = bufferedReader.readLine()) != null) {
                    builder.append(line);
                }
                bufferedReader.close();
                result =  builder.toString();
            }
            catch (IOException e) {
            }
        }
        return result;
    }

    /**
     * Returns the text of the channel element in the resource, or null when the resource is
     * missing or the XML is malformed.
     */
    private static String loadChannelID(Context context){
        String result = null;
        
        String channelID = null;
        String channelStr = getResFileContent(context, CHANNEL_FILE);
        if(channelStr != null){
            try {
                XmlPullParserFactory factory=XmlPullParserFactory.newInstance();
                XmlPullParser parser=factory.newPullParser();
                byte[] data = channelStr.getBytes();
                InputStream inputStream =new ByteArrayInputStream(data);
                
                parser.setInput(inputStream,"utf-8");
                int event=parser.getEventType();
                while(event!=XmlPullParser.END_DOCUMENT)
                {
                    switch (event)
                    {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        {
                            String nodeName = parser.getName();
                            // If several channel elements exist, each one overwrites the last, so
                            // the final one wins.
                            if("channel".equals(nodeName))
                                channelID = parser.nextText();
                            
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    }
                    event=parser.next();
                }
                
                // Assigned only after the whole document parses, so a parse error partway through
                // still yields null.
                result = channelID;
            }
            catch (XmlPullParserException e){
            }
            catch (IOException e){
            }
        }
        return result;
    }


    /**
     * Returns null for a null argument, an unknown package, no metadata, or a key that is absent
     * or not stored as a string.
     */
    private static String getMetaValue(Context context, String metaKey) {
        Bundle metaData = null;
        String value = null;
        if (context == null || metaKey == null)
        {
            return null;
        }
        try         
        {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != ai)
            {
                metaData = ai.metaData;
            }
            if (null != metaData)
            {
                value = metaData.getString(metaKey);
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }
        
        return value;
    }
    
    /**
     * A key that is absent from the metadata bundle yields defaultValue.
     */
    private static int getMetaValueInt(Context context, String metaKey,int defaultValue) {
        Bundle metaData = null;
        int value = defaultValue;
        if (context == null || metaKey == null)
        {
            return defaultValue;
        }
        try         
        {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != ai)
            {
                metaData = ai.metaData;
            }
            if (null != metaData)
            {
                // Bundle.getInt also returns the default when the key is stored as a different
                // type, such as a string.
                value = metaData.getInt(metaKey, defaultValue);
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }
        
        return value;
    }
    
    
    /**
     * Completes every purchase path: it always calls the listener, and only sends analytics when
     * report is true and resObj is not null. Missing fields become empty strings so that the
     * reports and the event map get no nulls.
     */
    private void reportCharge(boolean result, String chargeType, JSONObject resObj, boolean report){
        
        String price = null;
        String msg = null;
        String orderID = null;
        String goodName = null;
        String chargeResult;
        String chargeEvent;

        if(resObj != null){
            try {
                price = resObj.getString("price");
                msg = resObj.getString("msg");
                orderID = resObj.getString("orderID");
                goodName = resObj.getString("goodName");
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else{
            // Without a result object there is no price or order data, so reporting is forced off
            // and a fixed success or failure message is used instead.
            report = false;
            if(result)msg = "支付成功";
            else msg = "客户端异常";
        }

        if(price == null) price = "";
        if(msg == null) msg = "";
        if(orderID == null) orderID = "";
        if(goodName == null) goodName = "";

        // Success reports mCurrentChargeID rather than anything from resObj; failures always pass
        // -1 with the message.
        if(result)mChargePayListener.onSuccess(Integer.parseInt(mCurrentChargeID));
        else mChargePayListener.onFailure(-1, msg);

        if(report){
            final double dp;

            if(result){
                chargeEvent = "pay_success";
                chargeResult = "success";
                // The price string is taken in hundredths, e.g. "600" becomes 6.0. A missing or
                // non-numeric price throws NumberFormatException here, after the listener has
                // already been called.
                dp = Integer.parseInt(price)/100.0;

                final String goodNameFinal = goodName;
                // UMGameAgent.pay is posted to the UI thread because this result callback may
                // arrive on another thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UMGameAgent.pay(dp, goodNameFinal, 1, dp, 0);
                    }
                });
            }
            else{
                chargeEvent = "pay_failed";
                chargeResult = "failed";
            }

            ReportManager.report(mActivity, chargeResult, goodName, msg, orderID, price, null);

            Map<String, String> map = new HashMap<String, String>();
            map.put("chargeType", chargeType);
            map.put("goodName", goodName);
            map.put("reason", msg);
            
            MobclickAgent.onEvent(mActivity, chargeEvent, map);
        }
    }

    /**
     * Optionally sends the "pay_request" analytics, then calls the SDK's static pay with the whole
     * config, so the SDK looks up its own charge entry. A reflection failure reports an immediate
     * failure to the listener, and the type list is not walked further.
     */
    private void callPay(final String chargeType,final String chargeID, final String goodName, final String price, final ChargePayCallback callback, final boolean reportRequest){
        
        try{
            if(reportRequest){
                Map<String, String> map = new HashMap<String, String>();
                map.put("chargeType", chargeType);
                map.put("goodName", goodName);
                MobclickAgent.onEvent(mActivity, "pay_request", map);
                ReportManager.report(mActivity, "request", goodName, null, null, price, null);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        try{
            callMethod(mChargeData.getJSONObject(chargeType).getString("className"),
                "pay", new Class<?>[]{Context.class ,String.class, JSONObject.class, ChargePayCallback.class}, new Object[]{mActivity, chargeID, mChargeData, callback});
        }
        catch (Exception e) {
            Log.e(TAG, "callPay error");
            reportCharge(false, chargeType, null, true);
            e.printStackTrace();
        }
    }

    /**
     * Tries the payment type at chargeIndex. Only the first attempt can show the confirmation
     * dialog and send the request report; fallbacks pass false for both.
     */
    private void chargePayInternal(final int chargeIndex,final String chargeID,final boolean dialog,final boolean reportRequest) {

        // The type list is exhausted: the listener gets a failure, but nothing is reported,
        // because the failed type was already tried.
        if(chargeIndex >= mArrayChargeType.length){
            reportCharge(false, "", null, false);
            return;
        }

        final String chargeType = mArrayChargeType[chargeIndex];
        final ChargePayCallback callback = new ChargePayCallback() {
            @Override
            public void result(boolean result, JSONObject resObj) {

                // A success from any type ends the chain and is reported under that type.
                if (result) {
                    reportCharge(true, chargeType, resObj, true);
                    return;
                }

                // There is a next type to fall back to. A "continue" value of "0" from the SDK
                // stops the chain; a missing field or a null resObj keeps going.
                if(chargeIndex + 1 < mArrayChargeType.length){
                    
                    boolean continueCharge = true;
                    if(resObj != null){
                        try {
                            final String  ret = resObj.getString("continue");
                            if(ret != null && "0".equals(ret))continueCharge = false;
                        }
                        catch (JSONException e1) {
                        }
                    }
                    if(continueCharge){
                        chargePayInternal(chargeIndex + 1, chargeID, false, false);
                    }
                    else{

                        reportCharge(false, chargeType, resObj, true);

                        if(resObj != null){
                            try {
                                final String msg = resObj.getString("msg");
                                if(msg != null && !"".equals(msg)){
                                    // Toasts are posted to the main looper because this callback
                                    // can run on an SDK thread.
                                    Handler mainThread = new Handler(mActivity.getMainLooper());
                                    mainThread.post(new Runnable() {
                                        @Override
                                        public void run( ) {
                                            Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                            catch (JSONException e1) {
                            }
                        }
                    }
                }
                else{

                    // The last type failed: the failure is reported and the SDK's message, if any,
                    // is shown.
                    reportCharge(false, chargeType, resObj, true);

                    if(resObj != null){
                        try {
                            final String msg = resObj.getString("msg");
                            if(msg != null && !"".equals(msg)){
                                Handler mainThread = new Handler(mActivity.getMainLooper());
                                mainThread.post(new Runnable() {
                                    @Override
                                    public void run( ) {
                                        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                        catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
        };

        try {

            // Looks up config[chargeType].chargeInfo[chargeID]. If this type has no entry for the
            // ID, the catch below reports a null failure, which moves on to the next type.
            JSONObject chargeInfo = mChargeData.getJSONObject(chargeType).getJSONObject("chargeInfo").getJSONObject(chargeID);
            final String goodName = chargeInfo.getString("goodName");
            final String price = chargeInfo.getString("price");

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Both branches run on the UI thread; the dialog branch defers callPay until
                    // the user confirms.
                    if(!dialog){
                        callPay(chargeType,chargeID,goodName,price,callback,reportRequest);
                    }
                    else{
                        //弹出对话框
                        ChargeDialog.setChargePay(new ChargeDialog.ChargePay() {
                            @Override
                            public void pay() {
                                callPay(chargeType,chargeID,goodName,price,callback,reportRequest);
                            }
                            @Override
                            public void cancel() {
                                // Cancelling tells the listener the purchase failed, sends no
                                // analytics, and does not try other types.
                                reportCharge(false, chargeType, null, false);
                            }
                        });

                        Intent intent = new Intent(mActivity, ChargeDialog.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        try{
                            Bundle mBundle = new Bundle();
                            // The dialog needs an integer price; a non-numeric price lands in the
                            // catch and is reported as a failure.
                            mBundle.putInt("price", Integer.parseInt(price));
                            mBundle.putString("goodname", goodName);

                            intent.putExtras(mBundle);
                            mActivity.startActivity(intent);
                        }
                        catch (Exception e) {
                            reportCharge(false, chargeType, null, true);
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
            // Reusing the callback means a config error on this type falls back to the next type,
            // like an SDK failure would.
            callback.result(false, null);
        }
    }
    

    /**
     * Returns -1 only when no payment types are configured; otherwise it returns 0 at once and the
     * outcome arrives through the listener.
     */
    public int chargePay(final String chargeID,final String dialog) {
        int result = 0;

        mCurrentChargeID = chargeID;

        if(mArrayChargeType == null || mArrayChargeType.length <= 0){
            reportCharge(false, "", null, true);
            result = -1;
        }
        else{
            try {
                Log.i(TAG, "chargePay " + dialog + "  chargeID=" +chargeID);
                // Only the string "1" turns the dialog on. A non-numeric value throws here and is
                // only logged, so the listener is never called.
                final boolean isDialog = Integer.parseInt(dialog) == 1;
                chargePayInternal(0, chargeID, isDialog, true);
            } 
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    
    /**
     * Returns 0 when a payment SDK's showMore call succeeds, trying the types in order, and -1
     * when no types are configured or every call fails.
     */
    public int showMore(JSONObject prms) {
        int result = 0;
        if(mArrayChargeType == null)return -1;
        for (int i=0; i<mArrayChargeType.length; i++) {
            try{
                callMethod(mChargeData.getJSONObject(mArrayChargeType[i]).getString("className"),
                        "showMore", new Class<?>[]{Context.class}, new Object[]{mActivity});
                return result;
            }
            catch (Exception e) {
            }
        }
        
        result = -1;
        return result;
    }


    /**
     * Returns the index of the largest weight that is positive and strictly below maxPercent, or
     * -1 when there is none. Scanning from the end and replacing on ties makes the lowest index
     * win, e.g. [30,50,50,20] with no bound gives 1, with bound 50 gives 0, and with bound 20
     * gives -1.
     */
    private static int getBestPercentIndex(int[] advPercent, int maxPercent){
        int currentIndex = -1;
        int percent;

        for (int i=advPercent.length-1; i>=0; i--) {
            percent = advPercent[i];
            if(percent >= maxPercent || percent <= 0)continue;
            if(currentIndex < 0){
                currentIndex = i;
                continue;
            }

            if(advPercent[currentIndex] <= percent)
                currentIndex = i;
        }

        return currentIndex;
    }

    /**
     * Shows one advert type and, on failure, moves down the weights through the callback; success
     * or "continue" set to "0" ends the chain.
     */
    private void showAdvInternal(final String[] advTypes, final int[] advPercent, final int advIndex){

        if(advIndex >= advTypes.length)return;

        final int percent = advPercent[advIndex];
        final AdvCallback callback = new AdvCallback() {
            @Override
            public void result(boolean result, JSONObject resObj) {
                if (result) {
                    return;
                }

                boolean continueAdv = true;

                if(resObj != null){
                    try {
                        final String  ret = resObj.getString("continue");
                        if(ret != null && "0".equals(ret))continueAdv = false;
                    }
                    catch (JSONException e) {
                    }
                }

                if(continueAdv){

                    // Retries with the next weight strictly below the one just tried, so each
                    // fallback walks down the weights without revisiting them. Entries that share
                    // the failed weight are skipped, because the bound excludes them.
                    int index = getBestPercentIndex(advPercent, percent);
                    if(index >= 0){
                        showAdvInternal(advTypes, advPercent, index);
                    }
                }
            }
        };

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    // Each advert SDK's static showAdv receives the whole config, the same as the
                    // payment SDKs.
                    String className = mChargeData.getJSONObject(advTypes[advIndex]).getString("className");

                    callMethod(className, "showAdv",
                            new Class<?>[]{Activity.class, JSONObject.class, AdvCallback.class}, new Object[]{mActivity, mChargeData, callback});
                }
                catch (Exception e) {
                    e.printStackTrace();
                    // A lookup or reflection failure is treated as an SDK failure, so the next
                    // lower weight is tried.
                    callback.result(false, null);
                }
            }
        });
    }

    /**
     * The whole decision runs on the UI thread and the method always returns 0. Nothing is shown
     * unless the "ad_spot_switch" online value is present and not "0".
     */
    public int showAdv(JSONObject prms){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String ad_spot_switch = MobclickAgent.getConfigParams(mActivity, "ad_spot_switch");
                if(ad_spot_switch == null || "".equals(ad_spot_switch) || "0".equals(ad_spot_switch))
                    return;

                Class<?> claz = null;

                try {
                    // If the advert helper class loads, it handles every advert and the weighted
                    // per-type selection below is skipped.
                    claz = Class.forName(CLASS_NAME_ADV_HELPER);
                } catch (ClassNotFoundException e1) {
                }

                if(claz != null){
                    // 使用平台广告
                    try {
                        callMethod(CLASS_NAME_ADV_HELPER, "showAdv",
                                        new Class<?>[]{Context.class}, new Object[]{mActivity});
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }

                if(mArrayAdvType == null || mArrayAdvType.length <= 0)
                    return;
            
                try {

                    int[] advPercent = new int[mArrayAdvType.length];

                    String advType;
                    String configName;
                    String value;
                    int percent;
                    
                    // Each type's weight is read from the online parameter named by its "config"
                    // field. A null value becomes 0, and zero weights are never chosen by
                    // getBestPercentIndex.
                    for (int i=mArrayAdvType.length-1; i>=0; i--) {
                        advType = mArrayAdvType[i];
                        configName = mChargeData.getJSONObject(advType).getString("config");

                        value = MobclickAgent.getConfigParams(mActivity, configName);
                        if(value != null){
                            percent = Integer.parseInt(value);
                            advPercent[i] = percent;
                        }
                        else{
                            advPercent[i] = 0;
                        }
                    }

                    // Integer.MAX_VALUE as the bound lets the highest weight be picked on the
                    // first try.
                    int index = getBestPercentIndex(advPercent, Integer.MAX_VALUE);

                    // 显示广告
                    showAdvInternal(mArrayAdvType, advPercent, index);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        return 0;
    }


    /**
     * Shows the "tip" text as a short toast on the main looper; a missing field is only logged.
     */
    public int showTip(JSONObject prms){
        try{
            final String tip = prms.getString("tip");
            Handler mainThread = new Handler(mActivity.getMainLooper());
            mainThread.post(new Runnable() {
                @Override
                public void run( ) {
                    Toast.makeText(mActivity, tip, Toast.LENGTH_SHORT).show();
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Sends the event named by "eventID", with every other top-level field as a string parameter.
     * Only an event with no other fields is sent without a map.
     */
    public int umAgentOnEvent(JSONObject obj) {
        final String eventID;
        try {
            eventID = obj.getString("eventID");

            Iterator<String> iter = obj.keys();

            final Map<String, String> map = new HashMap<String, String>();
            String key;

            while(iter.hasNext()){
                key = iter.next();
                // The event name is excluded from the parameter map.
                if("eventID".equals(key))continue;

                map.put(key, obj.getString(key));
            }
            
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(map.size() > 0)
                        MobclickAgent.onEvent(mActivity, eventID, map);
                    else
                        MobclickAgent.onEvent(mActivity, eventID);   
                }
            });
            
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Level events read the "level" field and forward it on the UI thread; a missing field is only
     * logged and nothing is sent.
     */
    public int umGameLevelStart(JSONObject obj) {
        try {
            final String level = obj.getString("level");
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UMGameAgent.startLevel(level);
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int umGameLevelFail(JSONObject obj) {
        try {
            final String level = obj.getString("level");
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UMGameAgent.failLevel(level);
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int umGameLevelFinish(JSONObject obj) {
        try {
            final String level = obj.getString("level");
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UMGameAgent.finishLevel(level);
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Parses the config and calls each payment SDK's static init with it. A single SDK failure is
     * skipped; invalid JSON or a null type list ends the loop, and both cases are only logged.
     */
    private int callbackInit(String strChargeData) {

        try {
            Log.i(TAG, "callbackInit");
            
            mChargeData = new JSONObject(strChargeData);
            
            // Types run in manifest order, so SDKs are initialised in the same order that fallback
            // later tries them.
            for (int i=0; i<mArrayChargeType.length;i++){
                try{
                    callMethod(mChargeData.getJSONObject(mArrayChargeType[i]).getString("className"),
                        "init", new Class<?>[]{Context.class ,JSONObject.class}, new Object[]{mActivity, mChargeData});
                    Log.i(TAG, "callbackInit " + mArrayChargeType[i]);
                }
                catch (Exception e) {

                }
            }
        }
        catch (Exception e) {
            Log.e(TAG, "callbackInit error");
            e.printStackTrace();
        }
        

        return 0;
    }

    /**
     * Forwards the activity result to every payment SDK, ignoring SDKs that fail.
     * UMGameAgent.onResume runs before the null check, so it is called even when no payment types
     * are configured.
     */
    public void activityResult(int requestCode, int resultCode, Intent data){
        UMGameAgent.onResume(mActivity);
        if(mArrayChargeType == null)return;
        for (int i=0; i<mArrayChargeType.length;i++){
            try{
                callMethod(mChargeData.getJSONObject(mArrayChargeType[i]).getString("className"),
                    "onActivityResult", new Class<?>[]{Context.class ,int.class, int.class, Intent.class }, new Object[]{mActivity, requestCode, resultCode, data});
            }
            catch (Exception e) {
            }
        }
    }
    
    /**
     * Lifecycle forwarding: each payment SDK gets its static onResume; a failure in one does not
     * stop the others.
     */
    public void resume(){
        if(mArrayChargeType == null)return;
        for (int i=0; i<mArrayChargeType.length;i++){
            try{
                callMethod(mChargeData.getJSONObject(mArrayChargeType[i]).getString("className"),
                    "onResume", new Class<?>[]{Context.class }, new Object[]{mActivity});
            }
            catch (Exception e) {
            }
        }
    }

    /**
     * Same pattern as resume, calling onPause on each SDK.
     */
    public void pause(){
        if(mArrayChargeType == null)return;
        for (int i=0 ; i<mArrayChargeType.length;i++){
            try{
                callMethod(mChargeData.getJSONObject(mArrayChargeType[i]).getString("className"),
                    "onPause", new Class<?>[]{Context.class }, new Object[]{mActivity});
            }
            catch (Exception e) {
            }
        }
    }
    
    /**
     * Invokes a public static method with a null receiver. Class.forName and getMethod throw
     * instead of returning null, so a missing class or method reaches the caller as an exception,
     * and every caller here catches it.
     */
    private static Object callMethod(String classStr,String methodName, Class<?>[] param, Object[] args) throws Exception{

        Object result = null;

        // 反射应用层的类。  
        Class<?> curClass = Class.forName(classStr);

        if(curClass != null){  
            // 一般这么反射的都是public方法。  
            Method method = curClass.getMethod(methodName, param);
            if(method != null){  
                result = method.invoke(null, args);
            }
        }
        
        return result;
    }
    
    /**
     * Returns true only when a context is given and the active network reports itself available;
     * with no active network it returns false.
     */
    private boolean isNetworkConnected(Context context) {

        ConnectivityManager mConnectivityManager;
        NetworkInfo mNetworkInfo;

        if (context != null) {
            mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        
        return false;
    }
}
