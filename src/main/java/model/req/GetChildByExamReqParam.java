/*
 * Builds the paged request for the children of one exam, sending the exam id together with page
 * size and page number.
 */
package model.req;

import java.util.Map;

public class GetChildByExamReqParam extends BaseReqParam
{

    private String examUuid;
    private long pageSize;
    private int pageNum;

    public GetChildByExamReqParam() {
        this.path = "/api/exam/child";
    }

    /**
     * Repeats the path assignment because it does not delegate to the no-argument constructor.
     */
    public GetChildByExamReqParam(final String examUuid, final long pageSize, final int pageNum) {
        this.path = "/api/exam/child";
        this.examUuid = examUuid;
        this.pageSize = pageSize;
        this.pageNum = pageNum;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        final Map<String, String> result = super.exportAsDictionary();
        // String.valueOf turns an unset exam id into the four-letter text "null" rather than a
        // null map value.
        result.put("examUuid", String.valueOf(this.examUuid));
        // Paging goes out as text, so pageSize 10 and pageNum 3 put "10" and "3" into the map.
        result.put("pageSize", String.valueOf(this.pageSize));
        result.put("pageNum", String.valueOf(this.pageNum));
        return result;
    }

    public String getExamUuid() {
        return this.examUuid;
    }

    public void setExamUuid(final String examUuid) {
        this.examUuid = examUuid;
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
