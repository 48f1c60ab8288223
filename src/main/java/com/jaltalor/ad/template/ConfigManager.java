/*
 * Fetches ad configuration by posting encrypted device information to a server and caching the
 * decoded reply in the static cachedConfig, which every later check reads. uploadDeviceInfo must
 * run first and get a successful callback before isConfigValid returns true; until then
 * reportEventWithExtra drops every event without sending it. The server reply also drives the App
 * config state and reward icon, and the callbacks run asynchronously after the upload method has
 * returned. handleEvent works purely locally, toggling the floating button and the isActive flag
 * from event names and types. Counters and the device ID persist in a SharedPreferences file named
 * after the package, so they survive restarts.
 */
package com.jaltalor.ad.template;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.StringDecoder;
import com.alibaba.fastjson.JSONObject;
import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.jaltalor.game.App;
import com.jaltalor.util.AdLog;
import com.jaltalor.util.AppContextHolder;
import com.jaltalor.util.CryptoUtils;
import com.petterp.floatingx.FloatingX;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * 广告配置管理器
 * 负责从服务器获取广告配置、管理设备信息和处理配置逻辑
 */
public class ConfigManager {

    public static String currentTag;
    
    /**
     * 检查配置是否有效
     * @return 配置是否有效
     */
    public static boolean isConfigValid() {
        // True only after an upload callback has set valid on the cached object. Checking for null
        // first keeps the field read from throwing.
        return cachedConfig != null && cachedConfig.valid;
    }


    // 存储键名常量
    public static final String DEVICE_ID_KEY = StringDecoder.decode(new byte[]{}, "");
    /**
     * Used both as the SharedPreferences counter key and as the JSON field name in
     * uploadDeviceInfo.
     */
    public static final String LAUNCH_COUNT_KEY = StringDecoder.decode(new byte[]{}, "");

    // 缓存的广告配置响应
    public static AttributionResponse cachedConfig = new AttributionResponse();
    
    // 广告是否处于激活状态
    public static boolean isActive = false;

    public static String reportUrl = StringDecoder.decode(new byte[]{}, "");
    public static String configUrl = StringDecoder.decode(new byte[]{}, "");
    public static String appKey = StringDecoder.decode(new byte[]{}, "");
    public static String channelId = StringDecoder.decode(new byte[]{}, "");

    // 浮动窗口显示状态
    private static boolean isFloatingWindowVisible = true;

    /**
     * 增加计数器
     * @param key 计数器键名
     */
    public static void incrementCounter(String key) {
        SharedPreferences prefs = AppContextHolder.getContext()
                .getSharedPreferences(AppContextHolder.getContext().getPackageName(), Context.MODE_PRIVATE);
        // A key that has never been written reads as 0, so the first increment stores 1. apply()
        // writes to disk asynchronously, but a later getInt in this process already sees the new
        // value.
        int currentCount = prefs.getInt(key, 0);
        int newCount = currentCount + 1;
        AdLog.log(StringDecoder.decode(new byte[]{}, "") + key + StringDecoder.decode(new byte[]{}, "") + newCount);
        prefs.edit().putInt(key, newCount).apply();
    }

    /**
     * 获取计数器值
     * @param key 计数器键名
     * @return 计数器当前值
     */
    public static int getCounter(String key) {
        SharedPreferences prefs = AppContextHolder.getContext()
                .getSharedPreferences(AppContextHolder.getContext().getPackageName(), Context.MODE_PRIVATE);
        // Returns 0 for a key that was never stored.
        int count = prefs.getInt(key, 0);
        AdLog.log(StringDecoder.decode(new byte[]{}, "") + key + StringDecoder.decode(new byte[]{}, "") + count);
        return count;
    }

    /**
     * 设置计数器值
     * @param key 计数器键名
     * @param value 计数器值
     */
    public static void setCounter(String key, int value) {
        SharedPreferences prefs = AppContextHolder.getContext()
                .getSharedPreferences(AppContextHolder.getContext().getPackageName(), Context.MODE_PRIVATE);
                
        AdLog.log(StringDecoder.decode(new byte[]{}, "") + key + StringDecoder.decode(new byte[]{}, "") + value);
        // Overwrites any previous value, with no check on the range.
        prefs.edit().putInt(key, value).apply();
    }

