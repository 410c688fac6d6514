/*
 * Callback that ShakeDetector calls each time a sampled acceleration change reaches its threshold.
 */
package com.quararex.client.activity.dialog;

public interface ShakeListener {
  void onShake();
}
