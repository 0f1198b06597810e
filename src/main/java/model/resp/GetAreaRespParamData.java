package model.resp;

/**
 * One area entry; no field of it is read.
 */
public class GetAreaRespParamData {
}
