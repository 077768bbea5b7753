// Stand-in for indexablerecyclerview's IndexableLayout (me.yokeyword:indexablerecyclerview, not served): the
// indexed list (a RecyclerView showing an IndexableAdapter) with an index bar of its titles down the right edge;
// tapping a letter scrolls that title's group to the top.
package me.yokeyword.indexablerv;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class IndexableLayout extends FrameLayout {
    private final RecyclerView recyclerView;
    private final LinearLayout indexBar;
    private IndexableAdapter<?> adapter;
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            buildIndexBar();
        }
    };

    public IndexableLayout(Context context) {
        this(context, null);
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indexBar = new LinearLayout(context);
        indexBar.setOrientation(LinearLayout.VERTICAL);
        indexBar.setGravity(Gravity.CENTER);
        addView(indexBar, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public <T extends IndexableEntity> void setAdapter(IndexableAdapter<T> adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(observer);
        }
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        buildIndexBar();
    }

    private void buildIndexBar() {
        indexBar.removeAllViews();
        if (adapter == null) {
            return;
        }
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        for (final String title : adapter.getIndexTitles()) {
            TextView letter = new TextView(getContext());
            letter.setText(title);
            letter.setTextSize(11);
            letter.setTextColor(Color.GRAY);
            letter.setGravity(Gravity.CENTER);
            letter.setPadding(padding * 2, padding / 2, padding * 2, padding / 2);
            // Each letter here reacts only to a tap, unlike the library's index bar, which also
            // follows a finger dragged along it.
            letter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    scrollToTitle(title);
                }
            });
            indexBar.addView(letter);
        }
    }

    private void scrollToTitle(String title) {
        int position = adapter.getTitlePosition(title);
        if (position < 0) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
    }
}
