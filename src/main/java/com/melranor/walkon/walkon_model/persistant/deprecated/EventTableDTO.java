/*
 * Serializable event row with public fields read and written directly, holding identifiers,
 * timing, status and type codes, point and step tallies and a ticket count. Its type and status
 * values line up with the numeric codes in EventData's enums, and EventData.EventComplete pairs
 * one of these rows with a personal classification.
 */
package com.melranor.walkon.walkon_model.persistant.deprecated;

import java.io.Serializable;

public class EventTableDTO implements Serializable {
	public int _id;
	public String mEid;
	public String mName;
	public long mCondition;
	public long mStep;
	public long mEndtime;
	public long mStarttime;
	public int mStatus;
	public int mType;
	public int mCompleteNoti;
	public String mSponsorId;
	public String mZoneId;
    public String mItemId;
	public long mLastUpdateTime;
	public int mTodayStepCount;
	public int mTodayPoint;
    public int mTotalPoint;
	public int ticket;
	
	/**
	 * Starts false for every new instance and is not included in toString.
	 */
	public boolean isAttend = false;
	
	@Override
	public String toString() {
		// Prints most fields but leaves out mItemId, mTotalPoint and isAttend, and shows ticket
		// under the label mTicket.
		return "EventTableDTO{" +
				"_id=" + _id +
				", mEid='" + mEid + '\'' +
				", mName='" + mName + '\'' +
				", mCondition=" + mCondition +
				", mStep=" + mStep +
				", mEndtime=" + mEndtime +
				", mStatus=" + mStatus +
				", mType=" + mType +
				", mCompleteNoti=" + mCompleteNoti +
				", mSponsorId='" + mSponsorId + '\'' +
				", mZoneId='" + mZoneId + '\'' +
				", mLastUpdateTime=" + mLastUpdateTime +
				", mTodayStepCount=" + mTodayStepCount +
				", mTodayPoint=" + mTodayPoint +
				", mStarttime=" + mStarttime +
				", mTicket=" + ticket +
				'}';
	}
}
