/*
 * Hosts a cocos2d game on a full-screen GL surface and runs in-app billing for six coin packs and
 * an ad-removal item. In onCreate, the saved ad-removal flag decides whether a startup
 * interstitial is shown. Billing setup is then started, and once it succeeds the inventory is
 * queried for the seven G_ SKUs. Each successful purchase goes to consumeAsync, and the consume
 * callback calls update, which adds coins to the stored "coins" total or saves the ad-removal
 * flag. Lifecycle callbacks are forwarded to the director, the sound classes, the Chartboost
 * bridge and AmazonIAP, and the static isGooglePlayVersion flag chooses between the Google and
 * Amazon paths.
 */
package com.evsara.vegasslotfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.social.Amazon.AmazonAd;
import com.social.Amazon.AmazonIAP;
import com.social.ChartboostX.ChartboostXBridge;
import com.evsara.vegasslotfree.Layers.CoinsView;
import com.evsara.vegasslotfree.Layers.MainMenuLayer;
import com.evsara.vegasslotfree.common.Global;
import com.evsara.vegasslotfree.common.Macros;
import com.evsara.vegasslotfree.common.SharedPref;
import com.evsara.vegasslotfree.common.SoundManager;
import com.evsara.vegasslotfree.util.IabHelper;
import com.evsara.vegasslotfree.util.IabResult;
import com.evsara.vegasslotfree.util.Inventory;
import com.evsara.vegasslotfree.util.Purchase;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGSize;

public class VegasSlotsActivity extends Activity {
	
	/**
	 * Read from the "isAdRemoved" preference in onCreate and checked there to decide on the
	 * interstitial; a later purchase writes the preference but does not change this field.
	 */
	public boolean isAdsRemoved = false;
	/**
	 * Assigned in onCreate and used by the billing listeners for preferences and dialogs, so it is
	 * null before onCreate runs.
	 */
	Context context;
	///////////////////////////////////////////////////////
private static String TAG = "Vegas Slots Activity";
	
	/**
	 * The G_ SKUs are the ones queried in onCreate and matched in the inventory, consume and
	 * update code.
	 */
	public static final String G_SKU_REMOVEADS = "com.zallavel.jetsetslots.removeads";

	public static final String G_SKU_COIN1000 = "com.zallavel.jetsetslots.coint1k";
	public static final String G_SKU_COIN3200 = "com.zallavel.jetsetslots.coin3k2";
	public static final String G_SKU_COIN8000 = "com.zallavel.jetsetslots.coin8000";
	public static final String G_SKU_COIN20000 = "com.zallavel.jetsetslots.coin20k";
	public static final String G_SKU_COIN80000 = "com.zallavel.jetsetslots.coin80k";
	public static final String G_SKU_COIN200000 = "com.zallavel.jetsetslots.coin200k";
	
	// The helper object
	IabHelper mHelper;

	public static final String A_SKU_COIN1000 = "com.appcycles.globetrotterslots.coint1k";
	public static final String A_SKU_COIN3200 = "com.appcycles.globetrotterslots.coin3k2";
	public static final String A_SKU_COIN8000 = "com.appcycles.globetrotterslots.coin8000";
	public static final String A_SKU_COIN20000 = "com.appcycles.globetrotterslots.coin20k";
	public static final String A_SKU_COIN80000 = "com.appcycles.globetrotterslots.coin80k";
	public static final String A_SKU_COIN200000 = "com.appcycles.globetrotterslots.coin200k";
	
	/**
	 * Static and true by default; when true initSocial uses the Google Chartboost credentials, and
	 * when false it uses the Amazon ones and VegaSlotHandlerIAP forwards coin requests to
	 * AmazonIAP.
	 */
	public static boolean isGooglePlayVersion = true;
	/**
	 * Holds the Inventory from the latest successful query.
	 */
	private Inventory   inventoryActivity;
	///////////////////////////////////////////////////////////CHARTBOOST SOCIAL////////////////////////////////////////////////////
	
	String CB_GOOGLE_APPID =   "YOUR_CHARTBOOST_GOOGLE_APP_ID";
	String CB_GOOGLE_APPSIG = "YOUR_CHARTBOOST_GOOGLE_APP_SIGNATURE";
	String CB_AMAZON_APPID =  "YOUR_CHARTBOOST_AMAZON_APP_ID";
	String CB_AMAZON_APPSIG = "YOUR_CHARTBOOST_AMAZON_APP_SIGNATURE";
	String appKey = "YOUR_APP_KEY";
    
