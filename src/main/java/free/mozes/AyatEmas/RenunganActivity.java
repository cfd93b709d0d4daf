/*
 * Shows one page in a WebView built in code and set as the activity's only content, loading
 * whatever address the starting intent supplies.
 */
package free.mozes.AyatEmas;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the renungan page whose address comes in the "url" extra.
 */
public class RenunganActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Because it is created here and passed to setContentView, it becomes the sole child of
        // android.R.id.content.
        WebView webView = new WebView(this);
        // Links within the post open here rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // getStringExtra yields null when the starter omitted "url".
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
