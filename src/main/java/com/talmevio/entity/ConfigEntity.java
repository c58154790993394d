/*
 * Mutable holder for one configuration record: an id, a random value, a default switch with a
 * current switch value, and a list of TimeEntity ranges. Every field is set and read through plain
 * accessors.
 */
package com.talmevio.entity;

import java.util.ArrayList;

public class ConfigEntity {
	private String mId = null;
	// 随机数
	private int mRandom = 0;
	// 默认开关
	private int mDefault_switch = 0;
	private int mDefault_switch_current = 0;
	
	/**
	 * The list is public and also returned by getTimeList, and setTimeList stores the reference it
	 * is given, so callers share one instance. It is null until set.
	 */
	public ArrayList<TimeEntity> mTimeList = null;

	public void setId(String mId) {
		this.mId = mId;
	}

	public String getId() {
		return mId;
	}

	public void setRandom(int mRandom) {
		this.mRandom = mRandom;
	}

	public int getRandom() {
		return mRandom;
	}

	public void setDefault_switch(int mDefault_switch) {
		this.mDefault_switch = mDefault_switch;
	}

	public int getDefault_switch() {
		return mDefault_switch;
	}
	
	public void setDefault_switch_current(int default_switch_current) {
		this.mDefault_switch_current = default_switch_current;
	}

	public int getDefault_switch_current() {
		return mDefault_switch_current;
	}	

	public void setTimeList(ArrayList<TimeEntity> mTimeList) {
		this.mTimeList = mTimeList;
	}

	public ArrayList<TimeEntity> getTimeList() {
		return mTimeList;
	}
	

}
