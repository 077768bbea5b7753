/*
 * Small helpers shared by the SDK: joining list items into text through a pluggable string
 * transformer, and deep copies made by serializing and then deserializing. It also has thin
 * lookups of device id, app version and status-bar height that pass through to BaseConfig and
 * AndroidUtils.
 */
package com.synerel.sdk.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.synerel.sdk.base.BaseApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * 通用工具：列表项拼接、深拷贝、设备与版本信息。
 */
public class Utils {

    /** 把列表项转换为字符串。 */
    public interface IStringTransformer<T> {
        String call(T item);
    }

    /**
     * Adapter that lets a lambda for convert serve as an IStringTransformer; call simply forwards
     * to it.
     */
    public interface ListStringItemConverter<T> extends IStringTransformer<T> {
        String convert(T item);

        @Override
        default String call(T item) {
            return convert(item);
        }
    }

    /**
     * Turns an item's id of any type into text with String.valueOf; a null id becomes null, so the
     * join skips that item.
     */
    public interface IdConvert<T, R> extends IStringTransformer<T> {
        R getId(T item);

        @Override
        default String call(T item) {
            R id = getId(item);
            return id == null ? null : String.valueOf(id);
        }
    }

    public interface IListItemPropertyGetter<T> extends IStringTransformer<T> {
        String getInterestProperty(T item);

        @Override
        default String call(T item) {
            return getInterestProperty(item);
        }
    }

    /** 以逗号拼接各项转换后的值，跳过 null 项与空值。 */
    public static <T> String appendExtraCommaInListItem(List<T> list, IStringTransformer<T> transformer) {
        return appendExtraCommaInListItem(list, transformer, ",");
    }

    /** 以 separator 拼接各项转换后的值，跳过 null 项与空值。 */
    public static <T> String appendExtraCommaInListItem(List<T> list, IStringTransformer<T> transformer, String separator) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (T item : list) {
                // Null items never reach the transformer, and a null or empty result is dropped,
                // so for example [a, null, "", b] joins to "a,b" with no doubled separator.
                String value = item == null ? null : transformer.call(item);
                if (!TextUtils.isEmpty(value)) {
                    // The separator goes only between values, never before the first one or after
                    // the last.
                    if (sb.length() > 0) {
                        sb.append(separator);
                    }
                    sb.append(value);
                }
            }
        }
        return sb.toString();
    }

    /** 序列化方式深拷贝列表。 */
    @SuppressWarnings("unchecked")
    public static <T> List<T> deepCopy(List<T> src) throws IOException, ClassNotFoundException {
        // Unlike the single-object overload, this one lets IO and class errors reach the caller.
        return (List<T>) copy(src);
    }

    /** 序列化方式深拷贝对象，失败返回 null。 */
    @SuppressWarnings("unchecked")
    public static <T> T deepCopy(T src) {
        try {
            return (T) copy(src);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Round trip through an in-memory byte array: every object in the graph must be Serializable,
     * or writeObject throws NotSerializableException. The result shares no references with src.
     */
    private static Object copy(Object src) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(src);
        out.flush();
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        return in.readObject();
    }

    public static boolean isNull(Object obj) {
        return obj == null;
    }

    /** 展示用的商品 ID。 */
    public static String getProductId(String goodId) {
        return goodId == null ? "" : goodId;
    }

    public static String getMid() {
        return BaseConfig.getMARSCID();
    }

    public static String getVersion() {
        return AndroidUtils.getAppVersionName(BaseConfig.APP_VERSION);
    }

    public static int getStatusBarHeight(Context context) {
        // A null context falls back to the application context.
        return AndroidUtils.getStatusBarHeight(context == null ? BaseApplication.getAppContext() : context);
    }
}
