/*
 * Acts as a launch screen. It plays an opening animation, then starts the hjqstCMIDlet game
 * activity and closes itself. The animation's completion callback copies the music choice into the
 * static CGame.bMusicOn, which is shared with the game. GameInterface.initializeApp runs after the
 * animation view is built but before it becomes the content view. Touches are reported unhandled,
 * and the back key asks for confirmation before quitting.
 */
package cn.telvebex.gamebillingdemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.telvebex.gamebilling.api.GameInterface;
import cn.telvebex.gamebilling.view.OpeningAnimation;

import com.cl.game.CGame;

public class GameInitialization extends Activity {

	private OpeningAnimation mOpeningAnimation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mOpeningAnimation = new OpeningAnimation(this, new GameInterface.AnimationCompleteCallback() {

			public void onAnimationCompleted(boolean isMusicEnabled) {
				// The game activity is started before the music flag is written. Both branches
				// then finish and differ only in the value stored.
				startActivity(new android.content.Intent(GameInitialization.this, com.cl.activity.hjqstCMIDlet.class));
				if (isMusicEnabled) {
					CGame.bMusicOn = true;
					finish();
				} else {
					CGame.bMusicOn = false;
					finish();
				}
			}

		});

		GameInterface.initializeApp(this,
			"雇佣兵世界大战","Example Studio", "4001234567");
		
		setContentView(mOpeningAnimation);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// destroySplash runs on every destroy, including after the normal finish from the
		// animation callback.
		mOpeningAnimation.destroySplash();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean eventProcessed = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Consuming the back key keeps the activity open until the user answers the dialog.
			eventProcessed = true;

			// The negative button does nothing beyond the dialog's own dismissal, so the activity
			// keeps running.
			DialogInterface.OnClickListener cancelBtnListener = new DialogInterface.OnClickListener() {
				public void onClick(
					DialogInterface dialog, int which) {

				}
			};

			DialogInterface.OnClickListener okBtnListener = new DialogInterface.OnClickListener() {
				public void onClick(
					DialogInterface dialog,
					int whichButton) {
					finish();
				}
			};
			new AlertDialog.Builder(GameInitialization.this)
				.setMessage("是否要退出吗？")
				.setNegativeButton("否",
					cancelBtnListener)
				.setPositiveButton("是",
					okBtnListener).show();

			break;

		default:
			eventProcessed = super.onKeyDown(keyCode, event);
		}
		return eventProcessed;
	}

}
