/*
 * Lists the status folder's .mp4 files in a multiple-choice list and saves the checked ones into
 * the saved folder. The names shown are built in the same order as the videos list, so row i shows
 * videos.get(i). That shared order is what lets onClick map a checked row straight to its
 * FileModel.
 */
package cs.xx.whatsdeleted.statussaver.videostory.statussaver_whatsapp;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cs.xx.whatsdeleted.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the status videos; Save copies the checked ones into the saved folder.
 */
public class VideoFragment extends Fragment implements View.OnClickListener {

    ListView videoList;
    /**
     * Kept from onCreateView so onClick can index it by list row.
     */
    ArrayList<FileModel> videos;

    /**
     * Where WhatsApp keeps the statuses it has shown.
     */
    static File statusFolder() {
        return new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        videos = FileModel.listFolder(statusFolder(), ".mp4");
        // The names stay parallel to videos, so an index is valid in both lists.
        ArrayList<String> names = new ArrayList<String>();
        for (FileModel video : videos) {
            names.add(video.getImageFileName());
        }
        videoList = (ListView) view.findViewById(R.id.videoList);
        // This row layout draws a check mark on every row.
        videoList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_multiple_choice, names));
        view.findViewById(R.id.btnSave).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Every index is checked and each checked video is saved on its own, so two checked rows
        // give two copies and two toasts. With none checked, nothing happens.
        for (int i = 0; i < videos.size(); i++) {
            if (videoList.isItemChecked(i)) {
                SavedStoriesActivity.saveStatus(getActivity(), videos.get(i).getImageFilePath());
            }
        }
    }
}
