package com.app.changjiangchuan.ingredient.model;

import com.app.changjiangchuan.common.model.BaseListRequest;

/**
 * Function: 物资商贸 请求参数
 */
public class IngredientListRequest extends BaseListRequest {


}
