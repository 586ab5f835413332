/*
 * Starts an SDK payment from a JSON order description and reports success back through StoreUtil.
 */
package store;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.exception.UCCallbackListenerNullException;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.open.PaymentInfo;
import cn.uc.gamesdk.open.UCCallbackListener;

import org.json.JSONException;
import org.json.JSONObject;

import utils.StoreUtil;

public class Store {

    //发起支付，成功后通知lua
    public static void buy(String message,final int buyResult) {
        //返回的message是参数：支付orderid,支付金额，支付名字，支付方式 传入方json
        try {
            // message must be JSON holding orderId, price, payway and name; getInt and getString
            // throw JSONException if a key is missing, so the payment never starts.
            JSONObject jobj = new JSONObject(message);
            jobj.getInt("payway");
            String orderId = jobj.getString("orderId");
            jobj.getString("name");
            //此处拿到这些值之后开始 支付
            PaymentInfo pInfo = new PaymentInfo();
            pInfo.setServerId(0);
            // price is read as a double and narrowed to float for the amount.
            pInfo.setAmount((float) jobj.getDouble("price"));
            //游戏在服务端生成的订单号，唯一标识本次交易
            pInfo.setTransactionNumCP(orderId);
            try {
                 UCGameSdk.defaultSdk().pay(pInfo, new UCCallbackListener<OrderInfo>() {
                    @Override
                    public void callback(int statusCode, OrderInfo data) {
                        switch (statusCode) {
                            case 0:
                                //购买成功
                            	StoreUtil.paySuccess(buyResult);
                                break;
                        }
                    }
                 });
            } catch (UCCallbackListenerNullException e) {
                e.printStackTrace();
            }
            } catch(JSONException e){
                e.printStackTrace();
            }

    }
}
