package app.general.lib.video.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Per video url: how much the proxy has cached (KB, and whether the whole file is cached) and
 * where playback stopped.
 */
public class FileService extends SQLiteOpenHelper {
    private static final String TABLE = "video_file";

    public FileService(Context context) {
        super(context, "video.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (url TEXT PRIMARY KEY, size INTEGER DEFAULT 0, sucess INTEGER DEFAULT 0,"
                + " pos INTEGER DEFAULT 0, duration INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The stored state of url; all zero when nothing is stored. */
    public FileBase getFileBase(String url) {
        FileBase base = new FileBase();
        Cursor c = getReadableDatabase().query(TABLE, new String[] { "size", "sucess", "pos", "duration" }, "url=?",
                new String[] { url }, null, null, null);
        if (c.moveToFirst()) {
            base.mSize = c.getLong(0);
            base.mIsSucess = c.getInt(1) == 1;
            base.mPos = c.getLong(2);
            base.mDuration = c.getLong(3);
        }
        c.close();
        return base;
    }

    /** Where playback of url stopped, as a fraction of its duration (0 when unknown). */
    public float getCurPos(String url) {
        FileBase base = getFileBase(url);
        return base.mDuration > 0 ? (float) base.mPos / base.mDuration : 0;
    }

    public void updateFileCurPos(String url, long pos, long duration) {
        ContentValues values = new ContentValues();
        values.put("pos", pos);
        values.put("duration", duration);
        save(url, values);
    }

    /** size: KB cached so far; sucess: the whole file is cached. */
    public void updateFileSize(String url, long size, boolean sucess) {
        ContentValues values = new ContentValues();
        values.put("size", size);
        values.put("sucess", sucess ? 1 : 0);
        save(url, values);
    }

    private void save(String url, ContentValues values) {
        SQLiteDatabase db = getWritableDatabase();
        if (db.update(TABLE, values, "url=?", new String[] { url }) == 0) {
            values.put("url", url);
            db.insert(TABLE, null, values);
        }
    }

    public static class FileBase {
        /** KB cached */
        public long mSize;
        public boolean mIsSucess;
        long mPos, mDuration;
    }
}
