// Part of the stand-in for the app's backend server: the institution's specialty dishes of the day (specialtyApp/*).
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class SpecialtyApi {
    static void register(StubServer s) {
        Store st = s.store;
        s.on("specialtyApp/list", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> d : st.where("specialties", "orgId", r.user().get("orgId"))) {
                Map<String, Object> row = new LinkedHashMap<>(d);
                Map<String, Object> type = st.find("specialtyTypes", "id", d.get("foodTypeId"));
                row.put("foodType", type == null ? "" : type.get("name"));
                rows.add(row);
            }
            Collections.reverse(rows);
            return Reply.page(rows, r);
        });
        s.on("specialtyApp/foodTypeList", r -> st.table("specialtyTypes"));
        s.on("specialtyApp/uploadPic", r -> {
            teacher(r);
            if (r.file("pic") == null) throw new Fail("请选择图片");
            return st.saveUpload(r.file("pic"));
        });
        s.on("specialtyApp/upload", r -> {
            Map<String, Object> u = teacher(r);
            if (st.find("specialtyTypes", "id", r.lng("foodTypeId")) == null) throw new Fail("请选择菜品类型");
            if (Store.s(r.str("name")).trim().isEmpty()) throw new Fail("请输入菜品名称");
            if (Store.s(r.str("pic")).isEmpty()) throw new Fail("请上传菜品图片");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("id", st.nextId("specialties"));
            d.put("orgId", u.get("orgId"));
            d.put("foodTypeId", r.lng("foodTypeId"));
            d.put("name", r.str("name"));
            d.put("pic", r.str("pic"));
            d.put("userId", u.get("id"));
            d.put("time", Store.now());
            st.table("specialties").add(d);
            return "上传成功";
        });
        s.on("specialtyApp/delete", r -> {
            Map<String, Object> u = teacher(r);
            Map<String, Object> d = st.find("specialties", "id", r.lng("id"));
            if (d == null || Store.id(d.get("orgId")) != Store.id(u.get("orgId"))) throw new Fail("菜品不存在");
            st.table("specialties").remove(d);
            return "删除成功";
        });
    }

    static Map<String, Object> teacher(Req r) {
        Map<String, Object> u = r.user();
        if (Store.i(u.get("type")) != 2) throw new Fail("只有老师可以操作");
        return u;
    }
}
