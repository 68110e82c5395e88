/*
 * Robolectric tests that open the service tiles on the main screen's settings tab and follow each
 * one to its page or form. Web pages are checked in two ways: the shadow WebView's last loaded
 * URL, and a real HTTP fetch of that URL from the stub server through page. servicesTab empties
 * the main screen's started-activity queue, so each later tile click can be matched to the one
 * intent it starts. For the card list, awaitRows waits on adapter identity, so each wait sees the
 * list that a change produced and not the one from before.
 */
package com.ixnezo.shoushua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import com.dalvolor.shoushua.R;
import com.gokuai.library.HttpEngine;
import com.ixnezo.shoushua.activity.AccountAuthCheckActivity;
import com.ixnezo.shoushua.activity.BankaWebviewActivity;
import com.ixnezo.shoushua.activity.CreditRepaymentActivity;
import com.ixnezo.shoushua.activity.CreditTipsActivity;
import com.ixnezo.shoushua.activity.DaiKuanWebActivity;
import com.ixnezo.shoushua.activity.FuwuLicaiActivity;
import com.ixnezo.shoushua.activity.FuwuLoanActivity;
import com.ixnezo.shoushua.activity.FuwuRecommActivity;
import com.ixnezo.shoushua.activity.HuankuanWebviewActivity;
import com.ixnezo.shoushua.activity.InsertCardActivity;
import com.ixnezo.shoushua.activity.JiaotongWebActivity;
import com.ixnezo.shoushua.activity.LiCaiWebActivity;
import com.ixnezo.shoushua.activity.LifeChoiceActvity;
import com.ixnezo.shoushua.activity.MainActivity;
import com.ixnezo.shoushua.activity.MakeMoneyActivity;
import com.ixnezo.shoushua.activity.RecommErweimaActivity;
import com.ixnezo.shoushua.activity.RegisterActivity;
import com.ixnezo.shoushua.activity.WoyaoShengjiActivity;
import com.ixnezo.shoushua.activity.XingyeWebActivity;
import com.ixnezo.shoushua.data.common;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ServicesTest extends TestSupport {

    /** Loans, cards, wealth, daima, mall, newbie guide and the usage guide open their pages. */
    @Test
    public void partnerTilesOpenTheirPages() throws Exception {
        signIn();
        MainActivity main = servicesTab();
        // Base of the server's mobile pages, to which each tile's page name is appended.
        String jsp = HandBrushHttpEngine.URL_API_SERVER + "/mobile/jsp/";

        Activity loans = open(FuwuLoanActivity.class, tile(main, R.id.fuwu_gengduodaikuan));
        ListView list = (ListView) loans.findViewById(R.id.fuwu_loan_list);
        String[] types = loans.getResources().getStringArray(R.array.fuwu_loan_types);
        // The list holds one row per loan type plus one extra final row that opens a different
        // screen.
        assertEquals(types.length + 1, list.getCount());
        for (int i = 0; i < types.length; i++) {
            list.performItemClick(null, i, i);
            Activity loan = open(DaiKuanWebActivity.class, awaitStarted(loans));
            String url = url(loan, R.id.daikuan_web);
            assertNotNull(types[i], url);
            if (i == 0) {
                // Only the first loan page also checks that cancelling the loading dialog leaves
                // the page usable.
                cancelledLoading(loan, R.id.daikuan_web);
                assertEquals("手机贷", list.getItemAtPosition(0));
                assertEquals("http://m.mobp2p.com/", url);
            }
        }
        assertEquals("小额速贷", list.getItemAtPosition(types.length));
        list.performItemClick(null, types.length, types.length);
        assertTrue(url(open(LifeChoiceActvity.class, awaitStarted(loans)), R.id.webView).contains("faxindai.com"));

        Activity cards = open(BankaWebviewActivity.class, tile(main, R.id.fuwu_gengduoxinyongka));
        list = (ListView) cards.findViewById(R.id.banka_list);
        list.performItemClick(null, 0, 0);
        assertTrue(url(open(XingyeWebActivity.class, awaitStarted(cards)), R.id.web_xingye).contains("cib.com.cn"));
        list.performItemClick(null, 1, 1);
        assertTrue(url(open(JiaotongWebActivity.class, awaitStarted(cards)), R.id.web_jiaotong).contains("bankcomm.com"));

        Activity wealth = open(FuwuLicaiActivity.class, tile(main, R.id.fuwu_xingye));
        for (String name : new String[] {"lujin", "zhaocai", "jingdong", "dianrong", "renren", "youli", "souyi",
                "weidai", "yiren", "paipai", "xinrong", "jujin", "hepan", "xiaofu", "yueshang"}) {
            // Each name is turned into a view id "licai_" + name; a name with no such id gives 0,
            // findViewById returns null and the click throws.
            wealth.findViewById(wealth.getResources().getIdentifier("licai_" + name, "id", "com.dalvolor.shoushua"))
                    .performClick();
            String url = url(open(LiCaiWebActivity.class, awaitStarted(wealth)), R.id.web_licai);
            // For example "lujin" must load jsp + "licai_lujin.html".
            assertEquals(jsp + "licai_" + name + ".html", url);
            page(url);
        }

        assertTrue(url(open(LiCaiWebActivity.class, tile(main, R.id.fuwu_daima)), R.id.web_licai)
                .startsWith("https://www.daima360.com/"));
        // tiles[i] pairs with pages[i], so fuwu_xinerfu must load duobao.html.
        int[] tiles = {R.id.fuwu_xinerfu, R.id.fuwu_zaixianshangcheng, R.id.fuwu_xinshouzhiyin};
        String[] pages = {"duobao", "shebei", "xinshou"};
        for (int i = 0; i < tiles.length; i++) {
            String url = url(open(LiCaiWebActivity.class, tile(main, tiles[i])), R.id.web_licai);
            assertEquals(jsp + pages[i] + ".html", url);
            page(url);
        }

        Activity auth = Robolectric.buildActivity(AccountAuthCheckActivity.class).setup().get();
        // The action bar's custom view opens the certification guide; type=1 in its URL is checked
        // below.
        auth.getActionBar().getCustomView().performClick();
        String url = url(open(LiCaiWebActivity.class, awaitStarted(auth)), R.id.web_licai);
        assertEquals(jsp + "guidelinesCertification.html?type=1", url);
        assertTrue(page(url).contains("实名认证使用说明"));
    }

    /** My QR, share page and its chooser, the h5 page and registering someone else. */
    @Test
    public void makeMoneyMenu() throws Exception {
        signIn();
        Activity menu = open(MakeMoneyActivity.class, tile(servicesTab(), R.id.fuwu_recomm));
        // Every entry on this menu shares one referral link, made of the server, PATH and the
        // signed-in phone.
        String link = HandBrushHttpEngine.URL_API_SERVER + HandBrushHttpEngine.PATH + PHONE;

        menu.findViewById(R.id.make_money_erweima_ll).performClick();
        Activity qr = open(RecommErweimaActivity.class, awaitStarted(menu));
        assertEquals("张三", text(qr, R.id.erweima_name));
        assertEquals(PHONE, text(qr, R.id.erweima_phone));
        assertEquals(link, PaymentTest.qr(qr, R.id.erweima_image));

        menu.findViewById(R.id.make_money_fenxiang_ll).performClick();
        Activity share = open(FuwuRecommActivity.class, awaitStarted(menu));
        assertEquals(link, text(share, R.id.recomm_link));
        share.findViewById(R.id.recomm_share_btn).performClick();
        // Share opens a chooser wrapping an ACTION_SEND intent whose text is the link.
        Intent chooser = awaitStarted(share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(link, send.getStringExtra(Intent.EXTRA_TEXT));

        menu.findViewById(R.id.make_money_h5_ll).performClick();
        assertEquals(link, url(open(DaiKuanWebActivity.class, awaitStarted(menu)), R.id.daikuan_web));
        // The stub server's page for the link must name the signed-in phone as the referrer.
        assertTrue(page(link).contains("推荐人：" + PHONE));

        menu.findViewById(R.id.make_money_other_ll).performClick();
        open(RegisterActivity.class, awaitStarted(menu));
    }

    /** Level "1" is offered the upgrade; a partner (level "2") gets the credit page. */
    @Test
    public void creditReport() throws Exception {
        signIn();
        Activity tips = open(CreditTipsActivity.class, tile(servicesTab(), R.id.fuwu_zhengxinchaxun));
        tips.findViewById(R.id.credit_query_submit).performClick();
        // A level-1 user gets a dialog instead of the credit page; its positive button leads to
        // the upgrade page.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(MainTabsTest.texts(dialog.getWindow().getDecorView()).contains("您还不是创业合伙人，是否前往加入？"));
        dialog.findViewById(com.gokuai.library.R.id.lib_dialog_positive).performClick();
        assertEquals(WoyaoShengjiActivity.class.getName(), awaitStarted(tips).getComponent().getClassName());

        signIn("13900000000");
        // Built again after signing in with the other number, so the screen reads the new user's
        // level.
        tips = Robolectric.buildActivity(CreditTipsActivity.class).setup().get();
        tips.findViewById(R.id.credit_query_submit).performClick();
        String url = url(open(LiCaiWebActivity.class, awaitStarted(tips)), R.id.web_licai);
        assertEquals(HandBrushHttpEngine.URL_API_SERVER + "/mobile/jsp/zhengxin.html", url);
        assertTrue(page(url).contains("征信查询"));
    }

    /** Credit cards listed, one added, one swiped away, and a repayment sent in fen and booked in yuan. */
    @Test
    public void creditCardRepayment() throws Exception {
        signIn();
        Activity hk = open(HuankuanWebviewActivity.class, tile(servicesTab(), R.id.fuwu_xinyongkahuankuan));
        final ListView list = (ListView) hk.findViewById(R.id.huankuan_list);
        // With null as the old adapter, any adapter holding two rows ends the wait.
        awaitRows(list, null, 2);
        // Rows read as bank name, masked number and holder, each followed by "|".
        assertEquals("中国建设银行|**** **** **** 5678|张三|", row(list, 0));

        hk.findViewById(R.id.card_huankuan).performClick();
        Intent addIntent = awaitStarted(hk);
        final Activity add = open(InsertCardActivity.class, addIntent);
        // The bank spinner is filled asynchronously and is waited for before the form is used.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ((Spinner) add.findViewById(R.id.banks_sp)).getAdapter() != null;
            }
        });
        ((EditText) add.findViewById(R.id.credit_num)).setText("6013820000001234");
        ((EditText) add.findViewById(R.id.credit_name)).setText("张三");
        add.findViewById(R.id.huankuan_next).performClick();
        // Number and name alone are refused until a bank is chosen.
        assertEquals("银行不能为空！", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.bank_tv).performClick();
        // Picks the third entry of the bank dialog, the bank expected in the new third row below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        add.findViewById(R.id.huankuan_next).performClick();
        awaitToast("添加成功");
        assertTrue(add.isFinishing());
        // The add result is handed back by hand, and the list then reloads with the new card.
        shadowOf(hk).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        // Passing the current adapter makes the wait hold until a reloaded list with three rows
        // replaces it.
        awaitRows(list, list.getAdapter(), 3);
        assertEquals("中国银行|**** **** **** 1234|张三|", row(list, 2));

        ListAdapter before = list.getAdapter();
        swipe(list, 0);
        awaitToast("删除成功");
        // After the swipe delete, a new adapter with two rows is required, and the second card
        // becomes row 0.
        awaitRows(list, before, 2);
        assertEquals("招商银行|**** **** **** 4321|张三|", row(list, 0));

        list.performItemClick(null, 0, 0);
        Activity pay = open(CreditRepaymentActivity.class, awaitStarted(hk));
        assertEquals("招商银行", text(pay, R.id.repayment_bankname));
        assertEquals("**** **** **** 4321", text(pay, R.id.repayment_card_num));
        pay.findViewById(R.id.repayment_submit_btn).performClick();
        // Submitting with an empty amount is refused before any request is sent.
        assertEquals("请输入正确的还款金额", ShadowToast.getTextOfLatestToast());
        ((EditText) pay.findViewById(R.id.repayment_amount_edit)).setText("12.34");
        pay.findViewById(R.id.repayment_submit_btn).performClick();
        awaitToast("还款成功！");
        assertTrue(pay.isFinishing());

        // A one-slot array lets the anonymous listener hand the bill list to the wait below.
        final Object[] bills = new Object[1];
        HandBrushHttpEngine.getInstance().billList(new HttpEngine.DataListener() {
            public void onReceivedData(int apiId, Object object, int errorId) {
                bills[0] = object;
            }

            public void onRequestStart(int apiId) {
            }

            public void onRequestEnd(int apiId) {
            }
        }, "S0001");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return bills[0] != null;
            }
        });
        String repaid = null;
        // The last "hk" entry in the list wins, so the latest repayment is the one compared.
        for (common c : (List<common>) bills[0]) {
            repaid = "hk".equals(c.getType()) ? c.getAmt() : repaid;
        }
        assertEquals("12.34", repaid);
    }

    static MainActivity servicesTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.rb_setting)).performClick();
        // Runs the main looper's pending work so anything the screen starts on its own is queued
        // before draining.
        shadowOf(Looper.getMainLooper()).idle();
        // Each call removes one started intent; the loop ends when the queue is empty, so a later
        // awaitStarted sees only the tile's intent.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what the main screen started by itself
        }
        return main;
    }

    /** Back cancels the loading dialog; the page still finishes: the view is usable and the next load shows its dialog. */
    private static void cancelledLoading(Activity a, int id) {
        WebView web = (WebView) a.findViewById(id);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The client is driven by hand: a page start shows the loading dialog, back cancels it,
        // and the finish must still leave the view enabled and a new start show a fresh dialog.
        client.onPageStarted(web, "about:blank", null);
        ShadowDialog.getLatestDialog().cancel();
        client.onPageFinished(web, "about:blank");
        assertTrue(web.isEnabled());
        client.onPageStarted(web, "about:blank", null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    static Intent tile(MainActivity main, int id) throws Exception {
        // Returns the intent the tile's click started, for open to build the target screen from.
        main.findViewById(id).performClick();
        return awaitStarted(main);
    }


    static String url(Activity a, int id) {
        // Null if the view never loaded a URL.
        return shadowOf((WebView) a.findViewById(id)).getLastLoadedUrl();
    }


    /** The page the stub server serves at that address (must answer 200). */
    static String page(String url) throws Exception {
        // A status other than 200 fails with the URL as the message.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, 200, c.getResponseCode());
        // The "\A" delimiter makes the whole body one token; an empty body makes next throw
        // NoSuchElementException.
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    static String row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row view for that position.
        View v = list.getAdapter().getView(position, null, list);
        return ((TextView) v.findViewById(R.id.credit_repayment_bankname)).getText() + "|"
                + ((TextView) v.findViewById(R.id.credit_repayment_number)).getText() + "|"
                + ((TextView) v.findViewById(R.id.credit_repayment_name)).getText() + "|";
    }

    // waits for a fresh list (another adapter than old) of that many rows
    static void awaitRows(final ListView list, final ListAdapter old, final int rows) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Both parts are needed: a reload that still has the old count, or the old adapter
                // at the new count, must not end the wait.
                return list.getAdapter() != old && list.getCount() == rows;
            }
        });
    }

    // drags the row from 10% to 90% of the list's width
    static void swipe(ListView list, int position) {
        // Takes a child index, which matches the adapter position only while the list shows its
        // first rows.
        View v = list.getChildAt(position);
        // Touches the vertical middle of the row.
        int y = v.getTop() + v.getHeight() / 2;
        int w = list.getWidth();
        long t = SystemClock.uptimeMillis();
        // With a width of 480 the finger goes down at x 48, moves to 240 and lifts at 432, with
        // events 10 ms apart.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w / 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, w / 2, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, w * 9 / 10, y, 0));
    }
}
