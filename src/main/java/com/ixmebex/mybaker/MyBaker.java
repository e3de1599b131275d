/*
 * Hosts the native game engine in an activity, layers several ad views over it, and gives static
 * entry points that native code calls through JNI. Each onCreate stores the activity, its window
 * manager and the ad views in static fields, and the static methods reach the UI through them, so
 * onCreate must run before any of those methods. Most entry points post their work with
 * runOnUiThread, but openInternet, openWallAd and showReviewPage run on the calling thread. The
 * onResume, onPause and onDestroy callbacks forward to all four ad layouts.
 */
package com.ixmebex.mybaker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import jp.basicinc.gamefeat.android.sdk.controller.GameFeatAppController;
import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.tjkapp.adfurikunsdk.AdfurikunLayout;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class MyBaker extends Cocos2dxActivity{ 
    static {
        // Runs once when the class is loaded, so the native library is present before the engine
        // calls into it.
        System.loadLibrary("cocos2dcpp");
    }
    
    /**
     * Holds the same instance as _activity after onCreate; the static methods below use it to
     * start activities and post UI work, and it is null until the first onCreate.
     */
    private static Cocos2dxActivity me = null;
    /**
     * Returned by getActivity, which is how NativeCodeAst reaches this activity.
     */
    private static MyBaker _activity = null; //Activityインスタンス参照
    
    int tagNumver;
    
    /**
     * Created in onCreate and activated in onStart, which always follows onCreate, so it is set by
     * the time onStart runs.
     */
    static GameFeatAppController gfAppController;//ウォールのコントローラークラス
    
    /**
     * These four layouts are replaced on every onCreate; the lifecycle methods and the control
     * methods always act on the latest set.
     */
    private static AdfurikunLayout adfurikunView;//バナーのView
    private static AdfurikunLayout adfurikunIcon1;//インフィードアイコン1
    private static AdfurikunLayout adfurikunIcon2;//インフィードアイコン2
    private static AdfurikunLayout adfurikunIcon4;//ダイナミックアイコン

	public static final String ADFURIKUN_APPID = "YOUR_ADFURIKUN_APP_ID";
	public static final String ADFURIKUN_Icon1_ID = "YOUR_ADFURIKUN_ICON1_ID";//インフィードアイコン
	public static final String ADFURIKUN_Icon2_ID = "YOUR_ADFURIKUN_ICON2_ID";
	public static final String ADFURIKUN_Icon4_ID = "YOUR_ADFURIKUN_ICON4_ID";//ダイナミックアイコン
    
    /**
     * Both heights are in dp and are turned into pixels with the display density in onCreate.
     */
    private static final int AD_HEIGHT = 50;//バナー広告サイズ
    private static final int ICON_HEIGHT = 80;//アイコン広告サイズ
    
    /**
     * Stays null until onCreate runs, and getWindowSize returns it as is.
     */
    private static WindowManager wm = null;//サイズ調査用のWindowManager
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	//Activityインスタンス保存
    	super.onCreate(savedInstanceState);
    	// Each creation stores itself and its window manager, so a recreated activity replaces the
    	// old one.
    	_activity = this;
    	wm = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
    	me = this;
    	tagNumver = 0;
    	
    	// GameFeatのインスタンス生成
        gfAppController = new GameFeatAppController();
        
        //
        // アドフリクン広告のLayout定義
        //
        // dpからpxへの変換
        final float scale = me.getResources().getDisplayMetrics().density;
        
        //
        //バナー広告
        //
        int ad_height = (int)(AD_HEIGHT * scale + 0.5f);
        // The height above rounds to the nearest pixel: at density 2.0, 50dp gives 100.5, which
        // truncates to 100px.
        FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,ad_height);
        bannerParams.gravity = (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        adfurikunView = new AdfurikunLayout(me.getApplicationContext());
        // addContentView adds the banner to the window content next to the views already set up by
        // super.onCreate, and later children of a frame are drawn on top.
        addContentView(adfurikunView,bannerParams);
        adfurikunView.setAdfurikunAppKey(ADFURIKUN_APPID);
        adfurikunView.setTransitionType(4);
		adfurikunView.startRotateAd();
		// Started here once, and again on every onResume of the activity.
		adfurikunView.onResume();
        
        /**
         * 各種インストールリンク広告
         */
        
        Display disp = getWindowSize().getDefaultDisplay();
        // These values are in pixels and come from the window manager stored above.
        int winSizeWidth = disp.getWidth();//横幅の取得
	    int winSizeHeight = disp.getHeight();//縦幅の取得

	    Log.d("アドフリクン", "scale=" + scale);
	    Log.d("横幅", "width=" + winSizeWidth);
	    Log.d("縦幅", "height=" + winSizeHeight);
	    
        //1. 右下インフィードアイコン
        int ad_height_icon = (int)(ICON_HEIGHT * scale + 0.5f);
        FrameLayout.LayoutParams icon1Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,ad_height_icon);
        // A left margin of half the window width pushes this icon row right, and a bottom margin
        // of half the icon height lifts it. At 1080px wide and density 2.0 the icon is 160px tall,
        // so the margins are 540px left and 80px bottom.
        icon1Params.setMargins((int)(winSizeWidth * 0.5f), 0, 0, ad_height_icon/2);
        icon1Params.gravity = (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        adfurikunIcon1 = new AdfurikunLayout(me.getApplicationContext());
        addContentView(adfurikunIcon1,icon1Params);
        adfurikunIcon1.setAdfurikunAppKey(ADFURIKUN_Icon1_ID);
        adfurikunIcon1.setTransitionType(4);
		adfurikunIcon1.startRotateAd();
		adfurikunIcon1.onResume();
		// Rotation has already started while the view is hidden; controlAdfuriIcon shows it and
		// restarts rotation.
		adfurikunIcon1.setVisibility(View.INVISIBLE);//初期状態は非表示
        
        //2. 左下インフィードアイコン
        FrameLayout.LayoutParams icon2Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,ad_height_icon);
        // At a 1080x1920 window the margins are 270px left and 1382px bottom, which places this
        // row high on the screen.
        icon2Params.setMargins((int)(winSizeWidth * 0.25f), 0, 0, (int)(winSizeHeight * 0.72f));
        icon2Params.gravity = (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        adfurikunIcon2 = new AdfurikunLayout(me.getApplicationContext());
        addContentView(adfurikunIcon2,icon2Params);
        adfurikunIcon2.setAdfurikunAppKey(ADFURIKUN_Icon2_ID);
        adfurikunIcon2.setTransitionType(4);
		adfurikunIcon2.startRotateAd();
		adfurikunIcon2.onResume();
		adfurikunIcon2.setVisibility(View.INVISIBLE);//初期状態は非表示
        
        //3. ダイナミックアイコン
        FrameLayout.LayoutParams icon4Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,ad_height_icon);
        // Only a bottom margin is set here: 10% of the height, 192px on a 1920px window.
        icon4Params.setMargins(0, 0, 0, (int)(winSizeHeight * 0.1f));
        icon4Params.gravity = (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        adfurikunIcon4 = new AdfurikunLayout(me.getApplicationContext());
        addContentView(adfurikunIcon4,icon4Params);
        adfurikunIcon4.setAdfurikunAppKey(ADFURIKUN_Icon4_ID);
        adfurikunIcon4.setTransitionType(4);
		adfurikunIcon4.startRotateAd();
		adfurikunIcon4.onResume();
		adfurikunIcon4.setVisibility(View.INVISIBLE);//初期状態は非表示
        
        /**
         * I-Mobile広告表示用
         */
        ImobileSdkAd.registerSpotFullScreen(me, "YOUR_IMOBILE_PUBLISHER_ID", "YOUR_IMOBILE_MEDIA_ID", "YOUR_IMOBILE_SPOT_ID");
        // The spot ID given to start must match the one registered above and the one
        // openImobileWallAd shows.
        ImobileSdkAd.start("YOUR_IMOBILE_SPOT_ID");
    }
    
    //Activity内でGLSurfaceviewのactivityからファクトリーコール
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
    	Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
    	// RGB565、アルファなし、深度16、ステンシル8
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
    	
    	return glSurfaceView;
    }
    
    @Override
    public void onStart() {
    // GameFeat有効化
    gfAppController.activateGF(me, true, true, true);
    super.onStart(); 
    }

    
    @Override
    protected void onResume() {
        // The base class resumes first, and then each ad layout resumes.
        super.onResume();    	
        adfurikunView.onResume();
        adfurikunIcon1.onResume();
        adfurikunIcon2.onResume();
        adfurikunIcon4.onResume();
    }
    
    @Override
    protected void onPause() {
    	
        // Each ad layout pauses before the base class does, which is the reverse of onResume.
        adfurikunView.onPause();
        adfurikunIcon1.onPause();
        adfurikunIcon2.onPause();
        adfurikunIcon4.onPause();
        super.onPause();
    }
    
    /**
     * (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
    	// Releases the ad SDK and each layout before the base class tears down. The static fields
    	// still point at the destroyed layouts until the next onCreate replaces them.
    	ImobileSdkAd.activityDestory();
        adfurikunView.destroy();// ActivityInfoのrelease
        adfurikunIcon1.destroy();// ActivityInfoのrelease
        adfurikunIcon2.destroy();// ActivityInfoのrelease
        adfurikunIcon4.destroy();// ActivityInfoのrelease
        super.onDestroy();
    }
    
    //サイズ調査用のマネージャを返すメソッド
    public static WindowManager getWindowSize(){
    	// NativeCodeAst uses this to measure the display, so it fails if called before onCreate.
    	return wm;
    }
    
    public static MyBaker getActivity(){
    	return _activity;
    }
    
    ///////////////////////////////////
    //JNIから呼ばれるメソッド
    ///////////////////////////////////
    
    // ツイートダイアログ表示
    public static void openTweetDialog(String tweet,String filePath){
    	Log.d("Cocos2s Activity", " Android側のツィート処理です。");
    	
    	// All steps run in the posted Runnable: read the image, copy it to the public pictures
    	// directory, then open a share chooser. A failure in either file step is logged and ends
    	// the run with no chooser.
    	me.runOnUiThread(new Runnable() {
            public void run() {
                // 画像の読み込み
            	byte[] data;
				try {
					data = readFileToByte(filePath);
				} catch (Exception e) {
					Log.e("Debug", e.getMessage());
					return;
				}
                File savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                // The fixed name means each share overwrites the copy left by the previous one.
                File saveFile = new File(savePath, "screenshot"+".jpeg");
                
                if (!savePath.exists()) {
                    // mkdir creates only the last directory level.
                    savePath.mkdir();
                }
                
                // try-with-resources closes the stream whether or not the write throws.
                try (FileOutputStream fos = new FileOutputStream(saveFile)) {
                    fos.write(data);
                } catch (Exception e) {
                    Log.e("Debug", e.getMessage());
                    return;
                }
                
                // The shared URI points at the public copy, not at the filePath passed in.
                Uri uri = Uri.fromFile(saveFile);
                
                // Intentの作成
            	Intent it = new Intent(Intent.ACTION_SEND);
            	it.putExtra(Intent.EXTRA_SUBJECT,"");
            	it.putExtra(Intent.EXTRA_TEXT, tweet);
            	it.putExtra(Intent.EXTRA_STREAM,uri);
            	it.setType("image/jpeg");
            	// The chooser lets the user pick the target app; the text goes in EXTRA_TEXT and
            	// the subject is empty.
            	me.startActivity(Intent.createChooser(it,"共有"));
            }
        });
    }
    
	/**
	 * Reads one byte per call until read returns -1 and collects the bytes in memory. Any
	 * exception goes to the caller, which logs it and stops the share.
	 */
	private static byte[] readFileToByte(String filePath)throws Exception{
    	byte b[] = new byte[1];
    	FileInputStream fis = new FileInputStream(filePath);
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
    	
    	while(fis.read(b) > 0){
    		baos.write(b);
    	}
    	baos.close();
        fis.close();
        return baos.toByteArray();
    }
    
    /**
     * 外部ブラウザでURLを開くメソッド
     * @param url 開くURL
     */
    public static void openInternet(String url){
    	Log.d("coocs2dx Jni", "openInternet");
    	// Runs on the calling thread. Uri.parse does not validate, and startActivity throws
    	// ActivityNotFoundException when no app can handle the intent.
    	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    	me.startActivity(intent);
    }
    
    /**
     * Imobile全面広告　壁広告表示
     */
    public static void openImobileWallAd(){
    	Log.d("JNIテスト　openImobileWallAd", "open");
    	
    	me.runOnUiThread(new Runnable(){
            public void run(){
            	// Uses the same spot ID that onCreate registered and started.
            	ImobileSdkAd.showAd(me, "YOUR_IMOBILE_SPOT_ID");
            }
        });
    }
    
    /**
     * GameFeat　壁広告表示
     */
    public static void openWallAd(){
    	Log.d("JNIテスト　openWallAd", "open");
    	// Unlike the icon methods, this runs on the thread of the caller rather than being posted
    	// to the UI thread.
    	gfAppController.show(me);
    }
    
    /**
     * アドフリクンアイコンインフィード広告表示
     */
    public static void controlAdfuriIcon(int tag){
    	Log.d("JNIテスト　controlAdfuriIcon1", "tag ="+ tag);
    	
    	// A tag of 0 shows the icon and then restarts rotation. Any other value, negative
    	// included, stops rotation and then hides the icon.
    	if(tag == 0){//広告開始
	    	me.runOnUiThread(new Runnable(){
	            public void run(){
	            	Log.d("アドフリクン　controlAdfuriIcon", " adfurikunIcon1　アイコン広告始動");
	            	adfurikunIcon1.setVisibility(View.VISIBLE);
					adfurikunIcon1.restartRotateAd();
	            }
	        });
    	} else {//それ以外
    		me.runOnUiThread(new Runnable(){
	            public void run(){
	            	Log.d("アドフリクン　controlAdfuriIcon", " adfurikunIcon1　アイコン広告停止");
	            	adfurikunIcon1.stopRotateAd();
	            	adfurikunIcon1.setVisibility(View.INVISIBLE);
	            }
	        });
    	}
    }
    
    /**
     * アドフリクンアイコンインフィード広告表示
     */
    public static void controlAdfuriIcon2(int tag){
    	Log.d("JNIテスト　controlAdfuriIcon2", "tag ="+ tag);
    	
    	// Same tag rule as controlAdfuriIcon, applied to adfurikunIcon2.
    	if(tag == 0){//広告開始
	    	me.runOnUiThread(new Runnable(){
	            public void run(){
	            	Log.d("アドフリクン　controlAdfuriIcon2", " adfurikunIcon2　アイコン広告始動");
	            	adfurikunIcon2.setVisibility(View.VISIBLE);
					adfurikunIcon2.restartRotateAd();
	            }
	        });
    	} else {//それ以外
    		me.runOnUiThread(new Runnable(){
	            public void run(){
	            	Log.d("アドフリクン　controlAdfuriIcon2", " adfurikunIcon2　アイコン広告停止");
	            	adfurikunIcon2.stopRotateAd();
	            	adfurikunIcon2.setVisibility(View.INVISIBLE);
	            }
	        });
    	}
    }
    
    /**
     * アドフリクンダイナミックアイコン広告表示
     */
    public static void controlAdfuriIcon3(int tag){
    	// This method drives adfurikunIcon4, and the log tags use that number too.
    	Log.d("JNIテスト　controlAdfuriIcon4", "tag ="+ tag);
    	
    	if(tag == 0){//広告開始
	    	me.runOnUiThread(new Runnable(){
	            public void run(){
	            	Log.d("アドフリクン　controlAdfuriIcon4", " adfurikunIcon4　アイコン広告始動");
	            	adfurikunIcon4.setVisibility(View.VISIBLE);
					adfurikunIcon4.restartRotateAd();
	            }
	        });
    	} else {//それ以外
    		me.runOnUiThread(new Runnable(){
	            public void run(){
	            	Log.d("アドフリクン　controlAdfuriIcon4", " adfurikunIcon4　アイコン広告停止");
	            	adfurikunIcon4.stopRotateAd();
	            	adfurikunIcon4.setVisibility(View.INVISIBLE);
	            }
	        });
    	}
    }
    
    public static void showReviewPage(){
    	 Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=com.ixmebex.mybaker"));
    	 // Opens this package's store page in whatever app handles the view intent, on the calling
    	 // thread.
    	 me.startActivity(intent);
    }

}
