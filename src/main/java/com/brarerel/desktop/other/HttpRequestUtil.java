/*
 * Fetches two JSON category lists and saves each with BufferStoreUtil in a db folder on external
 * storage. initDBData must run before any store is opened, because store paths are built from
 * DB_PATH, which is null until then.
 */
package com.brarerel.desktop.other;

import android.os.Environment;

import com.brarerel.desktop.model.CatsBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Fills the category stores from the app's server.
 */
public class HttpRequestUtil {

	// The app's server; this machine, where the stand-in in stubs/ serves.
	public static String SERVER_URL = "http://127.0.0.1:8765";
	// The stores' folder, beside MainActivity's cache; set by initDBData.
	public static String DB_PATH;

	// Makes DB_PATH and writes both stores from the server; when it can't be reached, the stores
	// already written stay.
	public static void initDBData() {
		File db = new File(Environment.getExternalStorageDirectory(), "db");
		db.mkdirs();
		DB_PATH = db.getPath();
		// Both lists are fetched before either file is written, so a failed request leaves both
		// stores as they were; DB_PATH is already set by this point.
		try {
			List<CatsBean> catsBeanList = requestCats("/cats.json");
			List<CatsBean> searchCatsBeanList = requestCats("/searchCats.json");
			new BufferStoreUtil<CatsBean>(DB_PATH + "/catsBeanStore.txt").write(catsBeanList);
			new BufferStoreUtil<CatsBean>(DB_PATH + "/searchCatsBeanStore.txt").write(searchCatsBeanList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static List<CatsBean> requestCats(String path) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(SERVER_URL + path).openConnection();
		conn.setConnectTimeout(5000);
		String body;
		try (InputStream in = conn.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// body as one token.
			body = scanner.useDelimiter("\\A").next();
		}
		// Expects {"data":[{"id":…,"name":…}]}. A missing id or name throws JSONException, and a
		// missing icon, load_icon or url becomes null.
		JSONArray data = new JSONObject(body).getJSONArray("data");
		List<CatsBean> list = new ArrayList<CatsBean>();
		for (int i = 0; i < data.length(); i++) {
			JSONObject o = data.getJSONObject(i);
			list.add(new CatsBean(o.getInt("id"), o.getString("name"), o.optString("icon", null),
					o.optString("load_icon", null), o.optString("url", null)));
		}
		return list;
	}
}
