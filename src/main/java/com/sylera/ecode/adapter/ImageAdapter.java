/*
 * Banner adapter that turns each ImageBean into a full-size, center-cropped ImageView. Binding
 * loads the bean's imageUrl with Glide, shows a bundled drawable chosen by slide position while it
 * loads, and makes a tap pass the bean's link to LaunchUtil.turn2Market.
 */
package com.sylera.ecode.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sylera.ecode.R;
import com.sylera.ecode.bean.ImageBean;
import com.sylera.ecode.utils.LaunchUtil;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ImageAdapter extends BannerAdapter<ImageBean, ImageAdapter.BannerViewHolder> {

    public ImageAdapter (List<ImageBean> datas) {
        super(datas);
    }

    @Override
    public BannerViewHolder onCreateHolder (ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        //注意，必须设置为match_parent，这个是viewpager2强制要求的
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerViewHolder(imageView);
    }

    @Override
    public void onBindView (BannerViewHolder holder, ImageBean data, int position, int size) {
        // The placeholder comes from getImage(position), so each slide has its own local image
        // until the remote one arrives.
        Glide.with(holder.itemView.getContext())
                .load(data.imageUrl)
                .placeholder(getImage(position))
                .into(holder.imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                // The listener captures this slide's own bean, so each slide opens its own link.
                LaunchUtil.turn2Market(v.getContext(), data.link);
            }
        });
    }

    /**
     * Position 1 gets banner_lenglian; position 0 and every other position, for example 2, fall to
     * the default and get banner_wangxiao.
     */
    private int getImage (int position) {
        int drawable;
        switch (position){
            case 0:
            default:
                drawable = R.mipmap.banner_wangxiao;
                break;
            case 1:
                drawable = R.mipmap.banner_lenglian;
                break;
        }
        return drawable;
    }

    static class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BannerViewHolder (ImageView view) {
            super(view);
            this.imageView = view;
        }
    }
}
