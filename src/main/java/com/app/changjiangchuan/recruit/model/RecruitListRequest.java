/*
 * Adds no members, so it behaves exactly as BaseListRequest under its own type name.
 */
package com.app.changjiangchuan.recruit.model;

import com.app.changjiangchuan.common.model.BaseListRequest;

public class RecruitListRequest extends BaseListRequest {
}
