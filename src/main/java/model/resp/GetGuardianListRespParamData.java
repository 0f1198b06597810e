package model.resp;

/**
 * A guardian of the child; read through the public fields.
 */
public class GetGuardianListRespParamData {
    /**
     * Public, so callers may read or change these without the getter.
     */
    public String name;
    public String uuid;

    public String getUuid() {
        return uuid;
    }
}
