/*
 * Carriers with the key prefix of their pay codes; CHINA_MOBILE, with "mm", is the only one.
 */
package com.yule;

public class YuleConstant {

    /** The carriers; payCodeType is the prefix of a carrier's pay codes in assets/yule.properties. */
    public enum Telecom_Type {
        CHINA_MOBILE("mm");

        public final String payCodeType;

        Telecom_Type(String payCodeType) {
            this.payCodeType = payCodeType;
        }
    }
}
