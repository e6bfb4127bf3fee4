/*
 * Adds no members to BaseListRequest, giving applicant list calls a distinct request type.
 */
package com.app.changjiangchuan.applicant.model;

import com.app.changjiangchuan.common.model.BaseListRequest;

public class ApplicantListRequest extends BaseListRequest {
}
