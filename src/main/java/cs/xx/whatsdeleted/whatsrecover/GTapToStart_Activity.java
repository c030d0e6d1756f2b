package cs.xx.whatsdeleted.whatsrecover;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import cs.xx.whatsdeleted.R;

import java.util.ArrayList;

/**
 * Start screen and launcher. Its button opens the home screen, and back opens the exit screen.
 */
public class GTapToStart_Activity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gtap_to_start);
        findViewById(R.id.btnStart).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(this, MainDrawerActivity.class));
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, GAdViewExitActivity.class));
    }

    /**
     * One promoted app of the exit screen's grid. The fetched list is cached here for the whole
     * process, so a second visit draws it without fetching again.
     */
    public static class AdData {
        private static ArrayList<AdData> arrAdDataExit = new ArrayList<AdData>();
        private String app_name;
        private String package_name;
        private String app_icon;

        public static ArrayList<AdData> getArrAdDataExit() {
            return arrAdDataExit;
        }

        public static void setArrAdDataExit(ArrayList<AdData> arrAdDataExit) {
            AdData.arrAdDataExit = arrAdDataExit;
        }

        public String getApp_name() {
            return app_name;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public String getApp_icon() {
            return app_icon;
        }

        public void setApp_icon(String app_icon) {
            this.app_icon = app_icon;
        }
    }
}
