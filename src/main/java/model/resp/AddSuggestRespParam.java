/*
 * Suggestion submission response, wrapping base fields and a data object.
 */
package model.resp;

public class AddSuggestRespParam extends BaseRespParam {
    public AddSuggestRespParamData data;
}
