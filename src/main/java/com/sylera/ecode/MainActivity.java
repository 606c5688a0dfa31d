/*
 * Home screen that binds its views, hides the action bar, tints the status bar and then asks the
 * NetUtils service for an EcodeBean. Either callback of that request fills a two-slide banner and
 * an introduction text, using bundled fallback content whenever no bean is available. The banner
 * is started, stopped and destroyed alongside the activity's own lifecycle. Both the search area
 * and the scan icon open SearchActivity; only the scan icon adds a "type" extra of "scan".
 */
package com.sylera.ecode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.sylera.ecode.adapter.ImageAdapter;
import com.sylera.ecode.bean.EcodeBean;
import com.sylera.ecode.bean.ImageBean;
import com.sylera.ecode.net.NetUtils;
import com.sylera.ecode.ui.SearchActivity;
import com.sylera.ecode.utils.DensityUtil;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {
    private RelativeLayout mReSearch;
    private ImageView mImgScan;
    private Banner mBanner;
    private TextView mTvAboutUs;
    /**
     * Last bean received from the network; stays null until a response with a body arrives, and
     * userAboutUs reads it to choose between server and fallback text.
     */
    private EcodeBean mEcodeBean;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init();
    }

    @Override
    protected void onStart () {
        super.onStart();
        // Relies on onCreate having run initView, so mBanner is already bound here.
        mBanner.start();
    }

    @Override
    protected void onStop () {
        super.onStop();
        mBanner.stop();
    }

    @Override
    protected void onDestroy () {
        super.onDestroy();
        mBanner.destroy();
    }

    private void init () {
        // initView must come first because the network callbacks and the lifecycle methods all use
        // the bound views.
        initView();
        hideActionBar();
        initImmersBar();
        initNetWork();
    }

    private void initNetWork () {
        NetUtils.getService().getEcodeBean("").enqueue(new Callback<EcodeBean>() {
            @Override
            public void onResponse (Call<EcodeBean> call, Response<EcodeBean> response) {
                // Retrofit gives a null body for unsuccessful HTTP responses, so this can still
                // leave the bean null and take the fallback paths below.
                mEcodeBean = response.body();
                userBanner(mEcodeBean);
                userAboutUs();
            }

            @Override
            public void onFailure (Call<EcodeBean> call, Throwable t) {
                // mEcodeBean is still null on a first failed request, so the banner gets empty
                // slides and the intro gets the bundled text.
                userBanner(mEcodeBean);
                userAboutUs();
            }
        });
    }

    private void userAboutUs () {
        if ( mEcodeBean != null ) {
            // The four leading spaces act as a first-line indent for the paragraph.
            mTvAboutUs.setText("    " + mEcodeBean.getIntroduction());
        } else {
            mTvAboutUs.setText("    " + "唯一拥有我国自主知识产权的物联网编码标识体系Ecode,安全可控,一键查询,全面获取。标识互联万物，解析数据中国。");
        }
    }

    /**
     * Always builds exactly two slides, so the adapter's position-based placeholders line up with
     * positions 0 and 1.
     */
    private void userBanner (EcodeBean bean) {
        List<ImageBean> list = new ArrayList<>();
        if ( bean == null ) {
            // Empty beans carry no URL or link, leaving only the adapter's bundled placeholder
            // images to show.
            list.add(new ImageBean());
            list.add(new ImageBean());
        } else {
            ImageBean bean1 = new ImageBean();
            ImageBean bean2 = new ImageBean();
            bean1.link = bean.getDownloada();
            bean2.link = bean.getDownloadb();
            bean1.imageUrl = bean.getIma();
            bean2.imageUrl = bean.getImb();
            list.add(bean1);
            list.add(bean2);
        }
        mBanner.setAdapter(new ImageAdapter(list)).addBannerLifecycleObserver(this).setIndicator(new CircleIndicator(this));
        // Corner radius is given in pixels, so 4dp is converted for the screen density first.
        mBanner.setBannerRound(DensityUtil.dp2px(4f));
        // Each slide stays for 3000 ms before auto-advancing.
        mBanner.setLoopTime(3000);
        mBanner.isAutoLoop(true);
    }

    private void initImmersBar () {
        ImmersionBar.with(this)
                .statusBarColor(R.color.status_bar_main)
                .statusBarDarkFont(true)
                .init();
    }

    private void hideActionBar () {
        if ( getSupportActionBar() != null ) {
            getSupportActionBar().hide();
        }
    }

    private void initView () {
        mReSearch = findViewById(R.id.re_search);
        mImgScan = findViewById(R.id.img_scan);
        mBanner = findViewById(R.id.banner);
        mTvAboutUs = findViewById(R.id.tv_about_us);

        mReSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                startActivity(new Intent(MainActivity.this, SearchActivity.class));
            }
        });

        mImgScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                Intent intent = new Intent(MainActivity.this, SearchActivity.class);
                intent.putExtra("type", "scan");
                startActivity(intent);
            }
        });
    }


}
