/*
 * Task list payload: a list of MyTaskObject entries plus a pages string, both package-private
 * fields reached through plain getters and setters.
 */
package model.resp;

import java.util.List;

public class CheckTaskListData {
    List<MyTaskObject> pointRuleList;

    String pages;

    public List<MyTaskObject> getPointRuleList() {
        return pointRuleList;
    }

    public void setPointRuleList(List<MyTaskObject> pointRuleList) {
        this.pointRuleList = pointRuleList;
    }

    public String getPages() {
        return pages;
    }

    public void setPages(String pages) {
        this.pages = pages;
    }
}
