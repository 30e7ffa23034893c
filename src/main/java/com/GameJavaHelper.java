/*
 * Bridges a cocos2d-x game and Android services. Static methods take calls from the game, native
 * methods call back into it, and the instance stored in sHelper holds the activity and the ad
 * plugin. Most static entry points dereference sHelper, so a GameJavaHelper must be built first.
 * Ad work is posted to the UI thread with runOnUiThread. The IAP callbacks and
 * onGameCallInGameThread post results for the game to the GL thread. The activity's lifecycle
 * calls are forwarded to the ad plugin, Iap and UMGameAgent.
 */
package com;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.telmeren.Iap;
import com.torrario.ad.AdPlugin;
import com.torrario.bubbleblast.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONObject;

public class GameJavaHelper {
    /**
     * Holds the most recently constructed instance; the static entry points reach the activity and
     * plugin through it.
     */
    public static GameJavaHelper sHelper;
    public static String TAG = "GameAdHelper";
    public AdPlugin sAdPlugin;
    public Cocos2dxActivity mainAct;

    /**
     * android侧接收来自cocos的调用
     * @param js 参数
     * @return 错误码,0代表成功，-1代表异常
     */
    public static int onCallFromGame(final String js) {
        Log.e(TAG,"onCallFromGame " + js);
        int ret = 0;
        try {
            JSONObject jo =  new JSONObject(js);
            // The "call" field picks the action. An unknown name is ignored and still returns 0,
            // while a missing field or malformed JSON throws and returns -1.
            String name = jo.getString("call");
            if(name.equals("showNative")) {
                // All four ints are read before anything is posted. A missing or non-numeric value
                // therefore returns -1 and leaves the ads untouched.
                final int w = jo.getInt("width");
                final int h = jo.getInt("height");
                final int x = jo.getInt("x");
                final int y = jo.getInt("y");
                // The ad work is posted to the UI thread, so the returned code reflects only
                // parsing, not whether an ad appeared.
                sHelper.mainAct.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The banner is hidden before the native ad is placed at (x, y) with size
                        // w by h; the first argument is passed as null.
                        sHelper.sAdPlugin.hideBanner();
                        sHelper.sAdPlugin.showNative(null, w, h, x, y);
                    }
                });
            }else if(name.equals("hideNative")) {
                sHelper.mainAct.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sHelper.sAdPlugin.hideNative();
                    }
                });
            }else if(name.equals("showBanner")) {
                sHelper.mainAct.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sHelper.sAdPlugin.showBanner();
                    }
                });
            }else if(name.equals("hideBanner")) {
                sHelper.mainAct.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sHelper.sAdPlugin.hideBanner();
                    }
                });
            } else if(name.equals("removeAds")) {
                sHelper.mainAct.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sHelper.sAdPlugin.setLogLevel(0);
                        Log.e(TAG, "start removeAds");
                        // Each of the five ad kinds gets the same control value -1 in one table
                        // handed to setControls.
                        Hashtable<String, Integer> ctrl = new Hashtable<>();
                        ctrl.put("openBanner",-1);
                        ctrl.put("openSplash",-1);
                        ctrl.put("openExit",-1);
                        ctrl.put("openNative",-1);
                        ctrl.put("openInter",-1);
                        sHelper.sAdPlugin.setControls(ctrl);
                    }
                });
            }
        } catch(Exception e) {
            ret = -1;
            Log.e(TAG,"onCallFromGame " + js + " exception:"+ e.getMessage());
        }

        return ret;
    }

    /**
     * 提供js同步判定广告是否能播放的方法
     * @param adtype
     * @return 0 不能播放 1 可以播放
     */
    public static int getAdState(int adtype) {
        int ret = 0;
        // Type 1 asks about the reward interstitial, 2 about video with true passed, and 3 about
        // short video. Any other type returns 0 without asking the plugin.
        if(adtype == 1) {
            ret = sHelper.sAdPlugin.canShowRewardInterstitial() ? 1:0;
        } else if(adtype == 2) {
            ret = sHelper.sAdPlugin.canShowVideo(true) ? 1:0;
        } else if(adtype == 3) {
            ret = sHelper.sAdPlugin.canShowShortVedio() ? 1:0;
        }
        Log.d("GameAdHelper", " getAdState " + (adtype == 1 ? "interstial":"video") + " return:"+(ret == 1 ? " ok ":" fail" ));
        return ret;
    }

    /**
     * 提供js同步判定社交是否有登陆
     * @return 0 未登录 1已登录
     */
    public static int getSocialState() {
        // Always returns 0, whatever the login state.
        // 不论是否登录都为未登录。
        int ret = 0;
        Log.d("GameAdHelper", " getSocialState " + " return:"+(ret == 1 ? " sign ":" not sigh" ));
        return ret;
    }

    /**
     * 提供用户交互事件的接口
     */
    public static void onPlayEvent(int eid, String key, String val) {
        Log.d("GameAdHelper", "onPlayEvent " + "eid= " + eid +" key = " + key + " val = "+val);

        // Ids below 1000 are game events, run on the UI thread through onSocialEvent. Ids of 1000
        // and above are shifted down by 1000: for example 1002 gives newid 2 and starts billing
        // with key and val. Offset 1 and unlisted offsets do nothing.
        if (eid < 1000) {
            sHelper.mainAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sHelper.onSocialEvent(eid, key, val);
                }
            });
        } else {
            int newid = eid - 1000;
            switch (newid){
                case 1:
                    break;
                case 2:
                    Iap.inst.DoBilling(key,val);
                    break;
                case 3:
                    // An empty price string becomes "Network error!". val is parsed as the count,
                    // and a non-numeric val throws NumberFormatException out of this method.
                    // onIAPProdectsCall runs directly on the current thread, not through
                    // runOnGLThread.
                    String pricestr = Iap.inst.GetIAPLocalInfo(key);
                    if ("".equals(pricestr)){
                        pricestr = "Network error!";
                    }
                    onIAPProdectsCall(3, pricestr, Integer.parseInt(val));
                    break;
            }
        }
    }

    /**
     * 在UI线程中处理广告事件
     * @param adEvent
     */
    public static void onAdEvent(final int adEvent) {
        // The work is only posted, so handleAdEvent runs later on the UI thread and the caller
        // gets no result.
        sHelper.mainAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sHelper.handleAdEvent(adEvent);
            }
        });

    }

    /**
     * 统计数据处理
     * @param js
     */
    public static void onStatisticsEvent(String js) {
        Log.e(TAG,"callEvent " + js);
        try {
            HashMap<String,String> eventValues = new HashMap<>();
            JSONObject jo =  new JSONObject(js);
            // The "name" field picks the handler. Level events pass "values" as one string, and
            // prop events read "val1" and "val2". Any other name is sent as a generic event built
            // from the "values" array.
            String seid = jo.getString("name");

            if (seid.equals("TRACK_START_LEVEL")) { //关卡开始
                String kv = jo.getString("values");
                UMGameAgent.startLevel(kv);
            }else if(seid.equals("TRACK_CLEAR_LEVEL")) { //关卡完成
                String kv = jo.getString("values");
                UMGameAgent.finishLevel(kv);
            }else if(seid.equals("TRACK_FAILD_LEVEL")) { //关卡失败
                String kv = jo.getString("values");
                UMGameAgent.failLevel(kv);
            } else if (seid.equals("TRACK_USE_PROP")) { //道具使用
                String kv = jo.getString("propname");
                // val1 and val2 arrive as strings and are parsed here; a bad number throws, is
                // only logged below, and the event is dropped.
                int val1 = Integer.parseInt(jo.getString("val1"));
                int val2 = Integer.parseInt(jo.getString("val2"));
                UMGameAgent.use(kv, val1, val2);
            } else if (seid.equals("TRACK_IAP_BUY")) { //道具购买
                String kv = jo.getString("propname"); //某商品名称
                int val1 = Integer.parseInt(jo.getString("val1")); //单价
                int val2 = Integer.parseInt(jo.getString("val2")); //数量
                // val1 is divided by 100.0, so a val1 of 199 becomes a price of 1.99. It is passed
                // to pay with val2 and 1.
                float price= val1/100.0f;
                UMGameAgent.pay(price,val2,1);
            } else if (seid.equals("TRACK_BUY_PROP")) { //购买道具
                JSONArray kvss = jo.getJSONArray("values");
                // Only the first entry of the values array is read; its key/val pair becomes the
                // attribute and its val1 the event's numeric value.
                JSONObject subjo = kvss.getJSONObject(0);
                eventValues.put(subjo.getString("key"), subjo.getString("val"));
                int val1 = Integer.parseInt(subjo.getString("val1"));
                MobclickAgent.onEventValue(sHelper.mainAct, seid, eventValues, val1);
            } else {
                JSONArray kvss = jo.getJSONArray("values");
                // Each entry adds one key/val pair. A repeated key keeps the later value, since
                // HashMap.put replaces the earlier one.
                for(int i=0;i<kvss.length();i++) {
                    JSONObject subjo = kvss.getJSONObject(i);
                    eventValues.put(subjo.getString("key"), subjo.getString("val"));
                }
                MobclickAgent.onEvent(sHelper.mainAct,  seid, eventValues);
            }
        } catch (Exception e) {
            // Any JSON, parse or reporting error ends here at debug level, and the event is not
            // sent.
            Log.d(TAG, "callEvent " + js + " exception:" + e.getMessage());
        }
    }

    /**
     * 用浏览器打开链接
     * @param linkstr
     */
    public static void callFaceBook(String linkstr) {
        try {
            // The link goes to a VIEW intent. If no app can handle it, the exception thrown by
            // startActivity is logged instead of propagating.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(linkstr));
            sHelper.mainAct.startActivity(intent);
        } catch(Exception e) {
            Log.e(TAG, "callFaceBook "+" exception:"+ e.getMessage());
        }
    }

    public static void onSocial(String json) {
        Log.d("onSocial", json);
    }

    /**
     * 社交类回调
     */
    public void onSocialRet(String js) {
        mainAct.runOnGLThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * 社交调用
     * @param calltype 请求类型
     * @param content 参数
     * @param newret 回调的特征字
     */
    public void onSocialCall(final int calltype, String content, final int newret) {

        // Reports newret back to the game as function 0 on the GL thread.
        onGameCallInGameThread(0,newret);
    }

    public GameJavaHelper(Cocos2dxActivity ctx) {
        // Assigned first so that the static entry points can reach this instance; IAP, ads and
        // analytics are then set up in that order.
        sHelper = this;
        mainAct = ctx;

        ArrayList<String> pids = new ArrayList<String>();
        pids.add("iap_coin_01");
        pids.add("iap_coin_02");
        pids.add("iap_coin_03");
        pids.add("iap_coin_04");
        // The product ids are registered with Iap before the callback is set and billing is
        // initialised.
        Iap.inst.setPids(pids);

        Iap.inst.setCallback(new Iap.Callback() {
            @Override
            public void onCall(String event, final int rc, String tag) {
                // A buy event needs a tag holding the numeric product id. rc 0 counts as success
                // and anything else as failure, and the result goes to the game as function 2 on
                // the GL thread.
                if("buy".equals(event) && tag != null) {
                    final int pid = Integer.parseInt(tag);
                    mainAct.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            if(rc == 0) {
                                onIAPResoultCall(2, 1, pid); //buy success
                            }else{
                                onIAPResoultCall(2, 0, pid); //buy fail
                            }
                        }
                    });
                } else if("init".equals(event)) {
                    // For init, the tag holds the product count, and a null or non-numeric tag
                    // throws NumberFormatException here. On failure the game receives a count of
                    // 0.
                    final int productCount = Integer.parseInt(tag);
                    mainAct.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            if(rc == 0) {
                                onIAPResoultCall(1, 1, productCount); //init success
                            }else{
                                onIAPResoultCall(1, 0, 0);
                            }
                        }
                    });
                }
            }
        });
        // Billing starts last in the IAP setup, using a public key read from string resources.
        Iap.inst.InitBillData(mainAct,ctx.getString(R.string.base64EncodedPublicKey));
        initAd();
        UMGameAgent.setDebugMode(false);
        UMGameAgent.init(ctx);
    }

    /**
     * 初始化广告相关,参数配在资源中
     */
    public void initAd() {
        sAdPlugin  = AdPlugin.inst;
        sAdPlugin.setLogLevel(0);

        // Ad ids, weights and info come from JSON string resources, and the fifth argument is
        // null. start runs only after these defaults are set.
        AdPlugin.inst.setDefaultConfig(
                mainAct,
                mainAct.getString(R.string.idsJson),
                mainAct.getString(R.string.weightJson),
                mainAct.getString(R.string.infoJson),
                null );
        AdPlugin.inst.start(mainAct);
    }

    /**
     * 按事件编号显示或处理广告
     * @param adEvent
     */
    public void handleAdEvent(int adEvent) {
        Log.e("GameAdHelper", " onAdEvent:"+ adEvent);
        // Event numbers: 0 shows the splash interstitial, and 2 to 4 all show the same
        // interstitial. 5 switches the quit view, 6 shows more apps, 7 hides native, 10 shares
        // with the app name and 11 rates. 14 to 17 show video ads. 1 and any other number do
        // nothing.
        switch (adEvent) {
            case 0:
                sAdPlugin.showSplashInterstitial();
                break;
            case 1:
                break;
            case 2:
                sAdPlugin.showInterstitial();
                break;
            case 3:
                sAdPlugin.showInterstitial();
                break;
            case 4: {
                sAdPlugin.showInterstitial();
            }
                break;
            case 5:
                sAdPlugin.switchQuitViewInUIThread();
                break;
            case 6: {
                sAdPlugin.showMoreApps();
            }
            break;
            case 10:
                sAdPlugin.share(mainAct.getString(R.string.app_name));
                break;
            case 11:
                sAdPlugin.rate();
                break;
            case 7:
                sAdPlugin.hideNative();
                break;
            case 14: {
                // The finish status reaches the game as function 1 on the GL thread; true is
                // passed as in getAdState's video check.
                sAdPlugin.showVideoAd(new AdPlugin.adShowListener() {
                    @Override
                    public void onShowFinish(int status) {
                        Log.d("showVideoAd", " onShowFinish:"+ status);
                        onGameCallInGameThread(1,status);
                    }
                },true);

            }
            break;
            case 15: {
                // The reward interstitial's finish status reaches the game as function 2.
                sAdPlugin.showRewardInterstitial(new AdPlugin.adShowListener(){
                    @Override
                    public void onShowFinish(int status) {
                        Log.e("showInterstitialAd", " onShowFinish:"+ status);
                        onGameCallInGameThread(2,status);
                    }
                });
            }
            break;
            case 16: {
                // Case 16 only logs the status. Case 17 shows the same ad and reports its status
                // as function 3, so only 17 tells the game how it ended.
                sAdPlugin.showShortVedioAd(new AdPlugin.adShowListener(){
                    @Override
                    public void onShowFinish(int status) {
                        Log.d("showShortVedioAd", " onShowFinish:"+ status);
                    }
                });

            }
            break;
            case 17: {
                sAdPlugin.showShortVedioAd(new AdPlugin.adShowListener(){
                    @Override
                    public void onShowFinish(int status) {
                        Log.d("showShortVedioAd", "for reward onShowFinish:"+ status);
                        onGameCallInGameThread(3,status);
                    }
                });
            }
            break;
            default:
                break;
        }
    }

    /**
     * 游戏内各业务的事件，不涉及广告及统计类等，请在这里写
     * @param eventId
     * @param key
     * @param value
     */
    public void onSocialEvent(int eventId, String key, String value) {
        Log.e("GamePlayHelper", "onSocialEvent eid:" + eventId +" key:"+key+" val:"+value);
        switch (eventId) {
            default:
                break;
        }
    }

    /**
     * 在GL线程中从java回调到cocos
     * @param functionid 功能编号
     * @param flag 参数,详情请见具体方法
     */
    public void onGameCallInGameThread(final int functionid, final int flag){
        // Posting to the GL thread means native onGameCall runs on the game's thread, not the
        // caller's. Ids used here: 0 for social calls, 1 for video, 2 for reward interstitial and
        // 3 for short video.
        mainAct.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                onGameCall(functionid, flag);
            }
        });
    }

    public void onStart() {
        sAdPlugin.onStart();

    }

    public void onResume() {
        // Analytics is told before the ad plugin, both here and in onPause, using the activity
        // held by sHelper.
        UMGameAgent.onResume(sHelper.mainAct);
        sAdPlugin.onResume();
    }

    public void onPause() {
        UMGameAgent.onPause(sHelper.mainAct);
        sAdPlugin.onPause();
    }

    public void onStop() {
        sAdPlugin.onStop();
    }


    public void onDestroy() {
        // Iap is released before the ad plugin.
        Iap.inst.onDestroy();
        sAdPlugin.onDestroy();
    }
    public boolean onBackPressed() {
        // Returns whatever the ad plugin answers about the back press.
        return sAdPlugin.onBackPressed();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is handed to Iap without filtering by requestCode.
        Iap.inst.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * 由游戏侧本地代码实现的回调
     */
    public static native void onGameCall(int functionid, int flag);
    /**
     * Receives function 3, the price text (or "Network error!") and the count parsed from val in
     * onPlayEvent.
     */
    public static native void onIAPProdectsCall(int functionid, String prodects, int num);
    /**
     * functionid 1 means billing init and 2 means purchase. flag is 1 on success and 0 on failure,
     * and num holds the product count or the product id.
     */
    public static native void onIAPResoultCall(int functionid, int flag, int num);
}
