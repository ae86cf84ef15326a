/*
 * Hosts a PaymentView set up for withdrawals. onCreateView inflates the layout and then initVar
 * starts the payment flow and registers the fragment with ViewController.
 */
package com.renbevia.jallalor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.controllers.ViewController;
import com.renbevia.jallalor.views.PaymentView;
import com.renbevia.payment.entities.PaymentType;

public class WithdrawFragment extends Fragment {

    private PaymentView paymentView;
    private ViewController viewController;

    public static WithdrawFragment newInstance() {
        WithdrawFragment withdrawFragment = new WithdrawFragment();
        return withdrawFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is passed to initVar, which looks up the PaymentView inside it.
        View paymentsView = inflater.inflate(R.layout.fragment_widthraw, container, false);
        initVar(paymentsView);

        return paymentsView;
    }

    private void initVar(View paymentsView) {

        viewController = ViewController.getViewController();

        paymentView = (PaymentView) paymentsView.findViewById(R.id.paymentView);
        // Starts the view's flow in withdraw mode; the view does the payment work itself.
        paymentView.paymentCall(PaymentType.WITHDRAW);

        // Registered after the payment view is set up, so the controller can reach this fragment.
        viewController.setWithdrawFragment(this);

    }

}
