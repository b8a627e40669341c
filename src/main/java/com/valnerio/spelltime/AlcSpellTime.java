/*
 * Runs a timed spelling round: it shows a picture with the word's letters as shuffled tiles on one
 * row and empty slots on a row below, and the player drags tiles into slots. Words come one after
 * another from a database cursor filtered by the level passed in the launching intent.
 * fillImageAlphabets builds both rows for the current word and goToNextImage advances the cursor,
 * rebuilds the rows and restarts the countdown. A letter tile's own touch listener records which
 * tile was grabbed, and the container's listener then moves it, drops it into a slot and checks
 * the whole word once every slot is filled. A single-step undo/redo pair, a reshuffle, a
 * reveal-answer button and a back-to-menu button act on the same shared tile arrays and flags.
 */
package com.valnerio.spelltime;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.Arrays;
import java.util.Random;

public class AlcSpellTime extends Activity implements View.OnTouchListener {

	/**
	 * Opened for reading in onCreate and held open until onDestroy, since the cursor below reads
	 * through it.
	 */
	private SQLiteAdapter mySQLiteAdapter;
	/**
	 * Tile currently being dragged; set on ACTION_DOWN by onTouch and used by the container
	 * listener while touchFlag is true.
	 */
	private View selected_item = null;

	RelativeLayout relativelayout;
	ProgressBar timeBar;
	CountDownTimer countDownTimer;
	Cursor cursor;

	SoundPool spC;
    SoundPool spW;
	int sound;

	Handler gameHandler;
	Runnable gameNextImage;

	ImageView picture;
	String ImageName;
	Animation animAlpha;
	Button back, next, undo, redo, refresh, showanswer;
	ViewGroup container;
	/**
	 * Hit boxes of the slot buttons, refreshed on each container ACTION_DOWN and widened by 10 px
	 * on every side so a drop near a slot's edge still counts.
	 */
	int[] topY, leftX, rightX, bottomY;

    Button[] image;
    Button[] imageDrop;
	ViewGroup.LayoutParams[] imageParams;
	/**
	 * Slot index of the last drop; undo and redo both read it, so only that most recent drop can
	 * be toggled.
	 */
	int undoRedoDstIndex = 0;

    /**
     * Undo and redo each hold one source tile and one destination slot; a new drop clears the redo
     * pair, and undo and redo hand the pair back and forth.
     */
    Button redoButtonSrc;
	Button redoButtonDest;
    Button undoButtonSrc;
    Button undoButtonDest;
	/**
	 * Layout params the dragged tile had before it was moved, used by undo to put the tile back in
	 * its original row position.
	 */
	ViewGroup.LayoutParams undoRedoSrcImageParams;

	/**
	 * One flag per slot marking it as filled; a filled slot rejects further drops until undo
	 * clears it.
	 */
	Boolean[] imageDroppedFlag;
	/**
	 * Set by a tile's ACTION_DOWN and cleared on ACTION_UP; the container ignores touches unless
	 * it is set, so dragging only happens after a tile was grabbed.
	 */
	Boolean touchFlag = false;
	/**
	 * Records that the current ACTION_UP landed in a slot, so the tile is not snapped back to its
	 * starting params.
	 */
	boolean dropFlag = false;

	int imageCount;
	int imageSize;
	int marginSize;
	int textSize;
    int heightOfScreen;
	int widthOfScreen;
    /**
     * Size bucket from 1 (small) to 4 (extra large); it selects the row offsets and the tile,
     * margin and text sizes in fillImageAlphabets.
     */
    int screenLayout = 1;

	int touchX, touchY;
	ViewGroup.LayoutParams touchImageParams;

    String WordName;
    String WordSpell;
    String gameLevel;
    /**
     * Letters of the current word with a leading padding element, so slot n's correct letter is at
     * index n + 1.
     */
    String[] LetterofWord;

    Intent intent;

    int randomNo;
	int gameDuration;
	int wordCount;

	/**
	 * Sound ids returned by SoundPool.load; each is played only on the pool that loaded it.
	 */
	int TapActionCorrect = 0;
	int TapActionWrong = 0;

