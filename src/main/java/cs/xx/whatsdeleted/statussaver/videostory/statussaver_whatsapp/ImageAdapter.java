/*
 * Supplies a ViewPager with one page per FileModel, and each page shows its file in an ImageView
 * loaded through Glide.
 */
package cs.xx.whatsdeleted.statussaver.videostory.statussaver_whatsapp;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import cs.xx.whatsdeleted.R;

import java.io.File;
import java.util.ArrayList;

public class ImageAdapter extends PagerAdapter {
    Context context;
    /**
     * The reference is read once at construction, so later edits to this list are seen but a
     * reassigned static field is not.
     */
    private ArrayList<FileModel> ImagesList = ImagesFragment.FilePathStrings;
    LayoutInflater layoutInflater;

    ImageAdapter(Context context) {
        this.context = context;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return this.ImagesList.size();
    }

    public boolean isViewFromObject(View view, Object object) {
        // The page view is its own key, so view and key match by identity.
        return view == ((LinearLayout) object);
    }

    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = this.layoutInflater.inflate(R.layout.pager_subitem, container, false);
        ImageView galimgview = (ImageView) itemView.findViewById(R.id.getimageview);
        // Glide loads the file off the main thread and scales it to fit the view, keeping its
        // proportions.
        Glide.with(this.context).load(new File((ImagesList.get(position)).getImageFilePath())).fitCenter().into(galimgview);
        // The pager shows only views that the adapter adds to the container itself.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the view that instantiateItem added, so removing it clears that page.
        container.removeView((LinearLayout) object);
    }
}
