/*
 * Prints the screen that the launcher leads to, then the latest alert dialog if there is one.
 * print walks the view tree depth-first and prints only TextViews that are shown. Buttons and
 * checkboxes extend TextView, so they are included.
 */
package com.torneto.firephonescreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The README's start command: the launcher, then the screen that it opens, printed. */
public class AppStart extends AppHarness {

    @Test
    public void start() throws Exception {
        // No cast to MainActivity, so whichever activity the launcher opens gets printed.
        Activity screen = start(shadowOf(launch()).getNextStartedActivity());
        System.out.println(screen.getClass().getSimpleName() + ":");
        print(screen.findViewById(android.R.id.content));
        if (ShadowAlertDialog.getLatestAlertDialog() != null) {
            System.out.println("Dialog on top:");
            print(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof TextView && view.isShown()) {
            // A spinner shows its selection in a TextView child, so the line is labelled by the
            // parent.
            String kind = view.getParent() instanceof Spinner ? "Spinner" : view.getClass().getSimpleName();
            // Checkable views such as CheckBox add their state as [x] or [ ].
            String state = view instanceof Checkable ? (((Checkable) view).isChecked() ? " [x]" : " [ ]") : "";
            System.out.println("  " + kind + ": " + ((TextView) view).getText() + state);
        }
    }
}
