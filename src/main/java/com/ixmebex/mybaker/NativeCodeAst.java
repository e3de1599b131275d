/*
 * Builds two rows of three icon ads above the bottom of the activity's root view, and shows or
 * hides both rows when native code asks. Every public method posts its work to the UI thread of
 * the activity from MyBaker.getActivity, so MyBaker.onCreate must have run first. initAstJNI
 * creates both rows in one Runnable, one for each type. showAstJNI and hideAstJNI do nothing but
 * log until that has happened.
 */
package com.ixmebex.mybaker;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import jp.maru.mrd.IconCell;
import jp.maru.mrd.IconLoader;

public class NativeCodeAst {
	//-----------------------------------------
	//// あすたのアイコン広告に関するメソッド
	//-----------------------------------------
	
	private static RelativeLayout _adMain;
	/**
	 * The type 0 row uses _adMain and _iconLoader, and the type 1 row uses _adMain2 and
	 * _iconLoader2; each loader is set only after its row is attached.
	 */
	private static RelativeLayout _adMain2;
	private static IconLoader<Integer> _iconLoader;
	private static IconLoader<Integer> _iconLoader2;
	
	// アイコンの数
	private static final int AST_ICON_COUNT = 3;
	
	// アイコンの大きさ
	private static final int AST_ICON_WIDTH = 80;
	
	// 広告のベース画面の横幅
	private static final int DEVICE_BASE_WIDTH = 320;
	
	// あすたのメディアコード
	private static final String _MEDIA_CODE = "YOUR_AST_MEDIA_CODE";
	
	/**
	 * Only the static methods are used; the class cannot be instantiated.
	 */
	private NativeCodeAst(){
		//インスタンス作成不可
	}

	public static void initAstJNI(){
		//--------------
		//アイコン広告の初期化。
		//--------------
		
		final MyBaker activity = MyBaker.getActivity();
		
		activity.runOnUiThread(new Runnable(){
            @Override
			public void run(){
            	Log.d("アスタ広告Android", "アスタ 初期化。");
    			//////アイコンの作成＞ 下のレイアウトへうめこみ/////////
            	if( _iconLoader == null && _iconLoader2 == null ){
            		initAstJNI_main(activity,0);
            		initAstJNI_main(activity,1);
            	}
			}
		});
	}
	
	public static void showAstJNI(){
		final MyBaker activity = MyBaker.getActivity();
		
		activity.runOnUiThread(new Runnable(){
            @Override
			public void run(){
            	// Only _iconLoader is checked. Both loaders are set in the same UI-thread run, so
            	// the second is set whenever the first is.
            	if( _iconLoader == null ){
            		Log.d("AST_DEBUG", "*** NativeCodeAst is not initialized!");
            	} else {
            	Log.d("アスタ広告Android", "アスタ showAstJNI 広告を表示させます。");
            	_iconLoader.startLoading();
    			_adMain.setVisibility(View.VISIBLE);
    			_iconLoader.refresh();
    			
    			_iconLoader2.startLoading();
    			_adMain2.setVisibility(View.VISIBLE);
    			_iconLoader2.refresh();
            	}
			}
		});
	}
	
	public static void hideAstJNI(){
		final MyBaker activity = MyBaker.getActivity();
		
		activity.runOnUiThread(new Runnable(){
            @Override
			public void run(){
            	if( _iconLoader == null ){
            		Log.d("AST_DEBUG", "*** NativeCodeAst is not initialized!");
            	} else {
            		Log.d("アスタ広告Android", "アスタ hideAstJNI 広告を非表示にさせます。");
            		// Loading stops and the rows are hidden, but the views stay attached, so
            		// showAstJNI can start them again.
            		_iconLoader.stopLoading();
            		_adMain.setVisibility(View.INVISIBLE);
            		
            		_iconLoader2.stopLoading();
            		_adMain2.setVisibility(View.INVISIBLE);
            	}
			}
		});
	}
	
