/*
 * Common status fields: message text, int result code, messageCode and pages as text.
 */
package model.resp;

public class BaseRespParam {
    public String message;
    public int result;
    public String messageCode;
    public String pages;
}
