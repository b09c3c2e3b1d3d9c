package com.duowan.supersdk.util;

public class SdkConst {
    // Set by OaidIdentifierListener once the OAID SDK answers.
    public static String OAID = "";
}
