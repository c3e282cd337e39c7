// Part of the stand-in for the app's backend server: the user's messages (msgApp/*).
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class MsgApi {
    static void register(StubServer s) {
        Store st = s.store;
        s.on("msgApp/hasNew", r -> {
            Map<String, Object> u = r.userOrNull();
            int n = 0;
            for (Map<String, Object> m : u == null ? new ArrayList<Map<String, Object>>() : st.where("messages", "userId", u.get("id"))) {
                if (Store.i(m.get("isRead")) == 0) n++;
            }
            return String.valueOf(n);
        });
        s.on("msgApp/list", r -> {
            List<Map<String, Object>> rows = new ArrayList<>(st.where("messages", "userId", r.user().get("id")));
            rows.sort((a, b) -> Store.s(b.get("createTime")).compareTo(Store.s(a.get("createTime"))));
            return Reply.page(rows, r);
        });
        s.on("msgApp/detail", r -> {
            Map<String, Object> m = message(st, r);
            m.put("isRead", 1);
            return m;
        });
        s.on("msgApp/delete", r -> {
            st.table("messages").remove(message(st, r));
            return "删除成功";
        });
    }

    private static Map<String, Object> message(Store st, Req r) {
        Map<String, Object> m = st.find("messages", "id", r.lng("id"));
        if (m == null || Store.id(m.get("userId")) != Store.id(r.user().get("id"))) throw new Fail("消息不存在");
        return m;
    }
}
