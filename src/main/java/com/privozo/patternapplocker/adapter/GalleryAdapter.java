/*
 * Shows image files, given as path strings, as rounded image tiles. Each getView reuses or
 * inflates a row and sizes the tile with Help.w. The tile whose position equals the shared static
 * selected index gets a border and padding. The file is then loaded through Universal Image
 * Loader.
 */
package com.privozo.patternapplocker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.privozo.patternapplocker.Help;
import com.privozo.patternapplocker.R;

import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Static, so every instance and every caller share one highlighted position; -1 matches no
     * position, so nothing is highlighted.
     */
    public static int selected = -1;
    LayoutInflater inflater = null;
    private ArrayList<String> image;

    public GalleryAdapter(Context context, ArrayList<String> string) {
        this.mContext = context;
        this.image = string;
        this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return image.size();
    }

    /**
     * Returns the position itself rather than the path.
     */
    public Object getItem(int itemPosition) {
        return itemPosition;
    }

    public long getItemId(int itemPosition) {
        return itemPosition;
    }


    public View getView(final int itemPosition, View view, ViewGroup parent) {


        // A recycled row skips inflation; every later step resets size, margins, background and
        // padding, so nothing from its previous position remains.
        if (view == null)
            view = inflater.inflate(R.layout.list_item_gallery_adapter, null);

        RoundedImageView imageView = (RoundedImageView) view.findViewById(R.id.image);


        RelativeLayout mainLay = (RelativeLayout) view.findViewById(R.id.main_lay);
        String string=image.get(itemPosition);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Help.w(406), Help.w(410));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imageView.setLayoutParams(params);
        RelativeLayout.LayoutParams params1= new RelativeLayout.LayoutParams(Help.w(406), Help.w(410));

        // Only the last tile gets a bottom margin, which leaves space after the final item.
        if (itemPosition == image.size() - 1) {
            params1.setMargins(Help.w(80), Help.w(45), 0, Help.w(45));
        } else {
            params1.setMargins(Help.w(80), Help.w(45), 0, 0);
        }
        mainLay.setLayoutParams(params1);
        if (itemPosition == selected) {
            mainLay.setBackgroundResource(R.drawable.border);
            mainLay.setPadding(Help.w(5), Help.w(5), Help.w(5), Help.w(5));
        } else {
            mainLay.setBackgroundResource(0);
            mainLay.setPadding(Help.w(0), Help.w(0), Help.w(0), Help.w(0));
        }

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .build();
        ImageLoader.getInstance().displayImage("file:///"+string, imageView, options);

        return view;
    }

}
