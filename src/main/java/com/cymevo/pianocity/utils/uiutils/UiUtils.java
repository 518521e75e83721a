/*
 * Toggles Android view visibility to show or hide error labels and loading spinners, and each
 * helper skips a null view rather than failing.
 */
package com.cymevo.pianocity.utils.uiutils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class UiUtils {

    /**
     * Looks up the string resource through the context's resources, then passes the text to the
     * String overload.
     */
    public static void showError(Context ctx, int messageId, TextView tv_obj) {
        String message = ctx.getResources().getString(messageId);
        showError(message, tv_obj);
    }

    public static void showError(String message, TextView tv_obj) {
        if (tv_obj != null) {
            tv_obj.setVisibility(View.VISIBLE);
            tv_obj.setText(message);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the label's layout space, so nearby views do not move when
     * the error disappears.
     */
    public static void hideError(TextView tv_obj) {
        if (tv_obj != null) {
            tv_obj.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * show=true sets toHide to GONE and spinner to VISIBLE, and show=false does the reverse, so
     * the two views are always switched as a pair.
     */
    public static void showSpinner(boolean show, View toHide, View spinner){
        if(show){
            if(toHide != null) {
                toHide.setVisibility(View.GONE);
            }
            if(spinner != null) {
                spinner.setVisibility(View.VISIBLE);
            }
        }
        else {
            if(toHide != null) {
                toHide.setVisibility(View.VISIBLE);
            }
            if(spinner != null) {
                spinner.setVisibility(View.GONE);
            }
        }
    }
}
