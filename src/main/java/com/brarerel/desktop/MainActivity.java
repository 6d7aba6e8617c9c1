/*
 * Builds a search screen that loads the stored category lists, fetches their icons into an
 * external cache folder, and maps each search category's icon name to a bundled drawable that it
 * shares through the application object. The autocomplete input shows two kinds of drop-down.
 * Tapping it lists up to five recent history entries, newest first; typing lists one row per
 * category, made of the typed text followed by the category name after 在. Picking a row or
 * pressing the search button saves the text to a comma-separated history in shared preferences and
 * opens the browser activity with a channel id. The field returnArrays links the history drop-down
 * to the item-click handler, which uses it to tell a history pick from a category pick.
 */
package com.brarerel.desktop;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brarerel.browser.WechatMainActivity;
import com.brarerel.desktop.model.AppParmData;
import com.brarerel.desktop.model.BrSite;
import com.brarerel.desktop.model.CatsBean;
import com.brarerel.desktop.other.BufferStoreUtil;
import com.brarerel.desktop.other.CommUtil;
import com.brarerel.desktop.other.HistorySearchAdapter;
import com.brarerel.desktop.other.HttpRequestUtil;
import com.brarerel.desktop.other.SearchAdapter;
import com.brarerel.desktop.service.ImageService;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

public class MainActivity extends Activity {

	private EditText etSearch;
	private ImageView ivDeleteText;
	private AutoCompleteTextView auto;
	private TextView searchbtn;
	private ArrayAdapter arr_adapter;
	protected static final int SUCCESS_GET_CONTACT = 0;
	/**
	 * Set in onCreate, so getInstance returns null until the activity has been created once.
	 */
	private static MainActivity instance = null;
	private List<CatsBean> searchCatsBeanList;

	private List<BrSite> brSiteList;
	private File cache;
	private ListView mListView;
	/**
	 * HTML-wrapped history rows from the last history drop-down, newest first.
	 */
	private String[] returnArrays;

	public static MainActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;

		// permitAll lets the icon downloads and store reads below run on the main thread without
		// StrictMode penalties.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		HttpRequestUtil.initDBData();
		//设置缓存地址
		cache = new File(Environment.getExternalStorageDirectory(), "cache");
		if (!cache.exists()) {
			cache.mkdirs();
		}
		ImageService service = new ImageService();
		/*取出catsbean*/
		BufferStoreUtil<CatsBean> catsBeanStoreUtil = new BufferStoreUtil<CatsBean>(HttpRequestUtil.DB_PATH + "/catsBeanStore.txt");
		List<CatsBean> catsBeanList = catsBeanStoreUtil.read();
		// Each failed icon fetch is printed and skipped, so one bad icon does not stop the rest or
		// the screen setup.
		for (CatsBean catsBean : catsBeanList) {
			if (catsBean.getIcon() != null)
				try {
					service.getImageURI(catsBean.getIcon(), cache);
				} catch (Exception e) {
					e.printStackTrace();
				} //下载Icon图片
		}

		/*取出searchCatsBean*/
		BufferStoreUtil<CatsBean> searchCatsBeanStoreUtil = new BufferStoreUtil<CatsBean>(HttpRequestUtil.DB_PATH + "/searchCatsBeanStore.txt");
		searchCatsBeanList = searchCatsBeanStoreUtil.read();
		for (CatsBean catsBean : searchCatsBeanList) {
			if (catsBean.getLoad_icon() != null)
				try {
					service.getImageURI(catsBean.getLoad_icon(), cache);
				} catch (Exception e) {
					e.printStackTrace();
				} //下载Icon图片
		}

		setContentView(R.layout.activity_main);
		// Slot i belongs to category i of searchCatsBeanList, and skipped entries stay null.
		Drawable[] drawableArr = new Drawable[searchCatsBeanList.size()];
		//得到相对应的Drawable
		for (int i = 0; i < searchCatsBeanList.size(); i++) {
			String load_icon = searchCatsBeanList.get(i).getLoad_icon();
			// A category with no load icon gets no drawable.
			if (load_icon == null) continue;
			String load_icon_sign = load_icon.substring(load_icon.lastIndexOf("/"));
			if(load_icon_sign.contains("@")){
				load_icon_sign = load_icon_sign.replace("@3", "2");
			}
			load_icon_sign = load_icon_sign.replace("/", "").replace(".png", "");

			Resources resources = getInstance().getResources();
			// A name with no matching drawable gives id 0, and the row shows no icon.
			int drawableId = resources.getIdentifier(load_icon_sign, "drawable", "com.brarerel.desktop");
			Drawable drawable = (drawableId == 0) ? null : resources.getDrawable(drawableId);
			drawableArr[i]=drawable;
		}
		((AppParmData) getInstance().getApplication()).setDrawableArr(drawableArr);


