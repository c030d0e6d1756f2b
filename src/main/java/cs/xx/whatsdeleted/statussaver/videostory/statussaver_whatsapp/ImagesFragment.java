package cs.xx.whatsdeleted.statussaver.videostory.statussaver_whatsapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cs.xx.whatsdeleted.R;

import java.util.ArrayList;

/**
 * Pages through the status images; Save copies the one on screen into the saved folder.
 */
public class ImagesFragment extends Fragment implements View.OnClickListener {

    /**
     * Filled before the ImageAdapter is made, since the adapter keeps the list it finds here.
     */
    public static ArrayList<FileModel> FilePathStrings = new ArrayList<FileModel>();
    ViewPager imagePager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_images, container, false);
        FilePathStrings = FileModel.listFolder(VideoFragment.statusFolder(), ".jpg", ".png");
        imagePager = (ViewPager) view.findViewById(R.id.imagePager);
        imagePager.setAdapter(new ImageAdapter(getActivity()));
        view.findViewById(R.id.btnSave).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (FilePathStrings.size() > 0) {
            SavedStoriesActivity.saveStatus(getActivity(), FilePathStrings.get(imagePager.getCurrentItem()).getImageFilePath());
        }
    }
}
