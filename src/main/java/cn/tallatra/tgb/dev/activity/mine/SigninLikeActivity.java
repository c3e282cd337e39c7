/*
 * Shows one class session's attendance: the date, class name, time and name come from static
 * fields filled before launch. A request by recordId returns three groups of students: not signed
 * in, signed in and already praised. Each group's title and flow layout are shown only when that
 * group is non-empty, and DecorateUtil fills the flows and returns the selectable entries. The
 * sign button sends the checked unsigned students to the server and then reloads. The like button
 * passes the checked signed-in students to a comment popup.
 */
package cn.tallatra.tgb.dev.activity.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tallatra.tgb.R;
import cn.tallatra.tgb.base.activity.ClickActivity;
import cn.tallatra.tgb.base.annotation.Inject;
import cn.tallatra.tgb.base.request.BaseRequest;
import cn.tallatra.tgb.base.request.SimpleRequest;
import cn.tallatra.tgb.dev.bean.IdNameBean;
import cn.tallatra.tgb.dev.bean.SourseStudentsBean;
import cn.tallatra.tgb.dev.component.FlowLayout;
import cn.tallatra.tgb.dev.request.SourseStudentsRequest;
import cn.tallatra.tgb.dev.util.ClickLikeUtil;
import cn.tallatra.tgb.dev.util.DecorateUtil;
import cn.tallatra.tgb.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

@Inject(value = R.layout.a_signin_like, back = true)
public class SigninLikeActivity extends ClickActivity {
    /**
     * SigninLogActivity sets these static fields from the tapped record before opening this
     * screen, and init reads them on every call.
     */
    public static String date;
    public static String name;
    public static String classname;
    public static String time;
    public static long recordId;
    @Inject(R.id.tv_data)
    private TextView tv_data;
    @Inject(R.id.tv_classname)
    private TextView tv_classname;
    @Inject(R.id.tv_time)
    private TextView tv_time;
    @Inject(R.id.name)
    private TextView tv_name;
    @Inject(R.id.signed_title)
    private RelativeLayout rl_signed_title;
    @Inject(R.id.signed)
    private FlowLayout signed;
    @Inject(R.id.noSign_title)
    private RelativeLayout rl_noSign_title;
    @Inject(R.id.noSign)
    private FlowLayout noSign;
    /**
     * Both containers are click targets routed through onClick to doSign and doClickLike.
     */
    @Inject(click=true,value=R.id.sign_container)
    public static LinearLayout ll_sign_container;
    @Inject(R.id.sign)
    public static TextView tv_sign;
    @Inject(click=true,value=R.id.like_container)
    public static LinearLayout ll_like_container;
    @Inject(R.id.like)
    public static TextView tv_like;
    @Inject(R.id.clickLiked)
    private FlowLayout clickLiked;
    private List<IdNameBean> notSignList = new ArrayList<IdNameBean>();
    @Inject(R.id.clickLiked_title)
    private RelativeLayout rl_clickLiked_title;
    /**
     * Entries for signed-in students whose check state doClickLike reads. The list stays empty
     * until the first response arrives.
     */
    private List<IdNameBean> hasSignList = new ArrayList<IdNameBean>();

    @Override
    public void init() {

        // The header texts are set again each time init runs, including the run after a successful
        // sign-in.
        tv_data.setText(date);
        tv_classname.setText(classname);
        tv_time.setText("("+time+")");
        tv_name.setText(name);
        SourseStudentsRequest sr = new SourseStudentsRequest(this,
                new BaseRequest.CallBack<SourseStudentsBean>() {

                    @Override
                    public void onCallBack(SourseStudentsBean obj) {
                        // Each group is checked separately, so any mix of the three sections can
                        // be visible.
                        if (obj.getNotSign().size() > 0) {
                            rl_noSign_title.setVisibility(View.VISIBLE);
                            noSign.setVisibility(View.VISIBLE);
                        } else {
                            rl_noSign_title.setVisibility(View.GONE);
                            noSign.setVisibility(View.GONE);
                        }
                        if (obj.getHasSign().size() > 0) {
                            rl_signed_title.setVisibility(View.VISIBLE);
                            signed.setVisibility(View.VISIBLE);
                        } else {
                            rl_signed_title.setVisibility(View.GONE);
                            signed.setVisibility(View.GONE);
                        }
                        if (obj.getHasPraise().size() > 0) {
                            rl_clickLiked_title.setVisibility(View.VISIBLE);
                            clickLiked.setVisibility(View.VISIBLE);
                        } else {
                            rl_clickLiked_title.setVisibility(View.GONE);
                            clickLiked.setVisibility(View.GONE);
                        }
                        
                        // The returned entries carry the check state that doSign reads. It stays
                        // empty until this response arrives.
                        notSignList = DecorateUtil.addSignStudentInfo(SigninLikeActivity.this, obj.getNotSign(), noSign,
                        		obj.getHasSign(),signed);
                        // Called here with true and the unsigned group as partner. The praised
                        // group below is passed false and no partner, and its returned list is not
                        // kept.
                        hasSignList = DecorateUtil
                                .addClickLikeStudentInfo(SigninLikeActivity.this, obj.getHasSign(), signed,
                                		obj.getNotSign(),noSign,true);
                        DecorateUtil
                                .addClickLikeStudentInfo(SigninLikeActivity.this, obj.getHasPraise(), clickLiked,null,null,false);

                    }

                });
        // The reply arrives through the callback, and until then both selection lists keep their
        // previous contents.
        sr.doSourseStudents(recordId);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.sign_container:
            doSign();
            break;
        case R.id.like_container:
            doClickLike();
            break;

        }

    }

    /**
     * 签到
     */
    private void doSign() {
        // Joins the ids of checked entries with commas, adding a separator only once studentIds is
        // non-empty. For example, checked ids 3 and 7 give "3,7".
        String studentIds = "";
        for (IdNameBean bean :notSignList) {
            if (bean.isCheck()) {
                if (StringUtil.isNotEmpty(studentIds)) {
                    studentIds += ",";
                    studentIds += bean.getStudentId();
                } else {

                    studentIds += bean.getStudentId();
                }
            }
        }

        // Nothing is sent when no entry is checked; instead a toast asks for a student to be
        // chosen.
        if (StringUtil.isEmpty(studentIds)) {
            toast("请选择学生");
        } else {
            SimpleRequest sr = new SimpleRequest(mContext,
                    new BaseRequest.CallBack<String>() {

                        @Override
                        public void onCallBack(String obj) {
                            toast(obj);
                            // Running init again refetches the groups, so the flows and both
                            // selection lists are rebuilt from the server's new state.
                            init();

                        }

                    });
            // Posts the session id and the joined id string to courseApp/sign, and the reply text
            // is then shown as a toast.
            sr.request("courseApp/sign", "recordId", recordId, "studentIds",
                    studentIds);
        }

    }

    /** 做赞 */
    private void doClickLike() {
        // Same comma join as doSign, but over the signed-in entries. The result goes to
        // ClickLikeUtil together with the record id instead of to a request made here.
        String studentIds = "";
        for (IdNameBean bean :hasSignList) {
            if (bean.isCheck()) {
                if (StringUtil.isNotEmpty(studentIds)) {
                    studentIds += ",";
                    studentIds += bean.getStudentId();
                } else {

                    studentIds += bean.getStudentId();
                }
            }
        }
        if (StringUtil.isEmpty(studentIds)) {
            toast("请选择学生");
        } else {
            ClickLikeUtil.showComment(this, screenHeight, recordId, studentIds);
        }

    }

}
