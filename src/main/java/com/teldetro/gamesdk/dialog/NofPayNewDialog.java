package com.teldetro.gamesdk.dialog;

import com.teldetro.gamesdk.internal.pay.dialog.PayDialog;

/**
 * Cashier opened by the deprecated NofControlCenter.newPay; it works as PayDialog does.
 */
public class NofPayNewDialog extends PayDialog {
}
