/*
 * A bottom sheet dialog fragment that reports closing to one optional onListDismissed listener,
 * set through setCancelListener. The listener is called from three routes: a cancel such as back
 * or an outside touch through onCancel, the sheet being dragged to its hidden state, and any
 * dismissal through onDismiss. Subclasses such as CountrySelectBottomSheet inherit all three.
 */
package com.valtavo.playvpn;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class CancelListenerBottomSheetFragment extends BottomSheetDialogFragment {
    public interface onListDismissed{
        public void onDismissed();
    }

    public void onCancel(DialogInterface p)
    {
        super.onCancel(p);
        if(cancelListener!=null) cancelListener.onDismissed();
    }

    onListDismissed cancelListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // The behaviour callback is attached when the dialog is shown, by looking up the library's
        // design_bottom_sheet container inside the dialog.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                FrameLayout bottomSheet = d.findViewById(com.google.android.material.R.id.design_bottom_sheet);

                BottomSheetBehavior.from(bottomSheet).setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            if(cancelListener!=null) cancelListener.onDismissed();
                            // Reaching the hidden state only hides the sheet view; dismiss() also
                            // closes the dialog and removes the fragment.
                            dismiss();
                        }
                    }
                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) { }
                });
            }
        });
        return dialog;
    }

    // The fragment sets the dialog's own dismiss listener, which calls this.
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if(cancelListener!=null) cancelListener.onDismissed();
    }

    /**
     * Replaces any earlier listener; null silences all three routes.
     */
    public void setCancelListener(onListDismissed listener){
        cancelListener = listener;
    }
}
