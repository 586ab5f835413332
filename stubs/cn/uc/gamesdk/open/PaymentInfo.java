// Stand-in for the channel SDK's payment request.
package cn.uc.gamesdk.open;

public class PaymentInfo {
    private float amount;
    private String transactionNumCP;

    /**
     * Ignored in this stub; the UC SDK's payment stores the server id.
     */
    public void setServerId(int serverId) {
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public float getAmount() {
        return amount;
    }

    public void setTransactionNumCP(String transactionNumCP) {
        this.transactionNumCP = transactionNumCP;
    }

    public String getTransactionNumCP() {
        return transactionNumCP;
    }
}
