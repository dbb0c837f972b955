// Small replacement for the material-dialogs library (not served by any registry here), built on
// the platform's AlertDialog: title, content, icon, an indeterminate progress bar in the widget
// colour, a single-choice list whose callback gets the picked index when the positive button is
// pressed, and the title and content typefaces (a font name is read from the assets' fonts/).
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MaterialDialog {
    private final AlertDialog dialog;
    private final Builder builder;
    private int selectedIndex;

    private MaterialDialog(final Builder builder) {
        this.builder = builder;
        this.selectedIndex = builder.selectedIndex;
        AlertDialog.Builder b = new AlertDialog.Builder(builder.context);
        b.setTitle(builder.title);
        if (builder.content != null)
            b.setMessage(builder.content);
        if (builder.iconRes != 0)
            b.setIcon(builder.iconRes);
        if (builder.progress) {
            ProgressBar progressBar = new ProgressBar(builder.context);
            progressBar.setIndeterminate(true);
            if (builder.widgetColor != 0)
                progressBar.setIndeterminateTintList(ColorStateList.valueOf(builder.widgetColor));
            b.setView(progressBar);
        }
        if (builder.items != null) {
            b.setSingleChoiceItems(builder.items, selectedIndex, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    selectedIndex = which;
                }
            });
        }
        if (builder.positiveText != null) {
            b.setPositiveButton(builder.positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    // Here the callback fires only from the positive button and always gets a null
                    // item view, while the library passes the row's view.
                    if (builder.singleChoiceCallback != null && selectedIndex >= 0)
                        builder.singleChoiceCallback.onSelection(MaterialDialog.this, null,
                                selectedIndex, builder.items[selectedIndex]);
                }
            });
        }
        dialog = b.create();
    }

    public interface ListCallbackSingleChoice {
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    public void show() {
        dialog.show();
        setTypeface(dialog.findViewById(builder.context.getResources()
                .getIdentifier("alertTitle", "id", "android")), builder.titleFont);
        setTypeface(dialog.findViewById(android.R.id.message), builder.contentFont);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private static void setTypeface(View view, Typeface typeface) {
        if (view instanceof TextView && typeface != null)
            ((TextView) view).setTypeface(typeface);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence[] items;
        private int selectedIndex = -1;
        private ListCallbackSingleChoice singleChoiceCallback;
        private boolean progress;
        private int iconRes;
        private int widgetColor;
        private Typeface titleFont;
        private Typeface contentFont;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder positiveText(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder positiveText(int positiveRes) {
            return positiveText(context.getText(positiveRes));
        }

        public Builder iconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder items(int itemsRes) {
            this.items = context.getResources().getTextArray(itemsRes);
            return this;
        }

        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
            this.selectedIndex = selectedIndex;
            this.singleChoiceCallback = callback;
            return this;
        }

        /**
         * An indeterminate progress bar; max is for a determinate one, which the app never asks for.
         */
        public Builder progress(boolean indeterminate, int max) {
            // Here false means no bar at all, while the library shows a determinate bar up to max.
            this.progress = indeterminate;
            return this;
        }

        public Builder widgetColorRes(int colorRes) {
            this.widgetColor = context.getResources().getColor(colorRes);
            return this;
        }

        public Builder typeface(Typeface title, Typeface content) {
            this.titleFont = title;
            this.contentFont = content;
            return this;
        }

        public Builder typeface(String title, String content) {
            return typeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + title),
                    Typeface.createFromAsset(context.getAssets(), "fonts/" + content));
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
