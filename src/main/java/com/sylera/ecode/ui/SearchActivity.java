/*
 * A search screen that fetches an EcodeBean for a code and shows its items in a two-column grid,
 * opening the tapped item in WebViewActivity. A first request for code 0 runs on creation; later
 * ones come from each edit of the input, a scan result or the search button. Scanning asks for the
 * camera permission through EasyPermissions, starts the capture activity and routes its result
 * through ScanHelper into the input field. Every response replaces the shared mEcodeBean and
 * rebuilds the grid, so whichever response arrives last decides what is shown and where a tap
 * leads.
 */
package com.sylera.ecode.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.sylera.ecode.R;
import com.sylera.ecode.adapter.ScanItemAdapter;
import com.sylera.ecode.bean.EcodeBean;
import com.sylera.ecode.helper.ISearchListener;
import com.sylera.ecode.helper.ScanHelper;
import com.sylera.ecode.net.NetUtils;
import com.sylera.ecode.utils.FilterUrls;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchActivity extends AppCompatActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private EditText mEditInput;
    private ImageView mImgSearch;
    private ImageView mImgScan;
    private RecyclerView mRecyclerviewScan;
    private ImageView mImgBack;
    /**
     * Request code that EasyPermissions hands back to the permission callbacks for the camera
     * request.
     */
    private static final int RC_CAMERA = 124;
    private static final String[] RC_CAMERA_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA
    };

    /**
     * Holds the scan callback set in registerListener and receives every onActivityResult.
     */
    public ScanHelper mScanHelper = new ScanHelper();
    /**
     * Latest response, or null after a failed request; getUrl reads it when an item is tapped or a
     * search succeeds.
     */
    private EcodeBean mEcodeBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        init();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void init() {
        // Views must be found first, since registerListener and the grid code use them.
        initView();
        hideActionBar();
        initImmersBar();
        initNetWork("0");
        initIntent(getIntent());
        registerListener();
    }

    private void initIntent(Intent intent) {
        if (intent != null) {
            String type = intent.getStringExtra("type");
            // Opening the screen with a type extra of scan goes straight to the camera permission
            // check and the scanner.
            if (TextUtils.equals(type, "scan")) {
                requestPermission();
            }
        }
    }

    private void initNetWork(String ecode) {
        NetUtils.getService().getEcodeBean(ecode).enqueue(new Callback<EcodeBean>() {
            @Override
            public void onResponse(Call<EcodeBean> call, Response<EcodeBean> response) {
                // Retrofit gives a null body for a non-success HTTP status, which userAdapter
                // treats like a failure.
                mEcodeBean = response.body();
                userAdapter();
            }

            @Override
            public void onFailure(Call<EcodeBean> call, Throwable t) {
                mEcodeBean = null;
                userAdapter();
            }
        });
    }

    private void userAdapter() {
        List<EcodeBean.DataBean> dataList = new ArrayList<>();
        // With no data, four empty items fill the grid, so each cell falls back to the fixed
        // address getUrl picks for positions 0 to 3; a present but empty list shows no items.
        if (mEcodeBean == null || mEcodeBean.getData() == null) {
            dataList.add(new EcodeBean.DataBean());
            dataList.add(new EcodeBean.DataBean());
            dataList.add(new EcodeBean.DataBean());
            dataList.add(new EcodeBean.DataBean());
        } else {
            dataList.addAll(mEcodeBean.getData());
        }


        // A new layout manager and adapter are installed on every response, replacing the previous
        // grid.
        mRecyclerviewScan.setLayoutManager(new GridLayoutManager(this, 2));
        ScanItemAdapter scanItemAdapter = new ScanItemAdapter(dataList);
        mRecyclerviewScan.setAdapter(scanItemAdapter);
        scanItemAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The position indexes both the grid and mEcodeBean's data list, which line up
                // because the grid was built from that list or from placeholders.
                WebViewActivity.startActivity(SearchActivity.this, getUrl(position, mEcodeBean));
            }
        });
    }


    private void initImmersBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.status_bar_search)
                .statusBarDarkFont(false)
                .init();
    }

    private void hideActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    private void initView() {
        mImgBack = findViewById(R.id.img_back);
        mEditInput = findViewById(R.id.edit_input);
        mImgSearch = findViewById(R.id.img_search);
        mImgScan = findViewById(R.id.img_scan);
        mRecyclerviewScan = findViewById(R.id.recyclerview_scan);

        mImgBack.setOnClickListener(this);
        mImgSearch.setOnClickListener(this);
        mImgScan.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_search:
                // The listener runs after search has rebuilt the grid from the new response, so
                // getUrl sees that response; a failure leaves the screen as it is.
                search(new ISearchListener() {
                    @Override
                    public void onSuccess() {
                        WebViewActivity.startActivity(SearchActivity.this, getUrl(0, mEcodeBean));
                    }

                    @Override
                    public void onFail(String error) {

                    }
                });
                break;
            case R.id.img_scan:
                requestPermission();
                break;

        }
    }

    private void requestPermission() {
        // With the permission already granted the scanner starts here; otherwise EasyPermissions
        // asks, and onPermissionsGranted starts it.
        if (EasyPermissions.hasPermissions(this, RC_CAMERA_PERMISSIONS)) {
            Intent intent = new Intent(this, CaptureActivity.class);
            startActivityForResult(intent, ScanHelper.REQUEST_CODE_SCAN);
        } else {
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.request_camera), RC_CAMERA, RC_CAMERA_PERMISSIONS);
        }

    }

    private void registerListener() {
        mScanHelper.setOnScanListener(new ScanHelper.OnScanListener() {
            @Override
            public void onScanSuccess(String resultString) {
                // The scanned text passes through FilterUrls.filterString before it is shown and
                // sent as the code.
                resultString = FilterUrls.filterString(resultString);
                // setText also fires the text watcher, which sends its own request for the trimmed
                // text.
                mEditInput.setText(resultString);
                initNetWork(resultString);
            }

            @Override
            public void onScanFail(String error) {
                // A failed or cancelled scan clears the input and reloads the default code 0.
                mEditInput.setHint("请输入Ecode码编号");
                mEditInput.setText("");
                initNetWork("0");
            }
        });


        mEditInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit sends a request: typing ab sends a and then ab, and clearing the field
                // sends an empty code.
                String content = s.toString().trim();
                initNetWork(content);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than an OK scan, including one with an unrelated request code, ends in
        // onScanFail through the helper.
        super.onActivityResult(requestCode, resultCode, data);
// 处理二维码扫描结果
        mScanHelper.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Returns the item's non-empty wu, else a fixed address by position. With two items whose
     * second wu is empty, position 1 takes the position-1 fallback. With no bean, position 2 takes
     * the position-2 fallback. Any position above 3 keeps the position-0 address.
     */
    private String getUrl(int position, EcodeBean bean) {
        // Checks for a null bean, a null list, an index past the end and a null item before it
        // reads wu.
        if (bean != null && bean.getData() != null && position < bean.getData().size() && bean.getData().get(position) != null) {
            String wu = bean.getData().get(position).getWu();
            if (!TextUtils.isEmpty(wu)) {
                return wu;
            }
        }
        String url = "http://iotroot.com/E=";
        switch (position) {
            case 0:
                url = "http://iotroot.com/E=";
                break;
            case 1:
                url = " http://gds.org.cn/";
                break;
            case 2:
                url = "http://192.168.199.55:8080/ecode2020/info/Ecodeinfom?eCode=0";
                break;
            case 3:
                url = "http://192.168.199.55:8080/ecode2020/info/Transportinfom?eCode=0";
                break;
        }
        return url;
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Reached after a runtime request is granted, so the scanner starts here.
        Intent intent = new Intent(this, CaptureActivity.class);
        startActivityForResult(intent, ScanHelper.REQUEST_CODE_SCAN);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A plain denial does nothing; the settings dialog appears only once the user has chosen
        // never to be asked again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setRationale("没有该权限，无法扫描二维码").setTitle("必需权限").build().show();
        }
    }

    private void search(ISearchListener listener) {
        // Sends the current trimmed input; the listener fires only after the grid has been rebuilt
        // from the response.
        if (mEditInput != null && mEditInput.getText() != null) {
            NetUtils.getService().getEcodeBean(mEditInput.getText().toString().trim()).enqueue(new Callback<EcodeBean>() {
                @Override
                public void onResponse(Call<EcodeBean> call, Response<EcodeBean> response) {
                    mEcodeBean = response.body();
                    userAdapter();
                    listener.onSuccess();
                }

                @Override
                public void onFailure(Call<EcodeBean> call, Throwable t) {
                    mEcodeBean = null;
                    userAdapter();
                    // The message may be null, and the branch without input passes an empty
                    // string.
                    listener.onFail(t.getMessage());
                }
            });
        } else {
            listener.onFail("");
        }

    }
}
