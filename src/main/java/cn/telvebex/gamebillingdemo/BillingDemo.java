/*
 * Gates this activity behind a one-time activation purchase. onCreate reads the activation flag
 * for key "000". If the flag is unset, it shows GameInterface's billing view, whose callbacks
 * store the flag on success, show a toast for some errors, or finish. If the flag is already set,
 * only a toast appears and no content view is set. The back key goes through GameInterface.exit.
 */
package cn.telvebex.gamebillingdemo;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import cn.telvebex.gamebilling.api.GameInterface;

public class BillingDemo extends Activity {
	private View mMainView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// onBillingSuccess writes this same key, so later launches skip the billing view after a
		// successful purchase.
		boolean activate = GameInterface.getActivateFlag("000");
		if (!activate) {
			mMainView = GameInterface.createBillingView(this, new GameInterface.BillingViewCallBack() {
				public void onBillingFinish() {
					finish();
				}

				public void onBillingSuccess() {
					GameInterface.setActivateFlag("000", true);
					Toast.makeText(BillingDemo.this, "激活成功", Toast.LENGTH_LONG).show();
				}

				// Cancelling finishes the activity without storing the flag, so billing is offered
				// again on the next launch.
				public void onUserOperCancel() {
					finish();
				}

				public void onUserOperError(int errCode) {
					// Error codes other than 6, 7 and 8 fall to default and show no message.
					switch (errCode) {
					case 6:
						Toast.makeText(BillingDemo.this, "短信激活失败", Toast.LENGTH_SHORT).show();
						break;
					case 7:
						Toast.makeText(BillingDemo.this, "联网错误", Toast.LENGTH_SHORT).show();
						break;
					case 8:
						Toast.makeText(BillingDemo.this, "计费失败了",Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
					}
				}
			});
			setContentView(mMainView);
		}else{
			Toast.makeText(this, "已经激活成功", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean eventProcessed = false;
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			// Marking the key handled keeps super.onKeyDown from closing the activity; it finishes
			// only through onConfirmExit.
			eventProcessed = true;
			GameInterface.exit(new GameInterface.GameExitCallback() {

				@Override
				public void onCancelExit() {
				}

				@Override
				public void onConfirmExit() {
					finish();
				}
			});
			break;
		default:
			eventProcessed = super.onKeyDown(keyCode, event);
		}
		return eventProcessed;
	}
}
