/*
 * Fetches adverts from a fixed path, with an optional site uuid exported as "siteUuid".
 */
package model.req;

import java.util.Map;

public class GetAdvertReqParam extends BaseReqParam {
    private String siteUuid;

    /**
     * With this form siteUuid stays null, and the export still puts the key with a null value.
     */
    public GetAdvertReqParam() {
        this.path = "/api/advert";
    }

    public GetAdvertReqParam(String siteUuid) {
        this.path = "/api/advert";
        this.siteUuid = siteUuid;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        Map<String, String> result = super.exportAsDictionary();
        result.put("siteUuid", this.siteUuid);
        return result;
    }

    public String getSiteUuid() {
        return siteUuid;
    }

    public void setSiteUuid(String siteUuid) {
        this.siteUuid = siteUuid;
    }
}
