package com.teldetro.gamesdk.net.model;

/**
 * The pay/create and ly/sy_make_order answer.
 */
public class GetOrderResult extends BaseDataV2 {
    private NofOrder data;

    public NofOrder getData() {
        return data;
    }
}
