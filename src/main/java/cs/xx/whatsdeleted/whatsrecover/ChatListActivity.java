/*
 * Shows the stored deleted-message rows of one chat, whose title comes from the launching intent's
 * NOTIFICATION_TITLE extra. onCreate reads that title and sets the toolbar. Initialization then
 * opens the database, binds the list to titleModels and starts AsyncMessage, which queries rows on
 * a worker thread and hands them over on the main thread. The clear-chat menu item asks for
 * confirmation and runs AsyncDeleteMessage, which deletes every row of the title and leaves the
 * screen on success. The floating button requests storage permission, and the screenshot is taken
 * in the permission callback.
 */
package cs.xx.whatsdeleted.whatsrecover;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import cs.xx.whatsdeleted.R;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

public class ChatListActivity extends AppCompatActivity implements View.OnClickListener
{

    Context context = ChatListActivity.this;
    /**
     * Field initialisers run before onCreate; the helper only keeps the context here, and no
     * database is opened until Initialization calls getReadableDatabase.
     */
    DatabaseHandler dbHandler = new DatabaseHandler(context);
    SQLiteDatabase historyDatabase;
    FloatingActionButton screenshotButton;
    RecyclerView messageRecyclerView;
    RelativeLayout errorLayout;
    ArrayList<TitleModel> titleModels;
    MessageListAdapter messageAdapter;
    /**
     * Stays empty when the intent has no NOTIFICATION_TITLE extra; the toolbar title, the load
     * query and the delete statement all use it, so it must be set before setToolbar and
     * Initialization run.
     */
    String chatTitle = "";
    /**
     * Shown by each task's onPreExecute and dismissed at the end of its result handler, so it must
     * exist before either task starts.
     */
    Dialog progressDialog;
    /**
     * Created in onCreate whether or not ads are active, so onBackPressed can always call
     * isLoaded; with ads off it never loads and back goes straight to the default behaviour.
     */
    private InterstitialAd mInterstitialAd;
    Toolbar toolbar;

    /**
     * Must run after setContentView and after chatTitle is read, because it looks up views and
     * starts the load that binds chatTitle.
     */
    private void Initialization()
    {
        historyDatabase = dbHandler.getReadableDatabase();
        progressDialog = GlobalMethods.Processbardisplay(context);
        titleModels = new ArrayList<>();
        errorLayout = (RelativeLayout) findViewById(R.id.constraint_errormessage);
        messageRecyclerView = (RecyclerView) findViewById(R.id.rv_messagelist);
        messageAdapter = new MessageListAdapter(ChatListActivity.this, titleModels);
        screenshotButton = (FloatingActionButton) findViewById(R.id.floating_btn_screenshort);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // The query sorts newest first, so item 0 is the newest message; reverse layout draws item
        // 0 at the bottom, leaving the newest message last on screen like a chat.
        linearLayoutManager.setReverseLayout(true);
        messageRecyclerView.setLayoutManager(linearLayoutManager);
        messageRecyclerView.setItemAnimator(new DefaultItemAnimator());
        messageRecyclerView.setAdapter(messageAdapter);
        screenshotButton.setOnClickListener(this);
        new AsyncMessage(ChatListActivity.this).execute();
    }

