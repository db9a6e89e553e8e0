package com.fuqianla.paysdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fuqianla.paysdk.bean.FuQianLaResult;

/**
 * Stands in for the FuQianLa pay SDK's pay screen (not served by any registry): it shows nothing
 * and returns at once with the answer FuQianLaPay gives (cancelled, unless a test set it).
 */
public class FuQianLaPayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(1987, new Intent().putExtra("pay_result", new FuQianLaResult(FuQianLaPay.takeAnswer())));
        finish();
    }
}
