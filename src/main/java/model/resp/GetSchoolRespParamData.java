package model.resp;

/**
 * One school entry; no field of it is read.
 */
public class GetSchoolRespParamData {
}
