package model.resp;

import java.util.List;

/**
 * Registration result; token is null when the phone still has to be linked to a card.
 */
public class RegisterRespParamData {
    /**
     * Check token for null before using children; null means the phone still needs linking.
     */
    private String token;
    private List<ChildrenObject> children;

    public String getToken() {
        return token;
    }

    public List<ChildrenObject> getChildren() {
        return children;
    }
}
