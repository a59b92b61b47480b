/*
 * Covers sdkPay: the PaymentDialog and its close, dropping a request made within a second of
 * another, Google billing with verify, consume and report, the pay-page choice with its JavaScript
 * bridge, and a server error that leads to binding. pay() waits until over 1.1 s of real time has
 * passed since the last request; payNow() sends at once. The server's pay state and pay code
 * decide which path each pay takes.
 */
package com.dradelia.google.kernel.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.dradelia.google.AppTestBase;
import com.dradelia.google.McjlSDKProxy;
import com.dradelia.google.kernel.SdkSessionStore;
import com.dradelia.google.kernel.bind.BindDialog;
import com.dradelia.google.kernel.payment.PaymentDialog;
import com.dradelia.google.open.McjlPayInfo;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class PayTest extends AppTestBase {

    /**
     * Static, so the spacing also holds against the last pay of an earlier test in this class.
     */
    private static long lastPay;

    /** Pays as the game does, a second after the previous pay (PaymentFlow's guard runs on the real clock). */
    private Result pay() {
        // 1100 ms leaves a margin over the one-second guard.
        waitFor(() -> System.currentTimeMillis() - lastPay > 1100);
        return payNow();
    }

    private Result payNow() {
        McjlPayInfo info = new McjlPayInfo();
        info.setPayOrderId("game-order-1");
        info.setPayServerId("s1");
        info.setPayRoleId("role-7");
        info.setPayMMoney("4.99");
        info.setPayGoodsId("gem_60");
        Result result = new Result();
        // Recorded before the call, so the next pay() waits from when this request was made.
        lastPay = System.currentTimeMillis();
        McjlSDKProxy.getInstance().sdkPay(activity, info, result);
        return result;
    }

    private static long payDialogsShown() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof PaymentDialog).count();
    }

    @Test
    public void payDialogStatesAndSecondRequestWithinASecond() {
        Result result = pay().await();
        // Before login a pay answers 10005 at once.
        assertEquals(10005, result.code);
        loginAsGuest();

        Result closed = pay();
        waitFor(() -> latestDialog() instanceof PaymentDialog && latestDialog().isShowing());
        click(latestDialog(), "mt_ova_close_rl");
        // Closing the payment dialog counts as success.
        assertTrue(closed.await().success);

        // a request right after another is dropped, so it shows no dialog
        pay();
        Result dropped = payNow();
        waitFor(() -> payDialogsShown() >= 2);
        // this answer replaces the open dialog, whose dismissal is the success
        assertTrue(pay().await().success);
        // Three in all: the closed one, the first pay() here and its replacement; the dropped
        // request adds none.
        assertEquals(3, payDialogsShown());
        assertNull(dropped.success);

        server.setPayState(2);
        result = pay().await();
        // Pay state 2 answers 10006.
        assertEquals(10006, result.code);
    }

    @Test
    public void googleBillingVerifiesConsumesAndReportsThePurchase() throws Exception {
        loginAsGuest();
        server.setPayState(1);
        // The test purchase stands owned in the billing client until the flow consumes it.
        BillingClient.addTestPurchase(new Purchase("{\"productId\":\"gem_60\",\"purchaseToken\":\"tok-1\"}", "sig"));
        Result paid = pay().await();
        assertTrue(paid.success);
        BillingClient client = BillingClient.newBuilder(activity).build();
        // A new client sees an empty purchase list only once the consume is done.
        waitFor(() -> client.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList().isEmpty());
        // The report carries the order id of the pay just made, read from SdkSessionStore.
        String report = "trackEvent: eventToken=paytoken0, revenue=4.99 USD, orderId=" + SdkSessionStore.getCurrentOrderId();
        waitFor(() -> ShadowLog.getLogsForTag("Adjust").stream().anyMatch(l -> l.msg.equals(report)));

        // no purchase: Play answers "user canceled" and the game hears no success
        Result unpaid = pay();
        // With no purchase left, billing reports the cancel in the log and the result stays
        // unanswered.
        waitFor(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("User canceled the purchase")));
        assertNull(unpaid.success);
    }

    @Test
    public void payWayChoiceLeadsToBillingOrToThePayPage() throws Exception {
        loginAsGuest();
        // Pay code 0 makes the dialog offer a choice of pay ways in pay_ll_in.
        server.setPayCode(0);
        BillingClient.addTestPurchase(new Purchase("{\"productId\":\"gem_60\",\"purchaseToken\":\"tok-2\"}", "sig"));
        Result google = pay();
        waitFor(() -> latestDialog() instanceof PaymentDialog && latestDialog().isShowing());
        assertEquals(View.VISIBLE, view(latestDialog(), "pay_ll_in").getVisibility());
        click(latestDialog(), "mt_ova_googlepay_ll");
        assertTrue(google.await().success);
        BillingClient client = BillingClient.newBuilder(activity).build();
        waitFor(() -> client.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList().isEmpty());

        Result myCard = pay();
        waitFor(() -> latestDialog() instanceof PaymentDialog && latestDialog().isShowing());
        Dialog dialog = latestDialog();
        click(dialog, "mt_ova_mycard_ll");
        assertEquals(View.GONE, view(dialog, "pay_ll_in").getVisibility());
        ViewGroup page = view(dialog, "pay_rl_otherpayment");
        assertEquals(View.VISIBLE, page.getVisibility());
        // The WebView sits two levels below pay_rl_otherpayment.
        WebView web = (WebView) ((ViewGroup) page.getChildAt(0)).getChildAt(0);
        String number = SdkSessionStore.getCurrentOrderId();
        // The page URL carries the current order id as purchasenumber.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("paypage?purchasenumber=" + number));

        // the page's close button calls fee.closePay
        Object bridge = shadowOf(web).getJavascriptInterface("fee");
        Method closePay = bridge.getClass().getMethod("closePay", String.class);
        // setAccessible lets the reflective call through even if the bridge's class is not public.
        closePay.setAccessible(true);
        closePay.invoke(bridge, number);
        assertTrue(myCard.await().success);
        // closePay both answers success and dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void serverErrorFailsThePayAndConfirmOpensBind() {
        loginAsGuest();
        server.errorPath("pyordr", "Bind an account before paying.");
        Result result = pay().await();
        assertEquals(10001, result.code);
        // The pyordr error answers 10001 with the server's message as data.
        assertEquals("Bind an account before paying.", result.data);
        // The error dialog stays up after the answer; its confirm button opens the BindDialog.
        click(latestDialog(), "tn_ova_confirm_ok_btn");
        waitFor(() -> latestDialog() instanceof BindDialog);
    }
}
