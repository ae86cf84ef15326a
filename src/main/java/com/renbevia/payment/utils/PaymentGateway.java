/*
 * Runs one gateway request per task on AsyncTask's background thread and hands the parsed result
 * to an IPaymentSystemHandler on the main thread. The first constructor prepares a method-list
 * request and the second a field submission. doInBackground builds the sorted parameter map, send
 * signs and transmits it, and onPostExecute routes the result by action and answer status. A
 * failure at any step becomes a null result, and the error text that send kept, if any, is shown
 * through paymentError. State set by the constructors and doInBackground is read again in
 * onPostExecute, and an AsyncTask runs only once, so each instance serves a single request.
 */
package com.renbevia.payment.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.renbevia.payment.IPaymentSystemHandler;
import com.renbevia.payment.entities.ActionType;
import com.renbevia.payment.entities.DepositFields;
import com.renbevia.payment.entities.DepositPaymentFields;
import com.renbevia.payment.entities.PaymentMethod;
import com.renbevia.payment.entities.PaymentType;
import com.renbevia.payment.entities.WithdrawSecondStepFields;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import payment.renbevia.com.payment.R;

/**
 * Talks to the payment gateway in the background and hands its answer to the handler on the main
 * thread.
 * <p>
 * Protocol: GET {url}methods with user_id, site_id, currency, lang, type (DEPOSIT or WITHDRAW)
 * and country answers a JSON array of PaymentMethod. POST {url}deposit or {url}withdraw, form
 * encoded, with user_id, site_id, currency, lang, payment_system_id, return_url, password and each
 * method field as field_&lt;key&gt;, answers a DepositPaymentFields or WithdrawSecondStepFields
 * object. Every request carries "sign": the lower-case hex HMAC-SHA256, keyed with the shared key,
 * of the other parameters sorted by name and joined as name=value with "&amp;" (values not
 * encoded). A non-200 answer is an error whose JSON "message" is shown.
 */
public class PaymentGateway extends AsyncTask<ActionType, Void, Object> {
    private static final String TAG = "PaymentGateway";
    /**
     * Applied to both connecting and reading. A gateway that stays silent fails after about 15
     * seconds in either phase.
     */
    private static final int TIMEOUT_MS = 15000;

    /**
     * One mapper per task parses both success bodies and error bodies.
     */
    private final ObjectMapper mapper = new ObjectMapper();
    private final String url;
    private final IPaymentSystemHandler handler;
    private final int uniqueId;
    private final int siteId;
    private final String currency;
    private final String lang;
    private final String paymentType;
    private final Context context;
    /**
     * Logs each request and answer when true.
     */
    private final boolean logRequests;
    private final String sharedKey;
    /**
     * onPostExecute reads this to pick the callback. Whatever value doInBackground settles on
     * therefore also decides how the result is delivered.
     */
    private ActionType actionType;
    private String country;
    /**
     * The first constructor leaves this null. Only the submission path iterates it, so that path
     * needs the second constructor.
     */
    private Map<String, String> fields;
    private int paymentSystemId;
    private String returnUrl;
    /**
     * Sent unchanged as the "password" parameter.
     */
    private String passwordHash;
    /**
     * The gateway's error text, or null when there is none to show.
     */
    private String error;

    /**
     * For GET_PAYMENT_LIST: the action is taken from here, since it is run with no parameters.
     */
    public PaymentGateway(String url, IPaymentSystemHandler handler, int uniqueId, int siteId, String currency,
                          String country, String paymentType, ActionType actionType, String lang, Context context,
                          boolean logRequests, String sharedKey) {
        this.url = url;
        this.handler = handler;
        this.uniqueId = uniqueId;
        this.siteId = siteId;
        this.currency = currency;
        this.country = country;
        this.paymentType = paymentType;
        this.actionType = actionType;
        this.lang = lang;
        this.context = context;
        this.logRequests = logRequests;
        this.sharedKey = sharedKey;
    }

