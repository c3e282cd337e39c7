// Part of the stand-in for the app's backend server: the learning portfolio, homework pictures per course and student (homeworkApp/*).
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class HomeworkApi {
    static void register(StubServer s) {
        Store st = s.store;
        s.on("homeworkApp/courseList", r -> {
            Map<String, Object> u = r.user();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> c : st.table("courses")) {
                boolean mine = Store.i(u.get("type")) == 2 ? Store.id(c.get("teacherId")) == Store.id(u.get("id"))
                        : st.where("enrolls", "courseId", c.get("id")).stream().anyMatch(e -> Store.id(e.get("userId")) == Store.id(u.get("id")));
                if (!mine) continue;
                Map<String, Object> teacher = st.find("users", "id", c.get("teacherId"));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", c.get("id"));
                row.put("name", c.get("name"));
                row.put("teacherName", teacher == null ? "" : teacher.get("realName"));
                rows.add(row);
            }
            return rows;
        });
        s.on("homeworkApp/list", r -> {
            Map<String, Object> u = r.user();
            long stu = Store.i(u.get("type")) == 2 ? r.lng("id") : Store.id(u.get("id"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> h : st.where("homeworks", "courseId", r.lng("cid"))) {
                if (Store.id(h.get("userId")) == stu) rows.add(0, h);
            }
            return Reply.page(rows, r);
        });
        s.on("homeworkApp/uploadPic", r -> {
            SpecialtyApi.teacher(r);
            if (r.file("pic") == null) throw new Fail("请选择图片");
            Map<String, Object> h = new LinkedHashMap<>();
            h.put("id", st.nextId("homeworks"));
            h.put("courseId", r.lng("cid"));
            h.put("userId", r.lng("id"));
            h.put("pic", st.saveUpload(r.file("pic")));
            h.put("time", Store.today());
            st.table("homeworks").add(h);
            return h.get("pic");
        });
        s.on("homeworkApp/delete", r -> {
            SpecialtyApi.teacher(r);
            Map<String, Object> h = st.find("homeworks", "id", r.lng("id"));
            if (h == null) throw new Fail("作品不存在");
            st.table("homeworks").remove(h);
            return "删除成功";
        });
    }
}
