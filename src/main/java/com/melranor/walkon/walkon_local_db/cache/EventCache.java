/*
 * Keeps an in-memory list of the events with type 0 and status 0, loaded from EventDatabaseHelper
 * when the cache is built. Both refreshAttendEventList and updateEventList first write the current
 * list's steps back through EventDatabaseHelper, and both are synchronized on the cache, so a
 * write-back and a reload never interleave.
 */
package com.melranor.walkon.walkon_local_db.cache;

import com.melranor.walkon.walkon_local_db.provider.deprecated.helper.EventDatabaseHelper;
import com.melranor.walkon.walkon_model.persistant.deprecated.EventTableDTO;

import java.util.ArrayList;

public class EventCache {
    private ArrayList<EventTableDTO> mEventList;

    public EventCache() {
        // A failed load is ignored, which leaves the list empty or only partly filled.
        try {
            refreshAttendEventList();
        } catch (Exception x) {
        }
    }

    public ArrayList<EventTableDTO> getAttendEventList(int sort) {
        if (0 != sort) {
            return mEventList;
        }

        return mEventList;
    }

    /**
     * The old list is written back before it is dropped, so step counts held only in memory reach
     * the database before the reload reads it again.
     */
    public synchronized void refreshAttendEventList() {
        if (null != mEventList) {
            EventDatabaseHelper.updateEventStepList(mEventList);
        }

        // A fresh list replaces the old one, so any reference handed out earlier by
        // getAttendEventList keeps the previous contents.
        mEventList = new ArrayList<EventTableDTO>();
        ArrayList<EventTableDTO> eventResultArray = EventDatabaseHelper.getEventList();

        for (EventTableDTO dto : eventResultArray) {
            if (0 == dto.mType) {
                if ((0 == dto.mStatus)) {
                    mEventList.add(dto);
                }
            }
        }
    }

    public synchronized void updateEventList() {
        if (null != mEventList) {
            EventDatabaseHelper.updateEventStepList(mEventList);
        }
    }
}
