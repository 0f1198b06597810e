/*
 * Data sync response holding base fields and a data object.
 */
package model.resp;

public class DataSyncRespParam extends BaseRespParam {
    public DataSyncRespParamData data;
}
