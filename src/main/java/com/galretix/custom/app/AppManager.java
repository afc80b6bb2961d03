/*
 * Keeps one process-wide stack of open activities so code can find the top or previous screen and
 * finish screens in bulk. Screens push themselves with addActivity and leave with popActivity. The
 * finishing methods both remove the activity from the stack and call finish. The stack is static,
 * so every caller shares it. goHome finishes everything except HomeActivity instances, and AppExit
 * finishes all screens and then kills the process.
 */
package com.galretix.custom.app;

import android.app.Activity;
import android.content.Context;

import com.galretix.custom.ui.activity.HomeActivity;

import java.util.Stack;

/**
 * 应用 Activity 栈管理
 */
public class AppManager {
    /**
     * Static, so the stack is shared by all callers. The last element is the top screen.
     */
    private static Stack<Activity> activityStack = new Stack<Activity>();
    private static AppManager instance;

    private AppManager() {
    }

    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /** 入栈 */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /** 出栈(不结束) */
    public void popActivity(Context activity) {
        activityStack.remove(activity);
    }

    /** 栈顶 Activity，栈空为 null */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /** 栈顶下面的一个(上一个页面)，没有为 null */
    public Activity getLastActivity() {
        // With a stack [A, B, C], size 3 gives index 1, which is B.
        return activityStack.size() < 2 ? null : activityStack.get(activityStack.size() - 2);
    }

    public boolean isHasActivity() {
        return !activityStack.isEmpty();
    }

    /** 结束栈顶 Activity */
    public void finishActivity() {
        finishActivity(currentActivity());
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /** 结束所有 Activity */
    public void finishActivityAll() {
        // Loops over an array copy so the stack can change while the loop runs. The stack is
        // cleared afterwards.
        for (Activity activity : activityStack.toArray(new Activity[0])) {
            activity.finish();
        }
        activityStack.clear();
    }

    /** 回到首页：结束首页以外的所有 Activity */
    public void goHome() {
        // A copy is needed here because finishActivity removes entries from the stack during the
        // loop.
        for (Activity activity : activityStack.toArray(new Activity[0])) {
            if (!(activity instanceof HomeActivity)) {
                finishActivity(activity);
            }
        }
    }

    /** 退出应用 */
    public void AppExit(Context context) {
        finishActivityAll();
        // The process is killed straight after the finish calls, so nothing runs after this line.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
