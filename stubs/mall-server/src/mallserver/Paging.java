/*
 * Part of the mall server stand-in (stubs/mall-server): one page of rows in the shape of the app's
 * PageModel / HeadModel (totalRows, totalPages, currentPage, pageSize, startRow, data).
 */
package mallserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Paging {
    /** Page number from currPage or pageNum (1-based, default 1), size from pageSize (default 10). */
    public static JSONObject page(List<?> rows, Req req) {
        int size = Math.max(1, req.integer("pageSize", 10));
        int page = Math.max(1, req.integer("currPage", req.integer("pageNum", 1)));
        int start = (page - 1) * size;
        JSONObject json = new JSONObject(true);
        json.put("totalRows", rows.size());
        json.put("totalPages", (rows.size() + size - 1) / size);
        json.put("currentPage", page);
        json.put("pageSize", size);
        json.put("startRow", start);
        json.put("data", new ArrayList<>(rows.subList(Math.min(start, rows.size()), Math.min(start + size, rows.size()))));
        return json;
    }
}
