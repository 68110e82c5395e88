/*
 * Runs the payment flows end to end on Robolectric against the stub server. It covers the collect
 * keypad and its limits, QR collection, the card reader path using BLECommandController's
 * simulated card, card-free payment with an SMS code and document photos, and the merchant's own
 * QR. It also covers bills and order help, upgrading to partner, and offshore payment by country,
 * hour and level. Static helpers chain the screens: collect types an amount on MainActivity, picks
 * a way and returns the started intent, which the next helper opens. Paid orders are then looked
 * up in the server's bill list through serverOrder, and restoreZone puts back the default time
 * zone that offshore moves.
 */
package com.ixnezo.shoushua;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.*;
import com.dalvolor.shoushua.R;
import com.gokuai.library.HttpEngine;
import com.google.zxing.*;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.itron.protol.android.BLECommandController;
import com.ixnezo.shoushua.Pay_UN.ui.Pay_UNActivity;
import com.ixnezo.shoushua.activity.*;
import com.ixnezo.shoushua.data.common;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.*;
import java.util.concurrent.Callable;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

public class PaymentTest extends TestSupport {
    /**
     * Indexed by digit value, so keys can map a character c to DIGITS[c - '0'].
     */
    private static final int[] DIGITS = {R.id.num_0_btn1, R.id.num_1_btn1, R.id.num_2_btn1, R.id.num_3_btn1,
            R.id.num_4_btn1, R.id.num_5_btn1, R.id.num_6_btn1, R.id.num_7_btn1, R.id.num_8_btn1, R.id.num_9_btn1};

    /** Presses keypad keys ('.' point, '<' back) and shows the display. */
    static String keys(Activity main, String keys) {
        for (char c : keys.toCharArray()) {
            // Only digits, '.' and '<' are allowed; any other character gives an index outside
            // DIGITS and throws.
            click(main, c == '.' ? R.id.point_btn1 : c == '<' ? R.id.num_back_btn1 : DIGITS[c - '0']);
        }
        // The display shows the running amount after all keys, prefixed with ￥.
        return text(main, R.id.display_screen_tv1);
    }

