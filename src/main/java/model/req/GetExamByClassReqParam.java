/*
 * Builds the paged request for class exams, adding page size and page number to the base
 * parameters.
 */
package model.req;

import java.util.Map;

public class GetExamByClassReqParam extends BaseReqParam
{

    private long pageSize;
    private int pageNum;

    public GetExamByClassReqParam() {
        this.path = "/api/class/exam";
    }

    /**
     * Both values are stored as given with no bounds check, so zero or negative values reach the
     * map as text.
     */
    public GetExamByClassReqParam(final long pageSize, final int pageNum) {
        this.path = "/api/class/exam";
        this.pageSize = pageSize;
        this.pageNum = pageNum;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        final Map<String, String> result = super.exportAsDictionary();
        // For pageSize 10 and pageNum 4 the map gets "10" and "4".
        result.put("pageSize", String.valueOf(this.pageSize));
        result.put("pageNum", String.valueOf(this.pageNum));
        return result;
    }

    public long getPageSize() {
        return this.pageSize;
    }

    public void setPageSize(final long pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageNum() {
        return this.pageNum;
    }

    public void setPageNum(final int pageNum) {
        this.pageNum = pageNum;
    }

}
