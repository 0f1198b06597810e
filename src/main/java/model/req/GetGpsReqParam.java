/*
 * Paged request for position records: date, page size and page number are added to the base
 * parameters, with the two numbers as decimal text.
 */
package model.req;

import java.util.Map;

/**
 * Paged request for the current child's positions on one day (date as yyyyMMdd).
 */
public class GetGpsReqParam extends BaseReqParam {
    private String date;
    private int pageSize;
    private int pageNum;

    public GetGpsReqParam(String date, int pageSize, int pageNum) {
        this.path = "/api/childgps";
        this.date = date;
        this.pageSize = pageSize;
        this.pageNum = pageNum;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        Map<String, String> result = super.exportAsDictionary();
        result.put("date", this.date);
        result.put("pageSize", String.valueOf(this.pageSize));
        // For page 2 of 20 rows this sends pageSize "20" and pageNum "2".
        result.put("pageNum", String.valueOf(this.pageNum));
        return result;
    }
}