    /**
     * For SEND_PAYMENT_FIELDS, given to execute().
     */
    public PaymentGateway(String url, IPaymentSystemHandler handler, int uniqueId, int siteId, String currency,
                          Map<String, String> fields, String lang, int paymentSystemId, String returnUrl,
                          String paymentType, String passwordHash, Context context, boolean logRequests,
                          String sharedKey) {
        this.url = url;
        this.handler = handler;
        this.uniqueId = uniqueId;
        this.siteId = siteId;
        this.currency = currency;
        this.fields = fields;
        this.lang = lang;
        this.paymentSystemId = paymentSystemId;
        this.returnUrl = returnUrl;
        this.paymentType = paymentType;
        this.passwordHash = passwordHash;
        this.context = context;
        this.logRequests = logRequests;
        this.sharedKey = sharedKey;
    }

    /**
     * Serialises the payment page fields as a form body (key=value joined with "&amp;", URL
     * encoded). The same text serves as a query string, so the method does not change it.
     */
    public static String getPaymentPageData(List<DepositFields> fields, String method) {
        // Example: fields a=1 and b="x y" give "a=1&b=x+y", because URLEncoder turns a space into
        // '+'. An empty list gives an empty string.
        StringBuilder data = new StringBuilder();
        for (DepositFields field : fields) {
            if (data.length() > 0) {
                data.append('&');
            }
            // encode turns a null key or value into an empty string.
            data.append(encode(field.getKey())).append('=').append(encode(field.getValue()));
        }
        return data.toString();
    }

