/*
 * Base RxJava observer that shows a CalenderDialog when the subscription starts and dismisses it
 * on the first item, an error or completion. Results go to the abstract callbacks that subclasses
 * implement.
 */
package com.zenlatia.baselibrary.http;

import android.content.Context;

import com.zenlatia.baselibrary.widget.CalenderDialog;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public abstract class BaseDialogSubscribe<T> implements Observer<T> {
    private CalenderDialog calenderDialog;
    private Context context;

    public BaseDialogSubscribe(Context context) {
        this.context = context;
        // The dialog is built once in the constructor, so every subscription through this instance
        // shows and dismisses the same dialog.
        this.calenderDialog = new CalenderDialog(context);
    }

    @Override
    public void onSubscribe(Disposable d) {
        calenderDialog.show();
    }

    @Override
    public void onNext(T response) {
        // The dialog is dismissed before the success callback runs, so for a stream that emits
        // several items it closes after the first one and stays closed.
        calenderDialog.dismiss();
        onSuccessCallBack(response);
    }

    @Override
    public void onError(Throwable e) {
        calenderDialog.dismiss(); // onError 之后不会再调用 onComplete
        onErrorCallBack(e);
    }

    @Override
    public void onComplete() {
        calenderDialog.dismiss();
    }

    public abstract void onSuccessCallBack(T response);

    protected abstract void onErrorCallBack(Throwable e);
}
