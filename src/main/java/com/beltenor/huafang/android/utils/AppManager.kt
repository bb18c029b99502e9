package com.beltenor.huafang.android.utils

import android.app.Activity
import java.util.Stack

/**
 * Stack of the app's open activities (BaseActivity adds itself on create and removes itself on
 * destroy), so one screen or all of them can be closed from anywhere.
 */
class AppManager private constructor() {
    private val activityStack = Stack<Activity>()

    @Synchronized
    fun addActivity(activity: Activity) {
        activityStack.add(activity)
    }

    @Synchronized
    fun removeActivity(activity: Activity) {
        activityStack.remove(activity)
    }

    /** Finishes every open activity of the given class. */
    @Synchronized
    fun finishActivity(cls: Class<*>) {
        for (activity in activityStack.filter { it.javaClass == cls }) {
            activityStack.remove(activity)
            activity.finish()
        }
    }

    @Synchronized
    fun finishAllActivity() {
        for (activity in activityStack.toList()) {
            if (!activity.isFinishing) activity.finish()
        }
        activityStack.clear()
    }

    companion object {
        private val shared: AppManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AppManager() }

        /** Java callers use AppManager.Companion.get(), Kotlin callers AppManager.get(). */
        @JvmStatic
        fun get(): AppManager = shared

        @JvmStatic
        fun getInstance(): AppManager? = shared
    }
}
