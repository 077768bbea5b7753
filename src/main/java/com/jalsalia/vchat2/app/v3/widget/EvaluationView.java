/*
 * Rating panel with five tappable stars, a text for the chosen level, a set of tag buttons tied to
 * the star count, a close icon and a submit button. It serves as PopMenuInterface content, so
 * ChatPopMenu passes an EvaluationData in onShow. That object becomes the view's data and is
 * changed in place as the user taps stars, then filled with the selected tags and handed to
 * EvaluationListener.onCommit. The tags for each star count come from initTabs, which fills a map
 * shared by all instances, and setTabs rebuilds the buttons whenever the stars change or that map
 * is reloaded.
 */
package com.jalsalia.vchat2.app.v3.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsalia.vchat2.R;
import com.jalsalia.vchat2.utils.ActivityUtils;
import com.jalsalia.vchat2.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价
 */
public class EvaluationView extends RelativeLayout implements View.OnClickListener, ChatPopMenu.PopMenuInterface<EvaluationView, EvaluationView.EvaluationData> {
    private View closeIcon;
    private TextView title;
    private Button simmitButton;
    private LinearLayout starContainer;
    private TextView evaluationLevel;
    private XFlowLayout evaluationTabs;

    /**
     * Star count applied at construction and by setDefaultStar.
     */
    private int defaultStar = 5;
    private EvaluationListener listener;
    /**
     * State sent on commit. onShow may replace it with the caller's object, which is then changed
     * directly.
     */
    private EvaluationData data = new EvaluationData();

    /**
     * Indexed by star count: entry 0 is the prompt shown with no rating, and entries 1 to 5
     * describe one to five stars, so index 3 shows the third rating text.
     */
    private static String[] starMessage = new String[]{
            "您的评价会让我们的服务更好", "非常不满意", "不满意", "一般", "满意", "非常满意"
    };

    /**
     * Static, so it is filled by initTabs and seen by every EvaluationView. Keys are star counts;
     * values are semicolon-separated tag text.
     */
    private static HashMap<Integer, String> tabsMap = new HashMap<>();

    public interface EvaluationListener {
        void onCloseClick();

        void onCommit(EvaluationData data);
    }

    public void setListener(EvaluationListener listener) {
        this.listener = listener;
    }

    public EvaluationView(Context context) {
        super(context);
        initView();
    }

