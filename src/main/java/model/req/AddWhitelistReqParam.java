/*
 * Parameters for the /api/whitelist path made of a flag and a phone number, exported under those
 * two keys to the base map.
 */
package model.req;

import java.util.Map;

public class AddWhitelistReqParam extends BaseReqParam
{
    private String flag;
    private String phone;

    public String getFlag()
    {
        return flag;
    }

    public void setFlag(String flag)
    {
        this.flag = flag;
    }

    public String getPhone()
    {
        return phone;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }

    /**
     * Leaves both fields null; fill them through the setters before exporting.
     */
    public AddWhitelistReqParam()
    {
        this.path = "/api/whitelist";
    }

    public AddWhitelistReqParam(String flag, String phone)
    {
        this.path = "/api/whitelist";
        this.flag = flag;
        this.phone = phone;
    }
    /**
     * Leaves phone null, which export still puts under the "phone" key as a null value.
     */
    public AddWhitelistReqParam(String flag)
    {
        this.path = "/api/whitelist";
        this.flag = flag;
    }

    @Override
    public Map<String, String> exportAsDictionary()
    {
        Map<String, String> result = super.exportAsDictionary();
        result.put("flag", this.flag);
        result.put("phone", this.phone);
        return result;
    }

   
}
