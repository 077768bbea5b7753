/*
 * Provides the host app's package name, label and ApplicationInfo, each computed once on first
 * access through a Kotlin Lazy and then cached for the process. All three read the context from
 * SdkCore, and the label reader reads applicationInfo, so the first label access also forces that
 * value. Exceptions are caught, wrapped as a Kotlin Result failure and replaced by a fallback: ""
 * for strings, null for ApplicationInfo. Because the Lazy keeps its first outcome, a value read
 * before SdkCore has a context stays empty or null from then on.
 */
package com.ralvevo.acsdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Process;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Result;
import kotlin.ResultKt;

public abstract class AppInfoUtils {
    public static final Lazy packageName = LazyKt.lazy(AppInfoUtils::readPackageName);
    public static final Lazy appLabel = LazyKt.lazy(AppInfoUtils::readAppLabel);
    public static final Lazy applicationInfo = LazyKt.lazy(AppInfoUtils::readApplicationInfo);

    public static final String readAppLabel() {
        String label;
        Object result;
        try {
            ApplicationInfo info = (ApplicationInfo) applicationInfo.getValue();
            int labelRes = info != null ? info.labelRes : -1;
            // A labelRes of 0 means the app declares no label resource, so the label is "" without
            // touching the context.
            if (labelRes != 0) {
                Context context = SdkCore.getContext();
                if (context != null) {
                    label = context.getString(labelRes);
                    if (label == null) {
                        label = "";
                    }
                } else {
                    label = "";
                }
            } else {
                label = "";
            }
            result = label;
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }
        // A failure here yields "" without going to ThrowableLogger, unlike the package name and
        // ApplicationInfo readers.
        return (String) (exceptionOrNull(result) == null ? result : "");
    }

    public static String getAppLabel() {
        return (String) appLabel.getValue();
    }

    public static String getPackageName() {
        return (String) packageName.getValue();
    }

    public static final String readPackageName() {
        String name;
        Object result;
        try {
            Context context = SdkCore.getContext();
            // A missing context and a null package name both give "", so callers never see null.
            if (context == null || (name = context.getPackageName()) == null) {
                name = "";
            }
            result = name;
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }
        Object value = result;
        Throwable error = exceptionOrNull(result);
        // Only a caught exception is logged; an empty name from a missing context is a normal
        // result and is not recorded.
        if (error != null) {
            ThrowableLogger.recordThrowable(error);
            value = "";
        }
        return (String) value;
    }

    // Result's members are mangled for Java (constructor-impl, exceptionOrNull-impl): a Result
    // value is the value itself, or a Result.Failure holding the exception.
    private static Throwable exceptionOrNull(Object result) {
        return result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
    }

    public static int getUid() {
        return Process.myUid();
    }

    public static final ApplicationInfo readApplicationInfo() {
        Object result;
        try {
            Context context = SdkCore.getContext();
            // Without a context the result is a plain null, not a failure, so nothing is logged
            // and the cached ApplicationInfo stays null.
            result = context != null ? context.getApplicationInfo() : null;
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }
        Object value = result;
        Throwable error = exceptionOrNull(result);
        if (error != null) {
            ThrowableLogger.recordThrowable(error);
            value = null;
        }
        return (ApplicationInfo) value;
    }
}
