/*
 * Opens the app database named and versioned by Global and, when the file is first created, builds
 * two tables with the same columns: an integer primary key id, title, message and datetime.
 * onUpgrade leaves the schema unchanged on a version change.
 */
package cs.xx.whatsdeleted.whatsrecover;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHandler extends SQLiteOpenHelper
{


    public DatabaseHandler(Context context) {
        super(context, Global.DATABASE_NAME, null, Global.DATABASE_VERSION);
        Log.e("in constructor", "in constructor");
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {

        db.execSQL(" CREATE TABLE " + Global.NOTIFICATION_HISTORY_TABLE +"( "
                + Global.NOTIFICATION_ID + " INTEGER PRIMARY KEY,"
                + Global.NOTIFICATION_TITLE + " VARCHAR,"
                + Global.NOTIFICATION_MESSAGE + " VARCHAR,"
                + Global.NOTIFICATION_DATETIME + " DATETIME )");

        // ChatListActivity reads and deletes rows of this table by their URL-encoded title.
        db.execSQL(" CREATE TABLE " + Global.NOTIFICATION_DELETE_HISTORY_TABLE + "( "
                + Global.NOTIFICATION_ID + " INTEGER PRIMARY KEY,"
                + Global.NOTIFICATION_TITLE + " VARCHAR,"
                + Global.NOTIFICATION_MESSAGE + " VARCHAR,"
                + Global.NOTIFICATION_DATETIME + " DATETIME )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

    }
}
