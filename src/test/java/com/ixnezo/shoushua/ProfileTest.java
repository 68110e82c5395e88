/*
 * Robolectric tests that drive the profile screens: the upgrade and rate pages, the agent page's
 * phone button, editing the settlement card, and the real-name check followed by the photo upload.
 * Screens built on their own are linked by hand: an intent a screen started is taken from its
 * shadow, used to build the next screen, and that screen's result code and intent are fed back
 * with receiveResult. Two helpers run these round trips: pickBranch for the bank search and
 * takePhoto for the example screen plus the camera. MediaProvider must be registered under
 * MediaStore.AUTHORITY before the upload screen is built.
 */
package com.ixnezo.shoushua;

import static com.ixnezo.shoushua.CustomersProfitTest.openFromServices;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.dalvolor.shoushua.R;
import com.ixnezo.shoushua.activity.AccountAuthActivity;
import com.ixnezo.shoushua.activity.AccountAuthCheckActivity;
import com.ixnezo.shoushua.activity.JoinDailiActivity;
import com.ixnezo.shoushua.activity.MyInfoActivity;
import com.ixnezo.shoushua.activity.MyRateActivity;
import com.ixnezo.shoushua.activity.SearchBankActivity;
import com.ixnezo.shoushua.activity.ToastTakePhotoActivity;
import com.ixnezo.shoushua.activity.UpdataInfoActivity;
import com.ixnezo.shoushua.activity.WoyaoShengjiActivity;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends TestSupport {

    /**
     * Pairs ids[i] with texts[i] by position, so texts needs at least as many entries as ids or
     * the loop throws ArrayIndexOutOfBoundsException; extra texts are ignored.
     */
    private static void assertTexts(Activity a, int[] ids, String... texts) {
        for (int i = 0; i < ids.length; i++) {
            assertEquals(texts[i], text(a, ids[i]));
        }
    }

    @Test
    public void upgradePageAndMyRatesShowTheRates() throws Exception {
        Intent intent = openFromServices(R.id.fuwu_join); // level 1: join as partner
        assertEquals(WoyaoShengjiActivity.class.getName(), intent.getComponent().getClassName());
        WoyaoShengjiActivity up = Robolectric.buildActivity(WoyaoShengjiActivity.class, intent).setup().get();
        // Only this field is waited for; the assertTexts below reads the other fields at once, so
        // they must already be filled when it shows "99".
        awaitText(up, R.id.uptate11, "99");
        // The nine ids and nine texts line up one to one, so "0.6%" belongs to uptate1 and "50" to
        // uptate12.
        assertTexts(up, new int[] {R.id.uptate1, R.id.uptate2, R.id.uptate4, R.id.uptate5, R.id.uptate6,
                R.id.uptate7, R.id.uptate9, R.id.uptate10, R.id.uptate12},
                "0.6%", "0.38%", "0.45%", "0.55%", "0.55%", "0.35%", "0.4%", "0.49%", "50");

        // Built with no intent, so the rates come from the signed-in state and not from the
        // upgrade page opened above.
        MyRateActivity rate = Robolectric.buildActivity(MyRateActivity.class).setup().get();
        awaitText(rate, R.id.myrate5, "0.55%");
        assertTexts(rate, new int[] {R.id.myrate1, R.id.myrate2, R.id.myrate4, R.id.myrate6, R.id.myrate7,
                R.id.myrate9, R.id.myrate10}, "0.38%", "0.45%", "0.6%", "0.35%", "0.4%", "0.55%", "0.49%");
        // Only the first image is checked for visibility, but the loop below needs both images to
        // have a drawable loaded.
        assertEquals(View.VISIBLE, rate.findViewById(R.id.myrate_putong_img).getVisibility()); // level 1
        for (int art : new int[] {R.id.myrate_putong_img, R.id.myrate_hehuoren_img}) {
            assertNotNull(((ImageView) rate.findViewById(art)).getDrawable());
        }
        // The tips link must lead back to the upgrade page, which is read from the rate screen's
        // queue of started activities.
        rate.findViewById(R.id.myrate_tips).performClick();
        assertEquals(WoyaoShengjiActivity.class.getName(),
                shadowOf(rate).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void joinAgentDialsTheServicePhone() throws Exception {
        signIn();
        JoinDailiActivity join = Robolectric.buildActivity(JoinDailiActivity.class).setup().get();
        assertEquals("400-800-8000", text(join, R.id.daili_phone));
        join.findViewById(R.id.daili_call_phone).performClick();
        Intent call = shadowOf(join).getNextStartedActivity();
        // Either ACTION_DIAL or ACTION_CALL passes; only the action and the tel: data are fixed.
        assertTrue(Intent.ACTION_DIAL.equals(call.getAction()) || Intent.ACTION_CALL.equals(call.getAction()));
        assertEquals("tel:400-800-8000", call.getDataString());
    }

    /** Types the card, looks its bank up and picks the branch whose name holds the keyword. */
    private static void pickBranch(Activity a, int cardEdit, int branchView, String card, String bankId,
                                   String keyword) throws Exception {
        ((EditText) a.findViewById(cardEdit)).setText(card);
        // The card has to be typed before this click, because the search intent's bankId is
        // derived from it; for example "6228480010998877665" must give "103".
        a.findViewById(branchView).performClick();
        Intent search = awaitStarted(a);
        assertEquals(bankId, search.getStringExtra("bankId"));
        SearchBankActivity s = Robolectric.buildActivity(SearchBankActivity.class, search).setup().get();
        ((EditText) s.findViewById(R.id.search_bank_keyword_edit)).setText(keyword);
        s.findViewById(R.id.search_bank_btn).performClick();
        final ListView list = (ListView) s.findViewById(R.id.search_bank_list);
        // Search results arrive asynchronously, so the list has no adapter until they come in.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        // The keyword must narrow the results to exactly one branch, which row 0 then selects.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertTrue(s.isFinishing());
        // The search screen's result has to be delivered to the caller by hand, because the two
        // activities were built separately.
        shadowOf(a).receiveResult(search, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
    }

    @Test
    public void myInfoShowsAndEditsTheSettlementCard() throws Exception {
        signIn();
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        // The name appearing marks the profile load; the other fields are then read without
        // waiting.
        awaitText(info, R.id.info_name, "张三");
        assertTexts(info, new int[] {R.id.info_idcard, R.id.info_jiesuanka, R.id.info_bankname, R.id.info_zhihang},
                "110101199001011234", "6222020200112233445", "中国工商银行", "中国工商银行北京朝阳支行");
        // The level image is identified by the resource it was created from, here the level-1
        // drawable.
        assertEquals(R.drawable.info_putong,
                shadowOf(((ImageView) info.findViewById(R.id.info_lev)).getDrawable()).getCreatedFromResId());

        info.findViewById(R.id.updata_info).performClick();
        // The intent is kept so that the edit screen's result can later be fed back to the info
        // screen against it.
        Intent edit = startedForResult(info);
        UpdataInfoActivity up = Robolectric.buildActivity(UpdataInfoActivity.class, edit).setup().get();
        assertEquals("张三", text(up, R.id.updata_name));
        // The checks run in order: with an empty card the branch click toasts that the account is
        // empty; a card that is not a debit card gives the debit-card toast; submitting without a
        // branch gives the branch-empty toast.
        up.findViewById(R.id.updata_zhihang).performClick();
        assertEquals("结算账号不可为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) up.findViewById(R.id.updata_card_num_edit)).setText("4380880012345678");
        up.findViewById(R.id.updata_zhihang).performClick();
        awaitToast("请输入储蓄卡号！");
        up.findViewById(R.id.updata_submit_btn).performClick();
        assertEquals("支行信息不可为空！", ShadowToast.getTextOfLatestToast());
        // pickBranch overwrites the card that was rejected earlier, and the chosen branch name
        // then appears on the branch view.
        pickBranch(up, R.id.updata_card_num_edit, R.id.updata_zhihang, "6228480010998877665", "103", "上海");
        assertEquals("中国农业银行上海徐汇支行", text(up, R.id.updata_zhihang));
        up.findViewById(R.id.updata_submit_btn).performClick();
        awaitToast("修改成功！");
        assertEquals(Activity.RESULT_OK, shadowOf(up).getResultCode());

        // The info screen reloads only after the edit result is handed back, so the new card is
        // awaited rather than read at once.
        shadowOf(info).receiveResult(edit, Activity.RESULT_OK, shadowOf(up).getResultIntent());
        awaitText(info, R.id.info_jiesuanka, "6228480010998877665");
        assertEquals("中国农业银行", text(info, R.id.info_bankname));
        assertEquals("中国农业银行上海徐汇支行", text(info, R.id.info_zhihang));
    }

    @Test
    public void realNameCheckThenPhotoUpload() throws Exception {
        signIn();
        AccountAuthCheckActivity check = Robolectric.buildActivity(AccountAuthCheckActivity.class).setup().get();
        // The phone field is filled with the signed-in PHONE.
        assertEquals(PHONE, text(check, R.id.auth_phone));
        ((EditText) check.findViewById(R.id.id_num_edit)).setText("12345");
        ((EditText) check.findViewById(R.id.balance_account_name_edit)).setText("张三");
        ((EditText) check.findViewById(R.id.balance_account_num_edit)).setText("6259060087654321");
        check.findViewById(R.id.auth_zhihang).performClick();
        awaitToast("请输入储蓄卡号！"); // a credit card cannot be the settlement card
        pickBranch(check, R.id.balance_account_num_edit, R.id.auth_zhihang, "6222020200112233445", "102", "海淀");
        check.findViewById(R.id.submit_bt_next).performClick();
        // A loading dialog is shown first, so the wait is for a later dialog whose content frame
        // exists.
        await(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog(); // after the loading dialog
                return d != null && d.findViewById(com.gokuai.library.R.id.lib_dialog_content) != null;
            }
        });
        ViewGroup content = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(com.gokuai.library.R.id.lib_dialog_content)).getChildAt(0); // image, then text
        // The message is the last child of the inner group, after the image.
        assertEquals("身份证号格式不正确", ((TextView) content.getChildAt(content.getChildCount() - 1)).getText().toString());
        ((EditText) check.findViewById(R.id.id_num_edit)).setText("110101199001011234");
        check.findViewById(R.id.submit_bt_next).performClick();
        Intent next = awaitStarted(check);
        assertEquals(AccountAuthActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(check.isFinishing());

        // Registered before the upload screen exists, so that its media-store calls reach the test
        // provider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        ActivityController<AccountAuthActivity> c = Robolectric.buildActivity(AccountAuthActivity.class, next).setup();
        c.get().findViewById(R.id.submit_bt).performClick();
        // Submitting with no photos is refused first, with a toast for photo 1.
        assertEquals("审核照片1不可为空！", ShadowToast.getTextOfLatestToast());
        // Slot shenfengz expects example type "1" and shenfenq expects "3"; the second photo also
        // survives a rebuild of the screen.
        takePhoto(c, R.id.shenfengz, "1", false);
        takePhoto(c, R.id.shenfenq, "3", true);
        final AccountAuthActivity auth = c.get();
        auth.findViewById(R.id.submit_bt).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return auth.isFinishing();
            }
        });
        // The broadcast checked is the last one the application sent, so it must be sent when the
        // upload finishes.
        assertEquals("action.auth1", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()
                .get(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1).getAction());
    }

    /** Stands for the device's media provider: the platform has it scan a camera's output file (arg). */
    public static class MediaProvider extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media" + arg));
            return out;
        }

        /**
         * The remaining operations do nothing and return null or 0.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Example screen, then the camera: its result is a real JPEG written where it was asked to. With
     * recreate the system rebuilds the screen while the camera is in front.
     */
    private static void takePhoto(ActivityController<AccountAuthActivity> c, int slot, String type, boolean recreate)
            throws Exception {
        AccountAuthActivity auth = c.get();
        // Tapping a photo slot first opens the example screen, whose "type" extra names the slot.
        auth.findViewById(slot).performClick();
        Intent example = shadowOf(auth).getNextStartedActivity();
        assertEquals(type, example.getStringExtra("type"));
        ToastTakePhotoActivity t = Robolectric.buildActivity(ToastTakePhotoActivity.class, example).setup().get();
        t.findViewById(R.id.toast_takephoto_submit).performClick();
        // Confirming the example screen returns its result to the upload screen, which then starts
        // the camera intent read next.
        shadowOf(auth).receiveResult(example, shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
        Intent camera = shadowOf(auth).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The file path comes from the EXTRA_OUTPUT URI the screen put in the camera intent.
        File file = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // A 64x48 RGB image written as JPEG, so the screen decodes a real picture from the file.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file);
        if (recreate) {
            // The controller rebuilds the activity, and auth now points to the new instance, which
            // must still know the output file it asked the camera to use.
            auth = c.recreate().get();
        }
        // The result carries no data intent, so the image can only come from the file written
        // above.
        shadowOf(auth).receiveResult(camera, Activity.RESULT_OK, null);
        assertFalse(((ImageView) auth.findViewById(slot)).getDrawable() == null);
    }
}
