/*
 * Adds nothing to BaseListRequest; it gives port list queries their own request type.
 */
package com.app.changjiangchuan.port.model;

import com.app.changjiangchuan.common.model.BaseListRequest;

public class PortListRequest extends BaseListRequest {
}
