/*
 * Runs a landscape menu screen that loads a banner ad and an interstitial ad and then asks at once
 * whether to follow a store link. Accepting opens the store page, and refusing closes the menu.
 * The one-player, setup and about buttons all reopen that same dialog. The versus button offers a
 * purchase page instead. Pressing back asks whether to quit, then shows a toast and the
 * interstitial before finishing. The interstitial lives in one field and is replaced by a freshly
 * loading instance after each close, or after a show attempt that finds it not ready.
 */
package com.brasazo.chidicefree;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class Menu extends AppCompatActivity {
	/**
	 * Settings kept for the whole process; LoadmyPreference fills most of them from the "MyFdPref"
	 * store and turns the mode and difficulty into display labels in gameModeEC and gameDiffEC.
	 */
	public static String gameMode;
	public String PgameMode;
	public static String gameDiff;
	public static String gameModeEC;
	public static String gameDiffEC;
	public static int gameSet;
	public static int useSound;
	public static int useVib;
	public static int useTip;
	public static int highScore;
	public static int usedTimes;
	public static int betDouble;
	public static int maxBet;
	/**
	 * Screen density in dpi, taken in onCreate from the resource display metrics.
	 */
	public static int sScale;
	
	//Pref
	private SharedPreferences pref;
	
	public String str2;
	private DisplayMetrics dm;
	/**
	 * Label text followed by pixel width and height, e.g. a 1920 by 1080 display gives the label
	 * plus "1920 * 1080".
	 */
	public String resolution;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		//Banner Ad
		MobileAds.initialize(this.getApplicationContext(), getString(R.string.banner_ad_unit_id));
		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		//Interstitial Ad
		mInterstitialAd = newInterstitialAd();
		loadInterstitial();
		
		dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		resolution = getResources().getString(R.string.resolution) + dm.widthPixels +" * " + dm.heightPixels;
		DisplayMetrics mDensity = getResources().getDisplayMetrics();
		sScale=mDensity.densityDpi;
		Button btnonep = findViewById(R.id.btnonep);
		btnonep.setText(getResources().getString(R.string.gamemode7));
		Button btnVs = findViewById(R.id.btnVs);
		btnVs.setText(getResources().getString(R.string.gamemode6));
		Button btnSetup = findViewById(R.id.btnSetup);
		btnSetup.setText(getResources().getString(R.string.setup));
		Button btnAbout = findViewById(R.id.btnAbout);
		btnAbout.setText(getResources().getString(R.string.about));

		// The link dialog is shown on every creation of the activity, including a recreation.
		moveLinkAlert();
	}//end on Create

	/**
	 * Both buttons close the menu: yes through gotoNewLink, no through finish. Dismissing the
	 * dialog with back or an outside tap leaves the menu open, since the builder keeps the default
	 * cancelable setting.
	 */
	public void moveLinkAlert() {
		AlertDialog.Builder builderLink = new AlertDialog.Builder(this);
		builderLink.setMessage(getResources().getString(R.string.asklink))
				.setPositiveButton(getResources().getString(R.string.yes),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						gotoNewLink();
					}
				})
				.setNegativeButton(getResources().getString(R.string.no),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).show();
	}
	
	
	/**
	 * Opens the store page through a market scheme URI and closes; on a device where no app
	 * handles that scheme nothing opens and the menu still closes.
	 */
	public void gotoNewLink() {
		Intent storeIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.brasazo.fishdice"));
		try {
			startActivity(storeIntent);
		} catch (ActivityNotFoundException e) {
		}
		finish();
	
}
	/**
	 * The banner is destroyed before the superclass teardown, while its view can still be found in
	 * the layout.
	 */
	public void onDestroy() {
		((AdView) findViewById(R.id.adView)).destroy();
		super.onDestroy();
		
	}
	
	public void onBackPressed() {
		new AlertDialog.Builder(this)
		.setTitle("")
		.setMessage(getResources().getString(R.string.askquit))
		.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which){
					// The sound flag is read fresh from the store, with 1 as the default when the
					// key is missing, so a value saved by Setup is seen here.
					useSound = getSharedPreferences("MyFdPref",MODE_PRIVATE).getInt("USESOUND", 1);
					bye();
					if(useSound!=0)byeSound();
					finish();
				}
		}).setNegativeButton(getResources().getString(R.string.no), null).show();
	}

	public void btn1p_click(View v) {
		moveLinkAlert();
	}
	
	/**
	 * Only the buy button acts; the later button has no listener and just dismisses the dialog.
	 */
	public void btnVs_click(View v) {
		AlertDialog.Builder builderPurchase = new AlertDialog.Builder(Menu.this);
		builderPurchase.setMessage(getResources().getString(R.string.askbuy))
				.setPositiveButton(getResources().getString(R.string.buy),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						gotoBuy();
					}
				})
				.setNegativeButton(getResources().getString(R.string.later),
				null).show();
	} //end btnVs

	/**
	 * Opens the purchase page through a market scheme URI and closes the menu. If no app handles
	 * that scheme, the exception is caught and the menu still finishes.
	 */
	public void gotoBuy() {
		Intent storeIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.brasazo.chidice"));
		try {
			startActivity(storeIntent);
		} catch (ActivityNotFoundException e) {
		}
		finish();
	}

	public void setup_click(View v) {
		moveLinkAlert();
	}
	public void about_click(View v) {
		moveLinkAlert();
	}

	
	/**
	 * Shows a waiting toast and an interstitial attempt, then the tutorial text, with its six
	 * parts separated by blank lines.
	 */
	public void guide() {
		showToast(getResources().getString(R.string.app_sname) + "\n\n"
				+ getResources().getString(R.string.wait));
		showInterstitial();

		AlertDialog.Builder builderManual = new AlertDialog.Builder(Menu.this);
		builderManual.setTitle(getResources().getString(R.string.tutor))
				.setIcon(R.drawable.rollingchip)
				.setMessage(
				getResources().getString(R.string.tutor1) + "\n\n"
						+ getResources().getString(R.string.tutor2) + "\n\n"
						+ getResources().getString(R.string.tutor3) + "\n\n"
						+ getResources().getString(R.string.tutor4) + "\n\n"
						+ getResources().getString(R.string.tutor5) + "\n\n"
						+ getResources().getString(R.string.tutor6))
				.setPositiveButton(getResources().getString(R.string.confirm),
				null).show();
	}
	
	
	
