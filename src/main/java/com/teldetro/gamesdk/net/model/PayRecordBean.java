/*
 * Carries only the BaseDataV2 envelope and declares no payload fields of its own.
 */
package com.teldetro.gamesdk.net.model;

public class PayRecordBean extends BaseDataV2 {
}
