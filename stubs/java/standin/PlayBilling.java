// Stand-in for the store behind the billing stand-in: it holds no purchase, and billing setup and
// flows answer OK, until a test's own call changes that.
package standin;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

public class PlayBilling {
    private static final List<Purchase> purchases = new ArrayList<>();
    private static int setupResponseCode = BillingClient.BillingResponseCode.OK;
    private static int flowResponseCode = BillingClient.BillingResponseCode.OK;

    public static synchronized void addPurchase(Purchase purchase) {
        purchases.add(purchase);
    }

    public static synchronized void setSetupResponseCode(int code) {
        setupResponseCode = code;
    }

    public static synchronized void setFlowResponseCode(int code) {
        flowResponseCode = code;
    }

    public static synchronized void reset() {
        purchases.clear();
        setupResponseCode = flowResponseCode = BillingClient.BillingResponseCode.OK;
    }

    public static synchronized List<Purchase> purchases() {
        return new ArrayList<>(purchases);
    }

    public static synchronized int setupResponseCode() {
        return setupResponseCode;
    }

    public static synchronized int flowResponseCode() {
        return flowResponseCode;
    }
}
