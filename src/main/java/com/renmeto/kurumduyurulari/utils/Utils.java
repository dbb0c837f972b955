/*
 * Wraps a Context for debug-only logging and coloured toasts. The short and long variants differ
 * only in duration and share one builder, which puts the message in a bare TextView.
 */
package com.renmeto.kurumduyurulari.utils;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.renmeto.kurumduyurulari.R;

public class Utils {
    private Context context;

    public Utils(Context context) {
        this.context = context;
    }

    public void showLogMessage(String tag, String message) {
        if (Constants.is_Debug)
            Log.d(tag, message);
    }

    public void showCustomizedShortToast(String message, boolean success) {
        showCustomizedToast(message, success, Toast.LENGTH_SHORT);
    }

    public void showCustomizedLongToast(String message, boolean success) {
        showCustomizedToast(message, success, Toast.LENGTH_LONG);
    }

    /**
     * A toast on the notify_on colour for a success, on the notify_off colour for a failure.
     */
    private void showCustomizedToast(String message, boolean success, int duration) {
        TextView view = new TextView(context);
        view.setText(message);
        view.setTextColor(context.getResources().getColor(R.color.white));
        view.setBackgroundColor(context.getResources().getColor(success ? R.color.notify_on : R.color.notify_off));
        // Padding is in raw pixels, not dp, so it looks smaller on denser screens.
        view.setPadding(24, 16, 24, 16);
        // A Toast built with new and setView shows this TextView instead of the standard toast
        // layout.
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(duration);
        toast.show();
    }
}