    static void assertToast(String text) {
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Main tab: amount, pay way, submit. */
    static Intent collect(MainActivity main, String amount, int way) throws Exception {
        keys(main, amount);
        click(main, way);
        click(main, R.id.make_coll_btn1);
        // Returns whichever screen the submit started; which one it is depends on the pay way and
        // the amount.
        return awaitStarted(main);
    }

    /** The text the QR image on the screen encodes. */
    static String qr(Activity a, int id) throws Exception {
        Bitmap b = ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
        // Only a square of the bitmap's width is read, so the QR image has to be square.
        int w = b.getWidth();
        int[] pixels = new int[w * w];
        b.getPixels(pixels, 0, w, 0, 0, w, w);
        // PURE_BARCODE tells the reader the image contains only the code, which suits a rendered
        // bitmap and skips locating it.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, w, pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /** The order as the server lists it for the signed-in merchant. */
    @SuppressWarnings("unchecked")
    static common serverOrder(String order) throws Exception {
        // A one-element array lets the anonymous listener hand its object out; the wait below ends
        // once it is non-null.
        final Object[] reply = new Object[1];
        HandBrushHttpEngine.getInstance().billList(new HttpEngine.DataListener() {
            public void onReceivedData(int apiId, Object object, int errorId) {
                reply[0] = object;
            }

            public void onRequestStart(int apiId) {
            }

            public void onRequestEnd(int apiId) {
            }
        }, HandBrushHttpEngine.getInstance().getUserData().getSaruNum());
        await(new Callable<Boolean>() {
            public Boolean call() {
                return reply[0] != null;
            }
        });
        // A linear search by order number; the result is null when the server lists no such order.
        for (common c : (List<common>) reply[0]) {
            if (c.getOrder().equals(order)) {
                return c;
            }
        }
        return null;
    }

    /** The guide the screen's 使用说明 button opens (null without one). */
    static String guide(Activity a) throws Exception {
        // A screen without a custom action bar view has no guide button.
        if (a.getActionBar().getCustomView() == null) {
            return null;
        }
        a.getActionBar().getCustomView().performClick();
        // The guide's kind comes from the type extra of the LiCaiWebActivity that the button
        // started.
        return open(LiCaiWebActivity.class, awaitStarted(a)).getIntent().getStringExtra("type");
    }

    /** The QR screen's order, after checking its label, amount, guide and QR image against the server. */
    static common qrOrder(Intent started, String label, String amount, String guide) throws Exception {
        QRCodeActivity qr = open(QRCodeActivity.class, started);
        assertEquals(label, text(qr, R.id.qrcode_type));
        assertEquals("￥ " + amount, text(qr, R.id.qrcode_amount));
        assertEquals(guide, guide(qr));
        // The order number is taken from the screen label minus its 订单号： prefix, then checked
        // against the QR content and the server.
        String order = text(qr, R.id.qrcode_order).replace("订单号：", "");
        assertEquals("https://qr.stub.local/pay?order=" + order, qr(qr, R.id.qrcode_img));
        return serverOrder(order);
    }

    @Test
    public void keypadRules() throws Exception {
        signIn();
        MainActivity main = main();
        assertEquals("￥", keys(main, ".<"));
        // Leading zeros collapse, so 000.05 shows as 0.05.
        assertEquals("￥0.05", keys(main, "000.05"));
        // Four backspaces clear the four characters of 0.05 before 5 is typed.
        assertEquals("￥5", keys(main, "<<<<5"));
        keys(main, "<");
        // The integer part stops at six digits and the fraction at two, and a second point is
        // ignored, so 1234567.789. becomes 123456.78.
        assertEquals("￥123456.78", keys(main, "1234567.789."));
        // Backspace removes the last shown character, which leaves the point.
        assertEquals("￥123456.", keys(main, "<<"));
        // Seven backspaces clear all of 123456., so the submit sees an empty amount.
        keys(main, "<<<<<<<");
        click(main, R.id.make_coll_btn1);
        assertToast("收款金额不可为空！");
        // card-free, WeChat and Alipay take 3 yuan at least, the card reader 15
        for (int way : new int[] {R.id.shuaka, R.id.weixin, R.id.zhifubao, R.id.wuka}) {
            click(main, way);
            // Each amount is just under its minimum: 14.99 for wuka and 2.99 for the others.
            keys(main, way == R.id.wuka ? "14.99" : "2.99");
            click(main, R.id.make_coll_btn1);
            assertToast(way == R.id.wuka ? "收款金额不可小于15元！" : "收款金额不可小于3元！");
            // Five backspaces clear either amount, the four-character 2.99 included, so the next
            // way starts from empty.
            keys(main, "<<<<<");
        }
        // The wuka screen receives the amount as a float extra, while the shuaka screen below
        // receives it as a String.
        assertEquals(15f, collect(main, "15", R.id.wuka).getFloatExtra("amount", 0), 0);
        keys(main, "<<");
        assertEquals("3", collect(main, "3", R.id.shuaka).getStringExtra("amount"));
    }

    @Test
    public void collectByWeChatAndQq() throws Exception {
        signIn();
        // 8.9 as a float times 100 is 889.99994: booked to the fen
        Intent choose = collect(main(), "8.9", R.id.weixin);
        // The same choose intent is opened twice, once for each wallet, and each pick finishes
        // that choice screen.
        for (int i = 0; i < 2; i++) {
            Qrcode_qq_weixinActivity q = open(Qrcode_qq_weixinActivity.class, choose);
            assertEquals("￥ 8.90", text(q, R.id.qrcode_qq_weixin_amount));
            click(q, i == 0 ? R.id.qrcode_choose_weixin : R.id.qrcode_choose_qq);
            common c = qrOrder(awaitStarted(q), i == 0 ? "微信扫码支付" : "QQ钱包扫码支付", "8.90",
                    i == 0 ? "weixin" : null);
            assertTrue(q.isFinishing());
            // Type and amount are joined so one assert checks both.
            assertEquals((i == 0 ? "wx" : "qq") + "8.90", c.getType() + c.getAmt());
        }
    }

    @Test
    public void collectByAlipay() throws Exception {
        signIn();
        common c = qrOrder(collect(main(), "4.2", R.id.zhifubao), "支付宝扫码支付", "4.20", "ali");
        assertEquals("zfb4.20", c.getType() + c.getAmt());
    }

    /** Reads the stand-in card, types the PIN and pays; returns the result screen. */
    static Lirun_TishiActivity swipe(Pay_UNActivity pay) throws Exception {
        click(pay, R.id.pay_un_read);
        // The card number shown must be BLECommandController's simulatedCardNo.
        assertEquals(BLECommandController.simulatedCardNo, text(pay, R.id.pay_un_cardno));
        type(pay, R.id.pay_un_pin, "123456");
        click(pay, R.id.pay_un_submit);
        // Submitting a read card with a six-digit PIN starts the result screen, which must report
        // success.
        Lirun_TishiActivity done = open(Lirun_TishiActivity.class, awaitStarted(pay));
        assertEquals("交易成功", text(done, R.id.tishi_result));
        return done;
    }

    @Test
    public void payByCardReader() throws Exception {
        signIn();
        Pay_UNActivity pay = open(Pay_UNActivity.class, collect(main(), "20", R.id.wuka));
        assertEquals("￥ 20.00", text(pay, R.id.pay_un_amount));
        // A submit before any card read is refused.
        click(pay, R.id.pay_un_submit);
        assertToast("请先刷卡");
        String card = BLECommandController.simulatedCardNo;
        // With no simulated card number the read fails; the number is put back right after the
        // click, so later reads work again.
        BLECommandController.simulatedCardNo = null;
        click(pay, R.id.pay_un_read);
        BLECommandController.simulatedCardNo = card;
        assertToast("读卡失败，请重新刷卡");
        click(pay, R.id.pay_un_read);
        // A five-digit PIN is rejected, since six digits are required.
        type(pay, R.id.pay_un_pin, "12345");
        click(pay, R.id.pay_un_submit);
        assertToast("请输入6位银行卡密码");
        Lirun_TishiActivity done = swipe(pay);
        assertEquals("刷卡收款", text(done, R.id.tishi_type));
        // 0.12 on 20.00 is 0.6% of the amount, as is 1.80 on 300.00 in the offshore test.
        assertEquals("0.12", text(done, R.id.tishi_fee));
        common c = serverOrder(text(done, R.id.tishi_order));
        assertEquals("sk20.00", c.getType() + c.getAmt());

        // a merchant without a card reader gets the tips instead
        signIn("13800000003");
        open(ShuaKaTipsActivity.class, collect(main(), "20", R.id.wuka));
    }

    /** Card-free form: picks the first saved debit card, then types the SMS code; returns what follows. */
    static Intent cardFree(Intent started, String amount) throws Exception {
        NoCardActivity form = open(NoCardActivity.class, started);
        assertEquals("￥ " + amount, text(form, R.id.nocard_amount));
        assertEquals("wuka", guide(form));
        click(form, R.id.nocard_submit);
        // A submit with no card chosen is refused before the saved cards are used.
        assertToast("请输入正确的银行卡号");
        final ListView cards = (ListView) form.findViewById(R.id.nocard_listview);
        // The saved cards load asynchronously; the wait ends once a row has been laid out.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return cards.getChildCount() > 0;
            }
        });
        cards.getChildAt(0).findViewById(R.id.nocard_cek).performClick();
        // Idling the main looper runs the work the checkbox posted, so the card number field is
        // filled before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("6222020200112233445", text(form, R.id.nocard_cardno));
        click(form, R.id.nocard_submit);
        NoCardNextActivity next = open(NoCardNextActivity.class, awaitStarted(form));
        // Moving on to the code step finishes the card form.
        assertTrue(form.isFinishing());
        click(next, R.id.nocard_submitPay);
        assertToast("验证码不可为空！");
        // StubServer.sentCode(PHONE) supplies the SMS code sent for the default test phone.
        type(next, R.id.nocard_versionCode_et, StubServer.sentCode(PHONE));
        click(next, R.id.nocard_submitPay);
        // What the code submit starts differs by amount: the result screen for 100, the documents
        // screen for 3000.01.
        return awaitStarted(next);
    }

    static void assertPaid(Intent result, String money, String fee) throws Exception {
        Lirun_TishiActivity done = open(Lirun_TishiActivity.class, result);
        assertEquals("交易成功", text(done, R.id.tishi_result));
        assertEquals("无卡支付", text(done, R.id.tishi_type));
        assertEquals(money, text(done, R.id.tishi_money));
        assertEquals(fee, text(done, R.id.tishi_fee));
        common c = serverOrder(text(done, R.id.tishi_order));
        // The server keeps two decimals, so 100 is compared as wk100.00; String.format uses the
        // default locale for the decimal point.
        assertEquals("wk" + String.format("%.2f", Double.parseDouble(money)), c.getType() + c.getAmt());
    }

    @Test
    public void payCardFree() throws Exception {
        signIn();
        // 0.55 on 100 is 0.55%, like 16.50 on 3000.01 (16.500055 rounded to the fen) further down.
        assertPaid(cardFree(collect(main(), "100", R.id.shuaka), "100"), "100", "0.55");
    }

    @Test
    public void payCardFreeWithDocuments() throws Exception {
        signIn();
        Robolectric.setupContentProvider(ProfileTest.MediaProvider.class, MediaStore.AUTHORITY);
        SubmitNocardInfoActivity docs = open(SubmitNocardInfoActivity.class,
                cardFree(collect(main(), "3000.01", R.id.shuaka), "3000.01"));
        assertEquals("3000.01", text(docs, R.id.submit_nocard_money));
        click(docs, R.id.submit_nocard_submit);
        assertToast("请先拍摄两张照片");
        click(docs, R.id.submit_nocard_example);
        // The example screen is started for a result, so its result has to be fed back by hand
        // with receiveResult.
        Intent example = startedForResult(docs);
        NocardTakePhotoActivity ex = open(NocardTakePhotoActivity.class, example);
        click(ex, R.id.nocard_takephoto_submit);
        shadowOf(docs).receiveResult(example, shadowOf(ex).getResultCode(), shadowOf(ex).getResultIntent());
        // After the example returns, the screen has started the camera for the first photo; the
        // second photo is asked for through img2.
        photo(docs);
        click(docs, R.id.submit_nocard_img2);
        photo(docs);
        click(docs, R.id.submit_nocard_submit);
        // With both photos given, the submit leads to the result screen.
        assertPaid(awaitStarted(docs), "3000.01", "16.50");
    }

    // the camera the screen opened writes a real JPEG where asked and returns OK
    static void photo(Activity a) throws Exception {
        Intent camera = startedForResult(a);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera writes to where EXTRA_OUTPUT points, so the result carries no data intent.
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A real, blank 64×48 JPEG is written at the Uri's path.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", new File(out.getPath()));
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
    }

    @Test
    public void myPaymentQr() throws Exception {
        signIn();
        MainActivity main = main();
        click(main, R.id.main_erweima);
        WodeErweimaActivity mine = open(WodeErweimaActivity.class, awaitStarted(main));
        assertEquals("张三", text(mine, R.id.wode_erweima_name));
        // Only the end of the QR text is checked: the sn parameter built from the merchant's
        // number.
        assertTrue(qr(mine, R.id.wode_erweima_img).endsWith("?sn=YMFS0001"));

        // not reviewed yet: offered to send the documents
        signIn("13800000009");
        main = main();
        click(main, R.id.main_erweima);
        // The confirmation dialog is picked out by its wording among all shown dialogs, so any
        // other dialogs are passed over.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (MainTabsTest.texts(d.getWindow().getDecorView()).contains("你的账户还未通过认证,现在递交认证资料?")) {
                d.findViewById(com.gokuai.library.R.id.lib_dialog_positive).performClick();
            }
        }
        assertEquals(AccountAuthCheckActivity.class.getName(), awaitStarted(main).getComponent().getClassName());
    }

    @Test
    public void billsAndOrderHelp() throws Exception {
        signIn();
        MainActivity main = main();
        click(main, R.id.main_bt_msg);
        BillActivity bills = open(BillActivity.class, awaitStarted(main));
        final ExpandableListView list = ((PullToRefreshExpandableListView) bills.findViewById(R.id.bill_listview))
                .getRefreshableView();
        await(new Callable<Boolean>() {
            public Boolean call() {
                // More than two children means the group headers and at least one order row have
                // been laid out.
                return list.getChildCount() > 2;
            }
        });
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        // 本月: today's two orders, newest first
        int row = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1));
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, 0);
        CustomerHelpsActivity helps = open(CustomerHelpsActivity.class, awaitStarted(bills));
        assertEquals("O000000000001", text(helps, R.id.helps_order));
        assertEquals("微信支付", text(helps, R.id.helps_type));
        assertEquals("35.50", text(helps, R.id.helps_money));
        final ListView faq = (ListView) helps.findViewById(R.id.helps_listview);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return faq.getChildCount() > 0;
            }
        });
        // getCount counts every question, whether laid out or not.
        assertEquals(4, faq.getCount());
        faq.performItemClick(faq.getChildAt(0), 0, 0);
        CustomerHelpssActivity answer = open(CustomerHelpssActivity.class, awaitStarted(helps));
        assertEquals("收款后多久到账？", text(answer, R.id.helpss_Question));
        assertEquals("实时收款交易成功后一般两小时内到账。", text(answer, R.id.helpss_Answer));

        // The order's help screen also leads to the hotline screen, which shows the same amount
        // and dials out.
        click(helps, R.id.helps_phone_ll);
        CustomerHelpActivity hotline = open(CustomerHelpActivity.class, awaitStarted(helps));
        assertEquals("35.50", text(hotline, R.id.help_money));
        click(hotline, R.id.help_callPhone_ll);
        Intent dial = awaitStarted(hotline);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-8000", dial.getDataString());
    }

    static WoyaoShengjiActivity upgrade(String phone) throws Exception {
        signIn(phone);
        MainActivity main = main();
        assertEquals("加入合伙人", text(main, R.id.main_lev_tv));
        click(main, R.id.main_lev_tv);
        final WoyaoShengjiActivity up = open(WoyaoShengjiActivity.class, awaitStarted(main));
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The upgrade fee arrives asynchronously; 99 in the field means it has loaded.
                return "99".equals(text(up, R.id.uptate11));
            }
        });
        return up;
    }

    @Test
    public void upgradeToPartner() throws Exception {
        signIn("13800000003"); // no fee reply (offline): submit says so
        String live = goOffline();
        // Built while offline, the screen never gets its fee, so the submit reports the connection
        // failure.
        click(Robolectric.buildActivity(WoyaoShengjiActivity.class).setup().get(), R.id.update_submit);
        assertEquals("连接服务器失败", ShadowToast.getTextOfLatestToast());
        HandBrushHttpEngine.URL_API_SERVER = live;

        WoyaoShengjiActivity up = upgrade("13800000003");
        click(up, R.id.choice_weixin);
        click(up, R.id.update_submit);
        // The upgrade QR carries the 99.00 fee as its amount.
        assertEquals("99.00", qrOrder(awaitStarted(up), "升级合伙人 - 微信扫码支付", "99.00", "weixin").getAmt());
        click(up, R.id.choice_zhifubao);
        click(up, R.id.update_submit);
        qrOrder(awaitStarted(up), "升级合伙人 - 支付宝扫码支付", "99.00", "ali");

        // card-free (the first choice); once paid the screen knows its user is a partner
        final WoyaoShengjiActivity up2 = upgrade(PHONE);
        // Card-free is selected by default, so the submit alone starts the card form.
        click(up2, R.id.update_submit);
        // The fee 0.54 is 0.55% of 99, 0.5445 rounded to the fen.
        assertPaid(cardFree(awaitStarted(up2), "99"), "99", "0.54");
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The click sits inside the condition because the partner state arrives after the
                // payment; each poll taps again until the toast says the user already is a
                // partner.
                click(up2, R.id.update_submit);
                return "您已是创业合伙人！".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * Captured when the test instance is created, before any test moves the default zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        // offshore changes the JVM-wide default zone, so it is put back after every test, whether
        // it passed or failed.
        TimeZone.setDefault(zone);
    }

    /** Signs in, puts the device where it is now that hour, and opens offshore payment from the services tab. */
    static OffshoreTransactionsActivity offshore(String phone, int hour) throws Exception {
        signIn(phone);
        // The current UTC hour is read first, so the offset can make the local hour equal the
        // wanted one.
        int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // For example, UTC hour 2 and hour 10 give +8 h, and UTC hour 20 and hour 10 give -10 h;
        // the minutes are unchanged.
        TimeZone.setDefault(new SimpleTimeZone((hour - utc) * 3600000, "test"));
        MainActivity main = main();
        // The services tab must be shown and its fragment attached before its tile can be clicked.
        click(main, R.id.rb_setting);
        main.getSupportFragmentManager().executePendingTransactions();
        click(main, R.id.fuwu_xinyongkadaihuan);
        return open(OffshoreTransactionsActivity.class, awaitStarted(main));
    }

    static OffshoreChooseActivity country(OffshoreTransactionsActivity t, int country) throws Exception {
        click(t, country);
        return open(OffshoreChooseActivity.class, awaitStarted(t));
    }

    @Test
    public void offshorePaymentAndCollectionAccount() throws Exception {
        // At 10 o'clock England is closed while the USA, opened below, is not.
        OffshoreTransactionsActivity t = offshore(PHONE, 10);
        click(t, R.id.jingwai_england_ll);
        assertToast("请在指定时间段内交易");

        click(t, R.id.jingwai_collection);
        final OffshoreCollectionActivity account = open(OffshoreCollectionActivity.class, awaitStarted(t));
        // The collection account loads asynchronously; the holder name appearing means the reply
        // is in.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "张三".equals(text(account, R.id.collection_name));
            }
        });
        assertEquals("6222020200112233445", text(account, R.id.collection_jiesuanka));
        assertEquals("中国工商银行", text(account, R.id.collection_bankname));
        assertEquals("中国工商银行北京朝阳支行", text(account, R.id.collection_zhihang));

        OffshoreChooseActivity form = country(t, R.id.jingwai_usa_ll);
        assertEquals("美国商户", text(form, R.id.jingwai_text));
        assertEquals("张三", text(form, R.id.jingwai_name));
        // When paying for oneself the ID field is locked; it is typed into only after choosing to
        // pay for another.
        assertFalse(form.findViewById(R.id.jingwai_idCard).isEnabled());
        type(form, R.id.jingwai_money, "199");
        type(form, R.id.jingwai_phone, "12345678901");
        // The first number fails the phone format check and the second one passes.
        click(form, R.id.jingwai_submit);
        assertToast("手机号码格式不正确");
        type(form, R.id.jingwai_phone, "13912345678");
        click(form, R.id.jingwai_submit);
        // 199 is below this level's 200 minimum.
        assertToast("交易金额必须在200-500之间！");
        type(form, R.id.jingwai_money, "300");
        click(form, R.id.jingwai_submit);
        Intent pay = awaitStarted(form);
        assertEquals("840", pay.getStringExtra("area"));
        // The same card step as a domestic card payment, with the result labelled 境外刷卡.
        Lirun_TishiActivity done = swipe(open(Pay_UNActivity.class, pay));
        assertEquals("境外刷卡", text(done, R.id.tishi_type));
        assertEquals("1.80", text(done, R.id.tishi_fee));
        assertEquals("300.00", serverOrder(text(done, R.id.tishi_order)).getAmt());
    }

    @Test
    public void offshoreLimitsPerLevelAndCardReader() throws Exception {
        // a partner (level 2) may pay from 100 yuan
        OffshoreChooseActivity form = country(offshore("13800000001", 16), R.id.jingwai_france_ll);
        assertEquals("法国商户", text(form, R.id.jingwai_text));
        type(form, R.id.jingwai_phone, "13912345678");
        // 99 is just under the partner minimum, and 100 is accepted.
        type(form, R.id.jingwai_money, "99");
        click(form, R.id.jingwai_submit);
        assertToast("交易金额必须在100-500之间！");
        type(form, R.id.jingwai_money, "100");
        click(form, R.id.jingwai_submit);
        Pay_UNActivity pay = open(Pay_UNActivity.class, awaitStarted(form));
        // Each country sends its own area value in the extra: 250 here and 840 for the USA above.
        assertEquals("250", pay.getIntent().getStringExtra("area"));
        assertEquals("￥ 100.00", text(pay, R.id.pay_un_amount));

        // paying for someone else, without a card reader
        form = country(offshore("13800000003", 16), R.id.jingwai_england_ll);
        // Paying for another requires a holder name, and the ID field becomes typeable.
        click(form, R.id.jingwai_taren_tv);
        type(form, R.id.jingwai_money, "200");
        click(form, R.id.jingwai_submit);
        assertToast("持卡人姓名不可为空！");
        type(form, R.id.jingwai_name, "李四");
        type(form, R.id.jingwai_idCard, "110101198001010011");
        type(form, R.id.jingwai_phone, "13912345678");
        click(form, R.id.jingwai_submit);
        // With no card reader, this merchant is sent to the tips screen instead of the card
        // screen.
        open(ShuaKaTipsActivity.class, awaitStarted(form));
    }
}
