/*
 * Finds the launcher activity through the package manager instead of naming it, so the run starts
 * wherever the manifest points. The level button is looked up by its id name, and the intent its
 * click started is used to build the game screen. Nothing is asserted; the output is two aligned
 * rows.
 */
package com.valnerio.spelltime;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher does, taps the level named by -Dlevel (easy by default) and
 * prints the game screen's letters and the slots below them:
 * mvn test -Dtest=PlaySpellTime -Dlevel=medium
 */
@RunWith(RobolectricTestRunner.class)
public class PlaySpellTime {

	@Test
	public void play() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		// resolveActivity returns null when no activity matches, and the next line then throws.
		ResolveInfo launcher = context.getPackageManager().resolveActivity(launch, 0);
		launch.setClassName(context, launcher.activityInfo.name);
		Activity menu = Robolectric.buildActivity(
				Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();

		String level = System.getProperty("level", "easy");
		menu.findViewById(menu.getResources().getIdentifier(level, "id", context.getPackageName())).performClick();
		AlcSpellTime game = Robolectric.buildActivity(AlcSpellTime.class,
				shadowOf(menu).getNextStartedActivity()).setup().get();

		StringBuilder letters = new StringBuilder("Letters:");
		// The label is padded to eight characters, the length of "Letters:", so slot entries line
		// up under their letters.
		StringBuilder slots = new StringBuilder("Slots:  ");
		for (int number = 0; number < game.imageCount; number++) {
			letters.append(' ').append(game.image[number].getText());
			String slot = game.imageDrop[number].getText().toString();
			// An empty slot prints as an underscore, so each column stays one character wide.
			slots.append(' ').append(slot.isEmpty() ? "_" : slot);
		}
		System.out.println(letters);
		System.out.println(slots);
	}
}
