// Part of the stand-in for the app's backend server: a result with its own info message or page.
package server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Reply {
    final String info;
    final Object result;
    final Map<String, Object> page;

    private Reply(String info, Object result, Map<String, Object> page) {
        this.info = info;
        this.result = result;
        this.page = page;
    }

    public static Reply info(String info, Object result) {
        return new Reply(info, result, null);
    }

    /** 10 rows a page; currentPage is 1-based. */
    public static Reply page(List<?> all, Req r) {
        int n = Math.max(1, r.num("currentPage"));
        int total = all.size();
        int pages = (total + 9) / 10;
        int from = Math.min(total, (n - 1) * 10);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("currentPage", n);
        page.put("totalPage", pages);
        page.put("totalCount", total);
        return new Reply("", all.subList(from, Math.min(total, from + 10)), page);
    }
}
