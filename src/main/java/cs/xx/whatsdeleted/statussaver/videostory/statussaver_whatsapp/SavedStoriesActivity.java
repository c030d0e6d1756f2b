/*
 * Keeps the saved folder's contents on one screen: a grid of its .mp4 files above a pager of its
 * .jpg and .png files. It also holds the copy step that both status tabs call to put a file into
 * that folder. onCreate fills the grid adapter's static list before it builds the adapter, because
 * the adapter reads that list for its rows and count. The image half is left to a fragment that
 * lists the same folder itself. saveStatus is static, so the fragments can call it with their own
 * activity as context.
 */
package cs.xx.whatsdeleted.statussaver.videostory.statussaver_whatsapp;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import cs.xx.whatsdeleted.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows the saved videos in a grid and the saved images below it.
 */
public class SavedStoriesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_stories);
        SavedVideoGridRecycerAdapter.fileModelArrayList = FileModel.listFolder(savedFolder(), ".mp4");
        RecyclerView videoGrid = (RecyclerView) findViewById(R.id.savedVideoGrid);
        // Each row of the grid holds three videos.
        videoGrid.setLayoutManager(new GridLayoutManager(this, 3));
        videoGrid.setAdapter(new SavedVideoGridRecycerAdapter(this));
        // replace leaves a single ImagesSavedFragment in the frame even if one is already attached
        // there.
        getSupportFragmentManager().beginTransaction().replace(R.id.savedImagesFrame, new ImagesSavedFragment()).commit();
    }

    /**
     * The one folder that saved statuses go to; the FileProvider's paths cover it.
     */
    static File savedFolder() {
        return new File(Environment.getExternalStorageDirectory(), "StatusSaver");
    }

    /**
     * Copies a status into the saved folder and has the media scanner add the copy to the gallery.
     */
    static void saveStatus(Context context, String path) {
        File source = new File(path);
        File folder = savedFolder();
        // The boolean result is ignored. A folder that cannot be made shows up instead as an
        // IOException from the FileOutputStream.
        folder.mkdirs();
        // The copy keeps the source's name, so saving the same status again truncates and
        // overwrites the earlier copy rather than adding a second one.
        File copy = new File(folder, source.getName());
        try {
            InputStream in = new FileInputStream(source);
            OutputStream out = new FileOutputStream(copy);
            byte[] buffer = new byte[8192];
            // read returns -1 at end of file, which ends the loop. A 20000-byte file is copied in
            // chunks of 8192, 8192 and 3616 bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
            // With null MIME types and a null callback, the scan is only requested and the method
            // does not wait for it.
            MediaScannerConnection.scanFile(context, new String[]{copy.getAbsolutePath()}, null, null);
            Toast.makeText(context, "Saved to " + copy.getAbsolutePath(), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            // A failure to open, read or write lands here. The user sees the exception's message
            // and no scan is requested.
            Toast.makeText(context, "Not saved: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
