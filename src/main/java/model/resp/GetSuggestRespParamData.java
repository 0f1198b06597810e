package model.resp;

/**
 * One suggestion of the user with the reply to it.
 */
public class GetSuggestRespParamData {
    private String suggestion;
    /**
     * feedback stays null whenever the answer omits it.
     */
    private String feedback;

    public String getSuggestion() {
        return suggestion;
    }

    public String getFeedback() {
        return feedback;
    }
}
