/*
 * Launches the app the way a device launcher would, then prints the resulting screen as an
 * indented tree. The launcher activity is looked up through the package manager rather than named
 * here, so the test follows whichever activity the manifest marks as the launcher.
 */
package cs.xx.whatsdeleted;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import promo.PromoServer;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric as Android's launcher does, with the promo stand-in running,
 * and prints what the start screen shows: each visible view's id and text. Run as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The port comes from the system property promo.port and defaults to 8089.
        PromoServer.start(Integer.getInteger("promo.port", 8089));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first matching activity is used. get(0) throws if the manifest declares no launcher
        // activity.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Class<? extends Activity> activity = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible.
        Activity started = Robolectric.buildActivity(activity, launcher).setup().get();
        System.out.println("Screen: " + activity.getSimpleName());
        // Starting at android.R.id.content prints only the activity's own layout, not the window
        // decor around it.
        print(started.findViewById(android.R.id.content), "");
    }

    static void print(View view, String indent) {
        // A hidden or gone view is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // The entry name is the bare id name, without package or type prefix.
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // A view is printed only if it has an id or is a TextView. A TextView with no id showing
        // Hi prints as the class name, two spaces, then "Hi".
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
        }
        if (view instanceof ViewGroup) {
            // Each nesting level adds two spaces to the indent.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
