/*
 * Callback that UmengShare calls when a share ends; its listener always passes flag 1.
 */
package com.evvitor.zzwsmobile.umeng.share;

public interface UmengShareHandler {
  void sendMsg(int flag);
}
