/*
 * Hosts a PaymentView for deposits. On view creation it registers itself with the shared
 * ViewController, finds the PaymentView in its layout and starts its deposit payment call.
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

public class DepositFragment extends Fragment {

    /**
     * Public and also returned by getPaymentView. It is null until onCreateView has run.
     */
    public PaymentView paymentView;
    private ViewController viewController;

    public PaymentView getPaymentView() {
        return paymentView;
    }

    public static DepositFragment newInstance() {
        DepositFragment frag = new DepositFragment();
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_deposit, container, false);
        initVar(view);
        return view;
    }

    private void initVar(View view) {
        viewController = ViewController.getViewController();
        viewController.setDepositFragment(this);
        paymentView = (PaymentView) view.findViewById(R.id.paymentView);
        // The call starts as soon as the view is inflated, so each rebuilt view triggers a new
        // deposit call.
        paymentView.paymentCall(PaymentType.DEPOSIT);
    }
}