	//アスタの初期化。type 1 は _adMain2、それ以外は _adMain を作成する。
	private static void initAstJNI_main(MyBaker activity,int type){
		
		// Only a type of 1 builds the second row; any other value builds or replaces the first.
		if( type == 1 ){
			_adMain2 = new RelativeLayout(activity);
		}else{
			_adMain = new RelativeLayout(activity);
		}
		
		LinearLayout _iconAdView = new LinearLayout(activity);
		
		//Viewのサイズ位置調整.
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();//デバイスのピクセル
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
    			RelativeLayout.LayoutParams.MATCH_PARENT, (int) (AST_ICON_WIDTH * metrics.density));
    			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);//下に寄せる
    	
		Display disp = MyBaker.getWindowSize().getDefaultDisplay();//Displayクラスの取得
		// The display height must be at least 2px, or halfHeight is 0 and the division below fails.
		int halfHeight = disp.getHeight()/2;
		
		Log.d("テスト", "テスト="+ halfHeight);
		
		// The type 0 row uses 0.62 of half the height, and type 1 uses 0.47, so type 1 sits lower.
		int heightAD = (int) (halfHeight * 0.62F );
		
		if( type == 1 ){//type 1 は別の高さに配置
			heightAD = (int) (halfHeight * 0.47F );
		}
		
		// Multiplication happens before division so the integer result is not truncated early. At
		// 1280px tall, halfHeight is 640 and heightAD is 396, so yPos is 792. For type 1, heightAD is
		// 300 and yPos is 600.
		int yPos = disp.getHeight() * heightAD/halfHeight;
		
        // yPos is about twice heightAD, so the bottom margin lifts the type 0 row to roughly 62%
        // of the display height and the type 1 row to roughly 47%.
        params.setMargins(0, 0, 0, yPos);
        
		_iconAdView.setGravity(Gravity.CENTER_HORIZONTAL);//中央寄せ
    	_iconAdView.setLayoutParams(params);//設定を適用
    	Log.d("アスタ広告Android", "アスタ 初期化2。");
    	IconLoader<Integer> iconLoader = new IconLoader<Integer>(_MEDIA_CODE, activity);
		iconLoader.setRefreshInterval(15);//アイコン入れ替え間隔
    	
    	//3列
    	for( int i=0;i<AST_ICON_COUNT;i++ ){
    		LinearLayout _iconAdSubView = new LinearLayout(activity);
    		
    		// A width of 1 with weight 1 lets the row split its width evenly among the three
    		// columns.
    		LinearLayout.LayoutParams iconParam = new LinearLayout.LayoutParams(1,
            		(int) (AST_ICON_WIDTH * metrics.density), 1);//一列の広告の幅、高さ、重み
            //Viewのサイズ位置調整.
    		// 表示中のデバイス幅の取得
    		int width = metrics.widthPixels;

    		// デバイスごとの広告のベース横幅を取得
    		int baseWidth = (int) (DEVICE_BASE_WIDTH * metrics.density + 0.5F);

    		// Columns get no margins when the screen is not wider than the 320dp base. Otherwise the
    		// outer margins take up the extra width, so the three columns keep the base width. At
    		// density 2.0 and width 1080, the base is 640, iconMargin is 73, and the outer columns get
    		// 219px margins.
    		if( width - baseWidth > 0 ){//広告のベース画面サイズよりも実際の窓が大きいとき
    			// The else branch below runs only if AST_ICON_COUNT is raised above 3.
    			int iconMargin = (width - baseWidth)/6;//一列あたりのマージンを画面の幅と広告のベース画面幅の差の6分の1とする
    			if( i == 0 ){//左列の時は左マージンを3倍
    				iconParam.setMargins(iconMargin*3, 0, 0, 0);
    			}
    			else if( i == 1 ){//中列の時は両側マージン無し
    				iconParam.setMargins(0, 0, 0, 0);
    			}
    			else if( i == 2 ){//右列の時は右マージンを3倍
    				iconParam.setMargins(0, 0, iconMargin*3, 0);
    			}
    			else{//デフォルト
    				iconParam.setMargins(iconMargin, 0, iconMargin, 0);
    			}
    			
    		}

    		_iconAdSubView.setLayoutParams(iconParam);//設定を適用

    		// layoutのinflateにてアイコンを取得する
    		View view = activity.getLayoutInflater().inflate(R.layout.icon, null);
    		// If the inflated root is not an IconCell, the column is still added below but stays
    		// empty.
    		if (view instanceof IconCell){
    			((IconCell)view).addToIconLoader(iconLoader);
    			((IconCell)view).setTitleColor(Color.WHITE);//タイトルの文字色を白に
    			
    			_iconAdSubView.addView(view);
    		}
    		_iconAdView.addView(_iconAdSubView);
    	}
    	
    	Log.d("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdAndroid",
    			"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd3\ufffd\ufffd\ufffd");
    	
    	if( type == 1 ){
    		_adMain2.addView(_iconAdView);
    		Log.d("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdAndroid",
    				"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd _adMain2\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
    		// The row is added to the first child of the content frame, and the cast needs that
    		// child to be a ViewGroup.
    		ViewGroup content = activity.findViewById(android.R.id.content);
        	ViewGroup rootView = (ViewGroup) content.getChildAt(0); // ルートビュー
        	rootView.addView(_adMain2);
        	// The loader is stored only after the row is attached, so the null checks in
        	// showAstJNI and hideAstJNI mean the row exists.
        	_iconLoader2 = iconLoader;
    	}else{
    		Log.d("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdAndroid",
    				"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd _adMain\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
    		_adMain.addView(_iconAdView);
    		ViewGroup content = activity.findViewById(android.R.id.content);
        	ViewGroup rootView = (ViewGroup) content.getChildAt(0); // ルートビュー
        	rootView.addView(_adMain);
        	_iconLoader = iconLoader;
    	}
	}
}