	/**
	 * Sets up the full-screen layout, sound pools, countdown and database cursor, shows the first
	 * word, then wires every button and the container's drag handling.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);

        Configuration conf = getResources().getConfiguration();
        // Masking keeps only the size bits of screenLayout; any size not in the four known buckets
        // falls back to bucket 1.
        int screenType = conf.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if (screenType == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            screenLayout = 1;
        } else if (screenType == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            screenLayout = 2;
        } else if (screenType == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            screenLayout = 3;
        } else if (screenType == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            screenLayout = 4;
        } else {
            screenLayout = 1;
        }

        Display display = getWindowManager().getDefaultDisplay();
		widthOfScreen = display.getWidth();
		heightOfScreen = display.getHeight();

        System.out.println("INFO: Screen Layout is " + screenLayout + " Type is " + screenType);
        System.out.println("INFO: Screen Width is " + widthOfScreen);
        System.out.println("INFO: Screen Height is " + heightOfScreen);

        container = findViewById(R.id.container);
        relativelayout = findViewById(R.id.container);
        picture = findViewById(R.id.Image);
        back = findViewById(R.id.back);
		next = findViewById(R.id.next);
		undo = findViewById(R.id.undo);
		redo = findViewById(R.id.redo);
		refresh = findViewById(R.id.refresh);
		showanswer = findViewById(R.id.showanswer);

		timeBar = findViewById(R.id.progressBar1);
		// Each word gets 30 seconds; the progress bar counts down from its maximum to 0.
		gameDuration = 30;
		timeBar.setMax(gameDuration);
		timeBar.setProgress(gameDuration);

		gameHandler = new Handler();
		// Posted with a delay after a solved word or a timeout; it re-enables Next, which is
		// disabled while the automatic advance is pending.
		gameNextImage = new Runnable() {
			@Override
			public void run() {
				next.setEnabled(true);
				goToNextImage();
			}
		};

		// Two pools of up to 5 streams each, one for the chime played on a correct word and one
		// for the trombone played on a wrong one.
		spC = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        spW = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);

		TapActionCorrect = spC.load(this, R.raw.chime, 1); 
		TapActionWrong   = spW.load(this, R.raw.trombone, 1); 

        // The launching activity passes the level under the key "level"; it selects which words
        // the cursor returns.
        gameLevel = getIntent().getExtras().getString("level");
        System.out.println("game level passed is " + gameLevel);

		countDownTimer = new CountDownTimer(gameDuration * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division floors the remaining time, e.g. 29,950 ms left gives 29 on the
				// bar.
				gameDuration = (int) (millisUntilFinished / 1000);
				timeBar.setProgress(gameDuration);
			}

			@Override
			public void onFinish() {
				gameDuration = 0;
				timeBar.setProgress(gameDuration);

				// On timeout the next word is scheduled 3 seconds later, while every slot is
				// filled with its correct letter and the tiles are hidden so the answer stays
				// visible until then.
				gameHandler.postDelayed(gameNextImage, 3000);

				for (int num = 0; num < imageCount; num++) {
					imageDrop[num].setText(LetterofWord[num+1]);
					imageDrop[num].setBackgroundResource(R.drawable.custombutton1);
					image[num].setVisibility(View.INVISIBLE);
					}
			}
		};

        mySQLiteAdapter = new SQLiteAdapter(this);
        mySQLiteAdapter.openToWrite();
        mySQLiteAdapter.close();
        mySQLiteAdapter.openToRead();
		// The cursor is placed on its first row before the first word is read from it; its row
		// count bounds goToNextImage's wrap-around.
		cursor = mySQLiteAdapter.queryLevel(gameLevel);
		if(cursor != null) {
			cursor.moveToFirst();
		}
		wordCount = cursor.getCount();
        WordSpell = queryDatabaseWord(cursor);
		fillImageAlphabets(WordSpell);
		countDownTimer.start();

		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToNextImage();				
			}
		});

		undo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Undo only works right after a drop: it empties the slot, restores the tile to
				// its saved params and shows it again, then moves the pair to redo.
				if (undoButtonSrc != null && undoButtonDest != null) {
					undoButtonDest.setText("");

					undoButtonDest.setBackgroundResource(R.drawable.custombutton1);

					undoButtonSrc.setLayoutParams(undoRedoSrcImageParams);
					undoButtonSrc.setVisibility(View.VISIBLE);
		
					// Reopens the slot so it accepts a new drop.
					imageDroppedFlag[undoRedoDstIndex] = false;

					redoButtonSrc = undoButtonSrc;
					redoButtonDest = undoButtonDest;
		
					undoButtonSrc = null;
					undoButtonDest = null;
							
				}

			}
		});

		redo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (redoButtonSrc != null && redoButtonDest != null) {

					// Redo copies the tile's letter back into the slot and hides the tile,
					// repeating the undone drop and handing the pair back to undo.
					redoButtonDest.setText(redoButtonSrc.getText().toString());

					redoButtonDest.setBackgroundResource(R.drawable.custombutton);

					redoButtonSrc.setVisibility(View.INVISIBLE);

					imageDroppedFlag[undoRedoDstIndex] = true;

					undoButtonSrc = redoButtonSrc;
					undoButtonDest = redoButtonDest;
		
					redoButtonSrc = null;
					redoButtonDest = null;
							
				}

				}
		});

		// Rebuilds both rows for the same word, giving a new shuffle and clearing every slot, the
		// undo pair and the redo pair.
		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fillImageAlphabets(WordSpell);

			}
		});

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns to the menu activity; with FLAG_ACTIVITY_CLEAR_TOP, activities above an
				// existing menu instance in the task are finished.
				intent = new Intent(getApplicationContext(), AlcMenu.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});

		// Reveals the answer by writing each slot's correct letter with a fade animation and
		// hiding all tiles; the slot flags are left unchanged.
		showanswer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int num = 0; num < imageCount; num++) {
					imageDrop[num].setText(LetterofWord[num+1]);
					imageDrop[num].startAnimation(animAlpha);
					imageDrop[num].setBackgroundResource(R.drawable.custombutton1);
					image[num].setVisibility(View.INVISIBLE);
					}
			}
		});

		container.setOnTouchListener(new View.OnTouchListener() {
			@Override
			@SuppressLint("ShowToast")
			public boolean onTouch(View v, MotionEvent event) {
				// Events only act while a tile grab is active; returning true for every event
				// keeps the container receiving the rest of the gesture.
				if (touchFlag == true) {
					switch (event.getActionMasked()) {

					case MotionEvent.ACTION_DOWN: {

						for (int number = 0; number < imageCount; number++) {
							// Slot bounds are captured once at the start of each drag, so drops
							// compare against positions taken before any tile is moved.
							topY[number] = imageDrop[number].getTop() - 10;
							leftX[number] = imageDrop[number].getLeft() - 10;
							rightX[number] = imageDrop[number].getRight() + 10;
							bottomY[number] = imageDrop[number].getBottom() + 10;
						}
						break;
					}
					case MotionEvent.ACTION_MOVE: {
						touchX = (int) event.getX();
						touchY = (int) event.getY();

						// Offsetting by half the tile size centres the tile under the finger, e.g.
						// with a 150 px tile a touch at (400, 600) gives margins (325, 525).
						int x = touchX - imageSize / 2;
						int y = touchY - imageSize / 2;

						// The tile is kept 30 px inside the container's right edge and between its
						// top and bottom; x has no lower bound.
						int w = container.getLeft() + container.getWidth() - 30;
						int h = container.getHeight();
						if (x > w) {
							x = w;
						}
						if (y > h) {
							y = h;
						}
						if (y < 0) {
							y = 0;
						}
						// Moving the tile is done by giving it fresh margin params each event and
						// raising it above the other views.
						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
								new ViewGroup.MarginLayoutParams(imageSize, imageSize));

						lp.setMargins(x, y, 0, 0);
						selected_item.bringToFront();
						selected_item.setLayoutParams(lp);
						break;
					}
					case MotionEvent.ACTION_UP: {

						// The drop point uses screen coordinates from getRawX/getRawY and is
						// clamped the same way as during the move.
						touchX = (int) event.getRawX();
						touchY = (int) event.getRawY();

						int x1 = touchX;
						int y1 = touchY;

						int w1 = container.getLeft() + container.getWidth() - 30;
						int h1 = container.getHeight();
						if (x1 > w1) {
							x1 = w1;
						}
						if (y1 > h1) {
							y1 = h1;
						}
						if (y1 < 0) {
							y1 = 0;
						}
						RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
								new ViewGroup.MarginLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
						lp1.setMargins(x1, y1, 0, 0);

						// Drop the dragged letter on the first free slot under the finger
						for (int number = 0; number < imageCount; number++) {
							if (touchX > leftX[number]
									&& touchX < rightX[number]) {
								if (touchY > topY[number]
										&& touchY < bottomY[number]) {
									if (!imageDroppedFlag[number]) {
										String buttonText = ((Button) selected_item).getText().toString();
										imageDrop[number].setText(buttonText);

										imageDrop[number].setBackgroundResource(R.drawable.custombutton);

										// Remembers this drop for undo and clears any pending
										// redo, since a new drop starts a fresh history.
										undoRedoDstIndex = number;
										undoRedoSrcImageParams = touchImageParams;
										undoButtonSrc = (Button) selected_item;
										undoButtonDest = imageDrop[number];
										redoButtonSrc = null;
										redoButtonDest = null;
										dropFlag = true;
										imageDroppedFlag[number] = true;

										// Counts filled slots and checks each one against its
										// correct letter; the verdict is only given when every
										// slot is filled.
										int found = 0;
										Boolean allMatch = true;
										for (int num = 0; num < imageCount; num++) {
											if (imageDroppedFlag[num]) {
												found++;
												if (imageDrop[num].getText().toString().equals(LetterofWord[num+1])) {
													System.err.println("image drop alpahbet is " + imageDrop[num].getText());
													System.err.println("letter of word is " + LetterofWord[num+1]);
													System.err.println("Your drop is correct BINGO");
												} else {
													System.err.println("Your drop is wrong OOPS");
													allMatch = false;
												}
											}
										}
										// With every slot filled, a full match shows the bingo
										// image with the chime, and any mismatch shows the oops
										// image with the trombone.
										if (found == imageCount) {		
											int resId = 0;
											if (allMatch) {
												 resId = getResources().getIdentifier("bingo", "drawable", getPackageName());	
												 spC.play(TapActionCorrect, 10, 1, 0, 0, 1);
											}
											else {
												 resId = getResources().getIdentifier("oops", "drawable", getPackageName());
												 spW.play(TapActionWrong, 10, 1, 0, 0, 1);

												 // On a wrong answer the same word is reshuffled and
												 // all slots are emptied; the countdown keeps
												 // running.
												 fillImageAlphabets(WordSpell);
												
											}

											LayoutInflater inflater = getLayoutInflater();

											View layout = inflater.inflate(R.layout.toast_layout, null);

											ImageView imageToast = layout.findViewById(R.id.imagetoast);

											Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
										    imageToast.setImageBitmap(bitmap);
										    
											spC.play(sound, 10, 1, 0, 0, 1);

                                            Toast toast = new Toast(getApplicationContext());
											toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
											toast.setDuration(Toast.LENGTH_SHORT);
											toast.setView(layout);
											toast.show();
											// Only a correct word stops the countdown and
											// schedules the next word 3 seconds later, with Next
											// disabled until that runnable re-enables it.
											if (allMatch)
											{
												countDownTimer.cancel();
												gameHandler.postDelayed(gameNextImage, 3000);	
												next.setEnabled(false);							
											}
										}
										// The dropped tile is hidden because its letter now shows
										// in the slot; the loop stops at the first matching free
										// slot.
										selected_item.setVisibility(View.INVISIBLE);
										break;
									}
								}
							}
						}
						// After a successful drop the tile takes these params but stays hidden;
						// otherwise the branch below returns it to where the drag started.
						selected_item.setLayoutParams(lp1);
						touchFlag = false;
						if (dropFlag == true) {
							dropFlag = false;
						} else {
							selected_item.setLayoutParams(touchImageParams);
						}
						break;
					}
					default:
						break;
					}
				} else { System.err.println("Display Else Part ::->"+touchFlag); }
				return true;
			}
		});
	}

	/**
	 * Touch listener on each letter tile: ACTION_DOWN records the tile and its current layout
	 * params and arms the container's drag handling.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touchFlag= true;
			selected_item = v;
			touchImageParams = v.getLayoutParams();
			break;
		case MotionEvent.ACTION_UP:
			selected_item = null;
			touchFlag = false;
			break;
		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the gesture can reach the container's
		// listener.
		return false;
	}

	/**
	 * Reads the current cursor row: the ImageName column names a drawable resource shown as the
	 * picture, and the Name column is returned as the word to spell.
	 */
	public String queryDatabaseWord(Cursor c) {
		ImageName = c.getString(c.getColumnIndex("ImageName"));
		// The drawable is looked up by name at run time, so each ImageName value must match a
		// drawable resource name in this package.
		int resId = getResources().getIdentifier(ImageName, "drawable", getPackageName());
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),resId);
		picture.setImageBitmap(bitmap);

		animAlpha = AnimationUtils.loadAnimation(this,R.anim.anim_alpha);

		WordName = c.getString(c.getColumnIndex("Name"));
		return WordName;
	}

	/**
	 * Cancels the countdown and any pending advance so neither runs against a destroyed activity,
	 * then frees the sound pools, the cursor and the database.
	 */
	@Override
	public void onDestroy() {

		super.onDestroy();
		countDownTimer.cancel();
		gameHandler.removeCallbacks(gameNextImage);
		spC.release();
		spW.release();
		
		cursor.close();
		mySQLiteAdapter.close();
	}


	/**
	 * Rebuilds the tile row and slot row for word: one tile and one slot per character, sized for
	 * the screen bucket and word length, with letters shuffled across the tiles.
	 */
	private void fillImageAlphabets(String word) {
        int number;
		// Views from the previous word are removed first, using the old imageCount before it is
		// overwritten below.
		if (image != null && imageDrop != null) {
			for (number = 0; number < imageCount; number++) {
				relativelayout.removeView(image[number]);
				relativelayout.removeView(imageDrop[number]);
			} 			
		}

        Display display = getWindowManager().getDefaultDisplay();
        widthOfScreen = display.getWidth();
        heightOfScreen = display.getHeight();

        // The number of tiles and slots equals the word's character count.
        imageCount = word.length();
        int posX, posY, posY1;
        System.out.println("INFO: Screen Layout is " + screenLayout);
        System.out.println("INFO: Screen Width " + widthOfScreen);
        System.out.println("INFO: Screen Height " + heightOfScreen);
        System.out.println("INFO: Screen Image Count " + imageCount);

        // Vertical offsets of the tile row (posY) and slot row (posY1) in dp, larger on bigger
        // screens.
        if (screenLayout == 1) {
        posY  = 160;
        posY1 = 210 + 10;
		} else if (screenLayout == 2) {
        posY  = 215;
        posY1 = 265 + 10;	
		} else { // 3 & 4
        posY  = 270;
        posY1 = 375 + 20;	
		}

		// Offsets and sizes are given in dp and converted to pixels for the current display
		// density.
		posY = (int) convertDpToPixel(posY, getApplicationContext());
		posY1 = (int) convertDpToPixel(posY1, getApplicationContext());

		// A rebuilt board has no drops, so both undo and redo history are cleared.
		redoButtonSrc = null;
		redoButtonDest = null;

		undoButtonSrc = null;
		undoButtonDest = null;
				
		imageParams = new ViewGroup.LayoutParams[imageCount];
		imageDroppedFlag = new Boolean[imageCount];
		topY = new int[imageCount];
		leftX = new int[imageCount];
		rightX = new int[imageCount];
		bottomY = new int[imageCount];

		image = new Button[imageCount];
		imageDrop = new Button[imageCount];

		// Marks which letter indices have already been given to a tile, so each letter is used
		// exactly once.
		String[] isletterWordTaken = new String[imageCount];

		Arrays.fill(isletterWordTaken, "false");

        // Tile size, gap and text size in dp, chosen by screen bucket and shrinking as words get
        // longer; words outside 3 to 7 letters use the default row.
        if (screenLayout == 1) {
        switch(imageCount) {
        case 3:
          imageSize = 45;
		  marginSize = 30;
		  textSize = 24;
          break;
        case 4:
          imageSize = 45;
		  marginSize = 25;
		  textSize = 24;
          break;
        case 5:
          imageSize = 45;
		  marginSize = 20;
		  textSize = 24;
          break;
        case 6:
          imageSize = 35;
          marginSize = 15;
          textSize = 22;
          break;
        case 7:
      	  imageSize = 35;
      	  marginSize = 10;
      	  textSize = 22;
          break;
        default:
          imageSize = 20;
          marginSize = 10;
          textSize = 10;
           break;
        }
        } else if (screenLayout == 2) {
            switch(imageCount) {
            case 3:
            	  imageSize = 50;
            	  marginSize = 25;
            	  textSize = 20;
                  break;
            case 4:
            	  imageSize = 50;
            	  marginSize = 25;
            	  textSize = 20;
                  break;
            case 5:
            	  imageSize = 44;
            	  marginSize = 20;
            	  textSize = 18;
                  break;
            case 6:
            	  imageSize = 40;
            	  marginSize = 10;
            	  textSize = 16;
                  break;
            case 7:
            	  imageSize = 40;
            	  marginSize = 5;
            	  textSize = 16;
                  break;
            default:
            	  imageSize = 30;
            	  marginSize = 3;
            	  textSize = 12;
                  break;
            }	
        } else { // 3 & 4 
        switch(imageCount) {
        case 3:
      	  imageSize = 70;
      	  marginSize = 50;
      	  textSize = 30;
          break;
       case 4:
     	  imageSize = 70;
   	      marginSize = 40;
   	      textSize = 30;
          break;
       case 5:
     	  imageSize = 70;
   	      marginSize = 30;
   	      textSize = 30;
          break;
       case 6:
     	  imageSize = 60;
   	      marginSize = 20;
   	      textSize = 20;
          break;
       case 7:
     	  imageSize = 60;
   	      marginSize = 15;
   	      textSize = 20;
          break;
       default:
     	  imageSize = 50;
   	      marginSize = 10;
   	      textSize = 15;
          break;
       }
	}
		
		System.out.println("INFO BEFORE: Layout Image Size " + imageSize);
		System.out.println("INFO BEFORE: Layout Margin Size " + marginSize);
		System.out.println("INFO BEFORE: Layout Text Size " + textSize);

		imageSize = (int) convertDpToPixel(imageSize, getApplicationContext());
		marginSize = (int) convertDpToPixel(marginSize, getApplicationContext());
		textSize = (int) convertDpToPixel(textSize, getApplicationContext());

		// Centres the row: with a 1080 px width, 4 tiles of 150 px and 75 px gaps, posX = (1080 -
		// 600 - 225) / 2 = 127.
		posX  = (widthOfScreen - (imageCount * imageSize) - ((imageCount - 1) * marginSize)) / 2;
		
		// When the row is wider than the screen it starts at the left edge instead of a negative
		// margin.
		if (posX < 0) {
			posX = 0;
		}

		System.out.println("INFO: Layout Image Size " + imageSize);
		System.out.println("INFO: Layout Margin Size " + marginSize);
		System.out.println("INFO: Layout Text Size " + textSize);
		
		System.out.println("INFO: Layout POS Y " + posY);
		System.out.println("INFO: Layout POS Y1 " + posY1);

        // Every reader indexes this array at position + 1, so the letter for slot n comes from
        // element n + 1; the leading space fills element 0, which split("") no longer leaves empty.
        LetterofWord = (" " + word).split("");
        Random rnd = new Random();
        // Only this first draw is bumped off index 0; later draws at the end of the loop may pick
        // 0.
        randomNo = rnd.nextInt(imageCount);
		if (randomNo == 0) {
			randomNo = 1;
		}

		// Each pass adds a tile and the slot directly below it at the same x, then moves x right
		// by one tile plus one gap.
		for (number = 0; number < imageCount; number++) {
			System.out.println("INFO: Layout POS X " + posX + " for " + number);
			image[number] = new Button(this);
			imageDrop[number] = new Button(this);

			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(imageSize, imageSize);
			params1.setMargins(posX,posY, 0, 0);
			relativelayout.addView(image[number], params1);
			
			RelativeLayout.LayoutParams params11 = new RelativeLayout.LayoutParams(imageSize,imageSize);
			params11.setMargins(posX,posY1, 0, 0);
			relativelayout.addView(imageDrop[number], params11);
			
			posX = posX + marginSize + imageSize;
	
			image[number].setClickable(false);
			image[number].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			image[number].setBackgroundResource(R.drawable.custombutton);
			image[number].setTypeface(null, Typeface.BOLD);

			// Pick a letter not yet placed, probing forward from the random index
			if (isletterWordTaken[randomNo] == "false") {
				isletterWordTaken[randomNo] = "true";
			} else {
				// Linear probing with wrap-around, e.g. with 4 letters and indices 2 and 3 taken,
				// a draw of 2 probes 3 and then 0.
				do {
					randomNo = (randomNo + 1) % imageCount;
				} while (!isletterWordTaken[randomNo].equals("false"));
				isletterWordTaken[randomNo] = "true";
			}

			// The tile shows the letter at the chosen index; index + 1 skips the padding element
			// of LetterofWord.
			image[number].setText(LetterofWord[randomNo+1]);
			// These params are read back from the view, which holds the RelativeLayout params
			// given to it by addView above.
			imageParams[number] = image[number].getLayoutParams();

			imageDrop[number].setText("");
			imageDrop[number].setClickable(false);
			imageDrop[number].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			
			imageDrop[number].setBackgroundResource(R.drawable.custombutton1);

			imageDrop[number].setTypeface(null, Typeface.BOLD);
			imageDroppedFlag[number] = false;
			// Only tiles get the activity's touch listener; slots stay passive and are tested as
			// drop targets by the container.
			image[number].setOnTouchListener(this);
			// A fresh random index is drawn for the next tile, and probing resolves any collision
			// with letters already used.
			randomNo = rnd.nextInt(imageCount);
		}
	}

    /**
     * Moves to the next word, wrapping from the last row back to the first, rebuilds the board and
     * restarts the countdown.
     */
    private void goToNextImage() {
		// wordCount is the cursor's row count, so the last valid position is wordCount - 1.
		if (cursor.getPosition() < wordCount - 1) {
			cursor.moveToNext();
            WordSpell = queryDatabaseWord(cursor);
		} else {
			cursor.moveToFirst();
            WordSpell = queryDatabaseWord(cursor);
		}
        fillImageAlphabets(WordSpell);
        // Resets the bar's progress before the restart; the countdown's onTick writes gameDuration
        // and the bar again as time passes.
        gameDuration = 20;
		timeBar.setProgress(gameDuration);
		// start() alone would leave a running countdown, or the advance posted when time ran out,
		// going beside the new one.
		countDownTimer.cancel();
		gameHandler.removeCallbacks(gameNextImage);
		countDownTimer.start();
	}

    /**
     * Converts dp to pixels with densityDpi / 160, e.g. on a 480 dpi screen 50 dp becomes 150 px.
     */
    public static float convertDpToPixel(float dp, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int density = metrics.densityDpi;
        float px = dp * (density / 160f);
        System.out.println("Density of the screen is " + density);
        return px;
    }

    /**
     * Uses scaledDensity, which includes the user's font scale, so the result can differ from the
     * dp conversion for the same value.
     */
    public static float convertSpToPixel(float sp, Context context){
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return sp * scaledDensity;
    }
}
