package com.alibaba.sdk.android.feedback.util;

/**
 * Stands in for the Alibaba feedback SDK's error codes.
 */
public enum ErrorCode {
    EMPTY_CONTENT
}
