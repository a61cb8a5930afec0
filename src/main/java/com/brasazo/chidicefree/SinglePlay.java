/*
 * Runs a single-player dice betting game on a landscape screen. The player stakes chips on six
 * picture squares, three dice are rolled, and each die showing a staked picture pays out. Tapping
 * the table opens a round, and taps on the squares go through the screen* dispatchers into the
 * do*1 to do*4 steps, which move money and chip images. The bell calls ShowResult, which settles
 * all money at once and then schedules fifteen timed frames that reveal the dice and the outcome.
 * Nearly all game state is in public static fields, so every instance of the class shares it and
 * it outlives the activity while the process runs; a repeating runnable redraws the score board
 * from that state every half second.
 */
package com.brasazo.chidicefree;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class  SinglePlay extends AppCompatActivity {
	/**
	 * Main-thread handler that drives only the board-refresh loop; each animation frame and the
	 * game-over step create their own Handler instead.
	 */
	private Handler handler = new Handler();
    
    /**
     * Final faces of the three dice, resolved in ShowResult before the animation starts and put on
     * screen only when ShowAnimate5, ShowAnimate9 and ShowAnimate13 fire.
     */
    private Drawable image1;
    private Drawable image2;
    private Drawable image3;
    
	/**
	 * Wall-clock start time; updateTimer subtracts it from the current time to get elapsed
	 * seconds, whose parity switches the board texts.
	 */
	private Long startTime;
	
	/**
	 * Players that the sound methods below start and releSound stops and releases.
	 */
	private MediaPlayer mpApplause,mpYes,mpLose,mpPill,mpMagic,mpClick;
	
	/**
	 * Preferences handle read by checkReload; it is assigned only in saveHighScore, while
	 * LoadMyPreferences works through a local of the same name.
	 */
	private SharedPreferences pref;
	/**
	 * winC and loseC pick which win or lose clip plays, betMoney is the stake each tap adds or
	 * takes back, and diceshowC flips the third die's spin frame in ShowAnimate12; being static,
	 * they keep counting across rounds and games.
	 */
	public static int  winC=3,loseC=2,betMoney=20,diceshowC;
	/**
	 * txt1 is the prompt that the board shows on even seconds while betting is closed.
	 */
	public static String txt1, appVer="02v1";

	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        setContentView(R.layout.main);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// The ad is created and its load started at once so that it has time to finish before a
		// losing game end calls showInterstitial.
		mInterstitialAd = newInterstitialAd();
		loadInterstitial();

	    startTime = System.currentTimeMillis();

	    /** Start a timer to update the Labels */
		handler.removeCallbacks(updateTimer);
        // The first board refresh comes after one second; updateTimer then reposts itself every
        // 500 ms.
        handler.postDelayed(updateTimer, 1000);    	
		
        // gameMode has to be set before LoadMyPreferences runs, because that method maps it to the
        // gameModeEC label the board shows.
        gameMode = "SINGLE";

        Toast.makeText(this, getResources().getString(R.string.gamemode7)+"\n"+getResources().getString(R.string.press), Toast.LENGTH_SHORT).show();

        // Order matters: preferences first, so Initial_value keeps a stored highScore, then the
        // state reset, then cleared views; betting stays locked and the bell hidden until the
        // player taps the table to open a round.
        LoadMyPreferences();
		Initial_value();
		Initial_screen();
		Initial_board();
		canBet = false;
		BetEnable();
		bellButtonHide();

        RelativeLayout rl2 = findViewById(R.id.RelativeLayout2);
		rl2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				// Opening a round: held sounds are freed, the squares become tappable, and
				// contGameValue clears last round's stakes and sets initMoney to the current
				// balance; old chips and markers are then wiped and the bell appears.
				releSound();
				showMessage = true;
				canBet = true;
				BetEnable();
				showCanBet();
				gameContinue = true;
				contGameValue();
				Initial_screen();
				bellButtonShow();
				gameContinue = false;
				if (useVib != 0) myVib();
				// Settings that look unset are refilled from preferences each time a round opens.
				checkReload();
				RelativeLayout rl2 = findViewById(R.id.RelativeLayout2);
				// The table is disabled so a second tap cannot clear stakes during a roll;
				// ShowAnimate15 enables it again once the result is shown.
				rl2.setEnabled(false);
			}
		});

		ImageView bellStart = findViewById(R.id.bellStart);
		bellStart.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				// Every bet tap lowers nowMoney, so nowMoney equals initMoney only when no stake
				// is on the table; a roll with nothing staked is refused with a toast.
				if (initMoney == nowMoney)
					showNoBet();
				else {
					// Betting is frozen before the roll so that chips cannot change while the
					// payout, which ShowResult computes immediately, is still being animated.
					canBet = false;
					BetEnable();
					showMessage = false;
					// Last round's win markers are hidden until ShowAnimate13 reveals the new
					// ones.
					seeWinResult = false;
					doSeeWinResult();
					bellButtonHide();
					if (useSound != 0) pillSound();
					if (useVib != 0) myVib();
					// During the roll the board shows this waiting text on its even-second ticks.
					txt1 = getResources().getString(R.string.wait);
					ShowResult();
				}
			}
		});

		ImageView ivFish = findViewById(R.id.ivFish);
		ivFish.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				// Every square tap is routed through its screen* dispatcher, which applies the
				// three-tap cycle, and buzzes when vibration is on.
				screenFish();
				if (useVib != 0) myVib();
			}
		});

		ImageView ivShrimp = findViewById(R.id.ivShrimp);
		ivShrimp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				screenShrimp();
				if (useVib != 0) myVib();
			}
		});

		ImageView ivCalabash = findViewById(R.id.ivCalabash);
		ivCalabash.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				screenCalabash();
				if (useVib != 0) myVib();
			}
		});

		ImageView ivMoney = findViewById(R.id.ivMoney);
		ivMoney.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				screenMoney();
				if (useVib != 0) myVib();
			}
		});

		ImageView ivCrab = findViewById(R.id.ivCrab);
		ivCrab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				screenCrab();
				if (useVib != 0) myVib();
			}
		});

		ImageView ivHen = findViewById(R.id.ivHen);
		ivHen.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				screenHen();
				if (useVib != 0) myVib();
			}
		});
	}
    
	/**
	 * Treats taps on the fish square as a cycle: no stake goes to single (dofish1), single goes to
	 * double (dofish2), and double goes back to none with a full refund (dofish3). A balance under
	 * 20 or a full maxBet blocks any raise, but the tap still takes chips back: a double is
	 * returned through dofish3 and a single through dofish4. For example, with maxBet 1 and a
	 * single on fish, the second tap fails the cap, shows a toast and returns the 20.
	 */
	protected void screenFish() {
		// A raise needs at least one stake's worth of balance.
		if (nowMoney >= betMoney){
		    // betTimes counts stake units across all six squares, so maxBet caps the total and not
		    // each square; with maxBet 2 the player may place one double or two singles, and a
		    // third raise is refused.
		    if (betTimes+1 <= maxBet) {
		    	if (bet_fish) { 		//	1st click: bet, 2nd: doBet2, 3rd: cancel(bit_fish=false)
		    		if (bet2_fish) 		
		    			dofish3();
		    		else
		    			dofish2();
		    	}
	    		else
				    dofish1();
		    }
		    else {
		    	cantBetMore();
		    	if (bet_fish) { 
		    		if (bet2_fish) 
		    			dofish3();
		    		else
		    			dofish4();
		    	}
		    }
		}
		else {
			notEnoughMoney();
	    	if (bet_fish) { 
	    		if (bet2_fish) 
	    			dofish3();
	    		else
	    			dofish4();
	    	}
		}					
	}

	/**
	 * Same tap cycle as screenFish, applied to the shrimp square through bet_shrimp and
	 * bet2_shrimp.
	 */
	protected void screenShrimp() {
		if (nowMoney >= betMoney){
		    if (betTimes+1 <= maxBet) {
		    	if (bet_shrimp) { 
		    		if (bet2_shrimp) 
		    			doshrimp3();
		    		else
		    			doshrimp2();
		    	}
	    		else
				    doshrimp1();
		    }
		    else {
		    	cantBetMore();
		    	if (bet_shrimp) { 
		    		if (bet2_shrimp) 
		    			doshrimp3();
		    		else
		    			doshrimp4();
		    	}
		    }
		}
		else {
			notEnoughMoney();
	    	if (bet_shrimp) { 
	    		if (bet2_shrimp) 
	    			doshrimp3();
	    		else
	    			doshrimp4();
	    	}
		}					
	}
	
	/**
	 * Same tap cycle as screenFish, applied to the calabash square through bet_calabash and
	 * bet2_calabash.
	 */
	protected void screenCalabash() {
		if (nowMoney >= betMoney){
		    if (betTimes+1 <= maxBet) {
		    	if (bet_calabash) { 
		    		if (bet2_calabash) 
		    			docalabash3();
		    		else
		    			docalabash2();
		    	}
	    		else
				    docalabash1();
		    }
		    else {
		    	cantBetMore();
		    	if (bet_calabash) { 
		    		if (bet2_calabash) 
		    			docalabash3();
		    		else
		    			docalabash4();
		    	}
		    }
		}
		else {
			notEnoughMoney();
	    	if (bet_calabash) { 
	    		if (bet2_calabash) 
	    			docalabash3();
	    		else
	    			docalabash4();
	    	}
		}					
	}

	/**
	 * Same tap cycle as screenFish, applied to the money square through bet_money and bet2_money.
	 */
	protected void screenMoney() {
		if (nowMoney >= betMoney){
		    if (betTimes+1 <= maxBet) {
		    	if (bet_money) { 
		    		if (bet2_money) 
		    			domoney3();
		    		else
		    			domoney2();
		    	}
	    		else
				    domoney1();
		    }
		    else {
		    	cantBetMore();
		    	if (bet_money) { 
		    		if (bet2_money) 
		    			domoney3();
		    		else
		    			domoney4();
		    	}
		    }
		}
		else {
			notEnoughMoney();
	    	if (bet_money) { 
	    		if (bet2_money) 
	    			domoney3();
	    		else
	    			domoney4();
	    	}
		}					
	}
	
	/**
	 * Same tap cycle as screenFish, applied to the crab square through bet_crab and bet2_crab.
	 */
	protected void screenCrab() {
		if (nowMoney >= betMoney){
		    if (betTimes+1 <= maxBet) {
		    	if (bet_crab) { 
		    		if (bet2_crab) 
		    			docrab3();
		    		else
		    			docrab2();
		    	}
	    		else
				    docrab1();
		    }
		    else {
		    	cantBetMore();
		    	if (bet_crab) { 
		    		if (bet2_crab) 
		    			docrab3();
		    		else
		    			docrab4();
		    	}
		    }
		}
		else {
			notEnoughMoney();
	    	if (bet_crab) { 
	    		if (bet2_crab) 
	    			docrab3();
	    		else
	    			docrab4();
	    	}
		}					
	}

	/**
	 * Same tap cycle as screenFish, applied to the hen square through bet_hen and bet2_hen.
	 */
	protected void screenHen() {
		if (nowMoney >= betMoney){
		    if (betTimes+1 <= maxBet) {
		    	if (bet_hen) { 
		    		if (bet2_hen) 
		    			dohen3();
		    		else
		    			dohen2();
		    	}
	    		else
				    dohen1();
		    }
		    else {
		    	cantBetMore();
		    	if (bet_hen) { 
		    		if (bet2_hen) 
		    			dohen3();
		    		else
		    			dohen4();
		    	}
		    }
		}
		else {
			notEnoughMoney();
	    	if (bet_hen) { 
	    		if (bet2_hen) 
	    			dohen3();
	    		else
	    			dohen4();
	    	}
		}					
	}

	/**step1: set bet_no=true
	 * setp2: draw ivno
	 * step3: show chip
	 * step4: subtract money
	 * 	0: takeback, no bet */
	protected void dofish1() {
		// bet2_fish false marks a single stake, which ShowResult turns into betDouble 1 when it
		// pays; the note20 image shows one chip on the square.
		bet_fish=true; bet2_fish=false;
		Resources res = getResources();
		ImageView ivFish = findViewById(R.id.ivFish);
		ivFish.setImageDrawable(res.getDrawable(R.drawable.note20));

		nowMoney -= betMoney;
		betTimes++;
	}
	/**
	 * Raises a single stake to a double: note40 replaces the chip image and a second betMoney
	 * leaves the balance, so 40 is now on fish and betTimes has grown by two since the first tap.
	 */
	protected void dofish2() {
		bet_fish=true; bet2_fish=true;
		Resources res = getResources();
		ImageView ivFish = findViewById(R.id.ivFish);
		ivFish.setImageDrawable(res.getDrawable(R.drawable.note40));

		nowMoney -= betMoney;
		betTimes++;
	}
	/**
	 * Takes a double stake back: 2 × 20 = 40 returns and betTimes drops by two, which restores the
	 * state before the first tap.
	 */
	protected void dofish3() {
		bet_fish=false; bet2_fish=false;
		ImageView ivFish = findViewById(R.id.ivFish);
		ivFish.setImageDrawable(null);

		nowMoney += betMoney*2;
		betTimes -= 2;
	}
	/**
	 * Takes a single stake back, returning 20 and one unit; it is reached only from the blocked
	 * branches of screenFish.
	 */
	protected void dofish4() {
		bet_fish=false; bet2_fish=false;
		ImageView ivFish = findViewById(R.id.ivFish);
		ivFish.setImageDrawable(null);

		nowMoney += betMoney;
		betTimes --;
	}


	/**step1: set bet_no=true
	 * setp2: draw ivno
	 * step3: show chip
	 * step4: subtract money
	 * 	0: takeback, no bet */
	protected void doshrimp1() {
		// Single stake on shrimp, mirroring dofish1.
		bet_shrimp=true; bet2_shrimp=false;
		Resources res = getResources();
		ImageView ivShrimp = findViewById(R.id.ivShrimp);
		ivShrimp.setImageDrawable(res.getDrawable(R.drawable.note20));

		nowMoney -= betMoney;
		betTimes++;
	}
	/**
	 * Raises shrimp to a double stake of 40, mirroring dofish2.
	 */
	protected void doshrimp2() {
		bet_shrimp=true; bet2_shrimp=true;
		Resources res = getResources();
		ImageView ivShrimp = findViewById(R.id.ivShrimp);
		ivShrimp.setImageDrawable(res.getDrawable(R.drawable.note40));

		nowMoney -= betMoney;
		betTimes++;
	}
	/**
	 * Returns a double shrimp stake of 40 and two units.
	 */
	protected void doshrimp3() {
		bet_shrimp=false; bet2_shrimp=false;
		ImageView ivShrimp = findViewById(R.id.ivShrimp);
		ivShrimp.setImageDrawable(null);

		nowMoney += betMoney*2;
		betTimes -= 2;
	}
	/**
	 * Returns a single shrimp stake of 20 and one unit; used only when a raise is blocked.
	 */
	protected void doshrimp4() {
		bet_shrimp=false; bet2_shrimp=false;
		ImageView ivShrimp = findViewById(R.id.ivShrimp);
		ivShrimp.setImageDrawable(null);

		nowMoney += betMoney;
		betTimes --;
	}

	/**step1: set bet_no=true
	 * setp2: draw ivno
	 * step3: show chip
	 * step4: subtract money
	 * 	0: takeback, no bet */
	protected void docalabash1() {
		// Single stake on calabash, mirroring dofish1.
		bet_calabash=true; bet2_calabash=false;
		Resources res = getResources();
		ImageView ivCalabash = findViewById(R.id.ivCalabash);
		ivCalabash.setImageDrawable(res.getDrawable(R.drawable.note20));

		nowMoney -= betMoney;
		betTimes++;
	}
	/**
	 * Raises calabash to a double stake of 40, mirroring dofish2.
	 */
	protected void docalabash2() {
		bet_calabash=true; bet2_calabash=true;
		Resources res = getResources();
		ImageView ivCalabash = findViewById(R.id.ivCalabash);
		ivCalabash.setImageDrawable(res.getDrawable(R.drawable.note40));

		nowMoney -= betMoney;
		betTimes++;
	}
	/**
	 * Returns a double calabash stake of 40 and two units.
	 */
	protected void docalabash3() {
		bet_calabash=false; bet2_calabash=false;
		ImageView ivCalabash = findViewById(R.id.ivCalabash);
		ivCalabash.setImageDrawable(null);

		nowMoney += betMoney*2;
		betTimes -= 2;
	}
	/**
	 * Returns a single calabash stake of 20 and one unit; used only when a raise is blocked.
	 */
	protected void docalabash4() {
		bet_calabash=false; bet2_calabash=false;
		ImageView ivCalabash = findViewById(R.id.ivCalabash);
		ivCalabash.setImageDrawable(null);

		nowMoney += betMoney;
		betTimes --;
	}

	/**step1: set bet_no=true
	 * setp2: draw ivno
	 * step3: show chip
	 * step4: subtract money
	 * 	0: takeback, no bet */
	protected void docrab1() {
		// Single stake on crab, mirroring dofish1.
		bet_crab=true; bet2_crab=false;
		Resources res = getResources();
		ImageView ivCrab = findViewById(R.id.ivCrab);
		ivCrab.setImageDrawable(res.getDrawable(R.drawable.note20));

		nowMoney -= betMoney;
		betTimes++;
	}
	/**
	 * Raises crab to a double stake of 40, mirroring dofish2.
	 */
	protected void docrab2() {
		bet_crab=true; bet2_crab=true;
		Resources res = getResources();
		ImageView ivCrab = findViewById(R.id.ivCrab);
		ivCrab.setImageDrawable(res.getDrawable(R.drawable.note40));

		nowMoney -= betMoney;
		betTimes++;
	}
	/**
	 * Returns a double crab stake of 40 and two units.
	 */
	protected void docrab3() {
		bet_crab=false; bet2_crab=false;
		ImageView ivCrab = findViewById(R.id.ivCrab);
		ivCrab.setImageDrawable(null);

		nowMoney += betMoney*2;
		betTimes -= 2;
	}
	/**
	 * Returns a single crab stake of 20 and one unit; used only when a raise is blocked.
	 */
	protected void docrab4() {
		bet_crab=false; bet2_crab=false;
		ImageView ivCrab = findViewById(R.id.ivCrab);
		ivCrab.setImageDrawable(null);

		nowMoney += betMoney;
		betTimes --;
	}

	/**step1: set bet_no=true
	 * setp2: draw ivno
	 * step3: show chip
	 * step4: subtract money
	 * 	0: takeback, no bet */
	protected void domoney1() {
		// Single stake on money, mirroring dofish1.
		bet_money=true; bet2_money=false;
		Resources res = getResources();
		ImageView ivMoney = findViewById(R.id.ivMoney);
		ivMoney.setImageDrawable(res.getDrawable(R.drawable.note20));

		nowMoney -= betMoney;
		betTimes++;
	}
	/**
	 * Raises money to a double stake of 40, mirroring dofish2.
	 */
	protected void domoney2() {
		bet_money=true; bet2_money=true;
		Resources res = getResources();
		ImageView ivMoney = findViewById(R.id.ivMoney);
		ivMoney.setImageDrawable(res.getDrawable(R.drawable.note40));

		nowMoney -= betMoney;
		betTimes++;
	}
	/**
	 * Returns a double money stake of 40 and two units.
	 */
	protected void domoney3() {
		bet_money=false; bet2_money=false;
		ImageView ivMoney = findViewById(R.id.ivMoney);
		ivMoney.setImageDrawable(null);

		nowMoney += betMoney*2;
		betTimes -= 2;
	}
	/**
	 * Returns a single money stake of 20 and one unit; used only when a raise is blocked.
	 */
	protected void domoney4() {
		bet_money=false; bet2_money=false;
		ImageView ivMoney = findViewById(R.id.ivMoney);
		ivMoney.setImageDrawable(null);

		nowMoney += betMoney;
		betTimes --;
	}
	
	/**step1: set bet_no=true
	 * setp2: draw ivno
	 * step3: show chip
	 * step4: subtract money
	 * 	0: takeback, no bet */
	protected void dohen1() {
		// Single stake on hen, mirroring dofish1.
		bet_hen=true; bet2_hen=false;
		Resources res = getResources();
		ImageView ivHen = findViewById(R.id.ivHen);
		ivHen.setImageDrawable(res.getDrawable(R.drawable.note20));

		nowMoney -= betMoney;
		betTimes++;
	}
	/**
	 * Raises hen to a double stake of 40, mirroring dofish2.
	 */
	protected void dohen2() {
		bet_hen=true; bet2_hen=true;
		Resources res = getResources();
		ImageView ivHen = findViewById(R.id.ivHen);
		ivHen.setImageDrawable(res.getDrawable(R.drawable.note40));

		nowMoney -= betMoney;
		betTimes++;
	}
	/**
	 * Returns a double hen stake of 40 and two units.
	 */
	protected void dohen3() {
		bet_hen=false; bet2_hen=false;
		ImageView ivHen = findViewById(R.id.ivHen);
		ivHen.setImageDrawable(null);

		nowMoney += betMoney*2;
		betTimes -= 2;
	}
	/**
	 * Returns a single hen stake of 20 and one unit; used only when a raise is blocked.
	 */
	protected void dohen4() {
		bet_hen=false; bet2_hen=false;
		ImageView ivHen = findViewById(R.id.ivHen);
		ivHen.setImageDrawable(null);

		nowMoney += betMoney;
		betTimes --;
	}
	
    //Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	// Adds a single menu entry with item id 2, which onOptionsItemSelected matches to close
    	// this screen.
    	menu.add(0, 2, 1, getResources().getString(R.string.ret)).setIcon(R.drawable.ic_launcher);
    	return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
	        case 2:
		        finish();
	            break;
        }
        return false;
    }

    @Override
    public void onDestroy() {
    	// A closed table stops its board refresh and frees the players still held.
    	handler.removeCallbacks(updateTimer);
    	releSound();
    	super.onDestroy();
    }

	/**
	 * Resets every counter for a fresh game in which both the player and the second side start
	 * with 100 chips; it runs at start-up and from both game-over dialog buttons. highScore is
	 * kept when it is positive, so a value loaded by LoadMyPreferences survives, and 0 or less
	 * falls back to 100.
	 */
	public void Initial_value() {
		initMoney=100;
		nowMoney = 100;
		gotMoney = 0;
		init2Money=100;
		now2Money = 100;
		got2Money = 0;
		tipMoney = 0;
		DtipMoney = 0;
		playTimes = 0;
		winTimes = 0;
		loseTimes = 0;
		evenTimes = 0;
		betTimes = 0;
		contWinTimes = 0;
		contLoseTimes = 0;
		seeWinResult = false;
		you_lose = false;
		canBet = false;
		gameContinue = false;
		gameOver = false;
		gotHighScore = false;
		showMessage = false;
		txt1 = getResources().getString(R.string.press2);
		if (highScore <= 0) highScore = 100;
		win2Times = 0;
		lose2Times = 0;
		even2Times = 0;
		bet2Times = 0;
		tell2Result = "";
		diceshowC = 0;
	}
	
	/**
	 * Wipes every image on the table: player chips (iv*), win markers (ivW*) and second-side chips
	 * (iv2*).
	 */
	public void Initial_screen() {
        ImageView ivFish = findViewById(R.id.ivFish);
		ivFish.setImageDrawable(null);
        ImageView ivShrimp = findViewById(R.id.ivShrimp);
        ivShrimp.setImageDrawable(null);
        ImageView ivCalabash = findViewById(R.id.ivCalabash);
        ivCalabash.setImageDrawable(null);
        ImageView ivMoney = findViewById(R.id.ivMoney);
        ivMoney.setImageDrawable(null);
        ImageView ivCrab = findViewById(R.id.ivCrab);
        ivCrab.setImageDrawable(null);
        ImageView ivHen = findViewById(R.id.ivHen);
        ivHen.setImageDrawable(null);      
		
        ImageView ivWFish = findViewById(R.id.ivWFish);
		ivWFish.setImageDrawable(null);
        ImageView ivWShrimp = findViewById(R.id.ivWShrimp);
        ivWShrimp.setImageDrawable(null);
        ImageView ivWCalabash = findViewById(R.id.ivWCalabash);
        ivWCalabash.setImageDrawable(null);
        ImageView ivWMoney = findViewById(R.id.ivWMoney);
        ivWMoney.setImageDrawable(null);
        ImageView ivWCrab = findViewById(R.id.ivWCrab);
        ivWCrab.setImageDrawable(null);
        ImageView ivWHen = findViewById(R.id.ivWHen);
        ivWHen.setImageDrawable(null);      

        ImageView iv2Fish = findViewById(R.id.iv2Fish);
        iv2Fish.setImageDrawable(null);
        ImageView iv2Shrimp = findViewById(R.id.iv2Shrimp);
        iv2Shrimp.setImageDrawable(null);
        ImageView iv2Calabash = findViewById(R.id.iv2Calabash);
        iv2Calabash.setImageDrawable(null);
        ImageView iv2Money = findViewById(R.id.iv2Money);
        iv2Money.setImageDrawable(null);
        ImageView iv2Crab = findViewById(R.id.iv2Crab);
        iv2Crab.setImageDrawable(null);
        ImageView iv2Hen = findViewById(R.id.iv2Hen);
        iv2Hen.setImageDrawable(null);      
		
              
        // Clearing the win* flags lets the next ShowResult pay the first-hit bonus on every square
        // again.
        win_fish=false;
    	win_money=false;
    	win_calabash=false;
    	win_crab=false;
    	win_hen=false;
    	win_shrimp=false;
    	win2_fish=false;
    	win2_money=false;
    	win2_calabash=false;
    	win2_crab=false;
    	win2_hen=false;
    	win2_shrimp=false;
    	p2_fish=false;
    	p2_money=false;
    	p2_calabash=false;
    	p2_crab=false;
    	p2_hen=false;
    	p2_shrimp=false;
	}

	/**
	 * Empties the four board texts; updateTimer fills them again on its next tick.
	 */
	public void Initial_board() {
		TextView txtBoard1 = findViewById(R.id.txtBoard1);
		TextView txtBoard2 = findViewById(R.id.txtBoard2);
		TextView txtBoard3 = findViewById(R.id.txtBoard3);
		TextView txtBoard4 = findViewById(R.id.txtBoard4);

		txtBoard1.setText(null);
		txtBoard2.setText(null);
		txtBoard3.setText(null);
		txtBoard4.setText(null);
	}
	
	/**
	 * Switches taps on the six squares on or off according to canBet, so callers set canBet before
	 * calling it.
	 */
	public void BetEnable() {
		if (canBet == false) {
			ImageView ivFish = findViewById(R.id.ivFish);
			ivFish.setEnabled(false);
			ImageView ivShrimp = findViewById(R.id.ivShrimp);
			ivShrimp.setEnabled(false);
			ImageView ivCalabash = findViewById(R.id.ivCalabash);
			ivCalabash.setEnabled(false);
			ImageView ivMoney = findViewById(R.id.ivMoney);
			ivMoney.setEnabled(false);
			ImageView ivCrab = findViewById(R.id.ivCrab);
			ivCrab.setEnabled(false);
			ImageView ivHen = findViewById(R.id.ivHen);
			ivHen.setEnabled(false);
		}
		else {
			ImageView ivFish = findViewById(R.id.ivFish);
			ivFish.setEnabled(true);
			ImageView ivShrimp = findViewById(R.id.ivShrimp);
			ivShrimp.setEnabled(true);
			ImageView ivCalabash = findViewById(R.id.ivCalabash);
			ivCalabash.setEnabled(true);
			ImageView ivMoney = findViewById(R.id.ivMoney);
			ivMoney.setEnabled(true);
			ImageView ivCrab = findViewById(R.id.ivCrab);
			ivCrab.setEnabled(true);
			ImageView ivHen = findViewById(R.id.ivHen);
			ivHen.setEnabled(true);
		}
	}
	/**
	 * Biases a roll against the player: when face checkNo (1 to 6) is a square with a stake (bet_*
	 * is true for both singles and doubles), drawNo flips between 1 and 2, and on 1 the face is
	 * rerolled uniformly. The reroll can land on the same face, so a staked face survives with
	 * chance 1/2 + 1/2 × 1/6 = 7/12 instead of 1. Faces without a stake pass unchanged, and both
	 * input and output travel through the static checkNo.
	 */
	protected void Replacing(){
		switch (checkNo){
			case 1:	if (bet_fish){
				drawNo=(int)(Math.random()*2)+1;
				if (drawNo==1)	checkNo=(int)(Math.random()*6)+1;
			} //fish
					break;
			case 2: if (bet_shrimp){
				drawNo=(int)(Math.random()*2)+1;
				if (drawNo==1)	checkNo=(int)(Math.random()*6)+1;
			} //shrimp
					break;
			case 3:	if (bet_calabash){
				drawNo=(int)(Math.random()*2)+1;
				if (drawNo==1)	checkNo=(int)(Math.random()*6)+1;
			} //calabash
					break;
			case 4:	if (bet_money){
				drawNo=(int)(Math.random()*2)+1;
				if (drawNo==1)	checkNo=(int)(Math.random()*6)+1;
			} //money
					break;
			case 5:	if (bet_crab){
				drawNo=(int)(Math.random()*2)+1;
				if (drawNo==1)	checkNo=(int)(Math.random()*6)+1;
			} //crab
					break;
			case 6:	if (bet_hen){
				drawNo=(int)(Math.random()*2)+1;
				if (drawNo==1)	checkNo=(int)(Math.random()*6)+1;
			} //hen
					break;
		}
	}
	/**
	 * Rolls three dice, settles every stake and decides both the round and the game outcome, then
	 * schedules the frames that reveal them; the balance is already final before the dice finish
	 * moving.
	 */
	public void ShowResult() {
		int [] arrDice = new int[3];
		int imageResource;
		// Rounds played, compared with gameSet below to end the game.
		playTimes++;
		
		for (int i = 0; i <= 2; i++) {
			// Each face is 1 to 6 with equal chance; in the branches below, 1 to 6 select the
			// fish, shrimp, calabash, money, crab and hen squares.
			arrDice[i]=(int)(Math.random()*6)+1;
			// In the HARD branch each die passes through Replacing via checkNo before it is
			// stored.
			if ("HARD".equals(gameDiff)) {
				checkNo=arrDice[i];
				Replacing();
				arrDice[i]=checkNo;
			}
		}
		
		final Resources res = getResources();
		ImageView dice1 = findViewById(R.id.ivDice1);
		// The final images are found by name, dice plus the face number, so drawables dice1 to
		// dice6 have to exist; the first die turns to a spin frame at once, and the other two
		// start moving at 450 ms and 800 ms.
		imageResource = getResources().getIdentifier("drawable/dice"+arrDice[0], null, getPackageName());
		image1 = getResources().getDrawable(imageResource);
		dice1.setImageDrawable(res.getDrawable(R.drawable.dice_t1));
		ImageView dice2 = findViewById(R.id.ivDice2);
		imageResource = getResources().getIdentifier("drawable/dice"+arrDice[1], null, getPackageName());
		image2 = getResources().getDrawable(imageResource);
		ImageView dice3 = findViewById(R.id.ivDice3);
		imageResource = getResources().getIdentifier("drawable/dice"+arrDice[2], null, getPackageName());
		image3 = getResources().getDrawable(imageResource);
		
		// For each die, the matching square gets its win marker, hidden until doSeeWinResult shows
		// it, and any stake there is paid. The first die to hit a staked square pays twice the
		// stake, which returns the stake plus an equal win, and sets win_*; each further hit on
		// that square pays the stake once more. Example: a double of 40 on fish with two fish dice
		// pays 80 then 40, so the round nets +80.
		for (int i = 0; i <= 2; i++) {
			if (arrDice[i] ==1) {
				ImageView ivWFish = findViewById(R.id.ivWFish);
				ivWFish.setImageDrawable(res.getDrawable(R.drawable.win_72));
				/*bet_fish*/
				if (bet_fish){
					// betDouble turns bet2_* into a multiplier, 1 for a single 20 and 2 for a
					// double 40.
					if (bet2_fish) betDouble = 2; else betDouble = 1;
					/*win_fish*/
					if (win_fish)
						nowMoney += betMoney*betDouble;
					else {
						win_fish = true;
						nowMoney += betMoney*betDouble*2;
					}
				}
				/*p2_fish*/
				if (p2_fish){
					/*win2_fish*/
					if (win2_fish)
						now2Money += betMoney;
					else {
						// The second side always stakes one unit, so its first hit on a square
						// pays 40 and later hits pay 20, tracked by its own win2_* flags.
						win2_fish = true;
						now2Money += betMoney*2;
					}
				}
			}
			else if (arrDice[i] ==2) {
				ImageView ivWShrimp = findViewById(R.id.ivWShrimp);
				ivWShrimp.setImageDrawable(res.getDrawable(R.drawable.win_72));
				/*bet_shrimp*/
				if (bet_shrimp){
					if (bet2_shrimp) betDouble = 2; else betDouble = 1;
					/*win_shrimp*/
					if (win_shrimp)
						nowMoney += betMoney*betDouble;
					else {
						win_shrimp = true;
						nowMoney += betMoney*betDouble*2;
					}
				}
				/*p2_shrimp*/
				if (p2_shrimp){
					/*win2_shrimp*/
					if (win2_shrimp)
						now2Money += betMoney;
					else {
						win2_shrimp = true;
						now2Money += betMoney*2;
					}
				}
			}
			else if (arrDice[i] ==3) {
				ImageView ivWCalabash = findViewById(R.id.ivWCalabash);
				ivWCalabash.setImageDrawable(res.getDrawable(R.drawable.win_72));
				/* bet_calabash*/
				if (bet_calabash){
					if (bet2_calabash) betDouble = 2; else betDouble = 1;
					/*win_calabash*/
					if (win_calabash)
						nowMoney += betMoney*betDouble;
					else {
						win_calabash = true;
						nowMoney += betMoney*betDouble*2;
					}
				}
				/*p2_calabash*/
				if (p2_calabash){
					/*win2_calabash*/
					p2Win=true;
					if (win2_calabash)
						now2Money += betMoney;
					else {
						win2_calabash = true;
						now2Money += betMoney*2;
					}
				}
			}
			else if (arrDice[i] ==4) {
				ImageView ivWMoney = findViewById(R.id.ivWMoney);
				ivWMoney.setImageDrawable(res.getDrawable(R.drawable.win_72));
				/*bet_money*/
				if (bet_money){
					if (bet2_money) betDouble = 2; else betDouble = 1;
					/*win_money*/
					if (win_money)
						nowMoney += betMoney*betDouble;
					else {
						win_money = true;
						nowMoney += betMoney*betDouble*2;
					}
				}
				/*p2_money*/
				if (p2_money){
					/*win2_money*/
					p2Win=true;
					if (win2_money)
						now2Money += betMoney;
					else {
						win2_money = true;
						now2Money += betMoney*2;
					}
				}
			}
			else if (arrDice[i] ==5) {
				ImageView ivWCrab = findViewById(R.id.ivWCrab);
				ivWCrab.setImageDrawable(res.getDrawable(R.drawable.win_72));
				/*bet_crab*/
				if (bet_crab){
					if (bet2_crab) betDouble = 2; else betDouble = 1;
					/*win_crab*/
					if (win_crab)
						nowMoney += betMoney*betDouble;
					else {
						win_crab = true;
						nowMoney += betMoney*betDouble*2;
					}
				}
				/*p2_crab*/
				if (p2_crab){
					/*win2_crab*/
					p2Win=true;
					if (win2_crab)
						now2Money += betMoney;
					else {
						win2_crab = true;
						now2Money += betMoney*2;
					}
				}
			}
			else if (arrDice[i] ==6) {
				ImageView ivWHen = findViewById(R.id.ivWHen);
				ivWHen.setImageDrawable(res.getDrawable(R.drawable.win_72));
				/*bet_hen*/
				if (bet_hen){
					if (bet2_hen) betDouble = 2; else betDouble = 1;
					/*win_hen*/
					if (win_hen)
						nowMoney += betMoney*betDouble;
					else {
						win_hen = true;
						nowMoney += betMoney*betDouble*2;
					}
				}
				/*p2_hen*/
				if (p2_hen){
					/*win2_hen*/
					p2Win=true;
					if (win2_hen)
						now2Money += betMoney;
					else {
						win2_hen = true;
						now2Money += betMoney*2;
					}
				}

			}
		}

		// Round gain against the balance when the round opened; initMoney was set before any
		// stake, so a lost single stake gives -20 and a hit single gives +20.
		gotMoney = nowMoney - initMoney;
		got2Money = now2Money - init2Money;
		// A round counts as a WIN only if the balance ends above where it opened, a LOSE if below,
		// and EVEN otherwise, for example a single hit paired with a lost single.
		if (nowMoney > initMoney) {
			tellResult = "WIN";
			winTimes++;
			contWinTimes++;
			contLoseTimes = 0;
			
			// With tipping on, each win from the second in a row on pays a tip, 5 when the round
			// gained 40 or more and 2 otherwise; it comes off both balance and round gain and is
			// added to tipMoney. Example: a second straight +20 win becomes +18 and tipMoney grows
			// by 2.
			if (useTip == 1) {
				if (contWinTimes >= 2){
					if (gotMoney >= 40) DtipMoney = 5; else DtipMoney = 2;
					nowMoney-= DtipMoney;
					gotMoney-= DtipMoney;
					tipMoney+= DtipMoney;
				}
			}
		}
		else if (nowMoney < initMoney) {
			tellResult = "LOSE";
			loseTimes++;
			contWinTimes = 0;
		}
		else {
			tellResult = "EVEN";
			contWinTimes = 0;
			contLoseTimes = 0;
			evenTimes++;
		}
		// The second side is judged against its fixed starting 100, not against its round-start
		// balance.
		if (now2Money > 100) {
			tell2Result = getResources().getString(R.string.win);
			win2Times++;
		}
		else if (now2Money < 100) {
			tell2Result = getResources().getString(R.string.lose);
			lose2Times++;
		}
		else {
			tell2Result = getResources().getString(R.string.draw);
			even2Times++;
		}
		// whoWin compares the whole game against the starting 100 chips and is shown only in the
		// game-over dialog.
		if (nowMoney > 100)
			whoWin = getResources().getString(R.string.youwin);
		else if (nowMoney < 100)
			whoWin = getResources().getString(R.string.bankerwin);
		else
			whoWin = getResources().getString(R.string.draw2);

		// The game ends after gameSet rounds, or when the balance can no longer cover one stake of
		// betMoney; ShowAnimate15 acts on gameOver.
		if (playTimes >= gameSet | nowMoney < betMoney) {
			gameOver= true;
			if (nowMoney > highScore) gotHighScore=true;
		}
		else gameOver= false;
		

		// Fifteen frames are queued at fixed delays from 450 to 4400 ms on the main thread. They
		// read image1 to image3, tellResult and gameOver, so those have to be final before this
		// point.
		ShowAnimate1();
		ShowAnimate2();
		ShowAnimate3();
		ShowAnimate4();
		ShowAnimate5();
		ShowAnimate6();
		ShowAnimate7();
		ShowAnimate8();
		ShowAnimate9();
		ShowAnimate10();
		ShowAnimate11();
		ShowAnimate12();
		ShowAnimate13();
		ShowAnimate14();
		ShowAnimate15();
	}
	
	/**
	 * Clears every stake flag on both sides and rebases initMoney and init2Money on the current
	 * balances, so the next ShowResult measures only the new round. It has to run before any bet
	 * tap of a round, because the bell's no-bet check compares against initMoney.
	 */
	public void contGameValue() {
		bet_fish=false; bet_money=false; bet_calabash=false; bet_crab	=false;	bet_hen=false; bet_shrimp=false;
		bet2_fish=false; bet2_money=false; bet2_calabash=false; bet2_crab	=false;	bet2_hen=false; bet2_shrimp=false;
		p2_fish=false; p2_money=false; p2_calabash=false; p2_crab	=false;	p2_hen=false; p2_shrimp=false;
		initMoney = nowMoney;
		betTimes = 0;
		init2Money = now2Money;
		bet2Times = 0;
		DtipMoney = 0;
		p2Win= false;
		p2bName = null;
	}
	

	/**
	 * Shows or hides all six win markers together according to seeWinResult; each marker keeps
	 * whatever image ShowResult drew, and Initial_screen clears them.
	 */
	public void doSeeWinResult() {
	    ImageView ivWFish = findViewById(R.id.ivWFish);
	    ImageView ivWShrimp = findViewById(R.id.ivWShrimp);
	    ImageView ivWCalabash = findViewById(R.id.ivWCalabash);
	    ImageView ivWMoney = findViewById(R.id.ivWMoney);
	    ImageView ivWCrab = findViewById(R.id.ivWCrab);
	    ImageView ivWHen = findViewById(R.id.ivWHen);
	    
		if (!seeWinResult) {
		    ivWFish.setVisibility(View.INVISIBLE);
		    ivWShrimp.setVisibility(View.INVISIBLE);
		    ivWCalabash.setVisibility(View.INVISIBLE);
		    ivWMoney.setVisibility(View.INVISIBLE);
		    ivWCrab.setVisibility(View.INVISIBLE);
		    ivWHen.setVisibility(View.INVISIBLE);
		}
		else {
		    ivWFish.setVisibility(View.VISIBLE);
		    ivWShrimp.setVisibility(View.VISIBLE);
		    ivWCalabash.setVisibility(View.VISIBLE);
		    ivWMoney.setVisibility(View.VISIBLE);
		    ivWCrab.setVisibility(View.VISIBLE);
		    ivWHen.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reads settings from the MyFdPref store, with defaults of 5 rounds, NORMAL, sound on,
	 * vibration off, tips on, board 1, maxBet 1 and high score 100. It then raises the USEDTIMES
	 * launch count and commits it synchronously.
	 */
	protected void LoadMyPreferences() {
        SharedPreferences pref = getSharedPreferences("MyFdPref", MODE_PRIVATE);
        gameSet = pref.getInt("GAMESET", 5);
        gameDiff = pref.getString("DIFFICULTY", "NORMAL");
        useSound = pref.getInt("USESOUND", 1);
        useVib = pref.getInt("USEVIB", 0);
        useTip = pref.getInt("USETIP", 1);
        useBoard = pref.getInt("USEBOARD", 1);
        maxBet = pref.getInt("MAXBET", 1);
        highScore = pref.getInt("HIGHSCORE", 100);
        usedTimes= pref.getInt("USEDTIMES", 0);
        usedTimes++;
        Editor prefEdit = pref.edit();
        prefEdit.putInt("USEDTIMES", usedTimes);
        prefEdit.commit();
        
        // gameMode is mapped to the label shown on the board's odd-second ticks.
        if (gameMode == "PC")
        	gameModeEC = getResources().getString(R.string.gamemode1);
        else if (gameMode == "DOUBLE")
        	gameModeEC = getResources().getString(R.string.gamemode2);
        else if (gameMode == "SINGLE")
        	gameModeEC = getResources().getString(R.string.gamemode7);
        // The difficulty label uses gamemode4 in the HARD branch and gamemode5 for anything else.
        if (gameDiff == null) gameDiff="NORMAL";
        if ("HARD".equals(gameDiff))
        	gameDiffEC = getResources().getString(R.string.gamemode4);
        else
        	gameDiffEC = getResources().getString(R.string.gamemode5);
        
        final Resources res = getResources();
        RelativeLayout rl1 = findViewById(R.id.RelativeLayout1);
		// useBoard 1 selects the board1 table background, and any other value selects board2.
		if (useBoard == 1)
			rl1.setBackgroundDrawable(res.getDrawable(R.drawable.board1));
		else
			rl1.setBackgroundDrawable(res.getDrawable(R.drawable.board2));
	}

	/**
	 * Runs each time a round opens and refills a setting from pref only when its static value
	 * looks unset: a null mode or difficulty, no rounds, a high score under 100 or maxBet under 1.
	 * It then recomputes the board labels.
	 */
	public void checkReload() {
		if (gameMode == null) gameMode = pref.getString("GAMEMODE", "SINGLE");
		if (gameSet <= 0) gameSet = pref.getInt("GAMESET", 5);
        if (gameDiff == null) gameDiff = pref.getString("DIFFICULTY", "NORMAL");
        if (highScore < 100) highScore = pref.getInt("HIGHSCORE", 100);
        if (maxBet < 1) maxBet = pref.getInt("MAXBET", 2);

        if (gameMode == "PC")
        	gameModeEC = getResources().getString(R.string.gamemode1);
        else if (gameMode == "DOUBLE")
        	gameModeEC = getResources().getString(R.string.gamemode2);
        else if (gameMode == "SINGLE")
        	gameModeEC = getResources().getString(R.string.gamemode7);
        if (gameDiff == null) gameDiff="NORMAL";
        if ("HARD".equals(gameDiff))
        	gameDiffEC = getResources().getString(R.string.gamemode4);
        else
        	gameDiffEC = getResources().getString(R.string.gamemode5);
	}
	
	//animation
	protected void ShowAnimate1(){
		// All frame delays count from the bell tap, because ShowResult schedules every frame in
		// one go; at 450 ms the first two dice show spin frames.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				final Resources res = getResources();
				ImageView dice1 = findViewById(R.id.ivDice1);
				dice1.setImageDrawable(res.getDrawable(R.drawable.dice_t2));
				ImageView dice2 = findViewById(R.id.ivDice2);
				dice2.setImageDrawable(res.getDrawable(R.drawable.dice_t3));
			}
		}, 450);
	}
	protected void ShowAnimate2(){
		// At 800 ms all three dice are moving; the dice4 image is a fixed face unrelated to the
		// roll.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				final Resources res = getResources();
				ImageView dice1 = findViewById(R.id.ivDice1);
				dice1.setImageDrawable(res.getDrawable(R.drawable.dice4));
				ImageView dice2 = findViewById(R.id.ivDice2);
				dice2.setImageDrawable(res.getDrawable(R.drawable.dice_t1a));
				ImageView dice3 = findViewById(R.id.ivDice3);
				dice3.setImageDrawable(res.getDrawable(R.drawable.dice_t2a));
			}
		}, 800);
	}
	protected void ShowAnimate3(){
		// At 1050 ms another spin step, again with a fixed face, dice5, on the second die.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				final Resources res = getResources();
				ImageView dice1 = findViewById(R.id.ivDice1);
				dice1.setImageDrawable(res.getDrawable(R.drawable.dice_t3a));
				ImageView dice2 = findViewById(R.id.ivDice2);
				dice2.setImageDrawable(res.getDrawable(R.drawable.dice5));
				ImageView dice3 = findViewById(R.id.ivDice3);
				dice3.setImageDrawable(res.getDrawable(R.drawable.dice_t1));
			}
		}, 1050);
	}
	protected void ShowAnimate4(){
		// At 1300 ms the first two dice spin while the third shows the fixed dice6 image.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				final Resources res = getResources();
				ImageView dice1 = findViewById(R.id.ivDice1);
				dice1.setImageDrawable(res.getDrawable(R.drawable.dice_t2));
				ImageView dice2 = findViewById(R.id.ivDice2);
				dice2.setImageDrawable(res.getDrawable(R.drawable.dice_t3));
				ImageView dice3 = findViewById(R.id.ivDice3);
				dice3.setImageDrawable(res.getDrawable(R.drawable.dice6));
			}
		}, 1300);
	}
	protected void ShowAnimate5(){
		// At 1550 ms the first die settles on its rolled face image1, with the magic sound when
		// sound is on.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (useSound != 0) magicSound();
				final Resources res = getResources();
				ImageView dice1 = findViewById(R.id.ivDice1);
				dice1.setImageDrawable(image1);
				ImageView dice2 = findViewById(R.id.ivDice2);
				dice2.setImageDrawable(res.getDrawable(R.drawable.dice_t1a));
				ImageView dice3 = findViewById(R.id.ivDice3);
				dice3.setImageDrawable(res.getDrawable(R.drawable.dice_t2a));
			}
		}, 1550);
	}
	protected void ShowAnimate6(){
		// At 1800 ms the remaining two dice keep spinning, using the fixed dice1 image as a
		// passing face.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				final Resources res = getResources();
				ImageView dice2 = findViewById(R.id.ivDice2);
				dice2.setImageDrawable(res.getDrawable(R.drawable.dice1));
				ImageView dice3 = findViewById(R.id.ivDice3);
				dice3.setImageDrawable(res.getDrawable(R.drawable.dice_t3a));
				}
		}, 1800);
	}
	protected void ShowAnimate7(){
		// At 2050 ms another spin step, with the fixed dice2 image on the third die.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				final Resources res = getResources();
				ImageView dice2 = findViewById(R.id.ivDice2);
				dice2.setImageDrawable(res.getDrawable(R.drawable.dice_t1));
				ImageView dice3 = findViewById(R.id.ivDice3);
				dice3.setImageDrawable(res.getDrawable(R.drawable.dice2));
				}
		}, 2050);
	}
	protected void ShowAnimate8(){
		// At 2300 ms both unsettled dice show spin frames.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				final Resources res = getResources();
				ImageView dice2 = findViewById(R.id.ivDice2);
				dice2.setImageDrawable(res.getDrawable(R.drawable.dice_t2));
				ImageView dice3 = findViewById(R.id.ivDice3);
				dice3.setImageDrawable(res.getDrawable(R.drawable.dice_t3));
			}
		}, 2300);
	}
	protected void ShowAnimate9(){
		// At 2550 ms the second die settles on its rolled face image2.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				final Resources res = getResources();
				ImageView dice2 = findViewById(R.id.ivDice2);
				dice2.setImageDrawable(image2);
				ImageView dice3 = findViewById(R.id.ivDice3);
				dice3.setImageDrawable(res.getDrawable(R.drawable.dice_t1a));
			}
		}, 2550);
	}
	protected void ShowAnimate10(){
		// At 2800 ms the third die passes the fixed dice3 image.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				final Resources res = getResources();
				ImageView dice3 = findViewById(R.id.ivDice3);
				dice3.setImageDrawable(res.getDrawable(R.drawable.dice3));
			}
		}, 2800);
	}
	protected void ShowAnimate11(){
		// At 3050 ms the third die shows another spin frame.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				final Resources res = getResources();
				ImageView dice3 = findViewById(R.id.ivDice3);
				dice3.setImageDrawable(res.getDrawable(R.drawable.dice_t2a));
				}
		}, 3050);
	}
	protected void ShowAnimate12(){
		// At 3300 ms the third die shows one of two spin frames chosen by the parity of diceshowC,
		// which alternates from roll to roll: 0 gives dice_t3a and 1 gives dice_t1a.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				final Resources res = getResources();
				ImageView dice3 = findViewById(R.id.ivDice3);
				if (diceshowC % 2 ==1)
					dice3.setImageDrawable(res.getDrawable(R.drawable.dice_t1a));
				else
					dice3.setImageDrawable(res.getDrawable(R.drawable.dice_t3a));
				diceshowC++;
			}
		}, 3300);
	}
	protected void ShowAnimate13(){
		// At 3600 ms the third die settles on image3 and the win markers drawn by ShowResult
		// appear.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ImageView dice3 = findViewById(R.id.ivDice3);
				dice3.setImageDrawable(image3);
				/*show result*/
				seeWinResult = true;
				doSeeWinResult();
			}
		}, 3600);
	}
	protected void ShowAnimate14(){
		// At 4000 ms the markers hide again, and ShowAnimate15 shows them at 4400 ms, which makes
		// them blink once.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				/*don't show result*/
				seeWinResult = false;
				doSeeWinResult();
			}
		}, 4000);
	}

	protected void ShowAnimate15(){
		// At 4400 ms the markers stay on, the outcome toast and sound follow tellResult, and the
		// table is enabled again for the next round.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				/*show result*/
				seeWinResult = true;
				doSeeWinResult();

				if (tellResult == "WIN") {
					showWinResult();
					if (useSound != 0) winSound();
				}
				else if (tellResult== "LOSE") {
					showLoseResult();
					if (useSound != 0) loseSound();
				}
				else
					showEvenResult();

				RelativeLayout rl2 = findViewById(R.id.RelativeLayout2);
				rl2.setEnabled(true);
				if (gameOver){
					// gameOver is cleared before the hand-off so that the end of the game is
					// handled only once.
					gameOver=false;
					TellGameOver();
				}
				else {
					gameContinue = true;
					// The board returns to the tap-to-play prompt.
					txt1 = getResources().getString(R.string.press2);
				}
			}
		}, 4400);
	}

	public void TellGameOver() {
		// Waits another 4800 ms after the result, about 9.2 s after the bell, so the last round
		// stays on view. It then stores nowMoney as HIGHSCORE when it beats highScore and opens
		// the replay dialog.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				gotHighScore = false;

				if (nowMoney > highScore) saveHighScore();

				playAgain();
			}
		}, 4800);

	}
	
	public void playAgain(){
		// The summary lists whoWin, the final balance and the win, lose and draw counts, adding
		// total tips when tipping is on.
		String str = whoWin+"\n"+getResources().getString(R.string.youhave)+" "+nowMoney+" "+getResources().getString(R.string.score)+"\n"+getResources().getString(R.string.wintime)+" "+winTimes+getResources().getString(R.string.losetime)+" "+loseTimes+getResources().getString(R.string.draw3)+" "+evenTimes+" "+getResources().getString(R.string.times);
		if (useTip == 1) str = str+"\n"+getResources().getString(R.string.tip2)+tipMoney;
		if (gameMode == "PC") str = str+"\n"+getResources().getString(R.string.chalhave)+" "+now2Money+" "+getResources().getString(R.string.score);

		// A game ending below the starting 100 chips shows a centered lose toast and, when one has
		// loaded, an interstitial ad.
		if (nowMoney < 100) {
			showToast(getResources().getString(R.string.app_sname)+"\n\n"+getResources().getString(R.string.lose));
			showInterstitial();
		}

		// The dialog cannot be dismissed with back; both buttons reset the game state, and one
		// restarts play on this screen while the other closes it.
		AlertDialog.Builder builderReplay = new AlertDialog.Builder(this);
		builderReplay
		.setTitle(getResources().getString(R.string.gameover))
		.setMessage(str)
		.setPositiveButton(getResources().getString(R.string.playagain), new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Initial_value();
				Initial_screen();
				Initial_board();
				releSound();
				showTryAgain();
			}
		})
		.setNegativeButton(getResources().getString(R.string.ret), new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Initial_value();
				Initial_screen();
				Initial_board();

		        finish();
			}	
		})
		.setCancelable(false)
		.show();

	}
		
	
	/**
	 * Persists nowMoney as HIGHSCORE with a synchronous commit, plays applause when sound is on,
	 * and updates highScore so the board's top line shows it on the next tick.
	 */
	protected void saveHighScore() {
		pref = getSharedPreferences("MyFdPref", MODE_PRIVATE);
		Editor prefEdit = pref.edit();
		prefEdit.putInt("HIGHSCORE", nowMoney);
		prefEdit.commit();
		if (useSound != 0) {
			mpApplause = MediaPlayer.create(this, R.raw.applause);
			mpApplause.start();
		}
		Toast.makeText(this, getResources().getString(R.string.youhighscore)+nowMoney, Toast.LENGTH_LONG).show();
		highScore = nowMoney;
	}
	/**
	 * Buzzes for 100 ms; callers check useVib first.
	 */
	protected void myVib() {
		 Vibrator myVib = (Vibrator)getSystemService(VIBRATOR_SERVICE);
	      myVib.vibrate(100);
	}
	
	protected void winSound() {
		// Rotates through three win clips by winC mod 3. winC starts at 3, so the first win plays
		// yes (3 % 3 = 0), the next plays yougotit (4 % 3 = 1) and the third plays yeshaha.
		if (winC%3 ==1) {
			mpYes = MediaPlayer.create(this, R.raw.yougotit);
			mpYes.start();
		}
		else if (winC%3 ==2) {
			mpYes = MediaPlayer.create(this, R.raw.yeshaha);
			mpYes.start();
		}
		else {
			mpYes = MediaPlayer.create(this, R.raw.yes);
			mpYes.start();
		}
		winC++;
	}
	
	protected void loseSound() {
		// Alternates two lose clips by the parity of loseC; it starts at 2, so the first loss
		// plays sigh and the second ohmygod.
		if (loseC%2 ==1) {
			mpLose = MediaPlayer.create(this, R.raw.ohmygod);
			mpLose.start();
		}
		else {
			mpLose = MediaPlayer.create(this, R.raw.sigh);
			mpLose.start();
		}
		loseC++;
	}
	
	protected void showTryAgain() {
		Toast.makeText(this, getResources().getString(R.string.playagain), Toast.LENGTH_SHORT).show();
	}
	
	protected void notEnoughMoney() {
		Toast.makeText(this, getResources().getString(R.string.notenough), Toast.LENGTH_SHORT).show();
	}
	
	protected void cantBetMore() {
		Toast.makeText(this, getResources().getString(R.string.nomorebet), Toast.LENGTH_SHORT).show();
	}
	
	protected void showWinResult() {
		Toast.makeText(this, getResources().getString(R.string.youwin2)+gotMoney, Toast.LENGTH_LONG).show();
	}
	
	protected void showLoseResult() {
		Toast.makeText(this, getResources().getString(R.string.youlose2)+gotMoney, Toast.LENGTH_LONG).show();
	}
	
	protected void showEvenResult() {
		Toast.makeText(this, getResources().getString(R.string.draw4), Toast.LENGTH_SHORT).show();
	}
	
	protected void showNoBet() {
		Toast.makeText(this, getResources().getString(R.string.nobet), Toast.LENGTH_SHORT).show();
	}
	
	protected void showCanBet() {
		Toast.makeText(this, getResources().getString(R.string.afterbet), Toast.LENGTH_SHORT).show();
	}
	
	protected void pillSound() {
		mpPill = MediaPlayer.create(this, R.raw.pill_bottle);
		mpPill.start();
	}
	
	protected void magicSound() {
		mpMagic = MediaPlayer.create(this, R.raw.magic);
		mpMagic.start();
	}

	protected void clickSound() {
		mpClick = MediaPlayer.create(this, R.raw.click);
		mpClick.start();
	}
	
	protected void bellButtonShow() {
		ImageView bellStart = findViewById(R.id.bellStart);
		bellStart.setVisibility(View.VISIBLE);
	}
	
	protected void bellButtonHide() {
		ImageView bellStart = findViewById(R.id.bellStart);
		bellStart.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Stops, releases and nulls each field player that is set, so a second call does nothing; it
	 * runs when a round opens, on replay and when the table closes.
	 */
	protected void releSound() {
		if (mpApplause !=null) {
			mpApplause.stop();
			mpApplause.release();
			mpApplause=null;
		}
		if (mpYes !=null) {
			mpYes.stop();
			mpYes.release();
			mpYes=null;
		}
		if (mpLose !=null) {
			mpLose.stop();
			mpLose.release();
			mpLose=null;
		}
		if (mpPill !=null) {
			mpPill.stop();
			mpPill.release();
			mpPill=null;
		}
		if (mpMagic !=null) {
			mpMagic.stop();
			mpMagic.release();
			mpMagic=null;
		}
		if (mpClick !=null) {
			mpClick.stop();
			mpClick.release();
			mpClick=null;
		}
	}
	
	/**
	 * Places the second side's one-unit stake on a random square. betMoney leaves now2Money, Dice4
	 * picks 1 to 6, the matching p2_* flag is set for ShowResult to pay, a chip20 image marks the
	 * square and p2bName keeps the square's label.
	 */
	protected void p2initial() {
		final Resources res = getResources();
		now2Money -= betMoney;
		Dice4 =(int)(Math.random()*6)+1;
		switch (Dice4){
			case 1: p2bName = getResources().getString(R.string.fish);
					p2_fish=true;
					ImageView iv2Fish = findViewById(R.id.iv2Fish);
					iv2Fish.setImageDrawable(res.getDrawable(R.drawable.chip20));
					break;
			case 2: p2bName = getResources().getString(R.string.shrimp);
					p2_shrimp=true;
					ImageView iv2Shrimp = findViewById(R.id.iv2Shrimp);
					iv2Shrimp.setImageDrawable(res.getDrawable(R.drawable.chip20));
					break;
			case 3: p2bName = getResources().getString(R.string.calabash);
					p2_calabash = true;
					ImageView iv2Calabash = findViewById(R.id.iv2Calabash);
					iv2Calabash.setImageDrawable(res.getDrawable(R.drawable.chip20));
					break;
			case 4: p2bName = getResources().getString(R.string.money);
					p2_money=true;
					ImageView iv2Money = findViewById(R.id.iv2Money);
					iv2Money.setImageDrawable(res.getDrawable(R.drawable.chip20));
					break;
			case 5: p2bName = getResources().getString(R.string.crab);
					p2_crab = true;
					ImageView iv2Crab = findViewById(R.id.iv2Crab);
					iv2Crab.setImageDrawable(res.getDrawable(R.drawable.chip20));
					break;
			case 6: p2bName = getResources().getString(R.string.hen);
					p2_hen = true;
					ImageView iv2Hen = findViewById(R.id.iv2Hen);
					iv2Hen.setImageDrawable(res.getDrawable(R.drawable.chip20));
					break;
		}
	}

	// Refreshes the board texts every half second
    private Runnable updateTimer = new Runnable() {
        // The top line always shows highScore; while a round is open for betting (showMessage
        // true), boards 1 and 2 show the balance, the win count and the rounds played out of
        // gameSet.
        public void run() {

        	TextView txtBoard1 = findViewById(R.id.txtBoard1);
        	TextView txtBoard2 = findViewById(R.id.txtBoard2);
        	TextView txtBoard3 = findViewById(R.id.txtBoard3);
        	TextView txtBoard4 = findViewById(R.id.txtBoard4);

    		TextView txtTop = findViewById(R.id.txtTop);
            Long spentTime = System.currentTimeMillis() - startTime;
            // seconds is the elapsed time modulo 60; for example 125 000 ms gives 2 minutes and 5
            // seconds, and secDiff holds that 5 as an int for the parity test.
            Long seconds = (spentTime/1000) % 60;
            int secDiff=Integer.parseInt(seconds.toString());
            // while no bet is open, the board alternates its texts every other second

            txtTop.setText(getResources().getString(R.string.highscore)+highScore);
            if (showMessage == true) {
                 txtBoard1.setText(getResources().getString(R.string.capital)+nowMoney+"\n"+getResources().getString(R.string.wintime)+" "+winTimes+" "+getResources().getString(R.string.times));
                 txtBoard2.setText(getResources().getString(R.string.gameset)+" "+playTimes+" /  "+gameSet);
            }
            else if (showMessage == false) {
            	// Odd seconds blank board 1 and show mode, difficulty and maxBet; even seconds put
            	// txt1 back on board 1 and leave boards 3 and 4 showing their last text.
            	if (secDiff % 2 == 1) {
            		txtBoard1.setText(null);
                txtBoard2.setText(getResources().getString(R.string.gameset)+" "+playTimes);
                txtBoard3.setText(gameModeEC+"\n"+getResources().getString(R.string.diff)+gameDiffEC);
                txtBoard4.setText(getResources().getString(R.string.maxbet)+maxBet);
                }else {
                	txtBoard1.setText(txt1);
                  txtBoard2.setText(getResources().getString(R.string.gameset)+" "+playTimes);
                }
            }
            // Reposting keeps the loop alive; the removeCallbacks before the first post stops the
            // loop from being queued twice.
            handler.postDelayed(this,500);
        }
    };
    
	/**
	 * Current interstitial; it is replaced by a new one after each close, so every game end can
	 * show a fresh ad.
	 */
	private InterstitialAd mInterstitialAd;

	/**
	 * Long, centered toast used for the game-over lose notice.
	 */
	private void showToast(String message){
		Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER,0,0);
		toast.show();
	}

	/**
	 * Builds an interstitial for the ad unit id from resources; only the close callback acts, by
	 * preparing the next ad.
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

	private void showInterstitial() {
		// The ad is shown only once fully loaded; otherwise a new load is started so a later game
		// end may have one ready.
		if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		} else {
			goToNextLevel();
		}
	}
	private void loadInterstitial() {
		// Loading runs asynchronously, and isLoaded in showInterstitial reports whether it has
		// finished.
		AdRequest adRequest = new AdRequest.Builder()
				.setRequestAgent("android_studio:ad_template").build();
		mInterstitialAd.loadAd(adRequest);
	}
	private void goToNextLevel() {
		// Swaps in a new ad object and starts loading it, after a close or in place of one that
		// never loaded.
		mInterstitialAd = newInterstitialAd();
		loadInterstitial();
	}

    /**
     * From here on, static fields hold the game state, which all instances of the class share.
     */
    public static int Dice4=0,secDiff=0;
    public static String p2bName;
	/**
	 * initMoney is the balance when the round opened, nowMoney the live balance after stakes and
	 * payouts, and gotMoney the last round's difference.
	 */
	public static int initMoney,nowMoney,gotMoney=0;
	/**
	 * The same three values for the second side, which starts each game at 100.
	 */
	public static int init2Money,now2Money,got2Money=0;
	public static int bet2Times=0,even2Times,win2Times,lose2Times,betDouble;
	/**
	 * tipMoney totals the game's tips, and DtipMoney is the tip taken in the last round, 0, 2 or
	 * 5.
	 */
	public static int tipMoney = 0,DtipMoney = 0,highScore,useVib;
	/**
	 * checkNo and drawNo carry values into and out of Replacing; betTimes counts the stake units
	 * now on the table.
	 */
	public static int contWinTimes = 0,contLoseTimes = 0,winTimes,loseTimes,evenTimes,betTimes,drawNo,checkNo;
	public static int useSound,useTip,useBoard,chanceNo,gameSet,maxBet,usedTimes,playTimes = 0;
	public static boolean gameOver = false,gotHighScore = false,canBet,showMessage,seeWinResult,you_lose,gameContinue;
    /**
     * Each square has five flags: bet_* means a stake is placed, bet2_* that it is double, win_*
     * that the square already paid its first hit this round, and win2_* and p2_* do the same for
     * the second side.
     */
    public static boolean bet_fish	=	false,bet2_fish=false,win_fish =false,win2_fish=false,p2_fish=false;
	public static boolean bet_money	=	false,bet2_money=false,win_money=false,win2_money=false,p2_money=false;
	public static boolean bet_calabash=	false,bet2_calabash=false,win_calabash=false,win2_calabash=false,p2_calabash=false;
	public static boolean bet_crab	=	false,bet2_crab=false,win_crab=false,win2_crab=false,p2_crab=false;
	public static boolean bet_hen=	false,bet2_hen=false,win_hen=false,win2_hen=false,p2_hen=false;
	public static boolean bet_shrimp=	false,bet2_shrimp=false,win_shrimp=false,win2_shrimp=false,p2_shrimp=false;
    public static boolean p2Win=false;
    public static String gameMode,gameModeEC,gameDiff,gameDiffEC;
	public static String tellResult,tell2Result,whoWin;
}
