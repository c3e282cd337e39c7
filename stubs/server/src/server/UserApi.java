// Part of the stand-in for the app's backend server: accounts, codes, profile, avatar and daily sign-in (userApp/*).
package server;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Registers userApp handlers on the stub server that read and change Store tables such as users,
 * codes and scores. Login matches phone and password and sets a fresh loginKey; bean shapes the
 * user returned by login and userInfo, adding org name and whether a type-1 score row exists for
 * today. Verification codes are random six-digit strings, one row per phone, printed and echoed in
 * the reply; register and resetPassword need and consume the matching code. Sign-in adds 2 to
 * score and logs a scores row, once per day.
 */
class UserApi {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StubServer s) {
        Store st = s.store;
        s.on("userApp/login", r -> {
            Map<String, Object> u = st.find("users", "phone", r.str("phone"));
            if (u == null) throw new Fail("该手机号未注册");
            if (!Store.s(u.get("password")).equals(r.str("password"))) throw new Fail("密码错误");
            u.put("loginKey", UUID.randomUUID().toString().replace("-", ""));
            return bean(st, u);
        });
        s.on("userApp/userInfo", r -> bean(st, r.user()));
        s.on("userApp/checkCode", r -> {
            if (st.find("users", "phone", r.str("phone")) != null) throw new Fail("该手机号已注册");
            return code(st, r.str("phone"));
        });
        s.on("userApp/passwordCheckCode", r -> {
            if (st.find("users", "phone", r.str("phone")) == null) throw new Fail("该手机号未注册");
            return code(st, r.str("phone"));
        });
        s.on("userApp/register", r -> {
            String phone = r.str("phone");
            if (st.find("users", "phone", phone) != null) throw new Fail("该手机号已注册");
            checkCode(st, phone, r.str("code"));
            Map<String, Object> u = new LinkedHashMap<>();
            u.put("id", st.nextId("users"));
            u.put("phone", phone);
            u.put("password", r.str("password"));
            u.put("realName", r.str("realName"));
            u.put("type", 3);
            u.put("orgId", 0);
            u.put("head", "");
            u.put("score", 0);
            u.put("school", "");
            u.put("grade", "");
            u.put("remark", "");
            st.table("users").add(u);
            return "注册成功";
        });
        s.on("userApp/resetPassword", r -> {
            Map<String, Object> u = st.find("users", "phone", r.str("phone"));
            if (u == null) throw new Fail("该手机号未注册");
            checkCode(st, r.str("phone"), r.str("code"));
            u.put("password", r.str("password"));
            return "密码重置成功，请重新登录";
        });
        s.on("userApp/updatePassword", r -> {
            Map<String, Object> u = r.user();
            if (!Store.s(u.get("password")).equals(r.str("oldPassword"))) throw new Fail("旧密码错误");
            u.put("password", r.str("newPassword"));
            return "密码修改成功";
        });
        s.on("userApp/update", r -> {
            Map<String, Object> u = r.user();
            if (Store.i(u.get("type")) != 2) throw new Fail("无权修改个人信息");
            Map<String, Object> other = st.find("users", "phone", r.str("phone"));
            if (other != null && other != u) throw new Fail("该手机号已被使用");
            u.put("realName", r.str("realName"));
            u.put("phone", r.str("phone"));
            return "修改成功";
        });
        s.on("userApp/uploadHead", r -> {
            Map<String, Object> u = r.user();
            if (r.file("pic") == null) throw new Fail("请选择图片");
            u.put("head", st.saveUpload(r.file("pic")));
            return u.get("head");
        });
        s.on("userApp/sign", r -> {
            Map<String, Object> u = r.user();
            if (signed(st, u)) throw new Fail("今天已经签到过了");
            u.put("score", Store.d(u.get("score")) + 2);
            Map<String, Object> log = new LinkedHashMap<>();
            log.put("id", st.nextId("scores"));
            log.put("userId", u.get("id"));
            log.put("type", 1);
            log.put("score", 2);
            log.put("remark", "每日签到");
            log.put("createTime", Store.now());
            st.table("scores").add(log);
            return "签到成功，积分+2";
        });
        s.on("userApp/registerAgreement", r -> st.latest("agreements").get("content"));
        s.on("userApp/indexSlogan", r -> st.latest("welcomes"));
    }

    /** The user as UserBean reads it. */
    static Map<String, Object> bean(Store st, Map<String, Object> u) {
        Map<String, Object> org = st.find("orgs", "id", u.get("orgId"));
        int type = Store.i(u.get("type"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("loginKey", u.get("loginKey"));
        m.put("uid", u.get("id"));
        m.put("realName", Store.s(u.get("realName")));
        m.put("head", Store.s(u.get("head")));
        m.put("phone", Store.s(u.get("phone")));
        m.put("type", type);
        m.put("typeValue", type == 2 ? "老师" : "家长");
        m.put("score", Store.s(u.get("score")));
        m.put("remark", Store.s(u.get("remark")));
        m.put("org", org == null ? "" : org.get("name"));
        m.put("orgPhone", org == null ? "" : org.get("phone"));
        m.put("school", Store.s(u.get("school")));
        m.put("grade", Store.s(u.get("grade")));
        m.put("orgInfo", Store.i(u.get("orgInfo")));
        m.put("isSign", signed(st, u) ? 1 : 0);
        return m;
    }

    private static boolean signed(Store st, Map<String, Object> u) {
        for (Map<String, Object> log : st.where("scores", "userId", u.get("id"))) {
            if (Store.i(log.get("type")) == 1 && Store.s(log.get("createTime")).startsWith(Store.today())) return true;
        }
        return false;
    }

    private static Reply code(Store st, String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        st.table("codes").removeAll(st.where("codes", "phone", phone));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("phone", phone);
        row.put("code", code);
        st.table("codes").add(row);
        System.out.println("code for " + phone + ": " + code);
        String msg = "验证码已发送：" + code;
        return Reply.info(msg, msg);
    }

    private static void checkCode(Store st, String phone, String code) {
        Map<String, Object> row = st.find("codes", "phone", phone);
        if (row == null || !row.get("code").equals(code)) throw new Fail("验证码错误");
        st.table("codes").remove(row);
    }
}
