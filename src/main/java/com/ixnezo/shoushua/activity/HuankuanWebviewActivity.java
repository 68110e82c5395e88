/*
 * Shows the signed-in user's saved credit cards in a swipe-to-delete list. Tapping a card opens a
 * repayment screen, and an image button opens a screen to add a card. On start it checks the
 * account, then requests cards of type "2"; the reply arrives in onReceivedData under api id 48,
 * which rebuilds the adapter and stretches the list to full height. A swipe calls removeItem,
 * which sends a delete request and drops the row locally at once. The delete reply (api id 50) and
 * a successful add from InsertCardActivity both trigger a fresh card request, so the list always
 * ends up matching the server.
 */
package com.ixnezo.shoushua.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.gokuai.library.BaseActionBarActivity;
import com.gokuai.library.HttpEngine;
import com.gokuai.library.util.UtilDialog;
import com.ixnezo.shoushua.adapter.CreditRepaymentAdapter;
import com.ixnezo.shoushua.data.NoCardInfo;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.views.LoadingDialog;
import com.ixnezo.shoushua.views.SlideCutListView;
import com.dalvolor.shoushua.R;

import java.util.ArrayList;

public class HuankuanWebviewActivity extends BaseActionBarActivity implements HttpEngine.DataListener,SlideCutListView.RemoveListener{
    private WebView webView;
    /**
     * Holds the cards from the latest api-48 reply and is shared by the adapter, the click handler
     * and removeItem; it stays null until that first reply arrives.
     */
    private ArrayList<NoCardInfo> cardInfo;
    private UserData userData;
    private LoadingDialog dialog;
    private CreditRepaymentAdapter noCardAdapter;
    private SlideCutListView slideCutListView;
    private ImageView huankuan;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huankuan_webview);
        dialog=new LoadingDialog(this);
        init();
    }

    private void init(){
        setTitle("信用卡还款");
        getSupportActionBar().show();
        userData=HandBrushHttpEngine.getInstance().getUserData();
        // When the check fails the activity finishes before any view is looked up, so none of the
        // listeners below are attached.
        if (!HandBrushUtil.checkAccountSign(this,userData)) {
            this.finish();
            return;
        }
        HandBrushHttpEngine.getInstance().getcardinfo(this,userData.getSaruNum(),"2");
        slideCutListView = (SlideCutListView) findViewById(R.id.huankuan_list);
        slideCutListView.setRemoveListener(this);
        slideCutListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id is used as the index into cardInfo, so it must equal the row's
                // position in that list.
                NoCardInfo card=cardInfo.get((int) id);
                Intent intent=new Intent(HuankuanWebviewActivity.this,CreditRepaymentActivity.class);
                intent.putExtra(CreditRepaymentActivity.class.getSimpleName(),card);
                startActivity(intent);
            }
        });
        huankuan= (ImageView) findViewById(R.id.card_huankuan);
        huankuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent bankintent=new Intent(HuankuanWebviewActivity.this,InsertCardActivity.class);
                // Request code 0 is what onActivityResult matches to reload the list after a card
                // is added.
                startActivityForResult(bankintent, 0);
            }
        });

    }

    @Override
    public void onReceivedData(int apiId, Object object, int errorId) {
        // A network error returns here for every api id, so neither a list refresh nor a reload
        // after delete happens.
        if (errorId == HttpEngine.ERROR_NETWORK) {
            UtilDialog.showNetDisconnectDialog();
            return;
        }
        // Both branches of the delete reply reload the list; when the server refuses the delete,
        // that reload brings back the card that was already swiped out of cardInfo.
        if (apiId==50){
            if(object!=null){
                UserData user= (UserData) object;
                if(user.getResultCode()==0){
                    UtilDialog.showNormalToast(user.getErrorMsg());
                    HandBrushHttpEngine.getInstance().getcardinfo(this,userData.getSaruNum(),"2");//2是信用卡
                }else{
                    UtilDialog.showNormalToast(user.getErrorMsg());
                    HandBrushHttpEngine.getInstance().getcardinfo(this,userData.getSaruNum(),"2");//删除被拒，重新加载，恢复被滑掉的卡
                }
            }else{
                UtilDialog.showNormalToast("连接服务器失败");
            }
        }if (apiId==48){
            if(object!=null){
                cardInfo= (ArrayList<NoCardInfo>) object;
                noCardAdapter=new CreditRepaymentAdapter(this,cardInfo);
                slideCutListView.setAdapter(noCardAdapter);
                // This must follow setAdapter, because the helper measures rows through the list's
                // current adapter and returns early if there is none.
                setListViewHeightBasedOnChildren(slideCutListView);
                noCardAdapter.notifyDataSetChanged();
            }else{
                UtilDialog.showNormalToast("连接服务器失败");
            }
        }
    }

    @Override
    public void onRequestStart(int apiId) {
        // Only the card-list request shows the blocking loading dialog; delete requests run
        // without it.
        if (apiId == 48) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

    }

    @Override
    public void onRequestEnd(int apiId) {
        if (apiId == 48) {
            dialog.dismiss();
        }
    }

    @Override
    public void removeItem(SlideCutListView.RemoveDirection direction, int position) {
        switch (direction){
            case RIGHT:
                // The card id is read before remove(position), because after removal that index
                // points at a different card or past the end; both swipe directions act the same.
                HandBrushHttpEngine.getInstance().deletecardinfo(this, cardInfo.get(position).getId());
                cardInfo.remove(position);
                noCardAdapter.notifyDataSetChanged();
                break;
            case LEFT:
                HandBrushHttpEngine.getInstance().deletecardinfo(this, cardInfo.get(position).getId());
                cardInfo.remove(position);
                noCardAdapter.notifyDataSetChanged();
                break;
        }
    }

    // 以下代码的作用是，让listView显示完整的列表信息
    public static void setListViewHeightBasedOnChildren(ListView listView)
    {
        if (listView == null)
        {
            return;
        }
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
        {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) // listAdapter.getCount()返回数据项的数目
        {
            View listItem = listAdapter.getView(i, null, listView); // 获取listView的每一个item
            // Passing 0 for both measure specs means UNSPECIFIED, so each row takes its natural
            // height whatever the list width.
            listItem.measure(0, 0); // 计算子项View的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Total height is the row heights plus one divider between each pair, e.g. 3 rows of 100
        // px with a 2 px divider give 300 + 2 × 2 = 304.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1)); // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result must be OK and carry an Intent; InsertCardActivity returns its own starting
        // Intent, so a successful add passes this test.
        if(requestCode==0&&resultCode==RESULT_OK&&data!=null){
            //更新
            HandBrushHttpEngine.getInstance().getcardinfo(this,userData.getSaruNum(),"2");
        }
    }
}
