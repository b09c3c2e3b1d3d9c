/*
 * Adult status result, type 6, with the status and age.
 */
package com.duowan.supersdk.result;

public class SdkAdultResult extends DwResult {
    public int adultStatus;
    public int age;

    public SdkAdultResult(){
        super(6);
    }
}
