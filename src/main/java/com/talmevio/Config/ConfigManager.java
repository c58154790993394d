/*
 * Loads a table of on/off switches from the config.json asset into a static map keyed by id, and
 * answers whether a given switch is on at the current time of day. init must run before
 * judgeConfig; until then every id is unknown and gets the caller's default. Times are compared as
 * HHmm integers, so windows cannot cross midnight.
 */
package com.talmevio.Config;

import android.content.Context;

import com.talmevio.entity.ConfigEntity;
import com.talmevio.entity.TimeEntity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 开关配置：assets/config.json 里的开关表，时间段为一天中的 HHmm
 */
public class ConfigManager {
	private static final String CONFIG_FILE = "config.json";

	/**
	 * Package-visible and replaced whole by init, so tests can swap in their own table.
	 */
	static Map<String, ConfigEntity> sConfigMap = new HashMap<String, ConfigEntity>();

	public static void init(Context context) {
		Map<String, ConfigEntity> map = new HashMap<String, ConfigEntity>();
		try {
			InputStream is = context.getAssets().open(CONFIG_FILE);
			byte[] buffer = new byte[is.available()];
			is.read(buffer);
			is.close();
			JSONArray array = new JSONArray(new String(buffer, "UTF-8"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				ConfigEntity entity = new ConfigEntity();
				entity.setId(item.getString("id"));
				// optInt gives 0 when default_switch is absent, so the switch then depends only on
				// its windows.
				entity.setDefault_switch(item.optInt("default_switch"));
				ArrayList<TimeEntity> timeList = new ArrayList<TimeEntity>();
				JSONArray times = item.optJSONArray("time");
				// A missing "time" array leaves an empty list rather than null.
				for (int j = 0; times != null && j < times.length(); j++) {
					TimeEntity time = new TimeEntity();
					time.setBeginTime(times.getJSONObject(j).getInt("beginTime"));
					time.setEndTime(times.getJSONObject(j).getInt("endTime"));
					timeList.add(time);
				}
				entity.setTimeList(timeList);
				// A duplicate id replaces the entry read before it.
				map.put(entity.getId(), entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Assigned after the catch, so if parsing fails partway, the entries read before the
		// failure are still published.
		sConfigMap = map;
	}

	/**
	 * An id missing from the table answers defaultValue. Otherwise the switch is on when its
	 * default_switch is 1 or the time of day (HHmm) lies in one of its windows, ends included.
	 */
	public static boolean judgeConfig(String id, boolean defaultValue) {
		ConfigEntity entity = sConfigMap.get(id);
		if (entity == null) {
			return defaultValue;
		}
		Calendar c = Calendar.getInstance();
		// Example: 14:05 gives 1405, which a window of 1400 to 1430 contains.
		int now = c.get(Calendar.HOUR_OF_DAY) * 100 + c.get(Calendar.MINUTE);
		// Any default_switch value other than 1 counts as off.
		int current = entity.getDefault_switch() == 1 ? 1 : 0;
		if (entity.getTimeList() != null) {
			for (TimeEntity time : entity.getTimeList()) {
				if (time.getBeginTime() <= now && now <= time.getEndTime()) {
					current = 1;
				}
			}
		}
		// Also records the answer on the entity, so it can be read back later with
		// getDefault_switch_current.
		entity.setDefault_switch_current(current);
		return current == 1;
	}
}
