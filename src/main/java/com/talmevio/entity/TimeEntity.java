/*
 * Plain pair of int begin and end times, public and with accessors; nothing checks that begin
 * precedes end.
 */
package com.talmevio.entity;

public class TimeEntity {
	// 开始时间
	public int beginTime;
	// 结束时间
	public int endTime;

	public void setBeginTime(int mBeginTime) {
		this.beginTime = mBeginTime;
	}

	public int getBeginTime() {
		return beginTime;
	}

	public void setEndTime(int mEndTime) {
		this.endTime = mEndTime;
	}

	public int getEndTime() {
		return endTime;
	}
}
