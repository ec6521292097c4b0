/*
 * Builds the upload payloads for syncing calendar data with the server from the local
 * CalendarDatabase. A single shared instance keeps the context and a client id, which prefixes
 * local row ids to form the uuid of each new item. getNoteBookGroupsJson turns unsynced notebook
 * groups into add, edit or delete actions and first uploads any local group image. getSyncJson and
 * collectUnsynced turn data rows into the same action JSON through cursorToJson. collectUnsynced
 * also sets aside notes and events that still reference local media, returning them as beans with
 * totals of the files found. Rows that were deleted locally and never reached the server are
 * purged instead of sent.
 */
package cn.ralvitor.ecalendar.sync;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.EcalendarNoteBookGroupBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableNoteBook;
import cn.ralvitor.ecalendar.bean.EcalendarTableTaskAndMeetingBean;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.manager.ApiRequest;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Observable;

import org.json.JSONArray;
import org.json.JSONObject;

public class CalendarSyncManager extends Observable {
	/**
	 * Created lazily by getInstance; the first caller's context is the one kept for every later
	 * call.
	 */
	private static CalendarSyncManager instance;
	private Context context;
	/**
	 * Client id combined with a local row id into the uuid of an added item, letting the server
	 * reply be matched to the local row.
	 */
	private String uidPrefix = "";

	private CalendarSyncManager(Context ctx) {
		context = ctx;
		uidPrefix = AppSettings.getInstance(ctx).getOrCreateClientId();
	}

	public static CalendarSyncManager getInstance(Context ctx) {
		if (instance == null)
			instance = new CalendarSyncManager(ctx);
		return instance;
	}