		ivDeleteText = findViewById(R.id.ivDeleteText);
		etSearch = findViewById(R.id.etSearch);
		ivDeleteText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etSearch.setText("");
			}
		});
		// 搜索部分,设置为自定义adapter
		auto = findViewById(R.id.etSearch);
		searchbtn = findViewById(R.id.btnSearch);

		SharedPreferences sp = getSharedPreferences("search_history",
				Activity.MODE_PRIVATE);
		// With no saved history, this default string becomes a single history entry.
		String history = sp.getString("history", "暂时没有搜索记录");
		final String[] history_arr = history.split(",");
		// The category count is fixed here; the listeners below capture it and will not see later
		// changes to the list.
		final int size = searchCatsBeanList.size();
		String[] search_arr = new String[size];

		for(int i=0;i<size;i++){
			search_arr[i] = " "+searchCatsBeanList.get(i).getName();
		}
		// History entries come first, then categories; the text watcher overwrites the first size
		// slots with category rows.
		final String[] all_arr = CommUtil.concat(history_arr, search_arr);
		Spanned[] spannedArrays = new Spanned[size];
		arr_adapter = new SearchAdapter<String>(getInstance(),
				R.layout.item, spannedArrays);

		// 限制长度为50
		if (history_arr.length > 50) {
			String[] newArrays = new String[50];
			System.arraycopy(all_arr, 0, newArrays, 0, 50);
		}
		auto.setThreshold(1);
		auto.setAdapter(arr_adapter);

		// 设置自定义的search的button如何反映,将数据保存到xml中
		searchbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				save();
				Intent intent = new Intent(MainActivity.getInstance(),
						WechatMainActivity.class);
				// The search button always opens channel 1397 and, unlike a picked row, sends no
				// browserType extra.
				intent.putExtra("channelId", 1397);
				MainActivity.getInstance().startActivity(intent);

			}
		});

		// 点击某个元素的事件处理
		auto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String text = auto.getText().toString();
				// Category rows read as typed text, then 在 and the category name, so keeping the
				// part before the first 在 recovers the typed text; "cat 在Maps中搜索" gives "cat".
				if (text.contains("在")) {
					String[] textArrays = text.split("在");
					text = textArrays[0].trim();
					// Only category rows hold 在, so history rows listed earlier are not this pick.
					returnArrays = null;
				}
				auto.setText(text);
				// 将数据保存到xml中
				save();
				AppParmData appParmData = (AppParmData) getInstance()
						.getApplication();
				appParmData.setSearch_para_value(text);

				// 判断是否为历史搜索
				Boolean ishistory = false;
				// Null until the input is tapped, and again once a category row is picked.
				if(returnArrays != null){
					for (int i = 0; i < returnArrays.length; i++) {
						// Strips the grey font wrapper added by the history drop-down, so the raw
						// entry can be compared with the picked text.
						String returntext = returnArrays[i].replace("   <font  size='1px' color='#666666'>", "").replace("</font>","");
						if (returntext.equals(text)) {
							ishistory = true;
							break;
						}
					}
				}

				// A history pick always searches in the first category; otherwise position matches
				// the category, because the text watcher builds rows in category order.
				position = (ishistory)?0:position;
				Toast.makeText(MainActivity.this, "正在" + searchCatsBeanList.get(position).getName() + "中搜索.." + text,
						Toast.LENGTH_SHORT).show();

				int cat_type = searchCatsBeanList.get(position).getId();
				Intent intent = new Intent(MainActivity.getInstance(),
						WechatMainActivity.class);
				intent.putExtra("channelId", cat_type);
				intent.putExtra("browserType", 1);
				MainActivity.getInstance().startActivity(intent);
			}

		});
		// 点击输入框时显示历史记录
		auto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ArrayAdapter history_adapter;
				// save appends entries, so history_arr is oldest first; copying the last five and
				// reading them backwards puts the newest on top, for example a..g gives rows g, f,
				// e, d, c.
				if (history_arr.length > 5) { // 默认提示5个
					String[] newArrays = new String[5];
					System.arraycopy(history_arr, history_arr.length - 5,
							newArrays, 0, 5);
					returnArrays = new String[5];
					for (int i = 0; i < newArrays.length; i++) {
						returnArrays[i] = "   <font  size='1px' color='#666666'>"
								+ newArrays[newArrays.length- i - 1] + "</font>";
					}
					Spanned[] spannedArrays = new Spanned[newArrays.length];
					for (int j = 0; j < newArrays.length; j++) {
						spannedArrays[j] = Html.fromHtml(returnArrays[j]);
					}
					history_adapter = new HistorySearchAdapter<Spanned>(
							MainActivity.this, R.layout.his_item, spannedArrays);
				} else {
					returnArrays = new String[history_arr.length];
					for (int i = 0; i < history_arr.length; i++) {
						returnArrays[i] = "   <font  size='1px' color='#666666'>"
								+ history_arr[history_arr.length - i - 1] + "</font>";
					}
					Spanned[] spannedArrays = new Spanned[history_arr.length];
					for (int j = 0; j < history_arr.length; j++) {
						spannedArrays[j] = Html.fromHtml(returnArrays[j]);
					}
					history_adapter = new HistorySearchAdapter<Spanned>(
							MainActivity.this, R.layout.his_item, spannedArrays);
				}
				// This adapter replaces the category adapter until the next keystroke puts it
				// back.
				auto.setThreshold(1);
				auto.setAdapter(history_adapter);
				// 显示所有提示
				auto.showDropDown();
			}
		});



		etSearch.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start,
									  int before, int count) {

				// Rebuilt on every keystroke so that each category row carries the current text.
				for (int i = 0; i < size; i++) {
					all_arr[i] = "   <h4>"+s.toString()+"</h4>"+" <font  size='1px' color='#DDDDDD'>在"+searchCatsBeanList.get(i).getName()+"中搜索</font>";
				}

				Spanned[] spannedArrays = new Spanned[size];
				for (int j = 0; j < size; j++) {
					spannedArrays[j] = Html.fromHtml(all_arr[j]);
				}
				arr_adapter = new SearchAdapter<Spanned>(getInstance(),
						R.layout.item, spannedArrays);
				auto.setThreshold(1);
				auto.clearListSelection();
				auto.setAdapter(arr_adapter);
				auto.showDropDown();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// The clear icon is shown only while the field holds text.
				if (s.length() == 0) {
					ivDeleteText.setVisibility(View.GONE);
				} else {
					ivDeleteText.setVisibility(View.VISIBLE);
				}

				String text = auto.getText().toString();
				if (text.contains("在")) {
					String[] textArrays = text.split("在");
					text = textArrays[0].trim();
				}
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		// Pairs with the MobclickAgent call in onPause to track the session while the screen is
		// visible.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 将输入框中输入的信息保存到xml中
	public void save() {
		String text = auto.getText().toString();

		SharedPreferences mysp = getSharedPreferences("search_history",
				Activity.MODE_PRIVATE);
		// History is stored as entries each ending in a comma, such as "a,b,c,".
		String old_text = mysp.getString("history", "");
		if (text.contains("在")) {
			String[] textArrays = text.split("在");
			text = textArrays[0].trim();
		}
		// The builder is filled before the duplicate check, but it is only written when the text
		// is new.
		StringBuilder builder = new StringBuilder(old_text);
		builder.append(text + ",");
		AppParmData appParmData = (AppParmData) getInstance().getApplication();
		appParmData.setSearch_para_value(text);
		// 判断是否重复
		if (!("," + old_text).contains("," + text + ",")) {
			SharedPreferences.Editor myeditor = mysp.edit();
			myeditor.putString("history", builder.toString());
			myeditor.commit();
			Toast.makeText(this, "正在搜索.." + text, Toast.LENGTH_SHORT)
					.show();
		} else {
			Toast.makeText(this, "正在搜索.." + text, Toast.LENGTH_SHORT).show();
		}
	}

	// 清除历史记录清空到xml中
	public void cleanHistory(View v) {
		SharedPreferences sp = getSharedPreferences("search_history",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Removes every key in the search_history file; the history_arr captured in onCreate keeps
		// its old entries until the activity is created again.
		editor.clear();
		editor.commit();
		Toast.makeText(this, "清除成功", Toast.LENGTH_SHORT).show();
		super.onDestroy();
	}

}
