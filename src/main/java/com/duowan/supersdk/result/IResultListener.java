package com.duowan.supersdk.result;

/**
 * Handed in by the game to receive every callback's result.
 */
public interface IResultListener {
    void onResult(DwResult result);
}
