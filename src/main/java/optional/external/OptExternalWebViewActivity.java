package optional.external;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import main.Main;

import skeleton.config.AppConfig;
import skeleton.lib.R;
import skeleton.log.Log;
import skeleton.misc.LocaleChooser;

/**
 * Shows one URL in an in-app WebView under a toolbar. onCreate finishes the activity when the
 * intent or its URL extra is missing, then wires two web clients that keep the toolbar title and
 * the progress bar up to date. The title field is shared state: it is seeded from config,
 * overwritten by each page title that arrives, and reapplied in onResume. Menu items open, copy or
 * share the page currently shown, and back presses move through web history before leaving.
 */
public class OptExternalWebViewActivity extends AppCompatActivity {
    /**
     * OptExternalPages.openPage puts the URL under this key.
     */
    static final String INTENT_EXTRA_URL = "optional.external.URL";

    public Toolbar toolbar;
    public ProgressBar progressBar;
    public WebView webView;
    public String title;

    /**
     * Field initializers run during construction, before the framework calls attachBaseContext, so
     * localeChooser is already set when that method uses it.
     */
    public final AppConfig appConfig = Main.get(AppConfig.class);
    public final LocaleChooser localeChooser = Main.get(LocaleChooser.class);

    public final ExternalWebChromeClient myWebChromeClient = new ExternalWebChromeClient();
    public final ExternalWebViewClient myWebViewClient = new ExternalWebViewClient();

    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the chosen locale apply to this activity's resources.
        super.attachBaseContext(localeChooser.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // webView stays null when onCreate finishes early, so the null check avoids a crash on
        // back.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        if (intent == null) {
            Log.warn(null, "no intent given - finishing");
            finish();
            return;
        }

        setContentView(R.layout.external_web_view_activity);

        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        // Both the close icon and the up arrow end up calling this listener, so either one closes
        // the page.
        toolbar.setNavigationOnClickListener(v -> finish());

        if (appConfig.getBoolean("external.show_close_button", true)) {
            toolbar.setNavigationIcon(R.drawable.app_icon_close);
        } else {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        progressBar = findViewById(R.id.progress_bar);
        webView = findViewById(R.id.web_view);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(myWebChromeClient);
        webView.setWebViewClient(myWebViewClient);

        String url = intent.getStringExtra(INTENT_EXTRA_URL);

        // A missing URL or one made only of whitespace closes the activity instead of loading a
        // blank page.
        if (url == null || url.trim().isEmpty()) {
            Log.warn(null, "no url given - finishing");
            finish();
            return;
        }

        // When config has no external.title, title stays null until a page reports its own title.
        title = appConfig.getString("external.title");

        try {
            // Any exception thrown while parsing or loading the URL is logged, and the activity
            // finishes.
            webView.loadUrl(Uri.parse(url).toString());
        } catch (Throwable e) {
            Log.warn(null, "bad url %s - finishing: %s", url, e);
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.external_web_view, menu);

        // Each item is made visible only when its flag is on, and every flag defaults to true;
        // when a flag is off, the item keeps the visibility set in the menu resource.
        if (appConfig.getBoolean("external.show_open_with_action", true)) {
            menu.findItem(R.id.external_open_with).setVisible(true);
        }
        if (appConfig.getBoolean("external.show_copy_link_action", true)) {
            menu.findItem(R.id.external_copy_link).setVisible(true);
        }
        if (appConfig.getBoolean("external.show_share_action", true)) {
            menu.findItem(R.id.external_share).setVisible(true);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // All three actions use webView.getUrl(), which is the page shown now and can differ from
        // the starting URL after the user follows links.
        if (item.getItemId() == R.id.external_open_with) {
            Intent openLinkIntent = new Intent(Intent.ACTION_VIEW);
            openLinkIntent.setData(Uri.parse(webView.getUrl()));
            startActivity(openLinkIntent);
            return true;
        } else if (item.getItemId() == R.id.external_copy_link) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("URL", webView.getUrl());
            clipboard.setPrimaryClip(clip);
            return true;
        } else if (item.getItemId() == R.id.external_share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, webView.getUrl());
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The stored title is put back, for example after returning from the share screen, and
        // once a page has reported its title, that is the one restored.
        if (title != null) {
            setTitle(title);
        }
    }

    /**
     * Each received page title goes to the toolbar and is also stored, so onResume can restore it
     * later.
     */
    private class ExternalWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            toolbar.setTitle(title);
            OptExternalWebViewActivity.this.title = title;
        }
    }

    private class ExternalWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
