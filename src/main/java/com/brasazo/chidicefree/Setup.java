/*
 * Runs a landscape settings screen. It reads stored values from "MyFdPref" into fields, shows them
 * in checkboxes and radio buttons, and disables several options. On save it copies the widget
 * state back into the fields and lists the values in a dialog. Confirming that dialog writes them
 * back, shows an interstitial attempt and finishes; cancelling leaves the store unchanged. A
 * default button, after its own confirmation, overwrites the stored settings with fixed values,
 * including a high score of 0. The interstitial follows the same create, load and replace-on-close
 * cycle as the menu screen.
 */
package com.brasazo.chidicefree;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Setup extends AppCompatActivity {
	private SharedPreferences pref;
	
	private String gameDiff;
	/**
	 * Display label for the difficulty, worked out in the save click just before the summary
	 * dialog.
	 */
	private String gameDiffEC;
	private int gameSet;
	private int useSound;
	private int useVib;
	private int useTip;
	/**
	 * 1 selects radBoard1; any other stored value selects radBoard2, and saving writes either 1 or
	 * 2.
	 */
	private int useBoard;
	private int maxBet;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setup);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		//Interstitial Ad
		mInterstitialAd = newInterstitialAd();
		loadInterstitial();
		
		// LoadPreferences must run first, because LoadInitial sets the widgets from the fields it
		// fills.
		LoadPreferences();
		LoadInitial();
		
		Toast.makeText(this,getResources().getString(R.string.freeversion),Toast.LENGTH_SHORT).show();
		TextView tv5 = findViewById(R.id.textView5);
		tv5.setText(getResources().getString(R.string.setup));
		TextView tv7 = findViewById(R.id.textView7);
		tv7.setText(getResources().getString(R.string.gamediff));
		TextView tv2 = findViewById(R.id.textView2);
		tv2.setText(getResources().getString(R.string.gameset));
		TextView tv8 = findViewById(R.id.textView8);
		tv8.setText(getResources().getString(R.string.maxbet));
		TextView tv9 = findViewById(R.id.textView9);
		tv9.setText(getResources().getString(R.string.usetip));
		TextView tv3 = findViewById(R.id.textView3);
		tv3.setText(getResources().getString(R.string.usesound));
		TextView tv4 = findViewById(R.id.textView4);
		tv4.setText(getResources().getString(R.string.usevibe));
		TextView tv1 = findViewById(R.id.textView1);
		tv1.setText(getResources().getString(R.string.showlayout));

		Button btnConfirm = findViewById(R.id.btnConfirm);
		btnConfirm.setText(getResources().getString(R.string.save));
		btnConfirm.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing is stored at this point; the fields only change in memory until the
				// summary dialog is confirmed.
				SetUpdate();
				if("HARD".equals(gameDiff))gameDiffEC=getResources().getString(R.string.gamemode4);
				else gameDiffEC=getResources().getString(R.string.gamemode5);
				AskToConfirm();
			}
		});
			
		Button btnDefault = findViewById(R.id.btnDefault);
		btnDefault.setText(getResources().getString(R.string.def));
		btnDefault.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				askDefault();
			}
		});
		Button btnRet = findViewById(R.id.btnRet);
		btnRet.setText(getResources().getString(R.string.ret));
		btnRet.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	
	/**
	 * After the defaults are written the screen finishes, so its widgets never show the values
	 * from before the reset.
	 */
	protected void askDefault() {
		AlertDialog.Builder builderDefault = new AlertDialog.Builder(Setup.this);
		builderDefault.setTitle(getResources().getString(R.string.note)).setMessage(getResources().getString(R.string.askdef)).setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ReturnDefault();
				finish();
			}
		}).setNegativeButton(getResources().getString(R.string.no), null).show();

	}

  /**
   * Sets the widgets from the loaded fields. Disabled options can still be checked from stored
   * values, e.g. a stored gameSet of 100 checks radSetCont even though the user cannot pick it.
   */
  protected void LoadInitial() {
	  CheckBox chkboxSound = findViewById(R.id.chkboxSound);
	  chkboxSound.setText(getResources().getString(R.string.enabled));
	  CheckBox chkboxVib = findViewById(R.id.chkboxVib);
	  chkboxVib.setText(getResources().getString(R.string.enabled));
	  CheckBox chkboxTip = findViewById(R.id.chkboxTip);
	  chkboxTip.setText(getResources().getString(R.string.enabled));
	  
	  RadioButton radOrdinary = findViewById(R.id.radOrdinary);
	  radOrdinary.setText(getResources().getString(R.string.gamemode5));
	  RadioButton radHard = findViewById(R.id.radHard);
	  radHard.setText(getResources().getString(R.string.gamemode4));
	  

	  RadioButton radSet5 = findViewById(R.id.radSet5);
	  RadioButton radSet10 = findViewById(R.id.radSet10);
	  RadioButton radSetCont = findViewById(R.id.radSetCont);
	  
	  RadioButton radBet1 = findViewById(R.id.radBet1);
	  RadioButton radBet2 = findViewById(R.id.radBet2);
	  RadioButton radBet3 = findViewById(R.id.radBet3);
	  RadioButton radBet5 = findViewById(R.id.radBet5);
	  
	  RadioButton radBoard1 = findViewById(R.id.radBoard1);
	  RadioButton radBoard2 = findViewById(R.id.radBoard2);
	  
	  // Options not available in the free version
	  chkboxVib.setEnabled(false);
	  
		  radHard.setEnabled(false);
		  radSetCont.setEnabled(false);
		  radSet10.setEnabled(false);
		  radBet3.setEnabled(false);
		  radBet5.setEnabled(false);
	
	
	  // Any value other than 1 leaves the box unchecked.
	  if(useSound==1)chkboxSound.setChecked(true);
	  else chkboxSound.setChecked(false);
	  if(useVib==1)chkboxVib.setChecked(true);
	  else chkboxVib.setChecked(false);
	  if(useTip==1)chkboxTip.setChecked(true);
	  else chkboxTip.setChecked(false);


	if(useBoard==1){
		radBoard1.setChecked(true);
		radBoard2.setChecked(false);
	}
	else{
		radBoard2.setChecked(true);
		radBoard1.setChecked(false);
	}

	  // A difficulty that is neither "HARD" nor "NORMAL" leaves both difficulty buttons unchecked.
	  if("HARD".equals(gameDiff))radHard.setChecked(true);
	  else if("NORMAL".equals(gameDiff))radOrdinary.setChecked(true);

	  // 5 picks radSet5, 10 picks radSet10, and any other value, such as the 100 written by
	  // SetUpdate, picks radSetCont.
	  if(gameSet==5)radSet5.setChecked(true);
	  else if(gameSet==10)radSet10.setChecked(true);
	  else radSetCont.setChecked(true);

	  // 1, 5 and 3 are matched explicitly; every other value, including 2, checks radBet2.
	  if(maxBet==1)radBet1.setChecked(true);
		else if (maxBet==5)radBet5.setChecked(true);
		else if (maxBet==3)radBet3.setChecked(true);
		else radBet2.setChecked(true);
	  
  }
  /**
   * Reads the widgets back into the fields, the inverse of LoadInitial.
   */
  protected void SetUpdate() {
		CheckBox chkboxSound = findViewById(R.id.chkboxSound);
		CheckBox chkboxVib = findViewById(R.id.chkboxVib);
		CheckBox chkboxTip = findViewById(R.id.chkboxTip);
		
		RadioButton radOrdinary = findViewById(R.id.radOrdinary);
		RadioButton radHard = findViewById(R.id.radHard);

		RadioButton radSet5 = findViewById(R.id.radSet5);
		RadioButton radSet10 = findViewById(R.id.radSet10);
		RadioButton radSetCont = findViewById(R.id.radSetCont);
		
		RadioButton radBet1 = findViewById(R.id.radBet1);
		RadioButton radBet2 = findViewById(R.id.radBet2);
		RadioButton radBet3 = findViewById(R.id.radBet3);
		RadioButton radBet5 = findViewById(R.id.radBet5);

		RadioButton radBoard1 = findViewById(R.id.radBoard1);
		RadioButton radBoard2 = findViewById(R.id.radBoard2);
		
		if(chkboxSound.isChecked())useSound=1;
		else useSound=0;
		if(chkboxVib.isChecked())useVib=1;
		else useVib=0;
		if(chkboxTip.isChecked())useTip=1;
		else useTip=0;
		// If neither difficulty button is checked, gameDiff keeps its loaded value.
		if(radOrdinary.isChecked())gameDiff="NORMAL";
		else if(radHard.isChecked())gameDiff="HARD";
		// The checks are independent, so a group with nothing checked keeps its loaded value;
		// radSetCont stores 100, which LoadInitial maps back to radSetCont.
		if(radSet5.isChecked())gameSet=5;
		if(radSet10.isChecked())gameSet=10;
		if(radSetCont.isChecked())gameSet=100;
		if(radBet1.isChecked())maxBet=1;
		if(radBet2.isChecked())maxBet=2;
		if(radBet3.isChecked())maxBet=3;
		if(radBet5.isChecked())maxBet=5;
		
		if(radBoard1.isChecked())useBoard=1;
		else useBoard=2;
  }
	/**
	 * Builds a new player for the click resource on each call and starts it.
	 */
	protected void clickSound() {
		MediaPlayer mpClick = MediaPlayer.create(this, R.raw.click);
		mpClick.start();
	}
	/**
	 * The summary shows flags as raw numbers, e.g. tips on appear as 1. Confirming stores the
	 * fields, shows a toast and an interstitial attempt, then finishes.
	 */
	protected void AskToConfirm(){
		AlertDialog.Builder builderUpdate = new AlertDialog.Builder(Setup.this);
		builderUpdate.setTitle(getResources().getString(R.string.update)).setMessage(getResources().getString(R.string.gamediff)
			+gameDiffEC+"\n"+getResources().getString(R.string.gameset)+gameSet+"\n"+getResources().getString(R.string.maxbet)+maxBet+"\n"+getResources().getString(R.string.usetip)+useTip+"\n"
			+getResources().getString(R.string.usesound)+useSound+"\n"+getResources().getString(R.string.usevibe)+useVib)
			.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
			  @Override
			  public void onClick(DialogInterface dialog, int which) {
				savePreference();
				showToast(getResources().getString(R.string.save));	
				showInterstitial();
				finish();
			}
			}).setNegativeButton(getResources().getString(R.string.cancel), null).show();
	}
	/**
	 * Writes fixed defaults that match the read fallbacks in LoadPreferences, and sets HIGHSCORE
	 * to 0; USEDTIMES is left as it is.
	 */
	protected void ReturnDefault(){
		pref=getSharedPreferences("MyFdPref",MODE_PRIVATE);
		SharedPreferences.Editor prefEdit = pref.edit();
		prefEdit.putInt("HIGHSCORE", 0);
	  prefEdit.putInt("GAMESET", 5);
	  prefEdit.putString("DIFFICULTY", "NORMAL");
	  prefEdit.putInt("USESOUND", 1);
	  prefEdit.putInt("USEVIB", 0);
	  prefEdit.putInt("USETIP", 1);
		  prefEdit.putInt("USEBOARD", 1);
	  
	  prefEdit.putInt("MAXBET", 1);
	  prefEdit.commit();
	 	Toast.makeText(this,getResources().getString(R.string.def),Toast.LENGTH_SHORT).show();
  }
 
  /**
   * Writes all seven settings together; commit stores them synchronously before the screen
   * finishes, so a later read from the store sees them.
   */
  protected void savePreference(){
	    pref=getSharedPreferences("MyFdPref",MODE_PRIVATE);
		SharedPreferences.Editor prefEdit = pref.edit();
		prefEdit.putString("DIFFICULTY", gameDiff);
		prefEdit.putInt("USESOUND", useSound);
		prefEdit.putInt("USEVIB", useVib);
		prefEdit.putInt("USETIP", useTip);
		prefEdit.putInt("USEBOARD", useBoard);
		prefEdit.putInt("MAXBET", maxBet);
		prefEdit.putInt("GAMESET", gameSet);
		prefEdit.commit();
  }
	/**
	 * Fallback defaults apply to each key that is missing, for example on first launch.
	 */
	protected void LoadPreferences() {
	  SharedPreferences pref = getSharedPreferences("MyFdPref", MODE_PRIVATE);
	  gameDiff = pref.getString("DIFFICULTY", "NORMAL");
	  useSound = pref.getInt("USESOUND", 1);
	  useVib = pref.getInt("USEVIB", 0);
	  useTip = pref.getInt("USETIP", 1);
		useBoard = pref.getInt("USEBOARD", 1);
	  maxBet = pref.getInt("MAXBET", 1);
	  gameSet = pref.getInt("GAMESET", 5);
	  SharedPreferences.Editor prefEdit = pref.edit();
	  prefEdit.commit();
  }
	private void showToast(String message) {
		Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	//Interstitial
	private InterstitialAd mInterstitialAd;
	/**
	 * Same cycle as the menu screen: a close replaces the ad with a new loading instance.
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
	 * A shown ad is replaced when it closes; an unready one is replaced at once.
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
 
}
