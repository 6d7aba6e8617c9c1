/*
 * Robolectric tests of MainActivity, the search screen. Each test builds it with start, optionally
 * after seeding the saved history, then checks its views, its dropdown rows, the SharedPreferences
 * history or the category stores. SERVER_URL is reset after each test. offlineSearchCatsStore
 * points it at a refused port, so stores a test writes are kept when the activity starts.
 */
package com.brarerel.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.brarerel.desktop.model.AppParmData;
import com.brarerel.desktop.model.CatsBean;
import com.brarerel.desktop.other.BufferStoreUtil;
import com.brarerel.desktop.other.HttpRequestUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The search screen's jobs, with the category server's stand-in from stubs/ running.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Saving with commit before building the activity makes the history visible when the activity
	 * starts; setup runs it through to resumed and visible, and null leaves the preferences
	 * untouched.
	 */
	static MainActivity start(String history) {
		if (history != null) {
			RuntimeEnvironment.getApplication().getSharedPreferences("search_history", Context.MODE_PRIVATE)
					.edit().putString("history", history).commit();
		}
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * History is one comma-terminated string, such as "a,b,"; it is empty when nothing is saved.
	 */
	static String history() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("search_history", Context.MODE_PRIVATE)
				.getString("history", "");
	}

	// Lets the dropdown's filter thread finish and post its rows.
	static void idle() throws InterruptedException {
		// Ten rounds of a 20 ms sleep followed by a main-looper idle, about 200 ms in all.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static List<String> rows(AutoCompleteTextView auto) {
		List<String> rows = new ArrayList<String>();
		ListAdapter adapter = auto.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add(adapter.getItem(i).toString());
		}
		return rows;
	}

	/**
	 * Captured per test instance because SERVER_URL is a mutable static that other tests rewrite.
	 */
	private final String server = HttpRequestUtil.SERVER_URL;

	@After
	public void restoreServer() {
		HttpRequestUtil.SERVER_URL = server;
	}

	// Points the app at a port where nothing listens and returns the search categories' store.
	static BufferStoreUtil<CatsBean> offlineSearchCatsStore() {
		// Nothing listens on port 1, so the requests fail, DB_PATH is still set and no store is
		// overwritten.
		HttpRequestUtil.SERVER_URL = "http://127.0.0.1:1";
		HttpRequestUtil.initDBData();
		return new BufferStoreUtil<CatsBean>(HttpRequestUtil.DB_PATH + "/searchCatsBeanStore.txt");
	}

	@Test
	public void startFillsStoresAndCachesIcons() {
		MainActivity activity = start(null);
		File cache = new File(Environment.getExternalStorageDirectory(), "cache");
		// Two category icons and three search-category load_icons must be downloaded into the
		// cache folder with nonzero size.
		for (String icon : new String[] {"home.png", "find.png", "news@3x.png", "web@3x.png", "image@3x.png"}) {
			assertTrue(icon, new File(cache, icon).length() > 0);
		}
		// One drawable per search category in the store.
		assertEquals(3, ((AppParmData) activity.getApplication()).getDrawableArr().length);
		assertTrue(activity.findViewById(R.id.etSearch).isShown());
		assertNotNull(activity.getActionBar());
		assertTrue(activity.onCreateOptionsMenu(new RoboMenu(activity)));
	}

	@Test
	public void startGivesNoIconToACategoryWithoutABundledOne() throws Exception {
		// With the server offline, the activity builds its icons from these three entries; only
		// the first, whose load_icon ends in web2x.png, gets a drawable.
		offlineSearchCatsStore().write(Arrays.asList(
				new CatsBean(1, "a", null, "http://127.0.0.1:1/web2x.png", null),
				new CatsBean(2, "b", null, "http://127.0.0.1:1/home.png", null),
				new CatsBean(3, "c", null, null, null)));
		Drawable[] icons = ((AppParmData) start(null).getApplication()).getDrawableArr();
		assertNotNull(icons[0]);
		assertNull(icons[1]);
		assertNull(icons[2]);
	}

	@Test
	public void typingOffersOneRowPerSearchCategoryWithItsIcon() throws Exception {
		MainActivity activity = start(null);
		AutoCompleteTextView auto = activity.findViewById(R.id.etSearch);
		auto.setText("abc");
		// Filtering runs on another thread, so rows appear only after idle.
		idle();
		assertTrue(auto.isPopupShowing());
		ListAdapter adapter = auto.getAdapter();
		assertEquals(3, adapter.getCount());
		// Category names in store order; row i must end with the name of category i.
		String[] names = {"新闻", "网页", "图片"};
		for (int i = 0; i < 3; i++) {
			View row = adapter.getView(i, null, new FrameLayout(activity));
			String text = ((TextView) row.findViewById(R.id.text)).getText().toString();
			assertTrue(text, text.startsWith("abc") && text.endsWith("在" + names[i] + "中搜索"));
			assertEquals(((AppParmData) activity.getApplication()).getDrawableArr()[i],
					((ImageView) row.findViewById(R.id.icon)).getDrawable());
		}
	}

	@Test
	public void tappingTheFieldListsTheFiveNewestSearches() {
		AutoCompleteTextView auto = start(null).findViewById(R.id.etSearch);
		auto.performClick();
		// With no history, the only row is the placeholder text.
		assertEquals(Arrays.asList("暂时没有搜索记录"), rows(auto));

		auto = start("a,b,c,d,e,f,g,").findViewById(R.id.etSearch);
		auto.performClick();
		assertTrue(auto.isPopupShowing());
		// Seven saved entries, newest last; the dropdown shows the last five, newest first.
		assertEquals(Arrays.asList("g", "f", "e", "d", "c"), rows(auto));
	}

	@Test
	public void clearIconEmptiesTheFieldAndShowsOnlyWithText() {
		MainActivity activity = start(null);
		AutoCompleteTextView auto = activity.findViewById(R.id.etSearch);
		View ivDeleteText = activity.findViewById(R.id.ivDeleteText);
		// The clear icon is hidden for empty text and shown as soon as text is set.
		assertEquals(View.GONE, ivDeleteText.getVisibility());
		auto.setText("abc");
		assertEquals(View.VISIBLE, ivDeleteText.getVisibility());
		ivDeleteText.performClick();
		assertEquals("", auto.getText().toString());
		assertEquals(View.GONE, ivDeleteText.getVisibility());
	}

	@Test
	public void cleanHistoryErasesSavedSearches() {
		MainActivity activity = start("a,b,");
		ArrayList<View> found = new ArrayList<View>();
		// The clear-history control is found by its text, so changing that text breaks this
		// lookup.
		activity.getWindow().getDecorView().findViewsWithText(found, "清除历史记录", View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		assertEquals("", history());
	}

	@Test
	public void saveStoresAQueryOnceWithoutTheCategorySuffix() {
		MainActivity activity = start(null);
		((AutoCompleteTextView) activity.findViewById(R.id.etSearch)).setText("abc\n\n在网页中搜索");
		activity.save();
		activity.save();
		assertEquals("abc,", history());
	}

	@Test
	public void unreachableServerKeepsTheStores() throws Exception {
		BufferStoreUtil<CatsBean> store = offlineSearchCatsStore();
		// Port 1 in a fresh test leaves the store empty; the second initDBData must not touch the
		// entry written here.
		assertTrue(store.read().isEmpty());
		store.write(Arrays.asList(new CatsBean(7, "旧", null, null, null)));
		HttpRequestUtil.initDBData();
		assertEquals("旧", store.read().get(0).getName());
	}
}
