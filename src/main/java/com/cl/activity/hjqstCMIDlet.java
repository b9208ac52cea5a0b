/*
 * Hosts a single CGame screen for the MIDlet lifecycle. The constructor publishes the instance in
 * the static midlet field. startApp creates the static CGame display lazily and makes it current.
 * destroyApp clears both statics, so a later startApp builds a fresh CGame.
 */
package com.cl.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.cl.game.CGame;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class hjqstCMIDlet extends MIDlet {

	public static hjqstCMIDlet midlet;
	public static CGame display;
	public static int playerSorce=0;
	Handler handler = new Handler();

	
	public hjqstCMIDlet() {
		midlet = this;
		context = this;
	}

	@Override
	public void startApp() {
		if (display==null) 
		{
			display = new CGame();
		}
		Display.getDisplay(midlet).setCurrent(display);  	
	}

	@Override
	public void pauseApp() {

	}

	@Override
	public void destroyApp(boolean unconditional) {
		midlet.notifyDestroyed();
		midlet = null;
		display = null;
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	

	/**
	 * Posting to the Handler created with this object shows the toast on that object's
	 * constructing thread, even when called from another thread.
	 */
	public void showToast (final String msg)
	{
		handler.post(new Runnable() {
			public void run() {
				Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
			}
		});
	}

}
