/*
 * Splash screen that loads the column list while the activity is being constructed and records
 * whether that worked in EX08_04.webWorkState. If loading failed, onCreate shows an alert whose
 * only button ends the process. Otherwise it opens EX08_04 half a second later and finishes
 * itself.
 */
package irdc.EX08_04;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

public class WelcomeActivity extends Activity {

	/**
	 * The fetch runs synchronously on the thread constructing the activity, before onCreate.
	 */
	public WelcomeActivity() {
		super();
		EX08_04.webWorkState = EX08_04.getContent("GetColumns",
				"http://feeds.example:8023/GetColumns?siteid=42", 0);
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (!EX08_04.webWorkState) {
			new AlertDialog.Builder(WelcomeActivity.this)
					.setTitle(R.string.tishi)
					.setMessage(R.string.jianchawangluo)
					.setPositiveButton(R.string.queding,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {

									System.exit(0);
								}

							}).show();
		}

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 全屏显示
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.welcome);
		// With the alert up, only its button goes on: it ends the app.
		if (!EX08_04.webWorkState)
			return;
		// Posted to the UI thread's looper, so the splash stays up for at least 500 ms before
		// EX08_04 starts.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				Intent i = new Intent();
				i.setClass(WelcomeActivity.this, EX08_04.class);
				WelcomeActivity.this.finish();
				WelcomeActivity.this.startActivity(i);
			}
		}, 500);
	}

}
