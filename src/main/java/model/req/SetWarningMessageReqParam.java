/*
 * Updates warning settings: lowBalance, lowBattery and powerSwitch are ints held here and exported
 * as decimal strings under keys of the same names. The no-argument constructor with the setters,
 * and the three-argument constructor, reach the same state.
 */
package model.req;

import java.util.Map;

public class SetWarningMessageReqParam  extends BaseReqParam{

    /**
     * All three settings start at 0, and export sends each as "0".
     */
    public SetWarningMessageReqParam()
    {
        this.path= "/api/warningmessage";
    }
    public SetWarningMessageReqParam(int lowBalance, int lowBattery, int powerSwitch)
    {
        this.path= "/api/warningmessage";
        this.lowBalance=lowBalance;
        this.lowBattery=lowBattery;
        this.powerSwitch=powerSwitch;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        Map<String, String> ResultDict = super.exportAsDictionary();
        // lowBalance 1, lowBattery 0 and powerSwitch 1 give "1", "0" and "1".
        ResultDict.put("lowBalance", String.valueOf( this.lowBalance));
        ResultDict.put("lowBattery", String.valueOf(this.lowBattery));
        ResultDict.put("powerSwitch", String.valueOf(this.powerSwitch));
        return ResultDict;
    }
    private int lowBalance;
    private int lowBattery;
    private int powerSwitch;

    public int getLowBalance() {
        return lowBalance;
    }

    public void setLowBalance(int lowBalance) {
        this.lowBalance = lowBalance;
    }

    public int getLowBattery() {
        return lowBattery;
    }

    public void setLowBattery(int lowBattery) {
        this.lowBattery = lowBattery;
    }

    public int getPowerSwitch() {
        return powerSwitch;
    }

    public void setPowerSwitch(int powerSwitch) {
        this.powerSwitch = powerSwitch;
    }


}
