package com.bradavel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start in its host, Robolectric, against the video API that api_base_url points at: it
 * launches the manifest's launcher activity and prints the home screen's rows. The README runs it
 * beside the stand-in in stubs/; `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void run() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.bradavel.com.squareup.picasso");
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.bradavel");
        Activity home = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        ListView rows = home.findViewById(R.id.list_category);
        for (int i = 0; i < 400 && rows.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        if (rows.getAdapter() == null) {
            throw new IllegalStateException("No categories from " + home.getString(R.string.api_base_url));
        }
        System.out.println(home.getClass().getSimpleName() + " shows " + rows.getAdapter().getCount() + " categories:");
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            shadowOf(rows).performItemClick(i);
            Intent opens = shadowOf(home).getNextStartedActivity();
            System.out.println("  row " + i + " opens " + opens.getComponent().getShortClassName()
                    + " for category " + opens.getStringExtra("category_id") + ": " + opens.getStringExtra("category_name"));
        }
    }
}
