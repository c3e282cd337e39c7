// Part of the stand-in for the app's backend server: app version, grades and schools (systemApp/andInfo, gradeApp/list, schoolApp/list).
package server;

import java.util.LinkedHashMap;
import java.util.Map;

class SystemApi {
    static void register(StubServer s) {
        Store st = s.store;
        s.on("systemApp/andInfo", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("andVersion", "1.0");
            m.put("andUpdateDescription", "首个版本");
            m.put("andTime", "2024-09-01");
            m.put("andName", "tgb.apk");
            m.put("andPackage", "cn.tallatra.tgb");
            m.put("andDown", "");
            return m;
        });
        s.on("gradeApp/list", r -> st.table("grades"));
        s.on("schoolApp/list", r -> st.table("schools"));
    }
}
