/*
 * Shows one page for each image resource id in the given array, each page inflated from pager_item
 * with its image set. instantiateItem adds the view to the container and returns that view as the
 * page key. isViewFromObject therefore compares by identity, and destroyItem removes that same
 * view. Both cast the key to LinearLayout, so pager_item's root must be a LinearLayout.
 */
package cs.xx.whatsdeleted.whatsrecover;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cs.xx.whatsdeleted.R;

public class ViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    private int[] mResources;

    public ViewPagerAdapter(Context context,int[] resources) {
        this.mContext = context;
        this.mResources = resources;
    }

    public void destroyItem(ViewGroup container, int i, Object object) {
        container.removeView((LinearLayout) object);
    }

    @Override
    public int getCount() {
        return mResources.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int i) {
        View inflate = LayoutInflater.from(this.mContext).inflate(R.layout.pager_item, container, false);
        ((ImageView) inflate.findViewById(R.id.img_pager_item)).setImageResource(this.mResources[i]);
        container.addView(inflate);
        return inflate;
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == ((LinearLayout) object);
    }
}
