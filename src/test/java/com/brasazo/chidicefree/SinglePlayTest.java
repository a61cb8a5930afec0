/*
 * Robolectric tests of the one-player table, SinglePlay. start seeds preferences and builds the
 * activity. Each tap asserts the view is enabled before clicking, and idle advances the main
 * looper's clock so the delayed roll, marker blink, score display and game-over tasks run. Results
 * are read as drawable resource ids, toasts and SinglePlay's static fields. Tests also set those
 * fields to force a balance, round count or win streak. Dice are random, so settlement tests loop
 * until the wanted outcome and derive the expected balance from the faces shown.
 */
package com.brasazo.chidicefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SinglePlayTest {
	/**
	 * SQUARES and MARKERS follow face order, so index face - 1 gives that face's square and win
	 * marker; fish is face 1.
	 */
	private static final int[] SQUARES = {R.id.ivFish, R.id.ivShrimp, R.id.ivCalabash, R.id.ivMoney, R.id.ivCrab, R.id.ivHen};
	private static final int[] MARKERS = {R.id.ivWFish, R.id.ivWShrimp, R.id.ivWCalabash, R.id.ivWMoney, R.id.ivWCrab, R.id.ivWHen};
	private static final int[] DICE = {R.id.ivDice1, R.id.ivDice2, R.id.ivDice3};
	/**
	 * Integer[] rather than int[] so Arrays.asList yields a list of the ids; an int[] would give a
	 * one-element list and indexOf would always miss.
	 */
	private static final Integer[] FACES = {R.drawable.dice1, R.drawable.dice2, R.drawable.dice3, R.drawable.dice4, R.drawable.dice5, R.drawable.dice6};

	private SharedPreferences pref;
	private ActivityController<SinglePlay> controller;
	private SinglePlay table;
	/**
	 * Shadows of every MediaPlayer created during the test, filled by the create listener in
	 * setUp.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<>();

	@Before
	public void setUp() {
		// The host must know the sound files, or MediaPlayer.create returns null.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		pref = RuntimeEnvironment.getApplication().getSharedPreferences("MyFdPref", Context.MODE_PRIVATE);
	}

	/** Stores the given settings (name, value pairs) and opens the table as the host does. */
	private SinglePlay start(Object... settings) {
		SharedPreferences.Editor edit = pref.edit();
		// Arguments are name/value pairs; an odd count throws ArrayIndexOutOfBoundsException and a
		// non-Integer value ClassCastException; with no arguments nothing is stored.
		for (int i = 0; i < settings.length; i += 2) edit.putInt((String) settings[i], (Integer) settings[i + 1]);
		edit.commit();
		// The controller is kept so closedTableStopsRefreshAndReleasesSounds can pause, stop and
		// destroy the activity.
		controller = Robolectric.buildActivity(SinglePlay.class).setup();
		return table = controller.get();
	}

	private String str(int id) {
		return table.getString(id);
	}

	private View view(int id) {
		return table.findViewById(id);
	}

	private void tap(int id) {
		// performClick fires the listener even on a disabled view, so this assert rejects taps a
		// player could not make.
		assertTrue(view(id).isEnabled());
		view(id).performClick();
	}

	private static void idle(long ms) {
		// idleFor moves the looper's clock forward and runs every task that falls due within the
		// span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static int resOf(Drawable d) {
		// An empty ImageView maps to 0, which is how the expectations denote a bare square.
		return d == null ? 0 : shadowOf(d).getCreatedFromResId();
	}

	private int imageOf(int id) {
		return resOf(((ImageView) view(id)).getDrawable());
	}

	/** The face, 1 to 6, that a die shows. */
	private int face(int die) {
		// indexOf gives -1 for an image that is no die face, so face becomes 0 and the assert
		// fails.
		int face = Arrays.asList(FACES).indexOf(imageOf(die)) + 1;
		assertTrue(face > 0);
		return face;
	}

	/** Opens a round, stakes one unit on fish and rings the bell. */
	private void playFishRound() {
		tap(R.id.RelativeLayout2);
		tap(R.id.ivFish);
		tap(R.id.bellStart);
	}

	private void assertPlayersReleased() {
		// Guards against passing vacuously when no player was ever created.
		assertFalse(players.isEmpty());
		for (ShadowMediaPlayer player : players) assertEquals(ShadowMediaPlayer.State.END, player.getState());
	}

	private int fishCount() {
		int fish = 0;
		for (int die : DICE) if (face(die) == 1) fish++;
		return fish;
	}

	@Test
	public void opensLockedOnStoredBoard() {
		int[] boards = {R.drawable.board1, R.drawable.board2};
		for (int board = 1; board <= 2; board++) {
			// USEDTIMES seeded as 4 must read 5 after opening: each opening counts once.
			start("USEBOARD", board, "USEDTIMES", 4, "HIGHSCORE", 150);
			assertEquals(boards[board - 1], resOf(view(R.id.RelativeLayout1).getBackground()));
			assertEquals(str(R.string.gamemode7) + "\n" + str(R.string.press), ShadowToast.getTextOfLatestToast());
			assertEquals(5, pref.getInt("USEDTIMES", 0));
			for (int square : SQUARES) assertFalse(view(square).isEnabled());
			assertEquals(View.INVISIBLE, view(R.id.bellStart).getVisibility());
			// The high score line is written by a delayed task, so the clock must move first.
			idle(1000);
			assertEquals(str(R.string.highscore) + 150, ((TextView) view(R.id.txtTop)).getText().toString());
		}
	}

	@Test
	public void tapOnTableOpensRound() {
		start();
		tap(R.id.RelativeLayout2);
		for (int square : SQUARES) assertTrue(view(square).isEnabled());
		assertEquals(View.VISIBLE, view(R.id.bellStart).getVisibility());
		assertEquals(str(R.string.afterbet), ShadowToast.getTextOfLatestToast());
		idle(1000);
		// startsWith because the board text goes on past the capital of 100.
		assertTrue(((TextView) view(R.id.txtBoard1)).getText().toString().startsWith(str(R.string.capital) + 100));
	}

	@Test
	public void stakesCycleWithinMaxBetAndBalance() {
		start("MAXBET", 2);
		tap(R.id.RelativeLayout2);
		// Each tap steps the fish stake: 20 leaves 80, 40 leaves 60; a third tap clears the square
		// (id 0), refunds to 100 and toasts nomorebet.
		int[][] cycle = {{R.drawable.note20, 80}, {R.drawable.note40, 60}, {0, 100}};
		for (int[] step : cycle) {
			tap(R.id.ivFish);
			assertEquals(step[0], imageOf(R.id.ivFish));
			assertEquals(step[1], SinglePlay.nowMoney);
		}
		assertEquals(str(R.string.nomorebet), ShadowToast.getTextOfLatestToast());

		// With MAXBET 1, one stake on fish blocks a stake on shrimp, so the limit counts stakes
		// across all squares, not per square.
		start("MAXBET", 1);
		tap(R.id.RelativeLayout2);
		tap(R.id.ivFish);
		tap(R.id.ivShrimp);
		assertEquals(str(R.string.nomorebet), ShadowToast.getTextOfLatestToast());
		assertEquals(0, imageOf(R.id.ivShrimp));
		assertEquals(80, SinglePlay.nowMoney);

		// 10 is below one 20 stake; the refusal is notenough rather than nomorebet, so the balance
		// check comes before the limit check.
		SinglePlay.nowMoney = 10;
		tap(R.id.ivHen);
		assertEquals(str(R.string.notenough), ShadowToast.getTextOfLatestToast());
		assertEquals(0, imageOf(R.id.ivHen));
		assertEquals(10, SinglePlay.nowMoney);
	}

	@Test
	public void bellWithoutStakeRollsNothing() {
		start();
		tap(R.id.RelativeLayout2);
		tap(R.id.bellStart);
		assertEquals(str(R.string.nobet), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, view(R.id.bellStart).getVisibility());
		// 4400 ms covers a full roll, yet no die is drawn and the balance is untouched.
		idle(4400);
		assertNull(((ImageView) view(R.id.ivDice1)).getDrawable());
		assertEquals(100, SinglePlay.nowMoney);
	}

	@Test
	public void bellRollsAndSettlesByTheDice() {
		start();
		boolean won = false;
		// Each round resets playTimes so the game cannot end, and resets the balance; with no fish
		// at odds of 125 in 216 per round, 40 misses in a row are very unlikely.
		for (int round = 0; round < 40 && !won; round++) {
			SinglePlay.playTimes = 0;
			SinglePlay.nowMoney = 100;
			// A win now is the second in a row, so with tips on it pays its tip.
			SinglePlay.contWinTimes = 1;
			playFishRound();
			assertEquals(View.INVISIBLE, view(R.id.bellStart).getVisibility());
			// After 3600 ms the dice are settled and the first die's face marker shows, then
			// blinks off and on every 400 ms.
			idle(3600);
			int marker = MARKERS[face(R.id.ivDice1) - 1];
			assertEquals(R.drawable.win_72, imageOf(marker));
			assertEquals(View.VISIBLE, view(marker).getVisibility());
			idle(400);
			assertEquals(View.INVISIBLE, view(marker).getVisibility());
			idle(400);
			assertEquals(View.VISIBLE, view(marker).getVisibility());

			int fish = fishCount();
			// Two fish: gain 40, tip 5, balance 135; one fish: gain 20, tip 2, balance 118; no
			// fish: the stake is lost, balance 80, no tip.
			int gain = fish == 0 ? -20 : 20 * fish;
			int tip = fish == 0 ? 0 : gain >= 40 ? 5 : 2;
			assertEquals(100 + gain - tip, SinglePlay.nowMoney);
			// The loss toast shows -20; the win toast shows the gain net of the tip.
			String result = fish == 0 ? str(R.string.youlose2) + gain : str(R.string.youwin2) + (gain - tip);
			assertEquals(result, ShadowToast.getTextOfLatestToast());
			assertTrue(view(R.id.RelativeLayout2).isEnabled());
			won = fish > 0;
		}
		assertTrue(won);
	}

	@Test
	public void nextRoundReleasesLastRoundsSounds() {
		// Sound is turned on so the round creates players; opening the next round must leave every
		// one released.
		start("USESOUND", 1);
		playFishRound();
		idle(4400);
		tap(R.id.RelativeLayout2);
		assertPlayersReleased();
	}

	@Test
	public void gameOverOffersReplayOrReturn() {
		start();
		// playTimes 4 makes this round end the game; 4800 ms more lets the game-over dialog
		// appear.
		SinglePlay.playTimes = 4;
		playFishRound();
		idle(4400);
		idle(4800);
		AlertDialog replay = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(str(R.string.gameover), shadowOf(replay).getTitle().toString());
		assertTrue(shadowOf(replay).getMessage().toString().contains(str(R.string.youhave) + " " + SinglePlay.nowMoney + " " + str(R.string.score)));
		replay.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the click message that is due now.
		idle(0);
		assertEquals(100, SinglePlay.nowMoney);
		assertFalse(table.isFinishing());

		// Under 20 left after the roll also ends the game.
		boolean lost = false;
		for (int round = 0; round < 40 && !lost; round++) {
			SinglePlay.playTimes = 0;
			// A lost 20 stake leaves 0, under 20, which ends the game with a new dialog; a win
			// keeps the earlier dialog as the newest.
			SinglePlay.nowMoney = 20;
			playFishRound();
			idle(4400);
			idle(4800);
			lost = fishCount() == 0;
			if (lost) assertNotSame(replay, ShadowAlertDialog.getLatestAlertDialog());
			else assertSame(replay, ShadowAlertDialog.getLatestAlertDialog());
		}
		assertTrue(lost);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertTrue(table.isFinishing());
	}

	@Test
	public void gameOverStoresOnlyBeatenHighScore() {
		start("HIGHSCORE", 200);
		SinglePlay.nowMoney = 120;
		// TellGameOver is called directly; 120 does not beat 200, so both the stored and the
		// static high score stay 200.
		table.TellGameOver();
		idle(4800);
		assertEquals(200, pref.getInt("HIGHSCORE", 0));
		assertEquals(200, SinglePlay.highScore);

		SinglePlay.nowMoney = 250;
		table.TellGameOver();
		idle(4800);
		assertEquals(250, pref.getInt("HIGHSCORE", 0));
		assertEquals(str(R.string.youhighscore) + 250, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void optionsMenuReturnCloses() {
		start();
		// Menu here is android.view.Menu from the imports, not the launcher activity; RoboMenu
		// holds the items onCreateOptionsMenu adds, and id 2 is return.
		Menu menu = new RoboMenu(table);
		table.onCreateOptionsMenu(menu);
		assertEquals(str(R.string.ret), menu.findItem(2).getTitle().toString());
		table.onOptionsItemSelected(menu.findItem(2));
		assertTrue(table.isFinishing());
	}

	@Test
	public void closedTableStopsRefreshAndReleasesSounds() {
		start("USESOUND", 1);
		playFishRound();
		idle(4400);
		// The extra 5000 ms lets the round's remaining timed tasks run before the activity is torn
		// down.
		idle(5000);
		controller.pause().stop().destroy();
		idle(0);
		assertPlayersReleased();
		// ZERO here means no task remains queued, so destroying the table removed its recurring
		// refresh.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}
}
