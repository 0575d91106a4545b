/*
 * ViewHolder for one banner page; it looks up the view with id R.id.image once at construction so
 * that binding can use it directly.
 */
package com.lormetra.xdoctor.ui.adapter.banner;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetra.xdoctor.R;

public class ImageTitleHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public TextView title;

    public ImageTitleHolder(View view) {
        super(view);
        imageView = view.findViewById(R.id.image);
    }
}
