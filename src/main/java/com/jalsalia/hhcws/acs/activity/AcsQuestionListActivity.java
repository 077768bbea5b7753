/*
 * Lists the questions under one sub-category, whose id and display name come in as Intent extras
 * from the category adapter. initView reads the extras, sets the toolbar title and attaches an
 * empty QuestionListInfoAdapter to a vertical list with dividers. initData then creates the
 * presenter, shows a progress dialog and requests the questions for that id. The presenter answers
 * through the IQuestionListInfoView callbacks. Both callbacks close the dialog, and only a success
 * replaces the adapter's rows.
 */
package com.jalsalia.hhcws.acs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.synerel.sdk.ui.recyclerview.DividerItemDecoration;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.acs.adapter.QuestionListInfoAdapter;
import com.jalsalia.hhcws.acs.model.QuestionInfo;
import com.jalsalia.hhcws.acs.presenter.QuestionListInfoPresenter;
import com.jalsalia.hhcws.acs.view.IQuestionListInfoView;

import java.util.List;

/**
 * 问题类型下的问题列表activity
 *
 */
public class AcsQuestionListActivity extends BaseActivity implements IQuestionListInfoView {

    public AcsQuestionListActivity() {
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_question_info;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Has to come before setTitle, which reads mTitle.
        getIntentData();
        setTitle();

        mQuestionInfoListView = (RecyclerView) findViewById(R.id.rcv_question_info);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mQuestionInfoListView.setLayoutManager(layoutManager);
        mQuestionInfoListView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // The adapter starts with no rows; rows appear only after getQuestionListSuccess passes
        // data.
        mQuestionListInfoAdapter = new QuestionListInfoAdapter(this);
        mQuestionInfoListView.setAdapter(mQuestionListInfoAdapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The activity is passed twice, once as context and once as the view that receives the
        // result callbacks.
        mQuestionListInfoPresenter = new QuestionListInfoPresenter(this, this);
        // The dialog is opened before the request, and each result callback below dismisses it.
        SimpleProgressDialog.show(this);
        // mId is passed unchanged, even when the extra was missing and it is null.
        mQuestionListInfoPresenter.getQuestionInfoLists(mId);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            mId = intent.getStringExtra("extra_sub_cate_id");
            mTitle = intent.getStringExtra("extra_sub_cate_content");
        }
    }

    private void setTitle() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        // A null or empty title becomes an empty toolbar title.
        toolbar.setTitle(TextUtils.isEmpty(mTitle) ? "" : mTitle);
    }

    @Override
    public void getQuestionListSuccess(List<QuestionInfo> questionList) {
        SimpleProgressDialog.dismiss();
        mQuestionListInfoAdapter.updateData(questionList);
    }

    @Override
    public void getQuestionListFail() {
        // On failure only the dialog is closed; the list keeps its previous rows, which are none
        // on first load.
        SimpleProgressDialog.dismiss();
    }

    private RecyclerView mQuestionInfoListView;
    private QuestionListInfoAdapter mQuestionListInfoAdapter;
    private QuestionListInfoPresenter mQuestionListInfoPresenter;
    private String mId;
    private String mTitle;
}
