/*
 * Fills a ListView with cashier history rows and opens a detail dialog when a row is tapped.
 * getView reuses row views through a ViewHolder kept in each view's tag. It formats the date
 * through the static DateUtils, stores the result on the History, and colours the amount by its
 * sign. The isShowing flag is shared by all rows and allows one detail dialog at a time: it is
 * cleared before a dialog shows and set again by the dialog's button and its dismiss callback. The
 * currency name is read once, from the profile, in the constructor.
 */
package com.renbevia.jallalor.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.activities.CashierTabsActivity;
import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.entities.constants.NetworkConstants;
import com.renbevia.jallalor.utils.DateUtils;
import com.renbevia.loginregistration.entity.History;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;

import java.util.List;

public class CasinoHistoryListAdapter extends ArrayAdapter<History> {

    LayoutInflater inflater;
    List<History> historyList;
    /**
     * Operation names indexed by History id, used when a History has no operation name of its own.
     */
    private String[] history_array;
    Resources resource;
    NetworkConstants constants;
    /**
     * True while no detail dialog is open; every row shares it.
     */
    private boolean isShowing;
    private String currencyName;

    class ViewHolder {
        TextView transactionDate;
        TextView transactionId;
        TextView transactionAmount;
        TextView transactionBalance;
        View bottomDivider;
        com.rey.material.widget.TextView itemView;
        TextView transactionCurrency;
    }

    /**
     * Holder of the row currently being bound; every getView call reassigns it.
     */
    private ViewHolder vHolder;
    private int greenColor;
    private int redColor;

