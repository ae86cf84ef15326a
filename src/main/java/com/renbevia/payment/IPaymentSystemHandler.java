package com.renbevia.payment;

import com.renbevia.payment.entities.PaymentMethod;

import java.util.List;

/**
 * Receives the answers of PaymentGateway on the main thread.
 */
public interface IPaymentSystemHandler {

    /**
     * Gets the URL the payment page ended on; its "status=" part tells how the payment went.
     */
    void resultHandlerPayment(String response);

    /**
     * Gets the payment methods the gateway offers for the requested deposit or withdraw.
     */
    void drawPaymentMethods(List<PaymentMethod> paymentMethodList);

    /**
     * Gets the gateway's answer to submitted fields: a DepositPaymentFields for a deposit, a
     * WithdrawSecondStepFields for a withdrawal.
     */
    void drawPaymentMethodFields(Object object);

    void paymentError(String error);

    /**
     * Gets the gateway's closing message when it has accepted a request with nothing left to fill.
     */
    void paymentFinish(String info);
}
