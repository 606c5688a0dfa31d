/*
 * RecyclerView adapter for item_scan rows, one per EcodeBean.DataBean. Each row loads a logo from
 * getIu with a bundled image as both placeholder and error image, shows a label taken from getKey
 * or a default name, and shows the img_green mark only when getEpu is non-empty. The defaults
 * depend on the row's adapter position: positions 0 to 3 each have their own image and name, and
 * any other position reuses the position-0 ones.
 */
package com.sylera.ecode.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sylera.ecode.R;
import com.sylera.ecode.bean.EcodeBean;

import java.util.List;

public class ScanItemAdapter extends BaseQuickAdapter<EcodeBean.DataBean, BaseViewHolder> {


    public ScanItemAdapter (List<EcodeBean.DataBean> data) {
        super(R.layout.item_scan, data);
    }

    @Override
    protected void convert (BaseViewHolder holder, EcodeBean.DataBean data) {
        ImageView imageView = holder.getView(R.id.img_logo);
        Glide.with(imageView)
                .load(data.getIu())
                .error(getImage(holder.getAdapterPosition()))
                .placeholder(getImage(holder.getAdapterPosition()))
                .into(imageView);
        TextView textView = holder.getView(R.id.tv_logo);
        textView.setText(getText(holder.getAdapterPosition(), data.getKey()));

        ImageView img = holder.getView(R.id.img_green);
        // INVISIBLE rather than GONE keeps the mark's space, so rows stay aligned whether or not
        // it shows.
        img.setVisibility(TextUtils.isEmpty(data.getEpu()) ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * A non-empty key always wins; otherwise the name depends on position.
     */
    private String getText(int position, String key){
        if( !TextUtils.isEmpty(key)){
            return key;
        }
        // Pre-set so positions without a case get the position-0 name; for example, row 6 with an
        // empty key, or NO_POSITION (-1), falls through the switch unchanged.
        String str = "Ecode国家标识平台";
        switch (position) {
            case 0:
                str = "Ecode国家标识平台";
                break;
            case 1:
                str = "中国商品信息服务平台";
                break;
            case 2:
                str = "网路畅想信息服务平台";
                break;
            case 3:
                str = "网路畅想产品追溯平台";
                break;
        }
        return str;
    }

    private int getImage (int position) {
        int imageInt;
        switch (position) {
            case 0:
            // Sharing this branch with default sends positions above 3 and -1 to the position-0
            // image.
            default:
                imageInt = R.mipmap.guojiabiaoshi;
                break;
            case 1:
                imageInt = R.mipmap.shangpinxinxi;
                break;
            case 2:
                imageInt = R.mipmap.wangluchangxiang;
                break;
            case 3:
                imageInt = R.mipmap.chanpinzhuisu;
                break;
        }
        return imageInt;
    }
}
