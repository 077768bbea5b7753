/*
 * Standalone host for V2CategoryMainFragment. startMe packs the category list, an optional
 * category id to select and the current statistics page, as the origin, into the intent. initView
 * passes the first two to the fragment with inMainPage false, so the fragment shows its cancel
 * button and hides the status bar spacer. The class is annotated as the home_brand statistics
 * page.
 */
package com.jalsalia.hhcws.home.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.synerel.sdk.base.activity.BaseActivity;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.model.HomeCategory;
import com.jalsalia.hhcws.statisticsv2.CpPageV2;
import com.jalsalia.hhcws.statisticsv2.StatisticsPage;
import com.jalsalia.hhcws.statisticsv2.StatisticsV2;

import java.io.Serializable;
import java.util.List;

@StatisticsPage(CpPageV2.home_brand)
public class V2CategoryTabActivity extends BaseActivity {

    public static void startMe(Context context, List<HomeCategory> categories, String categoryId){
        Intent intent = new Intent(context, V2CategoryTabActivity.class);
        // A null list is allowed; the fragment then requests the categories itself.
        intent.putExtra("intent_extra_key1", (Serializable)categories);
        intent.putExtra("intent_extra_key2",  categoryId);
        intent.putExtra("intent_origin_page_key_v2", StatisticsV2.getInstance().getCpPageV2(context));
        context.startActivity(intent);
    }

    public static void startMe(Context context, List<HomeCategory> categories){
        // With a null id the fragment selects the first category.
        startMe(context, categories, null);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        V2CategoryMainFragment fragment = V2CategoryMainFragment
                .newInstance((List<HomeCategory>)getIntent().getSerializableExtra("intent_extra_key1"), getIntent().getStringExtra("intent_extra_key2"), false);
        // replace leaves only this fragment in the container.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_category_tab_v2;
    }


    @Override
    protected int customStatusBarColor() {
        return getResources().getColor(R.color.white);
    }

}
