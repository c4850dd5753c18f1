/*
 * Response handler base that keeps the dialog behavior of DialogResponsHandler and reports
 * failures as a long toast. Its constructors only forward their arguments to the matching parent
 * constructors; subclasses, such as the one in ShowList, supply onRequestSuccess.
 */
package com.calrenix.ppwhere.common.view.wrapper;

import android.widget.ProgressBar;
import android.widget.Toast;

import com.calrenix.serverrequest.DialogResponsHandler;
import com.calrenix.serverrequest.RequestProgressInterface;
import com.calrenix.serverrequest.item.BaseResult;
import com.calrenix.uibase.ExternActivityInterface;

/**
 *
 * 通用的带对话框的Response回调类
 *
 */
public abstract class CommonDialogResponsHandle<T extends BaseResult> extends DialogResponsHandler<T> {

    public CommonDialogResponsHandle(ExternActivityInterface externInterface,
            RequestProgressInterface userProgress) {
        super(externInterface, userProgress);
    }

    public CommonDialogResponsHandle(ExternActivityInterface externInterface) {
        super(externInterface);
    }

    public CommonDialogResponsHandle(
            ExternActivityInterface externInterface, ProgressBar progressbar) {
        super(externInterface, progressbar);
    }

    public CommonDialogResponsHandle(ExternActivityInterface externInterface, boolean visiable) {
        super(externInterface, visiable);
    }

    @Override
    public void onRequestFailed(String errMessage) {
        // The failure message is dropped silently when there is no extern interface or it has no
        // current activity, since a toast needs a context.
        if ((mExternInterface != null) && (mExternInterface.getCurActivity() != null)) {
            Toast.makeText(mExternInterface.getCurActivity(), errMessage, Toast.LENGTH_LONG).show();
        }
    }

}
