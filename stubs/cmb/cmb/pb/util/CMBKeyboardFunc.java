// Stand-in for the bank's CMBKeyboardFunc (secure keyboard hook for WebViews): a plain replacement that
// handles no URL, so every page loads as usual.
package cmb.pb.util;

import android.app.Activity;
import android.webkit.WebView;

public class CMBKeyboardFunc {
	public CMBKeyboardFunc(Activity activity) {
	}

	public boolean HandleUrlCall(WebView view, String url) {
		return false;
	}
}
