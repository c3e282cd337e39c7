// Part of the stand-in for the app's backend server: course table, course students, class records, sign-in and praise (courseApp/*, userApp/myStudentNoPage).
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ClassApi {
    /** Lessons bought with one unit of a course (enrolment "num"). */
    static final int LESSONS = 10;

    static void register(StubServer s) {
        Store st = s.store;
        // Seeded records give their date as an offset from today.
        for (Map<String, Object> rec : st.table("records")) {
            if (rec.get("date") instanceof Number) rec.put("date", MealApi.day(Store.i(rec.get("date"))));
        }
        s.on("userApp/myStudentNoPage", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> u : students(st, r.user().get("orgId"))) rows.add(student(st, u, null));
            return rows;
        });
        s.on("courseApp/classStudents", r -> courseStudents(st, r.lng("courseId")));
        s.on("courseApp/courseStudents", r -> courseStudents(st, r.lng("courseId")));
        s.on("courseApp/courseTable", r -> {
            Map<String, Object> u = r.user();
            boolean teacher = Store.i(u.get("type")) == 2;
            List<List<Map<String, Object>>> week = new ArrayList<>();
            for (int i = 0; i < 7; i++) week.add(new ArrayList<>());
            for (Map<String, Object> slot : st.table("slots")) {
                Map<String, Object> c = st.find("courses", "id", slot.get("courseId"));
                Map<String, Object> e = enroll(st, c.get("id"), u.get("id"));
                if (teacher ? Store.id(c.get("teacherId")) != Store.id(u.get("id")) : e == null) continue;
                Map<String, Object> teacherRow = st.find("users", "id", c.get("teacherId"));
                Map<String, Object> row = new LinkedHashMap<>(slot);
                row.put("courseId", c.get("id"));
                row.put("name", c.get("name"));
                row.put("students", String.valueOf(st.where("enrolls", "courseId", c.get("id")).size()));
                row.put("teacherName", teacherRow == null ? "" : teacherRow.get("realName"));
                if (e != null) row.put("overTime", overTime(st, e));
                week.get(Store.i(slot.get("weekday")) - 1).add(row);
            }
            for (List<Map<String, Object>> day : week) day.sort((a, b) -> Store.s(a.get("time")).compareTo(Store.s(b.get("time"))));
            return week;
        });
        s.on("courseApp/signRecord", r -> {
            Map<String, Object> u = r.user();
            boolean teacher = Store.i(u.get("type")) == 2;
            long stu = teacher ? r.lng("studentId") : Store.id(u.get("id"));
            String day = Store.s(r.str("dayString"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> rec : st.table("records")) {
                Map<String, Object> c = course(st, rec);
                if (teacher && Store.id(c.get("teacherId")) != Store.id(u.get("id"))) continue;
                if (stu != 0 && enroll(st, c.get("id"), stu) == null) continue;
                if (!day.isEmpty() && !day.equals("null") && !day.equals(rec.get("date"))) continue;
                Map<String, Object> row = record(st, rec);
                int signs = st.where("signs", "recordId", rec.get("id")).size();
                row.put("signs", signs);
                row.put("notsigns", st.where("enrolls", "courseId", c.get("id")).size() - signs);
                row.put("praise", st.where("praises", "recordId", rec.get("id")).size());
                if (stu != 0) {
                    row.put("sign", find(st, "signs", rec.get("id"), stu) == null ? 0 : 1);
                    row.put("praise", find(st, "praises", rec.get("id"), stu) == null ? 0 : 1);
                }
                rows.add(row);
            }
            rows.sort((a, b) -> Store.s(b.get("date")).compareTo(Store.s(a.get("date"))));
            return Reply.page(rows, r);
        });
        s.on("courseApp/students", r -> {
            Map<String, Object> rec = teacherRecord(st, r);
            List<Map<String, Object>> notSign = new ArrayList<>(), hasSign = new ArrayList<>(), hasPraise = new ArrayList<>();
            for (Map<String, Object> e : st.where("enrolls", "courseId", course(st, rec).get("id"))) {
                Map<String, Object> u = st.find("users", "id", e.get("userId"));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("studentId", u.get("id"));
                row.put("userName", u.get("realName"));
                (find(st, "signs", rec.get("id"), Store.id(u.get("id"))) == null ? notSign : hasSign).add(row);
                if (find(st, "praises", rec.get("id"), Store.id(u.get("id"))) != null) hasPraise.add(row);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("notSign", notSign);
            m.put("hasSign", hasSign);
            m.put("hasPraise", hasPraise);
            return m;
        });
        s.on("courseApp/sign", r -> {
            Map<String, Object> rec = teacherRecord(st, r);
            for (long id : ids(r)) {
                if (find(st, "signs", rec.get("id"), id) != null) continue;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("recordId", rec.get("id"));
                row.put("userId", id);
                row.put("createTime", Store.now());
                st.table("signs").add(row);
            }
            return "签到成功";
        });
        s.on("courseApp/praise", r -> {
            Map<String, Object> rec = teacherRecord(st, r);
            int stars = r.num("stars");
            if (stars < 1 || stars > 5) throw new Fail("请选择星级");
            for (long id : ids(r)) {
                if (find(st, "signs", rec.get("id"), id) == null) throw new Fail("只能给已签到的学生点赞");
            }
            for (long id : ids(r)) {
                Map<String, Object> row = find(st, "praises", rec.get("id"), id);
                if (row == null) {
                    row = new LinkedHashMap<>();
                    row.put("recordId", rec.get("id"));
                    row.put("userId", id);
                    st.table("praises").add(row);
                }
                row.put("stars", stars);
                row.put("teacherId", r.user().get("id"));
                row.put("createTime", Store.now());
            }
            return "点赞成功";
        });
    }

    /** The students (type 3) of an institution. */
    static List<Map<String, Object>> students(Store st, Object orgId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        if (Store.id(orgId) == 0) return rows;
        for (Map<String, Object> u : st.where("users", "orgId", orgId)) {
            if (Store.i(u.get("type")) == 3) rows.add(u);
        }
        return rows;
    }

    private static Map<String, Object> student(Store st, Map<String, Object> u, Map<String, Object> e) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", u.get("id"));
        row.put("name", u.get("realName"));
        if (e != null) row.put("overTime", overTime(st, e));
        return row;
    }

    private static List<Map<String, Object>> courseStudents(Store st, long courseId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> e : st.where("enrolls", "courseId", courseId)) {
            rows.add(student(st, st.find("users", "id", e.get("userId")), e));
        }
        return rows;
    }

    private static Map<String, Object> enroll(Store st, Object courseId, Object userId) {
        for (Map<String, Object> e : st.where("enrolls", "courseId", courseId)) {
            if (Store.id(e.get("userId")) == Store.id(userId)) return e;
        }
        return null;
    }

    /** "剩余n节": the lessons bought less the records of the course the student signed in. */
    private static String overTime(Store st, Map<String, Object> e) {
        int used = 0;
        for (Map<String, Object> sign : st.where("signs", "userId", e.get("userId"))) {
            Map<String, Object> rec = st.find("records", "id", sign.get("recordId"));
            if (rec != null && Store.id(course(st, rec).get("id")) == Store.id(e.get("courseId"))) used++;
        }
        return "剩余" + Math.max(0, Store.i(e.get("num")) * LESSONS - used) + "节";
    }

    private static Map<String, Object> course(Store st, Map<String, Object> rec) {
        return st.find("courses", "id", st.find("slots", "id", rec.get("slotId")).get("courseId"));
    }

    /** A record as the lists show it: its day, the course name and the slot's class, room and time. */
    private static Map<String, Object> record(Store st, Map<String, Object> rec) {
        Map<String, Object> slot = st.find("slots", "id", rec.get("slotId"));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("recordId", rec.get("id"));
        row.put("date", rec.get("date"));
        row.put("name", course(st, rec).get("name"));
        row.put("classname", slot.get("classname"));
        row.put("classroom", slot.get("classroom"));
        row.put("time", slot.get("time"));
        return row;
    }

    /** The record asked for, which the requesting teacher must teach. */
    private static Map<String, Object> teacherRecord(Store st, Req r) {
        Map<String, Object> u = r.user();
        Map<String, Object> rec = st.find("records", "id", r.lng("recordId"));
        if (rec == null) throw new Fail("上课记录不存在");
        if (Store.id(course(st, rec).get("teacherId")) != Store.id(u.get("id"))) throw new Fail("您不是该课程的老师");
        return rec;
    }

    private static Map<String, Object> find(Store st, String table, Object recordId, long userId) {
        for (Map<String, Object> row : st.where(table, "recordId", recordId)) {
            if (Store.id(row.get("userId")) == userId) return row;
        }
        return null;
    }

    private static List<Long> ids(Req r) {
        List<Long> ids = new ArrayList<>();
        for (String id : Store.s(r.str("studentIds")).split(",")) {
            if (!id.trim().isEmpty()) ids.add(Store.id(id));
        }
        if (ids.isEmpty()) throw new Fail("请选择学生");
        return ids;
    }
}
