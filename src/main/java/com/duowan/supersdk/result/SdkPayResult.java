/*
 * Pay result, type 3, with the order id.
 */
package com.duowan.supersdk.result;

public class SdkPayResult extends DwResult {
    public String orderId;

    public SdkPayResult(){
        super(3);
    }
}
