/*
 * Broad Robolectric smoke tests. The login screen refuses an empty phone, and the main screen
 * shows four tabs and swaps its content fragment. Every activity the package declares can be built
 * and brought up for a signed-in user, except those that need their caller's extras.
 */
package com.ixnezo.shoushua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.RadioButton;
import com.dalvolor.shoushua.R;
import com.ixnezo.shoushua.activity.FragmentMain;
import com.ixnezo.shoushua.activity.FragmentMore;
import com.ixnezo.shoushua.activity.MainActivity;
import com.ixnezo.shoushua.authenticator.AuthenticatorActivity;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AppTest extends TestSupport {
    @Test
    public void loginRefusesEmptyPhone() {
        AuthenticatorActivity a = Robolectric.buildActivity(AuthenticatorActivity.class).setup().get();
        ((Button) a.findViewById(R.id.login_btn)).performClick();
        // ShadowToast keeps the latest toast, so its text is compared with the string resource
        // itself, not a copied literal.
        assertEquals(a.getString(R.string.account_cannot_null), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mainShowsFourTabsAndSwapsFragments() throws Exception {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int id : new int[] {R.id.rb_main, R.id.rb_account, R.id.rb_setting, R.id.rb_more}) {
            assertTrue(main.findViewById(id).isShown());
        }
        // The first tab's fragment fills the content frame at start; after the more tab is tapped
        // and pending transactions run, it must be replaced.
        assertTrue(current(main) instanceof FragmentMain);
        ((RadioButton) main.findViewById(R.id.rb_more)).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(current(main) instanceof FragmentMore);
    }

    /**
     * Whatever fragment currently occupies the content frame.
     */
    private static Fragment current(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    @Test
    public void everyScreenOpensForASignedInUser() throws Exception {
        signIn();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ActivityInfo[] activities = pm.getPackageInfo("com.dalvolor.shoushua", PackageManager.GET_ACTIVITIES).activities;
        // Guards against the lookup returning few activities, which would let the loop pass while
        // checking little.
        assertTrue(activities.length > 50);
        // These read the extras their callers pass; the job tests open them from their callers.
        List<String> needCaller = Arrays.asList("OffshoreChooseActivity", "PromotionActivity", "MyCustomerActivity",
                "MyProfiteActivity", "MsgContentActivity", "CustomerHelpsActivity", "DaiKuanWebActivity",
                "ProfiteDetailActivity", "Qrcode_qq_weixinActivity", "MyCustomerItemActivity", "QRCodeActivity",
                "WodeErweimaActivity");
        StringBuilder failed = new StringBuilder();
        for (ActivityInfo info : activities) {
            // Matched by simple class name, the text after the last dot, so the list holds bare
            // names.
            if (needCaller.contains(info.name.substring(info.name.lastIndexOf('.') + 1))) {
                continue;
            }
            // Failures are collected instead of thrown, so one run lists every screen that fails
            // to start, each with its exception and first stack frame; an empty report passes.
            try {
                Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class)).setup();
            } catch (Throwable t) {
                StackTraceElement at = t.getStackTrace().length > 0 ? t.getStackTrace()[0] : null;
                failed.append(info.name).append(": ").append(t).append(" at ").append(at).append('\n');
            }
        }
        assertEquals("", failed.toString());
    }
}
