package com.ixnezo.shoushua;

import static org.junit.Assert.assertEquals;

import android.widget.Button;
import com.dalvolor.shoushua.R;
import com.ixnezo.shoushua.authenticator.AuthenticatorActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void emptyPhoneRefused() {
        AuthenticatorActivity a = Robolectric.buildActivity(AuthenticatorActivity.class).setup().get();
        ((Button) a.findViewById(R.id.login_btn)).performClick();
        assertEquals(a.getString(R.string.account_cannot_null), ShadowToast.getTextOfLatestToast());
    }
}
