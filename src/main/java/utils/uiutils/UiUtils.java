/*
 * Static helpers that show or hide an error TextView and swap a content view with a progress
 * spinner, skipping any null view.
 */
package utils.uiutils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class UiUtils {
    /**
     * Looks up the string through the context, so pContext must be non-null even when the field is
     * null.
     */
    public static void showError(Context pContext, int resourceIdError, TextView pErrorTextField){
        showError(pContext.getResources().getString(resourceIdError), pErrorTextField);
    }

    public static void showError(String error, TextView pErrorTextField){
        if(pErrorTextField != null) {
            pErrorTextField.setVisibility(View.VISIBLE);
            pErrorTextField.setText(error);
        }
    }

    public static void hideError(TextView pErrorTextField){
        // INVISIBLE keeps the field's layout space, unlike the GONE used for spinners, so nearby
        // views don't shift.
        if(pErrorTextField != null)
            pErrorTextField.setVisibility(View.INVISIBLE);
    }

    /**
     * True hides viewToHide and shows the spinner; false does the reverse.
     */
    public static void showSpinner(boolean showSpinner, View viewToHide, View progressSpinner){
        if(showSpinner){
            if(viewToHide != null)
                viewToHide.setVisibility(View.GONE);
            if(progressSpinner != null)
                progressSpinner.setVisibility(View.VISIBLE);
        }
        else {
            if(viewToHide != null)
                viewToHide.setVisibility(View.VISIBLE);
            if(progressSpinner != null)
                progressSpinner.setVisibility(View.GONE);
        }
    }
}
