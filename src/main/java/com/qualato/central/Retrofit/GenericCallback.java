package com.qualato.central.Retrofit;

import android.app.ProgressDialog;

import com.qualato.central.BaseActivity;

/**
 * Base of the senders that show a blocking progress dialog on their activity.
 */
public abstract class GenericCallback {

    protected BaseActivity mActivity;

    /**
     * mActivity is the dialog's context; showing a dialog needs that activity's window to still be
     * running.
     */
    public GenericCallback(BaseActivity mActivity) {
        this.mActivity = mActivity;
    }

    /** A shown dialog that only the caller can dismiss. */
    protected ProgressDialog criarProgressDialog(String titulo, String mensagem) {
        ProgressDialog pd = new ProgressDialog(mActivity);
        pd.setTitle(titulo);
        pd.setMessage(mensagem);
        // Neither an outside touch nor back closes it, so every outcome must dismiss it
        // explicitly.
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
        pd.show();
        return pd;
    }
}