    public EvaluationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.chat2_evaluate, this);
        if (title == null) {
            title = (TextView) this.findViewById(R.id.title);
        }

        if (closeIcon == null) {
            closeIcon = this.findViewById(R.id.close_icon);
            closeIcon.setOnClickListener(this);
        }

        if (simmitButton == null) {
            simmitButton = (Button) this.findViewById(R.id.commit_button);
            simmitButton.setOnClickListener(this);
        }

        if (starContainer == null) {
            starContainer = (LinearLayout) this.findViewById(R.id.star_container);
            // Each star's tag is its 1-based rank, so tapping the third star calls setStar(3).
            for (int i = 0; i < 5; i++) {
                ImageView view = new ImageView(getContext());
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Integer tag = (Integer) v.getTag();
                        setStar(tag.intValue());
                    }
                });
                view.setImageResource(R.drawable.star_normal);
                view.setTag(i + 1);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ActivityUtils.dip2px(getContext(), 34), ActivityUtils.dip2px(getContext(), 34));
                layoutParams.setMargins(ActivityUtils.dip2px(getContext(), 18), 0, 0, 0);
                starContainer.addView(view, layoutParams);
            }
        }
        if (evaluationLevel == null) {
            evaluationLevel = (TextView) this.findViewById(R.id.evaluation_level);
        }
        if (evaluationTabs == null) {
            evaluationTabs = (XFlowLayout) this.findViewById(R.id.evaluation_tabs);
        }
        // Must come last: setStar uses starContainer, evaluationLevel, evaluationTabs and
        // simmitButton, which are all found above.
        setStar(defaultStar);
    }

    /**
     * Stars before index are filled, so index 3 fills children 0 to 2 and leaves 3 and 4 empty. A
     * negative index shows the prompt text. Index 0 disables submit, so an empty rating cannot be
     * sent.
     */
    private void setStar(int index) {

        int size = starContainer.getChildCount();
        for (int i = 0; i < size; i++) {
            ImageView view = (ImageView) starContainer.getChildAt(i);
            if (i < index) {
                view.setImageResource(R.drawable.star_selected);
            } else {
                view.setImageResource(R.drawable.star_normal);
            }
        }
        evaluationLevel.setText(starMessage[index > 0 ? index : 0]);
        // Stored before setTabs, which reads data.starCount to pick the tags.
        data.starCount = index;
        setTabs();
        if (index == 0) {
            simmitButton.setEnabled(false);
        } else {
            simmitButton.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_icon) {
            if (listener != null) {
                listener.onCloseClick();
            }
        } else if (v.getId() == R.id.commit_button) {
            if (listener != null) {
                // The current selection overwrites data.tabs, and the data object itself, not a
                // copy, goes to the listener.
                data.tabs = getTabs();
                listener.onCommit(data);
            }
        }
    }

    /**
     * Collects the text of selected buttons in layout order. The list is empty if none are
     * selected or no tags were built.
     */
    private List<String> getTabs() {
        List<String> tabsContent = new ArrayList<>();

        int size = evaluationTabs.getChildCount();
        for (int i = 0; i < size; i++) {
            TabButton tabButton = (TabButton) evaluationTabs.getChildAt(i);
            if (tabButton.isSelect()) {
                tabsContent.add(tabButton.getText().toString());
            }
        }
        return tabsContent;
    }

    @Override
    public void onShow(EvaluationData data) {
        // A null value keeps the current data and stars. Otherwise the given star count is shown,
        // and setTabs preselects the tags listed in data.tabs.
        if (data != null) {
            this.data = data;
            setStar(data.starCount);
        }
    }

    @Override
    public void onDismiss() {

    }

    public static class EvaluationData {
        String evaluateId;
        int starCount;
        List<String> tabs;

        public EvaluationData(String evaluateId, int starCount, List<String> tabs) {
            this.evaluateId = evaluateId;
            this.starCount = starCount;
            this.tabs = tabs;
        }

        public EvaluationData() {

        }

        /**
         * Tags arrive as one string split on ";", so "fast;polite" gives [fast, polite]. A null or
         * empty string leaves tabs null. Arrays.asList returns a fixed-size list.
         */
        public EvaluationData(String evaluateId, int starCount, String tabString) {
            this.evaluateId = evaluateId;
            this.starCount = starCount;
            if (!TextUtils.isEmpty(tabString)) {
                this.tabs = Arrays.asList(tabString.split(";"));
            }
        }

        public String getEvaluateId() {
            return evaluateId;
        }

        public int getStarCount() {
            return starCount;
        }

        public List<String> getTabs() {
            return tabs;
        }
    }


    /**
     * A later onShow with non-null data replaces the stars shown with that data's own count.
     */
    public void setDefaultStar(int defaultStar) {
        this.defaultStar = defaultStar;
        setStar(defaultStar);
    }

    public void setEvaluateId(String evaluateId) {

        data.evaluateId = evaluateId;
    }

    /**
     * Expects a JSON array of objects with "star" and "content", so
     * [{"star":5,"content":"fast;polite"}] maps 5 to "fast;polite". optInt turns a missing "star"
     * into key 0, which setTabs never looks up, and a repeated star keeps its last entry. The map
     * is cleared only after the array parses, so malformed JSON leaves the old map in place and is
     * only logged. The rebuild is posted so it runs on the UI thread after the current work.
     */
    public void initTabs(String configString) {
        try {
            JSONArray jsonArray = new JSONArray(configString);
            tabsMap.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    tabsMap.put(jsonObject.optInt("star"), jsonObject.optString("content"));
                }
            }
            evaluationTabs.post(new Runnable() {
                @Override
                public void run() {
                    setTabs();
                }
            });
        } catch (JSONException jsonException) {
            LogUtils.e(getClass().getSimpleName(), jsonException);
        }
    }

    private void setTabs() {

        // Read on every call: 0 hides the tags, 2 shows them disabled so they cannot be toggled,
        // and any other value shows them enabled.
        int labelState = JSConfiger.singleton().getEvaluateLableState();

        // A positive star count with no config entry clears and hides the tabs.
        if (data.starCount > 0) {
            String content = tabsMap.get(data.starCount);
            if (content != null) {

                if (labelState == 0) {
                    evaluationTabs.setVisibility(GONE);
                } else {
                    evaluationTabs.setVisibility(VISIBLE);
                }
                String[] tabs = content.split(";");
                if (tabs != null && tabs.length > 0) {
                    // Old buttons are dropped and new ones created, so toggles made under the
                    // previous star count are lost. Only strings already in data.tabs come back
                    // selected.
                    evaluationTabs.removeAllViews();
                    for (String str : tabs) {
                        TabButton tabButton = new TabButton(getContext());
                        tabButton.setText(str);
                        if (data != null && data.getTabs() != null && data.getTabs().contains(str)) {
                            tabButton.setSelect(true);
                        }
                        if (labelState == 2) {
                            tabButton.setEnabled(false);
                        }
                        // Each button is 130 by 30 dp.
                        evaluationTabs.addView(tabButton, ActivityUtils.dip2px(getContext(), 130), ActivityUtils.dip2px(getContext(), 30));
                    }
                }
            } else {
                evaluationTabs.removeAllViews();
                evaluationTabs.setVisibility(GONE);
            }
        } else {
            evaluationTabs.setVisibility(GONE);
        }
    }

    @Override
    public EvaluationView getView() {
        return this;
    }

    /**
     * Text button that flips its own selected state on each tap and shows that state through its
     * background; getTabs reads isSelect.
     */
    private static class TabButton extends androidx.appcompat.widget.AppCompatTextView implements View.OnClickListener {

        private boolean select;

        public TabButton(Context context) {
            super(context);
            initView();
        }

        private void initView() {
            setPadding(ActivityUtils.dip2px(getContext(), 15), 0, ActivityUtils.dip2px(getContext(), 15), 0);
            setTextColor(getContext().getResources().getColor(R.color.chat2_text));
            setSelect(false);
            setOnClickListener(this);
            setMaxLines(1);
            setEllipsize(TextUtils.TruncateAt.END);
            setGravity(Gravity.CENTER);
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
            if (select) {
                setBackgroundResource(R.drawable.chat2_evaluation_checked);
            } else {
                setBackgroundResource(R.drawable.chat2_evaluation_normal);
            }
        }

        @Override
        public void onClick(View v) {
            setSelect(!select);
        }
    }
}