    @Override
    protected Object doInBackground(ActionType... params) {
        // A parameter passed to execute() overrides the constructor's action. With no parameter,
        // the constructor's value stays.
        if (params != null && params.length > 0) {
            actionType = params[0];
        }
        try {
            // The TreeMap keeps names sorted, so the query lists parameters in the same order the
            // signature is computed over.
            Map<String, String> request = new TreeMap<>();
            // Numbers become decimal text. currency, lang and the other strings may be null here;
            // send turns null into an empty string before signing.
            request.put("user_id", String.valueOf(uniqueId));
            request.put("site_id", String.valueOf(siteId));
            request.put("currency", currency);
            request.put("lang", lang);
            // The list request adds type and country and none of the submission parameters.
            if (actionType == ActionType.GET_PAYMENT_LIST) {
                request.put("type", paymentType);
                request.put("country", country);
                String answer = send("GET", "methods", request);
                // The anonymous TypeReference keeps the generic element type, so Jackson builds
                // PaymentMethod objects rather than maps.
                return mapper.readValue(answer, new TypeReference<List<PaymentMethod>>() { });
            }
            request.put("payment_system_id", String.valueOf(paymentSystemId));
            request.put("return_url", returnUrl);
            request.put("password", passwordHash);
            // Each method field is sent under a field_ prefix; for example, key "card" becomes
            // "field_card". When fields is null this loop throws, and the task ends with the
            // generic error.
            for (Map.Entry<String, String> field : fields.entrySet()) {
                request.put("field_" + field.getKey(), field.getValue());
            }
            // Any paymentType other than exactly "DEPOSIT", including null, is treated as a
            // withdrawal.
            boolean deposit = PaymentType.DEPOSIT.toString().equals(paymentType);
            String answer = send("POST", deposit ? "deposit" : "withdraw", request);
            // The answer type follows the path taken; onPostExecute tells the two apart with
            // instanceof.
            Class<?> answerType = deposit ? DepositPaymentFields.class : WithdrawSecondStepFields.class;
            return mapper.readValue(answer, answerType);
        } catch (Exception e) {
            Log.e(TAG, "payment request failed", e);
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onPostExecute(Object result) {
        // Null means failure. The handler gets the gateway's message if send stored one, otherwise
        // the app's generic retry text.
        if (result == null) {
            handler.paymentError(error != null ? error : context.getString(R.string.try_again));
        } else if (actionType == ActionType.GET_PAYMENT_LIST) {
            handler.drawPaymentMethods((List<PaymentMethod>) result);
        } else if (result instanceof WithdrawSecondStepFields && "ok".equals(((WithdrawSecondStepFields) result).getStatus())) {
            handler.paymentFinish(((WithdrawSecondStepFields) result).getMessage());
        } else {
            handler.drawPaymentMethodFields(result);
        }
    }

    /**
     * Signs and sends the parameters to {url}path and returns the 200 answer's body. For another
     * status it keeps the answer's "message" in error and throws.
     */
    private String send(String method, String path, Map<String, String> request) throws IOException, GeneralSecurityException {
        // Null values are replaced in place, so the signature and the query both see an empty
        // string; for example, a null country is signed as "country=".
        for (Map.Entry<String, String> entry : request.entrySet()) {
            if (entry.getValue() == null) {
                entry.setValue("");
            }
        }
        // The signature covers every other parameter. "sign" is then added and sent like the rest,
        // sorted into place by the TreeMap.
        request.put("sign", sign(request, sharedKey));
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : request.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            // Names and values are URL-encoded here, while the signed text uses them raw. For
            // example, the value "a b" is signed as "a b" and sent as "a+b".
            query.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        // A slash is added only when the base lacks one, so a base ending in "api/" and one ending
        // in "api" both give "api/methods".
        String address = (url.endsWith("/") ? url : url + "/") + path;
        boolean get = "GET".equals(method);
        if (logRequests) {
            Log.d(TAG, method + " " + address + " " + query);
        }
        // GET carries the query in the address; POST sends it as the body below.
        HttpURLConnection connection = (HttpURLConnection) new URL(get ? address + "?" + query : address).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(method);
            connection.setRequestProperty("Accept", "application/json");
            if (!get) {
                // The streamed length is set from the byte count, not the character count, which
                // matters once values contain non-ASCII characters.
                byte[] body = query.toString().getBytes("UTF-8");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            // getResponseCode sends the request if it has not gone out yet. It then blocks until
            // the status line arrives or the read timeout passes.
            int code = connection.getResponseCode();
            // For statuses from 400 up the body is on the error stream, and getInputStream would
            // throw. read handles a null error stream.
            String answer = read(code < 400 ? connection.getInputStream() : connection.getErrorStream());
            if (logRequests) {
                Log.d(TAG, code + " " + answer);
            }
            // Any status other than 200 is a failure, including other 2xx and 3xx codes.
            if (code != HttpURLConnection.HTTP_OK) {
                try {
                    // A non-null "message" is kept as text. A missing or JSON-null message sets
                    // error to null, so the generic text is shown instead.
                    JsonNode message = mapper.readTree(answer).get("message");
                    error = message != null && !message.isNull() ? message.asText() : null;
                } catch (IOException e) {
                    error = null;
                }
                // Throwing makes doInBackground return null. error was set just before, so
                // onPostExecute can show it.
                throw new IOException("gateway answered " + code);
            }
            return answer;
        } finally {
            // Runs on success and on failure, after the body has been read or the error stored.
            connection.disconnect();
        }
    }

    /**
     * HMAC-SHA256 of the parameters (without "sign") sorted by name as name=value joined with "&amp;".
     */
    private static String sign(Map<String, String> request, String key) throws GeneralSecurityException, UnsupportedEncodingException {
        StringBuilder canonical = new StringBuilder();
        // Copying into a new TreeMap sorts the entries by name, whatever map is passed in.
        for (Map.Entry<String, String> entry : new TreeMap<>(request).entrySet()) {
            // Skipping "sign" gives the same text whether or not the map already holds a
            // signature.
            if (entry.getKey().equals("sign")) {
                continue;
            }
            if (canonical.length() > 0) {
                canonical.append('&');
            }
            // Values stay raw. For example, {lang=en, currency=EUR} gives "currency=EUR&lang=en",
            // sorted by name.
            canonical.append(entry.getKey()).append('=').append(entry.getValue());
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        // The key's UTF-8 bytes form the HMAC key. A null key throws here and fails the request
        // through doInBackground's catch.
        mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256"));
        byte[] hash = mac.doFinal(canonical.toString().getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            // Each byte, which is signed in Java, prints as two lower-case hex digits; for
            // example, -1 prints as "ff". The 32-byte digest therefore becomes 64 characters, and
            // Locale.US keeps the digits ASCII.
            hex.append(String.format(Locale.US, "%02x", b));
        }
        return hex.toString();
    }

    private static String read(InputStream in) throws IOException {
        // A connection may offer no error stream; that case reads as an empty body.
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        // Bytes are collected first and decoded once, so a multi-byte UTF-8 character split across
        // two reads stays whole.
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        in.close();
        return out.toString("UTF-8");
    }

    /**
     * null becomes empty text before encoding.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so the checked exception is wrapped rather than
            // declared.
            throw new IllegalStateException(e);
        }
    }
}
