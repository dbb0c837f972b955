/*
 * Boots the app the way a launcher tap would and writes its first screen to standard output. The
 * launcher class comes from the package manager rather than being named. The activity runs through
 * full setup and pending main-looper work is drained. Then the action bar title and each laid-out
 * row's tvKurum text are printed, numbered from 1.
 */
package com.renmeto.kurumduyurulari;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import apistub.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host: starts the launcher activity that the manifest names, in Robolectric, with the
 * API stand-in up, and prints what its first screen shows. Run it with `mvn test -Dtest=AppHost`.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1800dp")
public class AppHost {

    @Test
    public void start() throws Exception {
        // Started before the activity is built, so it is already up during setup, and stopped in
        // the finally block even if the launch or a cast throws.
        ApiServer server = ApiServer.start(new File("stubs/data"));
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                    .asSubclass(Activity.class);
            AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(launcher, launch).setup().get();
            shadowOf(activity.getMainLooper()).idle();

            System.out.println("== " + activity.getSupportActionBar().getTitle() + " ==");
            RecyclerView list = (RecyclerView) activity.findViewById(R.id.my_recycler_view);
            // getChildCount counts only rows the RecyclerView has laid out, so the tall h1800dp
            // qualifier decides how many rows are printed.
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                System.out.println(" [" + (i + 1) + "] " + ((TextView) row.findViewById(R.id.tvKurum)).getText());
            }
        } finally {
            server.stop();
        }
    }
}
