/*
 * Pager adapter that shows each saved image, one per page, from the list in
 * ImagesSavedFragment.FilePathStrings. Pages are inflated from pager_subitem, filled by Glide from
 * the file path, and removed from the container when the pager drops them.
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

class SavedImageAdapter extends PagerAdapter
{
    Context context;
    LayoutInflater inflater;
    /**
     * Refers to the same list object the static field holds at construction; if the field is later
     * pointed at a new list, this adapter keeps the old one.
     */
    private ArrayList<FileModel> ImagesList = ImagesSavedFragment.FilePathStrings;

    SavedImageAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.ImagesList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Page objects are the inflated roots, so a page matches only its own view; the cast
        // expects pager_subitem's root to be a LinearLayout.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = this.inflater.inflate(R.layout.pager_subitem, container, false);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.getimageview);
        String file_path=  this.ImagesList.get(position).getImageFilePath();
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        Glide.with(this.context).load(new File(file_path)).fitCenter().into(imageView);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }
}
