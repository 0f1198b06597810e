/*
 * Task list response; its own pages field hides the inherited BaseRespParam one.
 */
package model.resp;

public class CheckTaskListRespParam extends BaseRespParam {
    public CheckTaskListData data;
    public String pages;
}
