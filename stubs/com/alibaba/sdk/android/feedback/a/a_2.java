package com.alibaba.sdk.android.feedback.a;

/**
 * Stands in for the Alibaba feedback SDK's error codes.
 */
public enum a_2 {
    EMPTY_CONTENT
}
