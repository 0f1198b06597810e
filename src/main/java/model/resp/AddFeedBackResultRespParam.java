/*
 * Feedback submission response carrying an AddFeedbackResultObject as its data.
 */
package model.resp;

public class AddFeedBackResultRespParam extends BaseRespParam {
    public AddFeedbackResultObject data;
}
