package com.teldetro.gamesdk.net.model;

public class BackupDomainUrlBean extends BaseDataV2 {
}
