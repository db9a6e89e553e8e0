/*
 * Hosts the feedback SDK's fragment inside this activity. onCreate registers the activity with
 * FeedbackAPI and hands it a callable that puts the feedback fragment into R.id.content; onDestroy
 * clears both registrations.
 */
package ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.talterex.heard.R;

import java.util.concurrent.Callable;

public class HelpActivity extends FragmentActivity{

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_help);
    com.alibaba.sdk.android.feedback.impl.FeedbackAPI.activity = this;
    final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    final Fragment fragment = com.alibaba.sdk.android.feedback.impl.FeedbackAPI.getFeedbackFragment();
    // The transaction is begun now but committed only when FeedbackAPI invokes the callable, so
    // the fragment appears at the SDK's chosen moment.
    Callable callable = new Callable() {
      public Object call() throws Exception {
        transaction.replace(R.id.content, fragment);
        transaction.commit();
        return null;
      }
    };
    com.alibaba.sdk.android.feedback.impl.FeedbackAPI.setFeedbackFragment(callable, null);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Clears the static activity reference set in onCreate, so it does not outlive this destroyed
    // activity.
    com.alibaba.sdk.android.feedback.impl.FeedbackAPI.cleanFeedbackFragment();
    com.alibaba.sdk.android.feedback.impl.FeedbackAPI.cleanActiveActivity();
  }
}
