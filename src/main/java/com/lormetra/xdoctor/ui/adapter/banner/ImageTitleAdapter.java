/*
 * Banner adapter that inflates R.layout.banner_image_title for each page and loads each DataBean's
 * imageUrl into the holder's image view through GlideImageLoader.
 */
package com.lormetra.xdoctor.ui.adapter.banner;

import android.view.ViewGroup;

import com.lormetra.xdoctor.R;
import com.lormetra.xdoctor.utils.loader.GlideImageLoader;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

public class ImageTitleAdapter extends BannerAdapter<DataBean, ImageTitleHolder> {

    public ImageTitleAdapter(List<DataBean> datas) {
        super(datas);
    }

    @Override
    public ImageTitleHolder onCreateHolder(ViewGroup parent, int viewType) {
        // BannerUtils.getView inflates the layout against the banner parent, and the holder looks
        // up its image view once here rather than on every bind.
        return new ImageTitleHolder(BannerUtils.getView(parent, R.layout.banner_image_title));
    }

    @Override
    public void onBindView(ImageTitleHolder holder, DataBean data, int position, int size) {
        //图片加载自己实现
        GlideImageLoader.loadImage(holder.itemView.getContext(),holder.imageView, data.imageUrl);
    }
}
