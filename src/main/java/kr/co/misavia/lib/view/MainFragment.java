/*
 * Shows a web page in a WebView: the URL from setPush, or the main URL resource when that is null
 * or empty.
 */
package kr.co.misavia.lib.view;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kr.co.gooroo.letcargo.R;

public class MainFragment extends Fragment {
	private String url;

	/**
	 * Only url is kept and code is ignored; it takes effect only if called before onCreateView.
	 */
	public void setPush(String code, String url) {
		this.url = url;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		WebView webView = new WebView(getActivity());
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links inside this view.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(TextUtils.isEmpty(url) ? getString(R.string.main_url) : url);
		return webView;
	}
}