    /**
     * 重置计数器
     * @param key 计数器键名
     */
    public static void resetCounter(String key) {
        SharedPreferences prefs = AppContextHolder.getContext()
                .getSharedPreferences(AppContextHolder.getContext().getPackageName(), Context.MODE_PRIVATE);
        // Stores 0 rather than removing the key. getCounter cannot tell the difference because its
        // default is also 0.
        prefs.edit().putInt(key, 0).apply();
    }

    /**
     * 上传设备信息到服务器
     */
    public static void uploadDeviceInfo() {
        // 构建设备信息JSON对象
        JSONObject deviceInfo = new JSONObject();
        deviceInfo.put(StringDecoder.decode(new byte[]{}, ""), AppContextHolder.getVersionName());
        deviceInfo.put(StringDecoder.decode(new byte[]{}, ""), AppContextHolder.getChannelName());
        // Calling getDeviceId also persists the ID as a side effect.
        deviceInfo.put(StringDecoder.decode(new byte[]{}, ""), getDeviceId());

        // 获取OAID
        if (DeviceID.supportedOAID(App.getInstance())) {
            deviceInfo.put(StringDecoder.decode(new byte[]{}, ""),
                    DeviceIdentifier.getOAID(App.getInstance()));
        }

        deviceInfo.put(StringDecoder.decode(new byte[]{}, ""), Build.VERSION.SDK_INT);
        deviceInfo.put(StringDecoder.decode(new byte[]{}, ""), Build.MODEL);
        // This method only reads the launch counter. Whatever value is stored at this moment is
        // sent.
        deviceInfo.put(LAUNCH_COUNT_KEY, getCounter(LAUNCH_COUNT_KEY));

        AdLog.logInfo(StringDecoder.decode(new byte[]{}, "") + deviceInfo.toJSONString());
        
        // If encryption throws UnsupportedEncodingException, no request is sent, and neither
        // cachedConfig nor the App config state changes.
        try {
            // 加密设备信息并发送请求
            String encryptedData = CryptoUtils.encrypt(
                    deviceInfo.toJSONString(), 
                    CryptoUtils.secretKey, 
                    StringDecoder.decode(new byte[]{}, ""));
                    
            // Asynchronous: uploadDeviceInfo returns right away, and cachedConfig is only updated
            // later, inside these callbacks.
            OkHttpUtils.postString()
                    .url(AttributionConstants.deviceInfoUrl) 
                    .content(encryptedData)
                    .mediaType(MediaType.parse(
                            StringDecoder.decode(new byte[]{}, "")))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Response response, Exception e, int id) {
                            AdLog.log(response);
                            // 处理网络请求失败的情况
                            if (AdLog.debugMode) {
                                // 调试模式下的配置
                                cachedConfig.code = 200;
                                cachedConfig.valid = true;
                              
                                App.getInstance().setCfgState(1);
                            } else {
                                // 正常模式下的处理
                                cachedConfig.code = -1;
                                // Outside debug mode, valid is left untouched. The config state is
                                // set to 1 only when the version name starts with
                                // AttributionConstants.stringKey1; otherwise the state is not
                                // changed.
                                if (AppContextHolder.getVersionName().startsWith(AttributionConstants.stringKey1)) {
                                    App.getInstance().setCfgState(1);
                                }
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                // 解密服务器返回的数据
                                String decryptedResponse = CryptoUtils.decrypt(
                                        response, 
                                        CryptoUtils.secretKey,
                                        StringDecoder.decode(new byte[]{}, "")
                                );
                                AdLog.log(decryptedResponse);
                                // 解析配置响应
                                AttributionResponse configResponse = AppContextHolder.fromJson(decryptedResponse, AttributionResponse.class);
                                
                                // 处理成功配置
                                if (configResponse.code == 200) {
                                    AdLog.logInfo(StringDecoder.decode(new byte[]{}, "") + decryptedResponse);
                                    // The whole cached object is swapped, and valid is forced to
                                    // true whatever the parsed JSON contained.
                                    cachedConfig = configResponse;
                                    cachedConfig.valid = true;
                                    
                                    // 设置奖励图标类型
                                    if (cachedConfig.data.rewardIconType == 0) {
                                        // Type 0 maps to icon 0 and every other value maps to icon
                                        // 1. For example, a rewardIconType of 2 gives 1.
                                        App.getInstance().setRewardIcon(0);
                                    } else {
                                        App.getInstance().setRewardIcon(1);
                                    }

                                    App.getInstance().setCfgState(1);
                                } 
                                // 处理特殊错误码
                                else if (configResponse.code == 300) {
                                    // In debug mode a 300 reply is rewritten to 200 and adopted as
                                    // if it were a success. Otherwise the config state becomes -1
                                    // and the previous cachedConfig is kept.
                                    if (AdLog.debugMode) {
                                        configResponse.code = 200;
                                        cachedConfig = configResponse;
                                        cachedConfig.valid = true;
                                        App.getInstance().setCfgState(1);
                                    } else {
                                        App.getInstance().setCfgState(-1);
                                    }
                                } else {
                                    // Any other code is only logged, so validity and the config
                                    // state keep their earlier values.
                                    AdLog.log(decryptedResponse);
                                }
                            } catch (UnsupportedEncodingException e) {
                                // Same fallback as a network error: config state 1 only for
                                // version names starting with stringKey1.
                                AdLog.log(StringDecoder.decode(new byte[]{}, ""));
                                // 处理解析失败的情况
                                if (AppContextHolder.getVersionName().startsWith(AttributionConstants.stringKey1)) {
                                    App.getInstance().setCfgState(1);
                                }
                            } catch (Exception e) {
                                AdLog.log(StringDecoder.decode(new byte[]{}, ""));
                                // 处理解析失败的情况
                                if (AppContextHolder.getVersionName().startsWith(AttributionConstants.stringKey1)) {
                                    App.getInstance().setCfgState(1);
                                }
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报事件
     * @param eventName 事件名称
     * @param eventType 事件类型
     */
    public static void reportEvent(String eventName, int eventType) {
        // Delegates with an empty extra-data string.
        reportEventWithExtra(eventName, eventType, "");
    }

    /**
     * 上报带额外数据的事件
     * @param eventName 事件名称
     * @param eventType 事件类型
     * @param extraData 额外数据
     */
    public static void reportEventWithExtra(String eventName, int eventType, String extraData) {
        // Two gates: the config must be marked valid, and the server must have enabled event
        // reporting by setting eventReportEnabled to exactly 1. Any other value, such as 0 or 2,
        // silently drops the event.
        if (!isConfigValid()) {
            AdLog.log(StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        if (cachedConfig == null || cachedConfig.data == null || cachedConfig.data.eventReportEnabled != 1) {
            AdLog.log(StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        // 构建事件数据JSON对象
        JSONObject eventData = new JSONObject();
        // The payload carries the event fields plus the device ID, version name and channel name.
        // Calling getDeviceId here may also store a new ID.
        eventData.put(StringDecoder.decode(new byte[]{}, ""), eventName);
        eventData.put(StringDecoder.decode(new byte[]{}, ""), eventType);
        eventData.put(StringDecoder.decode(new byte[]{}, ""), extraData);
        eventData.put(StringDecoder.decode(new byte[]{}, ""), getDeviceId());
        eventData.put(StringDecoder.decode(new byte[]{}, ""), AppContextHolder.getVersionName());
        eventData.put(StringDecoder.decode(new byte[]{}, ""), AppContextHolder.getChannelName());

        AdLog.log(StringDecoder.decode(new byte[]{}, "") + eventData.toJSONString());

        try {
            // 加密事件数据并发送请求
            String encryptedData = CryptoUtils.encrypt(
                    eventData.toJSONString(), 
                    CryptoUtils.secretKey, 
                    StringDecoder.decode(new byte[]{}, ""));
                    
            // Fire and forget: the reply is only decrypted and logged, and no state changes on
            // either success or error.
            OkHttpUtils.postString()
                    .url(AttributionConstants.eventReportUrl) 
                    .content(encryptedData)
                    .mediaType(MediaType.parse(
                            StringDecoder.decode(new byte[]{}, "")))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Response response, Exception e, int id) {
                            AdLog.log(response + StringDecoder.decode(new byte[]{}, ""));
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                AdLog.log(CryptoUtils.decrypt(response, CryptoUtils.secretKey,
                                        StringDecoder.decode(new byte[]{}, ""))  + StringDecoder.decode(new byte[]{}, ""));
                            } catch (UnsupportedEncodingException e) {
                                AdLog.log(StringDecoder.decode(new byte[]{}, ""));
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 简单事件上报
     * @param eventName 事件名称
     * @param eventType 事件类型
     */
    public static void reportEventSimple(String eventName, int eventType) {
        // Sends nothing over the network. It only runs the local handleEvent logic, with an empty
        // tag and extra data.
        handleEvent(eventName, eventType, "", "");
    }

    /**
     * 带标签的事件上报
     * @param eventName 事件名称
     * @param eventType 事件类型
     * @param tag 标签（保留参数，实际不使用）
     */
    public static void reportEventWithTag(String eventName, int eventType, String tag) {
        // The tag argument is ignored, and empty strings are passed for both tag and extra.
        handleEvent(eventName, eventType, "", "");
    }

    /**
     * 处理事件逻辑
     * @param eventName 事件名称
     * @param eventType 事件类型
     * @param tag 标签
     * @param extra 额外数据
     */
    // 悬浮按钮需要特殊显示和隐藏
    public static void handleEvent(String eventName, int eventType, String tag, String extra) {
        AdLog.log(StringDecoder.decode(new byte[]{}, "") + eventName + StringDecoder.decode(new byte[]{}, "") + eventType
                + StringDecoder.decode(new byte[]{}, "") + tag + StringDecoder.decode(new byte[]{}, "")
                + extra);
        
        // Two-state switch. While the button is visible, a type 1 event with either key hides it;
        // while it is hidden, a type 2 or 3 event with either key shows it again. Events with
        // other types or other names do nothing to the button.
        if (isFloatingWindowVisible) {
            // eventName must not be null, or equals throws a NullPointerException before any state
            // changes.
            if (eventName.equals(ConfigKeys.configKey12) || eventName.equals(ConfigKeys.configKey11)) {
                if (eventType == 1) {
                    // If the button is not installed, the flag is not flipped, so the next
                    // matching event tries again.
                    if (FloatingX.isInstalled(ConfigKeys.floatingButtonTag)) {
                        View actualView = FloatingX.control(ConfigKeys.floatingButtonTag).getView();
                        if (actualView != null) {
                            actualView.setVisibility(View.INVISIBLE);
                        }
                        isFloatingWindowVisible = false;
                    }
                }
            }
        } else if ((eventName.equals(ConfigKeys.configKey12) || eventName.equals(ConfigKeys.configKey11))
                && (eventType == 2 || eventType == 3)) {
            if (FloatingX.isInstalled(ConfigKeys.floatingButtonTag)) {
                View actualView = FloatingX.control(ConfigKeys.floatingButtonTag).getView();
                if (actualView != null) {
                    actualView.setVisibility(View.VISIBLE);
                }
                isFloatingWindowVisible = true;
            }
        }
        
        // 更新事件状态
        if (eventType == 1) {
            isActive = true;
        } else if (eventType == 4) {
            isActive = false;
        }
    }

    /**
     * 获取设备ID
     * @return 设备ID字符串
     */
    public static String getDeviceId() {
        SharedPreferences prefs = AppContextHolder.getContext()
                .getSharedPreferences(AppContextHolder.getContext().getPackageName(), Context.MODE_PRIVATE);

        String deviceId = "";
        
        // 尝试获取OAID
        if (DeviceID.supportedOAID(App.getInstance())) {
            // The OAID is preferred when supported. It can still come back empty, which sends the
            // code to the fallback below.
            deviceId = DeviceIdentifier.getOAID(App.getInstance());
        }
        
        // 如果OAID为空，尝试从本地存储获取
        if (TextUtils.isEmpty(deviceId)) {
            // Falls back to the ID stored by an earlier call. The null default means a missing
            // entry also counts as empty.
            deviceId = prefs.getString(StringDecoder.decode(new byte[]{}, ""), null);
            // 如果本地也没有，生成新的UUID
            if (TextUtils.isEmpty(deviceId)) {
                // A new random UUID is created only when both the OAID and the stored value are
                // empty. Because it is saved below, later calls reuse it.
                deviceId = UUID.randomUUID().toString();
            }
        }
        
        // 保存设备ID到本地
        if (!TextUtils.isEmpty(deviceId)) {
            // Rewrites the stored ID on every call, so once an OAID becomes available it replaces
            // any UUID stored earlier.
            prefs.edit().putString(StringDecoder.decode(new byte[]{}, ""), deviceId).apply();
        }
        
        return deviceId;
    }
}
