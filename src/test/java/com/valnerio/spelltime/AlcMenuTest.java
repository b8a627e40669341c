/*
 * Clicks each level button in turn under Robolectric and checks the intent the menu started: it
 * must name AlcSpellTime and carry the matching level.
 */
package com.valnerio.spelltime;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlcMenuTest {

	@Test
	public void eachLevelButtonStartsTheGameWithItsLevel() {
		AlcMenu menu = Robolectric.setupActivity(AlcMenu.class);
		int[] buttons = {R.id.easy, R.id.medium, R.id.hard};
		String[] levels = {"easy", "medium", "hard"};
		// buttons and levels are parallel arrays, and getNextStartedActivity takes one intent off
		// the queue per click, so each pass sees only its own button's intent.
		for (int n = 0; n < buttons.length; n++) {
			menu.findViewById(buttons[n]).performClick();
			Intent started = shadowOf(menu).getNextStartedActivity();
			assertEquals(AlcSpellTime.class.getName(), started.getComponent().getClassName());
			assertEquals(levels[n], started.getStringExtra("level"));
		}
	}
}
