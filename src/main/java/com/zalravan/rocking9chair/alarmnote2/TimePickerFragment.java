/*
 * Builds the time picker for the one-shot alarm, starting at the current hour and minute, and uses
 * the device's 12- or 24-hour setting.
 */
package com.zalravan.rocking9chair.alarmnote2;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/*
setAlarmのタイム設定ダイアログを生成
 */
public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // 現在の時刻を取得
        final Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // The host activity is cast to SubMainActivity and used as the listener, so this fragment
        // must only be shown from that activity.
        return new TimePickerDialog(getActivity(), (SubMainActivity)getActivity(), hour, minute,
                DateFormat.is24HourFormat(getActivity()));
    }
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
    }
}
