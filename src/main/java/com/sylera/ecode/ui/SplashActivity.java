/*
 * A splash screen that lets the user into MainActivity only after a stored agreement flag is set.
 * When SPUtils reports the flag set, it opens MainActivity and finishes at once. Otherwise, two
 * seconds later, it requests code 0 and shows the policy dialog, using the response's protocol as
 * plain text and tittle as title, or the default title and empty text when the request fails or
 * has no body. Agreeing stores the flag and continues, so later launches skip the dialog;
 * disagreeing ends the process.
 */
package com.sylera.ecode.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.sylera.ecode.MainActivity;
import com.sylera.ecode.R;
import com.sylera.ecode.bean.EcodeBean;
import com.sylera.ecode.net.NetUtils;
import com.sylera.ecode.utils.SPUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Title: SplashActivity
 */

public class SplashActivity extends AppCompatActivity {
    /**
     * Created on the main thread, so the delayed request is posted to the main looper.
     */
    private Handler mHandler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        init();

    }

    private void init() {
        initImmersBar();
        initSplash();
        hideActionBar();
    }

    private void hideActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    private void initImmersBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.status_bar_splash)
                .statusBarDarkFont(true)
                .init();
    }

    private void initSplash() {
        boolean isLegal = SPUtils.getBoolean(this, SPUtils.IS_AGREEMENT_LEGAL);
        if (isLegal) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            // The delay keeps the splash layout on screen for 2000 ms before the request starts.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initNetWork("0");
                }
            }, 2000);
        }

    }

    private void showCustomizeDialog(String content, String title) {
        // The response can arrive after the user has left the splash, and showing a dialog for a
        // finishing or destroyed activity would fail.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_private_policy);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Taps outside the dialog leave it open.
        dialog.setCanceledOnTouchOutside(false);

        TextView textTitle = dialog.findViewById(R.id.tv_title);
        // Falls back to the private_title string when the response gives no title.
        textTitle.setText(TextUtils.isEmpty(title) ? getString(R.string.private_title) : title);

        TextView textContent = dialog.findViewById(R.id.tv_content);
        textContent.setText(getFinalString(content));
        View reAgree = dialog.findViewById(R.id.re_agree);
        reAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isShowing makes a second tap after dismissal do nothing.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    // The flag is saved before leaving, so the next launch goes straight to
                    // MainActivity.
                    SPUtils.setBoolean(SplashActivity.this, SPUtils.IS_AGREEMENT_LEGAL, true);
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                }
            }
        });
        View reDisagree = dialog.findViewById(R.id.re_disagree);
        reDisagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing()) {
                    // Ends the app's process at once without opening MainActivity.
                    Process.killProcess(Process.myPid());
                    dialog.dismiss();
                }
            }
        });
        dialog.show();

    }


    private String getFinalString(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }

        // fromHtml parses the markup and toString drops the styling, so Terms wrapped in bold tags
        // becomes just Terms; null or empty input gives an empty string.
        return Html.fromHtml(content).toString();

    }

    private void initNetWork(String ecode) {
        NetUtils.getService().getEcodeBean(ecode).enqueue(new Callback<EcodeBean>() {
            @Override
            public void onResponse(Call<EcodeBean> call, Response<EcodeBean> response) {
                EcodeBean body = response.body();
                if (body == null) {
                    // A missing body, as with a non-success status, is routed to onFailure, so
                    // both cases show the default dialog.
                    onFailure(call, new Throwable());
                } else {
                    showCustomizeDialog(body.getProtocol(), body.getTittle());
                }

            }

            @Override
            public void onFailure(Call<EcodeBean> call, Throwable t) {
                showCustomizeDialog(null, null);
            }
        });
    }


}
