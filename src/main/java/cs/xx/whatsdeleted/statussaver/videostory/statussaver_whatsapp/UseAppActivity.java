package cs.xx.whatsdeleted.statussaver.videostory.statussaver_whatsapp;

import cs.xx.whatsdeleted.whatsrecover.AppUseActivity;

/**
 * The status saver's how-to screen: the same pages as the recovery side's.
 */
public class UseAppActivity extends AppUseActivity {
}
