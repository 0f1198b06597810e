package model.resp;

/**
 * One province entry; no field of it is read.
 */
public class GetProvinceRespParamData {
}
