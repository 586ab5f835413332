// Stand-in for the channel SDK (sign-in, billing, exit, float button): no service here. It answers
// through the listener on the main thread; a payment stays unpaid unless a test marks it paid.
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.uc.gamesdk.exception.UCCallbackListenerNullException;
import cn.uc.gamesdk.exception.UCMissActivityException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.open.PaymentInfo;
import cn.uc.gamesdk.open.UCCallbackListener;
import cn.uc.gamesdk.open.UCLogLevel;

import java.util.UUID;

public class UCGameSdk {
    public static final String TAG = "UCGameSdk";
    private static final UCGameSdk SDK = new UCGameSdk();

    private String sid;
    private boolean nextPaymentPaid;
    private boolean floatButtonCreated;
    private boolean floatButtonShown;

    public static UCGameSdk defaultSdk() {
        return SDK;
    }

    /** Test switch: the next payment answers 0 (paid). */
    public void markNextPaymentPaid() {
        nextPaymentPaid = true;
    }

    public void initSdk(Activity activity, UCLogLevel logLevel, boolean debug, GameParamInfo info,
            UCCallbackListener<String> listener) throws UCCallbackListenerNullException, UCMissActivityException {
        requireActivity(activity);
        requireListener(listener);
        int gameId = info.getGameId();
        Log.i(TAG, "initSdk gameId " + gameId);
        answer(listener, gameId > 0 ? 0 : -100, gameId > 0 ? "init success" : "init failure");
    }

    public void login(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
        requireListener(listener);
        sid = UUID.randomUUID().toString();
        answer(listener, 0, "login success");
    }

    public String getSid() {
        return sid;
    }

    public void pay(PaymentInfo info, UCCallbackListener<OrderInfo> listener) throws UCCallbackListenerNullException {
        requireListener(listener);
        Log.i(TAG, "pay " + info.getTransactionNumCP() + " amount " + info.getAmount());
        int code = nextPaymentPaid ? 0 : -500;
        nextPaymentPaid = false;
        answer(listener, code, new OrderInfo());
    }

    public void exitSDK(Activity activity, UCCallbackListener<String> listener)
            throws UCCallbackListenerNullException, UCMissActivityException {
        requireActivity(activity);
        requireListener(listener);
        answer(listener, -702, "exit");
    }

    public void createFloatButton(Activity activity) throws UCMissActivityException {
        requireActivity(activity);
        floatButtonCreated = true;
        Log.i(TAG, "float button created");
    }

    public void showFloatButton(Activity activity, double x, double y) {
        floatButtonShown = floatButtonCreated;
        Log.i(TAG, "float button shown " + floatButtonShown + " at " + x + "," + y);
    }

    public void hideFloatButton(Activity activity) {
        floatButtonShown = false;
        Log.i(TAG, "float button hidden");
    }

    public void destoryFloatButton(Activity activity) {
        floatButtonCreated = false;
        floatButtonShown = false;
        Log.i(TAG, "float button destroyed");
    }

    private static void requireActivity(Activity activity) throws UCMissActivityException {
        if (activity == null) {
            throw new UCMissActivityException("activity is null");
        }
    }

    private static void requireListener(Object listener) throws UCCallbackListenerNullException {
        if (listener == null) {
            throw new UCCallbackListenerNullException("listener is null");
        }
    }

    private <T> void answer(final UCCallbackListener<T> listener, final int code, final T data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.callback(code, data);
            }
        });
    }
}
