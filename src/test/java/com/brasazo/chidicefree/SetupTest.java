/*
 * Robolectric tests for the Setup activity, and for the table obeying its saved choices. Each test
 * seeds the preferences file before open() builds Setup, so onCreate reads the seeded values.
 * Robolectric gives every test an empty preferences store, which freshInstallShowsMaxBetOfTheTable
 * relies on. Confirm and Default ask through an AlertDialog first; press clicks its button and
 * idles the looper so the choice takes effect.
 */
package com.brasazo.chidicefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetupTest {
	private SharedPreferences pref;
	private Setup setup;

	@Before
	public void setUp() {
		// The file name must match the one Setup and SinglePlay read, or seeded values never reach
		// them.
		pref = RuntimeEnvironment.getApplication().getSharedPreferences("MyFdPref", Context.MODE_PRIVATE);
	}

	private Setup open() {
		return setup = Robolectric.buildActivity(Setup.class).setup().get();
	}

	private String str(int id) {
		return setup.getString(id);
	}

	private CompoundButton control(int id) {
		// Check boxes and radio buttons are both CompoundButton, so one cast serves either.
		return (CompoundButton) setup.findViewById(id);
	}

	private static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void press(int which) {
		dialog().getButton(which).performClick();
		// Runs the dialog click message posted to the main looper so saves and finish happen
		// before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void opensWithStoredValuesAndPaidOptionsOff() {
		// commit writes synchronously, so the values are in place when open runs onCreate.
		pref.edit().putInt("USESOUND", 0).putInt("USEBOARD", 2).putInt("MAXBET", 2).commit();
		open();
		assertEquals(str(R.string.maxbet), ((TextView) setup.findViewById(R.id.textView8)).getText().toString());
		assertEquals(str(R.string.setup), ((TextView) setup.findViewById(R.id.textView5)).getText().toString());
		assertFalse(control(R.id.chkboxSound).isChecked());
		// USETIP was not seeded, so an absent key shows tips as on; radOrdinary and radSet5 below
		// likewise come from absent keys.
		assertTrue(control(R.id.chkboxTip).isChecked());
		assertTrue(control(R.id.radBoard2).isChecked());
		assertTrue(control(R.id.radBet2).isChecked());
		assertTrue(control(R.id.radOrdinary).isChecked());
		assertTrue(control(R.id.radSet5).isChecked());
		// The vibration, hard mode, 10 and continuous set counts, and bet 3 and 5 controls must
		// all be disabled in this free build.
		for (int paid : new int[] {R.id.chkboxVib, R.id.radHard, R.id.radSet10, R.id.radSetCont, R.id.radBet3, R.id.radBet5})
			assertFalse(control(paid).isEnabled());
		assertEquals(str(R.string.freeversion), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void freshInstallShowsMaxBetOfTheTable() {
		open();
		// With no MAXBET stored, bet 1 is selected, matching the default of 1 asserted in
		// defaultAsksThenStoresDefaults.
		assertTrue(control(R.id.radBet1).isChecked());
		assertFalse(control(R.id.radBet2).isChecked());
	}

	@Test
	public void saveAsksThenStoresAndTableUsesThem() {
		open();
		// Sound and tip start checked, so clicking turns them off; bet 2 and board 2 become
		// selected.
		for (int id : new int[] {R.id.chkboxSound, R.id.chkboxTip, R.id.radBet2, R.id.radBoard2})
			control(id).performClick();
		setup.findViewById(R.id.btnConfirm).performClick();
		assertEquals(str(R.string.update), shadowOf(dialog()).getTitle().toString());
		String listed = shadowOf(dialog()).getMessage().toString();
		// Each summary line is a label with its value appended, in this order: ordinary mode, 5
		// sets, bet 2, tip 0, sound 0, vibration 0.
		String[] lines = {str(R.string.gamediff) + str(R.string.gamemode5), str(R.string.gameset) + 5, str(R.string.maxbet) + 2,
				str(R.string.usetip) + 0, str(R.string.usesound) + 0, str(R.string.usevibe) + 0};
		assertEquals(String.join("\n", lines), listed);
		press(DialogInterface.BUTTON_NEGATIVE);
		// No MAXBET key after the negative button shows that cancelling writes nothing at all.
		assertFalse(pref.contains("MAXBET"));
		assertFalse(setup.isFinishing());

		setup.findViewById(R.id.btnConfirm).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(setup.isFinishing());
		// -1 as fallback tells a missing key apart from a stored zero.
		assertEquals(0, pref.getInt("USESOUND", -1));
		assertEquals(0, pref.getInt("USETIP", -1));
		assertEquals(2, pref.getInt("MAXBET", -1));
		assertEquals(2, pref.getInt("USEBOARD", -1));

		// Without media info, MediaPlayer.create on the table cannot load its sounds.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		SinglePlay table = Robolectric.buildActivity(SinglePlay.class).setup().get();
		assertEquals(R.drawable.board2, shadowOf(table.findViewById(R.id.RelativeLayout1).getBackground()).getCreatedFromResId());
		table.findViewById(R.id.RelativeLayout2).performClick();
		table.findViewById(R.id.ivFish).performClick();
		table.findViewById(R.id.ivShrimp).performClick();
		// Fish then shrimp are two stakes of 20 from 100, leaving 60; under the default bet 1 the
		// shrimp tap is refused and 80 would remain, so 60 proves the saved MAXBET reaches the
		// table.
		assertEquals(60, SinglePlay.nowMoney);
	}

	@Test
	public void defaultAsksThenStoresDefaults() {
		// Non-default values, including a high score of 300, make both the kept and the reset
		// state observable.
		pref.edit().putInt("HIGHSCORE", 300).putInt("MAXBET", 2).putInt("USEBOARD", 2).putInt("USESOUND", 0).commit();
		open();
		setup.findViewById(R.id.btnDefault).performClick();
		assertEquals(str(R.string.askdef), shadowOf(dialog()).getMessage().toString());
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(300, pref.getInt("HIGHSCORE", -1));
		assertFalse(setup.isFinishing());

		setup.findViewById(R.id.btnDefault).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(setup.isFinishing());
		String[] keys = {"HIGHSCORE", "GAMESET", "USESOUND", "USEVIB", "USETIP", "USEBOARD", "MAXBET"};
		// keys and defaults are parallel; the -1 fallback fails any key the reset did not write,
		// so the high score is written as 0 too.
		int[] defaults = {0, 5, 1, 0, 1, 1, 1};
		for (int i = 0; i < keys.length; i++) assertEquals(keys[i], defaults[i], pref.getInt(keys[i], -1));
		assertEquals("NORMAL", pref.getString("DIFFICULTY", null));
	}

	@Test
	public void returnCloses() {
		open();
		// Return closes at once, with no confirmation dialog.
		setup.findViewById(R.id.btnRet).performClick();
		assertTrue(setup.isFinishing());
	}
}
