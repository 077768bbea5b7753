// Stand-in for indexablerecyclerview's IndexableAdapter (me.yokeyword:indexablerecyclerview, not served): the
// adapter of an indexed list. setDatas sorts the items by the pinyin of their index field (Chinese through ICU's
// Han-Latin transliteration) and puts a title row (A-Z, "#" for the rest, last) before each group; the subclass
// makes and binds the title and content rows. A click on a content row goes to the OnItemContentClickListener with
// the item's position in the given list and in the adapter.
package me.yokeyword.indexablerv;

import android.icu.text.Transliterator;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public abstract class IndexableAdapter<T extends IndexableEntity> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_CONTENT = 2;
    private static final String OTHERS = "#";
    private static Transliterator sToLatin;

    /** Title rows are Strings, content rows Items. */
    private final List<Object> rows = new ArrayList<>();
    private OnItemContentClickListener<T> contentClickListener;

    public interface OnItemContentClickListener<T> {
        void onItemClick(View v, int originalPosition, int currentPosition, T entity);
    }

    private static final class Item<T> {
        final T entity;
        final int originalPosition;
        final String pinyin;
        final String index;

        Item(T entity, int originalPosition, String pinyin) {
            this.entity = entity;
            this.originalPosition = originalPosition;
            this.pinyin = pinyin;
            char first = pinyin.isEmpty() ? ' ' : pinyin.charAt(0);
            this.index = first >= 'A' && first <= 'Z' ? String.valueOf(first) : OTHERS;
        }
    }

    public abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    public void setOnItemContentClickListener(OnItemContentClickListener<T> listener) {
        contentClickListener = listener;
    }

    public void setDatas(List<T> datas) {
        List<Item<T>> items = new ArrayList<>();
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                T entity = datas.get(i);
                String pinyin = pinyin(entity.getFieldIndexBy());
                entity.setFieldPinyinIndexBy(pinyin);
                items.add(new Item<>(entity, i, pinyin));
            }
        }
        Collections.sort(items, new Comparator<Item<T>>() {
            @Override
            public int compare(Item<T> a, Item<T> b) {
                boolean aOther = OTHERS.equals(a.index);
                boolean bOther = OTHERS.equals(b.index);
                if (aOther != bOther) {
                    return aOther ? 1 : -1;
                }
                return a.pinyin.compareTo(b.pinyin);
            }
        });
        rows.clear();
        String title = null;
        for (Item<T> item : items) {
            if (!item.index.equals(title)) {
                title = item.index;
                rows.add(title);
            }
            rows.add(item);
        }
        notifyDataSetChanged();
    }

    /** The index titles in order, for the index bar. */
    List<String> getIndexTitles() {
        List<String> titles = new ArrayList<>();
        for (Object row : rows) {
            if (row instanceof String) {
                titles.add((String) row);
            }
        }
        return titles;
    }

    /** The adapter position of an index title's row, or -1. */
    int getTitlePosition(String indexTitle) {
        return rows.indexOf(indexTitle);
    }

    private static synchronized String pinyin(String text) {
        if (text == null) {
            return "";
        }
        if (sToLatin == null) {
            sToLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return sToLatin.transliterate(text.trim()).toUpperCase(Locale.ROOT);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof String ? TYPE_TITLE : TYPE_CONTENT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            return onCreateTitleViewHolder(parent);
        }
        final RecyclerView.ViewHolder holder = onCreateContentViewHolder(parent);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (contentClickListener == null || position == RecyclerView.NO_POSITION
                        || !(rows.get(position) instanceof Item)) {
                    return;
                }
                Item<T> item = (Item<T>) rows.get(position);
                contentClickListener.onItemClick(v, item.originalPosition, position, item.entity);
            }
        });
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        if (row instanceof String) {
            onBindTitleViewHolder(holder, (String) row);
        } else {
            onBindContentViewHolder(holder, ((Item<T>) row).entity);
        }
    }
}
