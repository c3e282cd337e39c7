/*
 * Shows one message's time, title and content, fetched from the server by the static msgid. A
 * caller must set msgid before starting this activity; MyMessagesActivity sets it from the tapped
 * row.
 */
package cn.tallatra.tgb.dev.activity.mine;

import android.widget.TextView;

import cn.tallatra.tgb.R;
import cn.tallatra.tgb.base.activity.BaseActivity;
import cn.tallatra.tgb.base.annotation.Inject;
import cn.tallatra.tgb.base.request.BaseRequest;
import cn.tallatra.tgb.dev.bean.MsgDetailBean;
import cn.tallatra.tgb.dev.request.MsgDetailRequest;

@Inject(value = R.layout.a_my_message_infor, back = true)
public class MyMessageInforActivity extends BaseActivity {

    @Inject(R.id.msgTitle)
    private TextView msgTitle;

    @Inject(R.id.time)
    private TextView time;
    
    @Inject(R.id.tv_content)
    private TextView tv_content;

    /**
     * Holds 0 until a caller sets it; being static, the value stays from one launch to the next.
     */
    public static long msgid = 0;

    @Override
    protected void init() {
        doGetMsg();
    }

    private void doGetMsg() {
        MsgDetailRequest request = new MsgDetailRequest(this, new BaseRequest.CallBack<MsgDetailBean>() {

            @Override
            public void onCallBack(MsgDetailBean obj) {
                time.setText(obj.getCreateTime());
                msgTitle.setText(obj.getTitle());
                // Two full-width spaces are placed before the content text.
                tv_content.setText("　　" + obj.getContent());
            }
        });
        request.getDetail(msgid);
    }
}
