/*
 * Grid adapter for picked images, stored as Uris, that adds one "add" tile after the images while
 * there are fewer than the maximum. getItemCount and getItemViewType agree on that extra slot, and
 * onBindViewHolder uses the type to show either the camera icon with the add listener or a rounded
 * image loaded through Glide with preview and delete listeners. Every bind resizes the image view
 * to the size given to setItemSize and applies the scale type. Helpers convert between the Uri
 * data set and lists of strings.
 */
package com.lormetra.xdoctor.ui.adapter.image;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetra.xdoctor.R;
import com.lormetra.xdoctor.utils.loader.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends BaseAdapter<Uri> {

    public final static int TYPE_IMAGE = 0;
    public final static int TYPE_IMAGE_ADD = 1;
    /**
     * Static, so the value is shared by all instances; setMaxImageCount changes it together with
     * the per-instance mMaxImageCount that the count logic reads.
     */
    public static int MAX_IMAGE_COUNT = 9;

    private View.OnClickListener mAddOnClickListener;
    private View.OnClickListener mPreviewClickListener;
    private View.OnClickListener mRemoveClickListener;
    private ImageView.ScaleType mScaleType = ImageView.ScaleType.CENTER_CROP;
    /**
     * Both sizes are 0 until setItemSize is called, and every bind applies them to the image view.
     */
    private int mItemWidth;
    private int mItemHeight;
    private boolean mImageItemRemoveEnabled;
    private int mMaxImageCount = 9;

    public void setMaxImageCount(int maxImageCount){
        MAX_IMAGE_COUNT=maxImageCount;
        mMaxImageCount=maxImageCount;
    }

    public int getMaxImageCount() {
        return mMaxImageCount;
    }
    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_publish_circle_image;
    }

    @Override
    public RecyclerView.ViewHolder newViewHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        int viewType = getItemViewType(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // The same LayoutParams object is changed and then set again so that the view picks up the
        // new size.
        ViewGroup.LayoutParams layoutParams = viewHolder.image.getLayoutParams();
        layoutParams.height = mItemHeight;
        layoutParams.width = mItemWidth;
        viewHolder.image.setScaleType(mScaleType);
        viewHolder.image.setLayoutParams(layoutParams);
        if (TYPE_IMAGE_ADD == viewType) {
            viewHolder.image.setImageResource(R.mipmap.icon_add_camera);
            viewHolder.image.setOnClickListener(mAddOnClickListener);
            viewHolder.delete.setVisibility(View.INVISIBLE);
            viewHolder.add.setVisibility(View.VISIBLE);
        } else {
            // Clears any icon left over from a recycled add tile before the Glide load.
            viewHolder.image.setImageResource(0);
            viewHolder.add.setVisibility(View.GONE);
            viewHolder.image.setOnClickListener(mPreviewClickListener);
            viewHolder.delete.setVisibility(mImageItemRemoveEnabled ? View.VISIBLE : View.INVISIBLE);
            // The listener keeps the position it was bound with; after removing the item it
            // rebinds the whole list and then forwards the click to mRemoveClickListener.
            viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    remove(position);
                    notifyDataSetChanged();
                    mRemoveClickListener.onClick(view);
                }
            });
            GlideImageLoader.loadRoundImage(holder.itemView.getContext(),viewHolder.image, getItem(position).toString());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with max 9 and 3 images, position 3 is the add tile; with 9 images no position
        // is, because size is not below the maximum.
        int size = super.getItemCount();
        if (size < mMaxImageCount && position == size) {
            return TYPE_IMAGE_ADD;
        }
        return TYPE_IMAGE;
    }

    @Override
    public int getItemCount() {
        // Example: max 9 and 3 images gives 4 items (3 images plus the add tile); 9 images gives
        // 9. Images beyond the maximum are not shown.
        int size = super.getItemCount();
        if (size < mMaxImageCount) {
            size++;
        } else {
            size = mMaxImageCount;
        }
        return size;
    }

    /**
     * The number of real images, without the add tile.
     */
    public int getImageCount() {
        return super.getItemCount();
    }

    public void setAddOnClickListener(View.OnClickListener listener) {
        mAddOnClickListener = listener;
    }

    public void setPreviewClickListener(View.OnClickListener listener) {
        mPreviewClickListener = listener;
    }

    public void setRemoveClickListener(View.OnClickListener listener) {
        mRemoveClickListener = listener;
    }

    public ImageView.ScaleType getScaleType() {
        return mScaleType;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        mScaleType = scaleType;
    }

    /**
     * 图片右上角是否显示删除按钮
     */
    public void setImageItemRemoveEnabled(boolean enabled) {
        mImageItemRemoveEnabled = enabled;
    }

    public void setItemSize(int width, int height) {
        mItemWidth = width;
        mItemHeight = height;
    }

    /**
     * Only parses the strings into Uris; the adapter's data set is left unchanged.
     */
    public List<Uri> getData(List<String> data) {
        List<Uri> list=new ArrayList<>();
        for(String str:data){
            Uri uri = Uri.parse(str);
            list.add(uri);
        }
        return list;
    }

    /**
     * Returns the Uri.toString() form of each image in data set order, so getData can turn it back
     * into Uris.
     */
    public List<String> getDataString() {
        List<String> stringList = new ArrayList<>();

        List<Uri> dataSet = getDataSet();
        for (Uri uri:dataSet){
            stringList.add(uri.toString());
        }
        return stringList;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView delete;
        TextView add;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            delete = view.findViewById(R.id.iv_delete);
            add = view.findViewById(R.id.tv_add);
        }
    }
}
