/*
 * Shows a TimePickerDialog that starts at the current hour and minute and follows the device's
 * 24-hour setting. The chosen time goes to the host activity, cast to RepeatAlarmActivity, so the
 * fragment works only inside that activity.
 */
package com.zalravan.rocking9chair.alarmnote2;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import com.zalravan.rocking9chair.alarmnote2.repeatalarm.RepeatAlarmActivity;

import java.util.Calendar;

public class RepeatActivityTimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
    //初期値を自身のタイムピッカーに提供する

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //初期値を提供する
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // 初期値のTimePickerDialogのインスタンスを作成
        return new TimePickerDialog(getActivity(), (RepeatAlarmActivity) getActivity(), hour, minute, DateFormat.is24HourFormat(getActivity()));
    }

    /**
     * The dialog never calls this, because onCreateDialog registers the activity as its listener
     * instead of this fragment.
     */
    @Override
    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {

    }

}
