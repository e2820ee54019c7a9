package com.zalravan.rocking9chair.alarmnote2;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/*
setAlarmの日付設定ダイアログを生成
 */
public class DatePick extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // 今日の日付を取得
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // The listener is the hosting SubMainActivity, which goes on to the time picker.
        return new DatePickerDialog(getActivity(), (SubMainActivity) getActivity(), year, month, day);
    }

    /**
     * Left empty because the chosen date goes to SubMainActivity.onDateSet.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
    }
}
