/*
 * Shows a blocking, non-cancelable, indeterminate progress dialog with a message, held as a
 * DialogFragment under one fixed tag. showDialog creates it only when no fragment with that tag
 * exists and passes the message through the fragment's arguments. dismissDialog first flushes
 * pending transactions so that a dialog shown moments earlier can be found and dismissed. Both
 * methods swallow the IllegalStateException that FragmentManager throws when a transaction is not
 * allowed.
 */
package com.evlalia.android.activity.feedback

import android.app.Dialog
import android.app.ProgressDialog
import android.graphics.PorterDuff
import android.os.Bundle
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.evlalia.android.R

class ProgressDialogFragment: DialogFragment() {
    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * The dialog is built from the fragment's arguments, so the fragment has to be created through
     * showDialog; arguments!! throws if it is not.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val theme= R.style.EvlaliaProgressDialog;
        val progressDialog = ProgressDialog(activity,theme)

        val bundle = arguments!!

        val message = bundle.getString(PROGRESS_DIALOG_FRAGMENT_MESSAGE)

        progressDialog.isIndeterminate = true
        progressDialog.setMessage(message)
        progressDialog.setCancelable(false)
        progressDialog.setCanceledOnTouchOutside(false)
       if(context!=null){
           // A throwaway ProgressBar supplies the default indeterminate drawable. mutate() gives
           // it its own state, so the grey tint does not spread to other progress bars that share
           // the drawable.
           val progressBar= ProgressBar(context)
            val progressDrawable =
                progressBar.getIndeterminateDrawable().mutate()
            progressDrawable.setColorFilter(ContextCompat.getColor(context!!, R.color.grey_v2_main), PorterDuff.Mode.SRC_IN)
            progressDialog.setIndeterminateDrawable(progressDrawable)
       }
        return  progressDialog;
    }

    companion object {
        private const val PROGRESS_DIALOG_FRAGMENT = "progress_dialog_fragment"
        private const val PROGRESS_DIALOG_FRAGMENT_MESSAGE = "progress_dialog_fragment_message"

        fun showDialog(fragmentManager: FragmentManager, message: String?) {
            val fragment =
                    fragmentManager.findFragmentByTag(PROGRESS_DIALOG_FRAGMENT) as ProgressDialogFragment?
            if (fragment != null) return
            try {
                val progressDialogFragment = ProgressDialogFragment()
                val bundle = Bundle()
                bundle.putString(PROGRESS_DIALOG_FRAGMENT_MESSAGE, message)
                progressDialogFragment.arguments = bundle
                // The fragment's own cancelable flag is also cleared, because DialogFragment
                // applies it to the dialog and would otherwise override setCancelable above.
                progressDialogFragment.isCancelable = false
                progressDialogFragment.show(fragmentManager, PROGRESS_DIALOG_FRAGMENT)
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }

        fun dismissDialog(fragmentManager: FragmentManager) {
            try {
                // show() commits asynchronously, and without this step a dismiss that follows a
                // show at once could fail to find the fragment by its tag.
                fragmentManager.executePendingTransactions()
                val fragment = fragmentManager.findFragmentByTag(PROGRESS_DIALOG_FRAGMENT)
                        ?: return
                (fragment as DialogFragment).dismiss()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }
}
