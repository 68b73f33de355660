/*
 * Base for server responses, carrying a return code and a message.
 */
package com.welsatro.ningbo.traffic.ui.entity;

public class BaseResult extends BaseInfo {
    private static final long serialVersionUID = -3377774159398837431L;

    /** 返回码 */
    public int ReturnCode=-1;

    public String ReturnMessage;

    @Override
    public String toString() {
        return "BaseResult [mReturnCode=" + ReturnCode + ", mReturnMessage="
                + ReturnMessage + "]";
    }

    @Override
    public void clear() {
        // clear() sets the code to 0, not to the -1 a new object starts with, so a cleared result
        // and a fresh one differ in ReturnCode.
        this.ReturnCode = 0;
        this.ReturnMessage = null;
    }

}