/**
 * Reads every setting with a fallback default and raises the launch counter by one. For example, a
 * missing USEDTIMES reads as 0 and is stored as 1. commit writes synchronously before the labels
 * are worked out.
 */
protected void LoadmyPreference() {
		SharedPreferences pref = getSharedPreferences("MyFdPref", MODE_PRIVATE);
		gameSet = pref.getInt("GAMESET", 5);
		gameDiff = pref.getString("DIFFICULTY", "NORMAL");
		useSound = pref.getInt("USESOUND", 1);
		useVib = pref.getInt("USEVIB", 0);
		useTip = pref.getInt("USETIP", 1);
		maxBet = pref.getInt("MAXBET", 1);
		highScore = pref.getInt("HIGHSCORE", 100);
		usedTimes = pref.getInt("USEDTIMES", 0);
		usedTimes++;
		SharedPreferences.Editor prefEdit = pref.edit();
		
		//save
		prefEdit.putInt("USEDTIMES", usedTimes);
		
		prefEdit.commit();
		
		// When no listed mode matches, gameModeEC keeps whatever value it held before.
		if(gameMode=="PC")gameModeEC = getResources().getString(R.string.gamemode1);
		else if (gameMode == "DOUBLE")gameModeEC = getResources().getString(R.string.gamemode2);
		else if (gameMode == "SINGLE")gameModeEC = getResources().getString(R.string.gamemode3);
			
		if (gameDiff == null)
			gameDiff = "NORMAL";
		// Any difficulty other than "HARD", including the "NORMAL" fallback, gets the ordinary
		// label.
		if ("HARD".equals(gameDiff))gameDiffEC = getResources().getString(R.string.gamemode4);
		else		gameDiffEC = getResources().getString(R.string.gamemode5);
}
	private void bye() {
		showToast(getResources().getString(R.string.app_sname) + "\n\n"
				+ getResources().getString(R.string.bye));
		showInterstitial();
	}
	
	/**
	 * Long toast placed in the centre of the screen instead of the default bottom position.
	 */
	private void showToast(String message) {
		Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	public void byeSound() {
	}
	//Interstitial
	private InterstitialAd mInterstitialAd;
	/**
	 * Only the close callback acts. It swaps in a new loading instance, so the next show call can
	 * find a ready ad.
	 */
	private InterstitialAd newInterstitialAd() {
		InterstitialAd interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}

			@Override
			public void onAdClosed() {
				goToNextLevel();
			}
		});
		return interstitialAd;
	}
	/**
	 * Either branch leaves a usable instance behind. A shown ad is replaced when it closes, and an
	 * unready one is replaced right away.
	 */
	private void showInterstitial() {
		// Show the ad if it's ready. Otherwise reload the ad.
		if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		} else {
			goToNextLevel();
		}
	}
	private void loadInterstitial() {
		// Load the ad.
		AdRequest adRequest = new AdRequest.Builder().setRequestAgent(
			"android_studio:ad_template").build();
		mInterstitialAd.loadAd(adRequest);
	}
	private void goToNextLevel() {
		// Reload the ad to prepare for the next time.
		mInterstitialAd = newInterstitialAd();
		loadInterstitial();
	}
}//end class
