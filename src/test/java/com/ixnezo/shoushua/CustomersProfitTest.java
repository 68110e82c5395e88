/*
 * Robolectric tests of the customer and profit screens reached from the services tab.
 * openFromServices signs in, taps a tile and returns the intent it starts, and each test builds
 * the target screen from that intent and waits for replies. post adds customers by calling the API
 * directly, and pull fakes a finger drag to drive the pull-to-refresh lists. goOffline makes
 * requests fail so the no-reply paths can be tested. Another test checks that profit data crosses
 * a Parcel.
 */
package com.ixnezo.shoushua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import com.dalvolor.shoushua.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixnezo.shoushua.activity.MainActivity;
import com.ixnezo.shoushua.activity.MyCustomerActivity;
import com.ixnezo.shoushua.activity.MyCustomerItemActivity;
import com.ixnezo.shoushua.activity.MyProfiteActivity;
import com.ixnezo.shoushua.activity.MyProfiteItemActivity;
import com.ixnezo.shoushua.activity.ProfiteDetailActivity;
import com.ixnezo.shoushua.data.LirunData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

public class CustomersProfitTest extends TestSupport {

    /** Opens a tile of the services tab once its reply is in; returns the started intent. */
    static Intent openFromServices(int tile) throws Exception {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_setting).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        final View v = main.findViewById(tile);
        Intent next;
        do { // the tile waits for the services reply ("请稍候" until then)
            v.performClick();
            // Idling the main looper 50 ms per round lets the reply be handled; the loop ends only
            // once a tap starts an activity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            next = shadowOf(main).getNextStartedActivity();
        } while (next == null);
        return next;
    }

    /**
     * Counts data rows only: the adapter count includes header and footer views, so 12 items with
     * one header and one footer give 10.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * setDoOutput makes HttpURLConnection send a POST with the form as its body. Opening the input
     * stream waits for the answer and throws on an error status, which fails the test.
     */
    private static void post(String method, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(HandBrushHttpEngine.URL_API_SERVER + "/app/" + method)
                .openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        c.getInputStream().close();
    }

    /** A finger pull on the view: dy < 0 pulls up (next page), dy > 0 pulls down (reload). */
    private static void pull(View v, int dy) {
        // Lets pending main-thread work run first, so the view has a height for the midpoint
        // below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        int y = v.getHeight() / 2;
        // Sends 22 events at x = 50 with one timestamp: a DOWN, 20 MOVEs and an UP. y moves from
        // the middle in twentieths of dy, so dy = -600 steps 30 pixels up per move. min(i, 20)
        // keeps the UP at the full offset.
        for (int i = 0; i <= 21; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 21 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 50, y + dy * Math.min(i, 20) / 20, 0));
        }
    }

    private static void awaitRows(final ListView list, final int n) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return rows(list) == n;
            }
        });
    }

    @Test
    public void myCustomersCountsAndPagedLevelListWithTabs() throws Exception {
        // The 8 customers are registered with PHONE as referrer, so they count toward PHONE's
        // totals.
        for (int i = 0; i < 8; i++) { // 8 new first-level customers today: 11 in all, pages of 10
            String phone = "1370000000" + i;
            post("obtainAuthCode", "type=0&phone=" + phone);
            post("regist", "password=1&recommPhone=" + PHONE + "&phone=" + phone + "&authCode=" + StubServer.sentCode(phone));
        }
        Intent intent = openFromServices(R.id.fuwu_myCustomer);
        assertEquals(MyCustomerActivity.class.getName(), intent.getComponent().getClassName());
        MyCustomerActivity mine = Robolectric.buildActivity(MyCustomerActivity.class, intent).setup().get();
        // Waits for the first-level count, then idles 2 seconds so the fields filled by later
        // replies are set before they are read directly.
        awaitText(mine, R.id.yiji_shuliang, "11");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // 13 in all is 11 first-level plus 1 second-level plus 1 third-level; 9 new means the 8
        // just registered plus one more counted by the server.
        assertEquals("13", text(mine, R.id.kehu_shuzi));
        assertEquals("9", text(mine, R.id.customer_xinzeng));
        assertEquals("9", text(mine, R.id.yiji_xinzeng));
        assertEquals("1", text(mine, R.id.erji_shuliang));
        assertEquals("1", text(mine, R.id.sanji_shuliang));
        assertEquals(View.GONE, mine.findViewById(R.id.dailikehu_ll).getVisibility()); // role CUSTOMER

        mine.findViewById(R.id.yijikehu_ll).performClick();
        MyCustomerItemActivity level = Robolectric.buildActivity(MyCustomerItemActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        assertEquals("一级客户", level.getTitle().toString());
        // The cast reaches the pull-to-refresh wrapper, whose inner ListView holds the rows.
        final PullToRefreshBase<ListView> ptr = (PullToRefreshBase<ListView>) level.findViewById(R.id.kehu_list);
        ListView list = ptr.getRefreshableView();
        awaitText(level, R.id.mycustomer_count, "11个");
        // The first page holds 10 of the 11 customers.
        assertEquals(10, rows(list));
        String live = goOffline(); // a failed pull-up ends, and the next one asks for page 2 again
        // Scrolling to the end makes the upward pull a request for the next page.
        list.setSelection(10);
        pull(ptr, -600);
        awaitRefreshEnd(ptr);
        // Puts back the address goOffline returned, so the retry reaches the server.
        HandBrushHttpEngine.URL_API_SERVER = live;
        list.setSelection(10);
        pull(ptr, -600);
        // The retried page 2 adds the eleventh row.
        awaitRows(list, 11);
        list.setSelection(11);
        pull(ptr, -600);
        // With all 11 shown, a further pull only brings the no-more-data toast.
        awaitToast("暂无更多数据！");
        assertEquals(11, rows(list));
        list.setSelection(0);
        pull(ptr, 600);
        // A downward pull reloads from page 1, back to 10 rows.
        awaitRows(list, 10);

        // The two filter tabs reload the list: one gives 10 customers with a note in the count,
        // the other 1.
        level.findViewById(R.id.mycustomer_weirenzheng).performClick();
        awaitText(level, R.id.mycustomer_count, "10个（未提交结算卡或未拍照）");
        level.findViewById(R.id.mycustomer_yirenzheng).performClick();
        awaitRows(list, 1);
        assertEquals("1个", text(level, R.id.mycustomer_count));
        // ListView positions include header views, so the first data row sits at the header count.
        int pos = list.getHeaderViewsCount(); // a row offers to dial the customer
        list.performItemClick(null, pos, list.getAdapter().getItemId(pos));
        // The row opens a confirm dialog; its positive button starts a dial intent with the
        // number, not a call.
        ShadowDialog.getLatestDialog().findViewById(com.gokuai.library.R.id.lib_dialog_positive).performClick();
        Intent dial = shadowOf(level).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());
    }

    @Test
    public void profitDetailAndWithdrawalLowersBalance() throws Exception {
        Intent intent = openFromServices(R.id.fuwu_myProfite);
        MyProfiteActivity profit = Robolectric.buildActivity(MyProfiteActivity.class, intent).setup().get();
        awaitText(profit, R.id.lirun_zongji, "￥54.8");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The available balance shows two decimals, while the total shows one.
        assertEquals("356.80", text(profit, R.id.lirun_weiti));
        ExpandableListView list = list(profit);
        // Four child rows under the first group, addressed by child index through clickChild.
        assertEquals(4, list.getExpandableListAdapter().getChildrenCount(0)); // newest first
        clickChild(list, 1); // the 2024-04 withdrawal
        assertEquals("支出无详细信息", ShadowToast.getTextOfLatestToast());
        clickChild(list, 2); // upgrade rebate
        ProfiteDetailActivity d = Robolectric.buildActivity(ProfiteDetailActivity.class,
                shadowOf(profit).getNextStartedActivity()).setup().get();
        awaitText(d, R.id.lirun_type, "升级订单");
        assertEquals("￥99.00", text(d, R.id.lirun_paymoney));
        assertEquals("￥50.00", text(d, R.id.lirun_profitemoney));

        profit.findViewById(R.id.lirun_submit).performClick();
        Intent withdraw = shadowOf(profit).getNextStartedActivity();
        // The extra carries the balance unpadded: 356.80 on screen, "356.8" in the intent.
        assertEquals("356.8", withdraw.getStringExtra("money"));
        MyProfiteItemActivity item = Robolectric.buildActivity(MyProfiteItemActivity.class, withdraw).setup().get();
        awaitText(item, R.id.lirun_name, "张三");
        item.findViewById(R.id.lirun_submit).performClick();
        awaitToast("提现成功");

        // the page shows the lowered balance and the withdrawal; nothing is left to withdraw
        profit = Robolectric.buildActivity(MyProfiteActivity.class, intent).setup().get();
        // A fresh activity from the same intent reloads: the total is unchanged by the withdrawal.
        awaitText(profit, R.id.lirun_zongji, "￥54.8");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("0.00", text(profit, R.id.lirun_weiti));
        assertEquals(5, list(profit).getExpandableListAdapter().getChildrenCount(0));
        profit.findViewById(R.id.lirun_submit).performClick();
        item = Robolectric.buildActivity(MyProfiteItemActivity.class, shadowOf(profit).getNextStartedActivity())
                .setup().get();
        item.findViewById(R.id.lirun_submit).performClick();
        // With nothing left, a second withdrawal is refused and the screen stays open.
        awaitToast("无可提现金额");
        assertFalse(item.isFinishing());
    }

    /** With no profit reply (offline) withdrawing and pulling up do nothing, and the pull ends. */
    @Test
    public void profitPageWithoutReply() throws Exception {
        // The intent is fetched while online, so only the profit screen's own requests fail.
        Intent intent = openFromServices(R.id.fuwu_myProfite);
        goOffline();
        MyProfiteActivity profit = Robolectric.buildActivity(MyProfiteActivity.class, intent).setup().get();
        profit.findViewById(R.id.lirun_submit).performClick();
        // Without a reply there is no balance, so the withdraw button starts nothing.
        assertNull(shadowOf(profit).getNextStartedActivity());
        pull(profit.findViewById(R.id.profite_expandableListView), -600);
        awaitRefreshEnd((PullToRefreshBase<?>) profit.findViewById(R.id.profite_expandableListView));
    }

    /** Profit data with its rows crosses an Intent (a Parcel) whole. */
    @Test
    public void profitDataParcelsWithItsRows() {
        // Gson fills the object with one row, so the Parcelable write has real rows to carry.
        LirunData data = new Gson().fromJson("{\"count\":1,\"profite\":[{\"amount\":50,\"biz_type\":\"升级订单\"}]}",
                LirunData.class);
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(data, 0);
        // Reading must start where writing began, so the position is reset to 0.
        parcel.setDataPosition(0);
        LirunData back = parcel.readParcelable(LirunData.class.getClassLoader());
        assertEquals("升级订单", back.getList().get(0).getBiz_type());
        // A delta of 0 demands that 50 comes back exactly.
        assertEquals(50, back.getList().get(0).getAmount(), 0);
    }

    private static void awaitRefreshEnd(final PullToRefreshBase<?> ptr) throws Exception {
        // A refresh must be running first, so a pull that never started cannot pass as ended.
        assertTrue(ptr.isRefreshing());
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !ptr.isRefreshing();
            }
        });
    }

    @Test
    public void agentTabShowsAgentProfitAndWithdrawsIt() throws Exception {
        MyProfiteActivity profit = Robolectric.buildActivity(MyProfiteActivity.class,
                openFromServices(R.id.fuwu_myProfite)).setup().get();
        awaitText(profit, R.id.lirun_zongji, "￥54.8");
        profit.findViewById(R.id.agent).performClick();
        // The agent tab reloads the same screen with agent figures.
        awaitText(profit, R.id.lirun_zongji, "￥13.0");
        ExpandableListView list = list(profit);
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
        clickChild(list, 0);
        assertEquals("境外返佣无详细信息", ShadowToast.getTextOfLatestToast());
        clickChild(list, 1);
        ProfiteDetailActivity d = Robolectric.buildActivity(ProfiteDetailActivity.class,
                shadowOf(profit).getNextStartedActivity()).setup().get();
        awaitText(d, R.id.lirun_type, "刷卡支付");
        assertEquals("￥2.00", text(d, R.id.lirun_agent));
        assertEquals("￥1.00", text(d, R.id.lirun_customer));
        profit.findViewById(R.id.lirun_submit).performClick();
        Intent withdraw = shadowOf(profit).getNextStartedActivity();
        assertEquals("88.0", withdraw.getStringExtra("money"));
        // The agent withdrawal carries the agent balance and the customer type AGENT.
        assertEquals("AGENT", withdraw.getStringExtra("customerType"));
    }

    private static ExpandableListView list(Activity a) {
        return ((PullToRefreshBase<ExpandableListView>) a.findViewById(R.id.profite_expandableListView))
                .getRefreshableView();
    }

    /**
     * Turns group 0, child n into the flat position, which counts the group header and expanded
     * children, then clicks that row. With no header views, child 1 is flat position 2.
     */
    private static void clickChild(ExpandableListView list, int child) {
        long packed = ExpandableListView.getPackedPositionForChild(0, child);
        int flat = list.getFlatListPosition(packed);
        list.performItemClick(null, flat, list.getItemIdAtPosition(flat));
    }
}
