package com.app.changjiangchuan.home.model;

/**
 * 检测版本接口
 */

public class CheckVersionRequest {
}
