/*
 * Serves the demo list with generated rows instead of stored data. doList parses the JSON body
 * into a Request and builds pageSize rows, each holding its absolute row index in columns D_ID0 to
 * D_ID9. It then reports a fixed total of 1234 for the pager.
 */
package com.task.system.demo;

import com.sn.util.json.JsonUtil;
import com.bridabex.engine.PageEngine;
import com.bridabex.engine.Request;
import com.bridabex.engine.RequestPage;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Task extends PageEngine {

    @Override
    public Object excute(HttpServletRequest request, HttpServletResponse response) {
        return super.excute(request, response);
    }

    @Override
    public Object doList(HttpServletRequest request, HttpServletResponse response) {
        String body = getBody(request);
        logger.debug("收到请求内容：" + body);
        Request req = JsonUtil.parseObject(body, Request.class);
        RequestPage page = req.getPage();
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < page.getPageSize(); i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            // Offset of the page's first row: currentPage 3 and pageSize 20 give c = 40, so the
            // rows get suffixes 40 to 59.
            int c = (page.getCurrentPage() - 1) * page.getPageSize();
            map.put("D_ID0", "xxxxxxxxxx" + (c + i));
            map.put("D_ID1", "xxxxxxxxxx" + (c + i));
            map.put("D_ID2", "xxxxxxxxxx" + (c + i));
            map.put("D_ID3", "xxxxxxxxxx" + (c + i));
            map.put("D_ID4", "xxxxxxxxxx" + (c + i));
            map.put("D_ID5", "xxxxxxxxxx" + (c + i));
            map.put("D_ID6", "xxxxxxxxxx" + (c + i));
            map.put("D_ID7", "xxxxxxxxxx" + (c + i));
            map.put("D_ID8", "xxxxxxxxxx" + (c + i));
            map.put("D_ID9", "xxxxxxxxxx" + (c + i));
            list.add(map);
        }
        // The inherited list handler still runs, but its return value is not used; the response is
        // built from the generated list.
        super.doList(request, response);
        page.setTotalCount(1234);
        return message_success(list, page);
    }
}
