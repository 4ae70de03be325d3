/*
 * Background upload of stored stats records, started by StatsManager on its single-thread
 * executor. Each round reads up to 30 rows from the shared database, collects their ids and
 * non-empty content, posts the content as a URL-encoded JSON array, applies the delay and time the
 * server returns, and deletes the rows it sent. The task stops when the table is empty, after 30
 * rounds, when the ids or the response are empty, or on any exception. Because deletion comes last
 * in a round, a failed round leaves its rows for a later task.
 */
package com.talrerio.stats;

import android.database.Cursor;
import android.util.Log;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

final class SendTask implements Runnable {

    final StatsManager owner;

    SendTask(StatsManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        int send_record_count = 0;
        JSONArray batchRecord;
        // sends up to 30 batches of 30 records each
        while (send_record_count < 30) {
            final Cursor cursor = StatsManager.db.query("talrerio", "0,30");
            // A null or empty result ends the task.
            if (cursor == null || cursor.getCount() <= 0) {
                Log.d("statis", "db empty");
                if (cursor != null) {
                    cursor.close();
                }
                break;
            }
            batchRecord = new JSONArray();
            final StringBuffer idList = new StringBuffer();

            while (cursor.moveToNext()) {
                // Every row's id is collected, including rows with empty content, so those rows
                // are deleted along with the sent ones.
                final int _id = cursor.getInt(cursor.getColumnIndex(""));
                idList.append(",").append(_id);
                final String record = cursor.getString(cursor.getColumnIndex("content"));
                if (record != null && !"".equals(record)) {
                    batchRecord.put(record);
                }
            }
            cursor.close();
            try {
                String ids = idList.toString();
                // Example: ids collected as ",3,4,5" become "3,4,5".
                if (ids.startsWith(",")) {
                    ids = ids.substring(1);
                }
                String json = HttpUtil.post("http://stats.example/index.php?m=Api&c=Statistics&a=statistics", "content=" + URLEncoder.encode(batchRecord.toString(), "UTF-8"), "UTF-8");
                final JSONObject jsonObject = new JSONObject(json.trim());
                // optInt gives 0 when the field is absent, so a reply without send_delay resets
                // the delay to 0 and stores it; only a negative value leaves it unchanged.
                final int sendDelay = jsonObject.optInt("send_delay");
                if (sendDelay >= 0) {
                    StatsManager.sendDelay = sendDelay;
                    StatsManager.prefs.edit().putInt("send_delay", StatsManager.sendDelay).commit();
                }
                // optLong gives 0 when absent; saveTime only records this value when no time has
                // been saved before.
                long serverTime = jsonObject.optLong("time");
                StatsStore.INS.saveTime(StatsManager.appContext, serverTime);
                // Checked after the server values are applied, so an empty-id round still updates
                // the delay and the time.
                if ("".equals(ids) || json.equals("")) {
                    break;
                }
                StatsManager.db.delete("talrerio", "" + ids + ")");
                Log.d("statis", "send success");
                send_record_count++;
            }
            catch (Exception e) {
                e.printStackTrace();
                // Returning ends the whole task, keeping the unsent rows in the database.
                return;
            }

        }
    }
}
