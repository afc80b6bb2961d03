/*
 * Tracks web-page activities on a separate static stack so that one back action can finish the
 * latest num of them at once.
 */
package com.galretix.custom.app;

import android.app.Activity;

import java.util.Stack;

/**
 * 网页 Activity 栈：返回时一次结束最近的几个网页页面。
 */
public class AppManagerWEB {
    private static Stack<Activity> activityStack = new Stack<Activity>();
    private static AppManagerWEB instance;

    public static AppManagerWEB getInstance() {
        if (instance == null) {
            instance = new AppManagerWEB();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // Walks from the top down so removing index i does not shift entries still to be checked.
        // Activities already finishing are dropped before the new one is pushed.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            if (activityStack.get(i).isFinishing()) {
                activityStack.remove(i);
            }
        }
        activityStack.add(activity);
    }

    /** 结束最近加入的 num 个网页 Activity */
    public void finishActivity(int num) {
        for (int i = 0; i < num && !activityStack.isEmpty(); i++) {
            Activity activity = activityStack.pop();
            if (activity.isFinishing()) {
                // An activity that is already finishing does not count toward num. With num 2 and
                // a finishing top entry, up to three pops happen.
                i--;
                continue;
            }
            activity.finish();
        }
    }
}
