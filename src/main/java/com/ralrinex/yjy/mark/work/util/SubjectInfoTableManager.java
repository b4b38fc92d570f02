/*
 * Stores subject records in a SQLite table through the shared CommonDBManager and returns them as
 * SubjectBean objects, with an in-memory map keyed by the subject id as text. The constructor
 * creates the table when it is missing. Writes go to the database and then clear the map.
 * querySubjectList reads every row and rebuilds the map only when it is null, and getSubjectInfo
 * runs that query on demand. Without a database manager, writes return false, the list query
 * returns null and lookups return an empty bean.
 */
package com.ralrinex.yjy.mark.work.util;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralrinex.yjy.mark.work.model.SubjectBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SubjectInfoTableManager {
    private static final String mTableName = "TableSubjectInfo";
    private CommonDBManager mDBManager = null;
    private static final String mCreateTableSql = "CREATE TABLE IF NOT EXISTS [" + mTableName + "] ("
            + "[subjectId] INTEGER NOT NULL PRIMARY KEY, "
            + "[name] TEXT, "
            + "[status] INTEGER, "
            + "[color] TEXT, "
            + "[logo64] TEXT, "
            + "[logo128] TEXT, "
            + "[logo64Name] TEXT, "
            + "[logo128Name] TEXT, "
            + "[logo64Path] TEXT, "
            + "[logo128Path] TEXT, "
            + "[createTime] TEXT, "
            + "[updateTime] TEXT)";
    /**
     * Cache of the last full read, keyed by subject id as a string; null means stale and forces a
     * rebuild on the next query.
     */
    private HashMap<String, SubjectBean> mSubjectsMap;
    public SubjectInfoTableManager(){
        mDBManager = CommonDBManager.getInstance();
        // The create statement runs only when the table is absent; if getInstance gives null, the
        // manager stays inert and each method short-circuits.
        if(mDBManager != null && !mDBManager.isTableExist(mTableName)){
            mDBManager.createTables(new String[]{mCreateTableSql});
        }
    }

    public boolean insertOrUpdateSubjectInfo(List<SubjectBean> subjList){
        boolean insertOrUpdateResult = false;
        if(mDBManager != null){
            // Each subject costs an existence query and then either an update or an insert, so an
            // existing row keeps its createTime while updateTime moves to the current millisecond
            // count stored as text.
            for(SubjectBean subject : subjList){
                if(isSubjectExist(subject)){
                    ContentValues updateValues = new ContentValues();
                    updateValues.put("name", subject.name);
                    updateValues.put("status", subject.status);
                    updateValues.put("color", subject.color);
                    updateValues.put("logo64", subject.logo64);
                    updateValues.put("logo128", subject.logo128);
                    updateValues.put("logo64Name", subject.logo64Name);
                    updateValues.put("logo128Name", subject.logo128Name);
                    updateValues.put("logo64Path", subject.logo64Path);
                    updateValues.put("logo128Path", subject.logo128Path);
                    updateValues.put("updateTime", "" + System.currentTimeMillis());
                    mDBManager.update(mTableName, updateValues,
                            "subjectId = ?", new String[]{"" + subject.subjectId});
                } else {
                    // New rows get millisecond timestamp text for both createTime and updateTime,
                    // each read from the clock separately; numeric fields are passed as strings.
                    String insertSql = "INSERT INTO '" + mTableName + "' " +
                            "('subjectId', 'name', 'status', 'color', " +
                            "'logo64', 'logo128', 'logo64Name', 'logo128Name', " +
                            "'logo64Path', 'logo128Path', 'createTime', 'updateTime') " +
                            "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                    mDBManager.insert(insertSql, new String[]{ "" + subject.subjectId, subject.name,
                            "" + subject.status, subject.color, subject.logo64, subject.logo128,
                            subject.logo64Name, subject.logo128Name, subject.logo64Path, subject.logo128Path,
                            "" + System.currentTimeMillis(), "" + System.currentTimeMillis()});
                }
            }
            // Drops the cache so the next read sees these writes; the result is true whenever the
            // manager exists, whatever the individual statements returned.
            mSubjectsMap = null;
            insertOrUpdateResult = true;
        }
        return insertOrUpdateResult;
    }

    public boolean updateSubjectInfo(int subjectId, int bitSize, String fileName, String filePath){
        boolean updateResult = false;
        if(mDBManager != null){
            // Only sizes 64 and 128 are handled, each touching its own name and path pair; any
            // other size writes nothing but still clears the cache and returns true.
            switch (bitSize){
                case 64:
                    ContentValues updateValues64 = new ContentValues();
                    updateValues64.put("logo64Name", fileName);
                    updateValues64.put("logo64Path", filePath);
                    updateValues64.put("updateTime", "" + System.currentTimeMillis());
                    mDBManager.update(mTableName, updateValues64, "subjectId = ?", new String[]{"" + subjectId});
                    break;
                case 128:
                    ContentValues updateValues128 = new ContentValues();
                    updateValues128.put("logo128Name", fileName);
                    updateValues128.put("logo128Path", filePath);
                    updateValues128.put("updateTime", "" + System.currentTimeMillis());
                    mDBManager.update(mTableName, updateValues128, "subjectId = ?", new String[]{"" + subjectId});
                    break;
            }
            mSubjectsMap = null;
            updateResult = true;
        }
        return updateResult;
    }

    public List<SubjectBean> querySubjectList(){
        List<SubjectBean> mSubjList = null;
        if(mDBManager != null){
            mSubjList = new ArrayList<>();
            String sql = "SELECT * FROM " + mTableName;
            // A null cursor leaves the list empty rather than null; the cursor is closed once all
            // rows are read.
            Cursor mCursor = mDBManager.select(sql, null);
            if(mCursor != null){
                while (mCursor.moveToNext()){
                    SubjectBean bean = new SubjectBean();
                    bean.subjectId = mCursor.getInt(mCursor.getColumnIndex("subjectId"));
                    bean.status = mCursor.getInt(mCursor.getColumnIndex("status"));
                    bean.name = mCursor.getString(mCursor.getColumnIndex("name"));
                    bean.color = mCursor.getString(mCursor.getColumnIndex("color"));
                    bean.logo64 = mCursor.getString(mCursor.getColumnIndex("logo64"));
                    bean.logo128 = mCursor.getString(mCursor.getColumnIndex("logo128"));
                    bean.logo64Name = mCursor.getString(mCursor.getColumnIndex("logo64Name"));
                    bean.logo128Name = mCursor.getString(mCursor.getColumnIndex("logo128Name"));
                    bean.logo64Path = mCursor.getString(mCursor.getColumnIndex("logo64Path"));
                    bean.logo128Path = mCursor.getString(mCursor.getColumnIndex("logo128Path"));
                    // Joins directory and name with a slash, so path /a and name b.png give
                    // /a/b.png; a null column appears as the text null in the joined value.
                    bean.logo64FilePath = bean.logo64Path + "/" + bean.logo64Name;
                    bean.logo128FilePath = bean.logo128Path + "/" + bean.logo128Name;
                    mSubjList.add(bean);
                }
                mCursor.close();
            }
            // The map is rebuilt only after invalidation, so a later query returns a fresh list
            // but leaves the existing map in place.
            if(mSubjectsMap == null){
                mSubjectsMap = new HashMap<>();
                for(SubjectBean subject : mSubjList){
                    mSubjectsMap.put("" + subject.subjectId, subject);
                }
            }
        }
        return mSubjList;
    }

    public SubjectBean getSubjectInfo(String subjectId){
        if(mSubjectsMap == null){
            querySubjectList();
        }
        SubjectBean subject;
        // Keys are strings, so the id is matched as text. A missing id or an unavailable database
        // yields a new empty SubjectBean, never null.
        if(mSubjectsMap != null && (subject = mSubjectsMap.get("" + subjectId)) != null){
            return subject;
        }
        subject = new SubjectBean();
        return subject;
    }

    public Boolean isSubjectExist(SubjectBean subject){
        Boolean result = false;
        if(mDBManager == null){
            return result;
        }
        // Looks for a row whose subjectId equals the bean's id; the boxed result is unboxed where
        // callers test it.
        result = mDBManager.isRecordExist(mTableName,"subjectId = ?",
                new String[]{"" + subject.subjectId});
        return result;
    }
}
