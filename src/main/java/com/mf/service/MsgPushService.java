package com.mf.service;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

/**
 * 辅助服务: 在选中的app里按标注的位置点击、滑动
 */
public class MsgPushService extends AccessibilityService {

    public static boolean isPauseSign = false;
    public static boolean isStopSign = false;

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
