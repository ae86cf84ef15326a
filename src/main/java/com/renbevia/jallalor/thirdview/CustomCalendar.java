package com.renbevia.jallalor.thirdview;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * Dialog in which the user picks the first and the last day of a history range: the from-date
 * picker above the to-date picker, then cancel and done. getFrom() is the start of the first day
 * and getTo() the end of the last day. The owner sets the button listeners before show() and
 * dismisses the dialog itself.
 */
public class CustomCalendar extends DialogFragment {
    private Calendar from;
    private Calendar to;
    private DatePicker fromPicker;
    private DatePicker toPicker;
    private View.OnClickListener doneOnClickListener;
    private View.OnClickListener cancelOnClickListener;

    public CustomCalendar() {
        this(null, null);
    }

    /**
     * A null date starts its picker on today.
     */
    public CustomCalendar(Calendar from, Calendar to) {
        this.from = from != null ? from : Calendar.getInstance();
        this.to = to != null ? to : Calendar.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        fromPicker = createPicker(context, from);
        toPicker = createPicker(context, to);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        buttons.addView(createButton(context, android.R.string.cancel, cancelOnClickListener));
        buttons.addView(createButton(context, android.R.string.ok, doneOnClickListener));

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(fromPicker);
        content.addView(toPicker);
        content.addView(buttons);
        ScrollView root = new ScrollView(context);
        root.addView(content);
        return root;
    }

    private static DatePicker createPicker(Context context, Calendar date) {
        // the spinner style keeps both pickers small enough for one dialog
        DatePicker picker = new DatePicker(context, null, 0, android.R.style.Widget_DatePicker);
        picker.setCalendarViewShown(false);
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        return picker;
    }

    private static Button createButton(Context context, int text, View.OnClickListener listener) {
        Button button = new Button(context, null, android.R.attr.borderlessButtonStyle);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    public Calendar getFrom() {
        from = dayOf(fromPicker, 0, 0, 0);
        return from;
    }

    public Calendar getTo() {
        to = dayOf(toPicker, 23, 59, 59);
        return to;
    }

    private static Calendar dayOf(DatePicker picker, int hour, int minute, int second) {
        Calendar day = Calendar.getInstance();
        day.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth(), hour, minute, second);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    public void setDoneOnClickListener(View.OnClickListener doneOnClickListener) {
        this.doneOnClickListener = doneOnClickListener;
    }

    public void setCancelOnClickListener(View.OnClickListener cancelOnClickListener) {
        this.cancelOnClickListener = cancelOnClickListener;
    }
}
