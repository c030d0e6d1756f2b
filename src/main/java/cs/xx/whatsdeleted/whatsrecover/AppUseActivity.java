/*
 * Pages through three how-to images, one a page. UseAppActivity reuses this screen unchanged for
 * the status saver.
 */
package cs.xx.whatsdeleted.whatsrecover;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import cs.xx.whatsdeleted.R;

/**
 * How-to screen: pages through the how-to images, one a page.
 */
public class AppUseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_use);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The drawable ids are given in page order, so page 0 shows use_1 and the adapter's count
        // is 3.
        viewPager.setAdapter(new ViewPagerAdapter(this, new int[]{R.drawable.use_1, R.drawable.use_2, R.drawable.use_3}));
    }
}
