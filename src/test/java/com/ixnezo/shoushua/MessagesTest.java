/*
 * Exercises the messages tab's paged list: the first load, paging by pulling up, marking one or
 * all messages read, and the end-of-list toast. It also checks that the cached first page is shown
 * when the server is down or a pull fails. Each test opens a MainActivity on the messages tab and
 * waits on the row count of the list wrapped inside the PullToRefreshListView. The helpers
 * subtract the header and footer views, so counts and indexes refer to messages only. Page one
 * holds ten messages and page two three, so 10 and 13 tell which pages are shown.
 */
package com.ixnezo.shoushua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import com.dalvolor.shoushua.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnezo.shoushua.activity.MainActivity;
import com.ixnezo.shoushua.activity.MsgContentActivity;
import com.ixnezo.shoushua.data.HomeMessageData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import java.util.concurrent.Callable;
import org.junit.Test;
import org.robolectric.Robolectric;

public class MessagesTest extends TestSupport {

    /** First and second page, read one and read all (each reloads page 1), pull up past the last, then the cached first page offline. */
    @Test
    public void messagesPageReadAndCache() throws Exception {
        signIn();
        MainActivity left = openMessages(); // another tab before the list came: its reply is dropped
        ((RadioButton) left.findViewById(R.id.rb_main)).performClick();
        left.getSupportFragmentManager().executePendingTransactions();
        // The abandoned tab's request is waited out before the second activity opens, so its reply
        // cannot land in the list under test.
        awaitReplies();
        MainActivity main = openMessages();
        final ListView list = ((PullToRefreshListView) main.findViewById(R.id.message_listview)).getRefreshableView();
        awaitRows(list, 10);
        // A row reads as title|content|tip visibility; VISIBLE here means the newest message
        // starts unread.
        assertEquals("新客户注册|您推荐的客户13800000002已注册。|" + View.VISIBLE, row(list, 0));

        pullUp((PullToRefreshListView) main.findViewById(R.id.message_listview));
        // Page two adds three rows after the ten of page one.
        awaitRows(list, 13);

        // an unread message is marked read, then opens; the list is page 1 again, its tip gone
        final TextView badge = (TextView) main.findViewById(R.id.main_tab_new_message);
        tap(list, 0);
        Intent intent = awaitStarted(main);
        assertEquals(MsgContentActivity.class.getName(), intent.getComponent().getClassName());
        // State "0" means the tapped message was unread when it was tapped.
        assertEquals("0", intent.getStringExtra("state"));
        MsgContentActivity content = Robolectric.buildActivity(MsgContentActivity.class, intent).setup().get();
        assertEquals("新客户注册", ((TextView) content.findViewById(R.id.msg_title_tv)).getText().toString());
        assertEquals("您推荐的客户13800000002已注册。", ((TextView) content.findViewById(R.id.msg_content_tv)).getText().toString());
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Only the tapped row turns read. The next row keeps its tip and the tab badge
                // stays, since other unread messages remain, and the list is back to ten rows.
                return rows(list) == 10 && row(list, 0).endsWith("|" + View.INVISIBLE)
                        && row(list, 1).endsWith("|" + View.VISIBLE) && badge.getVisibility() == View.VISIBLE;
            }
        });

        // read all after a second page: every tip and the tab badge go, the list is page 1 again
        pullUp((PullToRefreshListView) main.findViewById(R.id.message_listview));
        awaitRows(list, 13);
        main.findViewById(R.id.message_check).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                // After read all the badge is GONE rather than INVISIBLE, and the fourth row's tip
                // is hidden too, on a list reloaded to page one.
                return badge.getVisibility() == View.GONE && rows(list) == 10 && row(list, 3).endsWith("|" + View.INVISIBLE);
            }
        });
        // a read message opens at once
        tap(list, 1);
        // A read message starts its screen without waiting on a reply, so the started intent can
        // be taken at once instead of awaited.
        intent = shadowOf(main).getNextStartedActivity();
        assertEquals("1", intent.getStringExtra("state"));
        assertEquals("利润到账", ((HomeMessageData) intent.getParcelableExtra("HomeMessageData")).getTitle());

        pullUp((PullToRefreshListView) main.findViewById(R.id.message_listview));
        awaitRows(list, 13);
        // The thirteenth row is the last message there is.
        assertEquals("系统通知|欢迎使用本应用收款。|" + View.INVISIBLE, row(list, 12));
        pullUp((PullToRefreshListView) main.findViewById(R.id.message_listview));
        awaitToast("已无更多信息！");
        // A pull-up past the last page adds nothing and leaves the thirteen rows in place.
        assertEquals(13, rows(list));

        server.stop(0);
        main = openMessages();
        ListView offline = ((PullToRefreshListView) main.findViewById(R.id.message_listview)).getRefreshableView();
        // With the server stopped, a fresh screen still shows ten rows from the cache, and the
        // cache holds the earlier read-all, since row 0 is no longer unread.
        awaitRows(offline, 10);
        assertEquals("新客户注册|您推荐的客户13800000002已注册。|" + View.INVISIBLE, row(offline, 0));
    }

    /** A failed pull ends, with or without a cached page 1; after one the next pull-up asks for page 2 again. */
    @Test
    public void failedPullEndsAndKeepsItsPage() throws Exception {
        signIn();
        // goOffline returns the live server URL, which is put back below by assigning it again.
        String live = goOffline();
        final PullToRefreshListView empty = (PullToRefreshListView) openMessages().findViewById(R.id.message_listview);
        awaitReplies();
        pullUp(empty); // nothing cached yet
        // The pull starts a refresh even though nothing is cached and the request will fail; the
        // wait below checks that the refresh ends.
        assertTrue(empty.isRefreshing());
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !empty.isRefreshing();
            }
        });

        HandBrushHttpEngine.URL_API_SERVER = live;
        PullToRefreshListView view = (PullToRefreshListView) openMessages().findViewById(R.id.message_listview);
        ListView list = view.getRefreshableView();
        awaitRows(list, 10);
        pullUp(view);
        awaitRows(list, 13);
        goOffline();
        pullUp(view); // page 3 fails: the cached page 1 again
        awaitRows(list, 10);
        HandBrushHttpEngine.URL_API_SERVER = live;
        pullUp(view);
        // After the failed page 3, the next pull-up asks for page 2 again, so the list returns to
        // 13 rows rather than growing past them.
        awaitRows(list, 13);
    }

    /**
     * The rb_account radio button opens the messages tab; pending transactions run at once so the
     * list exists on return.
     */
    private static MainActivity openMessages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.rb_account)).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        return main;
    }

    private static void awaitRows(final ListView list, final int rows) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter is checked first because it stays null until the list is set up, and
                // rows would throw on it.
                return list.getAdapter() != null && rows(list) == rows;
            }
        });
    }

    private static int rows(ListView list) {
        // The refreshable list's adapter also counts header and footer views; subtracting them
        // leaves the message rows only.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    // title|content|visibility of the unread tip of a row
    private static String row(ListView list, int i) {
        // A fresh row view is built from the adapter with no view to reuse, so off-screen rows can
        // be read too; the index is shifted past the headers.
        View row = list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
        return ((TextView) row.findViewById(R.id.message_title_tv)).getText() + "|"
                + ((TextView) row.findViewById(R.id.message_content_tv)).getText() + "|"
                + row.findViewById(R.id.message_tips_iv).getVisibility();
    }

    private static void tap(ListView list, int i) {
        // performItemClick needs the adapter position, headers included, and the on-screen child,
        // whose index is that position minus the first visible position.
        int position = i + list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
    }

    // scrolls to the end and drags the list up past the footer
    private static void pullUp(PullToRefreshListView view) {
        ListView list = view.getRefreshableView();
        // Twenty scrolls of 200 px move the list by up to 4000 px, to reach the last row before
        // the drag.
        for (int i = 0; i < 20; i++) {
            list.scrollListBy(200);
        }
        long t = SystemClock.uptimeMillis();
        int y = view.getHeight() / 2;
        // The drag starts at mid height and moves up 10 px per event over 60 moves, 600 px in all,
        // then ends with UP at that point; every event carries the same time.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 60; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y - 10 * i, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, y - 600, 0));
    }
}
