/*
 * Builds the header entries for a request, adding an Authorization entry from the saved auth
 * token.
 */
package model.req;

import android.text.TextUtils;

import com.evderen.App;

import java.util.Map;

import util.SharedPreferencesUtil;

public class BaseReqHead extends BaseCommunicationModel
{
    @Override
    public Map<String, String> exportAsDictionary()
    {
        Map<String, String> result = super.exportAsDictionary();

        String token = (String) SharedPreferencesUtil.getParam(App.getInstance().getContext(), "auth_token", "");


        // With no saved token, or an empty one, the returned map stays empty.
        if (!TextUtils.isEmpty(token)) {
            result.put("Authorization", token);
        }
        
        return result;
    }
}
