/*
 * Unrelated static helpers. They show a non-cancellable loading dialog with a custom layout, build
 * a circular progress drawable, use reflection to turn off shifting mode in a bottom navigation
 * bar, and format the current time with a pattern the caller chooses.
 */
package com.ralmefen.iot.myveego.utils;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.widget.CircularProgressDrawable;
import android.util.Log;

import com.ralmefen.iot.myveego.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Helper class for general methods.
 */

public final class CommonUtils {

    private CommonUtils() {
        // Empty constructor.
    }

    public static ProgressDialog showLoadingDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        // The dialog is shown first so it has built its window and default content; the custom
        // layout set afterwards replaces that content.
        progressDialog.show();
        if (progressDialog.getWindow() != null) {
            // Makes the window background transparent so only the custom layout is visible.
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        progressDialog.setContentView(R.layout.util_progress_dialog);
        progressDialog.setIndeterminate(true);
        // Neither back nor a tap outside closes the dialog, so the caller must dismiss the
        // returned dialog.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        return progressDialog;
    }

    public static CircularProgressDrawable getCircularProgress(Context context, float radius) {
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context);
        // Stroke width and center radius are given in pixels.
        circularProgressDrawable.setStrokeWidth(5f);
        circularProgressDrawable.setCenterRadius(radius);

        return circularProgressDrawable;
    }

    @SuppressLint("RestrictedApi")
    public static void shiftingBottomNavigation(BottomNavigationView bottomNavigationView) {
        // The navigation view's first child must be its menu view, or this cast throws
        // ClassCastException, which the catch below does not handle.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);

        try {
            // Reads a private field by name. If the field is missing, the exception is logged and
            // all items stay as they were.
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            // Resets the field's accessible flag after the write.
            shiftingMode.setAccessible(false);

            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView itemView =
                        (BottomNavigationItemView) menuView.getChildAt(i);

                // Shifting is turned off on each item as well. Setting each item's current checked
                // state again makes the item update its look.
                itemView.setShiftingMode(false);
                itemView.setChecked(itemView.getItemData().isChecked());
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Log.e(CommonUtils.class.getSimpleName(), "Unable to get shift mode field", e);
        }
    }

    @SuppressLint("SimpleDateFormat")
    public static String getTimeStamp(String pattern) {
        // The pattern uses SimpleDateFormat syntax, and an invalid one throws
        // IllegalArgumentException. The time is formatted with the device locale and default time
        // zone, so for example yyyyMMdd gives eight digits for today.
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());

        return dateFormat.format(Calendar.getInstance().getTime());
    }
}