    private void setToolbar()
    {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(chatTitle);
        setSupportActionBar(toolbar);
        // The up arrow arrives in onOptionsItemSelected as android.R.id.home, which is routed to
        // onBackPressed so it can show the interstitial too.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_back);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.floating_btn_screenshort:
                // Request code 1 is the case onRequestPermissionsResult handles; the request is
                // made on every tap, and the screenshot is taken only from that callback.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_list);
        // Checked first because getExtras() returns null for an intent without extras.
        if (getIntent().hasExtra(Global.NOTIFICATION_TITLE))
        {
            chatTitle = getIntent().getExtras().getString(Global.NOTIFICATION_TITLE, "");
        }
        setToolbar();
        Initialization();
        mInterstitialAd = new InterstitialAd(this);
        if (IVMConstActivity.isActive_adMob) {
            try {
                mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_inter_id));
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // The ad is shown only from onBackPressed, so closing it finishes the
                        // activity to complete that back navigation.
                        finish();
                        requestNewInterstitial();
                    }
                });
                requestNewInterstitial();
            } catch (Exception e) {

            }
        }
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.chat_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // Goes through the overridden onBackPressed, so the up arrow may show an
                // interstitial before leaving.
                onBackPressed();
                break;
            case R.id.menu_clear_chat:
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Are you sure you want to clear this chat ?");
                // Not cancelable, so the dialog closes only through Yes or No.
                builder.setCancelable(false);
                builder.setPositiveButton("Yes", new DeleteClickListener(ChatListActivity.this));
                builder.setNegativeButton("No", new CancelClickListener(ChatListActivity.this));
                builder.show();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Only one permission is requested, so only the first result is examined; an
                // interrupted request has none.
                if (grantResults.length > 0 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
                {
                    GlobalMethods.takeScreenshot(context);
                }
                else
                {
                    // Covers both an explicit denial and a result that arrives with no entries.
                    Toast.makeText(context, "Permission denied ", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Positive button of the clear-chat dialog: starts AsyncDeleteMessage, which shows the
     * progress dialog, then closes the confirmation.
     */
    class DeleteClickListener implements DialogInterface.OnClickListener
    {
        final ChatListActivity activity;

        DeleteClickListener(ChatListActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            new AsyncDeleteMessage(activity).execute();
            dialog.dismiss();
        }
    }

    class CancelClickListener implements DialogInterface.OnClickListener
    {
        final ChatListActivity activity;

        CancelClickListener(ChatListActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            dialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // When an ad is ready it is shown instead of going back, and the listener's onAdClosed
        // finishes the activity; otherwise the default back finishes it at once.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Reads the chat's rows off the main thread, and showLoadResult adds them to titleModels on it.
     * It returns "" on success or an error text, which showLoadResult checks.
     */
    private class AsyncMessage extends AsyncTask<String, Void, String>
    {
        final ChatListActivity activity;
        boolean noRows = false;
        // Filled off the main thread and handed to titleModels, which the adapter reads, in showLoadResult.
        ArrayList<TitleModel> loaded = new ArrayList<>();

        private AsyncMessage(ChatListActivity activity)
        {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Runs on the main thread before doInBackground; showLoadResult dismisses it whatever
            // the outcome.
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings)
        {
            // Runs on a worker thread; loadMessages touches only the database and the task's own
            // fields, never views or titleModels.
            return loadMessages(strings);
        }

        @Override
        protected void onPostExecute(String value)
        {
            super.onPostExecute(value);
            // onPostExecute runs on the main thread, where views and the adapter's list may be
            // changed.
            showLoadResult(value);
        }

        protected String loadMessages(String... strings)
        {
            String ret = "";
            Cursor notiCursor = null;
            try
            {
                // Titles are stored URL-encoded, so the search value is encoded the same way and
                // decoded again when read back. For example, "Mom & Dad" is matched as
                // "Mom+%26+Dad", exactly.
                String selectQuery = "SELECT  * From " + Global.NOTIFICATION_DELETE_HISTORY_TABLE
                        + " where " + Global.NOTIFICATION_TITLE
                        + " = ?"
                        + " ORDER BY " + Global.NOTIFICATION_DATETIME
                        + " DESC";

                GlobalMethods.Loge("chat list query", selectQuery);

                // The title is passed as a bound argument, so quotes in it cannot alter the SQL.
                notiCursor = historyDatabase.rawQuery(selectQuery, new String[]{URLEncoder.encode(chatTitle, "utf-8")});

                GlobalMethods.Loge("query list size cur", notiCursor.getCount() + "");

                // An empty cursor skips the loop: ret stays "" and loaded stays empty, so
                // showLoadResult shows the error layout without a toast.
                if (notiCursor.getCount() > 0)
                {
                    // Cannot fail here since the count is above zero, so the do-while reads the
                    // first row before calling moveToNext.
                    notiCursor.moveToFirst();
                    do
                    {
                        TitleModel model = new TitleModel();
                        // Columns are looked up by name, so the code does not depend on the column
                        // order that SELECT * returns.
                        String title = notiCursor.getString(notiCursor.getColumnIndex(Global.NOTIFICATION_TITLE));
                        title = URLDecoder.decode(title,"utf-8");
                        String msg = notiCursor.getString(notiCursor.getColumnIndex(Global.NOTIFICATION_MESSAGE));
                        String dt = notiCursor.getString(notiCursor.getColumnIndex(Global.NOTIFICATION_DATETIME));
                        model.setTitle(title);
                        model.setMessage(msg);
                        // Dates are stored in DATABASE_DATE_FORMAT and shown in DATE_FORMAT. A
                        // parse failure jumps to the catch, keeping the rows already read.
                        model.setDatetime(Global.DATE_FORMAT.format(Global.DATABASE_DATE_FORMAT.parse(dt)));
                        loaded.add(model);
                    } while (notiCursor.moveToNext());
                }
                else
                {
                    noRows = true;
                }
            }
            catch (Exception e)
            {
                // Always non-empty, so the caller's "" check treats any exception as a failure. An
                // empty or missing exception message becomes "No Data".
                ret = (e.getMessage() == null || e.getMessage().equals("")) ? "No Data" : e.getMessage();
            }
            finally
            {
                // Closed on success, on empty results and after exceptions alike.
                if (notiCursor != null) notiCursor.close();
            }
            return ret;
        }

        protected void showLoadResult(String ret)
        {
            // Appends, so titleModels gains each loaded row once per task run; the activity starts
            // one load, in Initialization.
            titleModels.addAll(loaded);
            // Runs whether or not an error occurred: if a failure came before any row was read,
            // the list is empty and the error layout shows alongside the toast.
            if (titleModels.size() <= 0)
            {
                messageRecyclerView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }
            // Example: with 3 rows read before a date fails to parse, titleModels gains those 3
            // rows, ret carries the exception text, and this branch shows the toast instead of
            // notifying the adapter.
            if (ret.equals(""))
            {
                messageAdapter.notifyDataSetChanged();
            }
            else
            {
                GlobalMethods.Toast(context, getResources().getString(R.string.data_base_error_message));
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Deletes every stored row of chatTitle on a worker thread and, on success, leaves the screen
     * through onBackPressed; on failure it shows a toast and stays.
     */
    private class AsyncDeleteMessage extends AsyncTask<String, Void, String>
    {
        final ChatListActivity activity;

        private AsyncDeleteMessage(ChatListActivity activity)
        {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings)
        {
            return deleteChatHistory(strings);
        }

        @Override
        protected void onPostExecute(String value)
        {
            super.onPostExecute(value);
            showDeleteResult(value);
        }

        protected String deleteChatHistory(String... strings)
        {
            // "" means the statement ran; any exception turns it into a non-empty message, as in
            // loadMessages.
            String ret = "";
            try
            {
                // Removes all rows with that title; zero matching rows is not an error and still
                // returns "".
                String selectQuery = "DELETE FROM " + Global.NOTIFICATION_DELETE_HISTORY_TABLE
                        + " WHERE " + Global.NOTIFICATION_TITLE
                        + " = ? ";

                GlobalMethods.Loge("chat delete query", selectQuery);
                // Titles are stored URL-encoded, so chatTitle is bound encoded, as the load
                // matches it.
                historyDatabase.execSQL(selectQuery, new Object[]{URLEncoder.encode(chatTitle, "utf-8")});
            }
            catch (Exception e)
            {
                ret = (e.getMessage() == null || e.getMessage().equals("")) ? "No Data" : e.getMessage();
            }
            return ret;
        }

        protected void showDeleteResult(String ret)
        {
            if (ret.equals(""))
            {
                // Uses the activity's override, so a loaded interstitial is shown first and its
                // close finishes the activity.
                onBackPressed();
            }
            else
            {
                GlobalMethods.Toast(context, getResources().getString(R.string.data_base_error_message));
            }
            progressDialog.dismiss();
        }
    }
}
