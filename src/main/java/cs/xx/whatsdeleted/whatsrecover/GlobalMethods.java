package cs.xx.whatsdeleted.whatsrecover;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Helpers shared by the recovery screens and the notification listener.
 */
public class GlobalMethods {

    public static void Loge(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void Toast(Context context, String msg) {
        android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show();
    }

    /**
     * A dialog holding only a spinner; the caller shows and dismisses it around its work.
     */
    public static Dialog Processbardisplay(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Draws the calling activity's screen into a bitmap and saves it as a JPEG in external
     * storage, then tells the user where it went.
     */
    public static void takeScreenshot(Context context) {
        View screen = ((Activity) context).getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File folder = new File(Environment.getExternalStorageDirectory(), "WhatsDeleted");
        folder.mkdirs();
        File file = new File(folder, "Screenshot_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            Toast(context, "Screenshot saved to " + file.getAbsolutePath());
        } catch (IOException e) {
            Toast(context, "Screenshot not saved");
        }
    }
}
