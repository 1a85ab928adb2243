/*
 * Only the envelope is read; Gson skips any data object.
 */
package com.teldetro.gamesdk.net.model;

public class BoxSymbolBean extends BaseDataV2 {
}
