/*
 * Names the warning-message endpoint for reading; exportAsDictionary adds nothing beyond the base
 * class's entries.
 */
package model.req;

import java.util.Map;

public class GetWarningMessageReqParam extends BaseReqParam{

    public GetWarningMessageReqParam()
    {
        this.path= "/api/warningmessage";
    }


    @Override
    public Map<String, String> exportAsDictionary() {
        Map<String, String> ResultDict = super.exportAsDictionary();
        return ResultDict;
    }


}
