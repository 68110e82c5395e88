/*
 * Drives MainActivity's tabs under Robolectric against the test server, checking the unread badge,
 * the startup notice dialogs, the services tab badges, the promotion screen and the return to
 * login when no user survives a rebuild. Each test signs in first and builds the activity. It
 * switches tabs by clicking radio buttons and flushes fragment transactions so the tab's views
 * exist, then waits on view state for the asynchronous replies. The texts and badge helpers read
 * views by their place in the layout, and PaymentTest also uses texts to find dialogs by their
 * wording.
 */
package com.ixnezo.shoushua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;
import com.dalvolor.shoushua.R;
import com.ixnezo.shoushua.activity.MainActivity;
import com.ixnezo.shoushua.activity.PromotionActivity;
import com.ixnezo.shoushua.authenticator.AuthenticatorActivity;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.Constants;
import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class MainTabsTest extends TestSupport {

    /** The unread badge and one dialog per notice, in order; no update dialog; the push alias is set. */
    @Test
    public void mainShowsUnreadBadgeAndNotices() throws Exception {
        signIn();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final TextView badge = (TextView) main.findViewById(R.id.main_tab_new_message);
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The badge and the notice dialogs appear asynchronously, so both are waited for
                // before anything is read.
                return badge.getVisibility() == View.VISIBLE && ShadowDialog.getShownDialogs().size() == 2;
            }
        });
        assertEquals("4", badge.getText().toString());
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // texts joins every shown text in view order, each followed by a bar, so this matches the
        // title, body and button of the first notice and nothing else.
        assertEquals("温馨提示|尊敬的用户：春节期间结算顺延，节后第一个工作日到账。|我知道了|", texts(dialogs.get(0).getWindow().getDecorView()));
        assertTrue(texts(dialogs.get(1).getWindow().getDecorView()).contains("请勿向他人透露短信验证码，谨防诈骗。"));
        boolean aliasSet = false;
        // Any matching entry under the tag counts; the OR keeps the flag set once one has been
        // seen.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("aaa")) {
            aliasSet |= "Set tag and alias success".equals(item.msg);
        }
        assertTrue(aliasSet);

        // 我知道了 closes the top notice; Back on the next one leaves the app.
        dialogs.get(1).findViewById(com.gokuai.library.R.id.lib_dialog_positive).performClick();
        // dialogs.get(1) is the one shown last; pressing its positive button must not finish the
        // activity.
        assertFalse(dialogs.get(1).isShowing());
        assertFalse(main.isFinishing());
        // Back on the remaining notice finishes MainActivity, unlike the positive button.
        dialogs.get(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    /** The services tab shows today's new customers and today's profit (whole yuan) on the badges. */
    @Test
    public void servicesTabShowsTodayCounts() throws Exception {
        signIn();
        MainActivity main = openTab(R.id.rb_setting);
        final View customers = badge(main, R.id.fuwu_myCustomer);
        final View profit = badge(main, R.id.fuwu_myProfite);
        await(new Callable<Boolean>() {
            public Boolean call() {
                // isShown needs the badge and every ancestor to be visible, so this waits until
                // both badges are actually displayed.
                return customers.isShown() && profit.isShown();
            }
        });
        assertEquals("1", ((TextView) customers).getText().toString());
        assertEquals("3", ((TextView) profit).getText().toString());
    }

    /** 推广政策 waits for the services answer, then opens with the role and shows the promotion figures. */
    @Test
    public void promotionPolicyShowsFigures() throws Exception {
        signIn();
        MainActivity main = openTab(R.id.rb_setting);
        main.findViewById(R.id.fuwu_zhengce).performClick();
        // A tap made before the services answer has arrived only gives the wait toast and starts
        // nothing.
        assertEquals("请稍候", ShadowToast.getTextOfLatestToast());
        final View customers = badge(main, R.id.fuwu_myCustomer);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return customers.isShown();
            }
        });
        // The customer badge is now showing, which means the services answer has come, so the same
        // tap opens the promotion screen.
        main.findViewById(R.id.fuwu_zhengce).performClick();
        Intent intent = awaitStarted(main);
        assertEquals("CUSTOMER", intent.getStringExtra("role"));
        final PromotionActivity promotion = Robolectric.buildActivity(PromotionActivity.class, intent).setup().get();
        // For the CUSTOMER role the promotion_daili_ll section stays GONE.
        assertEquals(View.GONE, promotion.findViewById(R.id.promotion_daili_ll).getVisibility());
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The figures load after the screen opens; a non-empty first rate means they have
                // been filled.
                return ((TextView) promotion.findViewById(R.id.profite_jiesuan_weixin)).length() > 0;
            }
        });
        StringBuilder figures = new StringBuilder();
        for (int id : new int[] {R.id.promotion_money, R.id.profite_jiesuan_weixin, R.id.profite_jiesuan_zhifubao,
                R.id.profite_jiesuan_wuka, R.id.profite_jiesuan_shuaka, R.id.profite_jiaoyifanyong1,
                R.id.profite_jiaoyifanyong2, R.id.profite_jiaoyifanyong3, R.id.profite_shengjifanyong1,
                R.id.profite_shengjifanyong2, R.id.profite_shengjifanyong3}) {
            figures.append(((TextView) promotion.findViewById(id)).getText()).append(' ');
        }
        // Eleven views in the order listed, each followed by a space, the last one included.
        assertEquals("3 0.35% 0.35% 0.45% 0.55% 万3 万2 万1 29 9 5 ", figures.toString());
        assertTrue(((TextView) promotion.findViewById(R.id.promotion_shengjifanyong_tv)).getText().toString()
                .contains("一级商户升级合伙人，返给推广人29元"));
    }

    /** Rebuilt (say after the process was gone) with no signed-in user, each tab sends to login and the screen closes. */
    @Test
    public void tabsWithoutUserGoToLogin() throws Exception {
        for (int tab : new int[] {R.id.rb_main, R.id.rb_account, R.id.rb_setting}) {
            // Each round signs in again because the previous round removed the user from memory
            // and from disk.
            signIn();
            ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
            ((RadioButton) c.get().findViewById(tab)).performClick();
            c.get().getSupportFragmentManager().executePendingTransactions();
            awaitReplies();
            // The engine's private in-memory user (reached by reflection through mUserData) and
            // the userinfo file are both removed, so the rebuilt activity finds no user in either
            // place.
            Field user = HandBrushHttpEngine.class.getDeclaredField("mUserData");
            user.setAccessible(true);
            user.set(HandBrushHttpEngine.getInstance(), null);
            assertTrue(new File(Constants.FILE_ROOT_DIR + "userinfo").delete());
            // recreate runs the activity's creation again, this time with no user available.
            MainActivity again = c.recreate().get();
            assertTrue(again.isFinishing());
            assertEquals("账号信息为空，请重新登陆！", ShadowToast.getTextOfLatestToast());
            assertEquals(AuthenticatorActivity.class.getName(),
                    shadowOf(again).getNextStartedActivity().getComponent().getClassName());
            c.pause().stop().destroy();
        }
    }

    /**
     * Builds a fresh MainActivity, selects a tab and runs the pending fragment transactions at
     * once, so the tab's views can be found by id on return.
     */
    private static MainActivity openTab(int tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(tab)).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        return main;
    }

    // the badge laid over a tile
    private static View badge(MainActivity main, int tile) {
        // Relies on the badge being the second child of the tile's parent; a layout change there
        // breaks every badge lookup.
        return ((ViewGroup) main.findViewById(tile).getParent()).getChildAt(1);
    }

    // the shown texts of a view tree, each followed by "|"
    static String texts(View view) {
        // A TextView ends the recursion, and so does a Button, since Button extends TextView; it
        // adds its text and a bar only when shown.
        if (view instanceof TextView) {
            return view.isShown() ? ((TextView) view).getText() + "|" : "";
        }
        StringBuilder sb = new StringBuilder();
        // Views that are neither text nor groups add nothing; groups are walked depth first in
        // child order, so the result follows layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
