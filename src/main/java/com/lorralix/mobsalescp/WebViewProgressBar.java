package com.lorralix.mobsalescp;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * Shows progressBar while a page loads and hides it when the page has finished. The screen sets
 * the static progressBar before attaching a new client.
 */
public class WebViewProgressBar extends WebViewClient {

	/**
	 * This field is static, so every client shows and hides whichever bar was set last.
	 */
	public static ProgressBar progressBar;

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// Shown when each page starts loading, including redirects to a new page.
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// GONE so the bar takes no space once the page has loaded.
		progressBar.setVisibility(View.GONE);
	}
}
