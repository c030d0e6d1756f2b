/*
 * Shows the saved-video list as one text row per file and turns a tap into an intent for
 * SavedVideoPlayer. The list lives in a static field that SavedStoriesActivity fills before it
 * builds this adapter. The player edits that list by index, so the position sent with a tap has to
 * match the list as it stands.
 */
package cs.xx.whatsdeleted.statussaver.videostory.statussaver_whatsapp;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cs.xx.whatsdeleted.R;

import java.util.ArrayList;

/**
 * The saved videos' grid. A tap opens SavedVideoPlayer with the video's path and its index in
 * fileModelArrayList, which the player removes the entry from when it deletes the file.
 */
public class SavedVideoGridRecycerAdapter extends RecyclerView.Adapter<SavedVideoGridRecycerAdapter.VideoHolder> {

    /**
     * The field is static so the player can remove an entry without holding a reference to this
     * adapter.
     */
    static ArrayList<FileModel> fileModelArrayList = new ArrayList<FileModel>();
    Context context;

    SavedVideoGridRecycerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated item layout has to be a TextView itself, because onBindViewHolder casts
        // itemView to TextView directly.
        return new VideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.saved_video_item, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, final int position) {
        final FileModel video = fileModelArrayList.get(position);
        ((TextView) holder.itemView).setText(video.getImageFileName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SavedVideoPlayer.class);
                // The player reads the path under "Vplay" and the list index under "position".
                intent.putExtra("Vplay", video.getImageFilePath());
                intent.putExtra("position", position);
                // The media store's video type constant goes with the intent under "type".
                intent.putExtra("type", MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // With no .mp4 files in the saved folder the count is 0 and the grid stays empty.
        return fileModelArrayList.size();
    }

    /**
     * The holder keeps nothing but the item view, since the text is set straight on it.
     */
    static class VideoHolder extends RecyclerView.ViewHolder {
        VideoHolder(View itemView) {
            super(itemView);
        }
    }
}
