/*
 * Each of the three level buttons gets a listener that starts AlcSpellTime with that button's
 * level name in the "level" extra.
 */
package com.valnerio.spelltime;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The launcher: one button per level, each starting the game with that level's words.
 */
public class AlcMenu extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);

		startLevelOnClick(R.id.easy, "easy");
		startLevelOnClick(R.id.medium, "medium");
		startLevelOnClick(R.id.hard, "hard");
	}

	/**
	 * The level must be final so the anonymous listener can capture it, and each call binds one
	 * button id to one level string.
	 */
	private void startLevelOnClick(int buttonId, final String level) {
		findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), AlcSpellTime.class);
				intent.putExtra("level", level);
				startActivity(intent);
			}
		});
	}
}
