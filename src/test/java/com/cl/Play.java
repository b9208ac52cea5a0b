/*
 * A single JUnit test that reads system properties for the starting activity, the step list and
 * the output folder. It replays each step through a Host and prints the path of every PNG it
 * writes, then the number of steps played.
 */
package com.cl;

import java.io.File;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import cn.telvebex.gamebillingdemo.GameInitialization;

/**
 * Plays the game from the launcher, or from the activity whose class the system property
 * "activity" names, on a 480x320 screen, by the steps in the system property "steps", separated
 * by spaces:
 * key:NAME or key:NAME:ms (a KeyEvent name without KEYCODE_, held for ms), tap:x,y,
 * drag:x0,y0,x1,y1:ms, wait:ms and shot:name (a PNG of the screen). The last screen is written
 * too. Files go to the folder in "shots" (target/screens).
 */
@RunWith(J2meTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class Play {

	@Test
	public void play() throws Exception {
		File dir = new File(System.getProperty("shots", "target/screens"));
		Host host = new Host().launch(System.getProperty("activity", GameInitialization.class.getName())).run(100);
		String steps = System.getProperty("steps", "").trim();
		int n = 0;
		// An empty or blank steps property gives no steps, and splitting on runs of whitespace
		// tolerates repeated spaces.
		for (String step : steps.isEmpty() ? new String[0] : steps.split("\\s+")) {
			// "key:DPAD_RIGHT:300" splits into three parts. A missing part throws
			// ArrayIndexOutOfBoundsException and a bad number throws NumberFormatException, and
			// either one ends the test.
			String[] p = step.split(":");
			switch (p[0]) {
			case "key":
				// An unknown name gives KEYCODE_UNKNOWN rather than an error; the hold defaults to
				// 50 ms when there is no third part.
				host.key(KeyEvent.keyCodeFromString("KEYCODE_" + p[1]), p.length > 2 ? Long.parseLong(p[2]) : 50);
				break;
			case "tap": {
				String[] xy = p[1].split(",");
				host.tap(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
				break;
			}
			case "drag": {
				String[] c = p[1].split(",");
				host.drag(Integer.parseInt(c[0]), Integer.parseInt(c[1]), Integer.parseInt(c[2]), Integer.parseInt(c[3]),
						Long.parseLong(p[2]));
				break;
			}
			case "wait":
				host.run(Long.parseLong(p[1]));
				break;
			case "shot":
				System.out.println("screen: " + host.shot(new File(dir, p[1] + ".png")).getAbsolutePath());
				break;
			default:
				throw new IllegalArgumentException("unknown step " + step);
			}
			n++;
		}
		// A last 100 ms lets the final step's effects be drawn before last.png is taken.
		host.run(100);
		System.out.println("screen: " + host.shot(new File(dir, "last.png")).getAbsolutePath());
		System.out.println(n + " steps played");
	}
}
