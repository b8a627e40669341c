/*
 * Plays the game screen under Robolectric by sending synthetic touches to its container, then
 * checks the letter buttons (image), the answer slots (imageDrop), sounds, toasts and the picture.
 * Timed rules are checked by moving the main looper's clock forward rather than waiting, so the
 * three-second pauses and the thirty-second limit run at once. Helpers turn button arrays into
 * strings and sort letters, so a shuffled deal can be compared with its word.
 */
package com.valnerio.spelltime;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlcSpellTimeTest {

	private AlcSpellTime game;

	@Before
	public void setUp() {
		// Every test starts on the easy level, whose words the tests expect in the order CAT, DOG,
		// SUN.
		game = start("easy");
	}

	/**
	 * Passes the level the way the menu does, and setup() runs the activity through its lifecycle
	 * until it is resumed.
	 */
	private static AlcSpellTime start(String level) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlcSpellTime.class);
		intent.putExtra("level", level);
		return Robolectric.buildActivity(AlcSpellTime.class, intent).setup().get();
	}

	/**
	 * getLeft and getTop are relative to the view's parent, so the point is the view's centre in
	 * that parent's coordinates; a view at left 100 with width 100 is touched at x 150.
	 */
	private void touch(int action, View at) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, at.getLeft() + at.getWidth() / 2f,
				at.getTop() + at.getHeight() / 2f, 0);
		game.container.dispatchTouchEvent(event);
	}

	/**
	 * Down on the letter, a move onto the target and up there, then the looper is idled so
	 * anything posted by the drop runs before the test checks.
	 */
	private void drag(Button letter, View to) {
		touch(MotionEvent.ACTION_DOWN, letter);
		touch(MotionEvent.ACTION_MOVE, to);
		touch(MotionEvent.ACTION_UP, to);
		shadowOf(getMainLooper()).idle();
	}

	/** The letter button, still on the top row, that holds letter n of the word. */
	private Button letter(int n) {
		// Hidden buttons are skipped, so a letter that has already been dropped is not picked
		// twice.
		for (Button button : game.image) {
			if (button.getVisibility() == View.VISIBLE
					&& button.getText().toString().equals(String.valueOf(game.WordSpell.charAt(n)))) {
				return button;
			}
		}
		throw new AssertionError("no letter " + game.WordSpell.charAt(n));
	}

	private static String texts(Button[] buttons) {
		StringBuilder text = new StringBuilder();
		for (Button button : buttons) {
			text.append(button.getText());
		}
		return text.toString();
	}

	/**
	 * Sorting both sides makes the check ignore order: CAT and a deal of T, C, A both become ACT.
	 */
	private static String sorted(String letters) {
		char[] chars = letters.toCharArray();
		Arrays.sort(chars);
		return new String(chars);
	}

	/**
	 * Robolectric records which resource a bitmap was decoded from; the cast needs the view to
	 * hold a BitmapDrawable.
	 */
	private static int createdFrom(ImageView view) {
		return shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap()).getCreatedFromResId();
	}

	private void assertDealt(String word) {
		assertEquals(word, game.WordSpell);
		assertEquals(sorted(word), sorted(texts(game.image)));
		assertEquals("", texts(game.imageDrop));
		for (Button button : game.image) {
			assertEquals(View.VISIBLE, button.getVisibility());
		}
	}

	/**
	 * Moves the clock forward and runs every task that falls due by then.
	 */
	private void waitSeconds(int seconds) {
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void levelOpensWithItsPictureShuffledLettersAndEmptySlots() {
		assertDealt("CAT");
		assertEquals(R.drawable.cat, createdFrom(game.picture));
	}

	@Test
	public void letterDroppedOnFreeSlotFillsItAndOtherReleasesGoBack() {
		// Slot 1 is filled first, so the second drop onto it must leave its letter in place, and
		// the button must get back its original layout params object.
		Button first = game.image[0];
		drag(first, game.imageDrop[1]);
		assertEquals(first.getText(), game.imageDrop[1].getText());
		assertEquals(View.INVISIBLE, first.getVisibility());

		Button second = game.image[1];
		ViewGroup.LayoutParams start = second.getLayoutParams();
		drag(second, game.imageDrop[1]);
		assertEquals(first.getText(), game.imageDrop[1].getText());
		assertSame(start, second.getLayoutParams());
		drag(second, game.picture);
		assertSame(start, second.getLayoutParams());
		assertEquals(View.VISIBLE, second.getVisibility());
		assertEquals(first.getText().toString(), texts(game.imageDrop));
	}

	@Test
	public void rightSpellingShowsBingoPlaysChimeAndMovesOnThreeSecondsLater() {
		// letter(n) finds the button for each letter of the word, so the slots spell it in order.
		for (int n = 0; n < 3; n++) {
			drag(letter(n), game.imageDrop[n]);
		}
		ImageView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.imagetoast);
		assertEquals(R.drawable.bingo, createdFrom(toast));
		assertTrue(shadowOf(game.spC).wasResourcePlayed(R.raw.chime));
		assertFalse(game.next.isEnabled());

		// At 2.9 s the solved word still shows, and one more second passes the three-second mark,
		// when the next word must be dealt.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertEquals("CAT", texts(game.imageDrop));
		waitSeconds(1);
		assertDealt("DOG");
		assertTrue(game.next.isEnabled());
	}

	@Test
	public void wrongSpellingPlaysTromboneAndDealsAfresh() {
		// Dropping letters 2, 0, 1 into slots 0, 1, 2 spells TCA instead of CAT.
		Button[] dealt = game.image;
		drag(letter(2), game.imageDrop[0]);
		drag(letter(0), game.imageDrop[1]);
		drag(letter(1), game.imageDrop[2]);
		assertTrue(shadowOf(game.spW).wasResourcePlayed(R.raw.trombone));
		assertFalse(shadowOf(game.spC).wasResourcePlayed(R.raw.chime));
		// A different array object shows the letters were dealt afresh and not reset in place.
		assertNotSame(dealt, game.image);
		assertDealt("CAT");
	}

	@Test
	public void undoAndRedoTakeOneStepEach() {
		// With no moves yet, undo and redo must change nothing.
		game.undo.performClick();
		game.redo.performClick();
		assertDealt("CAT");

		drag(game.image[0], game.imageDrop[0]);
		drag(game.image[1], game.imageDrop[1]);
		String filled = texts(game.imageDrop);
		// Only the second drop is undone: undo reaches back one move, so the second press changes
		// nothing and the first slot keeps its letter.
		game.undo.performClick();
		game.undo.performClick();
		assertEquals(filled.substring(0, 1), texts(game.imageDrop));
		assertEquals(View.VISIBLE, game.image[1].getVisibility());

		// In the same way, redo puts back only that one move.
		game.redo.performClick();
		game.redo.performClick();
		assertEquals(filled, texts(game.imageDrop));
		assertEquals(View.INVISIBLE, game.image[1].getVisibility());

		// The slot that undo emptied takes a letter again.
		game.undo.performClick();
		// Runs anything the undo posted before the next drag starts.
		shadowOf(getMainLooper()).idle();
		drag(game.image[2], game.imageDrop[1]);
		assertEquals(game.image[2].getText(), game.imageDrop[1].getText());
	}

	@Test
	public void refreshDealsAfresh() {
		Button[] dealt = game.image;
		drag(game.image[0], game.imageDrop[0]);
		game.refresh.performClick();
		assertNotSame(dealt, game.image);
		assertDealt("CAT");
	}

	@Test
	public void showAnswerFillsTheSlots() {
		game.showanswer.performClick();
		assertEquals("CAT", texts(game.imageDrop));
		assertEquals(View.INVISIBLE, game.image[0].getVisibility());
	}

	@Test
	public void nextMovesOnAndWrapsAfterTheLastWord() {
		// Easy has three words, so the third press wraps back to CAT.
		game.next.performClick();
		assertDealt("DOG");
		assertEquals(R.drawable.dog, createdFrom(game.picture));
		game.next.performClick();
		assertDealt("SUN");
		game.next.performClick();
		assertDealt("CAT");
	}

	@Test
	public void timeRunningOutShowsTheAnswerAndMovesOnThreeSecondsLater() {
		// After 30 s the slots show the answer and the time bar has reached 0.
		waitSeconds(30);
		assertEquals("CAT", texts(game.imageDrop));
		assertEquals(0, game.timeBar.getProgress());
		waitSeconds(3);
		assertDealt("DOG");
	}

	@Test
	public void nextMovesOnOnceWhileTheTimerRunsOrAfterItRanOut() {
		game.next.performClick();
		waitSeconds(33);
		assertDealt("SUN");
		waitSeconds(30);
		game.next.performClick();
		waitSeconds(3);
		assertDealt("CAT");
	}

	@Test
	public void backStartsTheMenuOnTopOfTheStack() {
		game.back.performClick();
		Intent started = shadowOf(game).getNextStartedActivity();
		assertEquals(AlcMenu.class.getName(), started.getComponent().getClassName());
		// Masking tests only the clear-top bit, so other flags may also be set.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void lettersAreSizedForTheScreen() {
		// 50 dp buttons with 20 dp text at 2 px a dp
		assertEquals(100, game.image[0].getLayoutParams().width);
		assertEquals(40f, game.image[0].getTextSize(), 0f);

		// New qualifiers apply only to activities started afterwards, so the game is started
		// again; 140 px is 70 dp at two pixels a dp.
		RuntimeEnvironment.setQualifiers("w600dp-h960dp-large-xhdpi");
		game = start("easy");
		assertEquals(140, game.image[0].getLayoutParams().width);
	}
}
