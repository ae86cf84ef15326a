/*
 * Lists the user's transaction history rows and opens a detail popup when a row is tapped. getView
 * formats each entry's date, fills a reused view holder with date, operation label, amount,
 * balance and currency, and colors the amount by sign. The operation label comes from the entry's
 * own name, or else from a numeric code looked up in a shared type map. A flag shared by the row
 * click handler and the dialog callbacks allows only one popup at a time: it is cleared when the
 * dialog is shown and set again when the dialog is closed or dismissed.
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

import java.util.HashMap;
import java.util.List;

public class HistoryListAdapter extends ArrayAdapter<History> {
	LayoutInflater inflater;
	List<History> historyList;
	Context context;
	NetworkConstants constants;
	Resources resource;
	private int redColor;
	private int greenColor;
	/**
	 * Static, so it is shared by every instance and is reassigned from the data controller each
	 * time an adapter is built.
	 */
	private static HashMap transTypeMap;
	/**
	 * True when no detail popup is open; row clicks are ignored while it is false.
	 */
	private boolean isShowing;
	/**
	 * Points at the holder of the row bound last; each getView call reassigns it before using it.
	 */
	private ViewHolder vHolder;
    private String currencyName;

    public HistoryListAdapter(List<History> list, Context context) {
		super(context, R.layout.history_item, list);
		transTypeMap = DataController.getInstance().getTransTypeMap();
		redColor = ContextCompat.getColor(context,R.color.lose_color);
		greenColor = ContextCompat.getColor(context,R.color.money_and_live_score_color);
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		historyList = list;
		resource = context.getResources();
		constants = new NetworkConstants(resource);
		isShowing = true;
        // Read once here, so the currency shown in every row is the one in the profile when the
        // adapter is created.
        currencyName = DataController.getInstance().getProfileData().getUserProfileGlobal().getCurrencyName();
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup viewGroup) {

        final History currentHistory = historyList.get(position);
        // DateUtils keeps the time between calls, so it must be set here before the formatted date
        // is read on the next line.
        DateUtils.setDataTime(Long.valueOf(currentHistory.getDateTime()));
        currentHistory.setDateFormatter(DateUtils.getFormattedDateFull());

		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.history_item, null);
			vHolder.transactionDate = (TextView) convertView
					.findViewById(R.id.tranasaction_date);
			vHolder.transactionId = (TextView) convertView
					.findViewById(R.id.game_id);
			vHolder.transactionAmount = (TextView) convertView
					.findViewById(R.id.amount);
			vHolder.transactionBalance = (TextView) convertView
					.findViewById(R.id.balance);

            vHolder.itemView = (com.rey.material.widget.TextView) convertView
                    .findViewById(R.id.history_item_click_view);
            vHolder.bottomDivider = convertView.findViewById(R.id.bottom_divider);

            vHolder.transactionCurrency = (TextView) convertView
                    .findViewById(R.id.currency);

			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}

        // The entry is stored on the clickable view so the popup can read it back from the view it
        // was opened from.
        vHolder.itemView.setTag(currentHistory);

		vHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				// Ignoring taps while a popup is open keeps a second dialog from stacking on the
				// first.
				if (isShowing) {
					SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogDark) {
						@Override
						protected com.rey.material.app.Dialog onBuild(Context context, int style) {

							final com.rey.material.app.Dialog dialog = super.onBuild(context, style);

							dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

							dialog.setContentView(R.layout.history_popup);

							dialog.setCanceledOnTouchOutside(false);

							// The id and the date suffix use the entry captured for this row, and
							// the other fields use the entry read from the view tag.
							History tag = (History) view.getTag();
							TextView id = (TextView) dialog.findViewById(R.id.id_value);
							id.setText(currentHistory.getBet_id());
							TextView date = (TextView) dialog.findViewById(R.id.date_value);
                            // On mobile the date line also carries the id, for example "12.03.2020
                            // 14:05 ( ID 7781 )".
                            date.setText(DataController.getInstance().isMobile() ? tag.getDateFormatter().concat(" ( ID " + currentHistory.getBet_id() + " )") : tag.getDateFormatter());
							TextView operation = (TextView) dialog.findViewById(R.id.operation_value);
                            try {
                                // An explicit operation name wins; otherwise a code such as "5" is
                                // parsed to 5 and mapped through the type map, and a code that is
                                // not a number shows "-".
                                if(tag.getOperationName() != null){
                                    operation.setText(tag.getOperationName());
                                } else if (tag.getOperation() != null) {
                                    operation.setText(getTransactionsType(Integer.parseInt(tag.getOperation())));
                                } else {
                                    operation.setText("-");
                                }
                            } catch (NumberFormatException ee) {
                                operation.setText("-");
                            }
							TextView amount = (TextView) dialog.findViewById(R.id.amount_value);
							amount.setText(tag.getAmount());
							TextView balance = (TextView) dialog.findViewById(R.id.balance_value);
							balance.setText(tag.getBalance());



							final TextView btnTextView = (TextView) dialog.findViewById(R.id.dialog_btn);
							btnTextView.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									// The listener is removed before dismissing so a second tap
									// cannot run it again.
									btnTextView.setOnClickListener(null);
									isShowing = true;
									dialog.dismiss();
								}
							});
							return dialog;
						}

						@Override
						public void onDismiss(DialogInterface dialog) {
							// Also runs when the dialog closes by other means, so rows become
							// clickable again whatever way the popup is closed.
							isShowing = true;
							super.onDismiss(dialog);
						}
					};

					// Set before showing, so taps that arrive while the dialog fragment is being
					// shown are already blocked.
					isShowing = false;
					DialogFragment.newInstance(builder).show(CashierTabsActivity.getManager(), null);
				}
			}
		});
		final float floatValue = currentHistory.getFloatAmount();

		vHolder.transactionDate.setText(DataController.getInstance().isMobile() ? currentHistory.getDateFormatter().concat(" ( ID " + currentHistory.getBet_id() + " )") : currentHistory.getDateFormatter());
		try {
            // Same order as in the popup, with one more fallback to the game name before "-".
            if(currentHistory.getOperationName() != null){
                vHolder.transactionId.setText(currentHistory.getOperationName());
            } else if (currentHistory.getOperation()!=null) {
                vHolder.transactionId.setText(getTransactionsType(Integer.parseInt(currentHistory.getOperation())));
            } else if ( currentHistory.getGame()!=null ) {
                vHolder.transactionId.setText(currentHistory.getGame());
            } else {
                vHolder.transactionId.setText("-");
            }
		} catch (NumberFormatException e) {
			vHolder.transactionId.setText("-");
		}
        vHolder.transactionBalance.setText(DataController.getInstance().isMobile() ? currentHistory.getBalance().concat(" " + currencyName) : currentHistory.getBalance());
        vHolder.transactionCurrency.setText(currencyName);
		// Only amounts above zero are green; zero and negative amounts are red.
		vHolder.transactionAmount.setTextColor(floatValue > 0 ? greenColor
				: redColor);
		// On mobile the currency is appended, for example "-20.00" becomes "-20.00 EUR"; elsewhere
		// it appears only in the separate currency view.
		vHolder.transactionAmount.setText(DataController.getInstance().isMobile() ? currentHistory.getAmount().concat(" " + currencyName) : currentHistory.getAmount());

		return convertView;
	}

	/**
	 * Returns an empty string when the code has no entry in the map.
	 */
	public String getTransactionsType(int typeId) {
		String result = "";
		if (transTypeMap.get(typeId) != null) {
			result = transTypeMap.get(typeId).toString();
		}
		return result;
	}

	/**
	 * Replaces the list reference without notifying, so the caller must refresh the list view to
	 * show the new rows.
	 */
	public void setHistoryList(List<History> historyList) {
		this.historyList = historyList;
	}

	@Override
	public int getCount() {
		return historyList.size();
	}

	@Override
	public History getItem(int position) {
		return historyList.get(position);
	}

	class ViewHolder {
        com.rey.material.widget.TextView itemView;
        TextView transactionDate;
		TextView transactionId;
		TextView transactionAmount;
		TextView transactionBalance;
        TextView transactionCurrency;
		View bottomDivider;
	}
}
