/*
 * RecyclerView adapter that holds QuickItemModel rows and maps each row's type to a registered
 * IQuickItemProvider. getItemViewType reports the row's type, onCreateViewHolder asks that type's
 * provider for a holder, and onBindViewHolder passes the unwrapped data and position to setValue.
 * Plain objects are wrapped so their type is their class's hashCode, while QuickItemModel objects
 * keep their own type. A provider must be registered for every type before rows of that type are
 * shown.
 */
package com.jalsalia.hhcws.widget.list;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 多类型列表适配器：每种类型注册一个 IQuickItemProvider。按数据的类注册时，类型是该类的 hashCode，
 * 加入的对象按自己的类取类型；按 int 注册时，用 refreshListData 传入带类型的 QuickItemModel。
 */
public class QuickMultiAdapter extends RecyclerView.Adapter<QuickMultiViewHolder> {

    /**
     * Keyed by view type; a class and an int that share the same key value replace each other.
     */
    private final SparseArray<IQuickItemProvider> providers = new SparseArray<>();
    private final List<QuickItemModel> items = new ArrayList<>();

    /**
     * The key is clazz.hashCode(), the same value QuickItemModel(Object) computes, so only objects
     * of exactly this class, not subclasses, find this provider.
     */
    public void registerProvider(Class<?> clazz, IQuickItemProvider provider) {
        providers.put(clazz.hashCode(), provider);
    }

    public void registerProvider(int type, IQuickItemProvider provider) {
        providers.put(type, provider);
    }

    /**
     * 用 list 的对象替换全部行，每个对象按自己的类取类型。
     */
    public void refreshList(List<?> list) {
        // A null list simply empties the adapter.
        items.clear();
        if (list != null) {
            for (Object data : list) {
                items.add(wrap(data));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 用已带类型的 QuickItemModel 替换全部行。
     */
    public void refreshListData(List<QuickItemModel> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 在末尾加入 list 的对象。
     */
    public void addAll(List<?> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Example: with 5 rows, adding 3 gives start 5 and notifies positions 5 to 7.
        int start = items.size();
        for (Object data : list) {
            items.add(wrap(data));
        }
        notifyItemRangeInserted(start, list.size());
    }

    /**
     * 在末尾加入一个对象。
     */
    public void addAll(Object data) {
        // Adds one row at the end and notifies only that position.
        items.add(wrap(data));
        notifyItemInserted(items.size() - 1);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public QuickItemModel getItem(int position) {
        return items.get(position);
    }

    private static QuickItemModel wrap(Object data) {
        // Already-typed models pass through unchanged; anything else gets its class-hash type.
        return data instanceof QuickItemModel ? (QuickItemModel) data : new QuickItemModel(data);
    }

    @Override
    public QuickMultiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With no provider registered for viewType, get returns null and this call throws.
        return providers.get(viewType).createViewHolder(parent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(QuickMultiViewHolder holder, int position) {
        // Binds the unwrapped data, not the QuickItemModel; the raw holder type is why the
        // unchecked warning is suppressed.
        holder.setValue(items.get(position).getData(), position);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
