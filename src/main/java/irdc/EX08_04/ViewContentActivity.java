/*
 * Shows one file's page in a WebView and lets the user move through the received URL array with up
 * and down arrows and change the text size with two buttons. onCreate reads the urls and position
 * extras and sets up the WebView in initUrl. initHeader then loads the page and sets the arrows,
 * and each arrow press changes position by one and calls initHeader again.
 */
package irdc.EX08_04;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

public class ViewContentActivity extends Activity {
	private WebView wv = null;
	private int fontsize=14;
	private int MIN_SIZE=8;
	private int MAX_SIZE=20;
	private String[] urls = null;
	private int position;
	@Override
	public void onCreate(Bundle bundle) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(bundle);
		setContentView(R.layout.webview);

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		urls = extras.getStringArray("urls");
		position = extras.getInt("position");

		initUrl();
		initHeader(position, this.urls);
	}

	private void initUrl() {
		wv = (WebView) findViewById(R.id.webcontent);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		// Links open inside this WebView instead of an outside browser.
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String addurl) {
				view.loadUrl(addurl);
				return false;
			}
		});
		wv.getSettings().setBuiltInZoomControls(true);
	}

	private void initHeader(int pos, String[] urls) {
		TextView tvPageInfo = (TextView) findViewById(R.id.tvPageInfo);
		// The page counter is one-based: position 2 of 5 URLs shows 3/5.
		String pageInfo = new StringBuilder(String.valueOf(pos + 1)).append(
				"/").append(urls.length).toString();
		tvPageInfo.setText(pageInfo);
		ImageButton btnArrowUp = (ImageButton) findViewById(R.id.btnArrowUp);
		ImageButton btnArrowDown = (ImageButton) findViewById(R.id.btnArrowDown);
		// The arrows are made unclickable at the ends, which keeps position inside the url array
		// as clickHandler steps it.
		if (pos == 0) {
			btnArrowUp.setClickable(false);
			btnArrowUp.setImageResource(R.drawable.arrowupd);
			// A single entry is the last one as well.
			btnArrowDown.setClickable(urls.length > 1);
			btnArrowDown.setImageResource(urls.length > 1 ? R.drawable.arrowdowne
					: R.drawable.arrowdownd);
		} else if (pos > 0 && pos < (urls.length - 1)) {
			btnArrowUp.setClickable(true);
			btnArrowUp.setImageResource(R.drawable.arrowupe);
			btnArrowDown.setClickable(true);
			btnArrowDown.setImageResource(R.drawable.arrowdowne);
		} else {
			btnArrowUp.setClickable(true);
			btnArrowUp.setImageResource(R.drawable.arrowupe);
			btnArrowDown.setClickable(false);
			btnArrowDown.setImageResource(R.drawable.arrowdownd);
		}
		wv.loadUrl(urls[pos]);
	}

	public void clickHandler(View view) {
		switch (view.getId()) {
		case R.id.btnArrowUp:
			position--;
			initHeader(position, this.urls);
			break;
		case R.id.btnArrowDown:
			position++;
			initHeader(position, this.urls);
			break;
		case R.id.btnTSub:
			// The size stays within 8 to 20, and the script is still sent at a bound. '$' is
			// replaced by the size, so pressing minus at 14 sends fontSize '13px' to the element
			// div_content.
			if(fontsize>MIN_SIZE)
				fontsize--;
			String js="javascript:document.getElementById('div_content').style.fontSize = '$px';";
			js=js.replace("$", String.valueOf(fontsize));
			wv.loadUrl(js);
			break;
		case R.id.btnTAdd:
			if(fontsize<MAX_SIZE)
				fontsize++;
			String js2="javascript:document.getElementById('div_content').style.fontSize = '$px';";
			js2=js2.replace("$", String.valueOf(fontsize));
			wv.loadUrl(js2);
			break;
		}
	}
}
