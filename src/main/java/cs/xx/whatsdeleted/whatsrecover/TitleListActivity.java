/*
 * Shows one row per distinct title from the history table, newest first, and lets the user delete
 * every row from the menu. onCreate sets the toolbar and then calls Initialization, which opens
 * the database and binds the adapter to titleList. Each onResume empties that list and runs
 * AsyncSelecttitle, which reads rows off the main thread and adds them to the list in
 * onPostExecute. Clearing goes through a Yes/No dialog whose Yes listener runs AsyncDeleteMessage,
 * and a successful delete closes the screen. Both tasks share one progress dialog and return an
 * empty string on success or an error message on failure.
 */
package cs.xx.whatsdeleted.whatsrecover;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import cs.xx.whatsdeleted.R;

import java.net.URLDecoder;
import java.util.ArrayList;

public class TitleListActivity extends AppCompatActivity
{
    Toolbar toolbar;

    Context context = TitleListActivity.this;
    /**
     * Built when the activity object is created; its database is opened later, in Initialization.
     */
    DatabaseHandler databaseHandler = new DatabaseHandler(context);
    SQLiteDatabase database;
    RecyclerView recyclerView;
    TitleListAdapter adapter;
    ArrayList<TitleModel> titleList;
    RelativeLayout errorLayout;
    Dialog progressDialog;
    /**
     * Must run after setContentView, since it looks up views. The adapter keeps this same
     * titleList object, so later clear and addAll calls change what it shows once it is notified.
     */
    private void Initialization()
    {
        database = databaseHandler.getReadableDatabase();
        progressDialog = GlobalMethods.Processbardisplay(context);
        titleList = new ArrayList<TitleModel>();
        errorLayout = (RelativeLayout) findViewById(R.id.constraint_errormessage);
        recyclerView = (RecyclerView) findViewById(R.id.rv_titlelist);
        adapter = new TitleListAdapter(TitleListActivity.this,titleList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }
    /**
     * setSupportActionBar must come before the getSupportActionBar calls. The back arrow it
     * enables arrives as android.R.id.home in onOptionsItemSelected.
     */
    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_back);
    }
    @Override
    public void onBackPressed() {
        // Just finishes the activity; the home arrow and a successful delete both come through
        // here.
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_list);

        setToolbar();
        Initialization();
    }
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.title_menu, menu);
        return true;
    }
    /**
     * Returns true for the items handled here and passes any other item to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean status = true;
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_clear_all_chat:
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Are you sure you want to clear all chat ?");
                // With cancel turned off, the dialog stays open until Yes or No is pressed.
                builder.setCancelable(false);
                builder.setPositiveButton("Yes", new ClearConfirmListener());
                builder.setNegativeButton("No", new ClearCancelListener());
                builder.show();
                break;
            default:
                status = super.onOptionsItemSelected(item);
                break;
        }
        return status;
    }

    class ClearConfirmListener implements DialogInterface.OnClickListener{

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Runs the delete in the background and closes the confirm dialog; the task's
            // onPreExecute shows the progress dialog.
            new AsyncDeleteMessage().execute();
            dialog.dismiss();
        }
    }
    class ClearCancelListener implements DialogInterface.OnClickListener{

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
    /**
     * The params are not read. The result is an empty string on success or the error text on
     * failure.
     */
    private class AsyncDeleteMessage extends AsyncTask< String, Void, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }
        @Override
        protected String doInBackground(String... params) {

            String exception = "";

            try {
                // Has no WHERE clause, so it removes every row of the table.
                String deleteAllMessage = "DELETE FROM " + Global.NOTIFICATION_DELETE_HISTORY_TABLE;
                GlobalMethods.Loge("chat delete query", deleteAllMessage);
                database.execSQL(deleteAllMessage);
            } catch (Exception e) {
                // An empty or missing exception message becomes "No Data", so a failure never
                // looks like success.
                exception = (e.getMessage() == null || e.getMessage().equals("")) ? "No Data" : e.getMessage();
            }
            return exception;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // An empty result means the delete worked, so the screen closes. Any other result
            // shows the generic database error string, not the exception text.
            if(result.equals("")) {
                onBackPressed();
            }
            else {
                GlobalMethods.Toast(context, getResources().getString(R.string.data_base_error_message));
            }
            progressDialog.dismiss();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();

        // Clearing before the reload stops old rows from showing and keeps rows from being added
        // twice. This also runs on first launch, right after onCreate.
        titleList.clear();
        adapter.notifyDataSetChanged();
        AsyncSelecttitle obj = new AsyncSelecttitle();
        obj.execute();
    }
    private class AsyncSelecttitle extends AsyncTask< String, Void, String>
    {
        boolean empty = false;
        // Filled off the main thread and handed to titleList, which the adapter reads, in onPostExecute.
        ArrayList<TitleModel> loaded = new ArrayList<TitleModel>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }
        @Override
        protected String doInBackground(String... params) {

            String exception = "";
            Cursor cur = null;

            try {
                // Groups rows by title, so each title gives one row. In SQLite, the bare message
                // and datetime columns come from the row with the largest id in each group. For
                // example, if title A has rows with ids 3 and 7, the result holds row 7's message
                // and datetime. Groups are then ordered by datetime, newest first.
                String query = "SELECT  DISTINCT  max("+Global.NOTIFICATION_ID+") as"+Global.NOTIFICATION_ID+","+Global.NOTIFICATION_TITLE+","+Global.NOTIFICATION_MESSAGE+","+Global.NOTIFICATION_DATETIME+" From "+Global.NOTIFICATION_DELETE_HISTORY_TABLE+" GROUP BY "+Global.NOTIFICATION_TITLE+" ORDER BY "+Global.NOTIFICATION_DATETIME+" DESC";
                GlobalMethods.Loge("title list query", query);
                cur = database.rawQuery(query, null);
                GlobalMethods.Loge("query list size cur", "" + cur.getCount());
                // The count is checked first because the do-while reads the first row before it
                // tests moveToNext.
                if (cur.getCount() > 0) {
                    cur.moveToFirst();
                    do {
                        TitleModel pojo = new TitleModel();
                        String message,datetime;
                        Log.e("titile",cur.getString(cur.getColumnIndex(Global.NOTIFICATION_TITLE)));
                        Log.e("message",cur.getString(cur.getColumnIndex(Global.NOTIFICATION_MESSAGE)));
                        Log.e("datetime",cur.getString(cur.getColumnIndex(Global.NOTIFICATION_DATETIME)));

                        // Only the title is URL-decoded as UTF-8, so a stored "a+b%21" becomes "a
                        // b!". The message is used as stored.
                        String notification_title = URLDecoder.decode(cur.getString(cur.getColumnIndex(Global.NOTIFICATION_TITLE)), "utf-8");
                        message = cur.getString(cur.getColumnIndex(Global.NOTIFICATION_MESSAGE));
                        datetime = cur.getString(cur.getColumnIndex(Global.NOTIFICATION_DATETIME));

                        pojo.setTitle(notification_title);
                        pojo.setMessage(message);
                        // The datetime is parsed and reformatted with the same format, and a parse
                        // failure throws and ends the loop with the rows already read.
                        pojo.setDatetime(Global.DATABASE_DATE_FORMAT.format(Global.DATABASE_DATE_FORMAT.parse(datetime)));

                        loaded.add(pojo);
                    } while (cur.moveToNext());
                } else {
                    empty = true;
                }
            } catch (Exception e) {
                exception = (e.getMessage() == null || e.getMessage().equals("")) ? "No Data" : e.getMessage();
            } finally {
                // The cursor is closed on success and on failure.
                if (cur != null) cur.close();
            }
            return exception;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the main thread. If the loop failed partway, the rows read before the
            // failure are still added.
            titleList.addAll(loaded);
            // With no rows, the list view is hidden and the error layout is shown, and the other
            // way round once rows exist.
            if(titleList.size()<=0) {
                recyclerView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
            }
            // On failure, the toast shows the exception text returned by doInBackground.
            if(result.equals(""))
                adapter.notifyDataSetChanged();
            else
                GlobalMethods.Toast(context, result);
            progressDialog.dismiss();
        }
    }
}
