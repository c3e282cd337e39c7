// Part of the stand-in for the app's backend server: the home page, slogans and activity sign-up (activityApp/*, applyApp/activityApply).
package server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ActivityApi {
    static void register(StubServer s) {
        Store st = s.store;
        s.on("activityApp/index", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("slider", st.where("activities", "slider", 1));
            m.put("activities", st.where("activities", "hot", 1));
            m.put("sloganTypes", st.table("sloganTypes"));
            return m;
        });
        s.on("activityApp/sloganTypes", r -> st.table("sloganTypes"));
        s.on("activityApp/slogans", r -> {
            long type = r.lng("sloganTypeId");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> t : st.table("sloganTypes")) {
                if (type != 0 && type != Store.id(t.get("id"))) continue;
                List<Map<String, Object>> ofType = new ArrayList<>();
                for (Map<String, Object> a : st.where("activities", "sloganTypeId", t.get("id"))) {
                    Map<String, Object> row = new LinkedHashMap<>(a);
                    int n = 0;
                    while (n < 3 && !Store.s(a.get("pic" + (n + 1))).isEmpty()) n++;
                    row.put("picNum", n);
                    row.put("sloganTypeName", t.get("name"));
                    ofType.add(0, row);
                }
                rows.addAll(ofType);
            }
            return Reply.page(rows, r);
        });
        s.on("activityApp/activityParams", r -> {
            Map<String, Object> a = activity(st, r.lng("activityId"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("activityId", a.get("id"));
            m.put("payType", a.get("payType"));
            m.put("payNum", a.get("payNum"));
            m.put("conditions", a.get("conditions"));
            return m;
        });
        s.on("activityApp/share", r -> {
            Map<String, Object> u = r.userOrNull();
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", u == null ? 0 : u.get("id"));
            row.put("createTime", Store.now());
            st.table("shares").add(row);
            return "分享成功";
        });
        s.on("applyApp/activityApply", r -> {
            Map<String, Object> u = r.user();
            if (Store.i(u.get("type")) == 2) throw new Fail("老师不能参加活动");
            Map<String, Object> a = activity(st, r.lng("activityId"));
            if (Store.i(a.get("canApply")) != 1) throw new Fail("该活动不能报名");
            for (Map<String, Object> old : st.where("applies", "activityId", a.get("id"))) {
                if (Store.id(old.get("userId")) == Store.id(u.get("id")) && Store.i(old.get("paid")) == 1) {
                    throw new Fail("您已报名该活动");
                }
            }
            int payType = Store.i(a.get("payType"));
            double payNum = Store.d(a.get("payNum"));
            Map<String, Object> apply = new LinkedHashMap<>();
            apply.put("id", st.nextId("applies"));
            apply.put("activityId", a.get("id"));
            apply.put("userId", u.get("id"));
            for (String k : new String[] {"name", "sex", "birthday", "height", "address", "school", "grade", "parent", "parentPhone", "special"}) {
                if (r.str(k) != null) apply.put(k, r.str(k));
            }
            apply.put("createTime", Store.now());
            apply.put("paid", payType == 3 && payNum > 0 ? 0 : 1);
            Map<String, Object> m = new LinkedHashMap<>();
            if (payType == 3 && payNum > 0) {
                m = order(st, u, Store.s(a.get("title")), payNum);
                apply.put("orderId", m.get("orderId"));
            } else if (payType == 2 && payNum > 0) {
                if (Store.d(u.get("score")) < payNum) throw new Fail("积分不足");
                u.put("score", Store.d(u.get("score")) - payNum);
                Map<String, Object> log = new LinkedHashMap<>();
                log.put("id", st.nextId("scores"));
                log.put("userId", u.get("id"));
                log.put("type", 2);
                log.put("score", -payNum);
                log.put("remark", "活动报名：" + a.get("title"));
                log.put("createTime", Store.now());
                st.table("scores").add(log);
                m.put("info", "报名成功，扣除" + Store.s(payNum) + "积分");
            } else {
                m.put("info", "报名成功");
            }
            st.table("applies").add(apply);
            return m;
        });
    }

    static Map<String, Object> activity(Store st, long id) {
        Map<String, Object> a = st.find("activities", "id", id);
        if (a == null) throw new Fail("活动不存在");
        return a;
    }

    /** An unpaid order: a row of "payments" and the fields PayActivity hands to the payment SDK. */
    static Map<String, Object> order(Store st, Map<String, Object> u, String name, double money) {
        long id = st.nextId("payments");
        String no = Store.now().replaceAll("\\D", "") + id;
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("id", id);
        p.put("userId", u.get("id"));
        p.put("orderNo", no);
        p.put("name", name);
        p.put("money", money);
        p.put("createTime", Store.now());
        p.put("state", 0);
        st.table("payments").add(p);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderId", id);
        m.put("orderNo", no);
        m.put("orderName", name);
        m.put("pay", BigDecimal.valueOf(money).stripTrailingZeros().toPlainString());
        m.put("partner", "stub-partner");
        m.put("seller", "stub-seller");
        m.put("privateKey", "stub-key");
        m.put("aliPayNotifyUrl", "");
        return m;
    }
}
