/*
 * Binds MenuEnum entries to rows of the given layout for the menu ListView, setting each row's
 * icon and title from the entry's drawable and string resource ids.
 */
package com.zalravan.rocking9chair.alarmnote2.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.zalravan.rocking9chair.alarmnote2.R;

import java.util.List;

public class MenuListAdapter extends ArrayAdapter<MenuEnum> {

    /**
     * Layout inflated for each new row; it must contain views with ids icon_menu and title_menu.
     */
    private int mResource;

    /**
     * Same list handed to the superclass; getView reads positions from it directly.
     */
    private List<MenuEnum> mItems;

    private LayoutInflater mInflater;

    public MenuListAdapter(Context context, int resource, List<MenuEnum> items){

        super(context, resource, items);
        this.mResource = resource;
        this.mItems = items;
        this.mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Rows recycled by the ListView arrive as convertView and are inflated only when none is
        // given; icon and title are then both overwritten, so a reused row keeps nothing from its
        // previous item.
        if( convertView == null){
        convertView = mInflater.inflate(mResource, null);
        }



        MenuEnum menuEnum = mItems.get(position);

        final ImageView menuIconImgView = convertView.findViewById(R.id.icon_menu);
        Drawable drawable= ResourcesCompat.getDrawable(getContext().getResources(),menuEnum.getDrawableId(),null);
        menuIconImgView.setImageDrawable(drawable);

        final TextView menuTitleTxtView = (TextView)convertView.findViewById(R.id.title_menu);
        menuTitleTxtView.setText(getContext().getString(menuEnum.getMenuTitleId()));

        return convertView;



    }
}
