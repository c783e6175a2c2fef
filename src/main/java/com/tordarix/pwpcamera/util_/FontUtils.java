/*
 * Two stateless helpers: one walks a view tree depth-first, setting a typeface on each TextView;
 * the other shows a yes/no dialog that finishes the activity on Yes.
 */
package com.tordarix.pwpcamera.util_;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FontUtils {

    /**
     * Sets the typeface on every TextView (buttons included) anywhere under the group.
     */
    public static void applyTypeface(ViewGroup group, Typeface typeface) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // TextView is checked first; it is not a ViewGroup, so containers are the only nodes
            // recursed into.
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(typeface);
            } else if (child instanceof ViewGroup) {
                applyTypeface((ViewGroup) child, typeface);
            }
        }
    }

    /**
     * No has no listener, so it only dismisses the dialog.
     */
    public static void showExitDialog(final Activity activity) {
        // The dialog is cancelable by default, so Back or an outside tap also just dismisses it.
        new AlertDialog.Builder(activity).setMessage("Do you want to exit?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .setNegativeButton("No", null).create().show();
    }
}
