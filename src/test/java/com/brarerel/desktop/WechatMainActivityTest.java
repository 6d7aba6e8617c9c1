/*
 * Drives a search on MainActivity through the dropdown, the search button or a history row. It
 * then builds WechatMainActivity from the started Intent and checks the URL its WebView loaded,
 * along with the saved history or the toast.
 */
package com.brarerel.desktop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import com.brarerel.browser.WechatMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Searches from the search screen, followed into the browser screen, with the category server's
 * stand-in from stubs/ running.
 */
@RunWith(RobolectricTestRunner.class)
public class WechatMainActivityTest {

	// Taps row position of the dropdown, as a finger on the list does.
	static void pick(AutoCompleteTextView auto, int position) {
		// The dropdown is the field's private mPopup, read by reflection; the item click then
		// reaches the field's listener with an id equal to the position.
		ListPopupWindow popup = ReflectionHelpers.getField(auto, "mPopup");
		ListView list = popup.getListView();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	// Follows the Intent that the search screen started into the browser screen.
	static String browse(MainActivity activity, int channelId) {
		// getNextStartedActivity consumes the Intent, so each test can follow only one start.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(WechatMainActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(channelId, intent.getIntExtra("channelId", 0));
		WechatMainActivity browser = Robolectric.buildActivity(WechatMainActivity.class, intent).setup().get();
		ViewGroup content = browser.findViewById(android.R.id.content);
		// setContentView(webView) makes the WebView the content frame's first child; the shadow
		// reports the last URL passed to loadUrl.
		return shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
	}

	@Test
	public void pickingACategoryRowSearchesItsPage() throws Exception {
		MainActivity activity = MainActivityTest.start(null);
		AutoCompleteTextView auto = activity.findViewById(R.id.etSearch);
		auto.setText("a b");
		MainActivityTest.idle();
		// Row 2 is the third search category, id 1399; its url plus "a b" encoded gives q=a+b.
		pick(auto, 2);
		assertEquals("a b,", MainActivityTest.history());
		// peek leaves the Intent in place for browse to consume.
		Intent intent = shadowOf(activity).peekNextStartedActivity();
		assertEquals(1, intent.getIntExtra("browserType", 0));
		assertEquals("https://www.bing.com/images/search?q=a+b", browse(activity, 1399));
	}

	@Test
	public void pickingACategoryRowAfterTheHistoryWasShownSearchesThatCategory() throws Exception {
		MainActivity activity = MainActivityTest.start("a b,");
		AutoCompleteTextView auto = activity.findViewById(R.id.etSearch);
		auto.performClick();
		// Typing after the history was shown must switch the dropdown to category rows, so row 2
		// is again id 1399.
		auto.setText("a b");
		MainActivityTest.idle();
		pick(auto, 2);
		assertEquals("https://www.bing.com/images/search?q=a+b", browse(activity, 1399));
	}

	@Test
	public void searchButtonSearchesChannel1397() {
		MainActivity activity = MainActivityTest.start(null);
		((AutoCompleteTextView) activity.findViewById(R.id.etSearch)).setText("abc");
		// The button searches channel 1397 and saves the query.
		activity.findViewById(R.id.btnSearch).performClick();
		assertEquals("abc,", MainActivityTest.history());
		assertEquals("https://www.bing.com/search?q=abc", browse(activity, 1397));
	}

	@Test
	public void pickingAHistoryEntrySearchesTheFirstCategory() {
		MainActivity activity = MainActivityTest.start("h1,h2,h3,h4,h5,");
		AutoCompleteTextView auto = activity.findViewById(R.id.etSearch);
		auto.performClick();
		// The history shows h5, h4, h3, h2, h1, so position 3 is h2; history rows search channel
		// 1398.
		pick(auto, 3);
		assertEquals("正在新闻中搜索..h2", ShadowToast.getTextOfLatestToast());
		assertEquals("https://www.bing.com/news/search?q=h2", browse(activity, 1398));
	}
}
