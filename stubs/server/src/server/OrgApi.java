// Part of the stand-in for the app's backend server: institutions (orgApp/*).
package server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class OrgApi {
    static void register(StubServer s) {
        Store st = s.store;
        s.on("orgApp/list", r -> {
            String key = r.str("keyWord") == null ? "" : r.str("keyWord").trim();
            double lng = r.dbl("longitude"), lat = r.dbl("latitude");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> o : st.table("orgs")) {
                if (!Store.s(o.get("name")).contains(key) && !Store.s(o.get("address")).contains(key)) continue;
                Map<String, Object> row = new LinkedHashMap<>(o);
                if (lng != 0 || lat != 0) row.put("distance", distance(dist(o, lat, lng)));
                rows.add(row);
            }
            if (lng != 0 || lat != 0) {
                rows.sort((a, b) -> Double.compare(dist(a, lat, lng), dist(b, lat, lng)));
            }
            return rows;
        });
        s.on("orgApp/detail", r -> {
            Map<String, Object> o = st.find("orgs", "id", r.lng("orgId"));
            if (o == null) throw new Fail("机构不存在");
            Map<String, Object> org = new LinkedHashMap<>(o);
            int count = 0;
            for (int i = 1; i <= 5; i++) {
                if (!Store.s(o.get("pic" + i)).isEmpty()) count = i;
            }
            org.put("picCount", count);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("org", org);
            m.put("courses", CourseApi.courses(st, o.get("id")));
            return m;
        });
        s.on("orgApp/userOrg", r -> {
            Map<String, Object> o = st.find("orgs", "id", r.user().get("orgId"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("hasBind", o == null ? 0 : 1);
            if (o != null) {
                for (String k : new String[] {"name", "cover", "address", "food", "camera", "doc"}) {
                    m.put(k, o.get(k));
                }
            }
            return m;
        });
        s.on("orgApp/setPosition", r -> {
            Map<String, Object> u = r.user();
            Map<String, Object> o = st.find("orgs", "id", u.get("orgId"));
            if (Store.i(u.get("orgInfo")) != 1 || o == null) throw new Fail("您无权设置机构位置");
            if (r.dbl("longitude") == 0 && r.dbl("latitude") == 0) throw new Fail("未获取到位置");
            o.put("longitude", r.dbl("longitude"));
            o.put("latitude", r.dbl("latitude"));
            return "位置设置成功";
        });
    }

    /** Metres between a row's longitude/latitude and a point. */
    static double dist(Map<String, Object> row, double lat, double lng) {
        double la1 = Math.toRadians(Store.d(row.get("latitude"))), la2 = Math.toRadians(lat);
        double dLng = Math.toRadians(Store.d(row.get("longitude")) - lng);
        double h = Math.pow(Math.sin((la1 - la2) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * Math.asin(Math.sqrt(h)) * 6371004;
    }

    static String distance(double m) {
        if (m < 1000) return Math.round(m) + "m";
        return new BigDecimal(m / 1000).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + "km";
    }
}
