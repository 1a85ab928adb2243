/*
 * Carries only the BaseDataV2 envelope, with no payload fields declared here.
 */
package com.teldetro.gamesdk.net.model;

public class VipInfoBean extends BaseDataV2 {
}
