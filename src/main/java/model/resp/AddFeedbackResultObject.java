package model.resp;

/**
 * Data of a feedback reply; no field of it is read, only the result.
 */
public class AddFeedbackResultObject {
}
