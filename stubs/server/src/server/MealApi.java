// Part of the stand-in for the app's backend server: daily meal ordering and meal statistics (mealApp/*).
package server;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MealApi {
    /** Orders for today's lunch close at 10:00 and for dinner at 16:00; later ones are for tomorrow. */
    static final String[] CLOSE = {"", "10:00", "16:00"};

    static void register(StubServer s) {
        Store st = s.store;
        // Seeded orders give their day as an offset from the meal's order day.
        for (Map<String, Object> o : st.table("mealOrders")) {
            if (o.get("day") instanceof Number) {
                int off = Store.i(o.get("day"));
                o.put("day", LocalDate.parse(orderDay(Store.i(o.get("meal")))).plusDays(off).toString());
                o.put("createTime", day(off) + " " + o.get("createTime"));
            }
        }
        s.on("mealApp/teacherTodayMeal", r -> today(st, r, true));
        s.on("mealApp/studentTodayMeal", r -> today(st, r, false));
        s.on("mealApp/noMealStudents", r -> noMeal(st, r.user(), r.num("type")));
        s.on("mealApp/list", r -> {
            Map<String, Object> org = org(st, r.user());
            List<Map<String, Object>> types = new ArrayList<>(), foods = new ArrayList<>();
            for (Map<String, Object> t : st.where("mealTypes", "orgId", org.get("id"))) {
                List<Map<String, Object>> ofType = st.where("foods", "typeId", t.get("id"));
                if (ofType.isEmpty()) continue;
                Map<String, Object> type = new LinkedHashMap<>(t);
                type.put("num", ofType.size());
                types.add(type);
                for (Map<String, Object> f : ofType) {
                    Map<String, Object> food = new LinkedHashMap<>(f);
                    food.put("sum", 0);
                    food.put("typeName", t.get("name"));
                    foods.add(food);
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("typeList", types);
            m.put("list", foods);
            return m;
        });
        s.on("mealApp/submit", r -> {
            Map<String, Object> u = r.user();
            Map<String, Object> org = org(st, u);
            int type = r.num("type");
            if (type < 1 || type > 4) throw new Fail("订餐类型错误");
            int meal = type > 2 ? type - 2 : type;
            String day = orderDay(meal);
            List<Map<String, Object>> items = new ArrayList<>();
            for (String part : Store.s(r.str("foodString")).split(",")) {
                String[] fc = part.split(":");
                Map<String, Object> f = st.find("foods", "id", Store.d(fc[0]));
                if (f == null || fc.length < 2 || Store.i(fc[1]) <= 0) continue;
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("name", f.get("name"));
                item.put("price", f.get("price"));
                item.put("num", Store.i(fc[1]));
                items.add(item);
            }
            if (items.isEmpty()) throw new Fail("请选择菜品");
            List<Map<String, Object>> eaters = new ArrayList<>();
            if (Store.i(u.get("type")) != 2) {
                eaters.add(u);
            } else {
                for (String id : Store.s(r.str("ids")).split(",")) {
                    Map<String, Object> e = st.find("users", "id", Store.d(id));
                    if (e == null || Store.id(e.get("orgId")) != Store.id(org.get("id"))) throw new Fail("学生不存在");
                    eaters.add(e);
                }
            }
            if (type < 3) {
                for (Map<String, Object> e : eaters) {
                    if (order(st, e, day, meal) != null) {
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("type", meal + 2);
                        m.put("content", e.get("realName") + "已订过" + (day.equals(day(0)) ? "今天" : "明天") + "的"
                                + (meal == 1 ? "午餐" : "晚餐") + "，确定再订一份吗？");
                        return m;
                    }
                }
            }
            for (Map<String, Object> e : eaters) {
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("id", st.nextId("mealOrders"));
                o.put("userId", e.get("id"));
                o.put("orderedBy", u.get("id"));
                o.put("orderType", Store.i(u.get("type")) == 2 ? 2 : 1);
                o.put("meal", meal);
                o.put("day", day);
                o.put("createTime", Store.now());
                o.put("items", items);
                st.table("mealOrders").add(o);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("type", 1);
            m.put("content", "订餐成功");
            return m;
        });
        s.on("mealApp/cancel", r -> {
            Map<String, Object> u = r.user();
            Map<String, Object> o = st.find("mealOrders", "id", r.lng("id"));
            if (o == null) throw new Fail("订单不存在");
            Map<String, Object> eater = st.find("users", "id", o.get("userId"));
            boolean teacher = Store.i(u.get("type")) == 2 && Store.id(u.get("orgId")) == Store.id(eater.get("orgId"));
            if (!teacher && Store.id(o.get("userId")) != Store.id(u.get("id"))) throw new Fail("无权取消该订单");
            if (Store.s(o.get("day")).compareTo(orderDay(Store.i(o.get("meal")))) < 0) throw new Fail("已过订餐时间，不能取消");
            st.table("mealOrders").remove(o);
            return "取消成功";
        });
        s.on("mealApp/myMeal", r -> statistic(st, Collections.singletonList(r.user()), r));
        s.on("mealApp/studentsMeal", r -> {
            Map<String, Object> u = r.user();
            List<Map<String, Object>> users = ClassApi.students(st, u.get("orgId"));
            if (r.lng("id") != 0) {
                Map<String, Object> one = st.find("users", "id", r.lng("id"));
                if (!users.contains(one)) throw new Fail("学生不存在");
                users = Collections.singletonList(one);
            }
            return statistic(st, users, r);
        });
    }

    static String day(int offset) {
        return LocalDate.now().plusDays(offset).toString();
    }

    /** Today until the meal's closing time, tomorrow after it. */
    static String orderDay(int meal) {
        return day(LocalTime.now().isBefore(LocalTime.parse(CLOSE[meal == 2 ? 2 : 1])) ? 0 : 1);
    }

    private static Map<String, Object> org(Store st, Map<String, Object> u) {
        Map<String, Object> org = st.find("orgs", "id", u.get("orgId"));
        if (org == null || Store.i(org.get("food")) != 1) throw new Fail("所属机构未开通订餐");
        return org;
    }

    private static Map<String, Object> order(Store st, Map<String, Object> u, String day, int meal) {
        for (Map<String, Object> o : st.where("mealOrders", "userId", u.get("id"))) {
            if (day.equals(o.get("day")) && Store.i(o.get("meal")) == meal) return o;
        }
        return null;
    }

    private static List<Map<String, Object>> noMeal(Store st, Map<String, Object> u, int meal) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> stu : ClassApi.students(st, u.get("orgId"))) {
            if (order(st, stu, orderDay(meal), meal) != null) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", stu.get("id"));
            row.put("name", stu.get("realName"));
            rows.add(row);
        }
        return rows;
    }

    /** The order day's orders of one meal, one row a dish, grouped by eater and order time. */
    private static Map<String, Object> today(Store st, Req r, boolean teacher) {
        Map<String, Object> u = r.user();
        int meal = r.num("type") == 2 ? 2 : 1;
        Map<String, Object> org = st.find("orgs", "id", u.get("orgId"));
        Map<String, Object> m = new LinkedHashMap<>();
        List<Map<String, Object>> rows = new ArrayList<>();
        m.put("stat", org == null || Store.i(org.get("food")) != 1 ? 4 : orderDay(meal).equals(day(0)) ? 1 : 3);
        m.put("noMeal", teacher ? noMeal(st, u, meal).size() : 0);
        m.put("list", rows);
        for (Map<String, Object> o : st.table("mealOrders")) {
            Map<String, Object> eater = st.find("users", "id", o.get("userId"));
            boolean mine = teacher ? Store.id(eater.get("orgId")) == Store.id(u.get("orgId")) : eater == u;
            if (!mine || !orderDay(meal).equals(o.get("day")) || Store.i(o.get("meal")) != meal) continue;
            for (Object it : (List<?>) o.get("items")) {
                Map<String, Object> row = new LinkedHashMap<>((Map<String, Object>) it);
                row.put("id", o.get("id"));
                row.put("userName", eater.get("realName"));
                row.put("time", Store.s(o.get("createTime")).substring(0, 16));
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparing((Map<String, Object> x) -> Store.s(x.get("userName")))
                .thenComparing(x -> Store.s(x.get("time"))).thenComparing(x -> Store.d(x.get("id"))));
        return m;
    }

    /** A month's orders of the users: both meals' costs and the dishes of the asked meal, newest order first. */
    private static Map<String, Object> statistic(Store st, List<Map<String, Object>> users, Req r) {
        String month = Store.s(r.str("monthString"));
        if (month.isEmpty() || month.equals("null")) month = day(0).substring(0, 7);
        int meal = r.num("type") == 2 ? 2 : 1;
        int[] cost = new int[3];
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> o : st.table("mealOrders")) {
            Map<String, Object> eater = st.find("users", "id", o.get("userId"));
            if (!users.contains(eater) || !Store.s(o.get("day")).startsWith(month)) continue;
            int sum = 0;
            for (Object it : (List<?>) o.get("items")) {
                sum += Store.i(((Map<?, ?>) it).get("price")) * Store.i(((Map<?, ?>) it).get("num"));
            }
            cost[Store.i(o.get("meal"))] += sum;
            if (Store.i(o.get("meal")) != meal) continue;
            List<Map<String, Object>> dishes = new ArrayList<>();
            for (Object it : (List<?>) o.get("items")) {
                Map<?, ?> item = (Map<?, ?>) it;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", o.get("id"));
                row.put("time", o.get("day"));
                row.put("cost", sum);
                row.put("orderType", o.get("orderType"));
                row.put("userName", eater.get("realName"));
                row.put("foodName", item.get("name"));
                row.put("foodPrice", item.get("price"));
                row.put("foodNum", item.get("num"));
                dishes.add(row);
            }
            rows.addAll(0, dishes);
        }
        rows.sort(Comparator.comparing((Map<String, Object> x) -> Store.s(x.get("time"))).reversed());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("lunchCost", cost[1]);
        m.put("dinnerCost", cost[2]);
        m.put("totalCost", cost[1] + cost[2]);
        m.put("monthString", month);
        m.put("list", rows);
        return m;
    }
}
