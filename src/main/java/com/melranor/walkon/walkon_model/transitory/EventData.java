/*
 * Groups the event enums and helper types. Each enum carries an explicit integer code, Content
 * parses an event's display JSON into text fields and a list of pages, and EventComplete pairs a
 * personal classification with an EventTableDTO row.
 */
package com.melranor.walkon.walkon_model.transitory;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melranor.walkon.walkon_model.persistant.deprecated.EventTableDTO;

import java.io.Serializable;
import java.util.ArrayList;

public class EventData {
    /**
     * Codes are explicit and skip 3 to 9, so store and compare getValue() rather than ordinal().
     */
    public enum EventType {
        WEEKLY(0),
        DAILY(1),
        CONTENT(2),
        ZONE_CHALLENGE(10),
        ZONE_COMMERCIAL(11);

        private int value;

        EventType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Closed states use 20 and 21, so ordinal() and getValue() differ for them.
     */
    public enum EventStatus {
        CLOSED_NOT_OPEN(0),
        OPEN(1),
        CLOSED_TIME_OVER(20),
        CLOSED_SOLD_OUT(21);

        private int value;

        EventStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

	/**
	 * Code 4 is unused and CURRENT_ATTEND_ERROR takes 10, so getValue() must be used instead of
	 * ordinal().
	 */
	public enum EventMyType {
		FUTURE_NOT_RESERVE(0),
		FUTURE_RESERVE(1),
		CURRENT_NOT_ATTEND(2),
		CURRENT_ATTEND(3),
		PAST_ATTEND_SUCCESS(5),
		PAST_ATTEND_FAIL_TIMEOVER(6),
		PAST_ATTEND_FAIL_SOLDOUT(7),
		PAST_NOT_ATTEND_TIMEOVER(8),
		PAST_NOT_ATTEND_SOLDOUT(9),
		CURRENT_ATTEND_ERROR(10);

		private int value;

        EventMyType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * UNKNOWN is -1, so a result code can never be taken from ordinal().
     */
    public enum EventResult {
        UNKNOWN(-1),
        SUCCESS(1);

        private int value;

        EventResult(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

	/**
	 * Marker type for page objects; it declares no methods and is not Serializable itself.
	 */
	public static interface Page {
	}
	
	public static class Content implements Serializable {
		public String mMainIcon;
		public String mScrollBg;
		public String mMainBg;
		public String mBrand;
		public String mTitle;
		public String mSubTitle;
		public ArrayList<Page> mPageList = new ArrayList<Page>();
		
		/**
		 * Each main field is set only when its key is present; a missing "main" or a missing key
		 * leaves that field null.
		 */
		public Content(JsonObject obj) {
			if(obj.get("main") != null) {
				JsonObject mainObj = obj.get("main").getAsJsonObject();
				if(mainObj.get("icon") != null) {
					mMainIcon = mainObj.get("icon").getAsString();
				}
				if(mainObj.get("scrollBg") != null) {
					mScrollBg = mainObj.get("scrollBg").getAsString();
				}
				if(mainObj.get("bg") != null) {
					mMainBg = mainObj.get("bg").getAsString();
				}
				if(mainObj.get("brand") != null) {
					mBrand = mainObj.get("brand").getAsString();
				}
				if(mainObj.get("title") != null) {
					mTitle = mainObj.get("title").getAsString();
				}
				if(mainObj.get("sub") != null) {
					mSubTitle = mainObj.get("sub").getAsString();
				}
			}
			
			// Only pages with type 0 become ImagePage; every other type is skipped, so this
			// constructor never creates a VideoPage.
			if(obj.get("page") != null) {
				JsonArray pageArr = obj.get("page").getAsJsonArray();
				if(pageArr != null && pageArr.size() > 0) {
					for (JsonElement e : pageArr) {
						// Each element must be an object with a numeric "type": a non-object makes
						// getAsJsonObject throw, and a missing key gives null from get and a
						// NullPointerException.
						JsonObject pageItem = e.getAsJsonObject();
						int type = pageItem.get("type").getAsInt();
						if(type == 0) {
							mPageList.add(new ImagePage(pageItem));
						}
					}
				}
			}
		}
		
		public static class ImagePage implements Page, Serializable {
			public int mType;
			public String mBg;
			
			/**
			 * Both "type" and "bg" are required; a missing key makes get return null and this line
			 * throw.
			 */
			public ImagePage(JsonObject obj) {
				mType = obj.get("type").getAsInt();
				mBg = obj.get("bg").getAsString();
			}
		}

		/**
		 * Has a JSON constructor but nothing in Content builds one; its video field is
		 * package-private.
		 */
		public static class VideoPage implements Page, Serializable {
			public int mType;
			String mVideo;
			
			public VideoPage(JsonObject obj) {
				mType = obj.get("type").getAsInt();
				mVideo = obj.get("video").getAsString();
			}
		}

		@Override
		public String toString() {
			return "Content{" +
					"mMainIcon='" + mMainIcon + '\'' +
					", mScrollBg='" + mScrollBg + '\'' +
					", mMainBg='" + mMainBg + '\'' +
					", mBrand='" + mBrand + '\'' +
					", mTitle='" + mTitle + '\'' +
					", mSubTitle='" + mSubTitle + '\'' +
					", mPageList=" + mPageList +
					'}';
		}
	}
	
	/**
	 * Pairs the caller's classification of an event with its stored row; both are kept by
	 * reference as passed.
	 */
	public static class EventComplete implements Serializable {
		public EventMyType mEventType;
		public EventTableDTO mEventDto;
		
		public EventComplete(EventMyType eventType, EventTableDTO eventInfo) {
			mEventType = eventType;
			mEventDto = eventInfo;
		}
	}
}
