/*
 * Checks the launcher screen in Robolectric: that the manifest's launch intent names
 * NewMainActivity, and that its list shows one row per institution with the matching title and
 * icon and opens announcements on a tap. It also checks that the guide dialog and the plus-one
 * banner keep their dismissal across a later launch, which reads the preferences the earlier one
 * wrote in the same test.
 */
package com.renmeto.kurumduyurulari;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmeto.kurumduyurulari.activities.NewDuyuruActivity;
import com.renmeto.kurumduyurulari.utils.Bilgiler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1800dp")
public class LauncherTest {

    private NewMainActivity start() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails early if the manifest's launcher ever changes, because the tests build
        // NewMainActivity directly rather than the resolved class.
        assertEquals(NewMainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(NewMainActivity.class, launch).setup().get();
    }

    @Test
    public void launcherListsTheInstitutionsWithIconAndTitle() {
        NewMainActivity activity = start();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.my_recycler_view);
        // All 17 rows must be laid out at once, which the tall screen qualifier allows; the loop
        // reads indexes 0 to 16 of both Bilgiler arrays.
        assertEquals(17, list.getChildCount());
        for (int i = 0; i < 17; i++) {
            View row = list.getChildAt(i);
            assertEquals(Bilgiler.kurumlarBASLIK[i], ((TextView) row.findViewById(R.id.tvKurum)).getText().toString());
            // The drawable is looked up as ic_ plus the institution code; getIdentifier gives 0
            // when no such resource exists, and the ImageView must have been inflated from exactly
            // that one.
            int icon = activity.getResources().getIdentifier("ic_" + Bilgiler.kurumlarKOD[i], "drawable", activity.getPackageName());
            assertNotEquals(0, icon);
            assertEquals(icon, shadowOf(((ImageView) row.findViewById(R.id.ivKurum)).getDrawable()).getCreatedFromResId());
        }

        // Index 16 is the last row, and its code maliyesinav must arrive as the kurum extra.
        list.getChildAt(16).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewDuyuruActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("maliyesinav", started.getStringExtra("kurum"));
    }

    @Test
    public void guideDialogShowsOnFirstInstallOnly() {
        start();
        List<android.app.Dialog> dialogs = ShadowDialog.getShownDialogs();
        assertTrue(dialogs.size() >= 1);
        AlertDialog guide = (AlertDialog) dialogs.get(0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.guide_dialog_title),
                shadowOf(guide).getTitle().toString());

        // Shown dialogs are recorded across launches, so the record is cleared before the second
        // start, and no dialog after it may carry the guide title.
        ShadowDialog.reset();
        start();
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertNotEquals(RuntimeEnvironment.getApplication().getString(R.string.guide_dialog_title),
                    shadowOf((AlertDialog) dialog).getTitle().toString());
        }
    }

    @Test
    public void closePlusOneHidesTheBannerForGood() {
        NewMainActivity activity = start();
        View banner = activity.findViewById(R.id.plusOneButtonLayout);
        assertTrue(banner.isShown());
        activity.closePlusOne(banner);
        assertFalse(banner.isShown());

        // A new activity must start with the banner GONE, not merely hidden, so the choice was
        // stored.
        NewMainActivity again = start();
        assertEquals(View.GONE, again.findViewById(R.id.plusOneButtonLayout).getVisibility());
    }
}
