/*
 * Declares control of a remote cast device: listeners for connection, media events and media
 * loading are registered and removed in matching pairs, a DeviceInfo picks the target, connect and
 * disconnect manage the link, and load sends a MediaCategory with an autoplay flag and a start
 * position.
 */
package com.peldaren.airstreamplay.interfaces;

import com.peldaren.airstreamlib.upnp.controller.MediaCategory;

import engine.cast.control.device.DeviceInfo;
import engine.cast.control.device.MediaEventCallbacks;

public interface CastDeviceControl {

    // 添加和移除连接回调
    void addConnectionCallbacks(CastConnectionCallbacks connectionCallbacks);
    void removeConnectionCallbacks(CastConnectionCallbacks connectionCallbacks);

    // 添加和移除视频播放回调
    void addMediaEventCallbacks(MediaEventCallbacks mediaEventCallbacks);
    void removeMediaEventCallbacks(MediaEventCallbacks mediaEventCallbacks);

    // 添加和移除加载回调
    void addLoadMediaCallbacks(LoadMediaCallbacks loadMediaCallbacks);
    void removeLoadMediaCallbacks(LoadMediaCallbacks loadMediaCallbacks);

    // 选择设备
    void selectDevice( DeviceInfo deviceInfo);

    /// 远程设备管理

    // 连接
    void connect();
    // 断开
    void disconnect();
    /**
     * Lets callers check the link state directly without registering a CastConnectionCallbacks
     * listener.
     */
    boolean isConnected();

    /// 视频控制

    void load(MediaCategory mediaItem , boolean autoPlay , int position);
    MediaCategory getMediaItem();

}
