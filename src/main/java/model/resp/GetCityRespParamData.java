package model.resp;

/**
 * One city entry; no field of it is read.
 */
public class GetCityRespParamData {
}
