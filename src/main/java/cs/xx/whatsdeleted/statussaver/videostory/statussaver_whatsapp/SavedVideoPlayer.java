/*
 * Plays one saved status video whose path arrives in the "Vplay" intent extra, and lets the user
 * share or delete it from a floating action menu. onCreate reads the path and list position from
 * the extras, starts playback with a media controller, and, when the ad flag is on, loads an
 * interstitial that shows itself once loaded. Deleting removes the file, its MediaStore row and
 * the entry at that position in the grid adapter's shared list, then opens the stories screen, as
 * the back key also does. The position extra must match that list's index.
 */
package cs.xx.whatsdeleted.statussaver.videostory.statussaver_whatsapp;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import cs.xx.whatsdeleted.R;
import cs.xx.whatsdeleted.whatsrecover.IVMConstActivity;

import java.io.File;
import java.util.ArrayList;

public class SavedVideoPlayer extends AppCompatActivity implements View.OnClickListener {


    /**
     * Path from the "Vplay" extra; deleteVideo parses it as a Uri, while shareVideo and
     * removeFromGallery use it as a plain file path.
     */
    String videoPath;
    VideoView videoView;
    /**
     * Index of the shown video in SavedVideoGridRecycerAdapter.fileModelArrayList; Bundle.getInt
     * gives 0 when the extra is absent.
     */
    int position;
    String fileName;
    int mediaType;
    /**
     * Static, so shared by all instances; getViewSrc clears it and leaves only the current file
     * name.
     */
    static ArrayList<String> fileNames = new ArrayList<>();

    FloatingActionMenu fabMenu;
    FloatingActionButton shareButton, deleteButton;
    LinearLayout menuButton;
    private InterstitialAd mInterstitialAd;


    private void requestNewInterstitial()
    {
        mInterstitialAd.loadAd(new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build());
    }
    private void deleteVideo()
    {
        Uri uri=  Uri.parse(videoPath);
        File file= new File(uri.getPath());
        // If the file is already gone, nothing happens: no list update, no navigation and no
        // message.
        if (file.exists())
        {
            boolean deleted=file.delete();
            if (deleted) {
                removeFromGallery(new File(videoPath));
                // Removal is by index, so position must still point at this video or a different
                // entry is dropped.
                SavedVideoGridRecycerAdapter.fileModelArrayList.remove(position);

                // Opens the stories screen with the same extra that onBackPressed uses, then
                // finishes this player.
                Intent intent=new Intent(SavedVideoPlayer.this,SavedStoriesActivity.class);
                intent.putExtra("callingactivity","maincall");
                startActivity(intent);
                finish();
                Toast.makeText(this, "Video Deleted Successfully....", Toast.LENGTH_SHORT).show();

            } else {
                System.out.println("file not Deleted :" +uri.getPath());
            }
            }
    }


    private void shareVideo()
    {
        // FileProvider turns the file into a content Uri that the receiving app can read;
        // getUriForFile throws IllegalArgumentException if the authority or path is not covered by
        // a declared provider.
        Uri videoURI= FileProvider.getUriForFile(this,
                "com.skylineinfosys.skyline.statussaver_whatsapp.provider", new File(videoPath));
        Intent shareIntent=new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, videoURI);
        shareIntent.setType("video/*");
        startActivity(Intent.createChooser(shareIntent, "Share Video"));
    }

    // Removes the file's entry from the MediaStore video table.
    private void removeFromGallery(File file) {
        String[] columns = { MediaStore.Video.Media._ID };
        // Matches the stored absolute path, bound through selectionArgs so characters in the path
        // need no escaping.
        String selection = MediaStore.Video.Media.DATA + " = ?";
        String[] selectionArgs = { file.getAbsolutePath() };

        Uri queryUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = getContentResolver();

        Cursor cursor = contentResolver.query(
                queryUri,
                columns,
                selection,
                selectionArgs,
                null
        );

        // Only the first matching row is deleted; with no match nothing is removed.
        if (cursor.moveToFirst()) {
            int idColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
            long videoId = cursor.getLong(idColumnIndex);

            Uri deleteUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoId);
            contentResolver.delete(deleteUri, null, null);
        }

        cursor.close();
    }

    private String getViewSrc(){
        fileNames.clear();
        // Keeps the text after the last slash: "/a/b/c.mp4" gives "c.mp4"; with no slash
        // lastIndexOf is -1 and the whole string is kept.
        fileName= getIntent().getExtras().getString("Vplay")
                .substring(getIntent().getExtras().getString("Vplay").lastIndexOf("/")+1);
        fileNames.add(fileName);
        // Returns the same extra that onCreate stores in videoPath.
        return getIntent().getExtras().getString("Vplay");
    }

    private void setMediaController() {
        MediaController mController = new MediaController(this);
        videoView.setMediaController(mController);
    }

    @Override
    public void onBackPressed() {


        // Back opens the stories screen instead of only popping this activity, and finish takes
        // the player off the stack.
        Intent intent = new Intent(SavedVideoPlayer.this, SavedStoriesActivity.class);
        intent.putExtra("callingactivity", "maincall");
        startActivity(intent);
        finish();

    }


    class InterstitialAdListener extends AdListener
    {
            @Override
            public void onAdLoaded()
            {
                // Shows the ad as soon as it finishes loading, on top of the playing video.
                mInterstitialAd.show();
            }
            @Override
            public void onAdClosed()
            {

            }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share:
                fabMenu.close(true);
                shareVideo();
                break;
            // Only finishes with a slide animation, without starting the stories screen as back
            // and delete do.
            case R.id.menu:
                finish();
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                break;
            case R.id.delete:
                fabMenu.close(true);
                deleteVideo();
                break;

        }
    }

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        // setStatusBarColor exists from API 21, so older devices keep the default bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // The status bar colour below is applied only when this flag is set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#3f5b48"));
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_video_player);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_inter_id));
        // Listener and load request are set up only when the ad flag is on; otherwise the ad
        // object is created but never loaded.
        if(IVMConstActivity.isActive_adMob)
        {
            mInterstitialAd.setAdListener(new InterstitialAdListener());
             requestNewInterstitial();
        }

        fabMenu = (FloatingActionMenu) findViewById(R.id.material_design_android_floating_action_menu);
        shareButton = (FloatingActionButton) findViewById(R.id.share);
        menuButton = (LinearLayout) findViewById(R.id.menu);
        deleteButton = (FloatingActionButton) findViewById(R.id.delete);

        shareButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            videoPath = extras.getString("Vplay");
            // Read here so deleteVideo later knows which list entry to remove.
            position = extras.getInt("position");
        }


        videoView = (VideoView) findViewById( R.id.myvideoview);
        videoView.setVideoPath(getViewSrc());
        videoView.requestFocus();
        videoView.start();
        // The controller is attached after start, so playback begins before the play and seek
        // controls exist.
        setMediaController();
        mediaType=getIntent().getExtras().getInt("type");
        // Tapping the menu's own area closes it when it is open.
        fabMenu.setOnClickListener(new FabCloseListener(this));

    }

    /**
     * Closes the menu only when it is open, so a tap on a closed menu does nothing.
     */
    class FabCloseListener implements View.OnClickListener {
        final SavedVideoPlayer savedVideoPlayer;

        FabCloseListener(SavedVideoPlayer player) {
            savedVideoPlayer = player;
        }

        @Override
        public void onClick(View v) {
            if (savedVideoPlayer.fabMenu.isOpened()) {
                savedVideoPlayer.fabMenu.close(true);
            }

        }
    }




}
