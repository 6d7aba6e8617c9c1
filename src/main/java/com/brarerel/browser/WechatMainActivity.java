/*
 * Loads one category's search page in a full-screen WebView. The channelId extra picks the
 * category from the stored search categories, and the query kept by the application is URL-encoded
 * and appended to that category's url.
 */
package com.brarerel.browser;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brarerel.desktop.model.AppParmData;
import com.brarerel.desktop.model.CatsBean;
import com.brarerel.desktop.other.BufferStoreUtil;
import com.brarerel.desktop.other.HttpRequestUtil;

import java.net.URLEncoder;

/**
 * Browser screen: loads the search page of the category "channelId" for the query in AppParmData.
 */
public class WechatMainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);

		int channelId = getIntent().getIntExtra("channelId", 0);
		String text = ((AppParmData) getApplication()).getSearch_para_value();
		BufferStoreUtil<CatsBean> searchCatsBeanStoreUtil = new BufferStoreUtil<CatsBean>(HttpRequestUtil.DB_PATH + "/searchCatsBeanStore.txt");
		for (CatsBean catsBean : searchCatsBeanStoreUtil.read()) {
			if (catsBean.getId() == channelId) {
				try {
					// Spaces become plus signs: a url ending in "?q=" with the query "a b" loads
					// "…?q=a+b". If no category has the id, nothing loads.
					webView.loadUrl(catsBean.getUrl() + URLEncoder.encode(text, "UTF-8"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}
}
