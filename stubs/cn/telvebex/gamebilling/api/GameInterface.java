/*
 * Stand-in for the billing SDK's GameInterface, written for this port. No billing service is
 * reached: the game is not activated until setActivateFlag says so, and the billing view's
 * confirm answers unpaid (error 8); only a test's own call reports a success.
 */
package cn.telvebex.gamebilling.api;

import java.util.HashMap;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class GameInterface {

	public interface BillingViewCallBack {
		void onBillingFinish();

		void onBillingSuccess();

		void onUserOperCancel();

		void onUserOperError(int errCode);
	}

	public interface GameExitCallback {
		void onCancelExit();

		void onConfirmExit();
	}

	public interface AnimationCompleteCallback {
		void onAnimationCompleted(boolean isMusicEnabled);
	}

	/** Error code of a billing that did not go through. */
	public static final int ERROR_BILLING_FAILED = 8;

	private static final HashMap<String, Boolean> activateFlags = new HashMap<String, Boolean>();

	private GameInterface() {
	}

	/** Nothing to set up: there is no billing service behind this stand-in. */
	public static void initializeApp(Activity activity, String name, String cpName, String serviceTel) {
	}

	public static synchronized boolean getActivateFlag(String key) {
		return Boolean.TRUE.equals(activateFlags.get(key));
	}

	public static synchronized void setActivateFlag(String key, boolean value) {
		activateFlags.put(key, value);
	}

	/** There is no exit prompt without a billing service: the exit is confirmed at once. */
	public static void exit(GameExitCallback callback) {
		callback.onConfirmExit();
	}

	/** The view that offers the activation: confirm answers unpaid, cancel reports the cancel. */
	public static View createBillingView(Context context, final BillingViewCallBack callback) {
		LinearLayout view = new LinearLayout(context);
		view.setOrientation(LinearLayout.VERTICAL);
		TextView offer = new TextView(context);
		offer.setText("激活完整版游戏？");
		view.addView(offer);
		Button confirm = new Button(context);
		confirm.setText("确定");
		confirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				callback.onUserOperError(ERROR_BILLING_FAILED);
			}
		});
		view.addView(confirm);
		Button cancel = new Button(context);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				callback.onUserOperCancel();
			}
		});
		view.addView(cancel);
		return view;
	}
}
