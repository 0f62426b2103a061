package app.applink;

import android.content.Intent;
import android.os.Bundle;

/**
 * Returns the App Links data bundle carried by the intent.
 */
public final class AppLinks {
  /**
   * Returns null when the intent has no "al_applink_data" bundle extra.
   */
  public static Bundle getAppLinkData(Intent intent) {
    return intent.getBundleExtra("al_applink_data");
  }
}