	public VegaSlotHandlerIAP handlerIAP;
	
	/**
	 * Created in initSocial on the activity's thread, so it handles messages on that thread's
	 * looper. On the Amazon path it reads the int "BUYCOIN_KIND" from the message bundle; on the
	 * Google path it only does the base handling.
	 */
	public static class VegaSlotHandlerIAP extends Handler
	{
		public void handleMessage(Message msg)
		{
			if(!isGooglePlayVersion)
			{
				int coinKind = msg.getData().getInt("BUYCOIN_KIND");
				AmazonIAP.buyFeatureCoin(coinKind);
			}
			super.handleMessage(msg);
		}
	}
	
	public static void requestFacebookLogin()
	{
	}
	
	/**
	 * Order matters: the bridge is initialised with this activity before the app id and signature
	 * are set, then installed, then caches more-apps and interstitial content. Called from
	 * onCreate, so AmazonIAP.s_activity and handlerIAP are both set before onStart runs.
	 */
	public void initSocial()
	{
		ChartboostXBridge.initChartboostXBridge(this);
		if(isGooglePlayVersion)
		{
			ChartboostXBridge.setAppId(CB_GOOGLE_APPID);
			ChartboostXBridge.setAppSignature(CB_GOOGLE_APPSIG);
		}
		else
		{
			ChartboostXBridge.setAppId(CB_AMAZON_APPID);
			ChartboostXBridge.setAppSignature(CB_AMAZON_APPSIG);
		}
		
		ChartboostXBridge.install();
		ChartboostXBridge.cacheMoreApps();
		ChartboostXBridge.cacheInterstitial();
		
		AmazonIAP.s_activity = this;
		
		handlerIAP = new VegaSlotHandlerIAP();
	}
	
	public void moreGames()
	{
		ChartboostXBridge.showMoreApps();
	}
	
	@Override
	public void onStart()
	{
		// AmazonIAP.registerObserver runs on every start, after onCreate has set
		// AmazonIAP.s_activity.
		super.onStart();
		ChartboostXBridge.onStart();
		AmazonIAP.registerObserver();
	}
	
	/**
	 * Request code 10001 from actuallyBuyProduct is routed to the helper. Once onDestroy has
	 * cleared mHelper, the result goes neither to the helper nor to super.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Pass on the activity result to the helper for handling
	    if (mHelper != null && !mHelper.handleActivityResult(requestCode, resultCode, data)) {
	      // Not handled by the IAB helper, pass back to super
	      super.onActivityResult(requestCode, resultCode, data);
	    }
	}
	
	@Override
	public void onPause() {
		// Pausing the director stops the GL frame loop while the activity is hidden.
		super.onPause();
		SoundManager.sharedSoundManager().pauseMusic();
		CCDirector.sharedDirector().onPause();
	}

	@Override
	public void onStop() {
		super.onStop();

		ChartboostXBridge.onStop();
	}
	
	@Override
	public void onResume() {
		// Resumes through SoundEngine instead of SoundManager, and on every resume restarts
		// AmazonIAP and rebinds the Chartboost bridge to this activity.
		super.onResume();
		
		SoundEngine.sharedEngine().resumeSound();
		CCDirector.sharedDirector().onResume();
		AmazonIAP.initiate();
		ChartboostXBridge.initChartboostXBridge(this);
	}

	@Override
	public void onDestroy() {		
		// Clearing mHelper after dispose makes the consume listener return early and stops
		// onActivityResult from reaching the helper.
		super.onDestroy(); 
		
		SoundManager.sharedSoundManager().stopMusic();
		CCDirector.sharedDirector().end();
		
	    ChartboostXBridge.onDestroy();
	    AmazonAd.destroy();
	    
	    if (mHelper != null) 
			mHelper.dispose(); 
		mHelper = null;	  
	
	}
	
	@Override
	public void onBackPressed() {
	    // The bridge gets the first chance at the back key; the activity handles it only when the
	    // bridge reports it did not.
	    if (!ChartboostXBridge.onBackPressed())
	        super.onBackPressed();
	}
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	private CCGLSurfaceView mGLSurfaceView;
	/**
	 * Static handle to the running activity, assigned in onCreate.
	 */
	public static Activity s_activity;
	public CoinsView buyCoinLayer;
	/**
	 * Passed to IabHelper, which uses it to verify purchase signatures.
	 */
	public static final String base64EncodedPublicKey =  "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAp71h4CematZ/uL9hgzN1Ovo6t+4n6RIxWqzGzRNPCIwbPiosctkGa84n1+e+cqtj2RNu1k7fYcVW/pjp9gQe5KujcmI1KWIlveFVddpY0X+Yp+OXfpZWA3nMFbC4fC6TE8hZo6qKuC9Sxn08n2mtanSvNN6Nn6M492zYoohEIXzo9+ek3oqCkUzqstkZXPQj3Qyg+NgwfWDB2X0nxutnxpI1Kdl2SPpusKwlMKatOU0LRz5zrLwrrqK6lyiMphzJx102TPZayobSliPx4oI53G4IQA4O+0S2PWrv/472Sm8iUeR57a4mCrdwVo4QHecj+sn0w7rbndHO3NIOTtQFsQIDAQAB";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Setup order: read the ad flag, start ads, start billing setup, configure the window and
		// GL director, initialise shared state, sound and social, and finally run the main menu
		// scene.
		super.onCreate(savedInstanceState);
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		isAdsRemoved = settings.getBoolean("isAdRemoved", false);
		
