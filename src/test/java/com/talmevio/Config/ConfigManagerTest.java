/*
 * Tests ConfigManager against the shipped config.json and against a hand-built table swapped into
 * its map.
 */
package com.talmevio.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talmevio.entity.ConfigEntity;
import com.talmevio.entity.TimeEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

	@Test
	public void shippedTableAnswersItsIdsAndDefaultsForOthers() {
		ConfigManager.init(RuntimeEnvironment.getApplication());
		// The test expects id 1007 from the shipped table to answer false even with a default of
		// true.
		assertFalse(ConfigManager.judgeConfig("1007", true));
		// An unknown id returns whichever default is passed.
		assertTrue(ConfigManager.judgeConfig("nosuch", true));
		assertFalse(ConfigManager.judgeConfig("nosuch", false));
	}

	@Test
	public void switchIsOnByDefaultOrInsideItsWindow() {
		Map<String, ConfigEntity> saved = ConfigManager.sConfigMap;
		Map<String, ConfigEntity> map = new HashMap<String, ConfigEntity>();
		// Three cases: default on, a window from 0000 to 2359, and a window at 2400, which no HHmm
		// time reaches.
		ConfigEntity on = entry(map, "on", 1), day = entry(map, "day", 0, 0, 2359), never = entry(map, "never", 0, 2400, 2400);
		ConfigManager.sConfigMap = map;
		try {
			assertTrue(ConfigManager.judgeConfig("on", false));
			assertTrue(ConfigManager.judgeConfig("day", false));
			assertEquals(1, day.getDefault_switch_current());
			assertFalse(ConfigManager.judgeConfig("never", true));
			assertEquals(0, never.getDefault_switch_current());
		} finally {
			// Restores the real table even if an assertion fails, so later tests still see it.
			ConfigManager.sConfigMap = saved;
		}
	}

	/**
	 * Builds one entry with an optional single window given as begin and end; any other number of
	 * window values adds none.
	 */
	private static ConfigEntity entry(Map<String, ConfigEntity> map, String id, int def, int... window) {
		ConfigEntity e = new ConfigEntity();
		e.setId(id);
		e.setDefault_switch(def);
		ArrayList<TimeEntity> times = new ArrayList<TimeEntity>();
		if (window.length == 2) {
			TimeEntity t = new TimeEntity();
			t.setBeginTime(window[0]);
			t.setEndTime(window[1]);
			times.add(t);
		}
		e.setTimeList(times);
		map.put(id, e);
		return e;
	}
}
