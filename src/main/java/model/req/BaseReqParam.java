/*
 * Base of the request parameter classes: subclasses set path and override exportAsDictionary, head
 * supplies the header entries, and the file and object maps start empty.
 */
package model.req;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class BaseReqParam extends BaseCommunicationModel
{
    public String path;

    /**
     * Each request gets its own head instance, which reads the token when exported, not when
     * created.
     */
    public BaseReqHead head = new BaseReqHead();

    /**
     * 以Dictionary的形式返回属性值
     * 
     * @return 属性值Dictionary
     */
    @Override
    public Map<String, String> exportAsDictionary()
    {
        return super.exportAsDictionary();
    }

    public Map<String, File> exportAsDictFile()
    {
        Map<String, File> result = new HashMap<>();
        return result;
    }

    /**
     * 以Dictionary的形式返回属性值
     * 
     * @return 属性值Dictionary
     */
    public Map<String, Object> exportAsDictObject()
    {
        Map<String, Object> result = new HashMap<>();
        return result;
    }
}