		AppLovinSdk.initializeSdk(this);
		// The interstitial is shown only at startup and only when no ad removal was saved earlier.
		if(!isAdsRemoved)
			AppLovinInterstitialAd.show(this);
		
		context = this;
		///////////////////////////////////////////////////////////
		// Base-64 encoded RSA public key used to verify purchase signatures
		// Create the helper, passing it our context and the public key to verify signatures with
		mHelper = new IabHelper(this, base64EncodedPublicKey);

		// Setup finishes asynchronously. On failure it only logs; on success it queries the
		// inventory with details for all seven G_ SKUs. An IllegalStateException from the query is
		// caught so that a helper that is not ready only logs.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					Log.d(TAG, "Problem setting up In-app Billing: " + result);
				} else {
					Log.d(TAG, "Hooray, IAB is fully set up! " + result);


					List <String> additionalSkuList = new ArrayList <String> ();
					additionalSkuList.add(G_SKU_REMOVEADS);
					additionalSkuList.add(G_SKU_COIN1000);
					additionalSkuList.add(G_SKU_COIN3200);
					additionalSkuList.add(G_SKU_COIN8000);
					additionalSkuList.add(G_SKU_COIN20000);
					additionalSkuList.add(G_SKU_COIN80000);
					additionalSkuList.add(G_SKU_COIN200000);
					try
					{
						mHelper.queryInventoryAsync(true, additionalSkuList, mGotInventoryListener);
					}
					catch(IllegalStateException e)
					{
						Log.d(TAG, "illeagal state exception on query inventory");
					}
					
				}
			}
		});
		// Turns on the helper's debug logging; it runs after startSetup has been called.
		mHelper.enableDebugLogging(true);
		////////////////////////////////////////////////////////////
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Full-screen and keep-screen-on flags are set before setContentView attaches the GL view.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		/*
		 * Create the surface and attach it to the CCDirector. This must be done before any other CCDirector code is called.
		 */
		mGLSurfaceView = new CCGLSurfaceView(this);
		CCDirector director = CCDirector.sharedDirector();

		director.attachInView(mGLSurfaceView);
		director.setDeviceOrientation(1);
		  setContentView(mGLSurfaceView);
		
		// Logs the device window size before the director's logical screen size is set on the next
		// step.
		CGSize s = CCDirector.sharedDirector().winSize();
		Log.i("size =", String.format("width = %f, height = %f",s.width, s.height));
		// Sets a 960 by 640 logical screen; Macros.INIT_SIZE_SCALE is called only after this.
		director.setScreenSize(960, 640);
		// A frame interval of 1/60 s (about 0.0167 s) aims for 60 frames per second.
		CCDirector.sharedDirector().setAnimationInterval(1.0f/60);
		
		CCDirector.sharedDirector().setDisplayFPS(false);
		
		Macros.INIT_SIZE_SCALE();
		// Assigned before SharedPref, SoundManager, initSocial and the first scene are set up.
		s_activity = this;
		SharedPref.initialize();
		SoundManager.sharedSoundManager().initialize();
	
		initSocial();
		
		// The first scene contains only the main menu layer.
		CCScene scene = CCScene.node();
		scene.addChild(new MainMenuLayer());
		
		CCDirector.sharedDirector().runWithScene(scene);
	}
	
	
	 // Listener that's called when we finish querying the items and subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		// A failed query returns with no message. Owning the ad-removal SKU only writes the
		// preference, and that item is not consumed here. Otherwise the else-if chain consumes at
		// most one coin purchase per query, checking 1000 first and 200000 last. For example, if
		// COIN8000 and COIN80000 are both owned, only COIN8000 is consumed in this pass.
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			if (result.isFailure()) {
		        return;
			}
			
			inventoryActivity = inventory;
			// consume the purchase immedatly here
			if(inventory.hasPurchase(G_SKU_REMOVEADS)){
				// noAd user
		        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		        SharedPreferences.Editor e =  settings.edit();
		        e.putBoolean("isAdRemoved", true);
		        e.commit();
			}
			
			else if(inventory.hasPurchase(G_SKU_COIN1000)){
				mHelper.consumeAsync(inventory.getPurchase(G_SKU_COIN1000), mConsumeFinishedListener);
			}
			else if(inventory.hasPurchase(G_SKU_COIN3200)){
				mHelper.consumeAsync(inventory.getPurchase(G_SKU_COIN3200), mConsumeFinishedListener);
			}
			else if(inventory.hasPurchase(G_SKU_COIN8000)){
				mHelper.consumeAsync(inventory.getPurchase(G_SKU_COIN8000), mConsumeFinishedListener);
			}
			else if(inventory.hasPurchase(G_SKU_COIN20000)){
				mHelper.consumeAsync(inventory.getPurchase(G_SKU_COIN20000), mConsumeFinishedListener);
			}
			else if(inventory.hasPurchase(G_SKU_COIN80000)){
				mHelper.consumeAsync(inventory.getPurchase(G_SKU_COIN80000), mConsumeFinishedListener);
			}
			else if(inventory.hasPurchase(G_SKU_COIN200000)){
				mHelper.consumeAsync(inventory.getPurchase(G_SKU_COIN200000), mConsumeFinishedListener);
			}
		}
	};	
	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		// A failure shows a toast and returns. Every successful purchase, whatever its SKU, goes
		// to consumeAsync, and the consume listener decides its effect. Any exception is shown to
		// the player in an alert dialog with its stack trace, built on context.
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			try
			{
				Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
				if (result.isFailure()) {
					Log.d(TAG, "Error purchasing: " + result);
					Toast.makeText(getApplicationContext(), "Error purchasing" + result, Toast.LENGTH_LONG).show();
					return;
				}
				
				purchase.getSku().equalsIgnoreCase(G_SKU_COIN1000);
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);				
			}catch (Exception e)
	        {
					AlertDialog alert = new AlertDialog.Builder(context).create();
			        StringWriter errors = new StringWriter();
			        e.printStackTrace(new PrintWriter(errors));
			        alert.setMessage(errors.toString());
			        alert.show();
	        }
		}
	};
	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		// Returns early if onDestroy has already disposed of the helper. On success, the SKU is
		// matched exactly and passed to update. A SKU outside the seven G_ SKUs only produces the
		// log lines. A failed consume grants nothing.
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
			// if we were disposed of in the meantime, quit.
			if (mHelper == null) return;
			if (result.isSuccess()) {
				// successfully consumed, so we apply the effects of the item in our game
			    if(purchase.getSku().equals(G_SKU_COIN1000)) {
					update(context, purchase.getSku());
					Toast.makeText(getApplicationContext(), "1000 Coins Bought Successfully!", Toast.LENGTH_LONG).show();
				}
			    else if(purchase.getSku().equals(G_SKU_COIN3200)) {
					update(context, purchase.getSku());
					Toast.makeText(getApplicationContext(), "3200 Coins Bought Successfully!", Toast.LENGTH_LONG).show();
				}
			    else if(purchase.getSku().equals(G_SKU_COIN8000)) {
			    	
			    	update(context, purchase.getSku());
					Toast.makeText(getApplicationContext(), "8000 Coins Bought Successfully!", Toast.LENGTH_LONG).show();
			    }
			    else if(purchase.getSku().equals(G_SKU_COIN20000)) {
					update(context, purchase.getSku());
					Toast.makeText(getApplicationContext(), "20000 Coins Bought Successfully!", Toast.LENGTH_LONG).show();
				}
			    else if(purchase.getSku().equals(G_SKU_COIN80000)) {
					update(context, purchase.getSku());
					Toast.makeText(getApplicationContext(), "80000 Coins Bought Successfully!", Toast.LENGTH_LONG).show();
				}
			    else if(purchase.getSku().equals(G_SKU_COIN200000)) {
					update(context, purchase.getSku());
					Toast.makeText(getApplicationContext(), "200000 Coins Bought Successfully!", Toast.LENGTH_LONG).show();
				}
			    else if(purchase.getSku().equals(G_SKU_REMOVEADS)) {
					// Here the toast is shown before update runs, while the coin branches show it
					// after.
					Toast.makeText(getApplicationContext(), "Congratulations! Ads have been removed", Toast.LENGTH_LONG).show();
					update(context, G_SKU_REMOVEADS);
					
				}
				
				Log.d(TAG, "Consumption successful. Provisioning.");
			}
			else {
				Log.d(TAG, "Error while consuming: " + result);
			}
			Log.d(TAG, "End consumption flow.");
		}
	};
	
	/**
	 * Starts the purchase flow with request code 10001, which onActivityResult routes back to the
	 * helper, and an empty payload. If mHelper is null the request is dropped without feedback. An
	 * IllegalStateException, thrown while the helper is busy or not ready, becomes a retry toast.
	 */
	public void actuallyBuyProduct(String SKU)
	{
		
		Log.d(TAG, "actuallyBuyProduct and SKU" + SKU);
		if (mHelper != null) {
			try
			{
				 mHelper.launchPurchaseFlow(this, SKU, 10001, mPurchaseFinishedListener, "");
			}
			catch(IllegalStateException e)
			{
				 Toast.makeText(this, "Please retry in a few seconds.", Toast.LENGTH_SHORT).show();	          
			}
		}
	}
	
	/**
	 * Maps the SKU to a coin count without regard to case and sets the matching Global flag.
	 * Remove-ads and any unknown SKU leave nCoin at 0, so the stored total is rewritten unchanged.
	 * Because the method is static, it needs a Context passed in to reach the preferences.
	 */
	public static void update(Context context,String SKU){
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		int nCoin = 0;
		if(G_SKU_COIN1000.equalsIgnoreCase(SKU)){
			
			Global.isPurchasedCOIN_1000 = true;
			nCoin = 1000;
			settings.edit().putBoolean(G_SKU_COIN1000, false);
		}
		else if(G_SKU_COIN3200.equalsIgnoreCase(SKU)){
			
			Global.isPurchasedCOIN_3200 = true;
			nCoin = 3200;
			settings.edit().putBoolean(G_SKU_COIN3200, false);
		}
		else if(G_SKU_COIN8000.equalsIgnoreCase(SKU)){
			
			Global.isPurchasedCOIN_8000 = true;
			nCoin = 8000;
			settings.edit().putBoolean(G_SKU_COIN8000, false);
		}
		else if(G_SKU_COIN20000.equalsIgnoreCase(SKU)){
			
			Global.isPurchasedCOIN_20000 = true;
			nCoin = 20000;
			settings.edit().putBoolean(G_SKU_COIN20000, false);
		}
		else if(G_SKU_COIN80000.equalsIgnoreCase(SKU)){
			
			Global.isPurchasedCOIN_80000 = true;
			nCoin = 80000;
			settings.edit().putBoolean(G_SKU_COIN80000, false);
		}
		else if(G_SKU_COIN200000.equalsIgnoreCase(SKU)){
			
			Global.isPurchasedCOIN_200000 = true;
			nCoin = 200000;
			settings.edit().putBoolean(G_SKU_COIN200000, false);
		}
		else if(G_SKU_REMOVEADS.equalsIgnoreCase(SKU)){

		        // commit writes the flag synchronously before the method continues.
		        SharedPreferences.Editor e =  settings.edit();
		        e.putBoolean("isAdRemoved", true);
		        e.commit();
		}
		// Read, add and write back, with 0 used when no total is stored yet. For example, a stored
		// total of 500 plus COIN3200 is saved as 3700.
		int currentCoin = SharedPref.getIntValue("coins",0);
		currentCoin += nCoin;
		SharedPref.putValue("coins", currentCoin);
	}	
	
}