	private JSONObject cursorToJson(Cursor c) {
		JSONObject jSend = new JSONObject();
		JSONObject jData = new JSONObject();
		try {
			int id = c.getInt(0);
			String remoteId = c.getString(1);
			int flag = c.getInt(2);
			long tx = c.getLong(4);

			// flag 6 with a server id is an edit, flag 7 a delete, anything else an add
			String action;
			if (flag == 6 && !remoteId.equals(""))
				action = "E";
			else if (flag == 7)
				action = "D";
			else
				action = "A";
			// A negative category id sends an empty category name; otherwise the name is looked up
			// in the notebook group table.
			String catname = c.getInt(8) >= 0 ? getCatName(c.getInt(8)) : "";

			jSend.put("action", action);
			jSend.put("catid", catname);
			jSend.put("sub_catid", c.getInt(28));

			// New items are identified by the client id followed by the local id, so local id 12
			// gives the client id with "12" appended; edits and deletes instead carry the server
			// id and its tx value.
			if (action.equals("A")) {
				jSend.put("uuid", uidPrefix + id);
			} else {
				jSend.put("contentId", remoteId);
				jSend.put("tx", tx);
			}

			// A line type outside 1 to 7 leaves contentType out of the payload.
			switch (c.getInt(5)) {
			case 1:
				jSend.put("contentType", "NOTE");
				break;
			case 2:
				jSend.put("contentType", "FESTIVAL");
				break;
			case 3:
				jSend.put("contentType", "EVENT");
				break;
			case 4:
				jSend.put("contentType", "TODO");
				break;
			case 5:
				jSend.put("contentType", "ALERT");
				break;
			case 6:
				jSend.put("contentType", "HEALTHY");
				break;
			case 7:
				jSend.put("contentType", "BILLS");
				break;
			}

			// Deletes carry only the header fields; every other action gets the row's full content
			// copied from columns 6 to 29.
			if (!action.equals("D")) {
				jData.put("title", c.getString(6));
				jData.put("note", c.getString(7));
				jData.put("catId", c.getInt(8));
				jData.put("isRing", c.getInt(9));
				jData.put("ring", c.getString(10));
				jData.put("isNormal", c.getInt(11));
				jData.put("syear", c.getInt(12));
				jData.put("smonth", c.getInt(13));
				jData.put("sdate", c.getInt(14));
				jData.put("shour", c.getInt(15));
				jData.put("sminute", c.getInt(16));
				jData.put("nyear", c.getInt(17));
				jData.put("nmonth", c.getInt(18));
				jData.put("ndate", c.getInt(19));
				jData.put("nhour", c.getInt(20));
				jData.put("nminute", c.getInt(21));
				jData.put("advance", c.getLong(22));
				jData.put("cycle", c.getInt(23));
				jData.put("cycleWeek", c.getInt(24));
				jData.put("data", c.getString(25));
				jData.put("otherData", c.getString(26));

				jData.put("time", c.getLong(27));

				jData.put("sub_catid", c.getInt(28));
				jData.put("format_versioncode", c.getLong(29));

				jSend.put("content", jData);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jSend;
	}

	// Counts local (not yet uploaded) media: [0] images, [1] other media
	public static int[] countMediaFiles(String otherDataJson) {
		// A medias entry is counted only if its path is non-empty, does not start with "http:" and
		// its action is not "D"; a missing type defaults to 2 and counts as other media. For
		// example medias of a local type-1 path and a "http:" path, plus a local image field, give
		// {2, 0}.
		int[] counts = new int[2];
		try {
			JSONObject obj = new JSONObject(otherDataJson);
			if (obj.has("medias")) {
				JSONArray mediaArray = obj.getJSONArray("medias");
				int mediaLen = mediaArray.length();
				for (int i = 0; i < mediaLen; i++) {
					JSONObject mObj = mediaArray.getJSONObject(i);
					String path = mObj.has("path") ? mObj.getString("path") : "";
					String mAction = mObj.has("action") ? mObj.getString("action") : "";
					if (!TextUtils.isEmpty(path) && !path.startsWith("http:") && !mAction.equals("D")) {
						int type = mObj.has("type") ? mObj.getInt("type") : 2;
						if (type == 1)
							counts[0]++;
						else
							counts[1]++;
					}
				}
			}
			// The single image and cover fields each add one image when they hold a non-empty path
			// without the "http:" prefix.
			if (obj.has("image")) {
				String img = obj.getString("image");
				if (!TextUtils.isEmpty(img) && !img.startsWith("http:"))
					counts[0]++;
			}
			if (obj.has("cover")) {
				String cov = obj.getString("cover");
				if (!TextUtils.isEmpty(cov) && !cov.startsWith("http:"))
					counts[0]++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return counts;
	}

	/**
	 * Returns column 1 of the matching group row, or an empty string when no row matches.
	 */
	private String getCatName(int catId) {
		String catname = "";
		Cursor cc = CalendarDatabase.getInstance(context).getNoteBookGroupByNumId(catId);
		if (cc != null && cc.moveToFirst())
			catname = cc.getString(1);
		if (cc != null)
			cc.close();
		return catname;
	}

	/**
	 * Map keys are the ids of groups returned by getNoteBookGroupsWithType; the values are always
	 * 0 and only the keys are read, by collectUnsynced, to skip rows in those categories.
	 */
	private Hashtable<Integer, Integer> loadExistingIds() {
		Hashtable<Integer, Integer> ids = new Hashtable<Integer, Integer>();
		Cursor cursor = CalendarDatabase.getInstance(context).getNoteBookGroupsWithType();
		if (cursor != null && cursor.moveToFirst()) {
			do {
				ids.put(cursor.getInt(0), 0);
			} while (cursor.moveToNext());
		}
		if (cursor != null)
			cursor.close();
		return ids;
	}

	/**
	 * Reads every unsynced group into beans and closes the cursor before any network upload
	 * begins, then builds one action object per group that still needs a server call.
	 */
	public JSONArray getNoteBookGroupsJson() {
		CalendarDatabase cdb = CalendarDatabase.getInstance(context);
		Cursor cursor = cdb.getUnsyncedNoteBookGroups();

		ArrayList<EcalendarNoteBookGroupBean> items = new ArrayList<EcalendarNoteBookGroupBean>();
		if (cursor != null && cursor.moveToFirst()) {
			do {
				EcalendarNoteBookGroupBean b = new EcalendarNoteBookGroupBean();
				b.id = cursor.getInt(0);
				b.sid = cursor.getString(1);
				b.flag = cursor.getInt(2);
				b.isSync = cursor.getInt(3);
				b.labelName = cursor.getString(4);
				b.image = cursor.getString(5);
				b.time = cursor.getLong(6);
				b.is_show = cursor.getInt(9);
				b.is_notice = cursor.getInt(10);
				items.add(b);
			} while (cursor.moveToNext());
		}
		if (cursor != null)
			cursor.close();

		ApiRequest request = null;
		JSONArray array = new JSONArray();
		for (EcalendarNoteBookGroupBean ccIntent : items) {
			try {
				// upload a local group image first and keep its remote url
				if (!ccIntent.image.equals("") && !ccIntent.image.startsWith("http:") && ccIntent.flag != 7) {
					// The request object is created only when a group actually has an image to
					// upload, and reused for the rest.
					if (request == null)
						request = new ApiRequest(context);
					JSONObject json = request.uploadImage(ccIntent.image, true);
					// On status 1000 the remote url replaces the local path and is saved, so the
					// next sync sends the url instead of uploading the file again; any other reply
					// keeps the local path.
					if (json.has("status") && json.getString("status").equals("1000")) {
						ccIntent.image = json.getString("url");
						cdb.updateNoteBookGroup(ccIntent);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// Flag 5 is always sent as an add keyed by the uuid.
				if (ccIntent.flag == 5) {
					JSONObject json = new JSONObject();
					json.put("action", "A");
					json.put("catname", ccIntent.labelName);
					json.put("ctype", "NOTE");
					json.put("catimage", ccIntent.image);
					json.put("uuid", uidPrefix + ccIntent.id);
					json.put("isShow", ccIntent.is_show);
					json.put("isNotice", ccIntent.is_notice);
					array.put(json);
				} else if (ccIntent.flag == 6) {
					JSONObject json = new JSONObject();
					if (!"".equals(ccIntent.sid)) {
						json.put("action", "E");
						json.put("catid", ccIntent.sid);
					} else {
						json.put("action", "A");
						json.put("uuid", uidPrefix + ccIntent.id);
					}
					json.put("catname", ccIntent.labelName);
					json.put("ctype", "NOTE");
					json.put("catimage", ccIntent.image);
					json.put("isShow", ccIntent.is_show);
					json.put("isNotice", ccIntent.is_notice);
					array.put(json);
				} else if (ccIntent.flag == 7) {
					if (!"".equals(ccIntent.sid)) {
						JSONObject json = new JSONObject();
						json.put("action", "D");
						json.put("ctype", "NOTE");
						json.put("catid", ccIntent.sid);
						json.put("isShow", ccIntent.is_show);
						json.put("isNotice", ccIntent.is_notice);
						array.put(json);
					} else {
						cdb.deleteNoteBookGroup(ccIntent.id);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		items.clear();
		return array;
	}

	/**
	 * Returns null when the row is missing or is a local-only delete, which is purged from the
	 * database instead.
	 */
	public JSONObject getSyncJson(int localId) {
		CalendarDatabase cdb = CalendarDatabase.getInstance(context);
		Cursor cursor = cdb.getTableDataById(localId);
		JSONObject result = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				String remoteId = cursor.getString(1);
				int flag = cursor.getInt(2);
				if (flag == 7 && remoteId.equals("")) {
					cdb.deleteTableDataById(localId);
					cursor.close();
				} else {
					result = cursorToJson(cursor);
					cursor.close();
				}
			} else {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Appends plain rows to dataJson and media-bearing notes and events to dataBean, returning
	 * {images, other media} summed over the rows set aside.
	 */
	public int[] collectUnsynced(ArrayList<JSONObject> dataJson, ArrayList<EcalendarTableDataBean> dataBean) {
		int totalImg = 0, totalAudio = 0;
		Hashtable<Integer, Integer> existingIds = loadExistingIds();
		CalendarDatabase cdb = CalendarDatabase.getInstance(context);
		// Rows deleted locally that never reached the server are removed here; continue still
		// advances the cursor through the while condition.
		Cursor cursor = cdb.getUnsyncedByKind(-1);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					int id = cursor.getInt(0);
					String remoteId = cursor.getString(1);
					int flag = cursor.getInt(2);
					int lineType = cursor.getInt(5);
					if (flag == 7 && TextUtils.isEmpty(remoteId)) {
						cdb.deleteTableDataById(id);
						continue;
					}
					int catId = cursor.getInt(8);
					// Rows whose positive category id is in the map from loadExistingIds are left
					// out of this pass.
					if (catId > 0 && existingIds.containsKey(catId))
						continue;

					// notes and events with local media are returned as beans, the rest as json
					boolean isLocal = false;
					// Only line types 1 and 3 are checked for media; every other type always goes
					// out as JSON.
					if (lineType == 1 || lineType == 3) {
						int[] cnts = countMediaFiles(cursor.getString(25));
						if (cnts[0] + cnts[1] > 0) {
							isLocal = true;
							totalImg += cnts[0];
							totalAudio += cnts[1];
						}
					}

					if (!isLocal) {
						JSONObject obj = cursorToJson(cursor);
						if (obj != null)
							dataJson.add(obj);
					} else {
						// Beans take only the id, sync state, title, note, data and time columns,
						// then parse the data JSON into their own fields.
						if (lineType == 1) {
							EcalendarTableNoteBook tableNoteBook = new EcalendarTableNoteBook();
							tableNoteBook.id = cursor.getInt(0);
							tableNoteBook.sid = cursor.getString(1);
							tableNoteBook.flag = cursor.getInt(2);
							tableNoteBook.isSyn = cursor.getInt(3);
							tableNoteBook.tx = cursor.getLong(4);

							tableNoteBook.lineType = cursor.getInt(5);
							tableNoteBook.title = cursor.getString(6);
							tableNoteBook.note = cursor.getString(7);

							tableNoteBook.data = cursor.getString(25);
							tableNoteBook.otherData = cursor.getString(26);

							tableNoteBook.time = cursor.getLong(27);
							tableNoteBook.jsonStringToBean(tableNoteBook.data);
							dataBean.add(tableNoteBook);

						} else if (lineType == 3) {
							EcalendarTableTaskAndMeetingBean meetingBean = new EcalendarTableTaskAndMeetingBean();
							meetingBean.id = cursor.getInt(0);
							meetingBean.sid = cursor.getString(1);
							meetingBean.flag = cursor.getInt(2);
							meetingBean.isSyn = cursor.getInt(3);
							meetingBean.tx = cursor.getLong(4);

							meetingBean.lineType = cursor.getInt(5);
							meetingBean.title = cursor.getString(6);
							meetingBean.note = cursor.getString(7);

							meetingBean.data = cursor.getString(25);
							meetingBean.otherData = cursor.getString(26);

							meetingBean.time = cursor.getLong(27);
							meetingBean.stirngToBeanData(meetingBean.data);
							dataBean.add(meetingBean);
						}
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		// Both totals stay 0 when the cursor is null or empty.
		return new int[] { totalImg, totalAudio };
	}
}
