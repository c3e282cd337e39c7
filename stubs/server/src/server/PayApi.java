// Part of the stand-in for the app's backend server: points history and payments (payApp/*).
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class PayApi {
    static void register(StubServer s) {
        Store st = s.store;
        // type 0: all, 1: points earned, 2: points spent
        s.on("payApp/scoreDetail", r -> {
            int type = r.num("type");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> log : st.where("scores", "userId", r.user().get("id"))) {
                if (type != 0 && Store.i(log.get("type")) != type) continue;
                Map<String, Object> row = new LinkedHashMap<>(log);
                double score = Store.d(log.get("score"));
                row.put("value", (score > 0 ? "+" : "") + Store.s(score));
                row.put("typeName", log.get("remark"));
                row.put("time", log.get("createTime"));
                rows.add(0, row);
            }
            return Reply.page(rows, r);
        });
        s.on("payApp/payDetail", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> p : st.where("payments", "userId", r.user().get("id"))) {
                Map<String, Object> row = new LinkedHashMap<>(p);
                row.put("price", Store.s(p.get("money")));
                row.put("time", p.get("createTime"));
                row.put("stateName", Store.i(p.get("state")) == 1 ? "已支付" : "未支付");
                rows.add(0, row);
            }
            return Reply.page(rows, r);
        });
    }
}
