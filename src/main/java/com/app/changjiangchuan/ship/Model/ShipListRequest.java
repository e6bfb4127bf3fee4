/*
 * List query that inherits every parameter from GoodsOrShipListRequest and only adds the
 * Serializable marker.
 */
package com.app.changjiangchuan.ship.Model;

import com.app.changjiangchuan.goods.model.GoodsOrShipListRequest;

import java.io.Serializable;

public class ShipListRequest extends GoodsOrShipListRequest implements Serializable {
}
