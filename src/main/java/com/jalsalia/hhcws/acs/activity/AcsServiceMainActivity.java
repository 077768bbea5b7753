/*
 * Entry screen of the customer-service help center. It records the visit with the caller's
 * "page_type" as its origin, then asks QuestionCategoriesPresenter for the question categories and
 * passes them to AcsServiceMainView. A progress dialog covers the request, and all three presenter
 * callbacks dismiss it. A message callback shows the text as a long toast and closes the screen. A
 * failure leaves the view as it was.
 */
package com.jalsalia.hhcws.acs.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.acs.model.QuestionCateInfo;
import com.jalsalia.hhcws.acs.presenter.QuestionCategoriesPresenter;
import com.jalsalia.hhcws.acs.view.IQuestionCateView;
import com.jalsalia.hhcws.acs.widget.AcsServiceMainView;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.statistics.CpPage;
import com.jalsalia.statistics.util.CpUtil;

import java.util.List;

/**
 * 在线客服问题列表的跳转页
 *
 */
public class AcsServiceMainActivity extends BaseActivity implements IQuestionCateView {

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_service_center;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mAcsServiceMainView = (AcsServiceMainView) findViewById(R.id.asm);
    }

    @Override
    protected int customStatusBarColor() {
        return getResources().getColor(R.color.window_background);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // If the extra is absent, pageType is null and is passed on to the origin property
        // unchanged.
        String pageType = getIntent().getStringExtra("page_type");
        // 记录主页的访问来源
        CpPage cpPage = new CpPage(CpBaseDefine.PAGE_CONTACT_SERVER);
        // The origin property is attached before enter, so the recorded visit carries it.
        CpPage.property(cpPage, CpUtil.JsonKeyValuePairToString("origin", pageType));
        CpPage.enter(cpPage);

        // The request starts only after the page visit has been logged.
        mQuestionCatePresenter = new QuestionCategoriesPresenter(this, this);
        SimpleProgressDialog.show(this);
        mQuestionCatePresenter.getQuestionCate();
    }

    @Override
    public void getQuestionCateSuccess(List<QuestionCateInfo> list) {
        SimpleProgressDialog.dismiss();
        // The custom view receives the full category list and builds its own layout from it.
        mAcsServiceMainView.updateQuestionCate(list);
    }

    @Override
    public void showQuestionMessage(String content) {
        SimpleProgressDialog.dismiss();
        Toast.makeText(this, content, Toast.LENGTH_LONG).show();
        // Finishing after the toast returns the user to the previous screen instead of leaving an
        // empty category page.
        finish();
    }

    @Override
    public void getQuestionCateFail() {
        SimpleProgressDialog.dismiss();
    }

    private QuestionCategoriesPresenter mQuestionCatePresenter;
    private AcsServiceMainView mAcsServiceMainView;

}
