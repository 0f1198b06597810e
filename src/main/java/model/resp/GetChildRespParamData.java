package model.resp;

/**
 * One child entry of a class; no field of it is read.
 */
public class GetChildRespParamData {
}
