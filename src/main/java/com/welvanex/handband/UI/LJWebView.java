/*
 * Stacks a full-size WebView, a horizontal bar pinned to the top and a centred spinner in one
 * FrameLayout. The chrome client passes page progress to the bar and to showBar, which shows the
 * indicator chosen by progressStyle while progress is under 100 and hides both at 100. loadUrl
 * shows the indicator before the load starts, and the settings setters pass straight to the
 * WebView's settings.
 */
package com.welvanex.handband.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * a WebView with a loading bar over it: a thin bar along the top, or a
 * spinning circle in the middle (Circle), shown until the page has loaded.
 */
public class LJWebView extends FrameLayout {
	/**
	 * A style other than BAR (0) or Circle (1) leaves both indicators hidden.
	 */
	public static int Circle = 1;
	private static final int BAR = 0;

	private Context context;
	private WebView mWebView;
	private ProgressBar mBar;
	private ProgressBar mCircle;
	private int progressStyle = BAR;
	/**
	 * Height in pixels used when the bar is added; setBarHeight also updates the bar's live layout
	 * params.
	 */
	private int barHeight = 8;

	public LJWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		mWebView = new WebView(context);
		addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// A max of 100 matches the 0-100 values that onProgressChanged receives, so progress is
		// set directly.
		mBar.setMax(100);
		addView(mBar, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight, Gravity.TOP));
		mCircle = new ProgressBar(context);
		mCircle.setVisibility(View.GONE);
		addView(mCircle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				mBar.setProgress(newProgress);
				showBar(newProgress < 100);
			}
		});
	}

	private void showBar(boolean show) {
		mBar.setVisibility(show && progressStyle == BAR ? View.VISIBLE : View.GONE);
		mCircle.setVisibility(show && progressStyle == Circle ? View.VISIBLE : View.GONE);
	}

	public void setProgressStyle(int style) {
		progressStyle = style;
		// Whether a load is under way is read from the current visibility, so a style change in
		// mid-load moves to the other indicator without waiting for the next progress update.
		showBar(mBar.getVisibility() == View.VISIBLE || mCircle.getVisibility() == View.VISIBLE);
	}

	public void setBarHeight(int height) {
		barHeight = height;
		mBar.getLayoutParams().height = height;
		mBar.requestLayout();
	}

	public void setUseWideViewPort(boolean use) {
		mWebView.getSettings().setUseWideViewPort(use);
	}

	public void setSupportZoom(boolean support) {
		mWebView.getSettings().setSupportZoom(support);
	}

	public void setBuiltInZoomControls(boolean enabled) {
		mWebView.getSettings().setBuiltInZoomControls(enabled);
	}

	public void setJavaScriptEnabled(boolean enabled) {
		mWebView.getSettings().setJavaScriptEnabled(enabled);
	}

	public void setCacheMode(int mode) {
		mWebView.getSettings().setCacheMode(mode);
	}

	public void setWebViewClient(WebViewClient client) {
		mWebView.setWebViewClient(client);
	}

	public void loadUrl(String url) {
		showBar(true);
		mWebView.loadUrl(url);
	}
}
