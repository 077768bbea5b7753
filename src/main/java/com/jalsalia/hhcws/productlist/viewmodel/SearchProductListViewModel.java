/*
 * Holds the search keyword and the suggestion list for data binding, fetching suggestions off the
 * main thread and publishing them back on it. loadSuggestData cancels any earlier request, skips
 * empty keywords and cool-down periods, runs the service call on a new thread and refills the list
 * with entries whose type SuggestModel.Type recognizes. coolDownSuggestTask blocks both new
 * requests and late results for a given delay. Tapping a search-result suggestion empties the list
 * and hands its keyword to the view. When the view is an AppCompatActivity, its destroy event
 * cancels the pending request.
 */
package com.jalsalia.hhcws.productlist.viewmodel;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.synerel.common.model.ApiResponseObj;
import com.jalsalia.hhcws.BR;
import com.jalsalia.hhcws.productlist.model.SearchGetKeywordResult;
import com.jalsalia.hhcws.productlist.model.SuggestModel;
import com.jalsalia.hhcws.productlist.service.ProductListService;
import com.jalsalia.hhcws.statisticsv2.CpEventV2;
import com.jalsalia.hhcws.statisticsv2.CpPageV2;
import com.jalsalia.hhcws.statisticsv2.StatisticsV2;
import com.jalsalia.hhcws.statisticsv2.activeparam.ActiveSearchRelationKeywordParam;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchProductListViewModel extends BaseObservable implements LifecycleObserver {

    /**
     * Callback to the screen; the default does nothing, so implementers override only what they
     * need.
     */
    public interface IView {

        default void onClickSuggestKeyword(String keyword) {
        }
    }

    /**
     * Also cast to Context for the service call, so the implementation is expected to be a
     * Context.
     */
    private IView activity;
    private String inputKeyword;
    /**
     * Bound list; loadSuggestData clears and refills this same instance, while onClickSuggestItem
     * swaps in a fresh empty one.
     */
    private List<SuggestModel> suggestList = new ArrayList<SuggestModel>();
    /**
     * While true, loadSuggestData sends no request, and any result that still arrives is dropped,
     * leaving the list empty.
     */
    private boolean isSuggestCoolDown;
    /**
     * Observer of the request in flight, kept so that a newer request or the destroy event can
     * dispose it before its result reaches suggestList.
     */
    private DisposableObserver<ApiResponseObj<SearchGetKeywordResult>> disposable;

    public SearchProductListViewModel(IView activity) {
        this.activity = activity;
        if (activity instanceof AppCompatActivity) {
            ((AppCompatActivity) activity).getLifecycle().addObserver(this);
        }
    }

    public void loadSuggestData() {
        // Disposing first means only the newest keyword's result can update the list, even when
        // this call then returns early.
        cancelSuggestTask();

        if (TextUtils.isEmpty(inputKeyword) || isSuggestCoolDown()) {
            return;
        }

        disposable = new DisposableObserver<ApiResponseObj<SearchGetKeywordResult>>() {

            @Override
            public void onNext(ApiResponseObj<SearchGetKeywordResult> value) {
                suggestList.clear();

                // A code other than "200", missing data, or a response built from an exception
                // leaves the list empty; items whose type is not recognized are skipped.
                if (!isSuggestCoolDown() && "200".equals(value.code) && value.data != null
                        && value.data.suggestKeywordList != null) {
                    for (SuggestModel bean : value.data.suggestKeywordList) {
                        SuggestModel.Type type = SuggestModel.Type.match(bean.type);
                        if (type != null) {
                            suggestList.add(bean);
                        }
                    }
                }

                // Passing the same list back fires the suggestList change notification, because
                // the list was changed in place.
                setSuggestList(getSuggestList());
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        // The blocking service call runs on a new thread, and the result is delivered on the main
        // thread, where the bound list is changed.
        Observable.create(new ObservableOnSubscribe<ApiResponseObj<SearchGetKeywordResult>>() {
            @Override
            public void subscribe(ObservableEmitter<ApiResponseObj<SearchGetKeywordResult>> e) throws Exception {
                // Any exception, including one from the Context cast, becomes an ordinary response
                // carrying only its message, so failures reach onNext and never onError.
                try {
                    ApiResponseObj<SearchGetKeywordResult> searchGetKeywordResultApiResponseObj = ProductListService
                            .getSearchSuggestList((Context) activity, inputKeyword);
                    e.onNext(searchGetKeywordResultApiResponseObj);
                } catch (Exception e1) {
                    ApiResponseObj<SearchGetKeywordResult> apiResponseObj = new ApiResponseObj<>();
                    apiResponseObj.msg = e1.getMessage();
                    e.onNext(apiResponseObj);
                }
                e.onComplete();
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(disposable);
    }

    public void cancelSuggestTask() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Registered only when the view is an AppCompatActivity; with any other view, the owner must
     * call cancelSuggestTask itself.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        cancelSuggestTask();
    }

    public void onClickSuggestItem(SuggestModel bean) {
        // The statistics event is sent for every tapped item before the type check, so items with
        // unrecognized types are still counted.
        StatisticsV2.getInstance().uploadCpEventV2(
                CpPageV2.search_home, CpEventV2.search_relation_keyword, new ActiveSearchRelationKeywordParam(bean.keyword)
        );
        SuggestModel.Type type = SuggestModel.Type.match(bean.type);
        if (type == null) {
            return;
        }

        // Only SearchResult suggestions act; any other type falls through the switch with no
        // effect.
        switch (type) {
            case SearchResult:
                String keyword = bean.keyword;
                // The bound list is emptied before the view is told the keyword.
                setSuggestList(new ArrayList<>());
                activity.onClickSuggestKeyword(keyword);
                break;
        }
    }


    @Bindable
    public String getInputKeyword() {
        return inputKeyword;
    }

    public void setInputKeyword(String inputKeyword) {
        this.inputKeyword = inputKeyword;
        notifyPropertyChanged(BR.inputKeyword);
    }

    @Bindable
    public List<SuggestModel> getSuggestList() {
        return suggestList;
    }

    public void setSuggestList(List<SuggestModel> suggestList) {
        this.suggestList = suggestList;
        notifyPropertyChanged(BR.suggestList);
    }

    @Bindable
    public boolean isSuggestCoolDown() {
        return isSuggestCoolDown;
    }

    public void setSuggestCoolDown(boolean suggestCoolDown) {
        isSuggestCoolDown = suggestCoolDown;
        notifyPropertyChanged(BR.suggestCoolDown);
    }

    /**
     * 冷却
     * */
    public void coolDownSuggestTask(int delay) {
        setSuggestCoolDown(true);

        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, such as the main thread; the flag resets after delay milliseconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setSuggestCoolDown(false);
            }
        }, delay);
    }
}
