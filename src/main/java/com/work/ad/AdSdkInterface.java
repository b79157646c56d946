/*
 * Single-method callback; MainActivity starts the real-name heartbeat from onSuccess.
 */
package com.work.ad;

/**
 * 初始化回调，由调用方传入 AdConfigUtil.initAdConfigSdk
 */
public interface AdSdkInterface {
    void onSuccess();
}
