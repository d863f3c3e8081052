/*
 * Runs one data-loading cycle each time the activity comes back to the foreground. refreshData
 * starts a SectionTask, which first calls prepareForBackgroundTask on the UI thread. If
 * isNeedBackgroundTask is true, it also shows a wait dialog whose button cancels the task.
 * excuteTaskInBackground then runs off the UI thread, and its result reaches finishInUIThread
 * after the dialog closes. Cancelling closes the dialog and finishes the activity, and onDestroy
 * cancels the task that was started most recently.
 */
package com.tordefen.ms.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;

import com.tordefen.ms.http.LogInterface;
import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.util.DialogUtil;

public abstract class BaseIndexActivity extends Activity implements
        LogInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Widgets are prepared once here, before the first onResume starts a load.
        prepareForUIWidget();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 每次回到前台时刷新数据
        refreshData();
    }

    @Override
    protected void onDestroy() {
        if (sectionTask != null) {
            sectionTask.cancel(true);
            if (sectionTask.mDailog != null) {
                sectionTask.mDailog.dismiss();
            }
        }
        super.onDestroy();
    }


    public void refreshData() {
        // A new task is created on every call, since an AsyncTask instance can execute only once.
        sectionTask = new SectionTask();
        sectionTask.execute();
    }

    /**
     * 数据加载完毕，更新页面显示
     *
     * @param result
     */
    protected abstract void finishInUIThread(BaseResponse result);

    /**
     * 完成初始化控件以及常量的工作
     */
    protected abstract void prepareForUIWidget();

    private SectionTask sectionTask;

    /**
     * 后台任务开始前在UI线程中调用
     */
    protected abstract void prepareForBackgroundTask();

    /**
     * 在非UI线程中执行的操作
     */
    protected abstract BaseResponse excuteTaskInBackground();

    /**
     * 检查是否会在非UI线程中加载数据
     */
    protected abstract boolean isNeedBackgroundTask();

    /**
     * 后台异步任务
     */
    class SectionTask extends AsyncTask<String, Integer, BaseResponse> {
        private Dialog mDailog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prepareForBackgroundTask();
            if (isNeedBackgroundTask()) {
                mDailog = DialogUtil
                        .createWaitDialog(
                                getParent() == null ? BaseIndexActivity.this
                                        : getParent(),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface arg0,
                                                        int arg1) {
                                        cancel(true);
                                    }
                                });
                mDailog.show();
            }
        }

        @Override
        protected BaseResponse doInBackground(String... params) {
            // Runs even when isNeedBackgroundTask is false, since that flag only controls the
            // dialog.
            return excuteTaskInBackground();
        }

        @Override
        protected void onPostExecute(BaseResponse result) {
            super.onPostExecute(result);
            if (mDailog != null) {
                mDailog.cancel();
            }
            finishInUIThread(result);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (mDailog != null) {
                mDailog.cancel();
            }
            // Cancelling, whether from the dialog or from onDestroy, ends the activity instead of
            // delivering a result to finishInUIThread.
            finish();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
    }
}
