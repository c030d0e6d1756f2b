package cs.xx.whatsdeleted.statussaver.videostory.statussaver_whatsapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages through the saved images.
 */
public class ImagesSavedFragment extends Fragment {

    /**
     * Filled before the SavedImageAdapter is made, since the adapter keeps the list it finds here.
     */
    public static ArrayList<FileModel> FilePathStrings = new ArrayList<FileModel>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FilePathStrings = FileModel.listFolder(SavedStoriesActivity.savedFolder(), ".jpg", ".png");
        ViewPager pager = new ViewPager(getActivity());
        pager.setAdapter(new SavedImageAdapter(getActivity()));
        return pager;
    }
}
