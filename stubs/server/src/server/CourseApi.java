// Part of the stand-in for the app's backend server: course lists, course detail and enrolment (courseApp/*, applyApp/courseApply).
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CourseApi {
    static void register(StubServer s) {
        Store st = s.store;
        s.on("courseApp/orgCourses", r -> courses(st, r.lng("orgId")));
        s.on("courseApp/detail", r -> {
            Map<String, Object> c = course(st, r.lng("courseId"));
            Map<String, Object> teacher = st.find("users", "id", c.get("teacherId"));
            Map<String, Object> org = st.find("orgs", "id", c.get("orgId"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", c.get("name"));
            m.put("money", Store.s(c.get("money")));
            m.put("teacher", teacher == null ? "" : teacher.get("realName"));
            m.put("teacherIntro", c.get("teacherIntro"));
            m.put("courseIntro", c.get("courseIntro"));
            m.put("orgPhone", org == null ? "" : org.get("phone"));
            return m;
        });
        s.on("courseApp/checkOrg", r -> {
            Map<String, Object> c = course(st, r.lng("courseId"));
            long orgId = Store.id(r.user().get("orgId"));
            return orgId == 0 || orgId == Store.id(c.get("orgId")) ? "1" : "0";
        });
        s.on("applyApp/courseApply", r -> {
            Map<String, Object> u = r.user();
            if (Store.i(u.get("type")) == 2) throw new Fail("老师不能购买课程");
            Map<String, Object> c = course(st, r.lng("courseId"));
            int num = Math.max(1, r.num("applyNum"));
            double money = Store.d(c.get("money")) * num;
            if (money > 0) return ActivityApi.order(st, u, Store.s(c.get("name")), money);
            Map<String, Object> e = null;
            for (Map<String, Object> row : st.where("enrolls", "courseId", c.get("id"))) {
                if (Store.id(row.get("userId")) == Store.id(u.get("id"))) e = row;
            }
            if (e == null) {
                e = new LinkedHashMap<>();
                e.put("id", st.nextId("enrolls"));
                e.put("courseId", c.get("id"));
                e.put("userId", u.get("id"));
                e.put("num", 0);
                e.put("createTime", Store.now());
                st.table("enrolls").add(e);
            }
            e.put("num", Store.i(e.get("num")) + num);
            u.put("orgId", c.get("orgId"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("pay", "0");
            return m;
        });
    }

    static Map<String, Object> course(Store st, long id) {
        Map<String, Object> c = st.find("courses", "id", id);
        if (c == null) throw new Fail("课程不存在");
        return c;
    }

    /** The rows of an institution's courses, with the price as text and the teacher's name. */
    static List<Map<String, Object>> courses(Store st, Object orgId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : st.where("courses", "orgId", orgId)) {
            Map<String, Object> row = new LinkedHashMap<>(c);
            Map<String, Object> teacher = st.find("users", "id", c.get("teacherId"));
            row.put("money", Store.s(c.get("money")));
            row.put("teacherName", teacher == null ? "" : teacher.get("realName"));
            rows.add(row);
        }
        return rows;
    }
}
