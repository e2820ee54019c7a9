/*
 * Spinner adapter for DayOfWeekBean items that shows each item's display string resource instead
 * of its toString, using the platform's simple spinner layouts for both the closed view and the
 * drop-down list.
 */
package com.zalravan.rocking9chair.alarmnote2.repeatalarm;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public class DayOfWeekSpinnerAdapter extends ArrayAdapter<DayOfWeekBean> {

    private Context context;


    /**
     * Spinnerに表示するテキストをリストから作成するコンストラクタ
     */
    public DayOfWeekSpinnerAdapter(Context context, ArrayList<DayOfWeekBean> tmpItems) {
        super(context, android.R.layout.simple_spinner_item, tmpItems);

        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        this.context = context;

    }

    /**
     * 選択時用のレイアウト指定用コンストラクタ
     */
    public DayOfWeekSpinnerAdapter(Context context) {
        // Starts with no items; they must be added before the spinner shows anything.
        super(context, android.R.layout.simple_spinner_item);

        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        this.context = context;

    }


    /**
     * 入力時のTextViewのレイアウト指定メソッド
     */
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // The base class inflates simple_spinner_item, a single TextView, and fills it from the
        // item's toString; that text is replaced below, and center gravity applies only to the
        // closed spinner.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setGravity(Gravity.CENTER);
        view.setText(context.getString(getItem(position).displayValueResourceInt));
        return view;
    }


    /**
     * プルダウン部分のTextViewのレイアウトを指定する
     */
    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Same text replacement for drop-down rows, which keep the layout's default gravity.
        final TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setText(context.getString(getItem(position).displayValueResourceInt));
        return view;
    }

}
