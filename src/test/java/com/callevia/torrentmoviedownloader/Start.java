/*
 * Boots the stub servers and creates DefaultActivity through Robolectric's create, start and
 * resume cycle. It then runs the main looper's pending work once. Finally it walks the window's
 * view tree, and that of the newest dialog if one is showing, printing each visible non-empty text
 * depth first.
 */
package com.callevia.torrentmoviedownloader;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callevia.torrentmoviedownloader.activity.DefaultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.Servers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: brings the replacement servers of stubs/ up, starts the launcher activity under
 * Robolectric and prints what the screen shows. Run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // Comes first so that Constants already name the local servers when the activity is
        // created.
        Servers.up();
        DefaultActivity home = Robolectric.setupActivity(DefaultActivity.class);
        // Runs the tasks queued on the main looper during setup, so their effect on the views is
        // printed. It runs them once only; anything posted later by background threads needs
        // Wait.until.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("--- screen ---");
        print(home.getWindow().getDecorView());
        // Null when no dialog was ever created. Only the most recent dialog is printed, even if
        // older ones are still open.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("--- dialog ---");
            print(dialog.getWindow().getDecorView());
        }
    }

    /**
     * Prints the visible texts of a view and its children, top to bottom.
     */
    public static void print(View view) {
        // isShown is false when this view or any ancestor is not VISIBLE, so returning here skips
        // the whole hidden subtree.
        if (!view.isShown()) {
            return;
        }
        // Buttons and other TextView subclasses are printed too; empty texts are skipped so blank
        // views add no empty lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
