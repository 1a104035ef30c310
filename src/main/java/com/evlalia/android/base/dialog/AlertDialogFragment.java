/*
 * Shows a yes/no style alert as a DialogFragment whose title, message, button labels, id, extra
 * data and cancel flag all travel in its argument Bundle, so the dialog can be rebuilt from them
 * when the fragment is recreated. The static helpers build those arguments through newInstance and
 * show the fragment under the tag "ALERT_DIALOG_FRAGMENT_" plus the dialog id, and isAlertShowing
 * looks up that same tag. onCreateDialog reads the arguments back. Button clicks and cancels go to
 * the host activity when it implements AlertDialogListener, together with the dialog id and data
 * Bundle, so one activity can tell several alerts apart.
 */
package com.evlalia.android.base.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.evlalia.android.R;
import com.evlalia.android.base.BaseActivity;

public class AlertDialogFragment extends DialogFragment {
    /**
     * Copied from the arguments in onCreateDialog and handed to every listener callback. It stays
     * 0 until the dialog has been created.
     */
    protected int dialogId;
    /**
     * The caller's Bundle from newInstance, read back in onCreateDialog and passed through to the
     * listener untouched; it may be null.
     */
    protected Bundle dialogData;

    /**
     * Finds the alert only because every show helper here uses this exact tag format; an alert
     * shown under another tag is not detected.
     */
    public static boolean isAlertShowing(BaseActivity activity, int dialogId) {
        String tag = "ALERT_DIALOG_FRAGMENT_" + dialogId;
        return activity.getSupportFragmentManager().findFragmentByTag(tag) != null;
    }

    /**
     * Each value goes into the arguments rather than into fields, so a fragment restored by the
     * system still has them. A null title, message or button title is stored as null and later
     * leaves that part out of the dialog.
     */
    public static AlertDialogFragment newInstance(String title,
                                                  CharSequence message,
                                                  String positiveButtonTitle,
                                                  String negativeButtonTitle,
                                                  int dialogId,
                                                  Bundle data,
                                                  boolean cancelable){
        AlertDialogFragment frag = new AlertDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putCharSequence("message", message);
        args.putString("positiveButtonTitle", positiveButtonTitle);
        args.putString("negativeButtonTitle", negativeButtonTitle);
        args.putInt("dialogId", dialogId);
        args.putBundle("data", data);
        args.putBoolean("cancelable", cancelable);
        frag.setArguments(args);
        return frag;
    }

    /**
     * A null resource id for the title or either button leaves that part out. The message id is a
     * primitive, so it is always resolved with getString.
     */
    public static void showAlertWithResources(BaseActivity activity,
                                              Integer titleResId,
                                              int messageResId,
                                              Integer positiveButtonTitleResId,
                                              Integer negativeButtonTitleResId,
                                              int dialogId,
                                              Bundle data,
                                              boolean cancelable) {
        AlertDialogFragment dialog = newInstance(
                titleResId == null ? null : activity.getString(titleResId),
                activity.getString(messageResId),
                positiveButtonTitleResId == null ? null : activity.getString(positiveButtonTitleResId),
                negativeButtonTitleResId == null ? null : activity.getString(negativeButtonTitleResId),
                dialogId,
                data,
                cancelable
        );
        // The tag must keep the same prefix as isAlertShowing, or showAlertOnce can no longer
        // detect this alert.
        String tag = "ALERT_DIALOG_FRAGMENT_" + dialogId;
        dialog.show(activity.getSupportFragmentManager(), tag);
    }

    /**
     * With requireNotShowing false this always shows a new alert. With true it shows one only when
     * no fragment carries the tag; for example, alertId 7 checks ALERT_DIALOG_FRAGMENT_7.
     */
    public static void showAlertOnce(BaseActivity activity,
                                              String title,
                                              CharSequence message,
                                              String positiveTitle,
                                              String negativeTitle,
                                              int alertId,
                                              Bundle data,
                                              boolean cancelable,
                                              boolean requireNotShowing) {
        if ((!requireNotShowing) || (!isAlertShowing(activity, alertId))) {
            AlertDialogFragment dialog = newInstance(
                    title, message, positiveTitle, negativeTitle, alertId, data, cancelable
            );
            String tag = "ALERT_DIALOG_FRAGMENT_" + alertId;
            dialog.show(activity.getSupportFragmentManager(), tag);
        }
    }

    // Dismisses the dialog, ignoring an IllegalStateException.
    @Override
    public void dismiss() {
        // dismissAllowingStateLoss lets the button handlers close the dialog even after the
        // activity has saved its state, where a plain dismiss would throw.
        try {
            super.dismissAllowingStateLoss();
        } catch (IllegalStateException ignored) {
        }
    }

    // Builds the alert from the fragment arguments.
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getArguments() is used without a null check, so the fragment must come from newInstance
        // or be given arguments in the same shape before it is shown.
        String title = getArguments().getString("title");
        CharSequence message = getArguments().getCharSequence("message");
        String positiveButtonTitle = getArguments().getString("positiveButtonTitle");
        String negativeButtonTitle = getArguments().getString("negativeButtonTitle");
        dialogId = getArguments().getInt("dialogId");
        dialogData = getArguments().getBundle("data");
        boolean cancelable = getArguments().getBoolean("cancelable");
        // Every alert is themed with R.style.EvlaliaDialog, whatever the host activity's theme is.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.EvlaliaDialog);
        if (title != null) {
            builder.setTitle(title);
        }
        if (message != null) {
            builder.setMessage(message);
        }
        if (positiveButtonTitle != null) {
            builder.setPositiveButton(positiveButtonTitle, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // When the activity is a listener, only the listener is called here and this
                    // handler does not call dismiss; dismiss is called explicitly only when there
                    // is no listener.
                    if (getActivity() != null && getActivity() instanceof AlertDialogListener) {
                        AlertDialogListener listener = (AlertDialogListener) getActivity();
                        listener.onPositiveClick(AlertDialogFragment.this, dialogId, dialogData);
                    } else {
                        dismiss();
                    }
                }
            });
        }
        if (negativeButtonTitle != null) {
            builder.setNegativeButton(negativeButtonTitle, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Unlike the positive button, the negative button always calls dismiss after
                    // notifying any listener.
                    if (getActivity() != null && getActivity() instanceof AlertDialogListener) {
                        AlertDialogListener listener = (AlertDialogListener) getActivity();
                        listener.onNegativeClick(AlertDialogFragment.this, dialogId, dialogData);
                    }
                    dismiss();
                }
            });
        }
        Dialog dialog = builder.create();
        // Setting the fragment's cancelable flag decides whether the back key and outside touches
        // can cancel it, and so whether onCancel can fire.
        setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        if (!cancelable) {
            // For a non-cancelable alert, returning true for KEYCODE_BACK consumes both its down
            // and up events, while all other keys pass through.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return (keyCode == KeyEvent.KEYCODE_BACK); // suppress if back button
                }
            });
        }
        return dialog;
    }

    // Shows the dialog, ignoring an IllegalStateException.
    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // If the manager throws IllegalStateException, for example after state has been saved, the
        // alert is simply not shown and the caller is not told.
        try {
            super.show(fragmentManager, tag);
        } catch (IllegalStateException ignored) {
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // This runs only for a cancel (back key or outside touch while cancelable), not when a
        // button dismisses the dialog, so listeners see at most one of click or cancel per button
        // press.
        if (getActivity() != null && getActivity() instanceof AlertDialogListener) {
            AlertDialogListener listener = (AlertDialogListener) getActivity();
            listener.onAlertCancelled(AlertDialogFragment.this, dialogId, dialogData);
        }
    }
}