    public CasinoHistoryListAdapter(List<History> data, Context context) {
        super(context, R.layout.history_item, data);
        redColor = ContextCompat.getColor(context, R.color.lose_color);
        greenColor = ContextCompat.getColor(context, R.color.money_and_live_score_color);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.historyList = data;
        this.resource = context.getResources();
        constants = new NetworkConstants(resource);
        this.history_array = resource.getStringArray(R.array.historyId);
        isShowing = true;
        // Read once here and then shown in every row and dialog.
        currencyName = DataController.getInstance().getProfileData().getUserProfileGlobal().getCurrencyName();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final History history = historyList.get(position);
        // The date string is parsed as a long, so it must be numeric. DateUtils holds the value
        // statically, so the formatted date is taken at once and stored on the History for the
        // dialog.
        DateUtils.setDataTime(Long.valueOf(history.getDateTime()));
        history.setDateFormatter(DateUtils.getFormattedDateFull());

        View v = convertView;

        if (convertView == null) {
            vHolder = new ViewHolder();
            // Inflated without a parent; the child views are found once and kept in the tag.
            v = inflater.inflate(R.layout.history_item, null);



            vHolder.transactionDate = (TextView) v.findViewById(R.id.tranasaction_date);
            vHolder.transactionId = (TextView) v.findViewById(R.id.game_id);
            vHolder.transactionAmount = (TextView) v.findViewById(R.id.amount);
            vHolder.transactionBalance = (TextView) v.findViewById(R.id.balance);
            vHolder.itemView = (com.rey.material.widget.TextView) v.findViewById(R.id.history_item_click_view);
            vHolder.transactionCurrency = (TextView) v.findViewById(R.id.currency);
            v.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }



        // The dialog reads its History from this tag, so it shows the entry bound at tap time.
        vHolder.itemView.setTag(history);
        vHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (isShowing) {
                    // onBuild creates the dialog when the fragment shows it and fills each field
                    // from the tagged History.
                    DialogFragment dialogFragment = DialogFragment.newInstance(new SimpleDialog.Builder(R.style.SimpleDialogDark) {
                        @Override
                        protected Dialog onBuild(Context context, int i) {
                            final Dialog dialog = super.onBuild(context, i);
                            dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            dialog.setContentView(R.layout.casino_history_popup);
                            // The dialog closes through its button or the back key; either resets
                            // isShowing.
                            dialog.setCanceledOnTouchOutside(false);

                            final History historyTag = (History) v.getTag();

                            TextView idT = (TextView) dialog.findViewById(R.id.id_value);
                            // A missing bet id shows as empty text, and a missing game shows as
                            // "---".
                            if(historyTag.getBet_id() != null) {
                                idT.setText(historyTag.getBet_id());
                            } else {
                                idT.setText("");
                            }

                            TextView dateT = (TextView) dialog.findViewById(R.id.date_value);
                            dateT.setText(historyTag.getDateFormatter());

                            String round = historyTag.getRound();

                            TextView roundT = (TextView) dialog.findViewById(R.id.round_value);
                            roundT.setText(round);

                            TextView optionT = (TextView) dialog.findViewById(R.id.info_value);
                            // An id outside the names array throws, and the catch below handles it.
                            int index = historyTag.getId();
                            // The History's own operation name is used when present; otherwise the
                            // name is looked up in the names array by id.
                            if(historyTag.getOperationName() != null) {
                                optionT.setText(historyTag.getOperationName());
                            } else {
                                try {
                                    optionT.setText(history_array[index]);
                                } catch (Exception e) {
                                    optionT.setText(historyTag.getOperationName());
                                    e.printStackTrace();
                                }
                            }

                            TextView gameT = (TextView) dialog.findViewById(R.id.game_value);
                            if(historyTag.getGame() != null) {
                                gameT.setText(historyTag.getGame());
                            } else {
                                gameT.setText("---");
                            }

                            TextView amountT = (TextView) dialog.findViewById(R.id.amount_value);
                            // Amount and balance are each followed by a space and the currency
                            // name.
                            amountT.setText(historyTag.getAmount() + " " + currencyName);

                            TextView balanceT = (TextView) dialog.findViewById(R.id.balance_value);
                            balanceT.setText(historyTag.getBalance() + " " + currencyName);

                            final TextView btnTextView = (TextView) dialog.findViewById(R.id.dialog_btn);

                            btnTextView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The button's listener is removed first so a second tap
                                    // cannot dismiss again, and isShowing is reset before the
                                    // dismiss.
                                    btnTextView.setOnClickListener(null);
                                    isShowing = true;
                                    dialog.dismiss();
                                }
                            });
                            return dialog;
                        }

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            isShowing = true;
                            super.onDismiss(dialog);
                        }
                    });
                    // This is cleared before show, so further row taps are ignored until the
                    // dialog closes.
                    isShowing = false;
                    // Shown through the FragmentManager that CashierTabsActivity holds statically,
                    // with no tag.
                    dialogFragment.show(CashierTabsActivity.getManager(), null);
                }
            }
        });

        // Same id-to-name fallback as in the dialog, but a failed lookup leaves the operation cell
        // empty.
        int index = history.getId();

        vHolder.transactionDate.setText(history.getDateFormatter());
        if(history.getOperationName() != null) {
            vHolder.transactionId.setText(history.getOperationName());
        } else {
            try {
                vHolder.transactionId.setText(history_array[index]);
            } catch (Exception e) {
                vHolder.transactionId.setText("");
                e.printStackTrace();
            }
        }
        vHolder.transactionCurrency.setText(currencyName);

        // A leading '-' marks a negative amount shown in red, and anything else is green. The
        // amount must be non-empty for charAt(0).
        if (history.getAmount().charAt(0) == '-') {
            vHolder.transactionAmount.setTextColor(redColor);
        } else {
            vHolder.transactionAmount.setTextColor(greenColor);
        }

        // On mobile the currency name is appended to the amount and balance after a space;
        // otherwise the values stay bare. The separate currency cell is filled in both cases.
        if(DataController.getInstance().isMobile()) {
            vHolder.transactionBalance.setText(history.getBalance().concat(" " + currencyName));
            vHolder.transactionAmount.setText(history.getAmount().concat(" " + currencyName));
        } else {
            vHolder.transactionBalance.setText(history.getBalance());
            vHolder.transactionAmount.setText(history.getAmount());
        }

        return v;
    }
    @Override
    public int getCount() {
        // Counts the list held here, which setHistoryList can replace, not the list passed to the
        // superclass.
        return historyList.size();
    }

    /**
     * Only the list read by getView and getCount is replaced.
     */
    public void setHistoryList(List<History> historyList){
        this.historyList = historyList;
    }
}
